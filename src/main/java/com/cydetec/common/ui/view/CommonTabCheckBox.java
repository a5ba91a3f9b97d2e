/*
 * A three-part horizontal toggle in which one of the left, middle and right text views shows as
 * checked. The constructor reads the titles, colors and corner radius from XML attributes. It then
 * calls initView, which inflates the children, hides any tab without a title and checks the left
 * tab. Every change of state goes through setTabState. That method stores mCurrentState, repaints
 * all three tabs with new GradientDrawables and then calls each registered TabCheckListener. The
 * color and radius setters store their value and call setTabState(mCurrentState), so a repaint
 * also notifies the listeners again with the unchanged state.
 */
package com.cydetec.common.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetec.common.ui.R;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

/**
 * desc：酷炫的tab
 */
@Deprecated
public class CommonTabCheckBox extends LinearLayout implements View.OnClickListener {

    /**
     * Border width in pixels, given to GradientDrawable.setStroke for every tab, checked or not.
     */
    public static final int STROKE_WIDTH = 1;

    /**
     * These values go to setTabState, are kept in mCurrentState and are passed to listeners;
     * getCurrentState returns one of them.
     */
    public static final int STATE_LEFT_CHECKED = 0;
    public static final int STATE_MIDDLE_CHECKED = 1;
    public static final int STATE_RIGHT_CHECKED = 2;

    /**
     * Each method passes its arguments to PatchProxy.proxy first and returns without running its
     * own body when the result reports isSupported.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private Context mContext;

    private TextView mTvLeft;
    private TextView mTvMiddle;
    private TextView mTvRight;

    /**
     * Used as the corner radius of the left and right tabs only, because setTabState always gives
     * the middle tab radius 0; the XML attribute can override the default of 4.
     */
    private int mRoundRadius = 4;
    private int mStrokeColor;
    private int mCheckedFillColor;
    private int mUnCheckedFillColor;

    private int mCheckTextColor;
    private int mUnCheckTextColor;

    public interface TabCheckListener {
        void onTabChecked(int view);
    }

    /**
     * Listeners are only ever added; null entries are skipped when they are notified.
     */
    private List<TabCheckListener> mTabCheckListeners = new ArrayList<>();

    /**
     * A null title means the tab is set to GONE by initTab instead of being shown.
     */
    private String mTvLeftStr;
    private String mTvMiddleStr;
    private String mTvRightStr;

    /**
     * Holds the last state accepted by the switch in setTabState, so the setters can repaint the
     * same tab.
     */
    private int mCurrentState;
    public CommonTabCheckBox(Context context) {
        this(context, null);
    }

    public CommonTabCheckBox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonTabCheckBox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // When attrs is null, as with the one-argument constructor, every lookup below falls back
        // to the default value given with it.
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.CommonTabCheckBox);
        mTvLeftStr = a.getString(R.styleable.CommonTabCheckBox_common_tb_left_title);
        mTvMiddleStr = a.getString(R.styleable.CommonTabCheckBox_common_tb_middle_title);
        mTvRightStr = a.getString(R.styleable.CommonTabCheckBox_common_tb_right_title);


        // stroke color
        mStrokeColor = getResources().getColor(R.color.green_66);
        // Each color follows the same steps: a resource color is loaded first and is kept unless
        // the matching attribute is present.
        mStrokeColor = a.getColor(R.styleable.CommonTabCheckBox_common_tb_stroke_color, mStrokeColor);

        // checked_bg_color
        mCheckedFillColor = getResources().getColor(R.color.green_66);
        mCheckedFillColor = a.getColor(R.styleable.CommonTabCheckBox_common_tb_checked_bg_color, mCheckedFillColor);

        mUnCheckedFillColor = getResources().getColor(R.color.common_titlebar_background);
        mUnCheckedFillColor = a.getColor(R.styleable.CommonTabCheckBox_common_tb_unchecked_bg_color, mUnCheckedFillColor);

        // text_color
        mCheckTextColor = getResources().getColor(R.color.white_FFFFFF);
        mCheckTextColor = a.getColor(R.styleable.CommonTabCheckBox_common_tb_checked_text_color, mCheckTextColor);
        mUnCheckTextColor = getResources().getColor(R.color.green_66);
        mUnCheckTextColor = a.getColor(R.styleable.CommonTabCheckBox_common_tb_unchecked_text_color, mCheckedFillColor);

        // The radius is read as a plain int and later passed straight to setCornerRadius, so it
        // counts in pixels.
        mRoundRadius = a.getInt(R.styleable.CommonTabCheckBox_common_tb_round_radius, mRoundRadius);

        // All values are already copied into fields, so the TypedArray can be recycled before
        // initView uses them.
        a.recycle();
        mContext = context;
        // initView must run after mContext and the three title fields are set, because it inflates
        // with mContext and reads the titles.
        initView();
    }

    private void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7003, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        setOrientation(LinearLayout.HORIZONTAL);
        // With attachToRoot true the inflated tabs become direct children of this layout, so the
        // findViewById calls below can find them.
        LayoutInflater.from(mContext).inflate(R.layout.common_ui_tab_checkbox, this, true);
        mTvLeft = (TextView) findViewById(R.id.tv_tab_checkbox_left);
        mTvMiddle = (TextView) findViewById(R.id.tv_tab_checkbox_middle);
        mTvRight = (TextView) findViewById(R.id.tv_tab_checkbox_right);

        // This view handles each tab's clicks until setLeftListener, setMiddleListener or
        // setRightListener replaces the handler; after that, clicking that tab no longer changes
        // the state.
        mTvLeft.setOnClickListener(this);
        mTvMiddle.setOnClickListener(this);
        mTvRight.setOnClickListener(this);

        initTab(mTvLeft, mTvLeftStr);
        initTab(mTvMiddle, mTvMiddleStr);
        initTab(mTvRight, mTvRightStr);

        // During construction the listener list is still empty, so this first check repaints the
        // tabs but notifies nobody.
        setTabState(STATE_LEFT_CHECKED);
    }

    private void initTab(TextView tv, String tab) {
        if (PatchProxy.proxy(new Object[]{tv, tab}, this, changeQuickRedirect, false, 7004, new Class[]{TextView.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // For example, a null middle title leaves only the left and right tabs visible, while the
        // left tab is still checked.
        if (tab != null) {
            tv.setText(tab);
            tv.setVisibility(VISIBLE);
        } else {
            tv.setVisibility(GONE);
        }
    }

    @Override
    public void onClick(final View v) {
        // When the analytics bridge returns 1, the click stops here and the tab state is left as
        // it was.
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 7005, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // A view whose id matches none of the three tabs leaves the state unchanged.
        int id = v.getId();
        if (id == R.id.tv_tab_checkbox_left) {
            setTabState(STATE_LEFT_CHECKED);
        } else if (id == R.id.tv_tab_checkbox_middle) {
            setTabState(STATE_MIDDLE_CHECKED);
        } else if (id == R.id.tv_tab_checkbox_right) {
            setTabState(STATE_RIGHT_CHECKED);
        }
    }

    /**
     * Repaints all three tabs for the given state and then tells every listener.
     */
    public void setTabState(int state) {
        if (PatchProxy.proxy(new Object[]{new Integer(state)}, this, changeQuickRedirect, false, 7006, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // the middle tab is always drawn without rounded corners
        switch (state) {
            case STATE_LEFT_CHECKED:
                mCurrentState = STATE_LEFT_CHECKED;
                setTabView(true, mTvLeft);
                setTabView(false, 0, mTvMiddle);
                setTabView(false, mTvRight);
                break;
            case STATE_MIDDLE_CHECKED:
                mCurrentState = STATE_MIDDLE_CHECKED;
                setTabView(false, mTvLeft);
                setTabView(true, 0, mTvMiddle);
                setTabView(false, mTvRight);
                break;
            case STATE_RIGHT_CHECKED:
                mCurrentState = STATE_RIGHT_CHECKED;
                setTabView(false, mTvLeft);
                setTabView(false, 0, mTvMiddle);
                setTabView(true, mTvRight);
                break;
            // For an unknown value nothing is repainted and mCurrentState is kept, but the loop
            // below still passes the raw value to the listeners.
            default:
                break;
        }

        // Listeners are called even when the state did not change, for example when the user
        // clicks the tab that is already checked or a color setter repaints.
        for (TabCheckListener listener : mTabCheckListeners) {
            if (listener != null) {
                listener.onTabChecked(state);
            }
        }
    }

    /**
     * background and text color for a tab
     *
     * @param isCheck if selected
     * @param tv      item
     */
    private void setTabView(boolean isCheck, TextView tv) {
        if (PatchProxy.proxy(new Object[]{new Byte(isCheck ? (byte) 1 : (byte) 0), tv}, this, changeQuickRedirect, false, 7007, new Class[]{Boolean.TYPE, TextView.class}, Void.TYPE).isSupported) {
            return;
        }
        // Uses the shared radius, which is why only the middle tab passes its own radius of 0.
        setTabView(isCheck, mRoundRadius, tv);
    }

    private void setTabView(boolean isCheck, int round, TextView tv) {
        if (PatchProxy.proxy(new Object[]{new Byte(isCheck ? (byte) 1 : (byte) 0), new Integer(round), tv}, this, changeQuickRedirect, false, 7008, new Class[]{Boolean.TYPE, Integer.TYPE, TextView.class}, Void.TYPE).isSupported) {
            return;
        }
        // The text color and the fill color both follow isCheck, while the stroke color is the
        // same for both states.
        int textColor = (isCheck ? mCheckTextColor : mUnCheckTextColor);
        // A new drawable is built on every call, so a color or radius change shows up on the next
        // repaint.
        tv.setBackgroundDrawable(getBoxBackgroundWithRadius(isCheck, round));
        tv.setTextColor(textColor);
    }

    // textcolor for 按下
    private void setTextCheckedColor(int color) {
        if (PatchProxy.proxy(new Object[]{new Integer(color)}, this, changeQuickRedirect, false, 7009, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Each setter below stores its value and repaints through setTabState, which also calls
        // the listeners with the current state.
        mCheckTextColor = color;
        setTabState(mCurrentState);
    }

    // textcolor for 未按下
    private void setTextUnCheckedColor(int color) {
        if (PatchProxy.proxy(new Object[]{new Integer(color)}, this, changeQuickRedirect, false, 7010, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        mUnCheckTextColor = color;
        setTabState(mCurrentState);
    }

    // line color for stroke
    private void setStrokeColor(int color) {
        if (PatchProxy.proxy(new Object[]{new Integer(color)}, this, changeQuickRedirect, false, 7011, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        mStrokeColor = color;
        setTabState(mCurrentState);
    }

    // background-color for 按下
    public void setCheckedFillColor(int color) {
        if (PatchProxy.proxy(new Object[]{new Integer(color)}, this, changeQuickRedirect, false, 7012, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        mCheckedFillColor = color;
        setTabState(mCurrentState);
    }

    // background-color for 未按下
    public void setUnCheckedFillColor(int color) {
        if (PatchProxy.proxy(new Object[]{new Integer(color)}, this, changeQuickRedirect, false, 7013, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        mUnCheckedFillColor = color;
        setTabState(mCurrentState);
    }

    // reservation for background-radius
    private void setRoundRadius(int round) {
        if (PatchProxy.proxy(new Object[]{new Integer(round)}, this, changeQuickRedirect, false, 7014, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        mRoundRadius = round;
        setTabState(mCurrentState);
    }

    public int getCurrentState() {
        return mCurrentState;
    }

    /**
     * No check is made for duplicates, so a listener added twice is called twice for each change.
     */
    public void addTabCheckListener(TabCheckListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 7015, new Class[]{TabCheckListener.class}, Void.TYPE).isSupported) {
            return;
        }
        mTabCheckListeners.add(listener);
    }

    public void setLeftText(String text) {
        if (PatchProxy.proxy(new Object[]{text}, this, changeQuickRedirect, false, 7016, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null text hides the tab but keeps the old title in the field, so getLeftText still
        // returns it; an empty string shows an empty tab.
        initTab(mTvLeft, text);
        if (text != null) {
            mTvLeftStr = text;
        }
    }

    public void setMiddleText(String text) {
        if (PatchProxy.proxy(new Object[]{text}, this, changeQuickRedirect, false, 7017, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        initTab(mTvMiddle, text);
        if (text != null) {
            mTvMiddleStr = text;
        }
    }

    public void setRightText(String text) {
        if (PatchProxy.proxy(new Object[]{text}, this, changeQuickRedirect, false, 7018, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        initTab(mTvRight, text);
        if (text != null) {
            mTvRightStr = text;
        }
    }

    /**
     * Returns the last non-null title, even if the tab is currently hidden.
     */
    public String getLeftText() {
        return mTvLeftStr;
    }

    public String getMiddleText() {
        return mTvMiddleStr;
    }

    public String getRightText() {
        return mTvRightStr;
    }

    public void setLeftListener(OnClickListener l) {
        if (PatchProxy.proxy(new Object[]{l}, this, changeQuickRedirect, false, 7019, new Class[]{OnClickListener.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null listener is ignored and the current click handler stays in place.
        if (l != null) {
            mTvLeft.setOnClickListener(l);
        }
    }

    public void setMiddleListener(OnClickListener l) {
        if (PatchProxy.proxy(new Object[]{l}, this, changeQuickRedirect, false, 7020, new Class[]{OnClickListener.class}, Void.TYPE).isSupported) {
            return;
        }
        if (l != null) {
            mTvMiddle.setOnClickListener(l);
        }
    }

    public void setRightListener(OnClickListener l) {
        if (PatchProxy.proxy(new Object[]{l}, this, changeQuickRedirect, false, 7021, new Class[]{OnClickListener.class}, Void.TYPE).isSupported) {
            return;
        }
        if (l != null) {
            mTvRight.setOnClickListener(l);
        }
    }

    /**
     * Builds the background of one tab: the fill comes from the checked flag, the border is
     * STROKE_WIDTH in mStrokeColor, and the corners use the given radius.
     */
    private Drawable getBoxBackgroundWithRadius(boolean isChecked, int round) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Byte(isChecked ? (byte) 1 : (byte) 0), new Integer(round)}, this, changeQuickRedirect, false, 7022, new Class[]{Boolean.TYPE, Integer.TYPE}, Drawable.class);
        if (proxyResult.isSupported) {
            return (Drawable) proxyResult.result;
        }
        int strokeColor = mStrokeColor;
        int bgColor = (isChecked ? mCheckedFillColor : mUnCheckedFillColor);
        GradientDrawable newBackground = new GradientDrawable();
        newBackground.setColor(bgColor);
        newBackground.setCornerRadius(round);
        newBackground.setStroke(STROKE_WIDTH, strokeColor);

        return newBackground;
    }

    /**
     * Same as getBoxBackgroundWithRadius, with the radius taken from mRoundRadius.
     */
    private Drawable getBoxBackground(boolean isChecked) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 7023, new Class[]{Boolean.TYPE}, Drawable.class);
        if (proxyResult.isSupported) {
            return (Drawable) proxyResult.result;
        }
        return getBoxBackgroundWithRadius(isChecked, mRoundRadius);
    }
}
