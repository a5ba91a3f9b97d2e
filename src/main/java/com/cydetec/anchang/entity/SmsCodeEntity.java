/*
 * Three public strings: an SMS message, the phone number it goes to, and a security code.
 */
package com.cydetec.anchang.entity;

public class SmsCodeEntity {
    public String sendMessage;
    public String sendToPhoneNumber;
    public String securityCode;
}
