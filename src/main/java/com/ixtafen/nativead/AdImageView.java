/*
 * Image view for an ad that reports a show when it is attached to a window. onAttachedToWindow
 * sends the show through AdManager.trackAdShow and calls the callback, then clears canPrompt until
 * onDetachedFromWindow sets it again. lastShowTime also suppresses repeats within one second.
 * Nothing is reported unless a callback was set beforehand.
 */
package com.ixtafen.nativead;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class AdImageView extends AppCompatImageView {

    public boolean detached = true;
    public boolean canPrompt = true;
    public long lastShowTime;
    public AdConfig.ConfigAdItem promptApp;
    public AdPromptCallback callback;

    public void setPromptApp(AdConfig.ConfigAdItem promptApp) {
        this.promptApp = promptApp;
    }

    public void setCallback(AdPromptCallback callback) {
        this.callback = callback;
    }

    public AdImageView(Context context) {
        super(context);
    }

    public AdImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Report the show once per attach, at most once per second
        if (canPrompt && callback != null && SystemClock.elapsedRealtime() - lastShowTime > 1000) {
            canPrompt = false;
            lastShowTime = SystemClock.elapsedRealtime();
            AdManager.trackAdShow(promptApp);
            callback.onPrompt(promptApp);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        detached = true;
        canPrompt = true;
    }

    public interface AdPromptCallback {
        void onPrompt(AdConfig.ConfigAdItem item);
    }
}
