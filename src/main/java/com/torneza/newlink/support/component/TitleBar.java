/*
 * Builds a white bar of fixed height in code: a FrameLayout holding a square back button at the
 * start, a centred single-line title and a horizontal row of action views at the end. The back
 * button finishes the Activity found under the context until setLeftClickListener replaces that
 * listener. setTitle and addAction also make the bar VISIBLE. Each action is tied to its view
 * through the view tag, so removeAction can find it.
 */
package com.torneza.newlink.support.component;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torneza.newlink.libcore.R;

/**
 * The title bar of the library's screens: a back button on the left (it finishes the activity
 * unless another listener is set), the title in the middle and actions on the right. A bar laid out
 * hidden (a fragment's) shows once a title or an action is set.
 */
public class TitleBar extends FrameLayout {
    private final ImageView mLeft;
    private final TextView mTitle;
    private final LinearLayout mActions;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.WHITE);
        // 48dp in pixels. It sizes the back button, the title's height and side margins, the
        // action row's height and the bar's minimum height.
        int height = dp(48);
        mLeft = new ImageView(context);
        mLeft.setScaleType(ImageView.ScaleType.CENTER);
        mLeft.setImageResource(R.drawable.lib_title_bar_back);
        mLeft.setContentDescription("back");
        mLeft.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // getContext() may be a wrapper around the activity, so the chain is searched. If
                // no activity is found, the click does nothing.
                Activity activity = findActivity(getContext());
                if (activity != null) {
                    activity.finish();
                }
            }
        });
        addView(mLeft, new LayoutParams(height, height, Gravity.START | Gravity.CENTER_VERTICAL));

        mTitle = new TextView(context);
        mTitle.setTextColor(Color.parseColor("#222222"));
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        mTitle.setSingleLine();
        mTitle.setEllipsize(TextUtils.TruncateAt.END);
        mTitle.setGravity(Gravity.CENTER);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, height, Gravity.CENTER);
        // Equal margins on both sides, the back button's width plus 8dp, keep the title centred
        // and clear of the button. At density 2 that is 96 + 16 = 112 px each side, and a longer
        // title ends in an ellipsis.
        titleParams.leftMargin = titleParams.rightMargin = height + dp(8);
        addView(mTitle, titleParams);

        mActions = new LinearLayout(context);
        mActions.setOrientation(LinearLayout.HORIZONTAL);
        addView(mActions, new LayoutParams(LayoutParams.WRAP_CONTENT, height, Gravity.END | Gravity.CENTER_VERTICAL));
        setMinimumHeight(height);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private static Activity findActivity(Context context) {
        // Unwraps each ContextWrapper through getBaseContext until an Activity turns up. A context
        // that is not a wrapper ends the search with null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public void setTitle(CharSequence title) {
        mTitle.setText(title);
        setVisibility(VISIBLE);
    }

    public CharSequence getTitle() {
        return mTitle.getText();
    }

    public void setLeftImageResource(int resId) {
        mLeft.setImageResource(resId);
    }

    public void setLeftClickListener(OnClickListener listener) {
        // Replaces the default listener that finishes the activity.
        mLeft.setOnClickListener(listener);
    }

    /**
     * Adds the action at the right end: its text, or its image when the drawable is not 0.
     */
    public View addAction(final Action action) {
        View view;
        // A non-zero drawable wins, and the action's text is then not shown.
        if (action.getDrawable() != 0) {
            ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.CENTER);
            image.setImageResource(action.getDrawable());
            view = image;
        } else {
            TextView text = new TextView(getContext());
            text.setText(action.getText());
            text.setTextColor(Color.parseColor("#222222"));
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            text.setGravity(Gravity.CENTER);
            view = text;
        }
        view.setPadding(dp(12), 0, dp(12), 0);
        // The tag lets removeAction find this view by its action object.
        view.setTag(action);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                action.performAction(v);
            }
        });
        mActions.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        setVisibility(VISIBLE);
        return view;
    }

    public void removeAction(Action action) {
        for (int i = 0; i < mActions.getChildCount(); i++) {
            // Matches by reference and removes only the first view with this action. The bar's
            // visibility is left unchanged.
            if (mActions.getChildAt(i).getTag() == action) {
                mActions.removeViewAt(i);
                return;
            }
        }
    }

    public interface Action {
        String getText();

        int getDrawable();

        void performAction(View view);
    }

    /**
     * An action whose drawable is 0, so addAction shows its text. Subclasses supply performAction.
     */
    public abstract static class TextAction implements Action {
        private final String mText;

        public TextAction(String text) {
            mText = text;
        }

        @Override
        public String getText() {
            return mText;
        }

        @Override
        public int getDrawable() {
            return 0;
        }
    }
}
