/*
 * Wraps a BillingHandler built in the constructor around one InternalListener, which receives the
 * handler's events. That listener logs each event, reports purchase analytics, and passes events
 * on to the static listeners list. When billingConfig enables it, it also consumes or acknowledges
 * purchases and retries failures. The public request methods (consume, acknowledge, order and
 * product queries) require initialized to be true and a live connection. Each hands the handler a
 * small per-request wrapper that forwards the result to the caller's optional EasyCallBack.
 * Configuration, listeners, pending purchase callbacks and dataValid are static, so every instance
 * shares them.
 */
package com.ixtafen.lib.billing;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixtafen.lib.billing.core.anno.ProductType;
import com.ixtafen.lib.billing.core.handler.BillingHandler;
import com.ixtafen.lib.billing.core.info.BillingConfig;
import com.ixtafen.lib.billing.core.info.BillingEasyResult;
import com.ixtafen.lib.billing.core.info.ProductConfig;
import com.ixtafen.lib.billing.core.info.ProductInfo;
import com.ixtafen.lib.billing.core.info.PurchaseHistoryInfo;
import com.ixtafen.lib.billing.core.info.PurchaseInfo;
import com.ixtafen.lib.billing.core.listener.BillingEasyListener;
import com.ixtafen.lib.billing.core.listener.EasyCallBack;
import com.ixtafen.lib.billing.core.utils.BillingEasyLog;
import com.ixtafen.lib.event.info.PayEventInfo;
import com.ixtafen.lib.log.IxtafenLog;

import app.event.EventManager;
import feature.FeatureFlags;
import region.RegionHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class BillingManager {
    /**
     * Read by autoHandlePurchases and the retry checks; its isAutoConsume and isAutoAcknowledge
     * flags decide whether purchases are settled automatically.
     */
    public final static BillingConfig billingConfig = new BillingConfig();
    /**
     * Each listener gets events after the internal handling for that event. The copy-on-write list
     * lets listeners be added or removed while a dispatch loop is iterating.
     */
    public final static CopyOnWriteArrayList<BillingEasyListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Three states: null until the first purchase record is checked, true after a complete record,
     * and false once any record has a missing value. Later complete records never set it back to
     * true.
     */
    public static Boolean dataValid = null;
    public final InternalListener internalListener;
    /**
     * One-shot callbacks: the next onPurchases calls each of them once with its result and then
     * clears the list.
     */
    public final static CopyOnWriteArrayList<EasyCallBack<List<PurchaseInfo>>> purchaseCallbacks = new CopyOnWriteArrayList<>();
    public final BillingHandler billingHandler;
    /**
     * Source of product codes for product queries; getProductCodes filters it by type.
     */
    public final static CopyOnWriteArrayList<ProductConfig> productConfigs = new CopyOnWriteArrayList<>();
    /**
     * When false, every request method logs an error and returns without contacting the handler or
     * calling the caller's callback.
     */
    public boolean initialized = false;

    /**
     * Passes the result chosen by queryProductDetails to the next step of a product query chain.
     */
    public interface ResultCallback {
        void onResult(@Nullable BillingEasyResult result);
    }

    /**
     * The listener the handler is built with. Its retry counters belong to this instance and are
     * shared by all purchase tokens.
     */
    public class InternalListener implements BillingEasyListener {
        /**
         * Counts retries since the last resetRetries. Failures on different tokens use up the same
         * limit of three.
         */
        public int consumeRetries = 0;
        public int acknowledgeRetries = 0;

        public final void resetRetries() {
            consumeRetries = 0;
            acknowledgeRetries = 0;
        }

        /**
         * Runs after purchase and order events. It does nothing when both auto flags are off, or
         * when the result is neither a success nor an isErrorOwned error, so items already owned
         * are still settled. For each valid purchase, a consumable product is consumed when
         * auto-consume is on; any other product is acknowledged if it is not yet acknowledged and
         * auto-acknowledge is on.
         */
        public final void autoHandlePurchases(BillingEasyResult result, List<PurchaseInfo> purchaseInfos) {
            if (!billingConfig.isAutoConsume && !billingConfig.isAutoAcknowledge) {
                return;
            }
            if (!result.isSuccess && !result.isErrorOwned) {
                return;
            }
            // Each new batch gets a fresh allowance of three consume and three acknowledge
            // retries.
            resetRetries();
            for (PurchaseInfo info : purchaseInfos) {
                if (!info.isValid()) {
                    continue;
                }
                // The loop runs per product, so a purchase listing two consumable products sends
                // two consume requests for the same token.
                for (ProductConfig product : info.getProductList()) {
                    if (product.canConsume()) {
                        if (billingConfig.isAutoConsume) {
                            consumePurchase(info.getPurchaseToken(), null);
                        }
                        // A consumable product is never acknowledged, even when auto-consume is
                        // off.
                        continue;
                    }
                    if (!info.isAcknowledged() && billingConfig.isAutoAcknowledge) {
                        acknowledgePurchase(info.getPurchaseToken(), null);
                    }
                }
            }
        }

        @Override
        public void onAcknowledge(@NonNull BillingEasyResult result, @NonNull String purchaseToken) {
            if (!result.isSuccess) {
                IxtafenLog.logBilling("【onAcknowledge】false,reqCode:" + result.responseCode + ",reqMsg:" + result.responseMsg);
            } else {
                IxtafenLog.logBilling("【onAcknowledge】true");
            }
            for (BillingEasyListener callback : getListeners()) {
                callback.onAcknowledge(result, purchaseToken);
            }
            // Listeners are told first, then a retry runs unless the item is not owned. Each
            // retry's result comes back through this method, so a token that keeps failing gets
            // the first attempt plus at most three retries before resetRetries runs again.
            if (!result.isSuccess && result.state != BillingEasyResult.State.ERROR_NOT_OWNED && billingConfig.isAutoAcknowledge) {
                if (acknowledgeRetries < 3) {
                    acknowledgeRetries += 1;
                    acknowledgePurchase(purchaseToken, null);
                }
            }
        }

        @Override
        public void onConnection(@NonNull BillingEasyResult result) {
            if (result.isSuccess) {
                IxtafenLog.logBilling("【onConnection】true");
                BillingEasyLog.i("【queryProduct】all-auto");
                // Product details load automatically after each successful connection. The
                // callback is null, so ProductQueryListener discards the final result;
                // queryProducts still requires initialized.
                queryAllProducts(BillingManager.this, null);
            } else {
                IxtafenLog.logBilling("【onConnection】false,reqCode:" + result.responseCode + ",reqMsg:" + result.responseMsg);
            }
            for (BillingEasyListener listener : getListeners()) {
                listener.onConnection(result);
            }
        }

        @Override
        public void onConsume(@NonNull BillingEasyResult result, @NonNull String puchaseToken) {
            if (!result.isSuccess) {
                IxtafenLog.logBilling("【onConsume】false,reqCode:" + result.responseCode + ",reqMsg:" + result.responseMsg);
            } else {
                IxtafenLog.logBilling("【onConsume】true");
            }
            for (BillingEasyListener callback : getListeners()) {
                callback.onConsume(result, puchaseToken);
            }
            if (!result.isSuccess && result.state != BillingEasyResult.State.ERROR_NOT_OWNED && billingConfig.isAutoConsume) {
                if (consumeRetries < 3) {
                    consumeRetries += 1;
                    consumePurchase(puchaseToken, null);
                }
            }
        }

        @Override
        public void onDisconnected() {
            IxtafenLog.logBilling("【onDisconnected】");
            for (BillingEasyListener listener : getListeners()) {
                listener.onDisconnected();
            }
        }

        @Override
        public void onPurchases(@NonNull BillingEasyResult result, @NonNull List<PurchaseInfo> purchaseInfo) {
            if (result.isSuccess) {
                IxtafenLog.logBilling("【onPurchases】true");
                for (PurchaseInfo p : purchaseInfo) {
                    if (p.isValid()) {
                        for (ProductConfig config : p.getProductList()) {
                            ProductInfo productInfo = p.getProductInfo(config.getCode());
                            // Without product details for the code, no pay_ok, verification or
                            // purchase event is sent for that product.
                            if (productInfo != null) {
                                EventManager.trackPayEvent(new PayEventInfo.Builder("pay_ok").setItemId(config.getCode()).setOrderId(p.getOrderId()).build());
                                // Verification data is gathered only when the feature flags are
                                // enabled and Google product details exist.
                                if (FeatureFlags.isEnabled()) {
                                    ProductInfo.GoogleProductDetails productDetails = productInfo.getGoogleProductDetails();
                                    if (productDetails != null) {
                                        String productType = productDetails.getType();//商品类型
                                        String sku = config.getCode();
                                        String price = productInfo.getPrice();
                                        long priceMicros = productInfo.getPriceAmountMicros();
                                        String priceCurrencyCode = productInfo.getPriceCurrencyCode();
                                        String purchaseId = p.getOrderId();
                                        String token = p.getPurchaseToken();
                                        long purchaseTime = p.getPurchaseTime();
                                        //无值字段校验
                                        if (productType.isEmpty() ||
                                                sku.isEmpty() ||
                                                price.isEmpty() ||
                                                (priceMicros <= 0) ||
                                                priceCurrencyCode.isEmpty() ||
                                                purchaseId.isEmpty() ||
                                                token.isEmpty() ||
                                                (purchaseTime <= 0)) {
                                            // A record fails if any string is empty or the micros
                                            // or purchase time is zero or negative. That sets
                                            // dataValid to false, and it stays false because the
                                            // else branch sets true only while the flag is still
                                            // null.
                                            setDataValid(false);
                                            IxtafenLog.e("【埋点】该埋点存在错误，请检查【ARS内购验证】");
                                        } else {
                                            if (getDataValid() == null) {
                                                setDataValid(true);
                                            }
                                        }
                                        // Debug builds log the code instead of reporting it,
                                        // whether or not the record passed the check.
                                        if (!RegionHelper.isDebug()) {
                                            IxtafenLog.logBilling("内购验证数据上报:" + sku);
                                            PurchaseVerifyReporter.report(productType, sku, price, priceMicros, priceCurrencyCode, purchaseId, token, purchaseTime);
                                        } else {
                                            IxtafenLog.logBilling("[!注意]Debug模式下不上报内购验证数据：" + sku);
                                        }
                                    }
                                }
                                // Sent for every product that has details, whatever the feature
                                // flag says.
                                Bundle bundle = new Bundle();
                                // Converts micros to currency units: 1990000 micros / 1E6 gives
                                // 1.99.
                                bundle.putDouble("value", productInfo.getPriceAmountMicros() / 1E6d);
                                bundle.putString("currency", productInfo.getPriceCurrencyCode());
                                EventManager.logEventAsync(RegionHelper.getContext(), "purchase", bundle);
                            }
                        }
                    }
                }
            } else if (result.isCancel) {
                IxtafenLog.logBilling("【onPurchases】reqCode:" + result.responseCode + ",reqMsg:" + result.responseMsg);
                EventManager.trackPayEvent(new PayEventInfo.Builder("pay_cancel").build());
            } else if (result.isError) {
                IxtafenLog.logBilling("【onPurchases】reqCode:" + result.responseCode + ",reqMsg:" + result.responseMsg);
                EventManager.trackPayEvent(new PayEventInfo.Builder("pay_error").build());
            } else {
                IxtafenLog.logBilling("【onPurchases】reqCode:" + result.responseCode + ",reqMsg:" + result.responseMsg);
            }
            // Callbacks run before the listeners and are then cleared, so each one fires once per
            // registration, on success or failure. One added during this loop is left out of the
            // iteration snapshot, and clear removes it.
            for (EasyCallBack<List<PurchaseInfo>> callback : getPurchaseCallbacks()) {
                callback.callback(result, purchaseInfo);
            }
            clearPurchaseCallbacks();
            for (BillingEasyListener callback : getListeners()) {
                callback.onPurchases(result, purchaseInfo);
            }
            // Auto-settling runs last, after listeners have seen the purchases.
            autoHandlePurchases(result, purchaseInfo);
        }

        @Override
        public void onQueryOrder(@NonNull BillingEasyResult result, @ProductType String type, @NonNull List<PurchaseInfo> purchaseInfo) {
            if (!result.isSuccess) {
                IxtafenLog.logBilling("【onQueryOrder】false,reqCode:" + result.responseCode + ",reqMsg:" + result.responseMsg);
            } else {
                IxtafenLog.logBilling("【onQueryOrder】true");
            }
            for (BillingEasyListener listener : getListeners()) {
                listener.onQueryOrder(result, type, purchaseInfo);
            }
            // Order queries also trigger auto-settling, so purchases found this way are consumed
            // or acknowledged under the same rules.
            autoHandlePurchases(result, purchaseInfo);
        }

        @Override
        public void onQueryOrderHistory(@NonNull BillingEasyResult result, @ProductType String type, @NonNull List<PurchaseHistoryInfo> purchaseHistoryRecords) {
            if (!result.isSuccess) {
                IxtafenLog.logBilling("【onQueryOrderHistory】false,reqCode:" + result.responseCode + ",reqMsg:" + result.responseMsg);
            } else {
                IxtafenLog.logBilling("【onQueryOrderHistory】true");
            }
            for (BillingEasyListener listener : getListeners()) {
                listener.onQueryOrderHistory(result, type, purchaseHistoryRecords);
            }
        }

        @Override
        public void onQueryProduct(@NonNull BillingEasyResult result, @NonNull List<ProductInfo> productList) {
            if (result.isSuccess) {
                IxtafenLog.logBilling("【onQueryProduct】true");
            } else {
                IxtafenLog.logBilling("【onQueryProduct】false,reqCode:" + result.responseCode + ",reqMsg:" + result.responseMsg);
            }
            for (BillingEasyListener listener : getListeners()) {
                listener.onQueryProduct(result, productList);
            }
        }
    }

    public static void clearPurchaseCallbacks() {
        clearPurchaseCallbacksNow();
    }

    public static void clearPurchaseCallbacksNow() {
        purchaseCallbacks.clear();
    }

    /**
     * Returns a new list on each call, and queryProducts relies on this when it appends to it.
     * Matching uses equals, so a null type matches nothing; e.g. configs typed subs, subs,
     * inapp-consumable with type subs give two codes.
     */
    public static List<String> getProductCodes(@ProductType String type) {
        List<String> codes = new ArrayList<>();
        for (ProductConfig config : productConfigs) {
            if (config.getType().equals(type)) {
                codes.add(config.getCode());
            }
        }
        return codes;
    }

    /**
     * A null result means no step produced one. For example, with no codes of any type configured,
     * every step forwards a null fallback and the caller's callback is never called.
     */
    public static void dispatchProductQuery(ProductQueryListener queryListener, List<ProductInfo> products, BillingEasyResult result) {
        if (result != null) {
            queryListener.onQueryProduct(result, products);
        }
    }

    /**
     * Same behaviour as dispatchProductQuery; used as the end of the non-Google chain.
     */
    public static void dispatchProductResult(ProductQueryListener queryListener, List<ProductInfo> products, BillingEasyResult result) {
        if (result != null) {
            queryListener.onQueryProduct(result, products);
        }
    }

    /**
     * Static bridge used from InternalListener to start a full product query on a given manager.
     */
    public static void queryAllProducts(BillingManager manager, EasyCallBack<List<ProductInfo>> callBack) {
        manager.queryProducts(callBack);
    }

    public BillingManager() {
        internalListener = new InternalListener();
        // Every handler event goes to internalListener, which is why it has to exist before the
        // handler is built.
        billingHandler = BillingHandler.createBillingHandler(internalListener);
    }

    /**
     * Last step of the Google chain. The result of the earlier step becomes the fallback used if
     * this step fails or has no codes.
     */
    private void querySubsDetails(List<String> codes, List<ProductInfo> products, ProductQueryListener queryListener, BillingEasyResult result) {
        queryProductDetails("subs", codes, products, result, subsResult -> dispatchProductQuery(queryListener, products, subsResult));
    }

    private void querySubsDetailsFinal(List<String> codes, List<ProductInfo> products, ProductQueryListener queryListener, BillingEasyResult result) {
        queryProductDetails("subs", codes, products, result, subsResult -> dispatchProductResult(queryListener, products, subsResult));
    }

    /**
     * Middle step of the non-Google chain: non-consumables first, then subscriptions, each passing
     * its result on as the next fallback.
     */
    private void queryNonConsumableThenSubs(List<String> nonConsumableCodes, List<ProductInfo> products, List<String> subsCodes, ProductQueryListener queryListener, BillingEasyResult result) {
        queryProductDetails("inapp-non-consumable", nonConsumableCodes, products, result, nonConsumableResult -> querySubsDetailsFinal(subsCodes, products, queryListener, nonConsumableResult));
    }

    /**
     * Returns quietly, without calling the callback, when not initialized or when connection
     * returns false. The ConnectionCallback passed in has no callback set, so its own onConnection
     * does nothing.
     */
    public void acknowledgePurchase(@NonNull String purchaseToken, @Nullable EasyCallBack<String> callBack) {
        if (!initialized) {
            BillingEasyLog.e("请先初始化SDK");
            return;
        }
        if (!billingHandler.connection(new ConnectionCallback())) {
            return;
        }
        BillingEasyLog.i("【acknowledge】" + purchaseToken);
        // The wrapper accepts a null callback and then drops the result.
        StringCallbackListener listener = new StringCallbackListener(callBack);
        billingHandler.acknowledge(purchaseToken, listener);
    }

    public void consumePurchase(@NonNull String purchaseToken, @Nullable EasyCallBack<String> callBack) {
        if (!initialized) {
            BillingEasyLog.e("请先初始化SDK");
            return;
        }
        if (!billingHandler.connection(new ConnectionCallback())) {
            return;
        }
        BillingEasyLog.i("【consume】" + purchaseToken);
        StringCallbackListener listener = new StringCallbackListener(callBack);
        billingHandler.consume(purchaseToken, listener);
    }

    @NonNull
    public final String getProductType(@NonNull @ProductType String type) {
        return billingHandler.getProductType(type);
    }

    /**
     * Same guards as consume. The type is mapped through getProductType before it reaches the
     * handler.
     */
    public void queryOrders(@ProductType String type, @Nullable EasyCallBack<List<PurchaseInfo>> callBack) {
        if (!initialized) {
            BillingEasyLog.e("请先初始化SDK");
            return;
        }
        if (!billingHandler.connection(new ConnectionCallback())) {
            return;
        }
        BillingEasyLog.i("【queryOrderAsync】" + type);
        PurchaseCallbackListener listener = new PurchaseCallbackListener(callBack);
        billingHandler.queryOrderAsync(getProductType(type), listener);
    }

    /**
     * One step of a product query chain. Null or empty codes skip the handler and pass the
     * fallback straight on. A success appends its products to the shared list and passes its own
     * result. A failure passes the fallback if there is one, otherwise the failing result. For
     * example, consumables succeed with result A and subscriptions fail: the callback gets A and
     * the list holds only the consumables.
     */
    public final void queryProductDetails(@ProductType String type, @Nullable List<String> codes, @NonNull List<ProductInfo> productList, BillingEasyResult fallbackResult, ResultCallback callback) {
        if (codes == null || codes.isEmpty()) {
            callback.onResult(fallbackResult);
            return;
        }
        billingHandler.queryProduct(codes, billingHandler.getProductType(type), new BillingEasyListener() {
            @Override
            public void onQueryProduct(@NonNull BillingEasyResult result, @NonNull List<ProductInfo> productInfoList) {
                if (result.isSuccess) {
                    productList.addAll(productInfoList);
                }
                if (!result.isSuccess && fallbackResult != null) {
                    callback.onResult(fallbackResult);
                } else {
                    callback.onResult(result);
                }
            }
        });
    }

    /**
     * All three product kinds are queried one after another into one shared list, and the caller
     * gets the list once at the end. The first step has a null fallback, so an empty first group
     * passes null forward until a step actually queries.
     */
    public final void queryProducts(@Nullable EasyCallBack<List<ProductInfo>> callBack) {
        if (!initialized) {
            BillingEasyLog.e("请先初始化SDK");
            return;
        }
        List<String> consumableCodes = getProductCodes("inapp-consumable");
        List<String> nonConsumableCodes = getProductCodes("inapp-non-consumable");
        List<String> subsCodes = getProductCodes("subs");
        ProductQueryListener queryListener = new ProductQueryListener(callBack);
        // The handler named GoogleBilling takes consumables and non-consumables in one request
        // under the consumable type. Other handlers query them separately.
        if (billingHandler.getBillingName().equals("GoogleBilling")) {
            // Safe to change, since getProductCodes returned a new list.
            consumableCodes.addAll(nonConsumableCodes);
            List<ProductInfo> products = new ArrayList<>();
            queryProductDetails("inapp-consumable", consumableCodes, products, null, result -> querySubsDetails(subsCodes, products, queryListener, result));
        } else {
            List<ProductInfo> products = new ArrayList<>();
            queryProductDetails("inapp-consumable", consumableCodes, products, null, result -> queryNonConsumableThenSubs(nonConsumableCodes, products, subsCodes, queryListener, result));
        }
    }

    /**
     * Forwards the final product query result to the caller's callback when one was given.
     */
    public static class ProductQueryListener implements BillingEasyListener {
        @Nullable
        public final EasyCallBack<List<ProductInfo>> callback;

        public ProductQueryListener(@Nullable EasyCallBack<List<ProductInfo>> callback) {
            this.callback = callback;
        }

        @Override
        public void onQueryProduct(@NonNull BillingEasyResult result, @NonNull List<ProductInfo> productList) {
            if (callback == null) {
                return;
            }
            callback.callback(result, productList);
        }
    }

    /**
     * Forwards the purchase token of an acknowledge or consume result to the caller's callback
     * when one was given.
     */
    public static class StringCallbackListener implements BillingEasyListener {
        @Nullable
        public final EasyCallBack<String> callback;

        public StringCallbackListener(@Nullable EasyCallBack<String> callback) {
            this.callback = callback;
        }

        @Override
        public void onAcknowledge(@NonNull BillingEasyResult result, @NonNull String purchaseToken) {
            if (callback == null) {
                return;
            }
            callback.callback(result, purchaseToken);
        }

        @Override
        public void onConsume(@NonNull BillingEasyResult result, @NonNull String puchaseToken) {
            if (callback == null) {
                return;
            }
            callback.callback(result, puchaseToken);
        }
    }

    /**
     * Forwards purchase lists from purchase or order query events; the order's product type is not
     * passed on.
     */
    public static class PurchaseCallbackListener implements BillingEasyListener {
        @Nullable
        public final EasyCallBack<List<PurchaseInfo>> callback;

        public PurchaseCallbackListener(@Nullable EasyCallBack<List<PurchaseInfo>> callback) {
            this.callback = callback;
        }

        @Override
        public void onPurchases(@NonNull BillingEasyResult result, @NonNull List<PurchaseInfo> purchaseInfo) {
            if (callback == null) {
                return;
            }
            callback.callback(result, purchaseInfo);
        }

        @Override
        public void onQueryOrder(@NonNull BillingEasyResult result, @ProductType String type, @NonNull List<PurchaseInfo> purchaseInfo) {
            if (callback == null) {
                return;
            }
            callback.callback(result, purchaseInfo);
        }
    }

    /**
     * Its callback field can be reassigned, unlike the other wrappers. The request methods here
     * create it without one, so its onConnection returns at once.
     */
    public static class ConnectionCallback implements BillingEasyListener {
        @Nullable
        public EasyCallBack<Boolean> callback;

        @Override
        public void onConnection(@NonNull BillingEasyResult result) {
            if (callback == null) {
                return;
            }
            callback.callback(result, result.isSuccess);
        }
    }

    /**
     * Returns the live shared list, so adding to it registers a listener for all later events.
     */
    public static CopyOnWriteArrayList<BillingEasyListener> getListeners() {
        return listeners;
    }

    public static Boolean getDataValid() {
        return dataValid;
    }

    /**
     * Returns the value just stored, which may be null.
     */
    public static Boolean setDataValid(Boolean dataValid) {
        BillingManager.dataValid = dataValid;
        return dataValid;
    }

    /**
     * Returns the live list; a callback added here gets the next onPurchases result and is then
     * removed.
     */
    public static CopyOnWriteArrayList<EasyCallBack<List<PurchaseInfo>>> getPurchaseCallbacks() {
        return purchaseCallbacks;
    }

    public static BillingConfig getBillingConfig() {
        return billingConfig;
    }
}
