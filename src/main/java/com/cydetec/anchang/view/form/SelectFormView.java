/*
 * Form row showing a tappable value with an indicator image. A tap only notifies the listener,
 * which is expected to pick a value and write it back through setInputContent. getContent returns
 * whatever text is currently displayed.
 */
package com.cydetec.anchang.view.form;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydetec.anchang.R;

public class SelectFormView extends BaseFormView {

    private TextView mSelectText;
    private ImageView mSelectImage;
    private LinearLayout mSelectLayout;
    private SelectListener mListener;

    public interface SelectListener{
        void select();
    }

    public SelectFormView(Context context) {
        super(context);
    }

    public SelectFormView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public View getInputView() {
        View view = View.inflate(mContext, R.layout.view_select_form, null);
        mSelectLayout = (LinearLayout) view.findViewById(R.id.ll_select_layout);
        mSelectImage = (ImageView) view.findViewById(R.id.iv_select_image);
        mSelectText = (TextView) view.findViewById(R.id.tv_select_text);
        // Setting the click listener makes the layout clickable; setInputContent can switch that
        // off later.
        mSelectLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mListener!=null){
                    mListener.select();
                }
            }
        });
        return view;
    }

    public void setSelectListener(SelectListener listener){
        this.mListener = listener;
    }

    @Override
    public String getContent() {
        // Before any value is set, this returns the text the layout started with.
        return mSelectText.getText().toString();
    }

    @Override
    public void setInputContent(String content,boolean enabled) {
        // When disabled, the indicator is hidden and taps on the row are ignored.
        mSelectImage.setVisibility(enabled?VISIBLE:GONE);
        mSelectLayout.setClickable(enabled);
        // Empty content keeps both the previous text and its color.
        if(TextUtils.isEmpty(content)){
            return;
        }
        mSelectText.setText(content);
        // A stored value is drawn in the dark #222222 color.
        mSelectText.setTextColor(Color.parseColor("#222222"));
    }
}
