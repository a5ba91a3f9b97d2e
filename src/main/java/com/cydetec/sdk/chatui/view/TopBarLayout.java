/*
 * Shows a notice bar above a chat. The bar switches among three inflated layouts: a single-line
 * notice with an icon and arrow, a foldable list of up to three key/value rows, and a card with
 * icon, titles, an action button and a close icon. The outer view records the inflated layout in
 * mCurUiType and passes every update to a holder bound to that layout's views. Asking for a
 * different type removes the current views, inflates the new layout and replaces the holder. Each
 * holder keeps a business weight and a unique id that callers read back, and both reset on a
 * layout switch. Appearances and clicks are reported to the SDK's statistics dependency.
 */
package com.cydetec.sdk.chatui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetec.common.log.Logg;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.common.utils.json.JsonTools;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.conv.bean.NotifyCallbackTopBarBean;
import com.cydetec.sdk.chatui.conv.bean.TopBarModelThree;
import com.cydetec.sdk.chatui.conv.bean.TopBarModelTwo;
import com.cydetec.sdk.chatui.conv.bean.UpdatePartialUiCmdBean;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.util.DpUtil;
import com.cydetec.sdk.chatui.util.EvaluationHelper;
import com.cydetec.sdk.chatui.util.JsonUtil;
import com.cydetec.sdk.chatui.util.CydetecImageLoader;
import com.cydetec.sdk.chatui.util.SchemeUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 顶部tip view
 */

public class TopBarLayout extends LinearLayout {

    /**
     * Passed to every PatchProxy.proxy call below. When the proxy reports a call as supported, the
     * method returns at once, or returns the proxy's result, and the rest of its body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String TAG = "TopBarLayout";

    /**
     * Style codes read by UITypeOneViewHolder.update. Any value other than 2, 3 or 4 falls to the
     * pink default, so unknown codes look the same as 1.
     */
    public static final int TOPBAR_PINK_BG = 1;
    public static final int TOPBAR_WHITE_BG = 2;
    public static final int TOPBAR_BLACK_BG = 3;
    public static final int TOPBAR_BLUE_BG = 4;
    @Retention(RetentionPolicy.SOURCE)
    public @interface TOPBAR_STYLE {
    }

    /**
     * Layout selectors for initUiType. Types one and two each have their own layout, while three
     * and four both inflate the type-three layout.
     */
    public static final int TOPBAR_UI_TYPE_ONE = 1;
    public static final int TOPBAR_UI_TYPE_TWO = 2;
    public static final int TOPBAR_UI_TYPE_THREE = 3;
    public static final int TOPBAR_UI_TYPE_FOUR = 4;
    @Retention(RetentionPolicy.SOURCE)
    public @interface TOPBAR_UI_TYPE {
    }

    /**
     * 回调中的 uiType 与本地 ui 类型之间的偏移量
     */
    private static final int UI_TYPE_OFFSET = 2;

    /**
     * Which layout is currently inflated. The update methods compare against it so a layout is
     * rebuilt only when the requested type differs. It starts at one because every constructor
     * inflates that layout.
     */
    private int mCurUiType = TOPBAR_UI_TYPE_ONE;

    /**
     * Bound to the views of the current layout and replaced on every init, so the weight and
     * unique id held in it go back to -1 and null whenever the layout changes.
     */
    private UITypeViewHolder mUiTypeViewHolder;

    /**
     * Every constructor inflates layout one, so mUiTypeViewHolder is set before any public method
     * can use it.
     */
    public TopBarLayout(Context context) {
        super(context);
        initUiTypeOne();
    }

    public TopBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUiTypeOne();
    }

    public TopBarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initUiTypeOne();
    }

    public TopBarLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initUiTypeOne();
    }

    /**
     * Children are cleared before inflating because inflate attaches straight into this view;
     * otherwise layouts would stack. The 44 dp minimum fixes the single-line height. No background
     * is set here, because the style step in the holder's update sets it.
     */
    private void initUiTypeOne() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13579, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mCurUiType = TOPBAR_UI_TYPE_ONE;
        removeAllViews();
        LayoutInflater.from(getContext()).inflate(R.layout.chatui_chat_top_bar_ui_type_one, this, true);
        setOrientation(HORIZONTAL);
        setMinimumHeight(DpUtil.dip2px(getContext(), 44));
        mUiTypeViewHolder = new UITypeOneViewHolder(this);
    }

    /**
     * Stacks the key/value rows vertically and drops the minimum height so a folded bar can
     * shrink. It paints a white background because this holder applies no style of its own.
     */
    private void initUiTypeTwo() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13580, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mCurUiType = TOPBAR_UI_TYPE_TWO;
        removeAllViews();
        LayoutInflater.from(getContext()).inflate(R.layout.chatui_chat_top_bar_ui_type_two, this, true);
        setOrientation(VERTICAL);
        setMinimumHeight(0);
        setBackgroundColor(getResources().getColor(R.color.chatui_topbar_white_bg));
        mUiTypeViewHolder = new UITypeTwoViewHolder(this);
    }

    /**
     * The value 60 goes straight to setMinimumHeight, so it is in pixels, unlike the dp conversion
     * for type one. The transparent background leaves the look to the inflated layout.
     */
    private void initUiTypeThree() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13581, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mCurUiType = TOPBAR_UI_TYPE_THREE;
        removeAllViews();
        LayoutInflater.from(getContext()).inflate(R.layout.chatui_chat_top_bar_ui_type_three, this, true);
        setOrientation(HORIZONTAL);
        setMinimumHeight(60);
        setBackgroundColor(getResources().getColor(R.color.chatui_transparent));
        mUiTypeViewHolder = new UITypeThreeViewHolder(this);
    }

    /**
     * Returns false for any type outside 1 to 4, so callers can stop without touching the current
     * layout. Both three and four land on the type-three layout and record mCurUiType as three.
     */
    private boolean initUiType(int uiType) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{uiType}, this, changeQuickRedirect, false, 13582, new Class[]{int.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return (boolean) proxy.result;
        }
        switch (uiType) {
            case TOPBAR_UI_TYPE_ONE:
                initUiTypeOne();
                return true;
            case TOPBAR_UI_TYPE_TWO:
                initUiTypeTwo();
                return true;
            case TOPBAR_UI_TYPE_THREE:
            case TOPBAR_UI_TYPE_FOUR:
                initUiTypeThree();
                return true;
            default:
                return false;
        }
    }

    /**
     * Forces layout one before setting the weight. The order matters because initUiTypeOne
     * replaces the holder, which would reset a weight set earlier.
     */
    public void updateNoConnectivityTopBar() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13583, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (mCurUiType != TOPBAR_UI_TYPE_ONE) {
            initUiTypeOne();
        }
        mUiTypeViewHolder.setBizWeight(BIZ_WEIGHT_NO_NET);
        // Traced through UITypeOneViewHolder.update: the style argument 1 matches no case and
        // gives pink, and isOffline true shows the abnormal-status icon. The arrow is hidden, and
        // the bizWeight string "-1" equals BIZ_WEIGHT_COMMON, so no appearance event is reported.
        mUiTypeViewHolder.update(TOPBAR_UI_TYPE_ONE, getContext().getString(R.string.chatui_chat_top_bar_no_network_tip),
                null, true, false, String.valueOf(BIZ_WEIGHT_COMMON), -1, null, null);
    }

    /**
     * Weights stored on the holder and read back through getBizWeight. No-network (10000) is above
     * VR (1000), and -1 is the value hide restores and the one that suppresses appearance events.
     */
    private static final int BIZ_WEIGHT_VR = 1000;

    private static final int BIZ_WEIGHT_NO_NET = 10000;

    private static final int BIZ_WEIGHT_COMMON = -1;

    /**
     * VR场景下需要显示的内容
     */
    public void updateVRTopBarView(String liveTip, String scheme, String action, long convId, String schemeEntrance, OnClickListener onClickListener) {
        // As in the no-network case, layout one is ensured before the weight is set, so the weight
        // lands on the holder that stays.
        if (PatchProxy.proxy(new Object[]{liveTip, scheme, action, convId, schemeEntrance, onClickListener}, this, changeQuickRedirect, false, 13584, new Class[]{String.class, String.class, String.class, long.class, String.class, OnClickListener.class}, Void.TYPE).isSupported) {
            return;
        }
        if (mCurUiType != TOPBAR_UI_TYPE_ONE) {
            initUiTypeOne();
        }
        mUiTypeViewHolder.setBizWeight(BIZ_WEIGHT_VR);
        // TOPBAR_UI_TYPE_FOUR fills the holder's style parameter, and 4 equals TOPBAR_BLUE_BG, so
        // the blue style is applied. The action string travels in the bizWeight slot, so an
        // appearance event is reported unless action is "-1".
        mUiTypeViewHolder.update(TOPBAR_UI_TYPE_FOUR, liveTip, scheme, false, true, action, convId, schemeEntrance, onClickListener);
    }

    /**
     * Only the weight and id are reset; the inflated views and mCurUiType stay. The next update of
     * the same type therefore reuses the views, and the holder makes the bar visible again.
     */
    public void hide() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13585, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mUiTypeViewHolder.setBizWeight(BIZ_WEIGHT_COMMON);
        mUiTypeViewHolder.setUniqId(null);
        setVisibility(GONE);
    }

    /**
     * 更新视图
     *
     * @param uiType     ui类型
     * @param style      样式
     * @param text       文案
     * @param imgUrl     图标地址
     * @param isOffline  是否显示网络异常图标
     * @param isShowArrow 是否显示箭头
     * @param bizWeight  业务权重，为-1时不上报曝光
     * @param convId     会话id，用于统计
     * @param schemeEntrance 本条推送的scheme进入渠道
     * @param callback   点击回调
     */
    public void update(int uiType, @TOPBAR_STYLE int style, String text, String imgUrl, boolean isOffline, boolean isShowArrow, String bizWeight, long convId, String schemeEntrance, OnClickListener callback) {
        if (PatchProxy.proxy(new Object[]{uiType, style, text, imgUrl, new Byte(isOffline ? (byte) 1 : (byte) 0), new Byte(isShowArrow ? (byte) 1 : (byte) 0), bizWeight, new Long(convId), schemeEntrance, callback}, this, changeQuickRedirect, false, 13586, new Class[]{Integer.TYPE, Integer.TYPE, String.class, String.class, Boolean.TYPE, Boolean.TYPE, String.class, Long.TYPE, String.class, OnClickListener.class}, Void.TYPE).isSupported) {
            return;
        }
        // The layout is rebuilt only when the type changes. An unknown type leaves the bar as it
        // was and skips the update. After a switch, the new holder starts with weight -1 and a
        // null id.
        if (uiType != mCurUiType) {
            if (!initUiType(uiType)) {
                return;
            }
        }
        // For types three and four the holder is UITypeThreeViewHolder, which keeps the empty base
        // version of this overload. In that case only the layout switch takes effect.
        mUiTypeViewHolder.update(style, text, imgUrl, isOffline, isShowArrow, bizWeight, convId, schemeEntrance, callback);
    }

    /**
     * 带可点击尾部图标的更新
     */
    public void update(int uiType, int style, String text, String imgUrl, boolean isOffline, int tailIcon, String bizWeight, long convId, String schemeEntrance, OnClickListener callback, OnClickListener readMoreCallback) {
        if (PatchProxy.proxy(new Object[]{uiType, style, text, imgUrl, new Byte(isOffline ? (byte) 1 : (byte) 0), new Integer(tailIcon), bizWeight, new Long(convId), schemeEntrance, callback, readMoreCallback}, this, changeQuickRedirect, false, 13587, new Class[]{Integer.TYPE, Integer.TYPE, String.class, String.class, Boolean.TYPE, Integer.TYPE, String.class, Long.TYPE, String.class, OnClickListener.class, OnClickListener.class}, Void.TYPE).isSupported) {
            return;
        }
        if (uiType != mCurUiType) {
            if (!initUiType(uiType)) {
                return;
            }
        }
        // Uses the same type switch as the overload above. The tail icon and read-more listener
        // are used only by UITypeOneViewHolder.
        mUiTypeViewHolder.update(style, text, imgUrl, isOffline, tailIcon, bizWeight, convId, schemeEntrance, callback, readMoreCallback);
    }

    /**
     * 消息回调使用, 回调的 uiType 加 2 后对应本地 ui 类型
     */
    public void update(long convId, int mBizWeight, String mUniqId, NotifyCallbackTopBarBean mRealData, OnClickListener onClickListener) {
        if (PatchProxy.proxy(new Object[]{new Long(convId), new Integer(mBizWeight), mUniqId, mRealData, onClickListener}, this, changeQuickRedirect, false, 13588, new Class[]{Long.TYPE, Integer.TYPE, String.class, NotifyCallbackTopBarBean.class, OnClickListener.class}, Void.TYPE).isSupported) {
            return;
        }
        // The callback's uiType is shifted by 2 in place on the bean, so the caller's object keeps
        // the shifted value. For example, a callback uiType of 1 becomes 3 and 2 becomes 4, and
        // both inflate the type-three layout.
        mRealData.uiType += 2;
        if (mRealData.uiType != mCurUiType) {
            if (!initUiType(mRealData.uiType)) {
                return;
            }
        }
        // Only UITypeThreeViewHolder overrides this overload. If the shifted type maps to layout
        // one or two, the empty base version runs.
        mUiTypeViewHolder.update(convId, mBizWeight, mUniqId, mRealData, onClickListener);
    }


    /**
     * Read from the current holder. After a layout switch or hide it returns null until a
     * notify-callback update sets an id.
     */
    public String getUniqId() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13589, new Class[0], String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        return mUiTypeViewHolder.getUniqId();
    }

    /**
     * Returns -1 after hide or a layout switch, and 1000 or 10000 after the VR or no-network
     * updates. After a notify-callback update on the type-three layout, it returns the weight
     * passed in.
     */
    public int getBizWeight() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13590, new Class[0], Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        return mUiTypeViewHolder.getBizWeight();
    }

    /**
     * Each layout's holder keeps its own weight and id and implements the update overloads its
     * layout can show. The outer view only forwards to the current holder.
     */
    interface UITypeViewHolder {
        /**
         * 属性返回
         */
        String getUniqId();

        void setUniqId(String uniqId);

        int getBizWeight();

        void setBizWeight(int bizWeight);

        /**
         * ui展示
         */
        void update(int style, String text, String imgUrl, boolean isOffline, boolean isShowArrow, String bizWeight, long convId, String schemeEntrance, OnClickListener callback);

        /**
         * ui展示，带尾部图标
         */
        void update(int style, String text, String imgUrl, boolean isOffline, int tailIcon, String bizWeight, long convId, String schemeEntrance, OnClickListener callback, OnClickListener readMoreCallback);

        /**
         * ui展示，消息回调
         */
        void update(long convId, int mBizWeight, String mUniqId, NotifyCallbackTopBarBean mRealData, OnClickListener onClickListener);
    }

    /**
     * Stores the weight and id and gives empty update bodies. A subclass therefore overrides only
     * the overloads its layout supports, and the others do nothing.
     */
    class BaseUITypeViewHolder implements UITypeViewHolder {

        /**
         * 唯一标识，点击按钮时随回调一起传出
         */
        protected String mUniqId;

        /**
         * 业务权重
         */
        protected int mBizWeight = BIZ_WEIGHT_COMMON;

        @Override
        public String getUniqId() {
            return mUniqId;
        }

        @Override
        public void setUniqId(String uniqId) {
            mUniqId = uniqId;
        }

        @Override
        public int getBizWeight() {
            return mBizWeight;
        }

        @Override
        public void setBizWeight(int bizWeight) {
            mBizWeight = bizWeight;
        }

        @Override
        public void update(int style, String text, String imgUrl, boolean isOffline, boolean isShowArrow, String bizWeight, long convId, String schemeEntrance, OnClickListener callback) {
        }

        @Override
        public void update(int style, String text, String imgUrl, boolean isOffline, int tailIcon, String bizWeight, long convId, String schemeEntrance, OnClickListener callback, OnClickListener readMoreCallback) {
        }

        @Override
        public void update(long convId, int mBizWeight, String mUniqId, NotifyCallbackTopBarBean mRealData, OnClickListener onClickListener) {
        }
    }

    /**
     * 单行公告样式
     */
    class UITypeOneViewHolder extends BaseUITypeViewHolder {

        /**
         * Looked up once from the layout just inflated into the bar. These views stay valid only
         * until the next layout switch replaces this holder.
         */
        public ImageView mChatTopbarIconImageView;
        public TextView mChatTopBarNoticeTextView;
        public ImageView mChatTopbarReadMoreImageView;
        /**
         * This is the TopBarLayout itself, since every init passes this. Background, visibility
         * and click listener set here apply to the whole bar.
         */
        private View rootView;

        public UITypeOneViewHolder(View rootView) {
            this.rootView = rootView;
            mChatTopbarIconImageView = (ImageView) rootView.findViewById(R.id.iv_chat_top_bar_icon);
            mChatTopBarNoticeTextView = (TextView) rootView.findViewById(R.id.tv_chat_top_bar_notice_text);
            mChatTopbarReadMoreImageView = (ImageView) rootView.findViewById(R.id.btn_chat_top_bar_read_more);
        }

        @Override
        public void update(int style, String text, String imgUrl, boolean isOffline, boolean isShowArrow, String bizWeight, long convId,
                           String schemeEntrance, OnClickListener callback) {
            if (PatchProxy.proxy(new Object[]{style, text, imgUrl, new Byte(isOffline ? (byte) 1 : (byte) 0), new Byte(isShowArrow ? (byte) 1 : (byte) 0), bizWeight, new Long(convId), schemeEntrance, callback}, this, changeQuickRedirect, false, 13591, new Class[]{Integer.TYPE, String.class, String.class, Boolean.TYPE, Boolean.TYPE, String.class, Long.TYPE, String.class, OnClickListener.class}, Void.TYPE).isSupported) {
                return;
            }
            // Any code other than black, blue or white falls to pink, including 1 and unknown
            // values.
            switch (style) {
                case TOPBAR_BLACK_BG:
                    initBlackStyle();
                    break;
                case TOPBAR_BLUE_BG:
                    initBlueStyle();
                    break;
                case TOPBAR_WHITE_BG:
                    initWhiteStyle();
                    break;
                default:
                    initPinkStyle();
            }
            // An empty text leaves the previous text in place rather than clearing it. Non-empty
            // text goes through Html.fromHtml, so simple HTML tags are rendered.
            if (!TextUtils.isEmpty(text)) {
                mChatTopBarNoticeTextView.setText(Html.fromHtml(text));
            }
            // Offline takes priority over imgUrl: the abnormal-status icon is shown and the URL is
            // ignored.
            if (isOffline) {
                this.mChatTopbarIconImageView.setImageDrawable(rootView.getResources().getDrawable(R.drawable.chatui_ic_msg_status_abnormal_big));
            } else {
                if (StringUtil.isBlanks(imgUrl)) {
                    mChatTopbarIconImageView.setVisibility(View.GONE);
                } else {
                    this.mChatTopbarIconImageView.setVisibility(View.VISIBLE);
                    Context context = rootView.getContext();
                    // Loading is skipped while the hosting Activity is finishing; a non-Activity
                    // context loads directly. The abnormal-status drawable is both the placeholder
                    // and the error image.
                    if (context != null) {
                        if (context instanceof Activity) {
                            if (!((Activity) context).isFinishing()) {
                                CydetecImageLoader.loadCenterCrop(context, imgUrl,
                                        R.drawable.chatui_ic_msg_status_abnormal_big,
                                        R.drawable.chatui_ic_msg_status_abnormal_big, this.mChatTopbarIconImageView);
                            }
                        } else {
                            CydetecImageLoader.loadCenterCrop(context, imgUrl,
                                    R.drawable.chatui_ic_msg_status_abnormal_big,
                                    R.drawable.chatui_ic_msg_status_abnormal_big, this.mChatTopbarIconImageView);
                        }
                    }
                }
            }
            // The arrow is shown or hidden on every call, so it never keeps its state from an
            // earlier update.
            mChatTopbarReadMoreImageView.setVisibility(isShowArrow ? View.VISIBLE : View.GONE);
            rootView.setVisibility(View.VISIBLE);
            // A null callback removes any earlier click handler from the bar.
            rootView.setOnClickListener(callback);
            // bizWeight is compared as a string. "-1" suppresses the appearance event; any other
            // value, null included, reports it with the conversation id, entrance and raw text.
            if (!TextUtils.equals(bizWeight, String.valueOf(BIZ_WEIGHT_COMMON))) {
                ChatUiSdk.getChatStatisticalAnalysisDependency().onChatTopBarAppearEvent(convId, schemeEntrance, text);
            }
        }

        @Override
        public void update(int style, String text, String imgUrl, boolean isOffline, int tailIcon, String bizWeight, long convId, String schemeEntrance, OnClickListener callback, OnClickListener readMoreCallback) {
            if (PatchProxy.proxy(new Object[]{new Integer(style), text, imgUrl, new Byte(isOffline ? (byte) 1 : (byte) 0), new Integer(tailIcon), bizWeight, new Long(convId), schemeEntrance, callback, readMoreCallback}, this, changeQuickRedirect, false, 13592, new Class[]{Integer.TYPE, String.class, String.class, Boolean.TYPE, Integer.TYPE, String.class, Long.TYPE, String.class, OnClickListener.class, OnClickListener.class}, Void.TYPE).isSupported) {
                return;
            }
            // A tailIcon above 0 is treated as a drawable resource id. Zero or a negative value
            // hides the arrow.
            boolean isShowArrow = false;
            if (tailIcon > 0) {
                isShowArrow = true;
            }
            // The shared update runs first because its style step resets the arrow drawable.
            // Setting the tail icon afterwards keeps it from being overwritten.
            update(style, text, imgUrl, isOffline, isShowArrow, bizWeight, convId, schemeEntrance, callback);
            if (isShowArrow) {
                mChatTopbarReadMoreImageView.setImageResource(tailIcon);
            }
            // Set on every call, so passing null clears a read-more handler left by an earlier
            // update.
            mChatTopbarReadMoreImageView.setOnClickListener(readMoreCallback);
        }

        /**
         * Each style method sets the bar background, notice text colour and arrow drawable
         * together, so a style never mixes with parts of another.
         */
        private void initPinkStyle() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13593, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            rootView.setBackgroundColor(rootView.getResources().getColor(R.color.chatui_topbar_pink_bg));
            mChatTopBarNoticeTextView.setTextColor(rootView.getResources().getColor(R.color.chatui_topbar_pink_bg_text_color));
            mChatTopbarReadMoreImageView.setImageDrawable(rootView.getResources().getDrawable(R.drawable.chatui_icon_arrow_right_red));
        }

        private void initWhiteStyle() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13594, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            rootView.setBackgroundColor(rootView.getResources().getColor(R.color.chatui_topbar_white_bg));
            mChatTopBarNoticeTextView.setTextColor(rootView.getResources().getColor(R.color.chatui_topbar_white_bg_text_color));
            mChatTopbarReadMoreImageView.setImageDrawable(rootView.getResources().getDrawable(R.drawable.chatui_icon_arrow_right_black));
        }

        private void initBlackStyle() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13595, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            rootView.setBackgroundColor(rootView.getResources().getColor(R.color.chatui_topbar_black_bg));
            mChatTopBarNoticeTextView.setTextColor(rootView.getContext().getResources().getColor(R.color.chatui_topbar_black_bg_text_color));
            mChatTopbarReadMoreImageView.setImageDrawable(rootView.getResources().getDrawable(R.drawable.chatui_icon_arrow_right_white));
        }

        /**
         * Blue differs from black only in background colour; it reuses the black style's text
         * colour and white arrow.
         */
        private void initBlueStyle() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13596, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            rootView.setBackgroundColor(rootView.getResources().getColor(R.color.chatui_topbar_blue_bg));
            mChatTopBarNoticeTextView.setTextColor(rootView.getContext().getResources().getColor(R.color.chatui_topbar_black_bg_text_color));
            mChatTopbarReadMoreImageView.setImageDrawable(rootView.getResources().getDrawable(R.drawable.chatui_icon_arrow_right_white));
        }

    }

    /**
     * 消息回调使用
     */
    public static abstract class TopBarNotifyCallback<T> implements SchemeUtil.NotifyCallback<T> {
        /**
         * Filled in by UITypeThreeViewHolder just before its button's scheme is handled. It
         * carries that holder's weight and unique id, so the callback object holds them when it is
         * passed to SchemeUtil.
         */
        public UpdatePartialUiCmdBean cmdBean;

    }

    /**
     * ui由图标、标题、副标题、按钮组成，除此之外整体可点击，并可关闭
     */
    class UITypeThreeViewHolder extends BaseUITypeViewHolder {
        /**
         * Views from the type-three layout. mFlIcon is hidden along with both icon views when the
         * model has no icon.
         */
        private View rootView;
        private ImageView mIvIcon;
        private ImageView mIvIconLabel;
        private ImageView mIVClose;
        private TextView mTvAction;
        private TextView mTvTitle;
        private TextView mTvTitleLabel;
        private TextView mTvSubTitle1;
        private TextView mTvSubTitle2;
        private FrameLayout mFlIcon;

        public UITypeThreeViewHolder(View rootView) {
            this.rootView = rootView;
            mIvIcon = (ImageView) rootView.findViewById(R.id.iv_icon);
            mIvIconLabel = (ImageView) rootView.findViewById(R.id.iv_icon_label);
            mIVClose = (ImageView) rootView.findViewById(R.id.iv_close);
            mTvAction = (TextView) rootView.findViewById(R.id.tv_action);
            mTvTitle = (TextView) rootView.findViewById(R.id.tv_title);
            mTvTitleLabel = (TextView) rootView.findViewById(R.id.tv_title_label);
            mTvSubTitle1 = (TextView) rootView.findViewById(R.id.tv_sub_title1);
            mTvSubTitle2 = (TextView) rootView.findViewById(R.id.tv_sub_title2);
            mFlIcon = (FrameLayout) rootView.findViewById(R.id.fl_icon);
        }


        @Override
        public void update(long convId, int mBizWeight, String mUniqId, NotifyCallbackTopBarBean mRealData, OnClickListener onClickListener) {
            if (PatchProxy.proxy(new Object[]{new Long(convId), new Integer(mBizWeight), mUniqId, mRealData, onClickListener}, this, changeQuickRedirect, false, 13597, new Class[]{Long.TYPE, Integer.TYPE, String.class, NotifyCallbackTopBarBean.class, OnClickListener.class}, Void.TYPE).isSupported) {
                return;
            }
            // The parameters shadow the fields, hence the this. prefix. Weight and id are stored
            // before parsing, so they are kept even when the model fails to parse and nothing is
            // drawn.
            this.mBizWeight = mBizWeight;
            this.mUniqId = mUniqId;
            // ui_model is a JSON string. If it cannot become a TopBarModelThree, the method
            // returns and the bar's views and visibility are left as they were.
            TopBarModelThree uiModel = JsonUtil.fromJson(mRealData.ui_model, TopBarModelThree.class);
            if (uiModel == null) {
                return;
            }

            // Each setup step sets its views' visibility from this model alone, so a view that the
            // model leaves empty is hidden.
            setupIcon(uiModel);

            setupTitles(uiModel);

            setupActionBtn(convId, uiModel, mRealData);

            // The close handler reports the close event with the whole bean as JSON. It then calls
            // onClickListener with the action button as the view, not the close icon, and finally
            // hides the bar through TopBarLayout.hide, which clears the weight and id.
            if (mRealData.closeable) {
                mIVClose.setVisibility(View.VISIBLE);
                mIVClose.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A return value of 1 from the analytics bridge ends the click before any
                        // other handling.
                        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                            return;
                        }
                        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 13601, new Class[]{View.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        ChatUiSdk.getChatStatisticalAnalysisDependency().onChatTopBarCloseBtnClickEvent(convId, JsonTools.toJson(mRealData));
                        if (onClickListener != null) {
                            onClickListener.onClick(mTvAction);
                        }
                        hide();
                    }
                });
            } else {
                mIVClose.setVisibility(View.GONE);
            }

            //公告的整体跳转
            if (!TextUtils.isEmpty(mRealData.scheme)) {
                // The whole-bar click reports the scheme and the bean as JSON, then opens the
                // scheme with 0L as its second argument.
                rootView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                            return;
                        }
                        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 13602, new Class[]{View.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        ChatUiSdk.getChatStatisticalAnalysisDependency().onChatTopBarClickEvent(convId, mRealData.scheme, JsonTools.toJson(mRealData));
                        SchemeUtil.handUrlSchemeClick(rootView.getContext(), 0L, mRealData.scheme);
                    }
                });
            }


            // Unlike types one and two, this layout always reports the appearance event, with the
            // scheme in place of the entrance and the bean as JSON.
            rootView.setVisibility(View.VISIBLE);
            ChatUiSdk.getChatStatisticalAnalysisDependency().onChatTopBarAppearEvent(convId, mRealData.scheme, JsonTools.toJson(mRealData));
        }

        /**
         * Each text view is hidden when its text is empty, so a model may carry any mix of title,
         * label and the two subtitles.
         */
        private void setupTitles(TopBarModelThree uiModel) {
            if (PatchProxy.proxy(new Object[]{uiModel}, this, changeQuickRedirect, false, 13598, new Class[]{TopBarModelThree.class}, Void.TYPE).isSupported) {
                return;
            }
            if (TextUtils.isEmpty(uiModel.title)) {
                mTvTitle.setVisibility(View.GONE);
            } else {
                mTvTitle.setVisibility(View.VISIBLE);
                mTvTitle.setText(uiModel.title);
            }

            if (uiModel.titleLabel != null && !TextUtils.isEmpty(uiModel.titleLabel.text)) {
                mTvTitleLabel.setVisibility(View.VISIBLE);
                mTvTitleLabel.setText(uiModel.titleLabel.text);
                // The label's textColor field is applied as its background colour.
                // Color.parseColor accepts forms such as "#FF5722" or "#80FF5722"; anything it
                // rejects is logged, and the label keeps its previous background.
                if (!TextUtils.isEmpty(uiModel.titleLabel.textColor)) {
                    try {
                        int bgColor = Color.parseColor(uiModel.titleLabel.textColor);
                        mTvTitleLabel.setBackgroundColor(bgColor);
                    } catch (Exception e) {
                        Logg.e(TAG, "parse bgColor Exception:", e);
                    }
                }
            } else {
                mTvTitleLabel.setVisibility(View.GONE);
            }

            if (TextUtils.isEmpty(uiModel.subTitle1)) {
                mTvSubTitle1.setVisibility(View.GONE);
            } else {
                mTvSubTitle1.setVisibility(View.VISIBLE);
                mTvSubTitle1.setText(uiModel.subTitle1);
            }

            if (TextUtils.isEmpty(uiModel.subTitle2)) {
                mTvSubTitle2.setVisibility(View.GONE);
            } else {
                mTvSubTitle2.setVisibility(View.VISIBLE);
                mTvSubTitle2.setText(uiModel.subTitle2);
            }
        }

        /**
         * The corner label is considered only when a main icon exists. An empty icon hides the
         * frame, the icon and the label together.
         */
        private void setupIcon(TopBarModelThree uiModel) {
            if (PatchProxy.proxy(new Object[]{uiModel}, this, changeQuickRedirect, false, 13599, new Class[]{TopBarModelThree.class}, Void.TYPE).isSupported) {
                return;
            }
            if (TextUtils.isEmpty(uiModel.icon)) {
                mFlIcon.setVisibility(View.GONE);
                mIvIcon.setVisibility(View.GONE);
                mIvIconLabel.setVisibility(View.GONE);
            } else {
                mFlIcon.setVisibility(View.VISIBLE);
                mIvIcon.setVisibility(View.VISIBLE);
                Context context = rootView.getContext();
                if (context != null) {
                    // Uses the same finishing-Activity guard as type one. chatui_default_image is
                    // the placeholder and error image for both the icon and the label.
                    if (context instanceof Activity) {
                        if (!((Activity) context).isFinishing()) {
                            CydetecImageLoader.loadCenterCrop(context, uiModel.icon,
                                    R.drawable.chatui_default_image,
                                    R.drawable.chatui_default_image, mIvIcon);
                        }
                    } else {
                        CydetecImageLoader.loadCenterCrop(context, uiModel.icon,
                                R.drawable.chatui_default_image,
                                R.drawable.chatui_default_image, mIvIcon);
                    }
                }

                if (TextUtils.isEmpty(uiModel.iconLabel)) {
                    mIvIconLabel.setVisibility(View.GONE);
                } else {
                    mIvIconLabel.setVisibility(View.VISIBLE);
                    if (context != null) {
                        if (context instanceof Activity) {
                            if (!((Activity) context).isFinishing()) {
                                CydetecImageLoader.loadCenterCrop(context, uiModel.iconLabel,
                                        R.drawable.chatui_default_image,
                                        R.drawable.chatui_default_image, mIvIconLabel);
                            }
                        } else {
                            CydetecImageLoader.loadCenterCrop(context, uiModel.iconLabel,
                                    R.drawable.chatui_default_image,
                                    R.drawable.chatui_default_image, mIvIconLabel);
                        }
                    }
                }

            }
        }

        private void setupActionBtn(long convId, TopBarModelThree bean, NotifyCallbackTopBarBean mRealData) {
            if (PatchProxy.proxy(new Object[]{new Long(convId), bean, mRealData}, this, changeQuickRedirect, false, 13600, new Class[]{Long.TYPE, TopBarModelThree.class, NotifyCallbackTopBarBean.class}, Void.TYPE).isSupported) {
                return;
            }
            // The button is reset to hidden and empty first, so a model without button text shows
            // no button left over from an earlier callback.
            mTvAction.setVisibility(View.GONE);
            mTvAction.setText("");
            if (bean.button == null || TextUtils.isEmpty(bean.button.text)) {
                return;
            }
            mTvAction.setVisibility(View.VISIBLE);
            mTvAction.setText(bean.button.text);
            //处理样式
            if (!TextUtils.isEmpty(bean.button.bgColor)) {
                // The background is cast to GradientDrawable so it can be recoloured while keeping
                // its shape. A bad colour string, or a background of another type, throws; the
                // broad catch logs it and the background stays as it was.
                try {
                    int bgColor = Color.parseColor(bean.button.bgColor);
                    ((GradientDrawable) mTvAction.getBackground()).setColor(bgColor);
                } catch (Exception e) {
                    Logg.e(TAG, "parse bgColor Exception:", e);
                }
            }
            if (!TextUtils.isEmpty(bean.button.textColor)) {
                try {
                    int textColor = Color.parseColor(bean.button.textColor);
                    mTvAction.setTextColor(textColor);
                } catch (Exception e) {
                    Logg.e(TAG, "parse textColor Exception:", e);
                }
            }
            // An empty button scheme clears the click handler, so the button can be shown without
            // doing anything when tapped.
            if (TextUtils.isEmpty(bean.button.scheme)) {
                mTvAction.setOnClickListener(null);
            } else {
                mTvAction.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                            return;
                        }
                        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 13603, new Class[]{View.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        ChatUiSdk.getChatStatisticalAnalysisDependency().onChatTopBarBtnClickEvent(convId, bean.button.scheme, JsonTools.toJson(mRealData));
                        // Evaluation schemes open the NPS dialog with the model's action_data
                        // instead of going through scheme handling.
                        if (SchemeUtil.isShowEvaluationScheme(bean.button.scheme)) {
                            EvaluationHelper.showNPSEvaluationDialog(mTvAction.getContext(), bean.action_data);
                        } else {
                            // mNotifyCallback is the outer field and is read at click time, so
                            // setNotifyCallback may be called after the update. mBizWeight and
                            // mUniqId here are this holder's fields, as set by update.
                            if (mNotifyCallback != null) {
                                mNotifyCallback.cmdBean = new UpdatePartialUiCmdBean(mBizWeight, mUniqId);
                            }
                            SchemeUtil.handUrlSchemeClick(mTvAction.getContext(), null, bean.button.scheme, mNotifyCallback);
                        }
                    }
                });
            }

        }
    }

    /**
     * 消息回调使用
     */
    public void setNotifyCallback(TopBarNotifyCallback mNotifyCallback) {
        // The bar holds a single callback, shared by every type-three holder. It survives layout
        // switches because it lives on the outer view.
        this.mNotifyCallback = mNotifyCallback;
    }

    private TopBarNotifyCallback mNotifyCallback;

    /**
     * 最多三行键值内容，可折叠展开
     */
    class UITypeTwoViewHolder extends BaseUITypeViewHolder {
        /**
         * Three fixed key/value rows. The fold toggle hides and shows mContainer, which holds
         * them, together with mLine.
         */
        private View rootView;
        private LinearLayout mContainer;
        private LinearLayout mContent1;
        private LinearLayout mContent2;
        private LinearLayout mContent3;
        private TextView mTvValue1;
        private TextView mTvValue2;
        private TextView mTvValue3;
        private TextView mTvKey1;
        private TextView mTvKey2;
        private TextView mTvKey3;
        private View mLine;
        private TextView mCollapsible;

        public UITypeTwoViewHolder(View rootView) {
            this.rootView = rootView;
            mContainer = (LinearLayout) rootView.findViewById(R.id.ll_container);
            mContent1 = (LinearLayout) rootView.findViewById(R.id.ll_content1);
            mContent2 = (LinearLayout) rootView.findViewById(R.id.ll_content2);
            mContent3 = (LinearLayout) rootView.findViewById(R.id.ll_content3);
            mTvValue1 = (TextView) rootView.findViewById(R.id.tv_value_1);
            mTvValue2 = (TextView) rootView.findViewById(R.id.tv_value_2);
            mTvValue3 = (TextView) rootView.findViewById(R.id.tv_value_3);
            mTvKey1 = (TextView) rootView.findViewById(R.id.tv_key_1);
            mTvKey2 = (TextView) rootView.findViewById(R.id.tv_key_2);
            mTvKey3 = (TextView) rootView.findViewById(R.id.tv_key_3);
            mLine = (View) rootView.findViewById(R.id.view_line);
            mCollapsible = (TextView) rootView.findViewById(R.id.tv_collapsible);
        }

        @Override
        public void update(int style, String text, String imgUrl, boolean isOffline, boolean isShowArrow, String bizWeight, long convId, String schemeEntrance, OnClickListener callback) {
            if (PatchProxy.proxy(new Object[]{new Integer(style), text, imgUrl, new Byte(isOffline ? (byte) 1 : (byte) 0), new Byte(isShowArrow ? (byte) 1 : (byte) 0), bizWeight, new Long(convId), schemeEntrance, callback}, this, changeQuickRedirect, false, 13604, new Class[]{Integer.TYPE, String.class, String.class, Boolean.TYPE, Boolean.TYPE, String.class, Long.TYPE, String.class, OnClickListener.class}, Void.TYPE).isSupported) {
                return;
            }
            // Here text is a JSON document describing the rows, not display text. An empty string
            // hides the whole bar and clears its weight and id.
            if (TextUtils.isEmpty(text)) {
                hide();
                return;
            }
            // A parse failure or an empty sections list also hides the bar.
            TopBarModelTwo modelTwo = JsonUtil.fromJson(text, TopBarModelTwo.class);
            if (modelTwo == null || modelTwo.sections.size() <= 0) {
                hide();
                return;
            }
            // Each update starts unfolded with all rows hidden, then shows one row per section.
            mContainer.setVisibility(View.VISIBLE);
            mLine.setVisibility(View.VISIBLE);
            mCollapsible.setVisibility(View.VISIBLE);
            //默认值
            mContent1.setVisibility(View.GONE);
            mContent2.setVisibility(View.GONE);
            mContent3.setVisibility(View.GONE);
            // Sections map to rows by index, and anything past the third is ignored. For example,
            // two sections show rows 1 and 2 and leave row 3 gone.
            for (int i = 0; i < modelTwo.sections.size(); i++) {
                switch (i) {
                    case 0:
                        mContent1.setVisibility(View.VISIBLE);
                        mTvKey1.setText(modelTwo.sections.get(i).title);
                        mTvValue1.setText(modelTwo.sections.get(i).value);
                        break;
                    case 1:
                        mContent2.setVisibility(View.VISIBLE);
                        mTvKey2.setText(modelTwo.sections.get(i).title);
                        mTvValue2.setText(modelTwo.sections.get(i).value);
                        break;
                    case 2:
                        mContent3.setVisibility(View.VISIBLE);
                        mTvKey3.setText(modelTwo.sections.get(i).title);
                        mTvValue3.setText(modelTwo.sections.get(i).value);
                        break;
                    default:
                        break;
                }
            }

            mCollapsible.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                        return;
                    }
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 13606, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // The container's visibility is the fold state. Visible means unfolded, so a
                    // click folds it and switches the label to the unfold text; the next click
                    // reverses both.
                    if (mContainer.getVisibility() == View.VISIBLE) {
                        mContainer.setVisibility(View.GONE);
                        mLine.setVisibility(View.GONE);
                        mCollapsible.setText(R.string.chatui_top_bar_collapsible_unfold);
                    } else {
                        mContainer.setVisibility(View.VISIBLE);
                        mLine.setVisibility(View.VISIBLE);
                        mCollapsible.setText(R.string.chatui_top_bar_collapsible_fold);
                    }
                }
            });

            rootView.setVisibility(View.VISIBLE);
            rootView.setOnClickListener(callback);
            // Uses the same string test as type one: "-1" skips the appearance event, which
            // otherwise carries the JSON text.
            if (!TextUtils.equals(bizWeight, String.valueOf(BIZ_WEIGHT_COMMON))) {
                ChatUiSdk.getChatStatisticalAnalysisDependency().onChatTopBarAppearEvent(convId, schemeEntrance, text);
            }
        }

        @Override
        public void update(int style, String text, String imgUrl, boolean isOffline, int tailIcon, String bizWeight, long convId,
                           String schemeEntrance, OnClickListener callback, OnClickListener readMoreCallback) {
            if (PatchProxy.proxy(new Object[]{new Integer(style), text, imgUrl, new Byte(isOffline ? (byte) 1 : (byte) 0), new Integer(tailIcon), bizWeight, new Long(convId), schemeEntrance, callback, readMoreCallback}, this, changeQuickRedirect, false, 13605, new Class[]{Integer.TYPE, String.class, String.class, Boolean.TYPE, Integer.TYPE, String.class, Long.TYPE, String.class, OnClickListener.class, OnClickListener.class}, Void.TYPE).isSupported) {
                return;
            }
            // This reduces to the plain update, where style, imgUrl, isOffline and the arrow flag
            // have no effect, and readMoreCallback is not used by this layout.
            boolean isShowArrow = false;
            if (tailIcon > 0) {
                isShowArrow = true;
            }
            update(style, text, imgUrl, isOffline, isShowArrow, bizWeight, convId, schemeEntrance, callback);
        }
    }
}
