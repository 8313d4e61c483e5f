/*
 * Exercises three framework helpers under Robolectric: Tools.cantOnclik, which blocks touches on
 * the activity's window for a time, FileUtil.createFolder and LogUtil's debug switch. Time moves
 * only when the main looper is idled, so the touch block is lifted by posted work rather than by a
 * real wait.
 */
package com.cyvanix.framework.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.WindowManager;

import com.cyvanix.framework.base.BaseApplication;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class FrameworkUtilsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void cantOnclikBlocksTouchesAndThenReleasesThem() {
        BaseApplication.init(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Tools.cantOnclik(1500L);
        assertTrue(notTouchable(activity));
        // One millisecond short of 1500 the window must still refuse touches, and the last
        // millisecond releases it, so the delay is exact.
        ShadowLooper.idleMainLooper(1499, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertTrue(notTouchable(activity));
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertFalse(notTouchable(activity));
    }

    /**
     * True while FLAG_NOT_TOUCHABLE is set in the window's layout attributes.
     */
    private static boolean notTouchable(Activity activity) {
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) != 0;
    }

    @Test
    public void createFolderMakesTheFoldersOfAFilePath() {
        // The last segment is taken as a file name: only share and deep are created, never the png
        // itself.
        String path = folder.getRoot() + "/share/deep/share_img_3.png";
        assertTrue(FileUtil.createFolder(path));
        assertTrue(new File(folder.getRoot(), "share/deep").isDirectory());
        assertFalse(new File(path).exists());
        // With a trailing slash the whole path is a folder, and that folder is created.
        assertTrue(FileUtil.createFolder(folder.getRoot() + "/dir/"));
        assertTrue(new File(folder.getRoot(), "dir").isDirectory());
    }

    @Test
    public void logUtilWritesOnlyInDebug() {
        // The debug switch is set on the class, so it stays on for later tests in the run.
        LogUtil.setDebug(false);
        LogUtil.i("hidden");
        LogUtil.setDebug(true);
        LogUtil.i("shown");
        // Only the message logged while debug was on appears under the LogUtil tag.
        assertEquals(1, ShadowLog.getLogsForTag("LogUtil").size());
        assertEquals("shown", ShadowLog.getLogsForTag("LogUtil").get(0).msg);
    }
}
