/*
 * Carries a public key object and a login ticket id as public fields.
 */
package com.cydetec.anchang.entity;

public class LoginInitEntity {
    public PublickKeyEntity publicKey;
    public String loginTicketId;
}
