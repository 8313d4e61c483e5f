/*
 * Pairs an int type with a message string for the native data stream.
 */
package jaldemex;

import androidx.annotation.NonNull;

import com.ew.unity.android.NativeDataReader;
import com.ew.unity.android.NativeDataWriter;
import com.ew.unity.android.NativeSerializable;

public class AgreementData implements NativeSerializable {
    public String message;
    public int type;

    @Override
    public void reader(@NonNull NativeDataReader reader) {
        // type is read before message, the reverse of the field declarations; writer uses the same
        // int-then-string order, and the two must stay aligned.
        type = reader.readInt();
        message = reader.readString();
    }

    @Override
    public String toString() {
        return "AgreementData{" +
                "type=" + type +
                ", message='" + message + '\'' +
                '}';
    }

    @Override
    public void writer(@NonNull NativeDataWriter writer) {
        writer.writeInt(type);
        writer.writeString(message);
    }
}
