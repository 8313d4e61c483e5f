/*
 * A singleton OnlineParams with no source behind it.
 */
package common;

/** The params of a device with no online source: every key is empty. */
public final class OfflineParams implements OnlineParams {
    public static final OfflineParams INSTANCE = new OfflineParams();

    private OfflineParams() {
    }

    @Override
    public String getOnlineParam(String key) {
        // The same empty string for every key, known or not.
        return "";
    }

    public static boolean isOffline() {
        // Always true; there is no online state to check.
        return true;
    }
}
