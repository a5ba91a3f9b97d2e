/*
 * Holds one batch of report data: a list of private items, the shared public parameters and a
 * callback for the result. The constructor stores the three references as given, and toString
 * prints them along with mUpLoadPolicy.
 */
package com.cydetec.common.dig;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

/**
 * 包装数据和回调
 */
public class DataWrapper {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 私参
     */
    List<DigPostItemData> mPrivateData;
    /**
     * 公参
     */
    DigParams mPublicData;
    /**
     * 统计结果回调
     */
    DigCallBack mCallBack;

    /**
     * The constructor does not set this, so it is 0 after construction.
     */
    int mUpLoadPolicy;  // （预留）

    public DataWrapper(List<DigPostItemData> privateData, DigParams publicData, DigCallBack callBack) {
        mCallBack = callBack;
        mPrivateData = privateData;
        mPublicData = publicData;
    }

    @Override
    public String toString() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6184, new Class[0],
                String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Relies on each field's own toString; null fields print as "null".
        return "DataWrapper{" +
                "mPrivateData=" + mPrivateData +
                ", mPublicData=" + mPublicData +
                ", mCallBack=" + mCallBack +
                ", mUpLoadPolicy=" + mUpLoadPolicy +
                '}';
    }
}
