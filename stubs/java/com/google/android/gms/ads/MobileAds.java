// Stand-in for Google Mobile Ads, which no registry here serves and which is not rebuilt: its ad
// inspector is a plain dialog that says what it is, and its close is reported without an error.
package com.google.android.gms.ads;

import android.app.AlertDialog;
import android.content.Context;

public class MobileAds {
    private MobileAds() {
    }

    public static void openAdInspector(Context context, OnAdInspectorClosedListener listener) {
        new AlertDialog.Builder(context).setTitle("Ad Inspector").setMessage("Google Mobile Ads' ad inspector (stand-in)")
                .setOnDismissListener(dialog -> listener.onAdInspectorClosed(null)).show();
    }
}
