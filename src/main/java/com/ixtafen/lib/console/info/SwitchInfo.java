/*
 * An immutable pairing of a switch's display name with the callback that reads and changes its
 * state.
 */
package com.ixtafen.lib.console.info;

import com.ixtafen.lib.console.imp.SwitchCallback;

/** A switch that a module adds to the console. */
public final class SwitchInfo {
    public final String name;
    public final SwitchCallback callback;

    public SwitchInfo(String name, SwitchCallback callback) {
        this.name = name;
        this.callback = callback;
    }
}
