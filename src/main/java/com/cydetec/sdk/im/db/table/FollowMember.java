/*
 * Records that one user, ucId, belongs to one follow tag, tagId, as a row of FOLLOW_MEMBER, keyed
 * by a string id that the caller supplies.
 */
package com.cydetec.sdk.im.db.table;

/**
 * Entity of table "FOLLOW_MEMBER", stored through FollowMemberDao (greenDAO 3.2.2).
 */
public class FollowMember {

    /**
     * Primary key. It is never generated, so it must be set before insert, or the NOT NULL
     * constraint rejects the row.
     */
    private String id;
    private int tagId;
    private String ucId;

    public FollowMember() {
    }

    public FollowMember(String id, int tagId, String ucId) {
        this.id = id;
        this.tagId = tagId;
        this.ucId = ucId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getTagId() {
        return tagId;
    }

    public void setTagId(int tagId) {
        this.tagId = tagId;
    }

    public String getUcId() {
        return ucId;
    }

    public void setUcId(String ucId) {
        this.ucId = ucId;
    }
}
