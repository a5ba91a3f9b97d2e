/*
 * A horizontal row view shows a main title with optional left and right icons, a right-hand text
 * and a bottom divider, all taken from an inflated layout. The constructor reads XML attributes
 * into fields, using resource defaults where an attribute is absent, and then calls initView to
 * apply those fields to the child views. Later setters update both the stored field and the
 * matching child view, so the getters report what is shown. Both icons are compound drawables on
 * the main title TextView, not separate image views. Most methods first pass the call to
 * PatchProxy and return early when it reports the call as supported.
 */
package com.cydetec.common.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetec.common.ui.R;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CommonSelectorItem extends LinearLayout implements View.OnClickListener {
    /**
     * Static hook handed to every PatchProxy.proxy call below; when that call reports isSupported,
     * the calling method skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private TextView mTvMainTitle;
    private TextView mTvRight;

    /**
     * Pixel height given to the main title; a negative value leaves the title's own height alone.
     */
    private float mItemHeight;
    private String mTvMainStr;
    private Drawable mTvMainBg;
    private int mTvMainStrColor;
    /**
     * Zero, the default, means no line limit or ellipsis is applied.
     */
    private int mTvMainMaxLine;
    private Drawable mIvLeftDrawable;
    /**
     * When false, initView sets mIvLeftDrawable to null, so getLeftImage then returns null even if
     * XML named a drawable.
     */
    private boolean mIvLeftDrawableVisible = true;
    private Drawable mIvRightDrawable;
    private boolean mIvRightDrawableVisible = true;
    private String mTvRightStr;
    private View mBottomDivider;
    private boolean mBottomDividerVisible = true;
    private int mBottomDividerColor;
    private float mBottomDividerLeftMargin;
    private float mBottomDividerTopMargin;
    private float mBottomDividerRightMargin;

    private Context mContext;

    public CommonSelectorItem(Context context) {
        this(context, null);
    }

    public CommonSelectorItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonSelectorItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        Resources resources = mContext.getResources();
        // Each getter below takes a default that is used when the attribute is absent from XML,
        // and most defaults are read from resources just before.
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.CommonSelectItem);
        //ItemHeight
        mItemHeight = resources.getDimension(R.dimen.title_height);
        mItemHeight = a.getDimension(R.styleable.CommonSelectItem_common_cs_item_height, mItemHeight);

        //MainTitle
        mTvMainStr = a.getString(R.styleable.CommonSelectItem_common_cs_main_title);
        mTvMainBg = a.getDrawable(R.styleable.CommonSelectItem_common_cs_main_title_drawable);
        // Without a custom background, the shared item selector drawable is used.
        if (mTvMainBg == null) {//default is common select item bgdrawable
            mTvMainBg = resources.getDrawable(R.drawable.common_ui_item_selector);
        }
        mTvMainStrColor = resources.getColor(R.color.color_222222);
        mTvMainStrColor = a.getColor(R.styleable.CommonSelectItem_common_cs_main_title_color, mTvMainStrColor);
        mTvMainMaxLine = a.getInteger(R.styleable.CommonSelectItem_common_cs_main_title_maxline, 0);

        //Right
        mTvRightStr = a.getString(R.styleable.CommonSelectItem_common_cs_right_text);

        //LeftImage
        mIvLeftDrawable = a.getDrawable(R.styleable.CommonSelectItem_common_cs_left_img_drawable);

        //RightImage
        mIvRightDrawable = a.getDrawable(R.styleable.CommonSelectItem_common_cs_right_img_drawable);
        // The right arrow is the default icon, but a false right_img_visible still removes it in
        // initView.
        if (mIvRightDrawable == null) {//default
            mIvRightDrawable = resources.getDrawable(R.drawable.common_ui_icon_arrow_right);
        }
        mIvLeftDrawableVisible = a.getBoolean(R.styleable.CommonSelectItem_common_cs_left_img_visible, mIvLeftDrawableVisible);
        mIvRightDrawableVisible = a.getBoolean(R.styleable.CommonSelectItem_common_cs_right_img_visible, mIvRightDrawableVisible);

        //bottom Divider
        mBottomDividerVisible = a.getBoolean(R.styleable.CommonSelectItem_common_cs_bottom_divider_visible, mBottomDividerVisible);
        mBottomDividerColor = resources.getColor(R.color.color_e5e5e5);
        mBottomDividerColor = a.getColor(R.styleable.CommonSelectItem_common_cs_bottom_divider_color, mBottomDividerColor);
        mBottomDividerLeftMargin = resources.getDimension(R.dimen.dimen_48dp);
        mBottomDividerLeftMargin = a.getDimension(R.styleable.CommonSelectItem_common_cs_bottom_divider_left_margin, mBottomDividerLeftMargin);
        // Top and right divider margins default to 0, while the left margin defaults to the
        // dimen_48dp resource.
        mBottomDividerTopMargin = 0;
        mBottomDividerTopMargin = a.getDimension(R.styleable.CommonSelectItem_common_cs_bottom_divider_top_margin, mBottomDividerTopMargin);
        mBottomDividerRightMargin = 0;
        mBottomDividerRightMargin = a.getDimension(R.styleable.CommonSelectItem_common_cs_bottom_divider_right_margin, mBottomDividerRightMargin);

        a.recycle();
        mContext = context;
        // initView reads every field set above, so it must run after the TypedArray values are
        // copied.
        initView();
    }

    private void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6994, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        setOrientation(HORIZONTAL);
        // attachToRoot is true, so the layout's children are added to this row and the
        // findViewById calls below can find them.
        LayoutInflater.from(mContext).inflate(R.layout.common_ui_select_item, this, true);
        mTvMainTitle = (TextView)findViewById(R.id.tv_common_select_item_main_title);
        mTvRight = (TextView)findViewById(R.id.tv_common_select_item_right);
        mBottomDivider = findViewById(R.id.common_select_item_bottom_divider);

        mTvMainTitle.setText(mTvMainStr);
        mTvMainTitle.setTextColor(mTvMainStrColor);
        // A height of 0 or more is applied after truncation to int, so 44.6 px becomes 44; a
        // negative height is skipped.
        if (!(mItemHeight < 0)) {
            mTvMainTitle.setHeight((int)mItemHeight);
        }

        // The visibility flags override the drawables by nulling the fields, and this also changes
        // what the getters return.
        if (!mIvLeftDrawableVisible) {
            mIvLeftDrawable = null;
        }
        if (!mIvRightDrawableVisible) {
            mIvRightDrawable = null;
        }
        // setCompoundDrawables draws with each drawable's existing bounds, so the bounds are first
        // set to the drawable's minimum size.
        if (mIvLeftDrawable != null) {
            mIvLeftDrawable.setBounds(0, 0, mIvLeftDrawable.getMinimumWidth(), mIvLeftDrawable.getMinimumHeight());
        }
        if (mIvRightDrawable != null) {
            mIvRightDrawable.setBounds(0, 0, mIvRightDrawable.getMinimumWidth(), mIvRightDrawable.getMinimumHeight());
        }
        mTvMainTitle.setCompoundDrawables(mIvLeftDrawable, null, mIvRightDrawable, null);
        mTvMainTitle.setBackgroundDrawable(mTvMainBg);
        // For example, a max line of 2 shows at most two lines and puts an ellipsis at the end.
        if (mTvMainMaxLine > 0) {
            mTvMainTitle.setMaxLines(mTvMainMaxLine);
            mTvMainTitle.setEllipsize(TextUtils.TruncateAt.END);
        }

        //bottomDivider
        mBottomDivider.setBackgroundColor(mBottomDividerColor);
        // The divider's layout params must be LinearLayout.LayoutParams. The margins are changed
        // in place and truncated to int, and the bottom margin is always 0.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)mBottomDivider.getLayoutParams();
        layoutParams.setMargins((int)mBottomDividerLeftMargin, (int)mBottomDividerTopMargin, (int)mBottomDividerRightMargin, 0);
        mBottomDivider.setVisibility(mBottomDividerVisible ? VISIBLE : GONE);

        //right
        mTvRight.setText(mTvRightStr);
    }

    @Override
    public void onClick(View v) {
        // The analytics bridge gets the click first, and a result of 1 ends the handler.
        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
            return;
        }
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 6995, new Class[]{View.class}, Void.TYPE)
            .isSupported) {
            return;
        }
        int id = v.getId();
    }

    public void setMainTitle(String title) {
        if (PatchProxy.proxy(new Object[]{title}, this, changeQuickRedirect, false, 6996, new Class[]{String.class},
            Void.TYPE).isSupported) {
            return;
        }
        // The field and the view are updated together so getMaintitle matches the shown text.
        this.mTvMainStr = title;
        mTvMainTitle.setText(title);
    }

    /**
     * visible is passed straight to setVisibility, so it should be VISIBLE, INVISIBLE or GONE.
     */
    public void setBottomDividerVisible(int visible) {
        if (PatchProxy.proxy(new Object[]{visible}, this, changeQuickRedirect, false, 6997, new Class[]{int.class},
            Void.TYPE).isSupported) {
            return;
        }
        mBottomDivider.setVisibility(visible);
    }

    public String getMaintitle() {
        return mTvMainStr;
    }

    public void setRightStr(String text) {
        if (PatchProxy.proxy(new Object[]{text}, this, changeQuickRedirect, false, 6998, new Class[]{String.class},
            Void.TYPE).isSupported) {
            return;
        }
        this.mTvRightStr = text;
        mTvRight.setText(text);
    }

    public String getRightStr() {
        return mTvRightStr;
    }

    public void setLeftImage(Drawable drawable) {
        if (PatchProxy.proxy(new Object[]{drawable}, this, changeQuickRedirect, false, 6999, new Class[]{Drawable.class},
            Void.TYPE).isSupported) {
            return;
        }
        this.mIvLeftDrawable = drawable;
        // The current right drawable is passed again so that replacing the left icon keeps the
        // right one.
        setImage(mIvLeftDrawable, null, mIvRightDrawable, null);
    }

    public Drawable getLeftImage() {
        return mIvLeftDrawable;
    }

    public void setRightImage(Drawable drawable) {
        if (PatchProxy.proxy(new Object[]{drawable}, this, changeQuickRedirect, false, 7000, new Class[]{Drawable.class},
            Void.TYPE).isSupported) {
            return;
        }
        this.mIvRightDrawable = drawable;
        // The stored left drawable is reused so that the left icon stays in place.
        setImage(mIvLeftDrawable, null, mIvRightDrawable, null);
    }

    /**
     * Calling setImage directly does not update mIvLeftDrawable or mIvRightDrawable, so the
     * getters keep their earlier values. A null side shows no drawable there.
     */
    public void setImage(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        if (PatchProxy.proxy(new Object[]{left, top, right, bottom}, this, changeQuickRedirect, false, 7001,
            new Class[]{Drawable.class, Drawable.class, Drawable.class, Drawable.class}, Void.TYPE).isSupported) {
            return;
        }

        if (left != null) {
            left.setBounds(0, 0, left.getMinimumWidth(), left.getMinimumHeight());
        }
        if (top != null) {
            top.setBounds(0, 0, top.getMinimumWidth(), top.getMinimumHeight());
        }
        if (right != null) {
            right.setBounds(0, 0, right.getMinimumWidth(), right.getMinimumHeight());
        }
        if (bottom != null) {
            bottom.setBounds(0, 0, bottom.getMinimumWidth(), bottom.getMinimumHeight());
        }
        mTvMainTitle.setCompoundDrawables(left, top, right, bottom);
    }

    public Drawable getRightImage() {
        return mIvRightDrawable;
    }

    public void setRightListener(OnClickListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 7002,
            new Class[]{OnClickListener.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null listener is ignored, so this method cannot clear a listener set earlier.
        if (listener != null) {
            mTvRight.setOnClickListener(listener);
        }
    }
}
