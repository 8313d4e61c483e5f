/*
 * Implements all four AnimatorListener callbacks as no-ops, so a subclass overrides only what it
 * needs, such as onAnimationEnd alone; abstract with no abstract methods, it is only instantiated
 * as a subclass, e.g. an anonymous one.
 */
package com.cyvanix.framework.listener;

import android.animation.Animator;

import androidx.annotation.NonNull;

/**
 * An animator listener that does nothing until a method is overridden.
 */
public abstract class TJAnimatorListener implements Animator.AnimatorListener {
    @Override
    public void onAnimationStart(@NonNull Animator animation) {
    }

    @Override
    public void onAnimationEnd(@NonNull Animator animation) {
    }

    @Override
    public void onAnimationCancel(@NonNull Animator animation) {
    }

    @Override
    public void onAnimationRepeat(@NonNull Animator animation) {
    }
}
