/*
 * Draws a horizontal bar chart with one row per ChartData item. Each row shows the name on the
 * left, a rounded bar whose length scales with the item's value and carries its number inside, and
 * the formatted value at the right. setDataList replaces the data, requests a layout and starts a
 * 200 ms animator. On each redraw, the animator's progress in mInterpolatedTime multiplies every
 * bar width, so the bars grow from zero. Sizes come from XML attributes when given and otherwise
 * from the dp defaults.
 */
package com.cydetec.anchang.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.cydetec.anchang.R;
import com.cydetec.anchang.entity.ChartData;
import com.cydetec.anchang.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:条形图
 */
public class BarChartView extends View{
    private Paint mTextPaint,mRectPaint,mNumPaint,mDividerPaint;
    private ValueAnimator mAnimator;
    /**
     * Starts at 0, so bars have zero width until the animator runs. It ends at 1 and stays there,
     * leaving the bars at full width.
     */
    private float mInterpolatedTime;

    private List<ChartData> mListData=new ArrayList<>();
    /**
     * Field initialisers run after the super constructor and before init, so getContext() is
     * already available and XML attributes can override these defaults.
     */
    private int mSpace=DensityUtils.dp2px(getContext(),8);//左右间隔 如:[5,10]Km 字段到矩形的距离
    private int itemHeight=DensityUtils.dp2px(getContext(),40);//item的高度
    private int dividerHeight=DensityUtils.dp2px(getContext(),1);//分隔线的高度
    private int spaceNumPaddingLeft=DensityUtils.dp2px(getContext(),10);//矩形上数字文字距离矩形左边的间隔
    private int radiusBarRect=DensityUtils.dp2px(getContext(),6);//统计条形图圆角半径
    private int spaceBar2Rate=DensityUtils.dp2px(getContext(),22.5f);//统计条形图距离右边百分比的距离
    private int dividerColor=Color.LTGRAY;// 分割线颜色
    /**
     * Used as raw pixels, not dp, when no attribute overrides it.
     */
    private int textSize=30;// 统计项文字 百分比文字 字体大小
    private int nameTextColor= Color.BLACK;// 统计项文字 百分比文字 字体颜色
    private int numTextColor= Color.WHITE;// 矩形上数字文字 字体颜色


    public BarChartView(Context context) {
        super(context);
        init(context,null);
    }

    public BarChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs);
    }

    public BarChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context,attrs);
    }
    Context mContext;
    private void init(Context context,AttributeSet attrs){
        mContext=context;
        if(attrs !=null){
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BarChartView);
            // getDimension returns pixels as a float; the cast drops any fraction.
            itemHeight = (int) typedArray.getDimension(R.styleable.BarChartView_item_height, itemHeight);
            dividerHeight = (int) typedArray.getDimension(R.styleable.BarChartView_divider_height, dividerHeight);
            dividerColor = typedArray.getColor(R.styleable.BarChartView_divider_color, dividerColor);
            textSize = (int) typedArray.getDimension(R.styleable.BarChartView_name_textSize, textSize);
            nameTextColor = typedArray.getColor(R.styleable.BarChartView_name_textColor, nameTextColor);
            numTextColor = typedArray.getColor(R.styleable.BarChartView_num_textColor, numTextColor);
            mSpace = (int) typedArray.getDimension(R.styleable.BarChartView_rect_space, mSpace);
        }

        mTextPaint = new Paint();
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setAntiAlias(true);
        mTextPaint.setTextSize(textSize);
        mTextPaint.setColor(nameTextColor);
        mRectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mRectPaint.setAntiAlias(true);
        mDividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mDividerPaint.setAntiAlias(true);
        mDividerPaint.setStrokeWidth(dividerHeight);
        mDividerPaint.setColor(dividerColor);
        mNumPaint=new Paint();
        mNumPaint.setAntiAlias(true);
        mNumPaint.setTextAlign(Paint.Align.CENTER);
        mNumPaint.setTextSize(textSize);
        mNumPaint.setColor(numTextColor);


        mAnimator=ValueAnimator.ofFloat(0,1);
        mAnimator.setDuration(200);
        // Each frame stores the progress and invalidates, so onDraw runs again with the new bar
        // widths.
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mInterpolatedTime= (float) animation.getAnimatedValue();
                invalidate();
            }
        });
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int realWidth = widthSize;
        int realHeight = heightSize;
        // An unspecified width falls back to 1000 px. An unspecified height takes one itemHeight
        // per row, none before setDataList.
        if (widthMode == MeasureSpec.UNSPECIFIED) {
            realWidth = 1000;
        }
        if (heightMode == MeasureSpec.UNSPECIFIED) {
            // With the height unspecified, each row takes exactly itemHeight.
            realHeight = itemHeight * mListData.size();
        }
        setMeasuredDimension(realWidth, realHeight);
    }
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //求最宽的名字 确定了名字框的宽度
        float nameTextWidth=0;
        // Before setDataList there are no rows to draw. The widest name fixes the left edge of
        // every bar.
        for (ChartData chartData: mListData){
            nameTextWidth=Math.max(nameTextWidth,mTextPaint.measureText(chartData.getName()));
        }

        //画名字
        for (int i = 0; i < mListData.size(); i++) {
            // Only the row's top and bottom are used, to centre the baseline. The name is drawn
            // centred on textWidth/2, which left-aligns it at x=0.
            RectF cRectF=new RectF(0,itemHeight *i, nameTextWidth +mSpace,itemHeight*i+itemHeight);
            String name=mListData.get(i).getName();
            float textWidth=mTextPaint.measureText(name);
            Paint.FontMetricsInt fontMetricsInt = mTextPaint.getFontMetricsInt();
            // Vertical centring of the baseline, since top is negative and bottom positive in font
            // metrics. For a row from 0 to 80 with top −28 and bottom 8, (80 + 28 − 8) / 2 puts
            // the baseline at 50.
            int textBaseY = (int) ((cRectF.bottom + cRectF.top - fontMetricsInt.bottom -fontMetricsInt.top) / 2f);
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(name,textWidth/2,textBaseY,mTextPaint);
        }

        //画分割线
        for (int i = 0; i < mListData.size(); i++) {
            // Each divider sits dividerHeight above the row's bottom edge and spans the full
            // measured width.
            canvas.drawLine(0,itemHeight*i+itemHeight-dividerHeight,getMeasuredWidth(),itemHeight*i+itemHeight-dividerHeight,mDividerPaint);
        }

        //条形图选柱距离左侧的X
        float leftLength=nameTextWidth+mSpace;

        //所有百分比文本最大的宽度
        float maxRateWidth=mTextPaint.measureText("88.88%");
        // The widest formatted value, never narrower than the sample string, fixes the right
        // column. Bars may reach as far as the measured width minus that width minus
        // spaceBar2Rate, so 1000 − (120 + 60) gives 820.
        for (int i = 0; i < mListData.size(); i++) {
            String text=mListData.get(i).getValueString(ChartData.FormatType.Decimal2);
            float rateWidth=mTextPaint.measureText(text);
            if(rateWidth>maxRateWidth){
                maxRateWidth=rateWidth;
            }
        }
        //判断最大的百分比文字的宽度 最终确定条形图距离右侧的X
        float rightLength=getMeasuredWidth()-(maxRateWidth+spaceBar2Rate);

        //柱状图/矩形的最大宽度
        float maxRectWidth=rightLength-leftLength;

        //最大的数字value
        float maxNum=0;
        // maxNum starts at 0, so if every value is zero or negative it stays 0 and the full-width
        // case below applies.
        for (ChartData chartData : mListData) {
            maxNum=Math.max(maxNum,chartData.getValue());
        }

        //绘制矩形/柱状图
        for (int i = 0; i < mListData.size(); i++) {
            ChartData chartData=mListData.get(i);
            String numText=chartData.getNum()+chartData.getNumUnit();
            float textNumWidth=mNumPaint.measureText(numText);
            // A bar's floor is its number text plus mSpace on each side.
            float minRectWidth=mSpace*2+textNumWidth;//条形图最小宽度
            // Width scales linearly against the largest value: value 30 with maxNum 60 over 400 px
            // gives 200 px.
            float currentRectWidth=(chartData.getValue()/maxNum)*maxRectWidth;
            // When maxNum is 0 the quotient is discarded and every bar takes the full available
            // width.
            if(maxNum==0){
                currentRectWidth=maxRectWidth;
            }
            // Bars shorter than the minimum are raised to it. Both branches scale by the animation
            // progress, so at 0.5 a 200 px bar is drawn 100 px wide.
            if(currentRectWidth<minRectWidth){
                currentRectWidth=minRectWidth*mInterpolatedTime;
            }else{
                currentRectWidth=currentRectWidth*mInterpolatedTime;
            }
            // The bar is inset by mSpace from the top and bottom of its row.
            RectF cRectF=new RectF(leftLength,itemHeight*i+mSpace,leftLength+currentRectWidth,itemHeight*i+itemHeight-mSpace);
            // getColorId is resolved as a color resource through the view's context.
            mRectPaint.setColor(ContextCompat.getColor(mContext,chartData.getColorId()));
            canvas.drawRoundRect(cRectF,radiusBarRect,radiusBarRect,mRectPaint);
            Paint.FontMetricsInt fontMetricsInt = mNumPaint.getFontMetricsInt();
            int textBaseY = (int) ((cRectF.bottom + cRectF.top - fontMetricsInt.bottom -fontMetricsInt.top) / 2f);
            // The paint centres text, so adding half the text width puts the label's left edge
            // spaceNumPaddingLeft inside the bar.
            canvas.drawText(numText,cRectF.left+textNumWidth/2+spaceNumPaddingLeft,textBaseY,mNumPaint);
        }


        //画数字百分比文本type:Decimal2
        for (int i = 0; i < mListData.size(); i++) {
            // The value text starts at the right column's left edge, left-aligned by offsetting
            // half its width from the centred paint.
            RectF cRectF=new RectF(rightLength+spaceBar2Rate,itemHeight*i+mSpace,getMeasuredWidth(),itemHeight*i+itemHeight-mSpace);
            String text=mListData.get(i).getValueString(ChartData.FormatType.Decimal2);
            Log.e("BarChartView", "onDraw: text---->>"+text );
            float textRateWidth=mTextPaint.measureText(text);
            Paint.FontMetricsInt fontMetricsInt = mTextPaint.getFontMetricsInt();
            int textBaseY = (int) ((cRectF.bottom + cRectF.top - fontMetricsInt.bottom -fontMetricsInt.top) / 2f);
            canvas.drawText(text,cRectF.left+textRateWidth/2,textBaseY,mTextPaint);
        }
    }

    public void setDataList(List<ChartData> pList){
        // Keeps the caller's list itself; every later draw reads it.
        mListData=pList;
        setMeasuredDimension(getMeasuredWidth(),mListData.size()*itemHeight);
        // requestLayout lets onMeasure recompute the height for the new row count. start() runs
        // the progress from 0 again, so the bars regrow.
        requestLayout();
        mAnimator.start();
    }

}
