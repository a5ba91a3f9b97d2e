/*
 * Builds a title bar in code: a white, padded back text at the start and a horizontal row of
 * action views at the end, both full height. Each action creates its own view through
 * Action.createView. addAction appends that view to the row in call order and records it in a map,
 * so the caller can find it later with the same Action object. setImmersive changes only the top
 * padding and replaces whatever top padding was there.
 */
package com.cydetec.common.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

/**
 * Title bar: a back text on the left and action views on the right. With setImmersive(true) the
 * bar is padded down by the status bar height, for screens drawn under the status bar.
 */
public class CommonTitleBar extends FrameLayout {

    /** A right-side action. */
    public interface Action {
        View createView(Context context);
    }

    /** An action shown as an image. */
    public static class ImageAction implements Action {
        /**
         * The drawable resource id the action's ImageView shows.
         */
        private final int mDrawable;

        public ImageAction(int drawable) {
            mDrawable = drawable;
        }

        @Override
        public View createView(Context context) {
            ImageView view = new ImageView(context);
            view.setImageResource(mDrawable);
            // 12dp of horizontal padding widens each icon's tap area, for example 36 px per side
            // at density 3.
            int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
            view.setPadding(pad, 0, pad, 0);
            return view;
        }
    }

    private final TextView mLeftText;
    private final LinearLayout mRightLayout;
    /**
     * The keys are the Action objects as given. ImageAction doesn't override equals, so a lookup
     * matches only the same instance. Adding one Action twice keeps only the newer view in the
     * map, while both views stay in the row.
     */
    private final Map<Action, View> mActionViews = new HashMap<>();

    public CommonTitleBar(Context context) {
        this(context, null);
    }

    public CommonTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLeftText = new TextView(context);
        mLeftText.setGravity(Gravity.CENTER_VERTICAL);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        mLeftText.setPadding(pad, 0, pad, 0);
        mLeftText.setTextColor(Color.WHITE);
        addView(mLeftText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.START));
        mRightLayout = new LinearLayout(context);
        mRightLayout.setGravity(Gravity.CENTER_VERTICAL);
        addView(mRightLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.END));
    }

    public void setLeftText(int resId) {
        mLeftText.setText(resId);
    }

    public void setLeftTextColor(int color) {
        mLeftText.setTextColor(color);
    }

    public void setLeftClickListener(OnClickListener listener) {
        mLeftText.setOnClickListener(listener);
    }

    /**
     * Each call creates a fresh view and appends it, so actions appear left to right in the order
     * they were added.
     */
    public View addAction(Action action) {
        View view = action.createView(getContext());
        mRightLayout.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        mActionViews.put(action, view);
        return view;
    }

    public View getViewByAction(Action action) {
        return mActionViews.get(action);
    }

    /**
     * The height comes from the platform's status_bar_height dimension, and is 0 when that
     * resource isn't found. Below KitKat, or when immersive is false, the top padding is set to 0
     * rather than back to any earlier value.
     */
    public void setImmersive(boolean immersive) {
        int top = 0;
        if (immersive && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
            top = id > 0 ? getResources().getDimensionPixelSize(id) : 0;
        }
        setPadding(getPaddingLeft(), top, getPaddingRight(), getPaddingBottom());
    }
}
