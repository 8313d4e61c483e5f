// Stand-in for TopOn's rewarded video (see com.anythink.core.api.ATSDK): a plain full-screen ad
// that plays 5 s and then rewards and closes; tapped earlier, it closes with no reward.
package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.core.api.FullScreenAd;

public class ATRewardVideoAd extends FullScreenAd {
    private ATRewardVideoListener listener;

    public ATRewardVideoAd(Context context, String placementId) {
        super(placementId);
    }

    public void setAdListener(ATRewardVideoListener listener) {
        this.listener = listener;
    }

    public void show(Activity activity) {
        show(activity, "Rewarded video ad", 5000);
    }

    @Override
    protected void onLoaded(boolean filled) {
        if (filled) listener.onRewardedVideoAdLoaded();
        else listener.onRewardedVideoAdFailed(new AdError("no fill for " + placementId));
    }

    @Override
    protected void onShown(ATAdInfo info) {
        listener.onRewardedVideoAdPlayStart(info);
    }

    @Override
    protected void onClosed(ATAdInfo info, boolean completed) {
        if (completed) {
            listener.onRewardedVideoAdPlayEnd(info);
            listener.onReward(info);
        }
        listener.onRewardedVideoAdClosed(info);
    }
}
