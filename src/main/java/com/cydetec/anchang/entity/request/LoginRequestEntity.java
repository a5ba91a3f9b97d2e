/*
 * Public string fields carrying credentials, signature, ticket id and SMS code for a login
 * request.
 */
package com.cydetec.anchang.entity.request;

public class LoginRequestEntity {
    public String username;
    public String password;
    public String public_key_version;
    public String is_read;
    public String sign;
    public String login_ticket_id;
    public String sms_code;
}
