/*
 * Points the native ads' params at the OfflineParams singleton.
 */
package common;

/** The native ads' defaults until the app sets its own. */
public final class Defaults {
    public static final OnlineParams ONLINE_PARAMS = OfflineParams.INSTANCE;

    private Defaults() {
    }
}
