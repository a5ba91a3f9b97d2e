/*
 * A TextView that draws a rounded rectangle outline, or a filled rounded background, behind its
 * text with its own Paint. Style comes from XML attributes or chained setters. Width, fill and
 * bold setters update the paint at once, while colour, alpha and corner radius are read when
 * drawing. invokeConfig requests a redraw. Each onDraw resolves the colour, skips the shape when
 * it is transparent or an unfilled zero width, and insets the rect by half the stroke before
 * drawing the shape and then the text.
 */
package com.cydetec.common.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.cydetec.common.ui.R;

public class RoundTextView extends TextView {
    /**
     * Compared with the resolved stroke colour int; a match switches the border to follow the
     * current text colour.
     */
    private static final int AUTO_COLOR = -2;

    private Paint mStrokePaint; // 画笔
    private int mStrokeColor; // 边框画笔颜色
    private float mStrokeAlpha = 1; // 边框画笔透明度
    private float mStrokeWidth; // 边框宽度
    private float mCornerRadius; // 圆角大小
    /**
     * Reused by every draw, so onDraw allocates no rect.
     */
    private final RectF mRectF = new RectF();

    private boolean mIsFill; // 是否填充结果
    private boolean mIsBold; // 是否加粗
    private boolean mIsAutoColor; // 是否自动获取字体颜色


    public RoundTextView(Context context) {
        this(context, null);
    }

    public RoundTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setTypeface(Typeface.SANS_SERIF);
        if (attrs != null) {
            // Attributes are only read when attrs is non-null; a view built in code keeps a
            // transparent colour, so no border is drawn until a colour is set.
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.RoundTextView);

            mStrokeColor = array.getColor(R.styleable.RoundTextView_common_stroke_color, Color.TRANSPARENT);
            if (mStrokeColor == AUTO_COLOR) {
                //自动使用当前text的颜色
                mIsAutoColor = true;
            }

            //默认是1
            mStrokeAlpha = array.getFloat(R.styleable.RoundTextView_common_stroke_alpha, 1);

            //默认是不填充的
            mIsFill = array.getBoolean(R.styleable.RoundTextView_common_is_fill, false);

            //默认是不加粗的
            mIsBold = array.getBoolean(R.styleable.RoundTextView_common_is_bold, false);

            //默认是0，不描边
            mStrokeWidth = array.getDimensionPixelSize(R.styleable.RoundTextView_common_stroke_width, 0);
            //默认是0，不会变圆
            mCornerRadius = array.getDimensionPixelSize(R.styleable.RoundTextView_common_corner_radius, 0);

            array.recycle();
        }

        initPaint();
    }

    /**
     * 初始化画笔
     */
    private void initPaint() {
        // The null check creates the stroke paint once; the reset calls after it run on every
        // initPaint.
        if (mStrokePaint == null) {
            mStrokePaint = new Paint();
            if (mIsBold) {
                // Text paint bolding is applied here at construction; setBold updates it later.
                getPaint().setFakeBoldText(true);
            }
            mStrokePaint.setAntiAlias(true);
        }

        //设置边框宽度
        resetStrokeWidth();

        // 设置是否填充
        resetFill();

        //设置加粗
        resetBold();
    }

    /**
     * 设置是否加粗
     */
    public RoundTextView setBold(boolean isBold) {
        // The bold flag goes on the text paint for the text and on the stroke paint through
        // resetBold.
        if (mIsBold != isBold) {
            mIsBold = isBold;
            getPaint().setFakeBoldText(isBold);
            resetBold();
        }
        return this;
    }

    /**
     * 是否加粗
     */
    public boolean isBold() {
        return mIsBold;
    }

    /**
     * 填充结果
     * <p>
     * 默认false
     *
     * @param fill
     */
    public RoundTextView setFill(boolean fill) {
        if (mIsFill != fill) {
            mIsFill = fill;
            resetFill();
        }
        return this;
    }


    /**
     * 是否填充
     */
    public boolean isFill() {
        return mIsFill;
    }

    /**
     * 是否自动获取字体颜色
     * <p>
     * 默认false，不自动获取
     *
     * @param isAutoColor
     */
    public RoundTextView setAutoColor(boolean isAutoColor) {
        mIsAutoColor = isAutoColor;
        return this;
    }

    /**
     * 是否自动获取字体颜色
     */
    public boolean isAutoColor() {
        return mIsAutoColor;
    }

    /**
     * 描边颜色
     */
    public RoundTextView setStrokeColor(int color) {
        // Colour, alpha and corner radius only change fields; they are applied when the view is
        // redrawn, for example after invokeConfig.
        if (mStrokeColor != color) {
            mStrokeColor = color;
        }
        return this;
    }

    /**
     * 描边颜色
     */
    public int getStrokeColor() {
        return mStrokeColor;
    }

    /**
     * 描边透明度
     */
    public RoundTextView setStrokeAlpha(float value) {
        if (mStrokeAlpha != value) {
            mStrokeAlpha = value;
        }
        return this;
    }

    /**
     * 描边透明度
     */
    public float getStrokeAlpha() {
        return mStrokeAlpha;
    }

    /**
     * 描边粗细
     */
    public RoundTextView setStrokeWidth(float value) {
        if (mStrokeWidth != value) {
            mStrokeWidth = value;
            resetStrokeWidth();
        }
        return this;
    }

    /**
     * 描边粗细
     */
    public float getStrokeWidth() {
        return mStrokeWidth;
    }

    /**
     * 圆角大小
     */
    public RoundTextView setCornerRadius(float value) {
        mCornerRadius = value;
        return this;
    }

    /**
     * 圆角大小
     */
    public float getCornerRadius() {
        return mCornerRadius;
    }

    /**
     * 执行变更
     */
    public void invokeConfig() {
        invalidate();
    }

    /**
     * 边框宽度
     */
    private void resetStrokeWidth() {
        mStrokePaint.setStrokeWidth(mStrokeWidth);
    }

    /**
     * 边框颜色
     */
    private void resetStrokeColor() {
        // In auto mode the text colour replaces mStrokeColor on each draw, overwriting any value
        // set through setStrokeColor.
        if (mIsAutoColor) {
            setStrokeColor(getCurrentTextColor());
        }
        // setAlpha runs after setColor, so mStrokeAlpha replaces the colour's own alpha; 0.5 gives
        // (int) 127.5 = 127.
        mStrokePaint.setColor(mStrokeColor);
        //动态调整
        mStrokePaint.setAlpha((int) (mStrokeAlpha * 255));
    }

    /**
     * 边框画笔是否加粗
     */
    private void resetBold() {
        mStrokePaint.setFakeBoldText(mIsBold);
    }

    /**
     * 边框是否填充
     */
    private void resetFill() {
        mStrokePaint.setStyle(mIsFill ? Paint.Style.FILL_AND_STROKE : Paint.Style.STROKE);
    }

    /**
     * 配置绘制的范围
     */
    private void initRectF() {
        // Half the stroke lies outside the path, so insetting by half keeps it inside the view:
        // width 4 on a 100x40 view gives the rect (2, 2, 98, 38).
        float strokeWidth = mStrokeWidth / 2.0F;
        mRectF.set(strokeWidth, strokeWidth, getWidth() - strokeWidth, getHeight() - strokeWidth);
    }

    /**
     * 是否需要绘制边框
     */
    private boolean checkNeedDraw() {
        // The colour is resolved first, so an auto colour is checked against transparency rather
        // than the stored value.
        resetStrokeColor();
        if (mStrokeColor == Color.TRANSPARENT) {
            //透明色不绘制
            return false;
        }
        if (mIsFill) {
            if (mStrokeWidth == 0) {
                // A filled shape with zero width still draws: mStrokeWidth becomes 1, so initRectF
                // insets by 0.5 px.
                mStrokeWidth = 1;
            }
            return true;
        } else {
            return mStrokeWidth != 0;
        }
    }


    @Override
    public void onDraw(Canvas canvas) {
        if (checkNeedDraw()) {
            //配置range，然后绘制
            initRectF();
            // Drawn before super.onDraw so the text paints over the border or fill.
            canvas.drawRoundRect(mRectF, mCornerRadius, mCornerRadius, mStrokePaint);
        }
        super.onDraw(canvas);
    }
}
