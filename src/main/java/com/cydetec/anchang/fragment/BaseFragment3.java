/*
 * Base fragment that holds the host context, builds a progress dialog on demand and sends
 * page-time reports for `uicode` through `DigUtil.dig3`. Lifecycle callbacks drive the reporting:
 * resume and show events record a start in epoch seconds and send an empty duration, while pause
 * and hide events send the seconds elapsed. `onAttach` must run before `setProgressbar` or `show`,
 * since both use `mContext`. `isBase` disables reporting from `onResume` and `onPause`, while
 * `onHiddenChanged` reports regardless of it.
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

public class BaseFragment3 extends Fragment {
    public Context mContext;
    private MyApplication appContext = MyApplication.getInstance();
    AppConfig appConfig = AppConfig.getAppConfig(appContext);
    public Dialog progressbar;
    /**
     * Start of the current timed stretch in epoch seconds; it is 0 before any start is recorded.
     */
    long start_time;
    /**
     * Package-private and not set in this class; a null or empty value makes every report below a
     * no-op.
     */
    String uicode;
    /**
     * When true, `onResume` neither sets `start_time` nor reports, and `onPause` sends nothing.
     */
    boolean isBase = false ;
    /**
     * Extra hidden flag, combined with `Fragment.isHidden()`; both must be false for resume/pause
     * reports.
     */
    boolean isHidden = false ;

    public void setProgressbar() {
        // Created on the first call only; later calls just show the existing dialog again.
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
     * The button listener captures the final `alertDialog` local so that it dismisses exactly this
     * instance.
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
            // Recorded whenever `isBase` is false, before the `uicode` and hidden checks.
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
            // Integer division drops milliseconds, so a stretch from 500 to 507.9 seconds reports
            // "7".
            long time = System.currentTimeMillis() / 1000 - start_time;

            DigUtil.dig3(uicode, "", time + "");
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if (!hidden) {
            LogUtils.d("a","d={" + "BaseFragment!hidden "+uicode);
        } else {
            LogUtils.d("a","d={" + "BaseFragment hidden "+uicode);
        }
        if (!hidden) {
            // A show event restarts timing, in the same way as a resume.
            if (!TextUtils.isEmpty(uicode)) {

                start_time = System.currentTimeMillis() / 1000;
                DigUtil.dig3(uicode, "", "");

            }
        } else {
            if (!TextUtils.isEmpty(uicode)) {

                long time = System.currentTimeMillis() / 1000 - start_time;
                // A zero start would make the elapsed time equal the current epoch seconds, so the
                // value is replaced with 1.
                if(start_time==0){
                    time=1;
                }
                DigUtil.dig3(uicode, "", time + "");

            }
        }
    }
}
