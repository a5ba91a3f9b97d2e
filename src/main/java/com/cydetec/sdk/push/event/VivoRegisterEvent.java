/*
 * Immutable event that carries one registration id string, set once at construction.
 */
package com.cydetec.sdk.push.event;

public class VivoRegisterEvent {

    public final String registerId;

    public VivoRegisterEvent(String regId) {
        registerId = regId;
    }
}
