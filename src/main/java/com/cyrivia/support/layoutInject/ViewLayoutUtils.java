/*
 * Resolves where a view's layout comes from, for objects implementing one of two layout
 * interfaces. The first kind must supply a non-zero layout id, or an IllegalArgumentException is
 * thrown. The second kind yields its layout id as a boxed Integer; when that id is zero it falls
 * back to a ready-made View, and it throws only if both are missing. Each public overload passes
 * the object's runtime class to a private overload, which uses it only in the exception message.
 */
package com.cyrivia.support.layoutInject;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.cyrivia.support.layoutInject.interfaces.IBindInjectLayout1;
import com.cyrivia.support.layoutInject.interfaces.IBindInjectLayout2;

/**
 * 视图的布局获取
 */

public class ViewLayoutUtils {
    /**
     * Shared by every PatchProxy.proxy call in this class; when the proxy reports isSupported, its
     * result is returned instead of running the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 获取一个布局文件
     */
    public static int bindLayoutFor(IBindInjectLayout1 injectLayout) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{injectLayout}, null, changeQuickRedirect, true, 15955, new Class[]{IBindInjectLayout1.class}, Integer.TYPE);
        if (proxyResult.isSupported) {
            return (int) proxyResult.result;
        }
        // The runtime class is passed along only so the error message can name the concrete type.
        return bindLayoutFor(injectLayout.getClass(), injectLayout);
    }

    /**
     * 获取一个布局文件
     */
    public static Object bindLayoutFor(IBindInjectLayout2 layout2) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{layout2}, null, changeQuickRedirect, true, 15956, new Class[]{IBindInjectLayout2.class}, Object.class);
        if (proxyResult.isSupported) {
            return proxyResult.result;
        }
        return bindLayoutFor(layout2.getClass(), layout2);
    }

    /**
     * The result is either an Integer layout id or a View, so callers must check its type.
     * Example: requestLayoutId returns 0 and requestInjectView returns a view, so that view comes
     * back. If requestLayoutId returns a non-zero id, the injected view is never asked for.
     */
    private static Object bindLayoutFor(Class clazz, IBindInjectLayout2 injectLayout) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{clazz, injectLayout}, null, changeQuickRedirect, true, 15957, new Class[]{Class.class, IBindInjectLayout2.class}, Object.class);
        if (proxyResult.isSupported) {
            return proxyResult.result;
        }
        int layoutId;
        layoutId = injectLayout.requestLayoutId();
        if (layoutId == 0) {
            View view = injectLayout.requestInjectView();
            // Zero id and null view together leave nothing to inflate or show, so this fails fast.
            if (view == null) throw new IllegalArgumentException(clazz + " bindLayoutFor layoutId == 0 and getInjectView is null,please to check BindLayoutInfo table!");
            return view;
        }
        // The int is autoboxed to Integer to share the Object return type with the View case.
        return layoutId;

    }

    private static int bindLayoutFor(Class clazz, IBindInjectLayout1 injectLayout) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{clazz, injectLayout}, null, changeQuickRedirect, true, 15958, new Class[]{Class.class, IBindInjectLayout1.class}, Integer.TYPE);
        if (proxyResult.isSupported) {
            return (int) proxyResult.result;
        }
        int layoutId;
        layoutId = injectLayout.requestLayoutId();
        // Zero is treated as a missing layout, since this kind has no view fallback.
        if (layoutId == 0)
            throw new IllegalArgumentException(clazz + " bindLayoutFor layoutId == 0,please to check BindLayoutInfo table!");
        return layoutId;

    }

}
