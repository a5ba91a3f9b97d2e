/*
 * Maps one row of the "room" table to a plain object for xUtils DbUtils, which reads and writes
 * the annotated private fields under the listed column names and uses _id as the key. Every column
 * other than _id is held as a String, so counts and flags are stored as text and callers must
 * parse them before any arithmetic or comparison.
 */
package com.cydetec.anchang.db;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

@Table(name = "room")
public class Room {
    /**
     * Key column _id; as a primitive int it reads 0 until a row is loaded or the value is set.
     */
    @Id(column = "_id")
    private int id;
    @Column(column = "conv_id")
    private String convId;
    @Column(column = "oppose_id")
    private String opposeId;
    /**
     * unread_count and total_unread_count are text, so adding or comparing them needs parsing
     * first, and an unset field holds null rather than "0".
     */
    @Column(column = "unread_count")
    private String unreadCount;
    @Column(column = "total_unread_count")
    private String totalUnreadCount;
    @Column(column = "has_online_history")
    private String hasOnlineHistory;
    @Column(column = "should_hide")
    private String shouldHide;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getConvId() {
        return convId;
    }

    public void setConvId(String convId) {
        this.convId = convId;
    }

    public String getOpposeId() {
        return opposeId;
    }

    public void setOpposeId(String opposeId) {
        this.opposeId = opposeId;
    }

    public String getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(String unreadCount) {
        this.unreadCount = unreadCount;
    }

    public String getTotalUnreadCount() {
        return totalUnreadCount;
    }

    public void setTotalUnreadCount(String totalUnreadCount) {
        this.totalUnreadCount = totalUnreadCount;
    }

    public String getHasOnlineHistory() {
        return hasOnlineHistory;
    }

    public void setHasOnlineHistory(String hasOnlineHistory) {
        this.hasOnlineHistory = hasOnlineHistory;
    }

    public String getShouldHide() {
        return shouldHide;
    }

    public void setShouldHide(String shouldHide) {
        this.shouldHide = shouldHide;
    }
}
