package com.cydetec.sdk.chatui.conv.convlist;

import com.cydetec.sdk.im.net.response.AccountCollapseInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * A collapsed account entry together with the conversation/account pairs grouped under it.
 */
public class ConvListFoldedAccountBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final AccountCollapseInfo mFoldedAccountBean;
    //绑定的账号信息
    public final List<ConvListAccountBean> mAccountList;

    public ConvListFoldedAccountBean(AccountCollapseInfo foldedAccountBean) {
        this.mFoldedAccountBean = foldedAccountBean;
        mAccountList = new ArrayList<>();
    }

    public void addAccountBean(ConvListAccountBean accountBean){
        if (PatchProxy.isSupport(new Object[]{accountBean}, this, changeQuickRedirect, false, 11903, new Class[]{ConvListAccountBean.class}, Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[]{accountBean}, this, changeQuickRedirect, false, 11903, new Class[]{ConvListAccountBean.class}, Void.TYPE);
            return;
        }
        // ConvListAccountBean does not override equals, so only the same instance is rejected. Two
        // beans holding the same data are both added. The check is linear in the list size.
        if(!mAccountList.contains(accountBean)){
            mAccountList.add(accountBean);
        }
    }

    public void removeAccountBean(ConvListAccountBean accountBean){
        if (PatchProxy.isSupport(new Object[]{accountBean}, this, changeQuickRedirect, false, 11904, new Class[]{ConvListAccountBean.class}, Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[]{accountBean}, this, changeQuickRedirect, false, 11904, new Class[]{ConvListAccountBean.class}, Void.TYPE);
            return;
        }
        // Removes the same instance only. Does nothing if it is absent.
        mAccountList.remove(accountBean);
    }

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11905, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11905, new Class[0], String.class);
        }
        return "ConvListFoldedAccountBean{" +
                "mFoldedAccountBean=" + mFoldedAccountBean +
                ", mAccountList=" + mAccountList +
                '}';
    }
}
