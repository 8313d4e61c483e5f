/*
 * Wraps one int for the NativeSerializable reader/writer pair. With only the implicit constructor,
 * value starts at 0 and is set by reader or by direct assignment.
 */
package app.nativedata;

import androidx.annotation.NonNull;

import com.ew.unity.android.NativeDataReader;
import com.ew.unity.android.NativeDataWriter;
import com.ew.unity.android.NativeSerializable;

public class IntNativeData implements NativeSerializable {
    public int value;

    @Override
    public void reader(@NonNull NativeDataReader reader) {
        value = reader.readInt();
    }

    @NonNull
    @Override
    public String toString() {
        return "IntNativeData{ data = " + value + " }";
    }

    @Override
    public void writer(@NonNull NativeDataWriter writer) {
        writer.writeInt(value);
    }
}
