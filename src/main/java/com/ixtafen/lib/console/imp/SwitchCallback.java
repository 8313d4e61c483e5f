/*
 * onGet reports the current state, and onChange receives the requested new one.
 */
package com.ixtafen.lib.console.imp;

/** A switch that the debug console shows: its state, and what a flip does. */
public interface SwitchCallback {
    boolean onGet();

    void onChange(boolean state);
}
