/*
 * Wraps children into rows. onMeasure measures each visible child, then measureRows runs the
 * shared placeRows pass to get the total size, and onLayout runs the same pass again to position
 * the children. Because both steps go through placeRows with the same rules, the measured size
 * matches the rows that are laid out for the same width. The static helpers accept any ViewGroup
 * whose children carry MarginLayoutParams, which is how RadioGroupEx reuses them.
 */
package com.cydetec.anchang.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out left to right and starts a new row when the next one does not fit (label chips).
 * Children take MarginLayoutParams. RadioGroupEx wraps its buttons the same way.
 */
public class XCFlowLayout extends ViewGroup {

    public XCFlowLayout(Context context) {
        super(context);
    }

    public XCFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XCFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).getVisibility() != GONE) {
                measureChildWithMargins(getChildAt(i), widthMeasureSpec, 0, heightMeasureSpec, 0);
            }
        }
        int[] size = measureRows(this, widthMeasureSpec);
        setMeasuredDimension(resolveSize(size[0], widthMeasureSpec), resolveSize(size[1], heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutRows(this, r - l);
    }

    /** The width and height that parent's measured children take in rows; an unbounded width keeps one row. */
    static int[] measureRows(ViewGroup parent, int widthMeasureSpec) {
        // An UNSPECIFIED width sets no limit, so every child fits on the first row.
        boolean bounded = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED;
        int maxWidth = bounded ? MeasureSpec.getSize(widthMeasureSpec) : Integer.MAX_VALUE;
        return placeRows(parent, maxWidth, false);
    }

    /** Places parent's children in rows within width. */
    static void layoutRows(ViewGroup parent, int width) {
        placeRows(parent, width, true);
    }

    /**
     * One pass for both measuring and layout: x and y track the next child's top-left corner,
     * lineHeight the tallest child of the current row including margins, and usedWidth the
     * furthest right edge reached. When layout is false no child is moved and only the size is
     * returned.
     */
    private static int[] placeRows(ViewGroup parent, int width, boolean layout) {
        int maxRight = width - parent.getPaddingRight();
        int x = parent.getPaddingLeft();
        int y = parent.getPaddingTop();
        int lineHeight = 0;
        int usedWidth = 0;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // The cast relies on the children's params being MarginLayoutParams, which the
            // overrides below produce for this class.
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // A row wraps only once it already holds a child, so a child wider than the whole
            // width still gets a row of its own instead of an endless run of empty rows. Example:
            // maxRight 300, left padding 0, x = 250 and w = 80 starts a new row below the current
            // one.
            if (x > parent.getPaddingLeft() && x + w > maxRight) {
                x = parent.getPaddingLeft();
                y += lineHeight;
                lineHeight = 0;
            }
            if (layout) {
                int left = x + lp.leftMargin;
                int top = y + lp.topMargin;
                child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            }
            x += w;
            usedWidth = Math.max(usedWidth, x);
            lineHeight = Math.max(lineHeight, h);
        }
        // Width is the furthest right edge plus right padding; height is the top of the last row
        // plus its height plus bottom padding. With no visible children the width is only the
        // right padding and the height the top and bottom paddings.
        return new int[]{usedWidth + parent.getPaddingRight(), y + lineHeight + parent.getPaddingBottom()};
    }

    /**
     * These overrides give children MarginLayoutParams so placeRows can read their margins.
     */
    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }
}
