/*
 * Debug screen that lists the user's purchases from the billing facade, querying consumable in-app
 * items first and then subscriptions. The activity and its adapter share one list instance: the
 * activity appends rows and notifies the adapter, and the adapter removes a row itself after a
 * successful consume. Query results are deduplicated by purchase token within each result set and
 * are applied on the UI thread. Refreshing clears the list and restarts the two-step query.
 */
package com.ixtafen.lib.ui.billing;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixtafen.lib.billing.core.anno.ProductType;
import com.ixtafen.lib.billing.core.info.BillingEasyResult;
import com.ixtafen.lib.billing.core.info.ProductConfig;
import com.ixtafen.lib.billing.core.info.ProductInfo;
import com.ixtafen.lib.billing.core.info.PurchaseInfo;
import com.ixtafen.lib.billing.core.listener.EasyCallBack;
import com.ixtafen.lib.billing.BillingFacade;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import util.ClassUtil;

public class IIxtafenBillingActivity extends AppCompatActivity {
    /**
     * Shared with the adapter; both sides change this same list.
     */
    public final List<PurchaseInfo> purchases = new ArrayList<>();
    public final BillingAdapter adapter = new BillingAdapter(purchases);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ixtafen_billing_activity_layout);

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        findViewById(R.id.tvQuery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The size is read before clearing so the removal notification covers every row
                // that was shown.
                int count = purchases.size();
                purchases.clear();
                adapter.notifyItemRangeRemoved(0, count);

                queryPurchases("inapp-consumable");
            }
        });

        findViewById(R.id.ivBlack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        queryPurchases("inapp-consumable");
    }

    /**
     * Queries one product type and chains the next step: consumable results trigger the
     * subscription query, and after subscriptions a toast appears if the combined list is still
     * empty. A failed result adds no rows but still moves the chain on.
     */
    public final void queryPurchases(@ProductType String type) {
        BillingFacade.queryPurchases(type, new EasyCallBack<List<PurchaseInfo>>() {
            @Override
            public void callback(@NonNull final BillingEasyResult result, @NonNull final List<PurchaseInfo> purchasesResult) {
                // The list and the adapter are changed only inside runOnUiThread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        List<PurchaseInfo> newPurchases = new ArrayList<>();
                        if (result.isSuccess) {
                            for (PurchaseInfo purchase : purchasesResult) {
                                if (newPurchases.isEmpty()) {
                                    newPurchases.add(purchase);
                                } else {
                                    // 按购买凭证去重
                                    boolean exists = false;
                                    // Tokens are compared only with rows gathered in this batch,
                                    // not with rows already in purchases; tokens A, B, A yield A,
                                    // B.
                                    for (int i = newPurchases.size() - 1; i >= 0; i--) {
                                        if (newPurchases.get(i).getPurchaseToken().equals(purchase.getPurchaseToken())) {
                                            exists = true;
                                            break;
                                        }
                                    }
                                    if (!exists) {
                                        newPurchases.add(purchase);
                                    }
                                }
                            }
                        }
                        if (!newPurchases.isEmpty()) {
                            // New rows go at the end, so the insert notification starts at the old
                            // size; 2 existing rows plus 3 new ones notify positions 2 to 4.
                            int start = purchases.size();
                            purchases.addAll(newPurchases);
                            adapter.notifyItemRangeInserted(start, newPurchases.size());
                        }
                        // 查完一次性商品后继续查询订阅
                        switch (type) {
                            case "inapp-consumable":
                                queryPurchases("subs");
                                break;
                            case "subs":
                                if (purchases.isEmpty()) {
                                    ClassUtil.showToast("未查询到有效订单");
                                }
                        }
                    }
                });
            }
        });
    }

    public static class BillingAdapter extends RecyclerView.Adapter<BillingAdapter.PurchaseViewHolder> {
        /**
         * Shared by all rows: while one consume is in flight, taps on any row are ignored. It is
         * reset when the callback arrives, whether or not the consume succeeded.
         */
        public boolean consuming = false;
        public final List<PurchaseInfo> purchases;

        public BillingAdapter(List<PurchaseInfo> purchases) {
            this.purchases = purchases;
        }

        @Override
        public PurchaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ixtafen_billing_activity_item_layout, parent, false);
            return new PurchaseViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(PurchaseViewHolder holder, int position) {
            // Each row describes the purchase's first product config. When getProductInfo returns
            // null, the row falls back to the config code and an empty description.
            PurchaseInfo purchase = purchases.get(position);
            ProductConfig config = purchase.getProductList().get(0);
            ProductInfo productInfo = purchase.getProductInfo(config.getCode());
            if (productInfo != null) {
                holder.skuView.setText(productInfo.getCode());
                holder.descView.setText(productInfo.getDesc());
            } else {
                holder.skuView.setText(config.getCode());
                holder.descView.setText("");
            }
            if (Objects.equals(config.getType(), "subs")) {
                // INVISIBLE rather than GONE keeps the row layout the same for subscriptions.
                holder.consumeButton.setVisibility(View.INVISIBLE);
            } else {
                holder.consumeButton.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public int getItemCount() {
            return purchases.size();
        }

        public class PurchaseViewHolder extends RecyclerView.ViewHolder {
            public TextView skuView;
            public TextView descView;
            public TextView consumeButton;

            public PurchaseViewHolder(View itemView) {
                super(itemView);
                skuView = itemView.findViewById(R.id.tvSku);
                descView = itemView.findViewById(R.id.tvDesc);
                consumeButton = itemView.findViewById(R.id.tvConsume);
                consumeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (consuming) return;
                        consuming = true;
                        // The position is read at tap time and reused in the callback to remove
                        // the row on success.
                        final int position = getAdapterPosition();
                        BillingFacade.consume(purchases.get(position).getPurchaseToken(), new EasyCallBack<String>() {
                            @Override
                            public void callback(@NonNull BillingEasyResult result, @NonNull String token) {
                                if (result.isSuccess) {
                                    purchases.remove(position);
                                    notifyItemRemoved(position);
                                    ClassUtil.showToast("Consume Success!");
                                }
                                consuming = false;
                            }
                        });
                    }
                });
            }
        }
    }
}
