package com.ixtafen.lib.ui.console.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.ixtafen.lib.ui.console.R;

import messages.MessageHolder;

/**
 * A single text tag whose background shows a state, carrying a message string for MessageHolder
 * readers. When the view is built from XML, its text comes from the android:text attribute on its
 * tag.
 */
public class StateTagLayout extends LinearLayoutCompat implements MessageHolder {
    public final TextView tagView;
    public String msg;

    public StateTagLayout(@NonNull Context context) {
        this(context, null);
    }

    public StateTagLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StateTagLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(context, R.layout.ixtafen_console_layout_state_tag_layout, this);
        tagView = findViewById(R.id.tvTag);
        if (attrs != null) {
            tagView.setText(attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "text"));
        }
    }

    public void setText(String text) {
        tagView.setText(text);
    }

    /**
     * Codes 1 to 4 choose the success, fail, empty and warn backgrounds. 0 and any other code
     * leave the background as it was, unlike StateItemLayout, where 0 means empty and 3 is
     * ignored.
     */
    public void setState(int state) {
        switch (state) {
            case 2:
                tagView.setBackgroundResource(R.drawable.ixtafen_console_state_tag_fail);
                break;
            case 3:
                tagView.setBackgroundResource(R.drawable.ixtafen_console_state_tag_empty);
                break;
            case 4:
                tagView.setBackgroundResource(R.drawable.ixtafen_console_state_tag_warn);
                break;
            case 1:
                tagView.setBackgroundResource(R.drawable.ixtafen_console_state_tag_success);
                break;
        }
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
