/*
 * Pairs a SKU string with a status code for the native data stream, sku first then status. A fresh
 * instance holds "BadSku" and 2 until reader replaces them.
 */
package jaldemex;

import androidx.annotation.NonNull;

import com.ew.unity.android.NativeDataReader;
import com.ew.unity.android.NativeDataWriter;
import com.ew.unity.android.NativeSerializable;

public final class BadSkuInfo implements NativeSerializable {

    @NonNull
    public String sku = "BadSku";
    public int status = 2;

    @Override
    public void reader(@NonNull NativeDataReader reader) {
        sku = reader.readString();
        status = reader.readInt();
    }

    @Override
    public void writer(@NonNull NativeDataWriter writer) {
        writer.writeString(sku);
        writer.writeInt(status);
    }
}
