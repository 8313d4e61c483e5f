/*
 * A labelled switch that mirrors a SwitchCallback. setSwitchCallback reads the current value
 * through onGet and then reports every later toggle to onChange. The label can come from
 * android:text in XML or from setName.
 */
package com.ixtafen.lib.ui.console.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.SwitchCompat;

import com.ixtafen.lib.console.imp.SwitchCallback;
import com.ixtafen.lib.ui.console.R;

public class SwitchLayout extends LinearLayoutCompat {

    public final TextView nameView;
    public final SwitchCompat switchView;

    public SwitchLayout(@NonNull Context context) {
        this(context, null);
    }

    public SwitchLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(context, R.layout.ixtafen_console_switch_layout, this);
        nameView = findViewById(R.id.tvName);
        switchView = findViewById(R.id.switchCompat);
        if (attrs != null) {
            nameView.setText(attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "text"));
        }

    }

    public void setName(String name) {
        nameView.setText(name);
    }

    public void setSwitchCallback(SwitchCallback switchCallback) {
        // The checked state is set before this call attaches its listener, so the initial sync is
        // not echoed to the new callback. On a second call, a listener attached earlier still
        // receives it if the value differs.
        switchView.setChecked(switchCallback.onGet());
        switchView.setOnCheckedChangeListener((button, checked) -> {
            onSwitchChanged(switchCallback, button, checked);
        });
    }

    public static void onSwitchChanged(SwitchCallback switchCallback, CompoundButton button, boolean checked) {
        // Only the new checked value is passed on; the button itself is not forwarded.
        switchCallback.onChange(checked);
    }
}
