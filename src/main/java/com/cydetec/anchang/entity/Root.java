package com.cydetec.anchang.entity;

/**
 * The envelope of every reply of the older API: errno ("0" when the call worked), error (the server's message)
 * and data, kept as JSON text for the caller to parse. Beans of particular replies extend it.
 */
public class Root extends ReplyEntity<String> {
}
