// Stand-in for TopOn's shown-ad info (see ATSDK): the stand-in's own network (TopOnAdx, 66),
// the placement, and an eCPM of 0 in USD.
package com.anythink.core.api;

public class ATAdInfo {
    private final String placementId;

    public ATAdInfo(String placementId) {
        this.placementId = placementId;
    }

    public int getNetworkFirmId() {
        return 66;
    }

    public String getNetworkPlacementId() {
        return placementId;
    }

    public double getEcpm() {
        return 0;
    }

    public String getCurrency() {
        return "USD";
    }
}
