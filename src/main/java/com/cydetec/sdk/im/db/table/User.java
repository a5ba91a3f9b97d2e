/*
 * Holds one USER row in memory, one field per column: 19 nullable strings and four ints. UserDao
 * writes and reads every field in a fixed column order, and the all-fields constructor takes its
 * arguments in that same order. The string ucId is the key, so the caller has to set it before an
 * insert; the database never supplies it.
 */
package com.cydetec.sdk.im.db.table;

/**
 * Entity of table "USER", stored through UserDao (greenDAO 3.2.2).
 */
public class User {

    /**
     * Primary key of the USER table, bound as parameter 1 and returned by UserDao.getKey; a null
     * here makes the insert fail on the column's NOT NULL constraint.
     */
    private String ucId;
    private String userCode;
    private String sign;
    private String remark;
    private String name;
    private String namePinyin;
    private String avatar;
    /**
     * Primitive, so it defaults to 0, is always bound and is stored NOT NULL; an unset value can't
     * be told apart from 0.
     */
    private int sex;
    private String mobile;
    private String org;
    private String orgCode;
    private String position;
    private String positionCode;
    private String compPhone;
    private String homePhone;
    private String email;
    private String compCode;
    private String city;
    private String cityCode;
    /**
     * Like sex, userType, bizId and userStatus are ints that default to 0 and never store NULL.
     */
    private int userType;
    private int bizId;
    private int userStatus;
    /**
     * Last column: offset 22 in a cursor and bind index 23.
     */
    private String markIcon;

    /**
     * Leaves all strings null and all ints 0; UserDao.readEntity(cursor, entity, offset) can then
     * fill such an object in place.
     */
    public User() {
    }

    /**
     * Parameters follow the USER column order 0 to 22, and UserDao.readEntity passes cursor values
     * to them by position; since most are Strings, reordering two of them still compiles but
     * silently swaps columns, e.g. swapping name and remark would load each value into the other
     * field.
     */
    public User(String ucId, String userCode, String sign, String remark, String name, String namePinyin, String avatar, int sex, String mobile, String org, String orgCode, String position, String positionCode, String compPhone, String homePhone, String email, String compCode, String city, String cityCode, int userType, int bizId, int userStatus, String markIcon) {
        this.ucId = ucId;
        this.userCode = userCode;
        this.sign = sign;
        this.remark = remark;
        this.name = name;
        this.namePinyin = namePinyin;
        this.avatar = avatar;
        this.sex = sex;
        this.mobile = mobile;
        this.org = org;
        this.orgCode = orgCode;
        this.position = position;
        this.positionCode = positionCode;
        this.compPhone = compPhone;
        this.homePhone = homePhone;
        this.email = email;
        this.compCode = compCode;
        this.city = city;
        this.cityCode = cityCode;
        this.userType = userType;
        this.bizId = bizId;
        this.userStatus = userStatus;
        this.markIcon = markIcon;
    }

    public String getUcId() {
        return ucId;
    }

    /**
     * Changing ucId on a stored object changes the key greenDAO uses for it, so a later update or
     * delete targets the row with the new id rather than the old one.
     */
    public void setUcId(String ucId) {
        this.ucId = ucId;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNamePinyin() {
        return namePinyin;
    }

    public void setNamePinyin(String namePinyin) {
        this.namePinyin = namePinyin;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getOrg() {
        return org;
    }

    public void setOrg(String org) {
        this.org = org;
    }

    public String getOrgCode() {
        return orgCode;
    }

    public void setOrgCode(String orgCode) {
        this.orgCode = orgCode;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getPositionCode() {
        return positionCode;
    }

    public void setPositionCode(String positionCode) {
        this.positionCode = positionCode;
    }

    public String getCompPhone() {
        return compPhone;
    }

    public void setCompPhone(String compPhone) {
        this.compPhone = compPhone;
    }

    public String getHomePhone() {
        return homePhone;
    }

    public void setHomePhone(String homePhone) {
        this.homePhone = homePhone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getCompCode() {
        return compCode;
    }

    public void setCompCode(String compCode) {
        this.compCode = compCode;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public int getBizId() {
        return bizId;
    }

    public void setBizId(int bizId) {
        this.bizId = bizId;
    }

    public int getUserStatus() {
        return userStatus;
    }

    public void setUserStatus(int userStatus) {
        this.userStatus = userStatus;
    }

    public String getMarkIcon() {
        return markIcon;
    }

    /**
     * Null stays null: UserDao skips binding it and reads SQL NULL back as null, never as an empty
     * string.
     */
    public void setMarkIcon(String markIcon) {
        this.markIcon = markIcon;
    }
}
