/*
 * Carries a public key object and a password ticket id as public fields.
 */
package com.cydetec.anchang.entity;

public class PasswordInitEntity {
    public PublickKeyEntity publicKey;
    public String passwordTicketId;
}
