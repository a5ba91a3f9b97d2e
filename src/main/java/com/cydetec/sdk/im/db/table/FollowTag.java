/*
 * Holds one FOLLOW_TAG row in memory: a nullable Long id, an int tagId and a nullable tagName,
 * which FollowTagDao reads and writes field by field through the constructors, getters and
 * setters.
 */
package com.cydetec.sdk.im.db.table;

/**
 * Entity of table "FOLLOW_TAG", stored through FollowTagDao (greenDAO 3.2.2).
 */
public class FollowTag {

    /**
     * Stays null until FollowTagDao.updateKeyAfterInsert writes the new rowid back into it.
     */
    private Long id;
    private int tagId;
    private String tagName;

    public FollowTag() {
    }

    public FollowTag(Long id, int tagId, String tagName) {
        this.id = id;
        this.tagId = tagId;
        this.tagName = tagName;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getTagId() {
        return tagId;
    }

    public void setTagId(int tagId) {
        this.tagId = tagId;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }
}
