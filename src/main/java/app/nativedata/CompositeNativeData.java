/*
 * Carries an int, a string and a nested StringMapNativeData through NativeSerializable. Both
 * reader and writer handle the fields in the order number, text, nested.
 */
package app.nativedata;

import androidx.annotation.NonNull;

import com.ew.unity.android.NativeDataReader;
import com.ew.unity.android.NativeDataWriter;
import com.ew.unity.android.NativeSerializable;

public final class CompositeNativeData implements NativeSerializable {
    public int number;
    public String text;
    public StringMapNativeData nested;

    @Override
    public void reader(@NonNull NativeDataReader reader) {
        // Keep this order identical to writer's, or each field would be read from another field's
        // position.
        number = reader.readInt();
        text = reader.readString();
        nested = reader.readObject(StringMapNativeData.class);
    }

    @Override
    public void writer(@NonNull NativeDataWriter writer) {
        writer.writeInt(number);
        writer.writeString(text);
        writer.writeObject(nested);
    }
}
