/*
 * Holds one chat message as a plain mutable object and lets it cross Android component or process
 * boundaries as a Parcelable. Sixteen private fields are reached through getters and setters,
 * while msgUnreadDelta and needPush are public and set directly. The Parcel constructor and
 * writeToParcel carry all eighteen fields in one fixed order, and CREATOR routes the framework's
 * rebuild request to that constructor. equals and hashCode both cover the same eighteen fields, so
 * two copies match only when every value, the public two included, is the same.
 */
package com.cydetec.sdk.im.db.table;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

public class Msg implements Parcelable {
  /**
   * 消息ID
   */
  private String id;
  /**
   * 消息未重复ID
   */
  private long msgId;
  /**
   * 消息本地增长ID
   */
  private long localMsgId;
  /**
   * 消息隶属会话ID
   */
  private long convId;
  /**
   * 消息发送时间
   */
  private long sendTime;
  /**
   * 消息内容
   */
  private String msgContent;
  /**
   * 消息的发送者
   */
  private String msgFrom;
  /**
   * 消息类型
   */
  private int msgType;
  /**
   * 消息收到时间
   */
  private long receiptTime;
  /**
   * 消息附件的本地路径
   */
  private String filePath;
  /**
   * 消息已读的时间
   */
  private long markReadedTime;
  /**
   * 消息状态
   */
  private int status;
  /**
   * 消息是否隐藏
   */
  private int hidden;
  /**
   * 消息属性
   */
  private String msgAttr;
  /**
   * 消息摘要
   */
  private String msgSummary;
  /**
   * 错误提示
   */
  private String errorPrompt;
  /**
   * 消息未读增量
   */
  public int msgUnreadDelta;
  /**
   * 后台推送标识
   */
  public boolean needPush;
  /**
   * Leaves every field at its Java default: null strings, zero numbers and needPush false, to be
   * filled through setters and the public fields.
   */
  public Msg() {

  }

  /**
   * Sets the sixteen private fields only; msgUnreadDelta stays 0 and needPush stays false until
   * assigned directly, yet both still take part in equals, hashCode and parceling.
   */
  public Msg(String id, long msgId, long localMsgId, long convId, long sendTime,
             String msgContent, String msgFrom, int msgType, long receiptTime,
             String filePath, long markReadedTime, int status, int hidden, String msgAttr,
             String msgSummary, String errorPrompt) {
    this.id = id;
    this.msgId = msgId;
    this.localMsgId = localMsgId;
    this.convId = convId;
    this.sendTime = sendTime;
    this.msgContent = msgContent;
    this.msgFrom = msgFrom;
    this.msgType = msgType;
    this.receiptTime = receiptTime;
    this.filePath = filePath;
    this.markReadedTime = markReadedTime;
    this.status = status;
    this.hidden = hidden;
    this.msgAttr = msgAttr;
    this.msgSummary = msgSummary;
    this.errorPrompt = errorPrompt;
  }

  /**
   * Reads fields in exactly the order writeToParcel writes them, with needPush last. A field
   * added, removed or moved in one method must change the same way in the other, or every later
   * value is read from the wrong slot.
   */
  public Msg(Parcel in) {
    id = in.readString();
    msgId = in.readLong();
    localMsgId = in.readLong();
    convId = in.readLong();
    sendTime = in.readLong();
    msgContent = in.readString();
    msgFrom = in.readString();
    msgType = in.readInt();
    receiptTime = in.readLong();
    filePath = in.readString();
    markReadedTime = in.readLong();
    status = in.readInt();
    hidden = in.readInt();
    msgAttr = in.readString();
    msgSummary = in.readString();
    errorPrompt = in.readString();
    msgUnreadDelta = in.readInt();
    // Any nonzero byte reads as true; writeToParcel only ever writes 1 or 0.
    needPush = in.readByte() != 0;
  }

  public String getId() {
    return this.id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public long getMsgId() {
    return this.msgId;
  }

  public void setMsgId(long msgId) {
    this.msgId = msgId;
  }

  public long getLocalMsgId() {
    return this.localMsgId;
  }

  public void setLocalMsgId(long localMsgId) {
    this.localMsgId = localMsgId;
  }

  public long getConvId() {
    return this.convId;
  }

  public void setConvId(long convId) {
    this.convId = convId;
  }

  public long getSendTime() {
    return this.sendTime;
  }

  public void setSendTime(long sendTime) {
    this.sendTime = sendTime;
  }

  public String getMsgContent() {
    return this.msgContent;
  }

  public void setMsgContent(String msgContent) {
    this.msgContent = msgContent;
  }

  public String getMsgFrom() {
    return this.msgFrom;
  }

  public void setMsgFrom(String msgFrom) {
    this.msgFrom = msgFrom;
  }

  public int getMsgType() {
    return this.msgType;
  }

  public void setMsgType(int msgType) {
    this.msgType = msgType;
  }

  public long getReceiptTime() {
    return this.receiptTime;
  }

  public void setReceiptTime(long receiptTime) {
    this.receiptTime = receiptTime;
  }

  public String getFilePath() {
    return this.filePath;
  }

  public void setFilePath(String filePath) {
    this.filePath = filePath;
  }

  public long getMarkReadedTime() {
    return this.markReadedTime;
  }

  public void setMarkReadedTime(long markReadedTime) {
    this.markReadedTime = markReadedTime;
  }

  public int getStatus() {
    return this.status;
  }

  public void setStatus(int status) {
    this.status = status;
  }

  public int getHidden() {
    return this.hidden;
  }

  public void setHidden(int hidden) {
    this.hidden = hidden;
  }

  public String getMsgAttr() {
    return this.msgAttr;
  }

  public void setMsgAttr(String msgAttr) {
    this.msgAttr = msgAttr;
  }

  public String getErrorPrompt() {
    return this.errorPrompt;
  }

  public void setErrorPrompt(String errorPrompt) {
    this.errorPrompt = errorPrompt;
  }

  public String getMsgSummary() {
    return this.msgSummary;
  }

  public void setMsgSummary(String msgSummary) {
    this.msgSummary = msgSummary;
  }

  @Override
  public int describeContents() {
    // Zero declares no special contents such as file descriptors; only strings and primitives are
    // written.
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // Null strings are allowed here: Parcel records a null marker and readString returns null on
    // the other side. The flags argument is not used.
    dest.writeString(id);
    dest.writeLong(msgId);
    dest.writeLong(localMsgId);
    dest.writeLong(convId);
    dest.writeLong(sendTime);
    dest.writeString(msgContent);
    dest.writeString(msgFrom);
    dest.writeInt(msgType);
    dest.writeLong(receiptTime);
    dest.writeString(filePath);
    dest.writeLong(markReadedTime);
    dest.writeInt(status);
    dest.writeInt(hidden);
    dest.writeString(msgAttr);
    dest.writeString(msgSummary);
    dest.writeString(errorPrompt);
    dest.writeInt(msgUnreadDelta);
    // needPush goes out as one byte, 1 for true and 0 for false, matching the byte read in the
    // Parcel constructor.
    dest.writeByte((byte) (needPush ? 1 : 0));
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    // Comparing exact classes means an instance of a subclass never equals a plain Msg, even with
    // identical fields.
    if (o == null || getClass() != o.getClass()) return false;
    Msg msg = (Msg) o;
    // Every field must match; for example two copies with the same msgId but status 1 and 2 are
    // unequal. Strings go through Objects.equals, so two nulls count as equal.
    return msgId == msg.msgId &&
        localMsgId == msg.localMsgId &&
        convId == msg.convId &&
        sendTime == msg.sendTime &&
        msgType == msg.msgType &&
        receiptTime == msg.receiptTime &&
        markReadedTime == msg.markReadedTime &&
        status == msg.status &&
        hidden == msg.hidden &&
        msgUnreadDelta == msg.msgUnreadDelta &&
        needPush == msg.needPush &&
        Objects.equals(id, msg.id) &&
        Objects.equals(msgContent, msg.msgContent) &&
        Objects.equals(msgFrom, msg.msgFrom) &&
        Objects.equals(filePath, msg.filePath) &&
        Objects.equals(msgAttr, msg.msgAttr) &&
        Objects.equals(msgSummary, msg.msgSummary) &&
        Objects.equals(errorPrompt, msg.errorPrompt);
  }

  @Override
  public int hashCode() {
    // Hashes the same eighteen fields equals compares, so equal messages share a hash. Changing
    // any of them, public fields included, while a Msg is a HashMap key or in a HashSet changes
    // its hash and the entry can no longer be found.
    return Objects.hash(id, msgId, localMsgId, convId, sendTime, msgContent, msgFrom, msgType,
            receiptTime, filePath, markReadedTime, status, hidden, msgAttr, msgSummary,
            errorPrompt, msgUnreadDelta, needPush);
  }

  /**
   * Android finds this public static field by name when unparceling; createFromParcel hands the
   * Parcel to the reading constructor and newArray builds typed arrays of the requested size.
   */
  public static final Creator<Msg> CREATOR = new Creator<Msg>() {
    @Override
    public Msg createFromParcel(Parcel in) {
      return new Msg(in);
    }

    @Override
    public Msg[] newArray(int size) {
      return new Msg[size];
    }
  };
}
