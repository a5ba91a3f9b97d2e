/*
 * A Dialog around an inflated progress layout. The view is built in the constructor so the show
 * overloads can set its text before onCreate installs it as content. A back press first runs the
 * dialog's own handling and then finishes the owning activity.
 */
package com.cydetec.common.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cydetec.common.ui.R;

/**
 * 使用本类需要注意以下基本场景
 * 1、本类的使用场景是：点击外部不可取消的ProgressBar
 * 2、按返回键时，会关闭当前Activity
 */
public class ModalLoadingView extends Dialog {

    private View mView;
    private Activity mContext;
    private TextView mTVcontent;
    private ProgressBar mProgressBar;

    public ModalLoadingView(Activity activity) {
        super(activity, R.style.dialog_no_animation);
        this.mContext = activity;
        // Inflated with a null root so the text and progress views exist before onCreate runs;
        // setContentView happens later in onCreate.
        mView = LayoutInflater.from(activity).inflate(R.layout.common_ui_progress_bar, null);
        mTVcontent = (TextView) mView.findViewById(R.id.tv_content);
        mProgressBar = (ProgressBar) mView.findViewById(R.id.progressBar);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //不可取消
        setContentView(mView);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void show() {
        // Only this overload forces the progress bar visible; the text overloads leave its
        // visibility unchanged.
        mProgressBar.setVisibility(View.VISIBLE);
        super.show();
    }

    /**
     * Shows the text view with the given string resource; the null check covers a layout without
     * tv_content.
     */
    public void show(int contentId) {
        if (mTVcontent != null) {
            mTVcontent.setVisibility(View.VISIBLE);
            mTVcontent.setText(contentId);
        }
        super.show();
    }

    public void show(String content) {
        if (mTVcontent != null) {
            mTVcontent.setVisibility(View.VISIBLE);
            mTVcontent.setText(content);
        }
        super.show();
    }

    /**
     * Only replaces the message text, and the dialog stays visible; errorDismiss does the same.
     */
    public void successDismiss(String message) {
        mTVcontent.setText(message);
    }

    public void errorDismiss(String message) {
        mTVcontent.setText(message);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // mContext is the activity given to the constructor, so the back key closes that screen as
        // well as the dialog.
        mContext.finish();
    }

}
