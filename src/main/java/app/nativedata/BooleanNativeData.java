/*
 * Wraps one boolean so it can pass through the NativeSerializable reader/writer pair; reader and
 * writer each handle just that value.
 */
package app.nativedata;

import androidx.annotation.NonNull;

import com.ew.unity.android.NativeDataReader;
import com.ew.unity.android.NativeDataWriter;
import com.ew.unity.android.NativeSerializable;

public class BooleanNativeData implements NativeSerializable {
    public boolean value;

    /**
     * Leaves value false until reader or an assignment sets it.
     */
    public BooleanNativeData() {
    }

    public BooleanNativeData(boolean data) {
        value = data;
    }

    @Override
    public void reader(@NonNull NativeDataReader reader) {
        value = reader.readBoolean();
    }

    @NonNull
    @Override
    public String toString() {
        return "BooleanNativeData{ data = " + value + " }";
    }

    @Override
    public void writer(@NonNull NativeDataWriter writer) {
        writer.writeBoolean(value);
    }
}
