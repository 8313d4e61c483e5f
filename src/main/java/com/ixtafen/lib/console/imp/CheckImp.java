/*
 * Returns the check lines when the console asks; the result is marked non-null.
 */
package com.ixtafen.lib.console.imp;

import androidx.annotation.NonNull;

import com.ixtafen.lib.console.info.CheckStatus;

import java.util.List;

/** A check list that the debug console shows. */
public interface CheckImp {
    @NonNull
    List<CheckStatus> onGetStatus();
}
