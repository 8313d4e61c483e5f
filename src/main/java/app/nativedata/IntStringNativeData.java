/*
 * Pairs an int and a string for NativeSerializable transfer. reader reads number then text, the
 * order writer writes them, so the two methods must change together.
 */
package app.nativedata;

import androidx.annotation.NonNull;

import com.ew.unity.android.NativeDataReader;
import com.ew.unity.android.NativeDataWriter;
import com.ew.unity.android.NativeSerializable;

public final class IntStringNativeData implements NativeSerializable {
    public int number;
    public String text;

    @Override
    public void reader(@NonNull NativeDataReader reader) {
        number = reader.readInt();
        text = reader.readString();
    }

    @Override
    public void writer(@NonNull NativeDataWriter writer) {
        writer.writeInt(number);
        writer.writeString(text);
    }
}
