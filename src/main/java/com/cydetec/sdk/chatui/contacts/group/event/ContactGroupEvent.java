package com.cydetec.sdk.chatui.contacts.group.event;

/** The contact groups changed; the contacts list reloads them. */
public class ContactGroupEvent {
}
