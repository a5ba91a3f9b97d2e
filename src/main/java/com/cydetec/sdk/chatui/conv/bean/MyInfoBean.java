/*
 * Holds a user's id, name, avatar URL, city name and code, and organization. The shorter
 * constructors chain to the six-argument one, leaving city fields and userOrgBean null when they
 * are not given.
 */
package com.cydetec.sdk.chatui.conv.bean;

public class MyInfoBean {
    public String userId;
    public String userName;
    public String avatarUrl;
    public String cityName;
    public String cityCode;
    public UserOrgBean userOrgBean;

    public MyInfoBean() {
    }
    
    public MyInfoBean(String userId, String userName, String avatarUrl) {
        this(userId, userName, avatarUrl, null, null);
    }

    public MyInfoBean(String userId, String userName, String avatarUrl, String cityName, String cityCode) {
        this(userId, userName, avatarUrl, cityName, cityCode, null);
    }

    public MyInfoBean(String userId, String userName, String avatarUrl, String cityName, String cityCode, UserOrgBean userOrgBean) {
        this.userId = userId;
        this.userName = userName;
        this.avatarUrl = avatarUrl;
        this.cityName = cityName;
        this.cityCode = cityCode;
        this.userOrgBean = userOrgBean;
    }

    /**
     * userOrgBean is left out of the string form.
     */
    @Override
    public String toString() {
        return "MyInfoBean{" +
                "userId='" + userId + '\'' +
                ", userName='" + userName + '\'' +
                ", avatarUrl='" + avatarUrl + '\'' +
                ", cityName='" + cityName + '\'' +
                ", cityCode='" + cityCode + '\'' +
                '}';
    }
}
