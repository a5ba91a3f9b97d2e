/*
 * Creates an object by reflection, choosing the constructor from the runtime types of the
 * arguments. newInstance keeps the created object in this builder, and get returns it cast to
 * whatever type the caller assigns it to.
 */
package com.cyrivia.support.internal;

import java.lang.reflect.Constructor;

/**
 * Reflective construction: reflect(type).newInstance(args).get().
 */
public class ReflectUtils {
    private final Class<?> mType;
    private Object mObject;

    private ReflectUtils(Class<?> type) {
        mType = type;
    }

    public static ReflectUtils reflect(Class<?> type) {
        return new ReflectUtils(type);
    }

    /**
     * Calls the first public or declared constructor whose parameters accept the arguments.
     */
    public ReflectUtils newInstance(Object... args) {
        // Declared constructors include private ones, which setAccessible opens. The order of
        // getDeclaredConstructors is unspecified, so when two constructors both fit, which one
        // runs is arbitrary.
        for (Constructor<?> constructor : mType.getDeclaredConstructors()) {
            Class<?>[] types = constructor.getParameterTypes();
            if (types.length != args.length) {
                continue;
            }
            boolean match = true;
            for (int i = 0; i < types.length && match; i++) {
                // A null argument fits any reference parameter but no primitive one, and a boxed
                // value fits its primitive through wrap, so the args (5, null) match the
                // parameters (int, String).
                match = args[i] == null ? !types[i].isPrimitive() : wrap(types[i]).isInstance(args[i]);
            }
            if (match) {
                try {
                    constructor.setAccessible(true);
                    mObject = constructor.newInstance(args);
                    return this;
                } catch (Exception e) {
                    // Also thrown when the matched constructor itself throws, with that exception
                    // as the cause.
                    throw new IllegalStateException("cannot create " + mType, e);
                }
            }
        }
        throw new IllegalArgumentException("no constructor of " + mType + " takes these arguments");
    }

    private static Class<?> wrap(Class<?> type) {
        if (!type.isPrimitive()) return type;
        if (type == int.class) return Integer.class;
        if (type == boolean.class) return Boolean.class;
        if (type == long.class) return Long.class;
        if (type == float.class) return Float.class;
        if (type == double.class) return Double.class;
        if (type == char.class) return Character.class;
        if (type == byte.class) return Byte.class;
        return Short.class;
    }

    @SuppressWarnings("unchecked")
    public <T> T get() {
        // The cast is unchecked, so a wrong target type fails at the caller's assignment, not
        // here.
        return (T) mObject;
    }
}
