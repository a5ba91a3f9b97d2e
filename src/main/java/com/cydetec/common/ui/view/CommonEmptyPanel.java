/*
 * Builds a vertical empty-state panel from an inflated layout with one image and two text lines.
 * The content comes either from XML attributes or from one of seven StateType presets. The
 * constructor reads the attributes. initView then inflates the layout, applies the preset whose
 * value matches the style attribute, and lets any image or title attribute that is present
 * override it. The static getView overloads all end in the five-argument form, which builds a
 * panel, applies a preset and then replaces only the parts passed as non-null. The public paths
 * write through setCenterImageView, setMainTitle and setSubTitle, which rely on the views that
 * initView looks up.
 */
package com.cydetec.common.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetec.common.ui.R;
import com.cydetec.common.ui.utils.UIUtil;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * description:影房统一空数据图
 */

public class CommonEmptyPanel extends LinearLayout implements View.OnClickListener {
    /**
     * Robust patch hook shared by all instances; while it is null, each PatchProxy guard below
     * reports unsupported and the method body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context mContext;
    private int mCurrentState;

    private TextView mMainTitle;
    private TextView mSubTitle;
    private ImageView mImageView;

    /**
     * The constructor overwrites these defaults with attribute values: a missing image attribute
     * gives 0 and a missing title attribute gives null, not the values written here.
     */
    private int mCenterImageIconRes = R.drawable.empty_style1;
    private String mMainTitleStr = "";
    private String mSubTitleStr = "";
    /**
     * Style attribute read as a StateType value from 1 to 7; any other number means no preset is
     * applied.
     */
    private int mEmptyPanelMode = 1;

    //空数据流逻辑的几种情况
    private static final int EMPTY_MODE_DEFUALT = 1;

    public CommonEmptyPanel(Context context) {
        this(context, null);
    }

    public CommonEmptyPanel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Only attrs is passed to obtainStyledAttributes, so defStyleAttr reaches the LinearLayout
     * superclass alone. The TypedArray is recycled only after its values are copied into fields.
     * mContext is set before initView because inflation and drawable lookup both use it.
     */
    public CommonEmptyPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.CommonEmptyPanel);
        mCenterImageIconRes = a.getResourceId(R.styleable.CommonEmptyPanel_common_empty_pan_center_image, 0);
        mMainTitleStr = a.getString(R.styleable.CommonEmptyPanel_common_emptypan_main_title);
        mSubTitleStr = a.getString(R.styleable.CommonEmptyPanel_common_empty_pan_sub_title);
        mEmptyPanelMode = a.getInt(R.styleable.CommonEmptyPanel_common_empty_pan_style, EMPTY_MODE_DEFUALT);
        a.recycle();
        this.mContext = context;
        initView();
    }

    private void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6966, new Class[0],
                Void.TYPE).isSupported) {
            return;
        }
        setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Inflating with attachToRoot true adds the layout's children to this panel and returns
        // the panel itself, so the MATCH_PARENT params set next are the panel's own until a parent
        // replaces them.
        View v = inflater.inflate(R.layout.common_ui_status_panel, this, true);
        v.setLayoutParams(lp);

        // These lookups must run before any setter, since every setter writes straight to these
        // views.
        mImageView = (ImageView) v.findViewById(R.id.iv_empty_image);
        mMainTitle = (TextView) v.findViewById(R.id.tv_main_title);
        mSubTitle = (TextView) v.findViewById(R.id.tv_sub_title);

        // Indexing values() with mode - 1 relies on the constants being declared in value order.
        // For example, a style of 3 picks index 2, NO_SEARCH_HISTORY, while 0 or 8 skips the
        // preset.
        boolean inRange = mEmptyPanelMode >= StateType.NO_NET.value && mEmptyPanelMode <= StateType.STYLE_7.value;
        if (inRange) {
            setEmptyPanelMode(StateType.values()[mEmptyPanelMode - 1]);
        }

        // This runs after the preset, so only image and title attributes that are present replace
        // what the mode set. Without a preset, empty_style1 and null titles are used.
        if (mCenterImageIconRes != 0 || !inRange) {
            setCenterImageView(UIUtil.getDrawable(mContext, mCenterImageIconRes != 0 ? mCenterImageIconRes : R.drawable.empty_style1));
        }
        if (mMainTitleStr != null || !inRange) {
            setMainTitle(mMainTitleStr);
        }
        if (mSubTitleStr != null || !inRange) {
            setSubTitle(mSubTitleStr);
        }
    }

    @Override
    public void onClick(View v) {
        // The analytics bridge sees the click first; a return of 1 ends handling here.
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
            return;
        }
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 6967, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // No view id has a case, so after the analytics call a click changes nothing.
        switch (v.getId()) {
            default:
                break;
        }
    }

    public static CommonEmptyPanel getView(Context context, StateType state) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, state}, null, changeQuickRedirect, true, 6968,
                new Class[]{Context.class, StateType.class}, CommonEmptyPanel.class);
        if (result.isSupported) {
            return (CommonEmptyPanel) result.result;
        }
        // Null icon and titles keep everything the preset sets.
        return getView(context, state, null, null, null);
    }

    public static CommonEmptyPanel getView(Context context, StateType state, String main, String sub) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, state, main, sub}, null, changeQuickRedirect, true, 6969,
                new Class[]{Context.class, StateType.class, String.class, String.class}, CommonEmptyPanel.class);
        if (result.isSupported) {
            return (CommonEmptyPanel) result.result;
        }
        // A null main or sub keeps that part of the preset.
        return getView(context, state, null, main, sub);
    }

    public static CommonEmptyPanel getView(Context context, StateType state, Drawable icon, String main, String sub) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, state, icon, main, sub}, null, changeQuickRedirect, true, 6970,
                new Class[]{Context.class, StateType.class, Drawable.class, String.class, String.class}, CommonEmptyPanel.class);
        if (result.isSupported) {
            return (CommonEmptyPanel) result.result;
        }
        // With no attributes the mode defaults to 1, so the new panel first shows the NO_NET
        // preset, which the next call replaces.
        CommonEmptyPanel view = new CommonEmptyPanel(context);
        view.setEmptyPanelMode(state);
        // Example: getView(ctx, NO_DATA, null, "Empty", null) shows empty_style2, the title Empty
        // and the preset's empty subtitle.
        if (icon != null) {
            view.setCenterImageView(icon);
        }
        if (main != null) {
            view.setMainTitle(main);
        }

        if (sub != null) {
            view.setSubTitle(sub);
        }

        return view;
    }

    public void setEmptyPanelMode(StateType state) {
        if (PatchProxy.proxy(new Object[]{state}, this, changeQuickRedirect, false, 6971,
                new Class[]{StateType.class}, Void.TYPE).isSupported) {
            return;
        }
        // Each case sets all three views, so a later call fully replaces an earlier preset. A null
        // state throws a NullPointerException at this switch.
        switch (state) {
            case NO_NET:
                setCenterImageView(UIUtil.getDrawable(mContext, R.drawable.empty_style1));
                setMainTitle(UIUtil.getString(mContext, R.string.str_no_net));
                setSubTitle(UIUtil.getString(mContext, R.string
                        .str_click_refresh));
                break;
            case NO_DATA:
                setCenterImageView(UIUtil.getDrawable(mContext, R.drawable.empty_style2));
                setMainTitle(UIUtil.getString(mContext, R.string.str_no_data));
                setSubTitle("");
                break;
            // STYLE_5 to STYLE_7 reuse the no-network main title; only the image differs.
            case NO_SEARCH_HISTORY:
                setCenterImageView(UIUtil.getDrawable(mContext, R.drawable.empty_style3));
                setMainTitle(UIUtil.getString(mContext, R.string.str_no_search_history));
                setSubTitle("");
                break;
            case NO_FELLOW:
                setCenterImageView(UIUtil.getDrawable(mContext, R.drawable.empty_style4));
                setMainTitle(UIUtil.getString(mContext, R.string.str_no_follow_house));
                setSubTitle("");
                break;
            case STYLE_5:
                setCenterImageView(UIUtil.getDrawable(mContext, R.drawable.empty_style5));
                setMainTitle(UIUtil.getString(mContext, R.string.str_no_net));
                setSubTitle("");
                break;
            case STYLE_6:
                setCenterImageView(UIUtil.getDrawable(mContext, R.drawable.empty_style6));
                setMainTitle(UIUtil.getString(mContext, R.string.str_no_net));
                setSubTitle("");
                break;
            case STYLE_7:
                setCenterImageView(UIUtil.getDrawable(mContext, R.drawable.empty_style7));
                setMainTitle(UIUtil.getString(mContext, R.string.str_no_net));
                setSubTitle("");
                break;
        }
    }

    public void setCenterImageView(Drawable icon) {
        if (PatchProxy.proxy(new Object[]{icon}, this, changeQuickRedirect, false, 6972,
                new Class[]{Drawable.class}, Void.TYPE).isSupported) {
            return;
        }
        mImageView.setImageDrawable(icon);
    }

    public void setMainTitle(CharSequence title) {
        if (PatchProxy.proxy(new Object[]{title}, this, changeQuickRedirect, false, 6973,
                new Class[]{CharSequence.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null title shows as empty text.
        mMainTitle.setText(title);
    }

    public void setSubTitle(CharSequence title) {
        if (PatchProxy.proxy(new Object[]{title}, this, changeQuickRedirect, false, 6974,
                new Class[]{CharSequence.class}, Void.TYPE).isSupported) {
            return;
        }
        mSubTitle.setText(title);
    }

    /**
     * Each constant's value equals its declaration position plus one, the mapping initView uses to
     * turn the style attribute into a constant.
     */
    public enum StateType {
        NO_NET(1),
        NO_DATA(2),
        NO_SEARCH_HISTORY(3),
        NO_FELLOW(4),
        STYLE_5(5),
        STYLE_6(6),
        STYLE_7(7);
        public static ChangeQuickRedirect changeQuickRedirect;
        private int value;

        StateType(int value) {
            this.value = value;
        }
    }

}
