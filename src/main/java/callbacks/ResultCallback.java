/*
 * A generic listener whose type parameter is the ad data passed to each call. Every data argument
 * is marked non-null; only the load-failure message may be null. A reward has its own shown call,
 * and the close call says whether the ad ran to its end.
 */
package callbacks;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Listener of one ad's life: load, show, click, revenue, reward and close. Every method has an
 * empty default, so a listener overrides only what it needs.
 */
public interface ResultCallback<T> {
    default void onAdLoadStart(@NonNull T data) {
    }

    default void onAdLoad(@NonNull T data) {
    }

    default void onAdLoadFail(@NonNull T data, @Nullable String msg) {
    }

    default void onAdShow(@NonNull T data) {
    }

    default void onAdClick(@NonNull T data) {
    }

    default void onAdRevenuePaid(@NonNull T data) {
    }

    default void onRewardShown(@NonNull T data) {
    }

    /**
     * completed is true when the ad ran to its end (for a rewarded video: the reward was earned).
     */
    default void onAdClose(@NonNull T data, boolean completed) {
    }
}
