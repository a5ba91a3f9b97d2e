/*
 * Shows a centered list of string options as a modal dialog, highlights one row as chosen, and on
 * submit passes the chosen string to a listener and closes. setChoiceData must run before the
 * dialog is first shown, because onCreate builds the rows from mList in refreshView. The last row
 * is the entry appended by setChoiceData, and its text comes from an edit box that is visible only
 * while that row is selected. The selection state is mChoosedIndex plus the highlighted text and
 * image views, which choiceClick swaps whenever a row is tapped.
 */
package com.cydetec.anchang.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cydetec.anchang.R;
import com.cydetec.anchang.util.DensityUtils;
import com.cydetec.common.ui.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class SingleChoiceDialog extends Dialog {

    private List<String> mList;
    private String mTitle;
    /**
     * -1 means no row is chosen, so submit shows a toast instead of calling the listener.
     */
    private int mChoosedIndex = -1;
    private TextView mChoosedText;
    private ImageView mChoosedImage;
    private SingleChoiceListener mListener;

    private TextView mTitleText;
    private LinearLayout mContentLayout;
    private ScrollView mScrollView;
    private EditText mEditText;

    public SingleChoiceDialog(Context context){
        super(context, R.style.dialog);
    }

    public interface SingleChoiceListener{
        void chooseText(String text);
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_multiple_choice);
        initView();
    }

    private void initView() {

        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);

        mTitleText = (TextView) findViewById(R.id.tv_multiple_title);
        mContentLayout = (LinearLayout) findViewById(R.id.ll_content_layout);
        mScrollView = (ScrollView) findViewById(R.id.sv_scroll_view);
        mEditText = (EditText) findViewById(R.id.et_edit_text);
        mEditText.setVisibility(View.GONE);
        findViewById(R.id.ll_dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.tv_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, the submit button does nothing and the dialog stays open.
                if(mListener!=null){
                    if(mChoosedIndex<0){
                        ToastUtil.toast(getContext(),"请选择置业顾问");
                    }else{
                        String chooseText;
                        String editText = mEditText.getText().toString();
                        // the last entry is "other", whose name is typed in by hand
                        if(mChoosedIndex==mList.size()-1){
                            if(TextUtils.isEmpty(editText)){
                                ToastUtil.toast(getContext(),"请输入置业顾问姓名");
                                return;
                            }
                            chooseText = editText;
                        }else{
                            chooseText = mList.get(mChoosedIndex);
                        }
                        mListener.chooseText(chooseText);
                        dismiss();
                    }
                }
            }
        });
        refreshView();
    }

    private void refreshView() {
        if(!TextUtils.isEmpty(mTitle)){
            mTitleText.setText(mTitle);
        }
        // Beyond eight rows the scroll view is capped at 352dp, so the list scrolls instead of
        // stretching the dialog.
        if(mList.size()>8){
            mScrollView.getLayoutParams().height = DensityUtils.dp2px(getContext(),352);
        }
        for (int i = 0; i < mList.size(); i++) {
            final String item = mList.get(i);
            final View choiceView = View.inflate(getContext(), R.layout.item_choice_view, null);
            final TextView choiceText = (TextView) choiceView.findViewById(R.id.tv_choice_item);
            final ImageView choiceImage = (ImageView) choiceView.findViewById(R.id.ll_choice_image);
            final View lineView = choiceView.findViewById(R.id.iv_bottom_line);
            choiceText.setText(item);
            // The last row gets no divider below it.
            lineView.setVisibility(i<mList.size()-1?View.VISIBLE:View.GONE);
            mContentLayout.addView(choiceView);
            // Restores the default index from setChoiceData; for example, a default of "B" with
            // items ["A","B"] gives index 1, so the second row is highlighted as it is built.
            if(mChoosedIndex==i){
                choiceClick(choiceText,choiceImage,lineView);
            }
            final int finalI = i;
            choiceView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mChoosedIndex = finalI;
                    choiceClick(choiceText,choiceImage,lineView);
                }
            });
        }
    }

    public void setChoiceData(String title,List<String> list,String defaultText){
        this.mTitle = title;
        if(mList==null){
            mList = new ArrayList<>();
        }
        // Items accumulate across calls, and each call appends another trailing free-text entry.
        mList.addAll(list);
        mList.add("其他");
        if(!TextUtils.isEmpty(defaultText)){
            // indexOf gives -1 when the default is not in the list, which leaves nothing chosen.
            mChoosedIndex = mList.indexOf(defaultText);
        }
    }

    private void choiceClick(TextView choiceText, ImageView choiceImage, View lineView) {
        // Re-tapping the highlighted row returns here with nothing changed.
        if(choiceText==mChoosedText) return;
        if(mChoosedImage!=null){
            mChoosedImage.setImageResource(R.drawable.ic_single_unchoosed);
        }
        if(mChoosedText!=null){
            mChoosedText.setTextColor(Color.parseColor("#222222"));
        }
        choiceText.setTextColor(Color.parseColor("#21C1B5"));
        choiceImage.setImageResource(R.drawable.ic_single_choosed);
        mChoosedText = choiceText;
        mChoosedImage = choiceImage;

        // The edit box is shown, and the tapped row's divider hidden, only when the free-text row
        // is the chosen one.
        mEditText.setVisibility(mChoosedIndex==mList.size()-1?View.VISIBLE:View.GONE);
        lineView.setVisibility(mChoosedIndex!=mList.size()-1?View.VISIBLE:View.GONE);
    }

    public void setSingleChoiceListener(SingleChoiceListener listener){
        this.mListener = listener;
    }
}
