/*
 * Reserves and paints gaps around the items of a RecyclerView laid out by a LinearLayoutManager;
 * instances come only from Builder, which copies its settings into the decoration. getItemOffsets
 * sizes the gaps and onDraw fills the same areas with the configured colour, using the same rules.
 * In a vertical list every item gets the side margins, only position 0 gets the top margin and
 * only the last position gets the bottom margin. Every other item gets mSpace below it, unless its
 * position is listed in mIgnoresSpace. A horizontal list applies the same rules along the x axis.
 */
package com.torneza.newlink.libbase.recyclerview.decoration;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class ListItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * When the redirect held here reports isSupported, PatchProxy.proxy has handled the call and
     * the body is skipped. The same guard opens several methods below.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private Paint mPaint;
    private int mLeftMargin;
    private int mRightMargin;
    private int mTopMargin;
    private int mBottomMargin;
    /**
     * Insets from the child's left and right edges for the strips onDraw paints above and below
     * items in a vertical list. They do not change the reserved offsets.
     */
    private int mLeftDecorationMargin;
    private int mRightDecorationMargin;
    private int mColor;
    private int mSpace;
    /**
     * Adapter positions whose trailing gap is dropped; null means no position is skipped.
     */
    private int[] mIgnoresSpace;

    private ListItemDecoration() {
    }

    /**
     * Creates the anti-aliased Paint only on the first change away from the current colour. A
     * colour of 0, the field's default, therefore leaves mPaint null, and onDraw skips drawing in
     * that case.
     */
    private void color(int color) {
        if (PatchProxy.proxy(new Object[]{new Integer(color)}, this, changeQuickRedirect, false, 510, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (mColor != color) {
            mColor = color;
            if (mPaint == null) {
                mPaint = new Paint();
                mPaint.setAntiAlias(true);
            }
            mPaint.setColor(mColor);
        }
    }

    /**
     * Vertical example with 3 items, space 10, bottomMargin 20 and ignore(1): position 0 gets
     * bottom 10, position 1 gets 0 and position 2 gets 20. Positions come from the view's layout
     * params, and the adapter must be set.
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (PatchProxy.proxy(new Object[]{outRect, view, parent, state}, this, changeQuickRedirect, false, 511,
                new Class[]{Rect.class, View.class, RecyclerView.class, RecyclerView.State.class},
                Void.TYPE).isSupported) {
            return;
        }
        int index = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
        int itemCount = parent.getAdapter().getItemCount();
        if (isVertical(parent)) {
            // The top offset goes only to the first item and only when positive, which matches the
            // strip onDraw paints.
            int top = mTopMargin > 0 && index == 0 ? mTopMargin : 0;
            int bottom = index == itemCount - 1 ? mBottomMargin : (ignore(index) ? 0 : mSpace);
            outRect.set(mLeftMargin, top, mRightMargin, bottom);
        } else {
            int left = index == 0 ? mLeftMargin : 0;
            int right = index == itemCount - 1 ? mRightMargin : (ignore(index) ? 0 : mSpace);
            outRect.set(left, mTopMargin, right, mBottomMargin);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (PatchProxy.proxy(new Object[]{c, parent, state}, this, changeQuickRedirect, false, 512,
                new Class[]{Canvas.class, RecyclerView.class, RecyclerView.State.class},
                Void.TYPE).isSupported) {
            return;
        }
        int childCount = parent.getChildCount();
        // A colour of 0 means nothing is painted, and the gaps stay transparent. This early return
        // also keeps a null mPaint from being used.
        if (childCount == 0 || mColor == 0) {
            return;
        }

        int itemCount = parent.getAdapter().getItemCount();

        for (int index = 0; index < parent.getChildCount(); index++) {
            View child = parent.getChildAt(index);
            int pos = ((RecyclerView.LayoutParams) child.getLayoutParams()).getViewLayoutPosition();
            if (isVertical(parent)) {
                if (pos == 0 && mTopMargin > 0) {
                    c.drawRect(child.getLeft() + mLeftDecorationMargin, child.getTop() - mTopMargin,
                            child.getRight() - mRightDecorationMargin, child.getTop(), mPaint);
                }

                // Uses the same choice as getItemOffsets, so the filled rectangle covers exactly
                // the gap reserved below this child.
                int bottomMarginHeight = pos == itemCount - 1 ? mBottomMargin : (ignore(pos) ? 0 : mSpace);

                if (bottomMarginHeight > 0) {
                    c.drawRect(child.getLeft() + mLeftDecorationMargin, child.getBottom(),
                            child.getRight() - mRightDecorationMargin, child.getBottom() + bottomMarginHeight, mPaint);
                }
            } else {
                // Horizontal strips use the child's full height with no decoration insets, unlike
                // the vertical branch.
                if (pos == 0 && mLeftMargin > 0) {
                    c.drawRect(child.getLeft() - mLeftMargin, child.getTop(),
                            child.getLeft(), child.getBottom(), mPaint);
                }

                int rightMarginWidth = pos == itemCount - 1 ? mRightMargin : (ignore(pos) ? 0 : mSpace);
                if (rightMarginWidth > 0) {
                    c.drawRect(child.getRight(), child.getTop(),
                            child.getRight() + rightMarginWidth, child.getBottom(), mPaint);
                }
            }
        }
    }

    /**
     * Linear scan over the ignore list. The last position never reaches it, because its gap is
     * decided by the end margin first.
     */
    private boolean ignore(int index) {
        if (mIgnoresSpace != null) {
            for (int ignore : mIgnoresSpace) {
                if (ignore == index) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The cast requires a LinearLayoutManager or a subclass; any other layout manager throws
     * ClassCastException here.
     */
    private boolean isVertical(RecyclerView parent) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent}, this, changeQuickRedirect, false, 513,
                new Class[]{RecyclerView.class},
                Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return ((LinearLayoutManager) parent.getLayoutManager())
                .getOrientation() == LinearLayoutManager.VERTICAL;
    }

    public static class Builder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private int mLeftMargin;
        private int mRightMargin;
        private int mTopMargin;
        private int mBottomMargin;
        private int mLeftDecorationMargin;
        private int mRightDecorationMargin;
        private int mColor;
        private int mSpace;
        private int[] mIgnoresSpace;

        /**
         * Stores the varargs array itself, so later changes to an array passed in by the caller
         * show through in the built decoration.
         */
        public Builder ignore(int... ignores) {
            mIgnoresSpace = ignores;
            return this;
        }

        /**
         * Sets all four margins at once. Calling a single-side setter afterwards overrides just
         * that side.
         */
        public Builder margin(int margin) {
            mLeftMargin = mTopMargin = mRightMargin = mBottomMargin = margin;
            return this;
        }

        public Builder leftMargin(int leftMargin) {
            mLeftMargin = leftMargin;
            return this;
        }

        public Builder topMargin(int topMargin) {
            mTopMargin = topMargin;
            return this;
        }

        public Builder rightMargin(int rightMargin) {
            mRightMargin = rightMargin;
            return this;
        }

        public Builder bottomMargin(int bottomMargin) {
            mBottomMargin = bottomMargin;
            return this;
        }

        public Builder leftDecorationMargin(int margin) {
            mLeftDecorationMargin = margin;
            return this;
        }

        public Builder rightDecorationMargin(int margin) {
            mRightDecorationMargin = margin;
            return this;
        }

        public Builder color(int color) {
            mColor = color;
            return this;
        }

        public Builder space(int space) {
            mSpace = space;
            return this;
        }

        public ListItemDecoration build() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 514,
                    new Class[0],
                    ListItemDecoration.class);
            if (result.isSupported) {
                return (ListItemDecoration) result.result;
            }
            ListItemDecoration decoration = new ListItemDecoration();
            decoration.mLeftMargin = mLeftMargin;
            decoration.mTopMargin = mTopMargin;
            decoration.mRightMargin = mRightMargin;
            decoration.mBottomMargin = mBottomMargin;
            decoration.mLeftDecorationMargin = mLeftDecorationMargin;
            decoration.mRightDecorationMargin = mRightDecorationMargin;
            // Goes through color() rather than assigning the field, so the Paint is created when
            // the colour is not 0.
            decoration.color(mColor);
            decoration.mSpace = mSpace;
            decoration.mIgnoresSpace = mIgnoresSpace;
            return decoration;
        }
    }
}
