// Stand-in for AppLovin's SDK (MAX), which no registry here serves and which is not rebuilt: its
// mediation debugger is a plain dialog that says what it is.
package com.applovin.sdk;

import android.app.AlertDialog;
import android.content.Context;

public class AppLovinSdk {
    private final Context context;

    private AppLovinSdk(Context context) {
        this.context = context;
    }

    /**
     * Returns a new object on each call, where AppLovin returns one shared instance.
     */
    public static AppLovinSdk getInstance(Context context) {
        return new AppLovinSdk(context);
    }

    public void showMediationDebugger() {
        new AlertDialog.Builder(context).setTitle("MAX Mediation Debugger")
                .setMessage("AppLovin's mediation debugger (stand-in)").show();
    }
}
