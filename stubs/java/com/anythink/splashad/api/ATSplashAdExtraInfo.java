// Stand-in for TopOn's splash extra info (see com.anythink.core.api.ATSDK): the stand-in has no
// "splash eye" follow-up ad.
package com.anythink.splashad.api;

public class ATSplashAdExtraInfo {
    public ATSplashEyeAd getAtSplashEyeAd() {
        return null;
    }

    /** The small ad a splash can leave behind. */
    public interface ATSplashEyeAd {
        void destroy();
    }
}
