/*
 * Turns the tracked views that are visible on screen into the root views a traversal starts from.
 * collectRootViews reads the ViewRegistry singleton, keeps one root per window by reference and
 * orders roots by ascending Z; traverse then hands each root to the visitor together with the
 * wrapped delegate, so any deeper walk follows the delegate's rules. The view and sortByZ
 * arguments to traverse are not consulted.
 */
package viewability;

import android.view.View;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collection;
import java.util.IdentityHashMap;
import java.util.Map;

import org.json.JSONObject;

import registry.ViewRegistry;

import tracking.TrackedView;

import support.ComponentRegistrar;
import util.JsonUtil;
import util.ViewHelper;

/**
 * 视图跟踪者包装辅助类,默认将根视图用于遍历。
 *
 */
public class WrappedViewTracker implements ViewTracker {
    public final ViewTracker delegate;

    public WrappedViewTracker(ViewTracker delegate) {
        this.delegate = delegate;
    }

    @Override
    public JSONObject getViewInfo(View view) {
        // The view argument is ignored: the result is always a zero rectangle plus the
        // ComponentRegistrar version.
        JSONObject data = JsonUtil.createRect(0, 0, 0, 0);
        JsonUtil.putValue(data, ComponentRegistrar.getVersion());
        return data;
    }

    @Override
    public void traverse(View view, JSONObject infoHolder, ViewVisitor visitor, boolean sortByZ, boolean includeRoot) {
        for (View rootView : collectRootViews()) {
            visitor.visit(rootView, delegate, infoHolder, includeRoot);
        }
    }

    @NonNull
    public ArrayList<View> collectRootViews() {
        ArrayList<View> result = new ArrayList<>();
        ViewRegistry viewRegistry = ViewRegistry.getInstance();
        // With no registry instance the result is an empty list, and traverse visits nothing.
        if (null != viewRegistry) {
            Collection<TrackedView> impVisible = viewRegistry.getTrackedViews();
            int tempCapacity = impVisible.size() * 2 + 3;
            // An identity map compares roots by reference, so several tracked views in one window
            // add their shared root only once.
            Map<View, View> tempMap = new IdentityHashMap<>(tempCapacity);
            for (TrackedView next : impVisible) {
                View view = next.getView();
                if (null == view || !ViewHelper.isVisibleOnScreen(view)) {
                    // 控件未呈现到视图上跳过
                    continue;
                }
                View rootView = view.getRootView();
                if (null == rootView || tempMap.containsKey(rootView)) {
                    continue;
                }
                tempMap.put(rootView, rootView);

                float tempZ = ViewHelper.getZ(rootView);
                // Insertion that keeps the list sorted by Z and stable for ties: for roots met
                // with Z 1, 0, 1 the list grows [A], then [B, A], then [B, A, C], because the loop
                // stops at the first earlier root whose Z is not greater.
                int tempIndex = result.size();
                while (tempIndex > 0 && ViewHelper.getZ(result.get(tempIndex - 1)) > tempZ) {
                    tempIndex--;
                }
                result.add(tempIndex, rootView);
            }
        }
        return result;
    }
}
