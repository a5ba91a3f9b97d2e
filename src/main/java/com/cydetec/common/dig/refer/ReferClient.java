/*
 * Works out where the user came from for a page, identified by its UI code, using page history
 * kept by PageClient. getRefPage finds the most recent record for the code, then looks for its
 * refUICode among records after that one. getRefUICode and getRefClick build on it, returning the
 * referring page's code or the click taken from it.
 */
package com.cydetec.common.dig.refer;

import android.text.TextUtils;

import com.cydetec.common.dig.DigPostItemData;
import com.cydetec.common.dig.refer.page.PageClient;
import com.cydetec.common.dig.refer.page.PageItem;
import com.cydetec.common.dig.refer.page.PageUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class ReferClient {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static String getRefUICode(String uiCode) {

        PatchProxyResult result = PatchProxy.proxy(new Object[]{uiCode}, null, changeQuickRedirect, true, 6322, new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }

        PageItem referPage = getRefPage(uiCode);
        if (referPage != null) {
            return referPage.uicode;
        }
        // Returns an empty string rather than null when there is no referrer page.
        return "";
    }

    public static PageItem getRefPage(String uiCode) {

        PatchProxyResult result = PatchProxy.proxy(new Object[]{uiCode}, null, changeQuickRedirect, true, 6323, new Class[]{String.class}, PageItem.class);
        if (result.isSupported) {
            return (PageItem) result.result;
        }

        if (TextUtils.isEmpty(uiCode)) {
            return null;
        }

        // index is the position of that most recent record; searching from index + 1 starts just
        // past it, e.g. a record at 2 means the search starts at 3.
        int index = PageClient.findRecentIndex(uiCode);
        PageItem recent = PageClient.findRecent(uiCode);
        PageItem referPage = null;

        // 从当前页面之后的记录中查找来源页面
        if (recent != null) {
            referPage = PageClient.findRecent(recent.refUICode, index + 1);
        }
        return referPage;
    }

    public static DigPostItemData getRefClick(String uiCode) {

        PatchProxyResult result = PatchProxy.proxy(new Object[]{uiCode}, null, changeQuickRedirect, true, 6324, new Class[]{String.class}, DigPostItemData.class);
        if (result.isSupported) {
            return (DigPostItemData) result.result;
        }

        if (TextUtils.isEmpty(uiCode)) {
            return null;
        }

        PageItem referPage = getRefPage(uiCode);
        // First try the last click parsed out of the referring page; if there is none, fall back
        // to its last recorded item, and stay null when there is no referrer page.
        DigPostItemData data = PageUtil.parseLastClick(referPage);
        if (null == data && null != referPage) {
            data = referPage.getLast();
        }
        return data;
    }
}
