/*
 * Routes integer action codes to pluggable provider objects. A lazily created singleton holds one
 * nullable slot per bridge interface. There are three entry points: fire-and-forget, asynchronous
 * with a NativeResultCallback, and synchronous returning a NativeSerializable. Each one first
 * tests the code with isEwAction. Codes outside that range go unchanged to the pay provider's
 * generic unityCall methods, while codes inside it are read from the NativeObjectHolder as typed
 * payloads and passed to the ads, share, game or network provider. Empty slots fall back to the
 * shared DefaultProviders instance, and NativeResultCallback serialises results back across the
 * native boundary.
 */
package com.ew.unity.android;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.unity3d.player.UnityPlayer;

import java.util.List;
import java.util.Map;
import java.util.Objects;

import app.nativedata.BooleanNativeData;
import app.nativedata.CompositeNativeData;
import app.nativedata.FloatNativeData;
import app.nativedata.IntNativeData;
import app.nativedata.IntStringNativeData;
import app.nativedata.StringMapNativeData;
import app.nativedata.StringNativeData;
import jaldemex.AgreementData;
import jaldemex.BadSkuInfo;
import jaldemex.CallbackAdapter;
import jaldemex.StringListPayload;
import unity.bridge.UnityAdBridge;
import unity.bridge.UnityAdStatics;
import unity.bridge.UnityConfigBridge;
import unity.bridge.UnityConfigStatics;
import unity.bridge.UnityEventCallback;
import unity.bridge.UnityEventStatics;
import unity.bridge.UnityMessageBridge;
import unity.bridge.UnityMessageStatics;
import unity.bridge.UnityNativeBridge;
import unity.bridge.UnityNativeStatics;
import unity.bridge.UnityQueryBridge;
import unity.bridge.UnityQueryStatics;

public final class UnityBridge {

    /**
     * Created lazily by getInstance.
     */
    public static UnityBridge instance = null;

    /**
     * Any of these slots may be null, and its getter then returns DEFAULT, so callers never
     * receive null. The slot names differ from their types: pay holds UnityNativeBridge, network
     * holds UnityQueryBridge, store holds UnityConfigBridge and share holds UnityMessageBridge.
     */
    public UnityAdBridge adsProvider;
    public UnityNativeBridge payProvider;
    public UnityEventCallback gameProvider;
    public UnityQueryBridge networkProvider;
    public UnityConfigBridge storeProvider;
    public UnityMessageBridge shareProvider;

    /**
     * Created lazily by getMainHandler and bound to the main looper.
     */
    public Handler mainHandler;
    public boolean initialized = false;
    public boolean injected = false;
    public boolean debugMode = false;

    /**
     * The fallback for every empty provider slot. It implements all six interfaces at once.
     */
    public static final DefaultProviders DEFAULT = new DefaultProviders();

    /**
     * Private, so getInstance is the only way to get an instance.
     */
    private UnityBridge() {
    }

    @NonNull
    public static Activity getCurrentActivity() {
        // Throws NullPointerException when Unity has no current activity. Each dispatch method
        // calls this first, so such a call fails before reaching any provider.
        return Objects.requireNonNull(UnityPlayer.currentActivity);
    }

    @NonNull
    public static Application getApplication() {
        return ApplicationHolder.getApplication();
    }

    @NonNull
    public static UnityBridge getInstance() {
        // The lock is taken only while no instance exists; the second check stops two racing
        // threads from each creating one.
        if (instance == null) {
            synchronized (UnityBridge.class) {
                if (instance == null) {
                    instance = new UnityBridge();
                }
            }
        }
        return instance;
    }

    public static void loadNativeLibrary() {
        // System.loadLibrary maps this name to the platform library file and throws
        // UnsatisfiedLinkError if it cannot be found.
        System.loadLibrary("unity-agent");
    }

    public static boolean isMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }

    public static void runOnMainThread(@NonNull Runnable r) {
        // On the main thread the runnable runs before this method returns. From any other thread
        // it is queued and runs later.
        if (isMainThread()) {
            r.run();
        } else {
            getInstance().getMainHandler().post(r);
        }
    }

    @NonNull
    public UnityAdBridge getAdsProvider() {
        // Each provider getter follows this pattern: the set provider, or DEFAULT when the slot is
        // null.
        return adsProvider == null ? DEFAULT : adsProvider;
    }

    @NonNull
    public UnityNativeBridge getPayProvider() {
        return payProvider == null ? DEFAULT : payProvider;
    }

    @NonNull
    public UnityEventCallback getGameProvider() {
        return gameProvider == null ? DEFAULT : gameProvider;
    }

    @NonNull
    public Handler getMainHandler() {
        // Uses the same double-checked creation as getInstance, locking on the class.
        if (mainHandler == null) {
            synchronized (UnityBridge.class) {
                if (mainHandler == null) {
                    mainHandler = new Handler(Looper.getMainLooper());
                }
            }
        }
        return mainHandler;
    }

    @NonNull
    public UnityQueryBridge getNetworkProvider() {
        return networkProvider == null ? DEFAULT : networkProvider;
    }

    @NonNull
    public UnityConfigBridge getStoreProvider() {
        return storeProvider == null ? DEFAULT : storeProvider;
    }

    @NonNull
    public UnityMessageBridge getShareProvider() {
        return shareProvider == null ? DEFAULT : shareProvider;
    }

    /**
     * Installs one object that implements every bridge interface into all six slots. Passing null
     * empties every slot, so each getter returns DEFAULT again.
     */
    public void setAllProviders(@Nullable unity.bridge.UnityBridge provider) {
        setAdsProvider(provider);
        setPayProvider(provider);
        setGameProvider(provider);
        setNetworkProvider(provider);
        setStoreProvider(provider);
        setShareProvider(provider);
    }

    public void setAdsProvider(@Nullable UnityAdBridge provider) {
        this.adsProvider = provider;
    }

    public void setPayProvider(@Nullable UnityNativeBridge provider) {
        this.payProvider = provider;
    }

    public void setGameProvider(@Nullable UnityEventCallback provider) {
        this.gameProvider = provider;
    }

    public void setNetworkProvider(@Nullable UnityQueryBridge provider) {
        this.networkProvider = provider;
    }

    public void setStoreProvider(@Nullable UnityConfigBridge provider) {
        this.storeProvider = provider;
    }

    public void setShareProvider(@Nullable UnityMessageBridge provider) {
        this.shareProvider = provider;
    }

    /**
     * Fire-and-forget dispatch. Codes outside the handled range go unchanged to the pay provider's
     * unityCall. Codes inside the range that are not listed fall through and do nothing.
     */
    public void dispatchAction(int action, @NonNull NativeObjectHolder handler) {
        // Every path needs the current activity, so this throws when there is none, even for codes
        // handled by the pay provider.
        Activity activity = UnityBridge.getCurrentActivity();
        if (!isEwAction(action)) {
            getPayProvider().unityCall(activity, action, handler);
            return;
        }
        switch (action) {
            case 251658248: {
                // A missing string payload becomes a null tag instead of an error. The other
                // single-string cases below follow the same rule.
                final StringNativeData sn = handler.readObject(StringNativeData.class);
                getAdsProvider().showInterstitial(activity, sn == null ? null : sn.text);
                break;
            }
            case 251658251: {
                final StringNativeData sn = handler.readObject(StringNativeData.class);
                getShareProvider().showPrivacyPolicy(activity, sn == null ? null : sn.text);
                break;
            }
            case 251658252: {
                final StringNativeData sn = handler.readObject(StringNativeData.class);
                getShareProvider().showFeedback(activity, sn == null ? null : sn.text);
                break;
            }
            case 251658249: {
                // This payload is required: a missing one throws NullPointerException instead of
                // passing empty values to trackEvent.
                final IntStringNativeData isn = Objects.requireNonNull(handler.readObject(IntStringNativeData.class));
                getShareProvider().trackEvent(activity, isn.number, isn.text);
                break;
            }
            case 251658250: {
                final CompositeNativeData cn = Objects.requireNonNull(handler.readObject(CompositeNativeData.class));
                final StringMapNativeData smn = cn.nested;
                // The nested map is optional, and params is null when it is absent, while the
                // composite itself is required.
                final Map<String, String> params = smn == null ? null : smn.map;
                getShareProvider().trackEventWithParams(activity, cn.number, cn.text, params);
                break;
            }
            case 251658243: {
                final StringNativeData sn = handler.readObject(StringNativeData.class);
                getAdsProvider().hideBanner(activity, sn == null ? null : sn.text);
                break;
            }
            case 251658257: {
                final StringNativeData sn = handler.readObject(StringNativeData.class);
                getAdsProvider().showBanner(activity, sn == null ? null : sn.text);
                break;
            }
            case 251658258: {
                final AgreementData ad = handler.readObject(AgreementData.class);
                getGameProvider().reportError(activity, ad.type, ad.message);
                break;
            }
        }
    }

    /**
     * The same split as dispatchAction. Non-handled codes pass the raw NativeResultCallback on,
     * while handled codes wrap it in a CallbackAdapter for the provider's ResultCallback. An
     * in-range code that is not listed never invokes the callback.
     */
    public void dispatchActionAsync(int action, @NonNull NativeObjectHolder handler, @NonNull NativeResultCallback callback) {
        Activity activity = UnityBridge.getCurrentActivity();
        if (!isEwAction(action)) {
            getPayProvider().unityCallCallback(activity, action, handler, callback);
            return;
        }
        switch (action) {
            case 251658253: {
                // Both the payload and its item list must be non-null, or this throws before any
                // query starts.
                final StringListPayload slp = Objects.requireNonNull(handler.readObject(StringListPayload.class));
                final List<String> items = Objects.requireNonNull(slp.items);
                getNetworkProvider().queryProducts(activity, slp.code, items, new CallbackAdapter<>(callback));
                break;
            }
            case 251658254: {
                final IntNativeData inD = Objects.requireNonNull(handler.readObject(IntNativeData.class));
                getNetworkProvider().queryPurchases(activity, inD.value, new CallbackAdapter<>(callback));
                break;
            }
            case 251658255: {
                final BadSkuInfo si = handler.readObject(BadSkuInfo.class);
                getNetworkProvider().queryProductStatus(activity, si.sku, si.status, new CallbackAdapter<>(callback));
                break;
            }
            case 251658245: {
                final StringNativeData sn = handler.readObject(StringNativeData.class);
                getAdsProvider().showIncentiveVideo(activity, sn == null ? null : sn.text, new CallbackAdapter<>(callback));
                break;
            }
        }
    }

    /**
     * Returns the result directly on the calling thread. The presence checks are wrapped in
     * BooleanNativeData, the banner height in FloatNativeData and the config value in
     * StringNativeData.
     */
    @Nullable
    public NativeSerializable dispatchActionForResult(int action, @NonNull NativeObjectHolder holder) {
        Activity activity = UnityBridge.getCurrentActivity();
        if (!isEwAction(action)) {
            return getPayProvider().unityCallReturn(activity, action, holder);
        }
        switch (action) {
            case 251658242:
                return new BooleanNativeData(getAdsProvider().hasInterstitial(activity));
            case 251658244:
                return new BooleanNativeData(getAdsProvider().hasIncentiveVideo(activity));
            case 251658247:
                return new BooleanNativeData(getAdsProvider().hasBanner(activity));
            case 251658246: {
                final BooleanNativeData bn = holder.readObject(BooleanNativeData.class);
                // Example: a missing payload or a false value gives asFraction false, and only a
                // payload holding true gives true.
                final boolean asFraction = bn != null && bn.value;
                return new FloatNativeData(getAdsProvider().getBannerHeight(activity, asFraction));
            }
            case 251658256: {
                // The key payload is required; a missing one throws NullPointerException.
                final StringNativeData sn = Objects.requireNonNull(holder.readObject(StringNativeData.class));
                return new StringNativeData(getAdsProvider().getConfigValue(activity, sn.text));
            }
            default:
                // In-range codes that are not listed return null rather than reaching the pay
                // provider.
                return null;
        }
    }

    // Actions handled here carry 0x0F in their top byte; everything else goes to the pay provider.
    public final boolean isEwAction(int action) {
        // Only the bits of mask 0x0F000000 are compared. Example: 251658248 & 0x0F000000 =
        // 251658240, so that code is handled here, while 5 & 0x0F000000 = 0 sends code 5 to the
        // pay provider.
        return (action & 0xf000000) == 251658240;
    }

    public static boolean hasFlag(int flags, int flag) {
        // True only when every bit of flag is set in flags. For example, hasFlag(6, 2) is true and
        // hasFlag(6, 9) is false, and a flag of 0 always gives true.
        return (flags & flag) == flag;
    }

    // Used when no provider is set; forwards every call to the interfaces' default implementations.
    public static final class DefaultProviders implements unity.bridge.UnityBridge {
        /**
         * Private, so DEFAULT stays the only instance.
         */
        private DefaultProviders() {
        }

        @Override
        public void returnHome(Activity activity, int type, long value) {
            UnityEventStatics.returnHome(this, activity, type, value);
        }

        @Override
        public String getConfigValue(Activity activity, String key) {
            return UnityAdStatics.getConfigValue(this, activity, key);
        }

        @Override
        public NativeSerializable unityCallReturn(Activity activity, int action, NativeObjectHolder holder) {
            return UnityNativeStatics.unityCallReturn(this, activity, action, holder);
        }

        @Override
        public void unityCall(Activity activity, int action, NativeObjectHolder holder) {
            UnityNativeStatics.unityCall(this, activity, action, holder);
        }

        @Override
        public void showBanner(Activity activity, String tag) {
            UnityAdStatics.showBanner(this, activity, tag);
        }

        @Override
        public boolean hasIncentiveVideo(Activity activity) {
            return UnityAdStatics.hasIncentiveVideo(this, activity);
        }

        @Override
        public float getBannerHeight(Activity activity, boolean asFraction) {
            return UnityAdStatics.getBannerHeight(this, activity, asFraction);
        }

        @Override
        public void queryProducts(Activity activity, int code, List items, ResultCallback callback) {
            UnityQueryStatics.queryProducts(this, activity, code, items, callback);
        }

        @Override
        public void save(Activity activity, String filePath, int media, boolean flag) {
            UnityConfigStatics.save(this, activity, filePath, media, flag);
        }

        @Override
        public void queryPurchases(Activity activity, int value, ResultCallback callback) {
            UnityQueryStatics.queryPurchases(this, activity, value, callback);
        }

        @Override
        public void reportError(Activity activity, int type, String message) {
            UnityEventStatics.reportError(this, activity, type, message);
        }

        @Override
        public void queryProductStatus(Activity activity, String sku, int status, ResultCallback callback) {
            UnityQueryStatics.queryProductStatus(this, activity, sku, status, callback);
        }

        @Override
        public void hideBanner(Activity activity, String tag) {
            UnityAdStatics.hideBanner(this, activity, tag);
        }

        @Override
        public boolean hasInterstitial(Activity activity) {
            return UnityAdStatics.hasInterstitial(this, activity);
        }

        @Override
        public void showFeedback(Activity activity, String tag) {
            UnityMessageStatics.showFeedback(this, activity, tag);
        }

        @Override
        public void showInterstitial(Activity activity, String tag) {
            UnityAdStatics.showInterstitial(this, activity, tag);
        }

        @Override
        public void trackEvent(Activity activity, int number, String text) {
            UnityMessageStatics.trackEvent(this, activity, number, text);
        }

        @Override
        public boolean hasBanner(Activity activity) {
            return UnityAdStatics.hasBanner(this, activity);
        }

        @Override
        public void share(Activity activity, String filePath, int media, int platform, boolean flag) {
            UnityConfigStatics.share(this, activity, filePath, media, platform, flag);
        }

        @Override
        public void unityStarted(Activity activity) {
            UnityEventStatics.unityStarted(this, activity);
        }

        @Override
        public void showIncentiveVideo(Activity activity, String tag, ResultCallback callback) {
            UnityAdStatics.showIncentiveVideo(this, activity, tag, callback);
        }

        @Override
        public void trackEventWithParams(Activity activity, int number, String text, Map params) {
            UnityMessageStatics.trackEventWithParams(this, activity, number, text, params);
        }

        @Override
        public void showPrivacyPolicy(Activity activity, String tag) {
            UnityMessageStatics.showPrivacyPolicy(this, activity, tag);
        }

        @Override
        public void unityCallCallback(Activity activity, int action, NativeObjectHolder holder, NativeResultCallback callback) {
            UnityNativeStatics.unityCallCallback(this, activity, action, holder, callback);
        }
    }

    /**
     * Pairs a callback id with a native handle and delivers exactly one result to GameUtils.nAm.
     */
    public static class NativeResultCallback {
        public final long nativeHandle;
        public final int callbackId;
        /**
         * Volatile so that a second call on another thread sees the first call's mark.
         */
        public volatile boolean called = false;

        public NativeResultCallback(int id, long nativeId) {
            this.nativeHandle = nativeId;
            this.callbackId = id;
        }

        public final <T extends NativeSerializable> void call(@Nullable T result) {
            // A repeated call throws IllegalStateException and sends nothing more.
            if (called) {
                throw new IllegalStateException("Do not call multiple times.");
            }
            called = true;
            if (result == null) {
                // A null result is reported with 0 in place of a data pointer.
                GameUtils.nAm(callbackId, nativeHandle, 0);
                return;
            }
            // The result writes itself into a fresh writer. detach takes the serialised data's
            // pointer before destroy releases the writer, and that pointer is what goes to
            // GameUtils.nAm.
            final NativeDataWriter writer = new NativeDataWriter();
            result.writer(writer);
            final long ptr = writer.detach();
            writer.destroy();
            GameUtils.nAm(callbackId, nativeHandle, ptr);
        }
    }

}
