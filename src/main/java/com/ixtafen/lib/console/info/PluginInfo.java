/*
 * An immutable record of a console plugin; activityClass is the screen class registered for it,
 * and iconId is a drawable resource id.
 */
package com.ixtafen.lib.console.info;

/** A screen that a module adds to the console. */
public final class PluginInfo {
    public final String name;
    public final int iconId;
    public final Class<?> activityClass;

    public PluginInfo(String name, int iconId, Class<?> activityClass) {
        this.name = name;
        this.iconId = iconId;
        this.activityClass = activityClass;
    }
}
