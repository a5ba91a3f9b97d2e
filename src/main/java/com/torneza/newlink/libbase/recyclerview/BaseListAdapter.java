/*
 * Adds optional header, footer and empty-state rows around the data list of a RecyclerView
 * adapter. All header views share one vertical or horizontal LinearLayout and all footer views
 * share another, so each group fills at most one adapter position. The empty view sits in a
 * FrameLayout that counts as a row only while the data list is empty. getItemCount,
 * getItemViewType and the two private position helpers all derive their answers from the same
 * counts (getHeaderLayoutCount, getFooterLayoutCount, getEmptyViewCount) plus the
 * head/foot-with-empty flags, so any change to these must keep them in step. Most methods first
 * offer the call to PatchProxy and return its result instead of running their own body when it
 * reports the call as supported.
 */
package com.torneza.newlink.libbase.recyclerview;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * VH must accept the SimpleViewHolder that the header, footer and empty rows are created with,
 * since createSimpleViewHolder casts to VH.
 */
public abstract class BaseListAdapter<T, VH extends RecyclerView.ViewHolder> extends BaseRecyclerViewAdapter<T, VH> {

    /**
     * Redirect handle that PatchProxy consults in every guarded method of this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * These three view-type ids are reserved for the fixed rows. Any data type that
     * getDefItemViewType returns with one of these values would be treated as a fixed row by
     * isFixedViewType, and convert would never be called for it.
     */
    public static final int HEADER_VIEW = 0x00000111;
    public static final int EMPTY_VIEW = 0x00000333;
    public static final int FOOTER_VIEW = 0x00000222;

    /**
     * 头布局
     */
    private LinearLayout mHeaderLayout;
    /**
     * 尾布局
     */
    private LinearLayout mFooterLayout;
    /**
     * 网格布局中头部布局是否只占一列。 默认为 false
     */
    private boolean headerViewAsFlow;
    /**
     * 网格布局中尾部布局是否只占一列。 默认为 false
     */
    private boolean footerViewAsFlow;
    /**
     * While the empty row is showing, decides whether the header row still appears above it; read
     * by getItemCount, getItemViewType and both position helpers.
     */
    private boolean mHeadAndEmptyEnable;
    /**
     * While the empty row is showing, decides whether the footer row still appears after it.
     */
    private boolean mFootAndEmptyEnable;
    /**
     * 是否有空页面时使用
     */
    private boolean mIsUseEmpty = true;
    /**
     * 空布局
     */
    private FrameLayout mEmptyLayout;

    /**
     * 网格布局中普通 item 的 span 大小
     */
    private SpanSizeLookup mSpanSizeLookup;

    /**
     * Returns 0 or 1, never the number of header views, because all headers share one row. For
     * example, three headers still count as 1.
     */
    public int getHeaderLayoutCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 414, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (int) result.result;
        }
        return mHeaderLayout == null || mHeaderLayout.getChildCount() == 0 ? 0 : 1;
    }

    /**
     * Also 0 or 1, because every footer view lives in the single footer container.
     */
    public int getFooterLayoutCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 415, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (int) result.result;
        }
        return mFooterLayout == null || mFooterLayout.getChildCount() == 0 ? 0 : 1;
    }

    /**
     * The empty row counts only when a container holding a child exists, empty use is enabled and
     * mData has no items. Adding one data item turns this to 0 without touching the container.
     */
    public int getEmptyViewCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 416, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (int) result.result;
        }
        if (mEmptyLayout == null || mEmptyLayout.getChildCount() == 0) {
            return 0;
        }
        if (!mIsUseEmpty) {
            return 0;
        }
        if (mData.size() != 0) {
            return 0;
        }
        return 1;
    }

    public LinearLayout getHeaderLayout() {
        return mHeaderLayout;
    }

    public LinearLayout getFooterLayout() {
        return mFooterLayout;
    }

    /**
     * Passes -1, which the full overload clamps to the end of the header container.
     */
    public int addHeaderView(View header) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{header}, this, changeQuickRedirect, false, 417, new Class[]{View.class}, Integer.TYPE);
        if (result.isSupported) {
            return (int) result.result;
        }
        return addHeaderView(header, -1);
    }

    public int addHeaderView(View header, int index) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{header, new Integer(index)}, this, changeQuickRedirect, false, 418, new Class[]{View.class, Integer.TYPE}, Integer.TYPE);
        if (result.isSupported) {
            return (int) result.result;
        }
        return addHeaderView(header, index, LinearLayout.VERTICAL);
    }

    /**
     * Orientation takes effect only when the container is first created, so later calls with a
     * different orientation do not change it. Returns the index actually used after clamping.
     */
    public int addHeaderView(View header, int index, int orientation) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{header, new Integer(index), new Integer(orientation)}, this, changeQuickRedirect, false, 419, new Class[]{View.class, Integer.TYPE, Integer.TYPE}, Integer.TYPE);
        if (result.isSupported) {
            return (int) result.result;
        }
        int childCount;
        // The container is created lazily from the first header's context. Vertical containers
        // match the parent's width and wrap their height; horizontal ones do the reverse.
        if (mHeaderLayout == null) {
            mHeaderLayout = new LinearLayout(header.getContext());
            if (orientation == LinearLayout.VERTICAL) {
                mHeaderLayout.setOrientation(LinearLayout.VERTICAL);
                mHeaderLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            } else {
                mHeaderLayout.setOrientation(LinearLayout.HORIZONTAL);
                mHeaderLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
        // Let the empty view fill the space left below the header
        mHeaderLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onGlobalLayout() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 450, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // Empty height is the RecyclerView height minus the header height, e.g. 1920 - 400
                // = 1520. The listener removes itself only once an empty layout exists, so until
                // then it runs on every layout pass, and each call here registers another
                // listener.
                int height = mRecyclerView.getHeight();
                int headerLayoutHeight = mHeaderLayout.getHeight();
                int emptyHeight = height - headerLayoutHeight;
                System.out.println("height = " + emptyHeight);
                if (mEmptyLayout != null) {
                    mEmptyLayout.getLayoutParams().height = emptyHeight;
                    mEmptyLayout.requestLayout();
                    mHeaderLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });
        childCount = mHeaderLayout.getChildCount();
        // An out-of-range index such as -1, or 5 when there are 3 children, becomes childCount,
        // which appends the view.
        if (index < 0 || index > childCount) {
            index = childCount;
        }
        mHeaderLayout.addView(header, index);
        // Only the first child turns the header row count from 0 to 1, so only then is an
        // insertion announced; later views just grow the existing row. A position of -1 means the
        // header is hidden behind the empty row, so nothing is announced.
        if (mHeaderLayout.getChildCount() == 1) {
            int position = getHeaderViewPosition();
            if (position != -1) {
                notifyItemInserted(position);
            }
        }
        return index;
    }

    public int setHeaderView(View header) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{header}, this, changeQuickRedirect, false, 420, new Class[]{View.class}, Integer.TYPE);
        if (result.isSupported) {
            return (int) result.result;
        }
        // Index 0 replaces the first header view, or adds one when there is none.
        return setHeaderView(header, 0, LinearLayout.VERTICAL);
    }

    public int setHeaderView(View header, int index) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{header, new Integer(index)}, this, changeQuickRedirect, false, 421, new Class[]{View.class, Integer.TYPE}, Integer.TYPE);
        if (result.isSupported) {
            return (int) result.result;
        }
        return setHeaderView(header, index, LinearLayout.VERTICAL);
    }

    public int setHeaderView(View header, int index, int orientation) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{header, new Integer(index), new Integer(orientation)}, this, changeQuickRedirect, false, 422, new Class[]{View.class, Integer.TYPE, Integer.TYPE}, Integer.TYPE);
        if (result.isSupported) {
            return (int) result.result;
        }
        // With no container, or an index past the last child, this falls back to adding, which
        // clamps the index. Otherwise the view is swapped in place, and a swap of the same view is
        // skipped. The row count does not change, so no notification is sent.
        if (mHeaderLayout == null || mHeaderLayout.getChildCount() <= index) {
            return addHeaderView(header, index, orientation);
        } else {
            View oldView = mHeaderLayout.getChildAt(index);
            if (oldView != header) {
                mHeaderLayout.removeViewAt(index);
                mHeaderLayout.addView(header, index);
            }
            return index;
        }
    }

    public int addFooterView(View footer) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{footer}, this, changeQuickRedirect, false, 423, new Class[]{View.class}, Integer.TYPE);
        if (result.isSupported) {
            return (int) result.result;
        }
        // Same defaults as the header version: the view is appended to a vertical container.
        return addFooterView(footer, -1, LinearLayout.VERTICAL);
    }

    public int addFooterView(View footer, int index) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{footer, new Integer(index)}, this, changeQuickRedirect, false, 424, new Class[]{View.class, Integer.TYPE}, Integer.TYPE);
        if (result.isSupported) {
            return (int) result.result;
        }
        return addFooterView(footer, index, LinearLayout.VERTICAL);
    }

    public int addFooterView(View footer, int index, int orientation) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{footer, new Integer(index), new Integer(orientation)}, this, changeQuickRedirect, false, 425, new Class[]{View.class, Integer.TYPE, Integer.TYPE}, Integer.TYPE);
        if (result.isSupported) {
            return (int) result.result;
        }
        int childCount;
        // Built like the header container, but no layout listener is attached for footers.
        if (mFooterLayout == null) {
            mFooterLayout = new LinearLayout(footer.getContext());
            if (orientation == LinearLayout.VERTICAL) {
                mFooterLayout.setOrientation(LinearLayout.VERTICAL);
                mFooterLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            } else {
                mFooterLayout.setOrientation(LinearLayout.HORIZONTAL);
                mFooterLayout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
        childCount = mFooterLayout.getChildCount();
        if (index < 0 || index > childCount) {
            index = childCount;
        }
        mFooterLayout.addView(footer, index);
        // As with headers, only the first footer view adds a row. getFooterViewPosition places it
        // after the header row and all data, or returns -1 when it is hidden next to the empty
        // row.
        if (mFooterLayout.getChildCount() == 1) {
            int position = getFooterViewPosition();
            if (position != -1) {
                notifyItemInserted(position);
            }
        }
        return index;
    }

    public int setFooterView(View header) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{header}, this, changeQuickRedirect, false, 426, new Class[]{View.class}, Integer.TYPE);
        if (result.isSupported) {
            return (int) result.result;
        }
        return setFooterView(header, 0, LinearLayout.VERTICAL);
    }

    public int setFooterView(View header, int index) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{header, new Integer(index)}, this, changeQuickRedirect, false, 427, new Class[]{View.class, Integer.TYPE}, Integer.TYPE);
        if (result.isSupported) {
            return (int) result.result;
        }
        return setFooterView(header, index, LinearLayout.VERTICAL);
    }

    public int setFooterView(View header, int index, int orientation) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{header, new Integer(index), new Integer(orientation)}, this, changeQuickRedirect, false, 428, new Class[]{View.class, Integer.TYPE, Integer.TYPE}, Integer.TYPE);
        if (result.isSupported) {
            return (int) result.result;
        }
        // Falls back to addFooterView when the index has no existing child. Otherwise the child at
        // index is removed and the new view inserted there with no notification, since the footer
        // row count stays 1.
        if (mFooterLayout == null || mFooterLayout.getChildCount() <= index) {
            return addFooterView(header, index, orientation);
        } else {
            mFooterLayout.removeViewAt(index);
            mFooterLayout.addView(header, index);
            return index;
        }
    }

    public void removeEmptyView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 429, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Only the children are cleared. The container is kept for the next setEmptyView, and
        // getEmptyViewCount drops to 0 because the container now has no child.
        if (mEmptyLayout != null) {
            mEmptyLayout.removeAllViews();
        }
    }

    public void removeHeaderView(View header) {
        if (PatchProxy.proxy(new Object[]{header}, this, changeQuickRedirect, false, 430, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // Returns at once when there is no header row, which also covers a null container.
        if (getHeaderLayoutCount() == 0) {
            return;
        }
        mHeaderLayout.removeView(header);
        // The row disappears only when the last header view is gone. getHeaderViewPosition does
        // not depend on the header count, so it still gives the position the row used to hold.
        if (mHeaderLayout.getChildCount() == 0) {
            int position = getHeaderViewPosition();
            if (position != -1) {
                notifyItemRemoved(position);
            }
        }
    }

    public void removeFooterView(View footer) {
        if (PatchProxy.proxy(new Object[]{footer}, this, changeQuickRedirect, false, 431, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        if (getFooterLayoutCount() == 0) {
            return;
        }
        mFooterLayout.removeView(footer);
        if (mFooterLayout.getChildCount() == 0) {
            int position = getFooterViewPosition();
            if (position != -1) {
                notifyItemRemoved(position);
            }
        }
    }

    public void removeAllHeaderView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 432, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (getHeaderLayoutCount() == 0) {
            return;
        }
        // All header views shared one row, so exactly one removal is announced.
        mHeaderLayout.removeAllViews();
        int position = getHeaderViewPosition();
        if (position != -1) {
            notifyItemRemoved(position);
        }
    }

    public void removeAllFooterView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 433, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (getFooterLayoutCount() == 0) {
            return;
        }
        mFooterLayout.removeAllViews();
        // Computed after the footers are cleared, so in the non-empty case this is headers + data,
        // for example 1 + 5 = 6, which is where the footer row was.
        int position = getFooterViewPosition();
        if (position != -1) {
            notifyItemRemoved(position);
        }
    }

    /**
     * 当 emptyView 存在的时候，获取 header 的 position
     * When emptyView exists, get the position of header
     *
     * @return the header position, or -1 if the header is hidden
     */
    private int getHeaderViewPosition() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 434, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (int) result.result;
        }
        // When shown, the header row is always first. -1 comes only from an empty row that hides
        // the header. The result does not check whether a header exists.
        if (getEmptyViewCount() == 1) {
            boolean headerWithEmptyEnable = mHeadAndEmptyEnable;
            if (headerWithEmptyEnable) {
                return 0;
            } else {
                return -1;
            }
        } else {
            return 0;
        }
    }

    /**
     * 当 emptyView 存在的时候，获取 footer 的 position
     * When emptyView exists, get the position of footer
     *
     * @return the footer position, or -1 if the footer is hidden
     */
    private int getFooterViewPosition() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 435, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (int) result.result;
        }
        int offset;
        // In empty mode the footer follows the empty row and, if shown, the header. With both, the
        // footer is at 1 + 1 = 2; with no header it is at 1. -1 means the footer is hidden.
        if (getEmptyViewCount() == 1) {
            boolean headerWithEmptyEnable = mHeadAndEmptyEnable;
            offset = 1;
            if (headerWithEmptyEnable && getHeaderLayoutCount() != 0) {
                offset++;
            }
            boolean footerWithEmptyEnable = mFootAndEmptyEnable;
            if (footerWithEmptyEnable) {
                return offset;
            } else {
                return -1;
            }
        } else {
            // Outside empty mode the footer follows the header row and all data, e.g. 1 header row
            // + 5 items puts it at 6.
            return getHeaderLayoutCount() + mData.size();
        }
    }

    public void setEmptyView(int layoutResId, ViewGroup viewGroup) {
        if (PatchProxy.proxy(new Object[]{new Integer(layoutResId), viewGroup}, this, changeQuickRedirect, false, 436, new Class[]{Integer.TYPE, ViewGroup.class}, Void.TYPE).isSupported) {
            return;
        }
        // viewGroup supplies the layout params during inflation without attaching the view, so
        // setEmptyView can copy the inflated width and height.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(layoutResId, viewGroup, false);
        setEmptyView(view);
    }

    public void setHeaderAndEmpty(boolean isHeadAndEmpty) {
        if (PatchProxy.proxy(new Object[]{new Byte(isHeadAndEmpty ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 437, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Also resets the footer-with-empty flag to false.
        setHeaderFooterEmpty(isHeadAndEmpty, false);
    }

    /**
     * The flags are only stored. Changing them while the empty row shows alters getItemCount and
     * positions without any notification from this method.
     */
    public void setHeaderFooterEmpty(boolean isHeadAndEmpty, boolean isFootAndEmpty) {
        this.mHeadAndEmptyEnable = isHeadAndEmpty;
        this.mFootAndEmptyEnable = isFootAndEmpty;
    }

    /**
     * setEmptyView(View) sets this back to true, so call it after setting the empty view for it to
     * stick.
     */
    public void isUseEmpty(boolean isUseEmpty) {
        this.mIsUseEmpty = isUseEmpty;
    }

    /**
     * Get the data position, excluding the header
     */
    @Override
    public int getRealPosition(int position) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 438, new Class[]{Integer.TYPE}, Integer.TYPE);
        if (result.isSupported) {
            return (int) result.result;
        }
        // Subtracts the header row (0 or 1) from whatever the base class computes.
        return super.getRealPosition(position) - getHeaderLayoutCount();
    }

    public View getEmptyView() {
        return mEmptyLayout;
    }

    public void setEmptyView(int layoutResId) {
        if (PatchProxy.proxy(new Object[]{new Integer(layoutResId)}, this, changeQuickRedirect, false, 439, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        checkNotNull();
        // Inflates against the adapter's RecyclerView, which must already be set for
        // getRecyclerView to supply a parent.
        setEmptyView(layoutResId, getRecyclerView());
    }

    public void setEmptyView(View emptyView) {
        if (PatchProxy.proxy(new Object[]{emptyView}, this, changeQuickRedirect, false, 440, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        boolean insert = false;
        // The container is built once. It takes the empty view's own width and height when present
        // and otherwise matches the parent both ways. Later calls only swap the child and keep
        // these first params.
        if (mEmptyLayout == null) {
            mEmptyLayout = new FrameLayout(emptyView.getContext());
            final RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            final ViewGroup.LayoutParams lp = emptyView.getLayoutParams();
            if (lp != null) {
                layoutParams.width = lp.width;
                layoutParams.height = lp.height;
            }
            mEmptyLayout.setLayoutParams(layoutParams);
            insert = true;
        }
        mEmptyLayout.removeAllViews();
        mEmptyLayout.addView(emptyView);
        mIsUseEmpty = true;
        // An insertion is announced only when the container is new and the empty row is actually
        // visible; it goes below the header when the header is shown alongside. Replacing the view
        // later sends no notification.
        if (insert) {
            if (getEmptyViewCount() == 1) {
                int position = 0;
                if (mHeadAndEmptyEnable && getHeaderLayoutCount() != 0) {
                    position++;
                }
                notifyItemInserted(position);
            }
        }
    }

    @Override
    public int getItemCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 441, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (int) result.result;
        }
        int count = 1;
        // In empty mode the count is the empty row plus the enabled, existing header and footer
        // rows; both present gives 3.
        if (getEmptyViewCount() == 1) {
            count = 1;
            if (mHeadAndEmptyEnable && getHeaderLayoutCount() != 0) {
                count++;
            }
            if (mFootAndEmptyEnable && getFooterLayoutCount() != 0) {
                count++;
            }
        } else {
            // Otherwise it is data plus header and footer rows, e.g. 10 items + 1 header + 0
            // footers = 11.
            count = mData.size() + getHeaderLayoutCount() + getFooterLayoutCount();
        }
        return count;
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        // The analytics bridge runs before the redirect check, so it sees every bind even when the
        // body is redirected.
        AnalyticsEventsBridge.onBindViewHolder(this, holder, position);
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 442, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Fixed rows show their containers as they are, so nothing is bound. Data positions are
        // shifted by the header row: position 3 with a header binds item 2.
        boolean isHeader = this.isFixedViewType(holder.getItemViewType());
        if (!isHeader) {
            convert(holder, position - getHeaderLayoutCount(), getItem(position - getHeaderLayoutCount()));
        }
    }

    /**
     * Gives the type of a data item by its index in mData. It defaults to the base class's type
     * and is the hook for subclasses with several item kinds.
     */
    public int getDefItemViewType(int position) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 443, new Class[]{Integer.TYPE}, Integer.TYPE);
        if (result.isSupported) {
            return (int) result.result;
        }
        return super.getItemViewType(position);
    }

    @Override
    public int getItemViewType(int position) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 444, new Class[]{Integer.TYPE}, Integer.TYPE);
        if (result.isSupported) {
            return (int) result.result;
        }
        if (getEmptyViewCount() == 1) {
            // With a header shown, the rows are 0 header, 1 empty, 2 footer; without one they are
            // 0 empty, 1 footer. getItemCount decides which of these positions exist.
            boolean header = mHeadAndEmptyEnable && getHeaderLayoutCount() != 0;
            switch (position) {
                case 0:
                    if (header) {
                        return HEADER_VIEW;
                    } else {
                        return EMPTY_VIEW;
                    }
                case 1:
                    if (header) {
                        return EMPTY_VIEW;
                    } else {
                        return FOOTER_VIEW;
                    }
                case 2:
                    return FOOTER_VIEW;
                default:
                    return EMPTY_VIEW;
            }
        }
        int numHeaders = getHeaderLayoutCount();
        // Outside empty mode, the header row comes first and then the data. With one header and 5
        // items, position 0 is the header, positions 1 to 5 map to items 0 to 4, and position 6
        // becomes adjusted position 0 past the data.
        if (position < numHeaders) {
            return HEADER_VIEW;
        } else {
            int adjPosition = position - numHeaders;
            int adapterCount = mData.size();
            if (adjPosition < adapterCount) {
                return getDefItemViewType(adjPosition);
            } else {
                adjPosition = adjPosition - adapterCount;
                return getItemViewTypeByPosition(adjPosition);
            }
        }
    }

    // positions after the data are footers by default
    public int getItemViewTypeByPosition(int position) {
        return FOOTER_VIEW;
    }

    /**
     * Used to decide which rows skip convert and which take the full span.
     */
    public boolean isFixedViewType(int type) {
        return type == EMPTY_VIEW || type == HEADER_VIEW || type == FOOTER_VIEW;
    }

    public VH createSimpleViewHolder(View view) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 445, new Class[]{View.class}, RecyclerView.ViewHolder.class);
        if (result.isSupported) {
            return (VH) result.result;
        }
        // The cast to VH is unchecked at run time because of type erasure.
        return (VH) new SimpleViewHolder(view);
    }

    @Override
    public VH createViewHolderByViewType(ViewGroup parent, int viewType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 446, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        if (result.isSupported) {
            return (VH) result.result;
        }
        VH holder;
        // The fixed types reuse the single container views as their item views; any other type is
        // built by the base class.
        switch (viewType) {
            case HEADER_VIEW:
                holder = createSimpleViewHolder(mHeaderLayout);
                break;
            case EMPTY_VIEW:
                holder = createSimpleViewHolder(mEmptyLayout);
                break;
            case FOOTER_VIEW:
                holder = createSimpleViewHolder(mFooterLayout);
                break;
            default:
                holder = super.createViewHolderByViewType(parent, viewType);
        }
        return holder;
    }

    @Override
    public void onViewAttachedToWindow(VH holder) {
        if (PatchProxy.proxy(new Object[]{holder}, this, changeQuickRedirect, false, 447, new Class[]{RecyclerView.ViewHolder.class}, Void.TYPE).isSupported) {
            return;
        }
        // Grid layouts are handled by the span lookup installed on attach. Staggered layouts need
        // this per-holder flag.
        super.onViewAttachedToWindow(holder);
        int type = holder.getItemViewType();
        if (isFixedViewType(type)) {
            setFullSpan(holder);
        }
    }

    public void setFullSpan(RecyclerView.ViewHolder holder) {
        if (PatchProxy.proxy(new Object[]{holder}, this, changeQuickRedirect, false, 448, new Class[]{RecyclerView.ViewHolder.class}, Void.TYPE).isSupported) {
            return;
        }
        // Only staggered layout params carry a full-span flag, so holders in other layouts are
        // left unchanged.
        if (holder.itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
            params.setFullSpan(true);
        }
    }

    /**
     * When true, the header row takes one span in a grid instead of the whole row.
     */
    public boolean isHeaderViewAsFlow() {
        return headerViewAsFlow;
    }

    public void setHeaderViewAsFlow(boolean headerViewAsFlow) {
        this.headerViewAsFlow = headerViewAsFlow;
    }

    /**
     * When true, the footer row takes one span in a grid instead of the whole row.
     */
    public boolean isFooterViewAsFlow() {
        return footerViewAsFlow;
    }

    public void setFooterViewAsFlow(boolean footerViewAsFlow) {
        this.footerViewAsFlow = footerViewAsFlow;
    }

    /**
     * Consulted only for data rows, and only when the adapter is attached to a GridLayoutManager.
     */
    public void setSpanSizeLookup(SpanSizeLookup spanSizeLookup) {
        this.mSpanSizeLookup = spanSizeLookup;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        if (PatchProxy.proxy(new Object[]{recyclerView}, this, changeQuickRedirect, false, 449, new Class[]{RecyclerView.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // The span lookup is installed only if the layout manager is a GridLayoutManager at attach
        // time.
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) manager);
            GridLayoutManager.SpanSizeLookup spanSizeLookup = new GridLayoutManager.SpanSizeLookup() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public int getSpanSize(int position) {
                    PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 451, new Class[]{Integer.TYPE}, Integer.TYPE);
                    if (result.isSupported) {
                        return (int) result.result;
                    }
                    // Flow flags win first. Other fixed rows take the whole row, and data rows
                    // take 1 or the custom lookup's size; with a span count of 3 a non-flow header
                    // gets 3.
                    final int type = getItemViewType(position);
                    if (type == HEADER_VIEW && isHeaderViewAsFlow()) {
                        return 1;
                    }
                    if (type == FOOTER_VIEW && isFooterViewAsFlow()) {
                        return 1;
                    }
                    if (mSpanSizeLookup == null) {
                        return isFixedViewType(type) ? gridManager.getSpanCount() : 1;
                    } else {
                        return (isFixedViewType(type)) ? gridManager.getSpanCount() : mSpanSizeLookup.getSpanSize(gridManager, position);
                    }
                }
            };
            // Lets GridLayoutManager cache span indices instead of recomputing them from the first
            // position.
            spanSizeLookup.setSpanIndexCacheEnabled(true);
            gridManager.setSpanSizeLookup(spanSizeLookup);
        }
    }

    /**
     * Custom span sizing for data rows, given the grid manager so sizes can depend on its span
     * count.
     */
    public interface SpanSizeLookup {
        /**
         * Returns the number of span occupied by the item at <code>position</code>.
         *
         * @param gridLayoutManager the {@link GridLayoutManager} associated with the RecyclerView
         * @param position          the adapter position of the item
         * @return the span size of the item
         */
        int getSpanSize(GridLayoutManager gridLayoutManager, int position);
    }

    /**
     * A holder with no bound fields, used for the header, footer and empty containers.
     */
    private static class SimpleViewHolder extends RecyclerView.ViewHolder {
        public SimpleViewHolder(View itemView) {
            super(itemView);
        }
    }

}
