/*
 * Holds an int status and a nullable error message for NativeSerializable transfer. Both reader
 * and writer handle status first, then error, and toString prints both.
 */
package app.nativedata;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ew.unity.android.NativeDataReader;
import com.ew.unity.android.NativeDataWriter;
import com.ew.unity.android.NativeSerializable;

public final class JaldeMexAdsData implements NativeSerializable {
    /**
     * Defaults to 1 when the no-arg constructor is used; reader overwrites it with the transferred
     * value.
     */
    public int status = 1;
    public @Nullable String error;

    public JaldeMexAdsData() {
    }

    public JaldeMexAdsData(int status, @Nullable String error) {
        this.status = status;
        this.error = error;
    }

    @Override
    public void reader(@NonNull NativeDataReader reader) {
        status = reader.readInt();
        // error may be null here and in the two-arg constructor, and writer passes it to
        // writeString unchanged.
        error = reader.readString();
    }

    @Override
    public void writer(@NonNull NativeDataWriter writer) {
        writer.writeInt(status);
        writer.writeString(error);
    }

    @NonNull
    @Override
    public String toString() {
        return "JaldeMexAdsData{" +
                "Status=" + status +
                ", Error='" + error + '\'' +
                '}';
    }
}
