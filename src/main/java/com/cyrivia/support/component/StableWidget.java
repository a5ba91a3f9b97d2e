/*
 * Base `FrameLayout` for widgets that inflate the layout `ViewLayoutUtils` picks for the subclass
 * and bind its views with ButterKnife. `onCreate` is deferred through `post` and runs only while
 * `UiCache` reports the context alive. `onDestroy` runs on detach. The `isCreated` flag pairs the
 * two calls: the constructor and every attach schedule creation, but `onCreate` runs once per
 * create/destroy cycle.
 */
package com.cyrivia.support.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrivia.support.layoutInject.ViewLayoutUtils;
import com.cyrivia.support.layoutInject.interfaces.IBindInjectLayout1;

public abstract class StableWidget extends FrameLayout implements IBindInjectLayout1 {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * This flag is true between `onCreate` and `onDestroy`. It stops a second `onCreate` when both
     * the constructor and an attach queue a runnable.
     */
    boolean isCreated = false;
    private View mView;

    private Unbinder unbinder;

    public StableWidget(Context context) {
        this(context, null);
    }

    public StableWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StableWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int layoutId = ViewLayoutUtils.bindLayoutFor(this);
        // With `attachToRoot` true, `inflate` returns this widget, so `mView` is the widget itself
        // and not the layout's root.
        mView = LayoutInflater.from(getContext()).inflate(layoutId, this, true);
        handleCreate(context, mView);
    }

    private void handleCreate(final Context context, final View mView) {
        if (PatchProxy.proxy(new Object[]{context, mView}, this, changeQuickRedirect, false, 15886, new Class[]{Context.class, View.class}, Void.TYPE).isSupported)
            return;
        // Binds again on every call and replaces the earlier `Unbinder`.
        unbinder = ButterKnife.bind(this, mView);

        // Defers `onCreate` until the view's queue runs the runnable, after the constructor has
        // finished.
        post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15890, new Class[0], Void.TYPE).isSupported)
                    return;
                // If the context is not alive at that moment, `onCreate` is skipped; a later
                // attach tries again.
                if (UiCache.checkLifeAlive(context) && !isCreated) {
                    onCreate(mView);
                    isCreated = true;
                }
            }
        });

    }

    public void handleDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15887, new Class[0], Void.TYPE).isSupported)
            return;
        // A detach before the queued runnable ran finds `isCreated` false, so neither `onDestroy`
        // nor `unbind` runs.
        if (isCreated) {
            onDestroy();
            isCreated = false;
            if (unbinder != null) {
                unbinder.unbind();
            }
        }
    }

    @Override
    public void onAttachedToWindow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15888, new Class[0], Void.TYPE).isSupported)
            return;
        super.onAttachedToWindow();
        // A detach followed by a reattach queues a fresh `onCreate`, because `handleDestroy`
        // cleared the flag.
        if (getContext() != null) {
            handleCreate(getContext(), mView);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15889, new Class[0], Void.TYPE).isSupported)
            return;
        super.onDetachedFromWindow();
        handleDestroy();
    }

    /**
     * Receives the inflated view, which is this widget.
     */
    public abstract void onCreate(View mView);

    public abstract void onDestroy();

}
