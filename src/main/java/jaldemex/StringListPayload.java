/*
 * Moves an int code and a list of strings through the native data stream, writing the code, a
 * count and then that many strings.
 */
package jaldemex;

import androidx.annotation.NonNull;

import com.ew.unity.android.NativeDataReader;
import com.ew.unity.android.NativeDataWriter;
import com.ew.unity.android.NativeSerializable;

import java.util.ArrayList;
import java.util.List;

public final class StringListPayload implements NativeSerializable {
    public int code;
    public List<String> items;

    @Override
    public void reader(@NonNull NativeDataReader reader) {
        code = reader.readInt();
        int count = reader.readInt();
        // A negative count marks an absent list: items becomes null and no strings are read.
        if (count < 0) {
            items = null;
            return;
        }
        items = new ArrayList<>();
        for (int index = 0; index < count; ++index) {
            items.add(reader.readString());
        }
    }

    @Override
    public void writer(@NonNull NativeDataWriter writer) {
        writer.writeInt(code);
        // A null list is written as count 0, so it reads back as an empty list, not null; no
        // negative count is ever written here.
        int count = (null == items) ? 0 : items.size();
        writer.writeInt(count);
        if (count > 0 && null != items) {
            for (String item : items) {
                writer.writeString(item);
            }
        }
    }
}
