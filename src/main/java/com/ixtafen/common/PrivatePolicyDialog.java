/*
 * Builds the policy SDK's consent dialog, picks its mode from the region, forwards its accept and
 * reject answers to the caller's Callback, and shows it.
 */
package com.ixtafen.common;

import android.app.Activity;

import com.ixtafen.policy.EwPolicySDK;

import policy.callback.ConsentListener;
import region.RegionHelper;

/**
 * The privacy consent dialog for callers that want only its answer: the policy SDK's dialog in
 * this region's mode.
 */
public final class PrivatePolicyDialog {
    private PrivatePolicyDialog() {
    }

    /** The answer; the caller overrides what it needs. */
    public interface Callback {
        default void onAccept() {
        }

        default void onReject() {
        }
    }

    public static void show(Activity activity, Callback callback, boolean withCheckbox) {
        // Mode 1 is chosen inside China and 2 everywhere else.
        com.ixtafen.policy.dialog.PrivatePolicyDialog.Builder builder = EwPolicySDK.createPrivatePolicyDialog(activity)
                .setMode(RegionHelper.isInChina() ? 1 : 2)
                .setListener(new ConsentListener() {
                    @Override
                    public void onAccept() {
                        // The caller's callback is read when the answer comes, so it must stay
                        // usable until the dialog is answered.
                        callback.onAccept();
                    }

                    @Override
                    public void onReject() {
                        callback.onReject();
                    }
                });
        // The checkbox goes on the builder before show, so the dialog is built with it; without
        // the flag it has none.
        if (withCheckbox) builder.withCheckbox();
        builder.show();
    }
}
