/*
 * Java interface for the game-facing side, extending OnlineParamProvider. Its callbacks use
 * Kotlin's Function0 and Function2, so Java code calls them with invoke(), and Java lambdas passed
 * in must return Unit.INSTANCE. Only exit has a default body; every other method is left to the
 * implementation.
 */
package com.ixtafen.sdkx;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * The SDK's game-facing services: launch flow, policy pages and dialogs, tracking, channel,
 * online params and exit. (Java, so that Kotlin callers can read getChannel() as .channel.)
 */
public interface SdkXComponent extends app.online.config.OnlineParamProvider {
    boolean isGameTime();

    void showPrivatePolicy(Activity activity);

    void showTerms(Activity activity);

    /** The callback gets (completed, isMajor). */
    void showRealNameAuthDialog(Activity activity, Function2<Boolean, Boolean, Unit> callback);

    void showSchoolAgeDialog(Activity activity, int ageType, Function0<Unit> onDismiss);

    void launchFlow(AppCompatActivity activity, List<LaunchAction> steps, Function2<LaunchAction, Boolean, Unit> callback);

    void trackEvent(EventEndPoint endPoint, String key, Map<String, Object> params);

    void setUserProperty(EventEndPoint endPoint, String key, Object value);

    boolean checkNetworkAvailable(Activity activity);

    boolean checkGameTime(Context context, Function0<Unit> onExit);

    String getChannel();

    /** Asks whether to leave the game; onExit runs once the player confirms. */
    default void exit(Activity activity, Function0<Unit> onExit) {
        // The cancel button has no listener, so it only closes the dialog. onExit runs only from
        // the exit button. The dialog stays cancelable, so back closes it without calling onExit.
        new AlertDialog.Builder(activity)
                .setMessage("确定要退出游戏吗？")
                .setNegativeButton("取消", null)
                .setPositiveButton("退出", (dialog, which) -> onExit.invoke())
                .show();
    }
}
