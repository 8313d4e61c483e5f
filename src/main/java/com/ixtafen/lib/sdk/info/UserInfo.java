/*
 * Holds the user's uuid in a public field that JSON mapping reads and writes directly.
 */
package com.ixtafen.lib.sdk.info;

/**
 * The user's identity on this device, kept as JSON by UserInfoManager.
 */
public class UserInfo {
    public String uuid;
}
