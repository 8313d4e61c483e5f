/*
 * Starts an in-app review request. It checks that the Tasks class is present, then creates a
 * ReviewManager, asks for review info, and leaves launching the flow to ReviewFlowListener when
 * the request completes. Without the class it only logs an error.
 */
package app.review;

import android.app.Activity;

import com.ixtafen.lib.log.IxtafenLog;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

/**
 * 评价请求辅助类
 */

public class ReviewHelper {

    /**
     * 显示评价请求
     */
    public static void requestReview(final Activity activity) {
        if (ClassChecker.hasClass("com.google.android.gms.tasks.Task")) {
            /* 创建评价管理器 */
            final ReviewManager reviewManager = ReviewManagerFactory.create(activity);
            /* 创建请求 */
            Task<ReviewInfo> request = reviewManager.requestReviewFlow();
            /* 设置请求监听器 */
            request.addOnCompleteListener(new ReviewFlowListener(reviewManager, activity));
        } else {
            IxtafenLog.e("评分发起失败:class not find com.google.android.gms.tasks.Task");
        }
    }
}
