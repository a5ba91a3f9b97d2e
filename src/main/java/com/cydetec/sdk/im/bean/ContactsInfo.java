package com.cydetec.sdk.im.bean;

import com.cydetec.sdk.im.net.response.ShortUserInfo;

import java.util.List;

/**
 * A contacts page: the followed tags and the users of the asked group.
 */
public class ContactsInfo {
    /**
     * Public and never set here; both lists are null until filled.
     */
    public List<FollowTagBean> followTagList;
    public List<ShortUserInfo> users;
}
