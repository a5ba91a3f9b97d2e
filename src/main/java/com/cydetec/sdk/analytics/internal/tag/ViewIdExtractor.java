/*
 * Builds an identity record for a view: its content description, an associated id from
 * AnalyticsUtils, its position inside the nearest list container, and a slash-separated path of
 * simple ids that runs from just below the activity content root down to the view. getViewIdInfo
 * first collects the ancestor ViewGroups, outermost first, with getViewHierarchy. It then walks
 * that list from the nearest parent outward twice: once to find the list position and once, in
 * getXPath, to build the path. getIndexInListContainer is shared by both walks, so list rows are
 * keyed by adapter position rather than by the child slot they currently fill. Each method first
 * lets PatchProxy answer the call and returns that result when it is supported.
 */
package com.cydetec.sdk.analytics.internal.tag;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;

import com.cydetec.sdk.analytics.internal.util.ViewUtils;
import com.cydetec.sdk.analytics.utils.AnalyticsUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.LinkedList;
import java.util.ListIterator;

public class ViewIdExtractor {
    private static final String TAG = "ViewIdExtractor";
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Set once at class load. It guards every instanceof RecyclerView check, so the support
     * RecyclerView class is only touched when it can be loaded.
     */
    public static final boolean RECYCLER_VIEW_AVAILABLE;

    static {
        boolean available;
        try {
            Class.forName("android.support.v7.widget.RecyclerView");
            available = true;
        } catch (ClassNotFoundException e) {
            available = false;
        }

        RECYCLER_VIEW_AVAILABLE = available;
    }

    /**
     * Walks from the direct parent outward and stops at the first AdapterView or RecyclerView that
     * directly holds the current subview. mIndexInList is therefore the adapter position of the
     * row containing the view, or -1 when no ancestor is such a list. Example: for a TextView
     * inside a row at adapter position 5 of a RecyclerView, the check on the row fails, subView
     * becomes the row, and the RecyclerView check returns 5.
     */
    public static ViewIdInfo getViewIdInfo(View view) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{view}, null, changeQuickRedirect, true, 9351, new Class[]{View.class}, ViewIdInfo.class);
        if (result.isSupported) {
            return (ViewIdInfo) result.result;
        }
        CharSequence itemId = getItemId(view);
        LinkedList<ViewGroup> viewHierarchy = getViewHierarchy(view);
        int indexInList = -1;
        View subView = view;
        ListIterator<ViewGroup> iterator = viewHierarchy.listIterator(viewHierarchy.size());
        while (iterator.hasPrevious()) {
            ViewGroup current = iterator.previous();
            indexInList = getIndexInListContainer(current, subView);
            if (indexInList != -1) {
                break;
            }
            subView = current;
        }

        String xPath = getXPath(viewHierarchy, view);
        String associatedId = AnalyticsUtils.getViewAssociatedId(view);
        return new ViewIdInfo(view, (itemId != null ? itemId.toString() : null), associatedId, xPath, indexInList);
    }

    /**
     * Builds the path from the clicked view upward. Each ancestor adds its child's simple id with
     * an index: the adapter position when the ancestor is a list container, otherwise the plain
     * child index. The outermost ancestor is added last, without an index. With hierarchy [A, B,
     * C] and clicked view D at child index 1 of C, C at index 0 of B, and B at index 2 of A, the
     * result is "A/B[2]/C[0]/D[1]".
     */
    private static String getXPath(LinkedList<ViewGroup> viewHierarchy, View clickedView) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{viewHierarchy, clickedView}, null, changeQuickRedirect, true, 9352, new Class[]{LinkedList.class, View.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        LinkedList<String> path = new LinkedList<>();
        ListIterator<ViewGroup> iterator = viewHierarchy.listIterator(viewHierarchy.size());
        View child = clickedView;
        ViewGroup parent = null;
        while (iterator.hasPrevious()) {
            parent = iterator.previous();
            int indexInList = getIndexInListContainer(parent, child);
            if (indexInList == -1) {
                indexInList = parent.indexOfChild(child);
            }
            path.addFirst(getTagWithIndex(ViewUtils.getSimpleViewId(child), indexInList));
            child = parent;
        }
        path.addFirst(ViewUtils.getSimpleViewId(parent));
        return TextUtils.join("/", path);
    }

    /**
     * @return the index of child in parent, -1的话,说明parent不是AdapterView或RecyclerView,或child不在其中
     */
    private static int getIndexInListContainer(ViewGroup parent, View child) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, child}, null, changeQuickRedirect, true, 9353, new Class[]{ViewGroup.class, View.class}, int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // The child index counts only laid-out children, so adding the first visible position
        // turns it into an adapter position; for example, child 2 with first visible position 10
        // gives 12.
        if (parent instanceof AdapterView<?>) {
            int indexInParent = parent.indexOfChild(child);
            if (indexInParent != -1) {
                indexInParent += ((AdapterView) parent).getFirstVisiblePosition();
            }
            return indexInParent;
        } else if (RECYCLER_VIEW_AVAILABLE && parent instanceof RecyclerView) {
            RecyclerView containerView = (RecyclerView) parent;
            // Returns RecyclerView.NO_POSITION (-1) when the child is not in this RecyclerView or
            // has no adapter position; that case falls through to the -1 below.
            int indexInParent = containerView.getChildAdapterPosition(child);

            if (indexInParent != -1) {
                return indexInParent;
            }
        }

        return -1;
    }

    private static String getTagWithIndex(String tag, int index) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{tag, index}, null, changeQuickRedirect, true, 9354, new Class[]{String.class, int.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return tag + "[" + index + "]";
    }

    /**
     * Climbs getParent() while it yields a ViewGroup, adding each at the front, so index 0 is
     * outermost and the last entry is the direct parent. If an ancestor has id
     * android.R.id.content, only the ancestors below it are kept; nextIndex points one past that
     * container, so the container itself is dropped. The kept part is copied into a new list
     * because subList is only a view. Without such an ancestor, the whole chain is returned.
     */
    private static LinkedList<ViewGroup> getViewHierarchy(View view) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{view}, null, changeQuickRedirect, true, 9355, new Class[]{View.class}, LinkedList.class);
        if (result.isSupported) {
            return (LinkedList) result.result;
        }
        LinkedList<ViewGroup> hierarchy = new LinkedList<>();
        ViewParent current = view.getParent();
        while (current instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) current;
            hierarchy.addFirst(parent);
            current = parent.getParent();
        }
        int contentListIndex = -1;
        ListIterator<ViewGroup> iterator = hierarchy.listIterator();
        while (iterator.hasNext()) {
            int id = iterator.next().getId();
            if (id == android.R.id.content) {
                contentListIndex = iterator.nextIndex();
                break;
            }
        }
        if (contentListIndex > -1) {
            return new LinkedList<>(hierarchy.subList(contentListIndex, hierarchy.size()));
        }
        return hierarchy;
    }

    private static CharSequence getItemId(View view) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{view}, null, changeQuickRedirect, true, 9356, new Class[]{View.class}, CharSequence.class);
        if (result.isSupported) {
            return (CharSequence) result.result;
        }
        // The content description may be null; getViewIdInfo converts it to a string only when
        // present.
        return view.getContentDescription();
    }

    /**
     * Immutable holder of the values gathered by getViewIdInfo. mIndexInList equals NOT_IN_LIST
     * (-1) when no list ancestor held the view.
     */
    public static class ViewIdInfo {
        public final static int NOT_IN_LIST = -1;
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * View的contentDescription
         */
        public final String mItemId;
        public final String mAssociatedId;
        public final String mXPath;
        /**
         * View在AdapterView或RecyclerView中的位置
         */
        public final int mIndexInList;
        public final View mView;

        public ViewIdInfo(View view, String itemId, String associateId, String xPath, int indexInList) {
            mView = view;
            mItemId = itemId;
            mAssociatedId = associateId;
            mXPath = xPath;
            mIndexInList = indexInList;
        }

        @Override
        public String toString() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9357, new Class[0], String.class);
            if (result.isSupported) {
                return (String) result.result;
            }
            // mView and mAssociatedId are left out of the text.
            return "ViewIdInfo{" +
                    "mItemId='" + mItemId + '\'' +
                    ", mXPath='" + mXPath + '\'' +
                    ", mIndexInList=" + mIndexInList +
                    '}';
        }
    }
}
