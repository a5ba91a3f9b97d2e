/*
 * Adds app-specific keys to the libcore StoreConfig: a company name and one share-template list
 * per project, both read and written through the inherited helper. Each static method first calls
 * PatchProxy with a null receiver and true for static, and returns the patch's result if it
 * supports the call.
 */
package com.cydetec.anchang.config;

import com.cydetec.anchang.activity.customer.share.ShareMsgInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

public class StoreConfig extends com.torneza.newlink.libcore.config.StoreConfig {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void saveCompanyName(String companyName) {
        if (PatchProxy.proxy(new Object[]{companyName}, null, changeQuickRedirect, true, 5397,
                new Class[]{String.class}, void.class).isSupported) {
            return;
        }
        helper.put("company", companyName);
    }

    public static String getCompanyName() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 5398,
                new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Returns this default text when no company has been saved yet.
        return helper.getString("company", "示例公司");
    }

    public static void saveShareTemplate(String projectId, List<ShareMsgInfo> data) {
        if (PatchProxy.proxy(new Object[]{projectId, data}, null, changeQuickRedirect, true, 5399,
                new Class[]{String.class, List.class}, void.class).isSupported) {
            return;
        }
        // The key includes the project id, so project "12" is stored under "share_template_12" and
        // each project keeps its own list. A null id becomes "share_template_null".
        helper.put("share_template_" + projectId, data);
    }

    public static List<ShareMsgInfo> getShareTemplate(String projectId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{projectId}, null, changeQuickRedirect, true, 5400,
                new Class[]{String.class}, List.class);
        if (result.isSupported) {
            return (List<ShareMsgInfo>) result.result;
        }
        // The array class passed in gives the helper the element type to read back under that same
        // per-project key.
        return helper.getList("share_template_" + projectId, ShareMsgInfo[].class);
    }
}
