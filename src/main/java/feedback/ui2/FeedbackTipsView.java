/*
 * Drives the short tips feedback dialog: one page with radio options, a text box and a submit
 * button. It always starts a fresh FeedbackData tagged "tips" rather than reusing the manager's
 * draft, and loads its options into the manager's separate tip list. Checking an option or typing
 * enables submit; submit fills in a default type key and the content, then hands off to
 * FeedbackSubmitter. destroy reports the result through dismissFlow, which leaves the manager's
 * draft alone.
 */
package feedback.ui2;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;

import com.ixtafen.android.feedback.R;
import com.ixtafen.feedback.FeedbackLifecycleFragment;
import com.ixtafen.feedback.internal.FeedbackApi;
import com.ixtafen.feedback.internal.FeedbackData;
import com.ixtafen.feedback.internal.FeedbackTipsPage;
import com.ixtafen.feedback.internal.FeedbackType;
import com.ixtafen.feedback.internal.Helper;

import java.io.IOException;
import java.util.List;
import java.util.Objects;

import feedback.ui.FeedbackDialogs;
import feedback.ui.FeedbackTipsDialog;

public class FeedbackTipsView implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, TextWatcher, View.OnFocusChangeListener {

    public final FeedbackTipsDialog dialog;

    public final FeedbackSubmitter submitter;

    public final FeedbackLifecycleFragment fragment;

    public final List<String> availableTypes;

    /**
     * Volatile because loadTypes reads it on the worker while destroy writes it on the main
     * thread.
     */
    public volatile boolean destroyed;

    public final FrameLayout pageContainer;

    public FeedbackPage<?> currentPage = null;

    /**
     * Text colors for the focused and unfocused input; opaque white is the fallback.
     */
    public final int focusedColor;
    public final int unfocusedColor;
    /**
     * Set once an option is checked and never reset here, so submit stays enabled afterwards.
     */
    public boolean hasSelection = false;

    public FeedbackTipsView(@NonNull FeedbackTipsDialog dialog,
                            @NonNull String appVersion,
                            @NonNull String feedbackKey,
                            @NonNull FeedbackLifecycleFragment fragment,
                            @NonNull FeedbackDialogs.FeedbackOptions info,
                            @Nullable FeedbackDialogs.FeedbackResultCallback callback) {
        this.dialog = dialog;
        this.fragment = fragment;

        availableTypes = Helper.getAvailableTypes(dialog.getContext());
        // findView throws NullPointerException when the id is absent, so the content must be set
        // first.
        pageContainer = findView(R.id.feedback_page_parent);

        focusedColor = Helper.resolveColor(dialog.getContext(), R.attr.feedbackTextPrimaryColor, 0xFFFFFFFF);
        unfocusedColor = Helper.resolveColor(dialog.getContext(), R.attr.feedbackTextSecondaryColor, 0xFFFFFFFF);

        FeedbackManager manager = FeedbackManager.getInstance();
        // Held weakly by the manager.
        manager.setTips(this);
        FeedbackData feedbackData = new FeedbackData(dialog.getContext(), feedbackKey, appVersion, "tips");

        submitter = new FeedbackSubmitter(callback, info, feedbackKey, feedbackData);

        findView(R.id.feedback_close).setOnClickListener(this);

        if (manager.getTipTypes().isEmpty()) {
            // Interrupts any earlier tracked load before the new one is stored.
            submitter.cancelPending();
            submitter.pendingTask = submitter.runner.submit(this::loadTypes);
        }

        showTipsPage();

        // showTipsPage must come first: currentPage is null until then, and the cast assumes that
        // layout yields a FeedbackTipsPage.
        FeedbackTipsPage tipsPage = (FeedbackTipsPage) currentPage;
        tipsPage.contentInput.addTextChangedListener(this);
        tipsPage.submitButton.setOnClickListener(this);
    }

    private void updateTypes(List<FeedbackType> types) {
        List<FeedbackType> availableTypes = FeedbackManager.getInstance().getTipTypes();
        availableTypes.clear();
        availableTypes.addAll(types);
        // The shared tip list is refilled even after destroy; only a live view refreshes its page.
        if (destroyed) return;
        if (currentPage == null) return;
        currentPage.refresh();
    }

    @NonNull
    public final <T extends View> T findView(@IdRes final int id) {
        final T view = dialog.findViewById(id);
        Objects.requireNonNull(view, "View is null");
        return view;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        // Uncheck events, including those from the loop below, return here, so unchecking the
        // others cannot recurse. Example: with A checked, tapping B stores B's tag as the type
        // key, then the loop unchecks A and A's event stops here.
        if (!isChecked) return;

        FeedbackTipsPage tipsPage = (FeedbackTipsPage) currentPage;
        if (tipsPage.contentInput.isFocused()) {
            tipsPage.contentInput.clearFocus();
            Helper.hideKeyboard(tipsPage.contentInput);
        }
        // The button's tag holds the type key.
        String tag = (String) button.getTag();
        submitter.feedbackStore.setTypeKey(tag, true);

        hasSelection = true;
        updateSubmitEnabled();

        // 单选：取消其它选项的选中状态
        for (AppCompatRadioButton other : tipsPage.radioButtons) {
            if (other != button) {
                other.setChecked(false);
            }
        }
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.feedback_close) {
            dismiss();
        } else if (id == R.id.feedback_submit) {
            FeedbackTipsPage tipsPage = (FeedbackTipsPage) currentPage;

            // 检查是否选择了问题类型，如果没有选择则默认为"others"
            if (submitter.feedbackStore.getTypeKey() == null) {
                submitter.feedbackStore.setTypeKey("others", true);
            }

            String content = tipsPage.contentInput.getText().toString();
            // Empty text is stored as null, and saveTemp is true only when text exists.
            submitter.feedbackStore.setContent(content.isEmpty() ? null : content);
            submitter.startSubmit(tipsPage.submitButton,
                    tipsPage.animView,
                    dialog::dismiss,
                    !content.isEmpty());
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!(v instanceof EditText)) return;
        ((EditText) v).setTextColor(hasFocus ? focusedColor : unfocusedColor);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Stores the raw text, empty string included; submit turns empty into null.
        String content = s.toString();
        updateSubmitEnabled();
        submitter.feedbackStore.setContent(content);
    }

    /**
     * 更新提交按钮启用状态：
     * 选择或填写了内容才能提交
     */
    public void updateSubmitEnabled() {
        FeedbackTipsPage tipsPage = (FeedbackTipsPage) currentPage;
        // Example: no option chosen and an empty box disables the button; one typed character
        // enables it.
        tipsPage.submitButton.setEnabled(hasSelection || tipsPage.contentInput.getText().length() > 0);
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public void destroy() {
        destroyed = true;
        // Reports resultCode to the callback and shuts the runner down, without the draft check
        // finish makes.
        submitter.dismissFlow(true);
    }

    public final void loadTypes() {
        try {
            // Same pattern as the main dialog: destroyed is rechecked after the blocking request,
            // and pendingTask is cleared when it ends.
            if (destroyed) return;
            List<FeedbackType> types = FeedbackApi.loadTipTypes(submitter.pendingRequest, submitter.feedbackKey);
            submitter.pendingTask = null;
            if (destroyed) return;
            submitter.runner.runOnMain(() -> this.updateTypes(types));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public final <T extends FeedbackPage<? extends View>> void switchPage(@LayoutRes int pageId) {
        if (currentPage != null && currentPage.getLayoutId() == pageId) {
            return;
        }
        // Always passes true as the inflate flag and takes no init callback.
        final T nextPage = Helper.inflatePage(dialog.getLayoutInflater(), pageContainer, pageId, true);
        FeedbackPage<?> prev = currentPage;
        currentPage = nextPage;
        Helper.switchPage(prev, nextPage, pageContainer);
    }

    public final void showTipsPage() {
        switchPage(FeedbackTipsPage.getLayoutRes());
    }
}
