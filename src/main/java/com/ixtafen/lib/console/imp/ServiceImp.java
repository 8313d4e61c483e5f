/*
 * Returns a non-null status each time the console asks for this service.
 */
package com.ixtafen.lib.console.imp;

import androidx.annotation.NonNull;

import com.ixtafen.lib.console.info.ServiceStatus;

/** A service that the debug console shows with its status. */
public interface ServiceImp {
    @NonNull
    ServiceStatus onGetStatus();
}
