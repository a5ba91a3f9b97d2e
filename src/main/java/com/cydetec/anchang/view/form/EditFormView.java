/*
 * Form row whose input is a single text field. getContent reads the typed text back, and every
 * change is forwarded to an optional listener. Input type and maximum length can be adjusted only
 * after construction, because mEditText is created inside getInputView during the base
 * constructor.
 */
package com.cydetec.anchang.view.form;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import com.cydetec.anchang.R;

public class EditFormView extends BaseFormView {

    /**
     * Has no initializer, so the value assigned during the base constructor survives.
     */
    private EditText mEditText;

    public interface EditChangeListener{
        void onChange(String text);
    }

    private EditChangeListener mListener;

    public EditFormView(Context context) {
        super(context);
    }

    public EditFormView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public View getInputView() {
        View view = View.inflate(mContext, R.layout.view_edit_form, null);
        mEditText = (EditText) view.findViewById(R.id.et_edit_text);
        // Fires on every change, including the setText call in setInputContent, so a listener
        // registered before that call is notified too.
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(mListener!=null){
                    mListener.onChange(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        return view;
    }

    public void setEditChangeListener(EditChangeListener listener){
        this.mListener = listener;
    }

    public void setInputType(int type){
        mEditText.setInputType(type);
    }

    public void  setMaxLegth(int length){
        // Replaces every filter already on the field with this one length limit.
        mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
    }

    @Override
    public String getContent() {
        return mEditText.getText().toString();
    }

    @Override
    public void setInputContent(String content,boolean enabled) {

        // Turning focus off blocks editing, but the content below is still applied.
        mEditText.setFocusable(enabled);
        mEditText.setFocusableInTouchMode(enabled);

        // Null or empty content leaves the existing text untouched rather than clearing it.
        if(TextUtils.isEmpty(content)){
            return;
        }
        mEditText.setText(content);
    }
}
