package com.cydetec.sdk.chatui.conv.convlist;

import com.cydetec.sdk.chatui.conv.convlist.listitem.IConvListItem;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Comparator;

/**
 * Sorts newest first. Example: left time 100 and right time 200 return 1, so left goes after
 * right. Comparing instead of subtracting avoids long overflow.
 */
public class ConvListComparator implements Comparator<IConvListItem> {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public int compare(IConvListItem itemLeft, IConvListItem itemRight) {
        if (PatchProxy.isSupport(new Object[]{itemLeft, itemRight}, this, changeQuickRedirect, false, 11902, new Class[]{IConvListItem.class, IConvListItem.class}, Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{itemLeft, itemRight}, this, changeQuickRedirect, false, 11902, new Class[]{IConvListItem.class, IConvListItem.class}, Integer.TYPE);
        }
        long lt = itemLeft.getLatestMsgTime();
        long lt2 = itemRight.getLatestMsgTime();

        if (lt2 > lt) {
            return 1;
        } else if (lt2 == lt) {
            // Equal times return 0, so a stable sort keeps their input order.
            return 0;
        } else {
            return -1;
        }
    }
}
