/*
 * Password-change request holding the account name, old and new password, key version and password
 * token id.
 */
package com.cydetec.anchang.entity.request;

public class UpdatePwdRequestEntity {
    public String username;
    public String old_password;
    public String new_password;
    public String public_key_version;
    public String password_token_id;
}
