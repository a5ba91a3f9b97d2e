/*
 * Shows three tappable sort headers, each with a label and an order icon, and reports a packed
 * sort code when one is tapped. Labels come from XML attributes or the title setters. On every
 * layout pass each label is shortened with "..." to fit the width its area has left beside its
 * icon. A tap on the active header flips the order, and a tap on another header selects it in
 * ascending order. SortSpec packs the header number into the low twelve bits and the order into
 * bits 12 to 15, and the listener receives that packed value.
 */
package com.cydetec.common.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetec.common.ui.R;

/**
 * 排序控件
 */

public class ItemSortView extends LinearLayout implements View.OnClickListener {

    private Context mContext;

    /**
     * 最左边排序条件布局
     */
    private View mLeftLayout;
    /**
     * 中间排序条件布局
     */
    private View mMiddleLayout;
    /**
     * 右边排序条件布局
     */
    private View mRightLayout;
    /**
     * 最左边排序条件图标
     */
    private ImageView mLeftIconView;
    /**
     * 中间排序条件图标
     */
    private ImageView mMiddleIconView;
    /**
     * 右边排序条件图标
     */
    private ImageView mRightIconView;

    /**
     * 最左边排序条件文字
     */
    private TextView mLeftTextView;
    /**
     * 中间排序条件文字
     */
    private TextView mMiddleTextView;
    /**
     * 右边排序条件文字
     */
    private TextView mRightTextView;

    /**
     * 显示文本
     */
    private String[] mShowTextArray;

    /**
     * 所选中的项
     */
    private int mCondition = SortSpec.LEFT_CONDITION;

    private SortClickListener mSortClickListener;

    /**
     * 排序顺序
     */
    private int mOrder = SortSpec.ORDER_DES;

    /**
     * Set on the first layout; the title setters only redraw once it is true, because widths are
     * zero before that.
     */
    private boolean mHasOnLayout;

    /**
     * 每一项文字的margin
     */
    private int mItemMargin;

    public ItemSortView(Context context) {
        this(context, null);
    }

    public ItemSortView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ItemSortView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
        initStyle(attrs);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Runs on every layout pass, so the shortening follows the current widths.
        showText();
        if (!mHasOnLayout) {
            mHasOnLayout = true;

        }
    }

    /**
     * Requires mShowTextArray to hold at least three entries. An empty entry is skipped, so its
     * TextView keeps whatever text it had before.
     */
    private void showText() {

        if (!TextUtils.isEmpty(mShowTextArray[0])) {
            mLeftTextView.setText(computeCanShowText(mShowTextArray[0], mLeftTextView, mLeftLayout, mLeftIconView,
                    mItemMargin));
        }
        if (!TextUtils.isEmpty(mShowTextArray[1])) {
            mMiddleTextView.setText(computeCanShowText(mShowTextArray[1], mMiddleTextView, mMiddleLayout,
                    mMiddleIconView, mItemMargin));
        }
        if (!TextUtils.isEmpty(mShowTextArray[2])) {
            mRightTextView.setText(computeCanShowText(mShowTextArray[2], mRightTextView, mRightLayout, mRightIconView,
                    mItemMargin));
        }
    }

    private String computeCanShowText(String originalText, TextView showTextView, View parentView,
                                      View iconView, int marginWidth) {
        // Room for the text is the header width minus its icon width and the fixed item margin.
        int viewWidth = parentView.getWidth() - iconView.getWidth()
                - marginWidth;

        float fontWidth = showTextView.getPaint()
                .measureText(originalText);
        if (fontWidth < viewWidth) {
            return originalText;
        }
        //显示不够，计算能显示的文字，加"..."
        for (int i = originalText.length() - 1; i > 0; --i) {
            String compute = originalText.substring(0, i)
                    + "...";

            fontWidth = showTextView.getPaint()
                    .measureText(compute);
            if (fontWidth < viewWidth) {
                return compute;
            }
        }
        return "...";
    }

    private void init() {
        inflate(mContext, R.layout.common_ui_item_sort_layout, this);

        mLeftLayout = findViewById(R.id.left_condition_layout);
        mLeftLayout.setOnClickListener(this);
        mMiddleLayout = findViewById(R.id.middle_condition_layout);
        mMiddleLayout.setOnClickListener(this);
        mRightLayout = findViewById(R.id.right_condition_layout);
        mRightLayout.setOnClickListener(this);

        mLeftIconView = findViewById(R.id.left_identy);
        mMiddleIconView = findViewById(R.id.middle_identy);
        mRightIconView = findViewById(R.id.right_identy);

        mLeftTextView = findViewById(R.id.tv_left);
        mMiddleTextView = findViewById(R.id.tv_middle);
        mRightTextView = findViewById(R.id.tv_right);

        // The left label starts highlighted to match the default mCondition.
        mLeftTextView.setTextColor(getResources().getColor(R.color.color_41bc6a));

        mItemMargin = getResources().getDimensionPixelSize(R.dimen.margin_15);
    }

    private void initStyle(AttributeSet attrs) {
        if (mShowTextArray != null) {
            return;
        }
        // Each label accepts a string resource (a positive id) or a literal string; a missing or
        // empty value is stored as "" so showText skips it.
        TypedArray typedArray = mContext.obtainStyledAttributes(attrs, R.styleable.CommonItemSortView);

        mShowTextArray = new String[3];

        int stringId = typedArray.getResourceId(R.styleable.CommonItemSortView_text_left, 0);
        String text = stringId > 0 ? mContext.getString(stringId) : typedArray.getString(R.styleable
                .CommonItemSortView_text_left);
        mShowTextArray[0] = TextUtils.isEmpty(text) ? "" : text;

        stringId = typedArray.getResourceId(R.styleable.CommonItemSortView_text_middle, 0);
        text = stringId > 0 ? mContext.getString(stringId) : typedArray.getString(R.styleable
                .CommonItemSortView_text_middle);
        mShowTextArray[1] = TextUtils.isEmpty(text) ? "" : text;

        stringId = typedArray.getResourceId(R.styleable.CommonItemSortView_text_right, 0);
        text = stringId > 0 ? mContext.getString(stringId) : typedArray.getString(R.styleable
                .CommonItemSortView_text_right);
        mShowTextArray[2] = TextUtils.isEmpty(text) ? "" : text;
        typedArray.recycle();

    }

    public void setTitleStringArray(String[] titleArray) {
        // Arrays of any other length are ignored. The given array is stored as is, so later
        // changes the caller makes to it show up on the next layout.
        if (titleArray.length == 3) {
            mShowTextArray = titleArray;
            if (mHasOnLayout) {
                showText();
            }
        }
    }

    public void setTitleResArray(int[] titleArray) {
        if (titleArray.length == 3) {
            mShowTextArray = new String[3];
            // Each id must name a string resource, otherwise getString throws.
            mShowTextArray[0] = getResources().getString(titleArray[0]);
            mShowTextArray[1] = getResources().getString(titleArray[1]);
            mShowTextArray[2] = getResources().getString(titleArray[2]);
            if (mHasOnLayout) {
                showText();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Starting from LEFT and descending, a tap on the left header gives ascending, a second
        // tap gives descending, and a tap on the middle header then gives middle ascending.
        int lastCondition = mCondition;
        int id = v.getId();
        if (id == R.id.left_condition_layout) {
            mCondition = SortSpec.LEFT_CONDITION;
        } else if (id == R.id.middle_condition_layout) {
            mCondition = SortSpec.MIDDLE_CONDITION;
        } else if (id == R.id.right_condition_layout) {
            mCondition = SortSpec.RIGHT_CONDITION;
        } else {
            // A click from any other view counts as the left header.
            mCondition = SortSpec.LEFT_CONDITION;
        }
        if (mCondition == lastCondition) {
            // 如果当前的条件和之前的条件相同，则取反
            mOrder = mOrder == SortSpec.ORDER_ASC ? SortSpec.ORDER_DES : SortSpec.ORDER_ASC;
        } else {
            mOrder = SortSpec.ORDER_ASC;
        }
        // The indicator is redrawn before the listener is called, so the listener sees the updated
        // view.
        changeSortIdenty(SortSpec.makeSort(mCondition, mOrder));
        if (mSortClickListener != null) {
            mSortClickListener.onSortClicked(SortSpec.makeSort(mCondition, mOrder));
        }

    }

    /**
     * A condition outside the three known values falls back to the left header through the initial
     * values.
     */
    private void changeSortIdenty(int sort) {
        // 设置当前的标题，和图标
        TextView textView = mLeftTextView;
        View iconView = mLeftIconView;

        int condition = SortSpec.getSortCondition(sort);
        switch (condition) {
            case SortSpec.LEFT_CONDITION:
                textView = mLeftTextView;
                iconView = mLeftIconView;
                break;
            case SortSpec.MIDDLE_CONDITION:
                textView = mMiddleTextView;
                iconView = mMiddleIconView;
                break;
            case SortSpec.RIGHT_CONDITION:
                textView = mRightTextView;
                iconView = mRightIconView;
                break;
        }

        // Clears all three headers first so that only the chosen one ends up highlighted.
        resetIdenty();
        // 选中项字体高亮
        textView.setTextColor(getResources().getColor(R.color.color_41bc6a));
        // Only ascending gets the up icon; any other order keeps the default icon.
        iconView.setBackgroundResource(SortSpec.getSortOrder(sort) == SortSpec.ORDER_ASC ? R.drawable.icon_paixu_up : R
                .drawable.icon_paixu);
    }

    private void resetIdenty() {
        mLeftTextView.setTextColor(getResources().getColor(R.color.color_b2ffffff));
        mMiddleTextView.setTextColor(getResources().getColor(R.color.color_b2ffffff));
        mRightTextView.setTextColor(getResources().getColor(R.color.color_b2ffffff));

        mLeftIconView.setBackgroundResource(R.drawable.icon_paixu);
        mMiddleIconView.setBackgroundResource(R.drawable.icon_paixu);
        mRightIconView.setBackgroundResource(R.drawable.icon_paixu);
    }

    public void setSortCick(SortClickListener listener) {
        mSortClickListener = listener;
    }

    public interface SortClickListener {
        void onSortClicked(int sort);
    }

    /**
     * 排序specification
     */
    public static class SortSpec {
        /**
         * 升序
         */
        public static final int ORDER_ASC = 0x1000;
        /**
         * 降序
         */
        public static final int ORDER_DES = 0x2000;
        /**
         * 排序顺序掩码
         */
        public static final int SORT_ORDER_MASK = 0xF000;

        /**
         * 左边的条件
         */
        public static final int LEFT_CONDITION = 0x1;
        /**
         * 中间的条件
         */
        public static final int MIDDLE_CONDITION = 0x2;
        /**
         * 右边的条件
         */
        public static final int RIGHT_CONDITION = 0x3;
        /**
         * 排序的条件掩码
         */
        public static final int SORT_CONDITION_MASK = 0xFFF;

        public static int makeSort(int condition, int order) {
            // For example makeSort(MIDDLE_CONDITION, ORDER_ASC) gives 0x1002. This only decodes
            // correctly if the condition fits in 0xFFF and the order fits in 0xF000.
            return condition | order;
        }

        public static int getSortCondition(int sort) {
            // 0x1002 & 0xFFF gives 0x2, the middle header.
            return sort & SORT_CONDITION_MASK;
        }

        public static int getSortOrder(int sort) {
            // 0x1002 & 0xF000 gives 0x1000, the ascending order.
            return sort & SORT_ORDER_MASK;
        }
    }

}
