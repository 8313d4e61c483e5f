// Stand-in for TopOn's banner view (see com.anythink.core.api.ATSDK): a plain strip with "Banner
// ad" written on it; it reports its show each time it is put on the screen, and a tap as a click.
package com.anythink.banner.api;

import android.content.Context;
import android.widget.FrameLayout;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

import standin.AdNetwork;

public class ATBannerView extends FrameLayout {
    private String placementId;
    private ATBannerListener listener;

    public ATBannerView(Context context) {
        super(context);
        addView(AdNetwork.plainAd(context, "Banner ad", () -> listener.onBannerClicked(new ATAdInfo(placementId))),
                new LayoutParams(-1, (int) (context.getResources().getDisplayMetrics().widthPixels / 6.4f)));
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void setBannerAdListener(ATBannerListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        AdNetwork.post(() -> {
            if (AdNetwork.fills("TopOn", placementId, "b\\w+")) listener.onBannerLoaded();
            else listener.onBannerFailed(new AdError("no fill for " + placementId));
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // This is reported even when no ad has loaded or the load failed, whereas TopOn reports a
        // show only for an ad that is displayed.
        listener.onBannerShow(new ATAdInfo(placementId));
    }
}
