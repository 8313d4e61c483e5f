/*
 * Checks that the settings shipped with the app load as in China, with the umeng key and debug
 * off, and that after saveToAdmin a fresh load returns the saved debug and event-log flags
 * instead.
 */
package com.ixtafen.lib.core.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import region.RegionHelper;

@RunWith(RobolectricTestRunner.class)
public class SdkLocalConfigTest {
    @Test
    public void theShippedSettingsLoadUntilTheConsoleSavesItsOwn() {
        RegionHelper.setApplication(RuntimeEnvironment.getApplication());
        SdkLocalConfig config = SdkLocalConfig.load(RuntimeEnvironment.getApplication());
        assertTrue(config.isInChina());
        assertEquals("umeng-app-key", config.getUmengKey());
        assertFalse(config.isDebug());

        config.setDebug(true);
        config.getLogCatConfig().setEventLog(true);
        // From here on, the saved copy takes over from the shipped one on every later load.
        config.saveToAdmin();
        SdkLocalConfig again = SdkLocalConfig.load(RuntimeEnvironment.getApplication());
        assertTrue(again.isDebug());
        assertTrue(again.getLogCatConfig().isEventLog());
    }
}
