/*
 * Holds the card settings attached to one message, linked to it by convId and msgId and keyed by a
 * string id, as a plain mutable object with getters and setters. MsgCardConfigDao stores it in
 * SQLite, building new instances through the twelve-argument constructor and refreshing existing
 * ones through the setters.
 */
package com.cydetec.sdk.im.db.table;

public class MsgCardConfig {
  /**
   * 主键
   */
  private String id;
  /**
   * 消息隶属会话id
   */
  private long convId;
  /**
   * 消息id
   */
  private long msgId;
  /**
   * 卡片scheme
   */
  private String scheme;
  /**
   * 卡片id
   */
  private int cardId;
  /**
   * 是否可转发
   */
  private boolean forwardable;
  /**
   * 是否可撤回
   */
  private boolean withdraw;
  /**
   * 卡片展现样式
   */
  private String uiModel;
  /**
   * web掉起的scheme
   */
  private String webScheme;
  /**
   * 原生的页面scheme
   */
  private String nativeScheme;
  /**
   * scheme过期时间
   */
  private long expiresTime;
  /**
   * 数据更新时间
   */
  private long undateTime;

  /**
   * Parameter order matches the column order MsgCardConfigDao.readEntity reads, offsets 0 to 11.
   * Several neighbors share a type, such as convId and msgId or forwardable and withdraw, so
   * swapping them still compiles but stores values in the wrong fields.
   */
  public MsgCardConfig(String id, long convId, long msgId, String scheme, int cardId, boolean forwardable,
                       boolean withdraw, String uiModel, String webScheme, String nativeScheme,
                       long expiresTime, long undateTime) {
    this.id = id;
    this.convId = convId;
    this.msgId = msgId;
    this.scheme = scheme;
    this.cardId = cardId;
    this.forwardable = forwardable;
    this.withdraw = withdraw;
    this.uiModel = uiModel;
    this.webScheme = webScheme;
    this.nativeScheme = nativeScheme;
    this.expiresTime = expiresTime;
    this.undateTime = undateTime;
  }

  /**
   * Leaves strings null, numbers 0 and booleans false; the DAO can fill such an instance column by
   * column through the setters.
   */
  public MsgCardConfig() {
  }

  public String getId() {
    return this.id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public long getConvId() {
    return this.convId;
  }

  public void setConvId(long convId) {
    this.convId = convId;
  }

  public long getMsgId() {
    return this.msgId;
  }

  public void setMsgId(long msgId) {
    this.msgId = msgId;
  }

  public String getScheme() {
    return this.scheme;
  }

  public void setScheme(String scheme) {
    this.scheme = scheme;
  }

  public int getCardId() {
    return this.cardId;
  }

  public void setCardId(int cardId) {
    this.cardId = cardId;
  }

  /**
   * The boolean getters use the get prefix, and MsgCardConfigDao calls them by these names when
   * binding values.
   */
  public boolean getForwardable() {
    return this.forwardable;
  }

  public void setForwardable(boolean forwardable) {
    this.forwardable = forwardable;
  }

  public boolean getWithdraw() {
    return this.withdraw;
  }

  public void setWithdraw(boolean withdraw) {
    this.withdraw = withdraw;
  }

  public String getUiModel() {
    return this.uiModel;
  }

  public void setUiModel(String uiModel) {
    this.uiModel = uiModel;
  }

  public String getWebScheme() {
    return this.webScheme;
  }

  public void setWebScheme(String webScheme) {
    this.webScheme = webScheme;
  }

  public String getNativeScheme() {
    return this.nativeScheme;
  }

  public void setNativeScheme(String nativeScheme) {
    this.nativeScheme = nativeScheme;
  }

  public long getExpiresTime() {
    return this.expiresTime;
  }

  public void setExpiresTime(long expiresTime) {
    this.expiresTime = expiresTime;
  }

  public long getUndateTime() {
    return this.undateTime;
  }

  public void setUndateTime(long undateTime) {
    this.undateTime = undateTime;
  }
}
