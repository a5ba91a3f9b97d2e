/*
 * Keeps at most this listener's row open among the layouts in a set: when a row opens, each layout
 * already in the set is closed with animation and dropped, then the opening row is added, and any
 * other status removes it. The set comes from getSets() on a CommonLanguageFragment built per
 * listener.
 */
package com.cydetec.sdk.chatui.conv.chat.commonlanguage.widget;

import android.util.Log;

import com.cydetec.sdk.chatui.conv.chat.commonlanguage.CommonLanguageFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Iterator;
import java.util.Set;

public class SideSlipStatusListener implements OnSwipeStatusListener {

    /**
     * Robust patching hook read by PatchProxy in onStatusChanged.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private SwipeListLayout slipListLayout;
    public static final String TAG = "SlipListLayout";
    private Set<SwipeListLayout> sets = new
            CommonLanguageFragment().getSets();

    public SideSlipStatusListener(SwipeListLayout slipListLayout) {
        this.slipListLayout = slipListLayout;
    }

    @Override
    public void onStatusChanged(SwipeListLayout.Status status) {
        // When a loaded patch supports this call, it replaces the body below.
        if (PatchProxy.proxy(new Object[]{status}, this, changeQuickRedirect, false, 10682, new Class[]{SwipeListLayout.Status.class}, Void.TYPE).isSupported) {
            return;
        }
        if (status == SwipeListLayout.Status.Open) {
            // 若有其他的item的状态为Open，则Close，然后移除
            if (sets.size() > 0) {
                Iterator<SwipeListLayout> iterator = sets.iterator();
                while (iterator.hasNext()) {
                    SwipeListLayout s = iterator.next();
                    s.setStatus(SwipeListLayout.Status.Close, true);
                    // Removing through the iterator lets the loop empty the set without a
                    // ConcurrentModificationException.
                    iterator.remove();
                }
            }
            Log.i(TAG, "其他的item的状态为Open，则Close，然后移除");
            sets.add(slipListLayout);
            Log.i(TAG, "然后添加");
        } else {
            // Any non-Open status takes this row out, so a later open will not close it again.
            if (sets.contains(slipListLayout))
                sets.remove(slipListLayout);
        }
    }

    /**
     * Animation starts need no bookkeeping here, because only status changes update the set.
     */
    @Override
    public void onStartOpenAnimation() {

    }

    @Override
    public void onStartCloseAnimation() {

    }

}
