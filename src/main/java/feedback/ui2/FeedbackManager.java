/*
 * Process-wide singleton of shared feedback state: the current draft FeedbackData, cached type
 * lists for the main and tips dialogs, and weak references to the live views. The holder class
 * builds the instance on the first getInstance call. init empties the feedback directory once per
 * process.
 */
package feedback.ui2;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixtafen.feedback.internal.FeedbackData;
import com.ixtafen.feedback.internal.FeedbackType;
import com.ixtafen.feedback.internal.Helper;

import java.io.File;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public final class FeedbackManager {

    @NonNull
    public static FeedbackManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Dropping the draft makes the next main dialog start blank.
     */
    public void reset() {
        setCurrentStore(null);
    }

    public void init(@NonNull Context context) {
        // Guard so only the first call deletes; files written later survive further calls.
        if (initialized) return;
        initialized = true;
        deleteRecursively(Helper.getFeedbackDir(context));
    }

    /**
     * Depth-first: children go before their directory, since File.delete cannot remove a non-empty
     * directory; delete results are ignored, and a null listing leaves only the final delete.
     */
    public static void deleteRecursively(File directory) {
        if (!directory.exists()) {
            return;
        }
        File[] files = directory.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    deleteRecursively(file);
                } else {
                    file.delete();
                }
            }
        }
        directory.delete();
    }

    private FeedbackManager() {
    }

    @Nullable
    public FeedbackData getCurrentStore() {
        return current;
    }

    @Nullable
    public FeedbackDialogView getDialog() {
        // Read once into a local so the null check and get use the same reference; get returns
        // null after collection.
        final Reference<FeedbackDialogView> ref = this.dialogRef;
        if (ref == null) {
            return null;
        }
        return ref.get();
    }

    @Nullable
    public FeedbackTipsView getTips() {
        final Reference<FeedbackTipsView> ref = this.tipsRef;
        if (ref == null) {
            return null;
        }
        return ref.get();
    }

    public boolean hasTypes() {
        return !types.isEmpty() && current != null;
    }

    @NonNull
    public List<FeedbackType> getTypes() {
        // The live list, not a copy: views clear and refill it in place.
        return types;
    }

    @NonNull
    public List<FeedbackType> getTipTypes() {
        return tipTypes;
    }

    public void setCurrentStore(@Nullable FeedbackData current) {
        this.current = current;
    }

    public void setDialog(@Nullable FeedbackDialogView dialog) {
        // Weak so the manager does not keep a closed dialog reachable.
        this.dialogRef = dialog == null ? null : new WeakReference<>(dialog);
    }

    public void setTips(@Nullable FeedbackTipsView tips) {
        this.tipsRef = tips == null ? null : new WeakReference<>(tips);
    }


    public static final class InstanceHolder {

        public static final FeedbackManager instance = new FeedbackManager();

        private InstanceHolder() {
        }
    }

    public boolean initialized;

    @Nullable
    public FeedbackData current;
    @Nullable
    public WeakReference<FeedbackDialogView> dialogRef;
    @Nullable
    public WeakReference<FeedbackTipsView> tipsRef;

    public String source;

    public final List<FeedbackType> types = new ArrayList<>();
    public final List<FeedbackType> tipTypes = new ArrayList<>();
}
