/*
 * execute and runInBackground both go to the same single worker thread, so tasks run one at a time
 * in the order they are submitted. post runs a task later on the main thread.
 */
package util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One background worker for the SDK's slow work, and a post to the main thread.
 */
public final class ThreadUtil {
    /**
     * With one thread, a slow task delays every task queued behind it.
     */
    private static final ExecutorService worker = Executors.newSingleThreadExecutor();
    /**
     * Bound to the main Looper, so post can be called from any thread.
     */
    private static final Handler main = new Handler(Looper.getMainLooper());

    private ThreadUtil() {
    }

    public static void execute(Runnable task) {
        worker.execute(task);
    }

    public static void runInBackground(Runnable task) {
        worker.execute(task);
    }

    public static void post(Runnable task) {
        main.post(task);
    }
}
