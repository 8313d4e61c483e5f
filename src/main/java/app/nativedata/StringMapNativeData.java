/*
 * Transfers a string-to-string map through NativeSerializable. On write the map becomes an array
 * of StringPairNativeData key/value objects, and on read a HashMap is rebuilt from that array. A
 * null map is written as a null array and read back as null, while an empty map becomes an empty
 * array and returns as an empty map.
 */
package app.nativedata;

import androidx.annotation.NonNull;

import com.ew.unity.android.NativeDataReader;
import com.ew.unity.android.NativeDataWriter;
import com.ew.unity.android.NativeSerializable;

import java.util.HashMap;
import java.util.Map;

public class StringMapNativeData implements NativeSerializable {
    /**
     * One map entry, read and written as key then value.
     */
    public static class StringPairNativeData implements NativeSerializable {
        public String key;
        public String value;

        public StringPairNativeData() {
        }

        public StringPairNativeData(String key, String value) {
            this.key = key;
            this.value = value;
        }

        @Override
        public void reader(@NonNull NativeDataReader reader) {
            key = reader.readString();
            value = reader.readString();
        }

        @Override
        public void writer(@NonNull NativeDataWriter writer) {
            writer.writeString(key);
            writer.writeString(value);
        }
    }

    public Map<String, String> map;

    public StringMapNativeData() {
    }

    public StringMapNativeData(Map<String, String> data) {
        map = data;
    }

    @Override
    public void reader(@NonNull NativeDataReader reader) {
        StringPairNativeData[] items = reader.readObjectArray(StringPairNativeData.class);
        if (items == null) {
            map = null;
            return;
        }
        // The result is a HashMap whatever Map type was written. If the array repeats a key, the
        // later pair wins, e.g. [(a,1),(a,2)] gives {a=2}.
        Map<String, String> data = new HashMap<>();
        for (StringPairNativeData item : items) {
            data.put(item.key, item.value);
        }
        map = data;
    }

    @NonNull
    @Override
    public String toString() {
        return "StringNativeData{ data = " + map + " }";
    }

    @Override
    public void writer(@NonNull NativeDataWriter writer) {
        if (map == null) {
            writer.writeObjectArray(null);
            return;
        }
        // Array order follows the map's entrySet iteration, which a HashMap does not define.
        StringPairNativeData[] data = new StringPairNativeData[map.size()];
        int i = 0;
        for (Map.Entry<String, String> entry : map.entrySet()) {
            data[i] = new StringPairNativeData(entry.getKey(), entry.getValue());
            i++;
        }
        writer.writeObjectArray(data);
    }
}
