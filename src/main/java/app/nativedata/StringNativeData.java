/*
 * Wraps a single string for NativeSerializable transfer; reader and writer each handle only the
 * text field.
 */
package app.nativedata;

import androidx.annotation.NonNull;

import com.ew.unity.android.NativeDataReader;
import com.ew.unity.android.NativeDataWriter;
import com.ew.unity.android.NativeSerializable;

public class StringNativeData implements NativeSerializable {
    public String text;

    /**
     * text stays null until reader, an assignment or the one-arg constructor sets it.
     */
    public StringNativeData() {
    }

    public StringNativeData(String data) {
        text = data;
    }

    @Override
    public void reader(@NonNull NativeDataReader reader) {
        text = reader.readString();
    }

    @NonNull
    @Override
    public String toString() {
        return "StringNativeData{ data = " + text + " }";
    }

    @Override
    public void writer(@NonNull NativeDataWriter writer) {
        writer.writeString(text);
    }
}
