/*
 * Carries the outcome of a purchase query through the native data stream: a state code, an
 * optional message and a list of PurchaseDetails, read and written as int, string, object list in
 * that order.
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
 * 查询到的购买列表
 */
public class PurchasesResult implements NativeSerializable {

    /**
     * Starts at 1 and keeps that value until reader or a caller overwrites it.
     */
    public int state = 1;// 结果
    @Nullable
    public String message; // 描述
    @Nullable
    public List<PurchaseDetails> purchases; // 购买数据列表

    @Override
    public void reader(@NonNull NativeDataReader reader) {
        state = reader.readInt();
        message = reader.readString();
        purchases = reader.readObjectList(PurchaseDetails.class);
        // A missing list is replaced by an empty one, so after reader purchases is never null.
        if (null == purchases) {
            purchases = new ArrayList<>();
        }
    }

    @Override
    @NonNull
    public String toString() {
        return "PurchasesResult{" +
                "state=" + state +
                ", message='" + message + '\'' +
                ", purchases=" + purchases +
                '}';
    }

    @Override
    public void writer(@NonNull NativeDataWriter writer) {
        writer.writeInt(state);
        writer.writeString(message);
        writer.writeObjectList(purchases);
    }
}
