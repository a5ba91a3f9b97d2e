package com.cydetec.sdk.im.bean;

import com.cydetec.sdk.im.db.table.FollowTag;
import com.cydetec.sdk.im.net.response.ShortUserInfo;

import java.util.List;

/**
 * A follow tag (a group of followed contacts) with its users.
 */
public class FollowTagBean {
    public FollowTag tag;
    public List<ShortUserInfo> users;

    public FollowTagBean(FollowTag tag, List<ShortUserInfo> users) {
        this.tag = tag;
        this.users = users;
    }
}
