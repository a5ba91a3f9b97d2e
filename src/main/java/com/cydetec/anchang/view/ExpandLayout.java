/*
 * Shows the first of two children at a variable height with the second child placed directly
 * beneath it, and animates that height between a minimum and a maximum. setExpand drives a float
 * animator whose updates store the current height in value and request a new layout, so onMeasure
 * and onLayout size the container and the first child from value on each frame. At the same time
 * the second child is rotated between 0 and 180 degrees. The children are looked up in onMeasure,
 * so they must exist before the first measure pass.
 */
package com.cydetec.anchang.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;

/**
 * Title: 可以展开的容器
 * 共两个子view
 * 第一个为要展开的ViewContent
 * 第二个为展开按钮ViewBtn
 * 展开与收起的高度由 setMaxValue() 与 setMinValue() 设定
 */
public class ExpandLayout extends ViewGroup {
    private static final String TAG = ExpandLayout.class.getSimpleName();
    private int maxValue;
    private int minValue;
    private ValueAnimator expandAnimator;
    private ObjectAnimator rotateAnimator;
    private View viewContent;
    private View viewBtn;
    /**
     * Current height in pixels of the first child; the container's height is this plus the second
     * child's height.
     */
    private float value;
    private int duration = 200;
    private boolean isExpand = false;
    private int viewBtnHeight;
    private boolean isHideBtn = false;

    public ExpandLayout(Context context) {
        super(context);
        init();
    }

    public ExpandLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();

    }

    public ExpandLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        expandAnimator = new ValueAnimator();
        expandAnimator.setDuration(duration);
        expandAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        expandAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // For example, expanding from 100 to 300, the interpolated midpoint gives a value
                // of 200, and the relayout shows the first child at 200 pixels.
                value = (Float) animation.getAnimatedValue();
                requestLayout();
            }
        });
        rotateAnimator = new ObjectAnimator().setDuration(200);
        // ROTATION is the rotation property inherited from View; its target is set later, in
        // onLayout.
        rotateAnimator.setProperty(ROTATION);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewContent = getChildAt(0);
        viewBtn = getChildAt(1);
        viewContent.measure(widthMeasureSpec, heightMeasureSpec);
        viewBtn.measure(viewBtn.getMeasuredWidth(), viewBtnHeight);
        viewBtnHeight = viewBtn.getMeasuredHeight();
        // A hidden second child adds no height, so the container shrinks to exactly value.
        if (isHideBtn) {
            viewBtnHeight = 0;
        }
        // For example, value 120 with a 40-pixel second child gives an exact height of 160.
        setMeasuredDimension(widthMeasureSpec, MeasureSpec.makeMeasureSpec((int) value + viewBtnHeight, MeasureSpec.EXACTLY));
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // The first child is cut to value in height rather than its measured height, which
        // produces the expand and collapse effect.
        viewContent.layout(0, 0, viewContent.getMeasuredWidth(), (int) value);
        viewBtn.layout(0, viewContent.getBottom(), viewContent.getRight(), viewContent.getBottom() + viewBtn.getMeasuredHeight());
        rotateAnimator.setTarget(viewBtn);
        viewBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // setExpand takes the new state as its argument and records it in isExpand.
                isExpand = !isExpand;
                setExpand(isExpand);
            }
        });
    }

    public void setExpand(boolean expand) {
        isExpand = expand;
        if (expand) {
            // The animation always runs from the full minimum to the maximum (or back), whatever
            // the current value is.
            expandAnimator.setFloatValues(minValue, maxValue);
            rotateAnimator.setFloatValues(0, 180);
        } else {
            expandAnimator.setFloatValues(maxValue, minValue);
            rotateAnimator.setFloatValues(180, 0);
        }
        expandAnimator.start();
        rotateAnimator.start();
    }

    public void setMaxValue(final int maxValue) {
        expandAnimator.setDuration(200);
        this.maxValue = maxValue;
        // The current height is also reset, so whichever of setMaxValue and setMinValue is called
        // last sets the starting height.
        value = this.maxValue;
    }

    public void setMinValue(final int minValue) {
        expandAnimator.setDuration(200);
        this.minValue = minValue;
        value = this.minValue;
    }

    public void setValue(final int value) {
        this.value = value;
        requestLayout();
    }

    public void hideBtn() {
        // viewBtn is only set once onMeasure has run, so before that this call has no effect.
        if (viewBtn != null) {
            viewBtn.setVisibility(GONE);
            isHideBtn = true;
            requestLayout();
        }

    }

}
