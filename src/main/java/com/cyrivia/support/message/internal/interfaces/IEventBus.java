/*
 * Posts events to registered receivers, by Event or by token and data.
 */
package com.cyrivia.support.message.internal.interfaces;

import com.cyrivia.support.message.internal.Event;

public interface IEventBus {
    void post(Event event);

    void post(String token);

    void post(String token, Object data);
}
