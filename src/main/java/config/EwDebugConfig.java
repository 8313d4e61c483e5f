/*
 * Holds one process-wide switch, analyticsSwitch, which is a single shared Setting. Its flag is
 * volatile, so a change made on one thread is seen by readers on other threads.
 */
package config;

/**
 * The event SDK's debug switches.
 */
public final class EwDebugConfig {
    /** While on, the event SDK writes each event it sends to the log (tag MimeZoLog-Event). */
    public static final Setting analyticsSwitch = new Setting();

    private EwDebugConfig() {
    }

    public static final class Setting {
        private volatile boolean enabled;

        public boolean isEnabled() {
            return enabled;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }
    }
}
