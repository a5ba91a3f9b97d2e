/*
 * Base class for fragments that share a lazily built progress dialog, an alert-dialog helper and
 * timed reporting of `uicode` through `DigUtil.dig3`. `onAttach` stores the context that
 * `setProgressbar` and `show` need, so both must run only after attachment. `onResume` marks
 * `start_time` in whole seconds and reports with an empty duration. `onPause` reports the seconds
 * elapsed since that mark. `onHiddenChanged` does the same pairing when the fragment is shown or
 * hidden, and `isBase` turns off only the resume/pause pair.
 */
package com.cydetec.anchang.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import com.cydetec.anchang.MyApplication;
import com.cydetec.anchang.R;
import com.cydetec.anchang.util.AppConfig;
import com.cydetec.anchang.util.DigUtil;
import com.cydetec.anchang.util.LogUtils;
import com.cydetec.anchang.view.MyAlertDialog;

public class BaseFragment extends Fragment {
    public Context mContext;
    private MyApplication appContext = MyApplication.getInstance();
    AppConfig appConfig = AppConfig.getAppConfig(appContext);
    public Dialog progressbar;
    /**
     * Epoch seconds of the last start mark; it stays 0 until `onResume` (with `isBase` false) or a
     * show event sets it.
     */
    long start_time;
    /**
     * It is never assigned in this class, so a subclass or same-package code must set it; while it
     * is null or empty, every `dig3` call is skipped.
     */
    String uicode;
    boolean isBase = false ;
    /**
     * This flag is checked alongside `Fragment.isHidden()`, and either being true blocks the
     * resume and pause reports.
     */
    boolean isHidden = false ;

    /**
     * The dialog is built once and reused on later calls, and tapping outside it does not cancel
     * it.
     */
    public void setProgressbar() {
        if (progressbar == null) {
            progressbar = new Dialog(mContext, R.style.Transparent);
            progressbar.setContentView(R.layout.myprogressbar);
            progressbar.setCanceledOnTouchOutside(false);
        }
        progressbar.show();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    public void show(String msg) {
        show(null, msg);
    }

    /**
     * The one-argument overload passes a null title. The positive button's listener dismisses the
     * same dialog instance.
     */
    public void show(String title, String msg) {
        final MyAlertDialog alertDialog = new MyAlertDialog(mContext);
        alertDialog.setTitle(title);
        alertDialog.setMessage(msg);
        alertDialog.setPositiveButton("确认", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.d("a" , "d={"+"BaseFragment onResume "+!isHidden()+" "+!isHidden);
        if (!isBase) {
            // The mark is taken even when `uicode` is empty or the fragment is hidden, so a later
            // show or pause still has a start time.
            start_time = System.currentTimeMillis() / 1000;
            if (!TextUtils.isEmpty(uicode) && !isHidden() && !isHidden) {
                DigUtil.dig3(uicode, "", "");
            }
        }
    }

    @Override
    public void onPause() {
        LogUtils.d("a" , "d={"+"BaseFragment onPause"+!isHidden()+" "+uicode);
        super.onPause();
        LogUtils.d("a" , "d={"+"BaseFragment onPause"+!isHidden());
        if (!isBase && !TextUtils.isEmpty(uicode) && !isHidden() && !isHidden) {
            // The value is in whole seconds: a resume at 1000 and a pause at 1042 sends "42".
            long time = System.currentTimeMillis() / 1000 - start_time;

            DigUtil.dig3(uicode, "", time + "");
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if (!hidden) {
            LogUtils.d("a", "d={" + "BaseFragment!hidden " + uicode);
        } else {
            LogUtils.d("a", "d={" + "BaseFragment hidden " + uicode);
        }
        if (!hidden) {
            // Showing the fragment restarts the timer and sends an empty duration, the same as a
            // resume.
            if (!TextUtils.isEmpty(uicode)) {

                start_time = System.currentTimeMillis() / 1000;
                DigUtil.dig3(uicode, "", "");

            }
        } else {
            if (!TextUtils.isEmpty(uicode)) {

                long time = System.currentTimeMillis() / 1000 - start_time;
                // With no recorded start, the difference would be the whole epoch time, so 1 is
                // sent instead.
                if(start_time==0){
                    time=1;
                }
                DigUtil.dig3(uicode, "", time + "");

            }
        }
    }
}
