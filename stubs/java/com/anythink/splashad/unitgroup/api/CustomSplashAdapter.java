// Stand-in for TopOn's custom splash network adapter base (see com.anythink.core.api.ATSDK): the
// members a custom network implements, and the listeners TopOn hands it.
package com.anythink.splashad.unitgroup.api;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import java.util.Map;

public abstract class CustomSplashAdapter {
    public LoadListener mLoadListener;
    public ImpressionListener mImpressionListener;

    public abstract void destory();

    public abstract String getNetworkName();

    public abstract String getNetworkPlacementId();

    public abstract String getNetworkSDKVersion();

    public abstract boolean isAdReady();

    public abstract void loadCustomNetworkAd(Context context, Map<String, Object> params, Map<String, Object> extras);

    public abstract void show(Activity activity, ViewGroup container);

    public interface LoadListener {
        void onAdCacheLoaded();

        void onAdLoadError(String code, String message);
    }

    public interface ImpressionListener {
        void onSplashAdShow();

        void onSplashAdClicked();

        void onSplashAdDismiss();
    }
}
