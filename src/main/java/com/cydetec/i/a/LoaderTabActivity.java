/*
 * A TabActivity base for plugin screens that sends context setup, lifecycle events and activity
 * launches through Factory2 around the platform's own handling. attachBaseContext hands the
 * platform a context built by Factory2.createActivityContext and keeps the unwrapped one.
 * getBaseContext returns that unwrapped one only when ZteUtils.isCallFromZteHandleDisplayChanged
 * reports true. onCreate runs Factory2's before-hook, applies the scrollbar style, runs the
 * platform onCreate, makes the status bar translucent, then runs Factory2's create hook. Launches
 * fall back to the platform only when Factory2 declines them, and queueIdle reports whether the
 * activity is killable.
 */
package com.cydetec.i.a;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.MessageQueue;
import android.view.View;

import com.cydetec.framework.base.IKillable;
import com.cydetec.i.Factory2;
import com.cydetec.plugin.lib.R;

/**
 * 插件化的TabActivity基类
 *
 */
@SuppressWarnings("deprecation")
public abstract class LoaderTabActivity extends TabActivity implements MessageQueue.IdleHandler {

    private Context mNewBase;//兼容中兴手机类型

    @Override
    protected void attachBaseContext(Context newBase) {
        // Kept before wrapping so getBaseContext can still hand out the context the platform
        // passed in.
        mNewBase = newBase;
        super.attachBaseContext(Factory2.createActivityContext(this, newBase));
    }

    @Override
    public Context getBaseContext() {
        if (ZteUtils.isCallFromZteHandleDisplayChanged()) {//兼容中兴手机类型,返回原始的Context
            return mNewBase;
        } else {
            return super.getBaseContext();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Factory2.handleActivityCreateBefore(this, savedInstanceState);
        // Applied with force=true before super.onCreate, so the theme already carries this style
        // when the platform's onCreate runs.
        this.getTheme().applyStyle(R.style.Scrollbar, true);
        super.onCreate(savedInstanceState);
        ImmersiveUtils.setStatusBarTranslucent(getWindow());
        Factory2.handleActivityCreate(this, savedInstanceState);
    }

    /**
     * 显示沉浸式背景
     */
    @Override
    public void onContentChanged() {
        super.onContentChanged();
        View view = getWindow().getDecorView().findViewWithTag("common_immersive_tag");
        ImmersiveUtils.showImmersiveView(view);
    }

    @Override
    protected void onDestroy() {
        Factory2.handleActivityDestroy(this);
        super.onDestroy();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        Factory2.handleRestoreInstanceState(this, savedInstanceState);
        super.onRestoreInstanceState(savedInstanceState);
    }


    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void startActivity(Intent intent) {
        // Factory2 returns true when it has handled the launch itself; only a false result reaches
        // the platform.
        if (!Factory2.startActivity(this, intent)) {
            super.startActivity(intent);
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        if (!Factory2.startActivityForReulst(this, intent, requestCode)) {
            super.startActivityForResult(intent, requestCode);
        }
    }

    @Override
    public boolean queueIdle() {
        // Returning true keeps this idle handler registered in the MessageQueue, while false
        // removes it. Non-IKillable activities always stay registered.
        boolean ret = true;
        if (this instanceof IKillable) {
            IKillable k = (IKillable) this;
            ret = k.isKillable();
        }
        return ret;
    }
}
