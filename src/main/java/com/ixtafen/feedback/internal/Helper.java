/*
 * Gathers static helpers shared by the feedback pages and holds no state. Page changes go through
 * two steps. inflatePage builds a page detached from its container, then switchPage swaps it in
 * and refreshes it, so the page redraws from current data.
 */
package com.ixtafen.feedback.internal;

import android.content.Context;
import android.content.res.Configuration;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import androidx.annotation.AttrRes;
import androidx.annotation.LayoutRes;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import feedback.ui2.FeedbackManager;
import feedback.ui2.FeedbackPage;

/** The feedback screens' small helpers: sizes, colours, folders and page switching. */
public final class Helper {
    private Helper() {
    }

    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static int dpToPx(Context context, float dp) {
        // Rounds to the nearest pixel. For example, 10 dp at density 2.75 gives 27.5 + 0.5, so 28
        // px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getDisplayWidth(Window window) {
        return window.getContext().getResources().getDisplayMetrics().widthPixels;
    }

    /** The keys of the feedback types loaded so far. */
    public static List<String> getAvailableTypes(Context context) {
        List<String> keys = new ArrayList<>();
        for (FeedbackType type : FeedbackManager.getInstance().getTypes()) keys.add(type.getKey());
        return keys;
    }

    public static File getFeedbackDir(Context context) {
        File dir = new File(context.getFilesDir(), "feedback");
        // Creates the folder and any parents the first time. An existing folder is left as it is.
        dir.mkdirs();
        return dir;
    }

    public static <K, V> Map<K, V> newMap(int capacity) {
        return new HashMap<>(capacity);
    }

    @SuppressWarnings("unchecked")
    public static <T extends FeedbackPage<?>> T inflatePage(LayoutInflater inflater, FrameLayout container, @LayoutRes int layout, boolean fromStart) {
        // Passing false gives the page the container's layout params without adding it, and
        // switchPage adds it later. The cast is unchecked, so a layout whose root is another type
        // fails where the caller assigns the result.
        return (T) inflater.inflate(layout, container, false);
    }

    /** Puts next in the container in place of prev. */
    public static void switchPage(FeedbackPage<?> prev, FeedbackPage<?> next, FrameLayout container) {
        // A null prev means this is the first page shown.
        if (prev != null) container.removeView(prev.self());
        container.addView(next.self());
        // Runs after addView, so the page is already attached when it rebuilds its content.
        next.refresh();
    }

    public static int resolveColor(Context context, @AttrRes int attr, int fallback) {
        TypedValue value = new TypedValue();
        // With resolveRefs true, a reference is followed to its final value. An attribute the
        // theme lacks returns fallback.
        return context.getTheme().resolveAttribute(attr, value, true) ? value.data : fallback;
    }

    public static void hideKeyboard(View view) {
        InputMethodManager manager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flag 0 hides the keyboard unconditionally. A missing input service is skipped.
        if (manager != null) manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
