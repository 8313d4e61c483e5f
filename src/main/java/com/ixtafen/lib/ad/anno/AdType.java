package com.ixtafen.lib.ad.anno;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** The ad types the facade takes by name. */
@Retention(RetentionPolicy.SOURCE)
@StringDef({"interstitial", "interstitial_video", "video", "banner", "splash", "native"})
public @interface AdType {
}
