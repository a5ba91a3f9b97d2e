/*
 * Base for FrameLayout widgets that inflate their own layout and follow a host's lifecycle. The
 * field initializers inflate the layout ViewLayoutUtils picks for this instance and bind
 * ButterKnife views. They run right after the FrameLayout constructor and before the constructor's
 * log line. bindLifecycle calls onCreate and registers the widget as an observer of the
 * LifecycleOwner, after which the annotated methods from onStart to release follow the host's
 * events. release runs the onDestroy hook, unbinds views and removes children. attachTo adds the
 * widget to a parent and returns it for chaining.
 */
package com.cyrivia.support.component;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.cyrivia.support.PiKaChu;
import com.cyrivia.support.internal.Clog;
import com.cyrivia.support.layoutInject.ViewLayoutUtils;
import com.cyrivia.support.layoutInject.interfaces.IBindInjectLayout1;

public abstract class KeWidget extends FrameLayout implements LifecycleObserver, IBindInjectLayout1 {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * With attachToRoot true, inflate adds the layout to this widget and returns this widget
     * itself.
     */
    private View mView = LayoutInflater.from(getContext()).inflate(ViewLayoutUtils.bindLayoutFor(this), this, true);
    /**
     * Depends on mView, so it must stay declared after it; the Unbinder is released in release.
     */
    private Unbinder unbinder = ButterKnife.bind(this, this.mView);

    public KeWidget(Context context) {
        this(context, (AttributeSet) null);
    }

    public KeWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KeWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Clog.d(this.getClass().getSimpleName() + " construct");
    }

    @Override
    public abstract int requestLayoutId();

    /**
     * If UiCache reports the context as not alive, neither onCreate nor observer registration
     * happens and the widget still returns itself; calling this twice runs onCreate twice.
     */
    public KeWidget bindLifecycle() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15875, new Class[0], KeWidget.class);
        if (proxy.isSupported) return (KeWidget) proxy.result;
        if (UiCache.checkLifeAlive(this.getContext())) {
            this.onCreate(this.mView);
            this.addLifecycleObserver(this.getContext());
        }
        return this;
    }

    /**
     * Hook run by bindLifecycle with the inflated view; the base version only logs.
     */
    public void onCreate(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 15876, new Class[]{View.class}, Void.TYPE).isSupported)
            return;
        Clog.d(this.getClass().getSimpleName() + " onCreate");
    }

    private void addLifecycleObserver(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 15877, new Class[]{Context.class}, Void.TYPE).isSupported)
            return;
        // A context that is itself a LifecycleOwner is observed directly; otherwise UiCache
        // resolves the FragmentActivity behind it, and when none is found no lifecycle callbacks
        // are registered.
        if (context instanceof LifecycleOwner) {
            ((LifecycleOwner) context).getLifecycle().addObserver(this);
        } else {
            FragmentActivity activity = UiCache.getActivity(context);
            if (activity != null) {
                ((LifecycleOwner) activity).getLifecycle().addObserver(this);
            }
        }

    }

    public View getView() {
        return this.mView;
    }

    /**
     * Called by the Lifecycle library once the widget is registered; subclasses override these to
     * react, and the base versions only log.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15878, new Class[0], Void.TYPE).isSupported)
            return;
        Clog.d(this.getClass().getSimpleName() + " onStart");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15879, new Class[0], Void.TYPE).isSupported)
            return;
        Clog.d(this.getClass().getSimpleName() + " onResume");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15880, new Class[0], Void.TYPE).isSupported)
            return;
        Clog.d(this.getClass().getSimpleName() + " onPause");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15881, new Class[0], Void.TYPE).isSupported)
            return;
        Clog.d(this.getClass().getSimpleName() + " onStop");
    }

    /**
     * ON_DESTROY maps to release rather than onDestroy, so unbinding and view removal follow the
     * subclass hook.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15882, new Class[0], Void.TYPE).isSupported)
            return;
        // In debuggable builds an exception from onDestroy propagates and the unbind and removal
        // steps are skipped; in other builds it is swallowed and cleanup continues.
        try {
            onDestroy();
        } catch (Exception e) {
            if (PiKaChu.isDebug()) {
                throw e;
            }
        }
        // ButterKnife unbind clears the bound view fields, so subclass view references cannot be
        // used after release.
        if (null != this.unbinder) {
            this.unbinder.unbind();
        }
        // Removes only the inflated content; the widget itself stays in its own parent.
        if (this.getChildCount() > 0) {
            this.removeAllViews();
        }
    }

    public View attachTo(ViewGroup viewGroup) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{viewGroup}, this, changeQuickRedirect, false, 15883, new Class[]{ViewGroup.class}, View.class);
        if (proxy.isSupported) return (View) proxy.result;
        // addView throws if this widget already has a parent, so each widget can be attached once
        // until it is removed.
        viewGroup.addView(this);
        return this;
    }

    public View attachTo(ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{parent, layoutParams}, this, changeQuickRedirect, false, 15884, new Class[]{ViewGroup.class, ViewGroup.LayoutParams.class}, View.class);
        if (proxy.isSupported) return (View) proxy.result;
        parent.addView(this, layoutParams);
        return this;
    }

    /**
     * Subclass cleanup hook, reached only through release.
     */
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15885, new Class[0], Void.TYPE).isSupported)
            return;
        Clog.d(this.getClass().getSimpleName() + " onDestroy");
    }

}
