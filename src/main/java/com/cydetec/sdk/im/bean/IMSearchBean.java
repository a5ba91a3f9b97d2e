/*
 * Bundles the five result lists of one search into a single value, one list per result kind, so
 * they can be returned together.
 */
package com.cydetec.sdk.im.bean;

import com.cydetec.sdk.im.net.response.AccountDetailInfo;

import java.util.List;

/**
 * Everything a search found: one-to-one conversations, followed contacts, group conversations,
 * official accounts and message records.
 */
public class IMSearchBean {
    public List<ConvBean> commonConvList;
    public List<FollowTagBean> followTagList;
    public List<ConvBean> groupConvList;
    public List<AccountDetailInfo> accountList;
    public List<MsgRecordSearchBean> msgRecordSearchList;

    /**
     * Keeps the given lists as they are, with no copying; a null list is stored as null.
     */
    public IMSearchBean(List<ConvBean> commonConvList, List<FollowTagBean> followTagList, List<ConvBean> groupConvList,
                        List<AccountDetailInfo> accountList, List<MsgRecordSearchBean> msgRecordSearchList) {
        this.commonConvList = commonConvList;
        this.followTagList = followTagList;
        this.groupConvList = groupConvList;
        this.accountList = accountList;
        this.msgRecordSearchList = msgRecordSearchList;
    }
}
