/*
 * Returns the uuid from UserInfoManager, initializing user info with the context only while the
 * uuid is still null; later calls reuse it.
 */
package com.ixtafen.android.telemetry;

import android.content.Context;

import policy.consent.UserInfoManager;

/** This install's id, as the SDK's user info keeps it. */
public final class DeviceIdentifier {
    public final String id;

    private DeviceIdentifier(String id) {
        this.id = id;
    }

    public static DeviceIdentifier getIdentifier(Context context) {
        if (UserInfoManager.userInfo.uuid == null) UserInfoManager.initUserInfo(context);
        return new DeviceIdentifier(UserInfoManager.userInfo.uuid);
    }
}
