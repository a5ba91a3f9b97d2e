/*
 * Adds a data model of type T to KeWidget, so a widget is bound and shown only when the subclass's
 * isValid(T) accepts the bound bean. bindData stores the bean and marks it bound. If the bean is
 * valid and the context's lifecycle is alive, bindData also calls bindView with the inflated view.
 * The attachTo overloads add the widget to a parent only when it is valid, and doOnValidHelper
 * runs a callback on the same condition. Call bindData before isValid, attachTo or
 * doOnValidHelper, because each of them passes through the bound-flag precondition.
 */
package com.cyrivia.support.component;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.cyrivia.support.internal.Clog;
import com.cyrivia.support.internal.Preconditions;

public abstract class KeVoWidget<T> extends KeWidget {

    public static ChangeQuickRedirect changeQuickRedirect;
    private T mBean;
    /**
     * Set by any bindData call, even with a null bean, so whether null is acceptable is left to
     * isValid(T).
     */
    private boolean mBindData;

    public T getData() {
        return this.mBean;
    }

    public KeVoWidget(Context context) {
        super(context);
    }

    /**
     * Subclass rule for whether a bean should be shown; it receives the bean exactly as bound,
     * which may be null.
     */
    public abstract boolean isValid(T bean);

    public boolean isValid() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15869, new Class[0], Boolean.TYPE);
        if (proxy.isSupported) return (Boolean) proxy.result;
        // Guards against checking validity before any bean has been bound.
        Preconditions.checkArgument(this.mBindData, "u must call bindData() before");
        return isValid(getData());
    }

    public KeVoWidget attachTo(ViewGroup viewGroup) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{viewGroup}, this, changeQuickRedirect, false, 15870, new Class[]{ViewGroup.class}, KeVoWidget.class);
        if (proxy.isSupported) return (KeVoWidget) proxy.result;
        // An invalid widget is not added to the parent, but the same instance is still returned so
        // chained calls keep working.
        if (isValid()) {
            // super.attachTo returns this widget, so the cast yields the same object.
            return (KeVoWidget) super.attachTo(viewGroup);
        }
        return this;
    }

    public KeVoWidget attachTo(ViewGroup viewGroup, ViewGroup.LayoutParams layoutParams) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{viewGroup, layoutParams}, this, changeQuickRedirect, false, 15871, new Class[]{ViewGroup.class, ViewGroup.LayoutParams.class}, KeVoWidget.class);
        if (proxy.isSupported) return (KeVoWidget) proxy.result;
        if (isValid()) {
            return (KeVoWidget) super.attachTo(viewGroup, layoutParams);
        }
        return this;
    }

    public void onAttachedToWindow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 15872, new Class[0], Void.TYPE).isSupported) return;
        super.onAttachedToWindow();
    }

    public KeVoWidget bindData(T bean) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{bean}, this, changeQuickRedirect, false, 15873, new Class[]{Object.class}, KeVoWidget.class);
        if (proxy.isSupported) return (KeVoWidget) proxy.result;
        // The bean and flag are stored before the validity check, so isValid judges the new bean.
        this.mBean = bean;
        this.mBindData = true;
        if (isValid()) {
            try {
                // Binding is skipped when UiCache reports the context's lifecycle as no longer
                // alive; an exception from bindView is logged and the widget is still returned.
                if (UiCache.checkLifeAlive(getContext())) {
                    bindView(getView(), this.mBean);
                }
            } catch (Exception e) {
                Clog.e(e.toString());
            }
        }
        return this;
    }

    public abstract void bindView(View view, T bean);

    public void doOnValidHelper(KeVoWidget.OnCheckValidListener onCheckValidListener) {
        if (PatchProxy.proxy(new Object[]{onCheckValidListener}, this, changeQuickRedirect, false, 15874, new Class[]{OnCheckValidListener.class}, Void.TYPE).isSupported) return;
        // The null check comes first, so with a null listener isValid and its precondition are
        // never reached.
        if (null != onCheckValidListener && isValid()) {
            onCheckValidListener.onValid(this);
        }
    }

    public interface OnCheckValidListener {
        void onValid(KeVoWidget widget);
    }
}
