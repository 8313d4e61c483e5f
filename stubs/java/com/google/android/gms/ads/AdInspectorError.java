// Stand-in for Google Mobile Ads (see MobileAds): why the ad inspector closed; the stand-in's
// inspector closes without one.
package com.google.android.gms.ads;

/**
 * It has no code or message, unlike the library's, which extends AdError.
 */
public class AdInspectorError {
}
