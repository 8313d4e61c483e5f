/*
 * Wraps one float so it can pass through the NativeSerializable reader/writer pair; reader and
 * writer each handle just that value.
 */
package app.nativedata;

import androidx.annotation.NonNull;

import com.ew.unity.android.NativeDataReader;
import com.ew.unity.android.NativeDataWriter;
import com.ew.unity.android.NativeSerializable;

public class FloatNativeData implements NativeSerializable {
    public float value;

    /**
     * Leaves value at 0.0 until reader or an assignment sets it.
     */
    public FloatNativeData() {
    }

    public FloatNativeData(float data) {
        value = data;
    }

    @Override
    public void reader(@NonNull NativeDataReader reader) {
        value = reader.readFloat();
    }

    @NonNull
    @Override
    public String toString() {
        return "IntNativeData{ data = " + value + " }";
    }

    @Override
    public void writer(@NonNull NativeDataWriter writer) {
        writer.writeFloat(value);
    }
}
