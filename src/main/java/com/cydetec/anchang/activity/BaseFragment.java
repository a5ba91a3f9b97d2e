/*
 * Deprecated base fragment that shows a loading dialog and simple alerts in its attached context
 * and reports page visits through DigUtil.dig3. onAttach stores the context that setProgressbar,
 * show and showLoading use, so those need an attached fragment. Visit timing follows both
 * onResume/onPause and onHiddenChanged, because a fragment switched by hide and show gets no
 * resume or pause calls. isBase turns off the resume and pause reports but not the hidden-change
 * ones.
 */
package com.cydetec.anchang.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import com.torneza.newlink.libcore.config.AppConfig;
import com.cydetec.anchang.MyApplication;
import com.cydetec.anchang.R;
import com.cydetec.anchang.util.DigUtil;
import com.cydetec.anchang.util.LogUtils;
import com.cydetec.anchang.view.MyAlertDialog;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * BaseFragment【废弃】
 */
@Deprecated
public class BaseFragment extends Fragment {

    public static ChangeQuickRedirect changeQuickRedirect;

    public Context mContext;
    public Dialog progressbar;
    /**
     * When true, onResume and onPause skip timing; onHiddenChanged ignores it.
     */
    public boolean isBase = false;
    /**
     * Public flag combined with Fragment.isHidden(); both must be false for the resume and pause
     * reports.
     */
    public boolean isHidden = false;
    /**
     * Seconds since the epoch at the last visit start; 0 means none has been recorded.
     */
    public long start_time;
    public String uicode;
    private MyApplication appContext = MyApplication.getInstance();
    AppConfig appConfig = AppConfig.getAppConfig(appContext);

    /**
     * Unlike the activity version, this builds the dialog once and then shows it on every call.
     * Back can still cancel it, because only outside touches are blocked.
     */
    public void setProgressbar() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2768, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (this.progressbar == null) {
            this.progressbar = new Dialog(this.mContext, R.style.Transparent);
            this.progressbar.setContentView(R.layout.myprogressbar);
            this.progressbar.setCanceledOnTouchOutside(false);
        }
        this.progressbar.show();
    }

    public void onAttach(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 2769, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onAttach(context);
        this.mContext = context;
    }


    public void onCreate(Bundle bundle) {
        if (PatchProxy.proxy(new Object[]{bundle}, this, changeQuickRedirect, false, 2770, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(bundle);
    }

    public void show(String message) {
        if (PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 2771, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        show(null, message);
    }

    /**
     * Builds an alert with one confirm button that only dismisses it; the single-argument overload
     * passes a null title.
     */
    public void show(String title, String message) {
        if (PatchProxy.proxy(new Object[]{title, message}, this, changeQuickRedirect, false, 2772, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        MyAlertDialog myAlertDialog = new MyAlertDialog(this.mContext);
        myAlertDialog.setTitle(title);
        myAlertDialog.setMessage(message);
        myAlertDialog.setPositiveButton("确认", new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override 
            public void onClick(View view) {
                if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                    return;
                }
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 2778, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                myAlertDialog.dismiss();
            }
        });
    }

    public void showLoading() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2773, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Casts the attached context to Activity. A null context, before onAttach, skips the
        // dialog.
        if (this.mContext != null && !((Activity) this.mContext).isFinishing()) {
            setProgressbar();
        }
    }

    public void hideLoading() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2774, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Skipped once the host activity is finishing or the fragment is detached.
        if (this.progressbar != null && getActivity() != null && !getActivity().isFinishing()) {
            this.progressbar.dismiss();
        }
    }


    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2775, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onResume();
        LogUtils.d("a", "d={BaseFragment onResume " + (!isHidden()) + " " + (!this.isHidden));
        if (!this.isBase) {
            // Refreshed on every resume, even while hidden, so a later onHiddenChanged(true)
            // measures from the latest resume.
            this.start_time = System.currentTimeMillis() / 1000;
            if (!TextUtils.isEmpty(this.uicode) && !isHidden() && !this.isHidden) {
                DigUtil.dig3(this.uicode, "", "");
            }
        }
    }


    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2776, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        LogUtils.d("a", "d={BaseFragment onPause" + (!isHidden()) + " " + this.uicode);
        super.onPause();
        LogUtils.d("a", "d={BaseFragment onPause" + (!isHidden()));
        // For example, resumed at 1000 s and paused at 1012 s sends "12". Hidden fragments send
        // nothing here, because their visit already ended in onHiddenChanged.
        if (!this.isBase && !TextUtils.isEmpty(this.uicode) && !isHidden() && !this.isHidden) {
            DigUtil.dig3(this.uicode, "", "" + ((System.currentTimeMillis() / 1000) - this.start_time));
        }
    }

    public void onHiddenChanged(boolean hidden) {
        if (PatchProxy.proxy(new Object[]{new Byte(hidden ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 2777, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        super.onHiddenChanged(hidden);
        if (!hidden) {
            LogUtils.d("a", "d={BaseFragment!hidden " + this.uicode);
        } else {
            LogUtils.d("a", "d={BaseFragment hidden " + this.uicode);
        }
        // Becoming visible restarts the timer and reports entry; becoming hidden reports the time
        // spent visible.
        if (!hidden) {
            if (!TextUtils.isEmpty(this.uicode)) {
                this.start_time = System.currentTimeMillis() / 1000;
                DigUtil.dig3(this.uicode, "", "");
            }
        } else if (!TextUtils.isEmpty(this.uicode)) {
            long nowSeconds = System.currentTimeMillis() / 1000;
            long startTime = this.start_time;
            // A start_time of 0 means no start was recorded, so 1 is sent instead of the full
            // epoch seconds. Otherwise start 500 and now 530 sends "30".
            long duration = startTime == 0 ? 1 : nowSeconds - startTime;
            DigUtil.dig3(this.uicode, "", "" + duration);
        }
    }
}
