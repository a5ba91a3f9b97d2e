/*
 * Collects, by reflection, the class names of the single parameter of each @Subscribe method on a
 * subscriber, including inherited ones. The result is in first-seen order, with duplicates
 * removed.
 */
package com.cydetec.i.eventbus;

import org.greenrobot.eventbus.Subscribe;

import java.lang.reflect.Method;
import java.util.LinkedHashSet;
import java.util.Set;

public final class EventBusUtil {
    private EventBusUtil() {
    }

    /** Class names of the events the subscriber's @Subscribe methods take; null when it has none. */
    public static String[] getTypeNames(Object subscriber) {
        Set<String> names = new LinkedHashSet<>();
        // getDeclaredMethods skips inherited methods, so the loop climbs the superclass chain
        // itself. It stops before Object.
        for (Class<?> c = subscriber.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                // Subscriber methods taking zero or several parameters are skipped.
                if (method.isAnnotationPresent(Subscribe.class) && method.getParameterTypes().length == 1) {
                    names.add(method.getParameterTypes()[0].getName());
                }
            }
        }
        // An empty set becomes null, not an empty array, so callers must check for null.
        return names.isEmpty() ? null : names.toArray(new String[0]);
    }
}
