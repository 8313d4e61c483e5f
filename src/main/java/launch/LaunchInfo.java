/*
 * Records each launch in KeyValueStore and returns an immutable snapshot. load must run once per
 * launch, since it is what counts active days and stores the first launch. getInstallDays is the
 * only value computed again at each call.
 */
package launch;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.Date;

import util.KeyValueStore;
import util.date.DateUtil;

/**
 * The app's launch history: the first launch (time, version, channel), this launch, and the days
 * on which it was launched.
 */
public final class LaunchInfo {
    private final long firstLaunchTime;
    private final String firstVersion;
    private final String currentVersion;
    private final String firstChannel;
    private final String currentChannel;
    private final int activeDays;
    private final boolean firstLaunch;

    private LaunchInfo(long firstLaunchTime, String firstVersion, String currentVersion, String firstChannel,
                       String currentChannel, int activeDays, boolean firstLaunch) {
        this.firstLaunchTime = firstLaunchTime;
        this.firstVersion = firstVersion;
        this.currentVersion = currentVersion;
        this.firstChannel = firstChannel;
        this.currentChannel = currentChannel;
        this.activeDays = activeDays;
        this.firstLaunch = firstLaunch;
    }

    /** Records this launch and reads the history back. */
    public static LaunchInfo load(Context context, String channel) {
        long now = System.currentTimeMillis();
        String version = versionOf(context);
        // A stored first time of 0, the default for a missing key, marks the first launch.
        boolean first = KeyValueStore.getLong("launch_first_time", 0L) == 0L;
        if (first) {
            // Written only on the first launch, so later versions and channels never change the
            // first-launch values.
            KeyValueStore.putLong("launch_first_time", now);
            KeyValueStore.putString("launch_first_version", version);
            KeyValueStore.putString("launch_first_channel", channel);
        }
        // Days are compared as DateUtil date strings, not as elapsed hours.
        String today = DateUtil.getDateString(new Date(now));
        int activeDays = KeyValueStore.getInt("launch_active_days", 0);
        // Counts once per distinct day. Two launches on one day and one on the next give 2, and a
        // second load on the same day leaves the count unchanged.
        if (!today.equals(KeyValueStore.getString("launch_last_day", null))) {
            KeyValueStore.putString("launch_last_day", today);
            KeyValueStore.putInt("launch_active_days", ++activeDays);
        }
        // The defaults apply only if the store lacks a key; after the writes above, the stored
        // values win.
        return new LaunchInfo(KeyValueStore.getLong("launch_first_time", now),
                KeyValueStore.getString("launch_first_version", version), version,
                KeyValueStore.getString("launch_first_channel", channel), channel, activeDays, first);
    }

    private static String versionOf(Context context) {
        try {
            // A null versionName becomes the text "null" through String.valueOf.
            return String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            // An app whose package cannot be found reports an empty version.
            return "";
        }
    }

    public long getFirstLaunchTime() {
        return firstLaunchTime;
    }

    public String getFirstVersion() {
        return firstVersion;
    }

    public String getCurrentVersion() {
        return currentVersion;
    }

    public String getFirstChannel() {
        return firstChannel;
    }

    public String getCurrentChannel() {
        return currentChannel;
    }

    /** Whole days since the first launch: 0 on the day of installation. */
    public int getInstallDays() {
        // Measured against the current time at each call, not at load time.
        return DateUtil.daysBetween(new Date(firstLaunchTime), new Date());
    }

    public int getActiveDays() {
        return activeDays;
    }

    public boolean isFirstLaunch() {
        // True only in the snapshot from the load that wrote the first-launch time.
        return firstLaunch;
    }
}
