/*
 * A row view with a title, a content line and a state icon that also carries a message string for
 * MessageHolder readers. When the view is built from XML, the title is taken from the android:text
 * attribute on its tag, and setTitle can replace it later.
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

import messages.MessageHolder;

public class StateItemLayout extends LinearLayoutCompat implements MessageHolder {
    public final TextView titleView;
    public final TextView keyView;
    public final ImageView stateIcon;
    public String msg;

    public StateItemLayout(@NonNull Context context) {
        this(context, null);
    }

    public StateItemLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StateItemLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(context, R.layout.ixtafen_console_layout_state_item_layout, this);
        titleView = findViewById(R.id.tvTitle);
        keyView = findViewById(R.id.tvKey);
        stateIcon = findViewById(R.id.ivState);
        // attrs is null when the view is created from code, so the attribute read is skipped then.
        if (attrs != null) {
            titleView.setText(attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "text"));
        }
    }

    public void setContent(String content) {
        keyView.setText(content);
    }

    /**
     * Codes 0, 1, 2 and 4 choose the empty, success, fail and warn icons. Any other code, 3
     * included, leaves the current icon unchanged.
     */
    public void setState(int state) {
        switch (state) {
            case 2:
                stateIcon.setImageResource(R.drawable.ixtafen_console_state_indicator_fail);
                break;
            case 0:
                stateIcon.setImageResource(R.drawable.ixtafen_console_state_indicator_empty);
                break;
            case 4:
                stateIcon.setImageResource(R.drawable.ixtafen_console_state_indicator_warn);
                break;
            case 1:
                stateIcon.setImageResource(R.drawable.ixtafen_console_state_indicator_success);
                break;
        }
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    @Override
    public String getMsg() {
        // Null until setMsg is called.
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
