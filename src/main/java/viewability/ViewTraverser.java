/*
 * Reports a view's on-screen rectangle as JSON and walks the direct children of a ViewGroup,
 * handing each to a ViewVisitor either in child-index order or grouped by ascending Z. The visitor
 * receives this traverser, so it can call getViewInfo or traverse again to go deeper; a single
 * traverse call covers only one level.
 */
package viewability;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import util.JsonUtil;

/**
 * 遍历视图树和保持引用的工具类
 */
public class ViewTraverser implements ViewTracker {

    /**
     * Reused buffer that getLocationOnScreen overwrites on each getViewInfo call; its values are
     * copied into the JSON before the method returns.
     */
    public final int[] location = new int[2];

    public ViewTraverser() {
    }

    /**
     * 返回特定视图信息
     */
    @Override
    public JSONObject getViewInfo(View view) {
        // A null view yields a zero rectangle rather than an exception.
        if (null == view) {
            return JsonUtil.createRect(0, 0, 0, 0);
        }
        int tempWidth = view.getWidth();
        int tempHeight = view.getHeight();
        view.getLocationOnScreen(location);
        return JsonUtil.createRect(location[0], location[1], tempWidth, tempHeight);
    }

    @Override
    public void traverse(View view, JSONObject infoHolder, ViewVisitor visitor, boolean sortByZ, boolean includeRoot) {
        // A view that is not a ViewGroup has no children, so the visitor is never called for it.
        if (!(view instanceof ViewGroup)) {
            return;
        }

        ViewGroup parent = (ViewGroup) view;

        if (sortByZ) {
            traverseSortedByZ(parent, infoHolder, visitor, includeRoot);
        } else {
            traverseChildren(parent, infoHolder, visitor, includeRoot);
        }
    }

    public final void traverseChildren(ViewGroup parent, JSONObject infoHolder, ViewVisitor visitor, boolean includeRoot) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            visitor.visit(child, this, infoHolder, includeRoot);
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public final void traverseSortedByZ(ViewGroup parent, JSONObject infoHolder, ViewVisitor visitor, boolean includeRoot) {
        // Example: children at indexes 0, 1, 2 with Z 2, 0, 2 group as {0: [child 1], 2: [child 0,
        // child 2]} and are visited as child 1, child 0, child 2.
        Map<Float, ArrayList<View>> groupedChildren = new HashMap<>();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            ArrayList<View> children = groupedChildren.get(child.getZ());

            if (children == null) {
                children = new ArrayList<>();
                groupedChildren.put(child.getZ(), children);
            }

            children.add(child);
        }

        ArrayList<Float> zIndexKeys = new ArrayList<>(groupedChildren.keySet());
        // Ascending order visits the lowest Z first; inside one Z value children keep their index
        // order because each list was filled in that order.
        Collections.sort(zIndexKeys);

        for (Float key : zIndexKeys) {
            ArrayList<View> samezViews = groupedChildren.get(key);

            for (View child : samezViews) {
                visitor.visit(child, this, infoHolder, includeRoot);
            }
        }

    }

}
