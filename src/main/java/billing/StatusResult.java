/*
 * Carries a general request outcome through the native data stream as an int state followed by a
 * string message; state holds 1 until reader or a caller replaces it.
 */
package billing;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ew.unity.android.NativeDataReader;
import com.ew.unity.android.NativeDataWriter;
import com.ew.unity.android.NativeSerializable;

/**
 * 通用的请求结果
 *
 */
public class StatusResult implements NativeSerializable {

    public int state = 1;// 结果状态
    @Nullable
    public String message; // 消息

    @Override
    public void reader(@NonNull NativeDataReader reader) {
        state = reader.readInt();
        message = reader.readString();
    }

    @Override
    public void writer(@NonNull NativeDataWriter writer) {
        writer.writeInt(state);
        writer.writeString(message);
    }
}
