/*
 * Defines two overridable hooks, each taking a social-sharing ShareAction, whose default bodies do
 * nothing.
 */
package com.cydetec.anchang.view.sharepopup;

import com.meituan.robust.ChangeQuickRedirect;
import com.umeng.socialize.ShareAction;

public class ShareActionListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    public void setWeixinshareAction(ShareAction shareAction) {
    }

    public void setQQShareAction(ShareAction shareAction) {
    }
}
