/*
 * Completion callback for a Play review-info request. On success it casts the task result to
 * ReviewInfo and launches the review flow on the stored activity with the stored ReviewManager; a
 * failed task is ignored without logging.
 */
package app.review;

import android.app.Activity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;

/**
 * 评价请求事件监听器
 */

public final class ReviewFlowListener implements OnCompleteListener {

    public final ReviewManager reviewManager;
    public final Activity activity;

    public ReviewFlowListener(ReviewManager reviewManager,
                              Activity activity) {
        this.reviewManager = reviewManager;
        this.activity = activity;
    }

    /**
     * 请求成功后发起评价流程
     */
    @Override
    public void onComplete(Task task) {
        if (task.isSuccessful()) {
            reviewManager.launchReviewFlow(activity, (ReviewInfo) task.getResult());
        }
    }
}
