/*
 * Reads the flag through ConfigLoader at each call; JvmStatic makes it a static method for Java.
 */
package rate

import com.ixtafen.lib.config.ConfigLoader

/** Whether the game's menu offers rating it: the config key "rate_enabled", on by default. */
object RateConfig {
    @JvmStatic
    fun isEnabled(): Boolean = ConfigLoader.getBoolean("rate_enabled", true)
}
