// The host's part: the device clock starts at the current date and time, before the app is
// created; the main looper then advances it. Robolectric loads this plug-in through
// META-INF/services/org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin.
package host

import android.os.SystemClock
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin
import java.time.Instant

class DeviceClock : TestEnvironmentLifecyclePlugin {
    override fun onSetupApplicationState() {
        SystemClock.setCurrentTimeMillis(Instant.now().toEpochMilli())
    }
}
