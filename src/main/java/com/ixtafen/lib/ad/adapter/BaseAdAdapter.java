/*
 * Turns the AdAdapter calls into abstract templates that a network adapter fills in. Each show
 * that takes a callback stores it as the show under way, then calls the template. If the template
 * reports nothing shown, the stored callback is dropped. Otherwise it waits until closeShow hands
 * it the close. Only one show is tracked at a time, so a new show replaces the previous callback.
 * Load, show, click and revenue events go through dispatch to every listener instead.
 */
package com.ixtafen.lib.ad.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixtafen.lib.ad.info.AdInfo;
import com.ixtafen.lib.ad.info.SceneInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import ads.adapter.AdAdapter;
import callbacks.BoolCallback;
import callbacks.ResultCallback;

/**
 * The adapter contract over a few templates. It keeps the listener set with setListener and the
 * ones added with addListener, and the callback of the show under way; dispatch tells them all of
 * an ad event, and the close of a show goes once to that show's callback too.
 */
public abstract class BaseAdAdapter implements AdAdapter<AdInfo> {
    /**
     * Replaced, not added to, by setListener. It starts null, and dispatch skips it then.
     */
    @Nullable
    private ResultCallback<AdInfo> listener;
    /**
     * Copy-on-write, so listeners may be added or removed while dispatch walks the list. Each
     * dispatch sees the list as it stood when it began.
     */
    private final List<ResultCallback<AdInfo>> listeners = new CopyOnWriteArrayList<>();
    /**
     * Set by each show that takes a callback, and cleared by closeShow or by a show that failed.
     * Because there is one slot, a second show before the first closes overwrites it.
     */
    @Nullable
    private ResultCallback<AdInfo> showCallback;

    public abstract boolean showInterstitial(@NonNull Context context, @NonNull SceneInfo sceneInfo);

    public abstract boolean showReward(@NonNull Context context, @NonNull SceneInfo sceneInfo);

    public abstract void hideBanner(@NonNull Context context, @Nullable ViewGroup container);

    public abstract boolean loadAd(@NonNull Context context, @NonNull String adType);

    public abstract boolean hasVideoInternal(@NonNull Context context);

    public abstract boolean hasInterstitialInternal(@NonNull Context context);

    public abstract boolean hasInterstitialVideoInternal(@NonNull Context context);

    public abstract boolean hasBannerInternal(@NonNull Context context);

    public abstract boolean hasSplashInternal(@NonNull Context context);

    public abstract void preloadInternal(@NonNull Context context, @NonNull SceneInfo sceneInfo);

    public abstract boolean showNativeInternal(@NonNull Context context, @Nullable ViewGroup container, @NonNull SceneInfo sceneInfo);

    public abstract boolean showSplashInternal(@NonNull Context context, @Nullable ViewGroup container, @NonNull SceneInfo sceneInfo);

    @NonNull
    public abstract AdInfo getAdInfo();

    /** An ad event, to the set listener and every added one. */
    protected void dispatch(Event event) {
        // Read once, so the null check and the call use the same listener.
        ResultCallback<AdInfo> set = listener;
        if (set != null) event.to(set);
        for (ResultCallback<AdInfo> added : listeners) event.to(added);
    }

    /** The end of the show under way: its callback hears it once. */
    protected void closeShow(@NonNull AdInfo info, boolean completed) {
        ResultCallback<AdInfo> callback = showCallback;
        // Cleared before the call, so a close reported twice does not reach the callback again. A
        // new show started from inside onAdClose also keeps its own callback.
        showCallback = null;
        if (callback != null) callback.onAdClose(info, completed);
    }

    protected interface Event {
        void to(ResultCallback<AdInfo> callback);
    }

    private boolean show(@Nullable ResultCallback<AdInfo> callback, boolean shown) {
        // Clears the slot only while it still holds this show's callback. If the template already
        // closed the show, or another show took the slot, that state is kept. For example, a
        // showReward that returns false with nothing closed puts showCallback back to null.
        if (!shown && showCallback == callback) showCallback = null;
        return shown;
    }

    @Override
    public boolean isConfigured() {
        // Every adapter on this base reports itself configured unless it overrides this.
        return true;
    }

    @Override
    public void preload(@NonNull Context context, @NonNull SceneInfo sceneInfo) {
        preloadInternal(context, sceneInfo);
    }

    @Override
    public boolean showInterstitial(@NonNull Context context, @NonNull SceneInfo sceneInfo, @NonNull ResultCallback<AdInfo> listener) {
        // Stored before the template runs, so a close reported during the call still reaches this
        // callback.
        showCallback = listener;
        return show(listener, showInterstitial(context, sceneInfo));
    }

    @Override
    public boolean hasBanner(@NonNull Context context) {
        return hasBannerInternal(context);
    }

    @Override
    public boolean showReward(@NonNull Context context, @NonNull SceneInfo sceneInfo, @NonNull ResultCallback<AdInfo> listener) {
        showCallback = listener;
        return show(listener, showReward(context, sceneInfo));
    }

    @Override
    public boolean hasSplash(@NonNull Context context) {
        return hasSplashInternal(context);
    }

    @Override
    public boolean showBanner(@NonNull Context context, @NonNull ViewGroup container, @NonNull SceneInfo sceneInfo, @NonNull ResultCallback<AdInfo> listener) {
        // The listener is not stored, so banner events reach listeners only through dispatch.
        return showBanner(context, container, sceneInfo);
    }

    @Override
    public void hideBanner(@NonNull Context context, @NonNull SceneInfo sceneInfo) {
        // The scene is dropped. The cast to ViewGroup selects the template overload, which gets a
        // null container.
        hideBanner(context, (ViewGroup) null);
    }

    @Override
    public boolean showNative(@NonNull Context context, ViewGroup container, @NonNull SceneInfo sceneInfo) {
        return showNativeInternal(context, container, sceneInfo);
    }

    @Override
    public void showAd(@NonNull Context context, @NonNull SceneInfo sceneInfo) {
        // Shows a native ad with no container and ignores whether it showed.
        showNativeInternal(context, null, sceneInfo);
    }

    @Override
    public boolean showSplash(@NonNull Context context, @NonNull ViewGroup container, @NonNull SceneInfo sceneInfo) {
        return showSplashInternal(context, container, sceneInfo);
    }

    @Override
    public boolean showSplash(@NonNull Context context, @Nullable ViewGroup container, @NonNull SceneInfo sceneInfo, @NonNull ResultCallback<AdInfo> listener) {
        showCallback = listener;
        return show(listener, showSplashInternal(context, container, sceneInfo));
    }

    @Override
    public boolean hasVideo(@NonNull Context context) {
        return hasVideoInternal(context);
    }

    @Override
    public boolean hasInterstitialVideo(@NonNull Context context) {
        return hasInterstitialVideoInternal(context);
    }

    @Override
    public boolean hasInterstitial(@NonNull Context context) {
        return hasInterstitialInternal(context);
    }

    @Override
    public void handleScene(@NonNull Context context, @NonNull SceneInfo sceneInfo) {
        // Handling a scene does the same as preloading it.
        preloadInternal(context, sceneInfo);
    }

    @Override
    public void addListener(@NonNull ResultCallback<AdInfo> listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(@NonNull ResultCallback<AdInfo> listener) {
        listeners.remove(listener);
    }

    @Override
    public void setListener(@NonNull ResultCallback<AdInfo> listener) {
        this.listener = listener;
    }

    @Override
    public void loadAd(@NonNull Context context, @NonNull String type, @Nullable BoolCallback callback) {
        // The template answers synchronously, so the callback runs on the caller's thread before
        // this returns. A null callback just drops the result.
        boolean loaded = loadAd(context, type);
        if (callback != null) callback.onResult(loaded);
    }
}
