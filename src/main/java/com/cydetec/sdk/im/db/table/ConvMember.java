/*
 * Links one conversation to one member's ucId as a row of CONV_MEMBER, keyed by a string id that
 * the caller supplies.
 */
package com.cydetec.sdk.im.db.table;

/**
 * Entity of table "CONV_MEMBER", stored through ConvMemberDao (greenDAO 3.2.2).
 */
public class ConvMember {

    /**
     * Primary key. It is never generated, so it must be set before insert.
     */
    private String id;
    private long convId;
    private String ucId;

    public ConvMember() {
    }

    public ConvMember(String id, long convId, String ucId) {
        this.id = id;
        this.convId = convId;
        this.ucId = ucId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getConvId() {
        return convId;
    }

    public void setConvId(long convId) {
        this.convId = convId;
    }

    public String getUcId() {
        return ucId;
    }

    public void setUcId(String ucId) {
        this.ucId = ucId;
    }
}
