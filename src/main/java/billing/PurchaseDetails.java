/*
 * Holds one purchase's receipt id, product id, purchase time in milliseconds and extra string
 * pairs, and moves them through the native data stream. reader and writer share a fixed order, two
 * strings, a long, then a StringMapNativeData, so both must change together.
 */
package billing;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;

import com.ew.unity.android.NativeDataReader;
import com.ew.unity.android.NativeDataWriter;
import com.ew.unity.android.NativeSerializable;

import java.util.Map;

import app.nativedata.StringMapNativeData;

/**
 * 应用商品内的购买信息
 */
public final class PurchaseDetails implements NativeSerializable {

    public String purchaseId; // 购买凭证
    public String productId; // 商品ID
    public long purchaseTime; // 购买时间戳，单位：毫秒

    @NonNull
    public final Map<String, String> extras = new ArrayMap<>();

    @Override
    public void reader(@NonNull NativeDataReader reader) {
        purchaseId = reader.readString();
        productId = reader.readString();
        purchaseTime = reader.readLong();
        // Clearing first keeps entries from an earlier read of a reused instance out of the
        // result; a null object or map leaves extras empty.
        extras.clear();
        StringMapNativeData data = reader.readObject(StringMapNativeData.class);
        if (data != null && null != data.map) {
            extras.putAll(data.map);
        }
    }

    @Override
    @NonNull
    public String toString() {
        return "PurchaseDetails{" +
                "purchaseId='" + purchaseId + '\'' +
                ", productId='" + productId + '\'' +
                ", purchaseTime=" + purchaseTime +
                ", other=" + extras +
                '}';
    }

    @Override
    public void writer(@NonNull NativeDataWriter writer) {
        writer.writeString(purchaseId);
        writer.writeString(productId);
        writer.writeLong(purchaseTime);
        // The map object is written even when extras is empty, so the slot is always present for
        // the reader.
        writer.writeObject(new StringMapNativeData(extras));
    }
}
