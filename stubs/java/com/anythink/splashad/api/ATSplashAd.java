// Stand-in for TopOn's splash (see com.anythink.core.api.ATSDK): a plain ad in the given container
// that closes after 3 s or when tapped. When the system property "standin.topon_splash_adapter"
// holds "<class>,<appid>,<unitid>", the placement is served by that custom network adapter, as
// TopOn does when its dashboard names one.
package com.anythink.splashad.api;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.splashad.unitgroup.api.CustomSplashAdapter;

import java.util.HashMap;
import java.util.Map;

import standin.AdNetwork;

public class ATSplashAd {
    private final Context context;
    private final String placementId;
    private final ATSplashAdListener listener;
    private boolean ready;
    private CustomSplashAdapter custom;

    public ATSplashAd(Context context, String placementId, ATSplashAdListener listener) {
        this.context = context;
        this.placementId = placementId;
        this.listener = listener;
    }

    public void loadAd() {
        String[] customNetwork = System.getProperty("standin.topon_splash_adapter", "").split(",");
        if (customNetwork.length == 3) {
            loadCustom(customNetwork);
            return;
        }
        AdNetwork.post(() -> {
            ready = AdNetwork.fills("TopOn", placementId, "b\\w+");
            // isTimeout is always false here and onAdLoadTimeout is never called, unlike TopOn,
            // which tells of a load that outlasts its timeout.
            if (ready) listener.onAdLoaded(false);
            else listener.onNoAdError(new AdError("no fill for " + placementId));
        });
    }

    private void loadCustom(String[] network) {
        try {
            custom = (CustomSplashAdapter) Class.forName(network[0]).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            listener.onNoAdError(new AdError("no adapter " + network[0]));
            return;
        }
        ATAdInfo info = new ATAdInfo(placementId);
        custom.mLoadListener = new CustomSplashAdapter.LoadListener() {
            @Override
            public void onAdCacheLoaded() {
                listener.onAdLoaded(false);
            }

            @Override
            public void onAdLoadError(String code, String message) {
                listener.onNoAdError(new AdError(code + " " + message));
            }
        };
        custom.mImpressionListener = new CustomSplashAdapter.ImpressionListener() {
            @Override
            public void onSplashAdShow() {
                listener.onAdShow(info);
            }

            @Override
            public void onSplashAdClicked() {
                listener.onAdClick(info);
            }

            @Override
            public void onSplashAdDismiss() {
                listener.onAdDismiss(info, null);
            }
        };
        Map<String, Object> params = new HashMap<>();
        params.put("appid", network[1]);
        params.put("unitid", network[2]);
        Log.i("TopOn", "load splash " + placementId + " through " + custom.getNetworkName());
        custom.loadCustomNetworkAd(context, params, new HashMap<>());
    }

    public boolean isAdReady() {
        return custom != null ? custom.isAdReady() : ready;
    }

    public void show(Activity activity, ViewGroup container) {
        if (custom != null) {
            custom.show(activity, container);
            return;
        }
        if (!ready) return;
        ready = false;
        ATAdInfo info = new ATAdInfo(placementId);
        View[] ad = new View[1];
        Runnable close = () -> {
            if (ad[0].getParent() == null) return;
            container.removeView(ad[0]);
            Log.i("TopOn", "close splash " + placementId);
            listener.onAdDismiss(info, new ATSplashAdExtraInfo());
        };
        ad[0] = AdNetwork.plainAd(activity, "Splash ad", close);
        container.addView(ad[0], new ViewGroup.LayoutParams(-1, -1));
        Log.i("TopOn", "show splash " + placementId);
        AdNetwork.post(() -> listener.onAdShow(info));
        AdNetwork.postDelayed(close, 3000);
    }
}
