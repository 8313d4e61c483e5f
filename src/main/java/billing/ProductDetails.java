/*
 * Holds one store product's id, title, description, price text, numeric price and extra string
 * pairs, and moves it to and from the native data stream shared with Unity. reader and writer use
 * the same field order, four strings, a long, then the extras wrapped in a StringMapNativeData, so
 * a change to one must be mirrored in the other.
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
 * 商品信息
 *
 */
public final class ProductDetails implements NativeSerializable {

    public String productId; // 商品编号
    public String title; // 商品名称
    public String description; // 商品描述
    public String price; // 商品价格描述
    public long priceValue; // 商品价格

    @NonNull
    public final Map<String, String> extras = new ArrayMap<>();

    @Override
    public void reader(@NonNull NativeDataReader reader) {
        productId = reader.readString();
        title = reader.readString();
        description = reader.readString();
        price = reader.readString();
        priceValue = reader.readLong();
        // Clearing first means that reading into a reused instance drops the entries of the
        // earlier read; a null object or a null map leaves extras empty rather than failing.
        extras.clear();
        StringMapNativeData data = reader.readObject(StringMapNativeData.class);
        if (data != null && null != data.map) {
            extras.putAll(data.map);
        }
    }

    @Override
    @NonNull
    public String toString() {
        return "ProductDetails{" +
                "id='" + productId + '\'' +
                ", title='" + title + '\'' +
                ", description='" + description + '\'' +
                ", price='" + price + '\'' +
                ", priceValue=" + priceValue +
                ", other=" + extras +
                '}';
    }

    @Override
    public void writer(@NonNull NativeDataWriter writer) {
        writer.writeString(productId);
        writer.writeString(title);
        writer.writeString(description);
        writer.writeString(price);
        writer.writeLong(priceValue);
        // A map object is written even when extras is empty, so the reader always finds an object
        // in this slot.
        writer.writeObject(new StringMapNativeData(extras));
    }
}
