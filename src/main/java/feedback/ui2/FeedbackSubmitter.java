/*
 * Runs submission of one FeedbackData draft. startSubmit swaps the button for a loading animation
 * and queues the upload on the runner's worker; success sets resultCode to 0, clears the manager's
 * draft and dismisses 1300 ms after the success animation, while a false result or IOException
 * shows a toast and restores the button after 1200 ms. finish and dismissFlow cancel a pending
 * type load and, when asked, shut the runner down and report resultCode.
 */
package feedback.ui2;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixtafen.android.feedback.R;
import com.ixtafen.android.telemetry.DeviceIdentifier;
import com.ixtafen.feedback.internal.FeedbackApi;
import com.ixtafen.feedback.internal.FeedbackData;
import com.ixtafen.feedback.internal.Helper;
import com.ixtafen.feedback.internal.RequestHandle;
import com.ixtafen.feedback.view.FeedbackAnimView;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.Future;

import feedback.ui.FeedbackDialogs;

/**
 * 反馈提交流程管理器。
 * 持有反馈数据，协调提交请求与结果回调。
 */
public class FeedbackSubmitter {

    public final BackgroundExecutor runner = new BackgroundExecutor();       // 后台线程执行器

    @Nullable
    public final FeedbackDialogs.FeedbackResultCallback callback;            // 结果回调（可为 null）

    @NonNull
    public final FeedbackDialogs.FeedbackOptions info;                       // 反馈配置信息
    @NonNull
    public final String feedbackKey;                                         // 反馈平台标识
    @NonNull
    public final FeedbackData feedbackStore;                                 // 反馈数据仓库

    /**
     * Stays 1 unless a submit succeeds, so closing without sending reports 1.
     */
    public int resultCode = 1;                                               // 结果码（成功为 0）

    public final Map<String, Bitmap> bitmapCache = Helper.newMap(4); // 图片缓存
    @NonNull
    public final RequestHandle pendingRequest = new RequestHandle();     // 请求句柄
    /**
     * Set by the views for their type load and cleared by that load when it ends.
     */
    public Future<?> pendingTask;                                            // 待完成的异步任务

    public FeedbackSubmitter(@Nullable FeedbackDialogs.FeedbackResultCallback callback,
                             @NonNull FeedbackDialogs.FeedbackOptions info,
                             @NonNull String feedbackKey,
                             @NonNull FeedbackData feedbackStore) {
        this.callback = callback;
        this.info = info;
        this.feedbackKey = feedbackKey;
        this.feedbackStore = feedbackStore;
        // Extras are set on the store once, at construction.
        feedbackStore.setExtras(info.getExtras());
    }

    /**
     * Runs on the worker; the success branch returns early, so the failure UI runs only on a false
     * result or an exception.
     */
    private void submit(boolean saveTemp, Context context, FeedbackAnimView animView, Runnable dismiss, Button button) {
        try {
            String id = DeviceIdentifier.getIdentifier(context).id;
            boolean success = FeedbackApi.submit(pendingRequest, feedbackStore, saveTemp, id);
            if (success) {
                resultCode = 0;
                FeedbackManager.getInstance().reset();
                runner.runOnMain(() -> showSuccess(animView, dismiss));
                return;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        runner.runOnMain(() -> showFailure(animView, context));
        runner.postDelayed(1200, () -> restoreButtons(button, animView));
    }

    /**
     * 结束提交流程。
     * 关闭执行器、必要时清除保存的反馈数据、触发结果回调。
     */
    public void finish(boolean success) {
        cancelPending();
        // When false, only the pending load is cancelled and the runner stays up.
        if (!success) return;
        runner.shutdown2();
        // Example: a draft with a type key that is valid but has null content and no attachments
        // is dropped, so the next dialog starts empty.
        if (feedbackStore.getTypeKey() == null
                || !feedbackStore.isValid()
                || feedbackStore.getContent() == null && feedbackStore.getAttachments().isEmpty()) {
            FeedbackManager.getInstance().setCurrentStore(null);
        }
        if (callback != null) callback.onResult(resultCode);
    }

    public void dismissFlow(boolean asResult) {
        cancelPending();
        if (!asResult) return;
        runner.shutdown2();
        if (callback != null) callback.onResult(resultCode);
    }

    public void cancelPending() {
        // Read into a local and nulled before cancelling, so a second call does nothing;
        // cancel(true) interrupts the task.
        Future<?> t = pendingTask;
        if (t == null) return;
        pendingTask = null;
        t.cancel(true);
    }

    public void startSubmit(Button button, FeedbackAnimView animView, Runnable dismiss, boolean saveTemp) {
        // Touches views, so call on the main thread.
        button.setVisibility(View.INVISIBLE);
        animView.setVisibility(View.VISIBLE);
        animView.startLoading();
        Context context = animView.getContext().getApplicationContext();
        // Checked before the upload is queued; with no type the manager forgets the draft at once,
        // though the upload still uses feedbackStore.
        final boolean noType = feedbackStore.getType() == null;
        runner.execute(() -> submit(saveTemp, context, animView, dismiss, button));
        if (noType) {
            FeedbackManager.getInstance().setCurrentStore(null);
        }
    }

    private void showSuccess(FeedbackAnimView animView, Runnable dismiss) {
        animView.playSuccess();
        // dismiss runs on the main thread after the delay.
        runner.postDelayed(1300, dismiss);
    }

    public static void showFailure(FeedbackAnimView animView, Context context) {
        animView.playFailure();
        Toast.makeText(context, R.string.feedback_submit_failed, Toast.LENGTH_SHORT).show();
    }

    public static void restoreButtons(Button button, FeedbackAnimView animView) {
        button.setVisibility(View.VISIBLE);
        animView.setVisibility(View.INVISIBLE);
    }
}
