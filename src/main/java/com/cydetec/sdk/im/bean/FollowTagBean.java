package com.cydetec.sdk.im.bean;

import com.cydetec.sdk.im.db.table.FollowTag;
import com.cydetec.sdk.im.net.response.ShortUserInfo;

import java.util.List;

/**
 * A follow tag (a group of followed contacts): its id, its name (shown as where a contact was
 * found), and its users.
 */
public class FollowTagBean {
    public int tagId;
    /**
     * The tag's name, not its id.
     */
    public String tag;
    public List<ShortUserInfo> users;

    public FollowTagBean(FollowTag tag, List<ShortUserInfo> users) {
        // Takes the tag's id and name; users is kept as given, not copied.
        this(tag.getTagId(), tag.getTagName(), users);
    }

    public FollowTagBean(int tagId, String tag, List<ShortUserInfo> users) {
        this.tagId = tagId;
        this.tag = tag;
        this.users = users;
    }
}
