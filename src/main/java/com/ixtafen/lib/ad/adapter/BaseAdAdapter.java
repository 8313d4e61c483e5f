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
    @Nullable
    private ResultCallback<AdInfo> listener;
    private final List<ResultCallback<AdInfo>> listeners = new CopyOnWriteArrayList<>();
    @Nullable
    private ResultCallback<AdInfo> showCallback;

    public abstract boolean showInterstitial(@NonNull Context context, @NonNull SceneInfo sceneInfo);

    public abstract boolean showReward(@NonNull Context context, @NonNull SceneInfo sceneInfo);

    public abstract void hideBanner(@NonNull Context context, @Nullable ViewGroup container);

    public abstract boolean loadAd(@NonNull Context context, @NonNull String adType);

    public abstract boolean isEnabledInternal(@NonNull Context context);

    public abstract boolean isReadyInternal(@NonNull Context context);

    public abstract boolean isLoadedInternal(@NonNull Context context);

    public abstract boolean isInterstitialReadyInternal(@NonNull Context context);

    public abstract boolean isRewardReadyInternal(@NonNull Context context);

    public abstract void preloadInternal(@NonNull Context context, @NonNull SceneInfo sceneInfo);

    public abstract boolean showNativeInternal(@NonNull Context context, @Nullable ViewGroup container, @NonNull SceneInfo sceneInfo);

    public abstract boolean showSplashInternal(@NonNull Context context, @Nullable ViewGroup container, @NonNull SceneInfo sceneInfo);

    @NonNull
    public abstract AdInfo getAdInfo();

    /** An ad event, to the set listener and every added one. */
    protected void dispatch(Event event) {
        ResultCallback<AdInfo> set = listener;
        if (set != null) event.to(set);
        for (ResultCallback<AdInfo> added : listeners) event.to(added);
    }

    /** The end of the show under way: its callback hears it once. */
    protected void closeShow(@NonNull AdInfo info, boolean completed) {
        ResultCallback<AdInfo> callback = showCallback;
        showCallback = null;
        if (callback != null) callback.onAdClose(info, completed);
    }

    protected interface Event {
        void to(ResultCallback<AdInfo> callback);
    }

    private boolean show(@Nullable ResultCallback<AdInfo> callback, boolean shown) {
        if (!shown && showCallback == callback) showCallback = null;
        return shown;
    }

    @Override
    public boolean isConfigured() {
        return true;
    }

    @Override
    public void preload(@NonNull Context context, @NonNull SceneInfo sceneInfo) {
        preloadInternal(context, sceneInfo);
    }

    @Override
    public boolean showInterstitial(@NonNull Context context, @NonNull SceneInfo sceneInfo, @NonNull ResultCallback<AdInfo> listener) {
        showCallback = listener;
        return show(listener, showInterstitial(context, sceneInfo));
    }

    @Override
    public boolean isInterstitialReady(@NonNull Context context) {
        return isInterstitialReadyInternal(context);
    }

    @Override
    public boolean showReward(@NonNull Context context, @NonNull SceneInfo sceneInfo, @NonNull ResultCallback<AdInfo> listener) {
        showCallback = listener;
        return show(listener, showReward(context, sceneInfo));
    }

    @Override
    public boolean isRewardReady(@NonNull Context context) {
        return isRewardReadyInternal(context);
    }

    @Override
    public boolean showBanner(@NonNull Context context, @NonNull ViewGroup container, @NonNull SceneInfo sceneInfo, @NonNull ResultCallback<AdInfo> listener) {
        return showBanner(context, container, sceneInfo);
    }

    @Override
    public void hideBanner(@NonNull Context context, @NonNull SceneInfo sceneInfo) {
        hideBanner(context, (ViewGroup) null);
    }

    @Override
    public boolean showNative(@NonNull Context context, ViewGroup container, @NonNull SceneInfo sceneInfo) {
        return showNativeInternal(context, container, sceneInfo);
    }

    @Override
    public void showAd(@NonNull Context context, @NonNull SceneInfo sceneInfo) {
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
    public boolean isEnabled(@NonNull Context context) {
        return isEnabledInternal(context);
    }

    @Override
    public boolean isLoaded(@NonNull Context context) {
        return isLoadedInternal(context);
    }

    @Override
    public boolean isReady(@NonNull Context context) {
        return isReadyInternal(context);
    }

    @Override
    public void handleScene(@NonNull Context context, @NonNull SceneInfo sceneInfo) {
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
        boolean loaded = loadAd(context, type);
        if (callback != null) callback.onResult(loaded);
    }
}
