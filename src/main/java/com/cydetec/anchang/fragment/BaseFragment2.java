/*
 * Abstract base for fragments whose host calls `setUserVisibleHint`; it reports how long a page is
 * visible through `DigUtil.dig3`. Hint changes go to `onVisible` and `onInvisible`, and
 * `onVisible` calls the subclass's `lazyLoad` each time. `onResume` and `onPause` report only
 * while the user-visible hint is set, so a page that is resumed but off screen is not counted.
 * Setting `uicode` to `NO_UICODE` suppresses reporting, and resume or pause turns it into an empty
 * string.
 */
package com.cydetec.anchang.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.cydetec.anchang.MyApplication;
import com.cydetec.anchang.R;
import com.cydetec.anchang.util.AppConfig;
import com.cydetec.anchang.util.DigUtil;
import com.cydetec.anchang.util.LogUtils;
import com.cydetec.anchang.view.MyAlertDialog;

public abstract class BaseFragment2 extends Fragment {
    public Context mContext;
    private MyApplication appContext = MyApplication.getInstance();
    AppConfig appConfig = AppConfig.getAppConfig(appContext);
    public Dialog progressbar;
    long start_time;
    /**
     * It is public so that hosts can assign it; null, empty or `NO_UICODE` means no report is
     * sent.
     */
    public String uicode;
    /**
     * Mirrors the last value passed to `setUserVisibleHint`.
     */
    protected boolean isVisible;
    /**
     * Marker value for pages that should never report.
     */
    public final static String NO_UICODE = "no_uicode";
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
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            isVisible = true;
            onVisible();
        } else {
            isVisible = false;
            onInvisible();
        }
    }

    /**
     * `onVisible` calls this before its `uicode` check, so it runs even for pages that report
     * nothing.
     */
    protected abstract void lazyLoad();

    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint()) {
            if(NO_UICODE.equals(uicode)){
                // Clearing the marker here means the `isEmpty` checks, including the one in
                // `onVisible`, skip reporting from now on.
                uicode = "";
            }
            if (!TextUtils.isEmpty(uicode)) {
                // Sets the start mark in epoch seconds for the duration that `onPause` sends.
                start_time = System.currentTimeMillis() / 1000;
                DigUtil.dig3(uicode, "", "");
                LogUtils.d("a", "d={" + "BaseFragment2onResume");
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // This is computed before the checks: a start at 1000 and a pause at 1042 gives 42.
        long time =  (System.currentTimeMillis() / 1000) - start_time;
        if(NO_UICODE.equals(uicode)){
            uicode = "";
        }
        if (getUserVisibleHint() && !TextUtils.isEmpty(uicode)) {
            DigUtil.dig3(uicode, "", time + "");
            Log.d("a", "d={" + "BaseFragment2onPause");
        }
    }

    protected void onVisible() {
        lazyLoad();
        LogUtils.d("a" , "d={"+"onVisible");
            if (!TextUtils.isEmpty(uicode)&& !TextUtils.isEmpty(uicode) && !uicode.equals(NO_UICODE)) {
                // Restarts the timer on every visibility gain, so `onInvisible` measures only the
                // latest visible stretch.
                start_time = System.currentTimeMillis() / 1000;
                DigUtil.dig3(uicode, "", "");
                LogUtils.d("a" , "d={"+"onVisible");
            }


    }

    protected void onInvisible() {
        LogUtils.d("a" , "d={"+"onInvisible");
        // Like onVisible, this excludes NO_UICODE, and it reports only after a recorded start.
        if (!TextUtils.isEmpty(uicode) && !uicode.equals(NO_UICODE) && start_time != 0) {
            long time = System.currentTimeMillis() / 1000 - start_time;
            DigUtil.dig3(uicode, "", time + "");
            LogUtils.d("a" , "d={"+"onInvisible");
        }
     }
}
