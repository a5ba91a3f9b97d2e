/*
 * A FrameLayout placed over a list. It shows a progress spinner, or a message made of image, hint,
 * sub-hint and retry text, or it hides itself so the list shows. setState picks among these by the
 * state constants. initNoDataRes sets the no-data image and texts, while error and no network use
 * fixed resources.
 */
package com.torneza.newlink.libbase.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cyrivia.support.pikachu.common.R;

/**
 * Covers a list with its state: 1 hidden (content shows), 2 load failed, 3 no network, 4 no
 * data, 5 loading. The failure states offer a retry.
 */
public class StateLayout extends FrameLayout {
    public static final int STATE_CONTENT = 1;
    public static final int STATE_ERROR = 2;
    public static final int STATE_NO_NET = 3;
    public static final int STATE_NO_DATA = 4;
    public static final int STATE_LOADING = 5;

    private LinearLayout mMessage;
    private ImageView mImage;
    private TextView mHint;
    private TextView mSubHint;
    private TextView mRetry;
    private ProgressBar mProgress;
    private int mNoDataImage = R.drawable.pkc_img_no_data;
    /**
     * -1 means no text, which setText hides, so the no-data state shows only the image until
     * initNoDataRes gives texts.
     */
    private int mNoDataText = -1;
    private int mNoDataSubText = -1;

    public StateLayout(Context context) {
        this(context, null);
    }

    public StateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Builds the state views; calling it again does nothing.
     */
    public void init() {
        // The constructors already call init, so this guard keeps a second call from adding
        // another set of views.
        if (mMessage != null) {
            return;
        }
        Context context = getContext();
        mMessage = new LinearLayout(context);
        mMessage.setOrientation(LinearLayout.VERTICAL);
        mMessage.setGravity(Gravity.CENTER);
        mImage = new ImageView(context);
        mHint = new TextView(context);
        mHint.setTextColor(Color.parseColor("#666666"));
        mSubHint = new TextView(context);
        mSubHint.setTextColor(Color.parseColor("#999999"));
        mRetry = new TextView(context);
        mRetry.setTextColor(Color.parseColor("#3072F6"));
        mRetry.setText(R.string.pkc_statelayout_click_refresh);
        mMessage.addView(mImage);
        for (TextView text : new TextView[]{mHint, mSubHint, mRetry}) {
            text.setGravity(Gravity.CENTER); // the texts take the width: centred under the image
            mMessage.addView(text);
        }
        addView(mMessage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mProgress = new ProgressBar(context);
        // Added after the message, so the spinner is drawn above it, centred at its own size.
        addView(mProgress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setState(STATE_CONTENT);
    }

    /**
     * The image and texts of the no-data state; -1 leaves a text out.
     */
    public void initNoDataRes(int imageRes, int textRes, int subTextRes) {
        // Only stored: a no-data state already on screen keeps its old image and texts until
        // setState(STATE_NO_DATA) runs again.
        mNoDataImage = imageRes;
        mNoDataText = textRes;
        mNoDataSubText = subTextRes;
    }

    public void setOnRetryListener(OnClickListener listener) {
        mRetry.setOnClickListener(listener);
    }

    public void setState(int state) {
        // STATE_CONTENT hides the whole layout and any other value shows it; an unknown value such
        // as 6 shows it with both spinner and message hidden.
        setVisibility(state == STATE_CONTENT ? GONE : VISIBLE);
        mProgress.setVisibility(state == STATE_LOADING ? VISIBLE : GONE);
        mMessage.setVisibility(state == STATE_ERROR || state == STATE_NO_NET || state == STATE_NO_DATA ? VISIBLE : GONE);
        // Retry shows only for error and no network, not for no data.
        mRetry.setVisibility(state == STATE_ERROR || state == STATE_NO_NET ? VISIBLE : GONE);
        if (state == STATE_NO_DATA) {
            mImage.setImageResource(mNoDataImage);
            setText(mHint, mNoDataText);
            setText(mSubHint, mNoDataSubText);
        } else if (state == STATE_ERROR || state == STATE_NO_NET) {
            // No network shows its own image and hint; a plain error shows the default image with
            // both texts hidden.
            mImage.setImageResource(state == STATE_NO_NET ? R.drawable.pkc_img_no_net : R.drawable.pkc_img_defult);
            setText(mHint, state == STATE_NO_NET ? R.string.pkc_statelayout_no_net : -1);
            setText(mSubHint, -1);
        }
    }

    private static void setText(TextView view, int res) {
        // -1 is the marker for no text; any other value is read as a string resource id.
        if (res == -1) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            view.setText(res);
        }
    }
}
