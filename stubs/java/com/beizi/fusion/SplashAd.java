// Stand-in for the Beizi splash (see BeiZis): a slot of digits fills (standin.AdNetwork); shown,
// it is a plain ad in the container that closes after 3 s or when tapped.
package com.beizi.fusion;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import standin.AdNetwork;

public class SplashAd {
    private final Context context;
    private final String slotId;
    private final AdListener listener;

    public SplashAd(Context context, View skipView, String slotId, AdListener listener, long timeout) {
        this.context = context;
        this.slotId = slotId;
        this.listener = listener;
    }

    public void loadAd(int width, int height) {
        AdNetwork.post(() -> {
            if (AdNetwork.fills("Beizi", slotId, "\\d+")) listener.onAdLoaded();
            else listener.onAdFailedToLoad(-1);
        });
    }

    public void show(ViewGroup container) {
        View[] ad = new View[1];
        Runnable close = () -> {
            if (ad[0].getParent() == null) return;
            container.removeView(ad[0]);
            Log.i("Beizi", "close splash " + slotId);
            listener.onAdClosed();
        };
        ad[0] = AdNetwork.plainAd(context, "Beizi splash ad", close);
        container.addView(ad[0], new ViewGroup.LayoutParams(-1, -1));
        Log.i("Beizi", "show splash " + slotId);
        listener.onAdShown();
        AdNetwork.postDelayed(close, 3000);
    }

    public void cancel(Context context) {
        Log.i("Beizi", "cancel " + slotId);
    }
}
