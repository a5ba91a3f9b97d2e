/*
 * Holds one conversation's state as plain fields with getters and setters: identity and type,
 * display title, subtitle and avatar, read and latest message ids with the latest message body,
 * timestamps, member count, creator and admin, and int status values for hidden, do-not-disturb,
 * mention and pinned. No method derives one field from another or checks any value, so keeping
 * them consistent is the caller's job.
 */
package com.cydetec.sdk.im.db.table;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * The static changeQuickRedirect is shared by all instances and is not read by any method shown in
 * this class.
 */
public class Conv {
    public static ChangeQuickRedirect changeQuickRedirect;
    private long convId;                  // 用于标识当前会话
    private int convType;                // 会话类型
    private String convTitle;             // 会话的标题
    private String convSubTitle;          // 会话的副标题
    private String convAvatar;            // 会话的头像
    /**
     * readedMsgId and latestMsgId are independent longs; nothing here requires the read id to be
     * at or below the latest id.
     */
    private long readedMsgId;            // 已经阅读到的最大消息id值
    private long latestMsgId;             // 保存当前会话最新一条消息的ID
    private long createTime;              // 创建会话的时间
    private long modifyTime;              // 修改会话的时间
    private int memberCount;              // 会话成员数量
    private String creator;               // 会话创建者
    private String admin;                 // 会话管理员
    /**
     * These four status ints accept any value; the class defines no constants for what their
     * values mean.
     */
    private int hidden;                  // 隐藏会话
    private int disturbStatus;           // 是否免打扰
    /**
     * Stored as given; it is not recomputed from readedMsgId and latestMsgId when either changes.
     */
    private int unreadMsgCount;          // 未读消息数
    private String latestMsg;             // 保存当前会话最新一条消息body
    private int atStatus;                 // 是否@我的状态
    private int stickyTopStatus;      // 是否置顶状态

    /**
     * Arguments are positional in field order, and several neighbours share a type (readedMsgId,
     * latestMsgId, createTime, modifyTime are all long), so swapping two of them still compiles
     * and silently stores the wrong values.
     */
    public Conv(long convId, int convType, String convTitle, String convSubTitle, String convAvatar, long readedMsgId, long latestMsgId, long createTime, long modifyTime, int memberCount, String creator, String admin, int hidden, int disturbStatus, int unreadMsgCount, String latestMsg, int atStatus, int stickyTopStatus) {
        this.convId = convId;
        this.convType = convType;
        this.convTitle = convTitle;
        this.convSubTitle = convSubTitle;
        this.convAvatar = convAvatar;
        this.readedMsgId = readedMsgId;
        this.latestMsgId = latestMsgId;
        this.createTime = createTime;
        this.modifyTime = modifyTime;
        this.memberCount = memberCount;
        this.creator = creator;
        this.admin = admin;
        this.hidden = hidden;
        this.disturbStatus = disturbStatus;
        this.unreadMsgCount = unreadMsgCount;
        this.latestMsg = latestMsg;
        this.atStatus = atStatus;
        this.stickyTopStatus = stickyTopStatus;
    }

    /**
     * Leaves every numeric field at 0 and every String field null until the setters are called.
     */
    public Conv() {
    }

    public long getConvId() {
        return convId;
    }

    /**
     * Like every setter here, this assigns the value without validation, so negative ids or counts
     * are accepted.
     */
    public void setConvId(long convId) {
        this.convId = convId;
    }

    public int getConvType() {
        return convType;
    }

    public void setConvType(int convType) {
        this.convType = convType;
    }

    public String getConvTitle() {
        return convTitle;
    }

    public void setConvTitle(String convTitle) {
        this.convTitle = convTitle;
    }

    public String getConvSubTitle() {
        return convSubTitle;
    }

    public void setConvSubTitle(String convSubTitle) {
        this.convSubTitle = convSubTitle;
    }

    public String getConvAvatar() {
        return convAvatar;
    }

    public void setConvAvatar(String convAvatar) {
        this.convAvatar = convAvatar;
    }

    public long getReadedMsgId() {
        return readedMsgId;
    }

    public void setReadedMsgId(long readedMsgId) {
        this.readedMsgId = readedMsgId;
    }

    public long getLatestMsgId() {
        return latestMsgId;
    }

    public void setLatestMsgId(long latestMsgId) {
        this.latestMsgId = latestMsgId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public String getAdmin() {
        return admin;
    }

    public void setAdmin(String admin) {
        this.admin = admin;
    }

    public int getHidden() {
        return hidden;
    }

    public void setHidden(int hidden) {
        this.hidden = hidden;
    }

    public int getDisturbStatus() {
        return disturbStatus;
    }

    public void setDisturbStatus(int disturbStatus) {
        this.disturbStatus = disturbStatus;
    }

    public int getUnreadMsgCount() {
        return unreadMsgCount;
    }

    public void setUnreadMsgCount(int unreadMsgCount) {
        this.unreadMsgCount = unreadMsgCount;
    }

    public String getLatestMsg() {
        return latestMsg;
    }

    public void setLatestMsg(String latestMsg) {
        this.latestMsg = latestMsg;
    }

    public int getAtStatus() {
        return atStatus;
    }

    public void setAtStatus(int atStatus) {
        this.atStatus = atStatus;
    }

    public int getStickyTopStatus() {
        return stickyTopStatus;
    }

    public void setStickyTopStatus(int stickyTopStatus) {
        this.stickyTopStatus = stickyTopStatus;
    }
}
