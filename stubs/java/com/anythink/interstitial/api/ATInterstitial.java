// Stand-in for TopOn's interstitial (see com.anythink.core.api.ATSDK): a plain full-screen ad
// that closes after 3 s or when tapped.
package com.anythink.interstitial.api;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.core.api.FullScreenAd;

public class ATInterstitial extends FullScreenAd {
    private ATInterstitialListener listener;

    public ATInterstitial(Context context, String placementId) {
        super(placementId);
    }

    public void setAdListener(ATInterstitialListener listener) {
        this.listener = listener;
    }

    public void show(Activity activity) {
        show(activity, "Interstitial ad", 3000);
    }

    @Override
    protected void onLoaded(boolean filled) {
        if (filled) listener.onInterstitialAdLoaded();
        else listener.onInterstitialAdLoadFail(new AdError("no fill for " + placementId));
    }

    @Override
    protected void onShown(ATAdInfo info) {
        listener.onInterstitialAdShow(info);
    }

    /**
     * Only the close is reported. A tap here ends the ad early, whereas TopOn reports a tap
     * through onInterstitialAdClicked.
     */
    @Override
    protected void onClosed(ATAdInfo info, boolean completed) {
        listener.onInterstitialAdClose(info);
    }
}
