/*
 * Carries the outcome of a product query through the native data stream: a state code, an optional
 * message and a list of ProductDetails. Both directions use the order int, string, object list.
 */
package billing;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ew.unity.android.NativeDataReader;
import com.ew.unity.android.NativeDataWriter;
import com.ew.unity.android.NativeSerializable;

import java.util.ArrayList;
import java.util.List;

/**
 * 查询到的商品列表
 *
 */
public class ProductsResult implements NativeSerializable {

    /**
     * Starts at 1 and keeps that value until reader or a caller overwrites it.
     */
    public int state = 1;// 结果
    @Nullable
    public String message; // 描述
    @Nullable
    public List<ProductDetails> productsList; // 商品数据列表

    @Override
    public void reader(@NonNull NativeDataReader reader) {
        state = reader.readInt();
        message = reader.readString();
        productsList = reader.readObjectList(ProductDetails.class);
        // After reader the list is never null: a missing list becomes an empty one, so callers can
        // iterate without a null check.
        if (null == productsList){
            productsList = new ArrayList<>();
        }
    }

    @Override
    @NonNull
    public String toString() {
        return "ProductsResult{" +
                "state=" + state +
                ", message='" + message + '\'' +
                ", productsList=" + productsList +
                '}';
    }

    @Override
    public void writer(@NonNull NativeDataWriter writer) {
        writer.writeInt(state);
        writer.writeString(message);
        writer.writeObjectList(productsList);
    }
}
