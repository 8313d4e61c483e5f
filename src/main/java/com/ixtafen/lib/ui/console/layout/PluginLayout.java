/*
 * A clickable tile with a name and an icon that opens an activity. setClass stores the target
 * class, and any tap on the tile starts that class with the context the view was built with. The
 * click handler reads targetClass only when tapped, so setClass has to be called before the first
 * tap.
 */
package com.ixtafen.lib.ui.console.layout;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.ixtafen.lib.ui.console.R;

public class PluginLayout extends LinearLayoutCompat {
    public final TextView nameView;
    public final ImageView iconView;
    public Class<?> targetClass;

    public PluginLayout(@NonNull Context context) {
        this(context, null);
    }

    public PluginLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PluginLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(context, R.layout.ixtafen_console_plugin_layout, this);
        nameView = findViewById(R.id.tvName);
        iconView = findViewById(R.id.ivIcon);
        setOnClickListener((view) -> {
            launchTarget(context, view);
        });
    }

    private void launchTarget(Context context, View view) {
        context.startActivity(new Intent(context, targetClass));
    }

    public void setClass(Class<?> targetClass) {
        this.targetClass = targetClass;
    }

    public void setIcon(@DrawableRes int drawable) {
        // 0 is not a valid resource id, so passing it leaves the icon from the layout in place.
        if (drawable != 0) {
            iconView.setImageResource(drawable);
        }
    }

    public void setName(String name) {
        nameView.setText(name);
    }
}
