/*
 * Base activity that paints both the window and its content frame white and creates one loading
 * bar per activity in onCreate. When autoHideSoftWindow is true, it also passes every touch to
 * SoftInputUtil before normal dispatch. showLoading and dismissLoading act on that bar only while
 * the activity is not finishing, and onDestroy dismisses the bar before the super call.
 */
package com.torneza.newlink.libbase.base;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;

import com.torneza.newlink.libbase.util.SoftInputUtil;
import com.ke.autosize.internal.AllowAdapt;
import com.cyrivia.support.pikachu.common.widget.loadingwidget.FlowerProgressBar;

public class BaseActivity extends AppCompatActivity implements IFlowerLoading, AllowAdapt {
    protected FlowerProgressBar mProgressBar;
    /**
     * Holds the same object as this once onCreate has run, and is null before then.
     */
    public Activity mContext;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setDecorBackgroundColor(Color.WHITE);
        // Created after mContext is set; showLoading, dismissLoading and onDestroy all expect it
        // to be non-null.
        mProgressBar = new FlowerProgressBar(mContext);
    }

    /**
     * Subclasses return false here to leave touches out of SoftInputUtil handling.
     */
    public boolean autoHideSoftWindow() {
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // An IllegalArgumentException from either call is printed, and the event is reported as
        // not consumed instead of crashing the activity.
        try {
            if (autoHideSoftWindow()) {
                SoftInputUtil.dispatchTouchEvent(this, ev);
            }
            return super.dispatchTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return false;

        }

    }

    //设置decor的底色
    public void setDecorBackgroundColor(@ColorInt int color) {
        // android.R.id.content is the frame that holds the layout given to setContentView; if it
        // is not found, the color is left unchanged.
        View view = getWindow().getDecorView().findViewById(android.R.id.content);
        if (view != null) {
            view.setBackgroundColor(color);
        }
    }

    public BaseActivity getActivity() {
        return this;
    }

    @Override
    public void onDestroy() {
        mProgressBar.dismiss();
        super.onDestroy();
    }

    @Override
    public void showLoading() {
        if (!isFinishing()) {
            mProgressBar.show();

        }
    }

    @Override
    public void dismissLoading() {
        // Does nothing once finishing; onDestroy dismisses the bar directly.
        if (!isFinishing()) {
            mProgressBar.dismiss();
        }

    }
}
