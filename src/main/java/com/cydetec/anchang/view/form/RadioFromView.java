/*
 * Form row offering a yes/no radio pair. When enabled it shows the radio group; when disabled it
 * shows the chosen label as plain text instead. Checked changes reach an optional listener coded
 * as 1 for yes and 2 for no, and setInputContent takes the same "1" code to preselect yes.
 */
package com.cydetec.anchang.view.form;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cydetec.anchang.R;

public class RadioFromView extends BaseFormView {

    private RadioGroup mRadioGroup;
    private TextView mResultText;
    private RadioButton mYesRadio;
    private RadioButton mNoRadio;
    private RadioClickListener mListener;

    public interface RadioClickListener{
        void onChecked(int checkedId);
    }

    public RadioFromView(Context context) {
        super(context);
    }

    @Override
    public View getInputView() {
        View view = View.inflate(mContext, R.layout.view_radio_form, null);
        mRadioGroup = (RadioGroup) view.findViewById(R.id.rg_group);
        mResultText = (TextView) view.findViewById(R.id.tv_radio_result);
        mYesRadio = (RadioButton) view.findViewById(R.id.rb_yes);
        mNoRadio = (RadioButton) view.findViewById(R.id.rb_no);
        // Calling setChecked in setInputContent also triggers this listener, so a listener set
        // beforehand hears the initial value.
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if(mListener==null) return;
                // 1 = yes, 2 = no
                if(checkedId== R.id.rb_yes){
                    mListener.onChecked(1);
                }else if(checkedId== R.id.rb_no){
                    mListener.onChecked(2);
                }
            }
        });
        return view;
    }

    public void setRadioClickListener(RadioClickListener listener){
        this.mListener = listener;
    }

    @Override
    public void setInputContent(String content,boolean enabled) {
        // The group and the result text are shown alternately, so exactly one of them is visible.
        mRadioGroup.setVisibility(enabled?VISIBLE:GONE);
        mResultText.setVisibility(enabled?GONE:VISIBLE);
        // With empty content neither button is checked and the result text keeps its previous
        // value.
        if(TextUtils.isEmpty(content)){
            return;
        }

        // Any non-empty value other than "1" counts as no; for example, "2" or "0" both check the
        // no button.
        if(TextUtils.equals(content,"1")){
            mResultText.setText(mYesRadio.getText().toString());
            mYesRadio.setChecked(true);
        }else {
            mResultText.setText(mNoRadio.getText().toString());
            mNoRadio.setChecked(true);
        }
    }

    @Override
    public String getContent() {
        return null;
    }
}
