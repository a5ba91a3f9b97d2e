/*
 * Lays out one form row with a required marker, a title, and a slot holding the input view that
 * the subclass supplies. The base constructor calls getInputView before any subclass constructor
 * body or field initializer runs, and mContext is set just before that call. A subclass field
 * assigned inside getInputView therefore must not have its own initializer, because that
 * initializer would run later and overwrite the field.
 */
package com.cydetec.anchang.view.form;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydetec.anchang.R;

public abstract class BaseFormView extends RelativeLayout {

    private TextView mRequiredText;
    private TextView mTitleText;
    private LinearLayout mInputLayout;

    protected Context mContext;

    public BaseFormView(Context context) {
        this(context,null);
    }

    public BaseFormView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        View view = View.inflate(context, R.layout.view_base_form, this);
        mRequiredText = (TextView) view.findViewById(R.id.tv_required_text);
        mTitleText = (TextView) view.findViewById(R.id.tv_title_text);
        mInputLayout = (LinearLayout) view.findViewById(R.id.ll_right_layout);
        // A null input view leaves the slot empty.
        View inputView = getInputView();
        if(inputView!=null){
            mInputLayout.addView(inputView);
        }
    }

    public void setFormData(boolean isRequired,String title){
        mRequiredText.setVisibility(isRequired?VISIBLE:GONE);
        mTitleText.setText(title);
    }

    public abstract View getInputView();
    public abstract String getContent();
    public abstract void setInputContent(String content,boolean enabled);
}
