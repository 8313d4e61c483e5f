/*
 * Drives the main feedback dialog. Construction registers the view with the FeedbackManager
 * singleton, reuses the saved draft store or creates one, and builds a FeedbackSubmitter whose
 * runner does background work. When no types are cached, loadTypes runs on the worker, then
 * returns to the main thread to refill the manager's shared list and refresh the current page.
 * Pages swap inside pageContainer through switchPage, with per-layout arguments waiting in
 * pageArgs for getPageArg. destroy sets destroyed, then hands off to submitter.finish.
 */
package feedback.ui2;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.core.util.Consumer;

import com.ixtafen.android.feedback.R;
import com.ixtafen.feedback.FeedbackLifecycleFragment;
import com.ixtafen.feedback.internal.FeedbackApi;
import com.ixtafen.feedback.internal.FeedbackData;
import com.ixtafen.feedback.internal.FeedbackFinishPage;
import com.ixtafen.feedback.internal.FeedbackMainPage;
import com.ixtafen.feedback.internal.FeedbackStartPage;
import com.ixtafen.feedback.internal.FeedbackType;
import com.ixtafen.feedback.internal.Helper;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import feedback.ui.FeedbackDialog;
import feedback.ui.FeedbackDialogs;

public final class FeedbackDialogView implements View.OnClickListener {

    public final FeedbackDialog dialog;

    public final FeedbackSubmitter submitter;

    public final FeedbackLifecycleFragment fragment;

    /**
     * Keyed by layout resource id; showMainPage stores an Object[] of type, back flag and extra
     * flag, and a later call for the same layout replaces it.
     */
    public final Map<Integer, Object> pageArgs = new ArrayMap<>();
    public final List<String> availableTypes;

    /**
     * Volatile because loadTypes reads it on the worker thread while destroy writes it on the main
     * thread.
     */
    public volatile boolean destroyed;

    public final FrameLayout pageContainer;

    public FeedbackPage<?> currentPage = null;

    public boolean initialized = true;

    /**
     * When true the finish page gets height -1, which is MATCH_PARENT.
     */
    public final boolean fullHeight;

    public FeedbackDialogView(@NonNull FeedbackDialog dialog,
                              @NonNull String appVersion,
                              @NonNull String feedbackKey,
                              @NonNull FeedbackLifecycleFragment fragment,
                              @NonNull FeedbackDialogs.FeedbackOptions info,
                              @Nullable FeedbackDialogs.FeedbackResultCallback callback,
                              boolean fullHeight) {
        this.dialog = dialog;
        this.fragment = fragment;
        this.fullHeight = fullHeight;

        availableTypes = Helper.getAvailableTypes(dialog.getContext());
        // findView throws NullPointerException when the id is absent, so the dialog's content must
        // be set before this constructor runs.
        pageContainer = findView(R.id.feedback_page_parent);

        FeedbackManager manager = FeedbackManager.getInstance();
        manager.init(dialog.getContext());
        manager.setDialog(this);
        FeedbackData savedData = manager.getCurrentStore();
        FeedbackData feedbackData = savedData;
        if (feedbackData == null) {
            feedbackData = new FeedbackData(dialog.getContext(), feedbackKey, appVersion, null);
        }
        // Stored back so a later dialog finds the same draft; savedData stays null when none
        // existed.
        manager.setCurrentStore(feedbackData);

        submitter = new FeedbackSubmitter(callback, info, feedbackKey, feedbackData);

        findView(R.id.feedback_close).setOnClickListener(this);

        if (manager.getTypes().isEmpty()) {
            // An earlier tracked load is interrupted before its Future is replaced.
            submitter.cancelPending();
            submitter.pendingTask = submitter.runner.submit(this::loadTypes);
        }

        // The draft is restored only when it exists and at least 4 types are loaded.
        if (savedData == null || manager.getTypes().size() < 4) {
            // On a first open the type list is empty, so the load above starts and the start page
            // shows at once; that page is refreshed when the types arrive.
            showStartPage();
            return;
        }

        final String type = savedData.getTypeKey();
        if (type == null) {
            showStartPage();
            return;
        }

        final List<FeedbackType> types = manager.getTypes();
        boolean found = false;
        for (FeedbackType typeInfo : types) {
            if (!type.equals(typeInfo.getKey())) continue;
            // The page receives the draft's matched type.
            showMainPage(typeInfo, true, typeInfo.requiresExtra());
            found = true;
            break;
        }
        // A draft whose type key matches no loaded type falls back to the start page.
        if (!found) {
            showStartPage();
        }
    }

    /**
     * Runs on the main thread; the shared list is refilled even after destroy, but only a live
     * view refreshes its page.
     */
    private void updateTypes(List<FeedbackType> types) {
        List<FeedbackType> availableTypes = FeedbackManager.getInstance().getTypes();
        availableTypes.clear();
        availableTypes.addAll(types);
        if (destroyed) return;
        if (currentPage == null) return;
        currentPage.refresh();
    }

    /**
     * Runs as switchPage's onInit before currentPage changes, so the height comes from the page
     * being left: a 400 px start page gives 540 px; other pages keep the inflated height.
     */
    private void adjustFinishPageHeight(FeedbackFinishPage finishPage) {
        finishPage.getFinishButton().setOnClickListener(this);
        if (fullHeight) {
            ViewGroup.LayoutParams lp = finishPage.getLayoutParams();
            lp.height = -1;
            finishPage.setLayoutParams(lp);
        } else if (currentPage instanceof FeedbackMainPage) {
            ViewGroup.LayoutParams lp = finishPage.getLayoutParams();
            lp.height = ((FeedbackMainPage) currentPage).getHeight();
            finishPage.setLayoutParams(lp);
        } else if (currentPage instanceof FeedbackStartPage) {
            ViewGroup.LayoutParams lp = finishPage.getLayoutParams();
            lp.height = (int) (((FeedbackStartPage) currentPage).getHeight() * 1.35F);
            finishPage.setLayoutParams(lp);
        }
    }

    @NonNull
    public final <T extends View> T findView(@IdRes final int id) {
        final T view = dialog.findViewById(id);
        Objects.requireNonNull(view, "View is null");
        return view;
    }

    public void dismiss() {
        dialog.dismiss();
    }

    @Nullable
    public <T> T getPageArg(@LayoutRes int layoutId) {
        // Unchecked cast: T must match what was stored for that layout, and null means nothing was
        // stored.
        return (T) pageArgs.get(layoutId);
    }

    public void hide() {
        dialog.hide();
    }

    public void destroy() {
        destroyed = true;
        submitter.finish(initialized);
    }

    public final void loadTypes() {
        try {
            if (destroyed) return;
            // Runs on the worker; destroyed is checked again after this request because destroy
            // may happen while it blocks.
            List<FeedbackType> types = FeedbackApi.loadTypes(submitter.pendingRequest, submitter.feedbackKey);
            submitter.pendingTask = null;
            if (destroyed) return;
            submitter.runner.runOnMain(() -> this.updateTypes(types));
        } catch (IOException e) {
            // On failure the type list stays as it was and nothing retries here.
            e.printStackTrace();
        }
    }

    public void show() {
        dialog.show();
    }

    public final void onFinishButtonClick() {
        if (!(currentPage instanceof FeedbackFinishPage)) {
            return;
        }
        FeedbackFinishPage finishPage = (FeedbackFinishPage) currentPage;
        // saveTemp is false; on success the dialog is dismissed after the success animation.
        submitter.startSubmit(finishPage.getFinishButton(),
                finishPage.getAnimView(),
                () -> dismiss(),
                false);
    }

    public final <T extends FeedbackPage<? extends View>> void switchPage(@LayoutRes int pageId,
                                                                          @Nullable Consumer<T> onInit) {
        // Requesting the layout already shown is a no-op, so a repeated showMainPage updates
        // pageArgs without building a new page.
        if (currentPage != null && currentPage.getLayoutId() == pageId) {
            return;
        }
        final boolean fromStart = pageId == R.layout.feedback_page_start;
        final T nextPage = Helper.inflatePage(dialog.getLayoutInflater(), pageContainer, pageId, fromStart);
        if (onInit != null) {
            onInit.accept(nextPage);
        }
        FeedbackPage<?> prev = currentPage;
        currentPage = nextPage;
        Helper.switchPage(prev, nextPage, pageContainer);
    }

    public void showFinishPage() {
        switchPage(FeedbackFinishPage.getLayoutRes(), this::adjustFinishPageHeight);
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.feedback_close) {
            dismiss();
        } else if (id == R.id.feedback_finish_button) {
            onFinishButtonClick();
        }
    }

    public void showMainPage(@NonNull FeedbackType typeInfo, boolean showBack,
                             boolean requireExtra) {
        final int pageId = FeedbackMainPage.getLayoutRes();
        // Arguments are stored before switchPage inflates the page.
        pageArgs.put(pageId, new Object[]{typeInfo, showBack, requireExtra});
        switchPage(pageId, null);
    }

    public void showStartPage() {
        switchPage(FeedbackStartPage.getLayoutRes(), null);
    }
}
