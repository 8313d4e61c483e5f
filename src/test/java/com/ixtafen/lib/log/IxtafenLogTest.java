/*
 * Checks IxtafenLog's gating: info lines print only in debug mode, events only with the event log
 * on, and errors always print.
 */
package com.ixtafen.lib.log;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import region.RegionHelper;

@RunWith(RobolectricTestRunner.class)
public class IxtafenLogTest {
    /**
     * Keeps, in order, the messages whose tag starts with IxtafenSdk.
     */
    private static List<String> lines() {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.tag.startsWith("IxtafenSdk")) lines.add(item.msg);
        }
        return lines;
    }

    @Test
    public void informationNeedsDebugEventsNeedTheEventLogAndErrorsAlwaysShow() {
        RegionHelper.setApplication(RuntimeEnvironment.getApplication());
        RegionHelper.setDebug(false);
        IxtafenLog.setEventLog(false);
        // With debug and the event log both off, quiet and quiet_event are dropped and only error
        // prints; an event that does print is prefixed with its source in brackets.
        IxtafenLog.i("quiet");
        IxtafenLog.logEvent("Firebase", "quiet_event");
        IxtafenLog.e("error");
        IxtafenLog.setEventLog(true);
        IxtafenLog.logEvent("Firebase", "level_end");
        RegionHelper.setDebug(true);
        IxtafenLog.i("loud");
        assertEquals(List.of("error", "[Firebase] level_end", "loud"), lines());
    }
}
