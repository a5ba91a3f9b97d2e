/*
 * Shows toasts through ToastUtil, passing the plugin application from PiKaChu as the context
 * instead of an activity, for either a String message or an int argument; each call first lets
 * PatchProxy answer through changeQuickRedirect.
 */
package com.cyrivia.support.pikachu.common.utils;

import com.cydetec.common.ui.utils.ToastUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.cyrivia.support.PiKaChu;

public class PkcToastUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void toast(String msg) {
        if (PatchProxy.proxy(new Object[]{msg}, null, changeQuickRedirect, true, 16033, new Class[]{String.class},
                void.class).isSupported) {
            return;
        }
        ToastUtil.toast(PiKaChu.getPluginApplication(), msg);
    }

    public static void toast(int res) {
        if (PatchProxy.proxy(new Object[]{new Integer(res)}, null, changeQuickRedirect, true, 16034,
                new Class[]{int.class}, void.class).isSupported) {
            return;
        }
        ToastUtil.toast(PiKaChu.getPluginApplication(), res);
    }
}
