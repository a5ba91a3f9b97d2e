package com.cydetec.sdk.chatui.conv.convlist;

import android.os.Parcel;

import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.net.response.AccountInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Pairs a conversation with the account bound to it.
 */
public class ConvListAccountBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    //会话信息
    public final ConvBean mConvBean;
    //绑定的账号信息
    public final AccountInfo mAccountBean;

    public ConvListAccountBean(ConvBean convBean, AccountInfo accountBean) {
        this.mConvBean = convBean;
        this.mAccountBean = accountBean;
    }

    /**
     * Reads ConvBean and then AccountInfo. Whatever writes the parcel must use the same order.
     */
    public ConvListAccountBean(Parcel in) {
        mConvBean = in.readParcelable(ConvBean.class.getClassLoader());
        mAccountBean = in.readParcelable(AccountInfo.class.getClassLoader());
    }

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11901, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11901, new Class[0], String.class);
        }
        return "ConvListAccountBean{" +
                "mConvBean=" + mConvBean +
                ", mAccountBean=" + mAccountBean +
                '}';
    }
}
