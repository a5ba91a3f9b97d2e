/*
 * Builds a new list holding the non-null entries of the input whose convType is not 3; the input
 * list itself is not changed.
 */
package com.cydetec.sdk.chatui.init;

import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.itf.ConvMsgUnreadFilter;

import java.util.ArrayList;
import java.util.List;

/** Keeps official-account conversations (type 3) out of the unread count; the others count. */
class OfficialAccountConvMsgUnreadFilter extends ConvMsgUnreadFilter {
    private static final int CONV_TYPE_OFFICIAL_ACCOUNT = 3;

    @Override
    public List<ConvBean> filterUnreadMsgConv(List<ConvBean> unreadMsgConvList) {
        // A null input gives null, not an empty list.
        if (unreadMsgConvList == null) return null;
        List<ConvBean> result = new ArrayList<>(unreadMsgConvList.size());
        for (ConvBean conv : unreadMsgConvList) {
            // Null entries are dropped as well; for example, types [1, 3, 2] give [1, 2].
            if (conv != null && conv.convType != CONV_TYPE_OFFICIAL_ACCOUNT) result.add(conv);
        }
        return result;
    }
}
