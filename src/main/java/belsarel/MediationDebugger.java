/*
 * Opens the AppLovin SDK's mediation debugger screen for the SDK instance obtained from the given
 * context.
 */
package belsarel;

import android.content.Context;

import com.applovin.sdk.AppLovinSdk;

public class MediationDebugger {


    public static void showMediationDebugger(Context context) {
        AppLovinSdk.getInstance( context ).showMediationDebugger();
    }


}
