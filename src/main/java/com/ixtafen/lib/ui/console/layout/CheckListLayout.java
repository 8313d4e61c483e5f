/*
 * A compound row view that inflates its own layout into itself and exposes a title, an event name
 * and a three-way state icon. The two shorter constructors chain into the three-argument one, so
 * the inflate and the view lookups run however the view is created.
 */
package com.ixtafen.lib.ui.console.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.ixtafen.lib.ui.console.R;

public class CheckListLayout extends LinearLayoutCompat {

    public final TextView titleView;
    public final TextView eventNameView;
    public final ImageView stateView;

    public CheckListLayout(@NonNull Context context) {
        this(context, null);
    }

    public CheckListLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CheckListLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(context, R.layout.ixtafen_console_check_list_item_layout, this);
        titleView = findViewById(R.id.tvTitle);
        eventNameView = findViewById(R.id.tvEventName);
        stateView = findViewById(R.id.ivState);
    }

    public void setEventName(String eventName) {
        eventNameView.setText(eventName);
    }

    /**
     * 0 shows the empty indicator and 1 the success indicator. Any other value, including
     * negatives or values above 1, shows the fail indicator. The drawable is set as the
     * background, not as the image.
     */
    public void setState(int state) {
        if (state == 0) {
            stateView.setBackgroundResource(R.drawable.ixtafen_console_state_indicator_empty);
        } else if (state == 1) {
            stateView.setBackgroundResource(R.drawable.ixtafen_console_state_indicator_success);
        } else {
            stateView.setBackgroundResource(R.drawable.ixtafen_console_state_indicator_fail);
        }
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }
}
