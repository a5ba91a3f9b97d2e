package com.cydetec.anchang.entity;

/**
 * The login reply: the token pair, the agent's id, name, head picture and city, and the sign that the next login sends back.
 */
public class LoginModel {
    /**
     * These fields have only getters, so nothing outside the class can change a parsed login.
     */
    private String access_token;
    private String token_secure;
    private String agent_id;
    private String agent_name;
    private String avatar;
    /**
     * offic_city and city_id keep the server's key spellings as they stand.
     */
    private String offic_city;
    private String city_id;
    private String sign;

    public String getAccess_token() {
        return access_token;
    }

    public String getToken_secure() {
        return token_secure;
    }

    public String getAgent_id() {
        return agent_id;
    }

    public String getAgent_name() {
        return agent_name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getOffic_city() {
        return offic_city;
    }

    public String getCity_id() {
        return city_id;
    }

    public String getSign() {
        return sign;
    }
}
