package com.cydetec.sdk.im.bean;

import java.util.List;

/**
 * Contacts search result: one-to-one conversations and followed contacts that match.
 */
public class ContactsSearchBean {
    /**
     * Public and never set here; both lists are null until filled.
     */
    public List<ConvBean> commonConvList;
    public List<FollowTagBean> followTagList;
}
