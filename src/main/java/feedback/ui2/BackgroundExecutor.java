/*
 * Pairs a one-thread worker pool with a main-thread Handler: execute and submit run tasks one at a
 * time in arrival order on a non-daemon worker, while runOnMain and postDelayed bring follow-up
 * work back to the UI thread.
 */
package feedback.ui2;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class BackgroundExecutor {

    public static final class WorkerThreadFactory implements ThreadFactory {
        @Override
        public Thread newThread(Runnable r) {
            // New threads inherit daemon status and priority from their creator, so both are reset
            // here.
            final Thread thread = new Thread(r, "FeedbackWorker");
            if (thread.isDaemon()) {
                thread.setDaemon(false);
            }
            if (thread.getPriority() != Thread.NORM_PRIORITY) {
                thread.setPriority(Thread.NORM_PRIORITY);
            }
            return thread;
        }
    }

    public static final class WorkerPool extends ThreadPoolExecutor {

        public WorkerPool() {
            // One thread and an unbounded queue: tasks run serially and are never rejected for
            // capacity.
            super(1, 1, 0, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<>(), new WorkerThreadFactory());
        }

        @Override
        public void finalize() {
            super.finalize();
            shutdown();
        }
    }

    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final ThreadPoolExecutor worker = new WorkerPool();

    public void execute(@NonNull Runnable task) {
        worker.execute(task);
    }

    public void postDelayed(int delay, @NonNull Runnable task) {
        mainHandler.postDelayed(task, delay);
    }

    public void runOnMain(@NonNull Runnable task) {
        // On the main looper the task runs inline; otherwise it is queued.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            task.run();
        } else {
            mainHandler.post(task);
        }
    }

    public void shutdown2() {
        if (worker.isShutdown()) return;
        // Interrupts the running task and drops queued ones.
        worker.shutdownNow();
    }

    @NonNull
    public Future<?> submit(@NonNull Runnable task) {
        return worker.submit(task);
    }
}
