/*
 * Adds one trailing load-more row to a paged list adapter and runs its status machine. The caller
 * registers an OnLoadMoreListener, then reports each page result through loadMoreComplete,
 * loadMoreFail or loadMoreEnd. These calls move mLoadMoreStatus and notify the row at
 * getLoadMoreViewPosition. Binding any item runs autoLoadMore, which fires the listener once the
 * bound position is near the end. Binding the row itself asks the ILoadMore handler to show the
 * current status. Whether the row exists is recomputed on each call by getLoadMoreViewCount, and
 * most methods first offer the call to PatchProxy, returning its result when it is supported.
 */
package com.torneza.newlink.libbase.recyclerview;

import android.support.annotation.IntDef;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.torneza.newlink.libbase.recyclerview.loadmore.DefaultLoadMoreHandler;
import com.torneza.newlink.libbase.recyclerview.loadmore.ILoadMore;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 增加加载更多功能的adapter
 */
public abstract class BaseListPageAdapter<T, VH extends RecyclerView.ViewHolder> extends BaseListAdapter<T, VH> {
    /**
     * Static and shared by all instances; it is passed to every PatchProxy.proxy call in this
     * class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Status values kept in mLoadMoreStatus; updateLoadMoreView maps DEFAULT and LOADING to the
     * same loading display.
     */
    public static final int STATUS_DEFAULT = 1;
    public static final int STATUS_LOADING = 2;
    public static final int STATUS_FAIL = 3;
    public static final int STATUS_END = 4;
    public static final int STATUS_WAITING = 5;

    /**
     * Supplies the load-more view and its per-status display; createLoadingViewHolder fills it
     * with a DefaultLoadMoreHandler if none was set.
     */
    private ILoadMore mLoadMoreHandler;

    /**
     * Source-retained, so it only lets lint check the ints passed to setLoadMoreStatus and has no
     * effect at runtime.
     */
    @IntDef({STATUS_DEFAULT, STATUS_LOADING, STATUS_FAIL, STATUS_END, STATUS_WAITING})
    @Retention(RetentionPolicy.SOURCE)
    @interface State {
    }

    public interface ImageLoaderHandler {
        void handleLoadImage(boolean showPlaceHolder, Object img);
    }


    private OnLoadMoreListener mRequestLoadMoreListener;

    /**
     * 是否可以加载下一页
     */
    private boolean mNextLoadEnable = false;

    /**
     * 是否打开加载更多
     */
    private boolean mLoadMoreEnable = false;

    /**
     * 加载到尾页后是否需要隐藏加载更多的view
     */
    private boolean mIsLoadMoreEndGone = false;

    /**
     * 是否自动加载更多
     */
    private boolean mAutoLoadMore = true;

    /**
     * 返回加载更多失败时是否还会调用
     */
    private boolean mCallLoadMoreWhenFail = true;

    /**
     * 预加载
     */
    private int mPreLoadNumber = 1;

    /**
     * 当前的加载更多状态
     */
    private int mLoadMoreStatus = STATUS_DEFAULT;

    private ImageLoaderHandler mImageLoaderHandler;

    /**
     * 设置监听事件
     *
     * @param loadMoreListener 加载更多监听
     * @param recyclerView     recyclerView
     */
    public void setOnLoadMoreListener(OnLoadMoreListener loadMoreListener, RecyclerView recyclerView) {
        // The listener must be stored before resetLoadMoreState, because that method only sets the
        // flags when a listener is present. The given RecyclerView is bound only if none is bound
        // yet, so a later call cannot replace it.
        if (PatchProxy.proxy(new Object[]{loadMoreListener, recyclerView}, this, changeQuickRedirect, false, 452, new Class[]{OnLoadMoreListener.class, RecyclerView.class}, Void.TYPE).isSupported) {
            return;
        }
        this.mRequestLoadMoreListener = loadMoreListener;
        resetLoadMoreState();
        if (getRecyclerView() == null) {
            bindRecyclerView(recyclerView);
        }
    }

    public void setLoadMoreHandler(ILoadMore loadMoreHandler) {
        mLoadMoreHandler = loadMoreHandler;
    }

    public void setImageLoaderHandler(ImageLoaderHandler imageLoaderHandler) {
        mImageLoaderHandler = imageLoaderHandler;
    }

    public void setAutoLoadMore(boolean autoLoadMore) {
        mAutoLoadMore = autoLoadMore;
    }

    public void setCallLoadMoreWhenFail(boolean callLoadMoreWhenFail) {
        mCallLoadMoreWhenFail = callLoadMoreWhenFail;
    }

    /**
     * 设置预加载的条目数
     */
    public void setPreLoadNumber(int preLoadNumber) {
        // Values of 1 or less are ignored, so mPreLoadNumber is never below its default of 1.
        if (preLoadNumber > 1) {
            mPreLoadNumber = preLoadNumber;
        }
    }

    private void setLoadMoreStatus(@State int loadMoreStatus) {
        this.mLoadMoreStatus = loadMoreStatus;
    }

    /**
     * 获取加载更多view的数量
     */
    public int getLoadMoreViewCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 453, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        // Yields 0 or 1. The row is absent without a listener, when load-more is off, after
        // loadMoreEnd(true) while no next page is allowed, or when the data list is empty.
        if (mRequestLoadMoreListener == null || !mLoadMoreEnable) {
            return 0;
        }

        if (!mNextLoadEnable && mIsLoadMoreEndGone) {
            return 0;
        }

        if (mData.size() == 0) {
            return 0;
        }

        return 1;
    }

    /**
     * 获取加载更多view的位置索引
     */
    public int getLoadMoreViewPosition() {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 454, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        // The row sits after headers, data and footers. For example, 1 header, 10 items and 1
        // footer put it at index 12. This does not depend on whether the row currently exists, so
        // callers can ask for it before or after changing the flags.
        return getHeaderLayoutCount() + mData.size() + getFooterLayoutCount();
    }

    /**
     * 是否处于加载更多中
     */
    public boolean isLoadingMore() {
        return mLoadMoreStatus == STATUS_LOADING;
    }

    /**
     * 加载到尾页，调用此方法
     *
     * @param gone 是否需要隐藏掉加载更多的View
     */
    public void loadMoreEnd(boolean gone) {
        if (PatchProxy.proxy(new Object[]{new Byte(gone ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 455, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        // When there is no row, this returns early, so these flags stay as they were.
        if (getLoadMoreViewCount() == 0) {
            return;
        }

        mNextLoadEnable = false;

        mIsLoadMoreEndGone = gone;
        setLoadMoreStatus(STATUS_END);
        // With gone set, the flag changes above make getLoadMoreViewCount return 0, so the row is
        // reported as removed rather than redrawn.
        if (gone) {
            notifyItemRemoved(getLoadMoreViewPosition());
        } else {
            notifyItemChanged(getLoadMoreViewPosition());
        }
    }

    /**
     * 完成加载更多，可以加载更多时，调用此方法
     */
    public void loadMoreComplete() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 456, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (getLoadMoreViewCount() == 0) {
            return;
        }
        // Re-enables the next page and returns to DEFAULT, so the next bind near the end can
        // trigger autoLoadMore again.
        mNextLoadEnable = true;
        setLoadMoreStatus(STATUS_DEFAULT);
        notifyItemChanged(getLoadMoreViewPosition());
    }

    /**
     * 加载加载更多失败时调用此方法
     */
    public void loadMoreFail() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 457, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (getLoadMoreViewCount() == 0) {
            return;
        }
        // FAIL still allows a next page. autoLoadMore retries it only when mCallLoadMoreWhenFail
        // is set, and a click on the row retries it in every case.
        mNextLoadEnable = true;
        setLoadMoreStatus(STATUS_FAIL);
        notifyItemChanged(getLoadMoreViewPosition());
    }

    /**
     * 设置是否打开加载更多功能
     */
    public void setEnableLoadMore(boolean enable) {
        if (PatchProxy.proxy(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 458, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The row count is sampled before and after the flag change, so RecyclerView is told about
        // an insert or removal only when the row actually appears or disappears. A 0 to 0 or 1 to
        // 1 change sends nothing.
        int oldLoadMoreCount = getLoadMoreViewCount();
        mLoadMoreEnable = enable;
        int newLoadMoreCount = getLoadMoreViewCount();

        if (oldLoadMoreCount == 1) {
            if (newLoadMoreCount == 0) {
                notifyItemRemoved(getLoadMoreViewPosition());
            }
        } else {
            if (newLoadMoreCount == 1) {
                setLoadMoreStatus(STATUS_DEFAULT);
                notifyItemInserted(getLoadMoreViewPosition());
            }
        }
    }

    public void resetLoadMoreState() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 459, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // mIsLoadMoreEndGone is not cleared here; it simply has no effect while mNextLoadEnable is
        // true.
        if (mRequestLoadMoreListener != null) {
            mNextLoadEnable = true;
            mLoadMoreEnable = true;
            setLoadMoreStatus(STATUS_DEFAULT);
        }
    }

    /**
     * 是否打开了加载更多
     */
    public boolean isLoadMoreEnable() {
        return mLoadMoreEnable;
    }

    /**
     * 加载更多
     */
    private void onLoadMore() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 460, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Ignores repeat triggers while a load is in progress. Otherwise the status is set and the
        // row is redrawn before the listener runs.
        if (mLoadMoreStatus == STATUS_LOADING) {
            return;
        }
        setLoadMoreStatus(STATUS_LOADING);
        notifyItemChanged(getLoadMoreViewPosition());
        mRequestLoadMoreListener.onLoadMore();
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }


    @Override
    public int getItemCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 461, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        // While the base class reports one empty view, the load-more row is left out of the count.
        if (getEmptyViewCount() == 1) {
            return super.getItemCount();//显示空view时不计入加载更多的view
        }
        return super.getItemCount() + getLoadMoreViewCount();
    }

    @Override
    public int getItemViewTypeByPosition(int position) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{Integer.valueOf(position)}, this, changeQuickRedirect, false, 462, new Class[]{Integer.TYPE}, Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        // Positions below getFooterLayoutCount() are resolved by the base class; any other
        // position is typed as the load-more row.
        if (position < getFooterLayoutCount()) {
            return super.getItemViewTypeByPosition(position);
        }
        return LOADING_VIEW;
    }

    public static final int LOADING_VIEW = 0x0444;//footer下的类型

    @Override
    public VH createViewHolderByViewType(ViewGroup parent, int viewType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, viewType}, this, changeQuickRedirect, false, 463, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        if (result.isSupported) {
            return (VH) result.result;
        }
        // Only the load-more type is built here; every other type goes to the base class.
        if (viewType == LOADING_VIEW) {
            return createLoadingViewHolder(parent);
        }
        return super.createViewHolderByViewType(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    private VH createLoadingViewHolder(ViewGroup parent) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent}, this, changeQuickRedirect, false, 464, new Class[]{ViewGroup.class}, RecyclerView.ViewHolder.class);
        if (result.isSupported) {
            return (VH) result.result;
        }
        if (mLoadMoreHandler == null) {
            mLoadMoreHandler = new DefaultLoadMoreHandler();
        }

        // Also ensures mLoadMoreHandler is non-null before updateLoadMoreView can use it, since a
        // LOADING_VIEW holder is created before one is bound.
        VH holder = createSimpleViewHolder(mLoadMoreHandler.createLoadMoreView(parent));
        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A return value of 1 from AnalyticsEventsBridge.onViewClick ends the click
                // without retrying.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 469, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // A tap retries only from FAIL or WAITING; in the other states the tap does
                // nothing.
                if (mLoadMoreStatus == STATUS_FAIL || mLoadMoreStatus == STATUS_WAITING) {
                    BaseListPageAdapter.this.onLoadMore();
                }
            }
        });

        return holder;
    }

    @Override
    public boolean isFixedViewType(int type) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{Integer.valueOf(type)}, this, changeQuickRedirect, false, 465, new Class[]{Integer.TYPE}, Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // LOADING_VIEW is treated as fixed in addition to whatever types the base class treats as
        // fixed.
        return type == LOADING_VIEW || super.isFixedViewType(type);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        AnalyticsEventsBridge.onBindViewHolder(this, holder, position);
        if (PatchProxy.proxy(new Object[]{holder, Integer.valueOf(position)}, this, changeQuickRedirect, false, 466, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // autoLoadMore runs before updateLoadMoreView. If binding the row itself triggers a load,
        // the status is already LOADING when the view is updated.
        autoLoadMore(position);
        int viewType = holder.getItemViewType();
        if (viewType == LOADING_VIEW) {
            updateLoadMoreView();
        }
        super.onBindViewHolder(holder, position);
    }

    /**
     * 处理自动加载更多
     *
     * @param position position
     */
    private void autoLoadMore(int position) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(position)}, this, changeQuickRedirect, false, 467, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Triggers when the bound position is at or past getItemCount() - mPreLoadNumber. With 21
        // items counted and mPreLoadNumber 3, positions 18 to 20 qualify. It also requires status
        // DEFAULT, or FAIL with mCallLoadMoreWhenFail.
        if (!isLoadingMore() && getLoadMoreViewCount() != 0) {
            if (position >= getItemCount() - mPreLoadNumber && (mLoadMoreStatus == STATUS_DEFAULT || (mLoadMoreStatus == STATUS_FAIL && mCallLoadMoreWhenFail))) {
                // Status becomes LOADING before the listener is called, so further binds are
                // rejected by isLoadingMore until the caller reports a result. Unlike onLoadMore,
                // this path sends no item-change notification.
                setLoadMoreStatus(STATUS_LOADING);
                if (getRecyclerView() != null) {
                    // Posting runs the listener after the current bind pass. A listener that
                    // updates the adapter then does not do so while RecyclerView is binding.
                    // Without a bound RecyclerView, the listener is called directly.
                    getRecyclerView().post(new Runnable() {

                        @Override
                        public void run() {
                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 470, new Class[0], Void.TYPE).isSupported) {
                                return;
                            }
                            BaseListPageAdapter.this.mRequestLoadMoreListener.onLoadMore();
                        }
                    });
                } else {
                    mRequestLoadMoreListener.onLoadMore();
                }
            }
        }
    }

    private void updateLoadMoreView() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 468, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Maps the current status to one handler callback; any unknown status leaves the view as
        // it is.
        switch (mLoadMoreStatus) {
            case STATUS_DEFAULT:
                mLoadMoreHandler.onLoadingMore();
                break;
            case STATUS_LOADING:
                mLoadMoreHandler.onLoadingMore();
                break;
            case STATUS_FAIL:
                mLoadMoreHandler.onLoadMoreFailed();
                break;
            case STATUS_END:
                mLoadMoreHandler.onLoadMoreEnd();
                break;
            case STATUS_WAITING:
                mLoadMoreHandler.onLoadWait();
                break;
            default:
                break;
        }
    }

}
