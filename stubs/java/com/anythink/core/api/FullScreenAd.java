// Part of the TopOn stand-in (see ATSDK): what its interstitial and rewarded video share. A load
// fills or not (standin.AdNetwork); a show covers the activity with a plain ad that closes after
// its duration, or earlier when tapped, which for a video means no reward.
package com.anythink.core.api;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import standin.AdNetwork;

public abstract class FullScreenAd {
    protected final String placementId;
    private boolean loading;
    private boolean ready;

    protected FullScreenAd(String placementId) {
        this.placementId = placementId;
    }

    protected abstract void onLoaded(boolean filled);

    protected abstract void onShown(ATAdInfo info);

    /** completed: the ad ran its whole duration. */
    protected abstract void onClosed(ATAdInfo info, boolean completed);

    public void load() {
        loading = true;
        AdNetwork.post(() -> {
            loading = false;
            ready = AdNetwork.fills("TopOn", placementId, "b\\w+");
            onLoaded(ready);
        });
    }

    public boolean isAdReady() {
        return ready;
    }

    public ATAdStatusInfo checkAdStatus() {
        return new ATAdStatusInfo(loading);
    }

    public void show(Activity activity, String kind, long duration) {
        if (!ready || activity == null) return;
        ready = false;
        ATAdInfo info = new ATAdInfo(placementId);
        View[] ad = new View[1];
        Runnable[] end = new Runnable[1];
        Runnable close = () -> {
            AdNetwork.cancel(end[0]);
            ((ViewGroup) ad[0].getParent()).removeView(ad[0]);
            Log.i("TopOn", "close " + kind + " " + placementId);
        };
        end[0] = () -> {
            close.run();
            onClosed(info, true);
        };
        ad[0] = AdNetwork.plainAd(activity, kind, () -> {
            close.run();
            onClosed(info, false);
        });
        activity.addContentView(ad[0], new ViewGroup.LayoutParams(-1, -1));
        Log.i("TopOn", "show " + kind + " " + placementId);
        AdNetwork.post(() -> onShown(info));
        AdNetwork.postDelayed(end[0], duration);
    }
}
