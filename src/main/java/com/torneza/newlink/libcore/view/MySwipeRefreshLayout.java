/*
 * Extends a PtrFrameLayout pull-to-refresh container with a default PtrRotateViewHeader and pinned
 * content. The library's refresh-begin callback becomes a single OnRefreshListener.onRefresh call.
 * Callers start an automatic refresh with setRefreshing(true) and end it with setRefreshing(false)
 * or cancleRefreshState; both end paths call refreshComplete.
 */
package com.torneza.newlink.libcore.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.torneza.newlink.libbase.recyclerview.header.PtrRotateViewHeader;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;

public class MySwipeRefreshLayout extends PtrFrameLayout {
    public static ChangeQuickRedirect changeQuickRedirect;

    private Context mContext;

    /**
     * The current header, which is also registered as a UI handler so it follows pull and refresh
     * progress.
     */
    private PtrUIHandler mPtrHeader;
    private OnRefreshListener mOnRefreshListener;

    public MySwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public MySwipeRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors end here, so initView runs whichever constructor is used.
     */
    public MySwipeRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        initView();
    }

    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        mOnRefreshListener = onRefreshListener;
    }

    private void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1116, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        setPinContent(true);
        setPtrUIHandler(createDefaultPtrHeader());

        // PtrDefaultHandler's checkCanDoRefresh is kept, so a pull starts a refresh only when the
        // content cannot scroll further up.
        setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                if (PatchProxy.proxy(new Object[]{frame}, this, changeQuickRedirect, false, 1119, new Class[]{PtrFrameLayout.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The listener is read only when a refresh begins, so setting it after
                // construction still works. With no listener set, the header stays in its
                // refreshing state until refreshComplete.
                if (mOnRefreshListener != null) {
                    mOnRefreshListener.onRefresh();
                }
            }
        });
    }

    /**
     * Set the swipe to refresh.
     */
    public void setRefreshing(boolean running) {
        if (running) {
            // autoRefresh drives the same onRefreshBegin path as a manual pull, so the listener
            // fires here too.
            autoRefresh();
        } else {
            refreshComplete();
        }
    }

    public void cancleRefreshState() {
        refreshComplete();
    }

    /**
     * The handler is cast to View, so it must be a View subclass. Each call adds another UI
     * handler without removing the earlier one.
     */
    public void setPtrUIHandler(PtrUIHandler header) {
        if (PatchProxy.proxy(new Object[]{header}, this, changeQuickRedirect, false, 1117, new Class[]{PtrUIHandler.class}, Void.TYPE).isSupported) {
            return;
        }
        mPtrHeader = header;
        setHeaderView((View) mPtrHeader);
        addPtrUIHandler(mPtrHeader);
    }

    private PtrUIHandler createDefaultPtrHeader() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1118, new Class[0], PtrUIHandler.class);
        if (result.isSupported) {
            return (PtrUIHandler) result.result;
        }
        return new PtrRotateViewHeader(getContext());
    }

    public interface OnRefreshListener {
        void onRefresh();
    }
}
