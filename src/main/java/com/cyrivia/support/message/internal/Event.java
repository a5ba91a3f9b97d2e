package com.cyrivia.support.message.internal;

/**
 * A message on the bus: the token that receivers register for, and optional data.
 */
public class Event {
    /**
     * Receivers match on the token. data is null when the one-argument constructor is used.
     */
    public final String token;
    public final Object data;

    public Event(String token) {
        this(token, null);
    }

    public Event(String token, Object data) {
        this.token = token;
        this.data = data;
    }
}
