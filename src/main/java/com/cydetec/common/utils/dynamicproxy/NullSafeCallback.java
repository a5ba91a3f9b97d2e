/*
 * Builds a dynamic proxy for an interface that forwards each call to a target set later through
 * update(), and answers with the return type's default while no target is set. The target field is
 * volatile, so a target set on one thread is seen by calls made on another.
 */
package com.cydetec.common.utils.dynamicproxy;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * A callback proxy that is safe to call before the real callback is set: until update() hands it
 * a target, calls do nothing and return the type's default value.
 */
public final class NullSafeCallback implements InvocationHandler {
    private volatile Object mTarget;

    private NullSafeCallback() {
    }

    @SuppressWarnings("unchecked")
    public static <T> T wrap(Class<T> type) {
        // The proxy implements only the given type, which must be an interface; each proxy has its
        // own handler, so targets are per proxy.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, new NullSafeCallback());
    }

    /** Points a proxy made by wrap() at target. */
    public static <T> void update(T proxy, T target) {
        ((NullSafeCallback) Proxy.getInvocationHandler(proxy)).mTarget = target;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        if (method.getDeclaringClass() == Object.class) {
            // equals compares proxies by identity; hashCode and toString are answered by the
            // handler itself, never by the target.
            if (method.getName().equals("equals")) return proxy == args[0];
            return method.invoke(this, args);
        }
        // Reads the volatile field once, so the null check and the call use the same target.
        Object target = mTarget;
        if (target != null) {
            try {
                return method.invoke(target, args);
            } catch (InvocationTargetException e) {
                // Rethrows what the target threw instead of the reflection wrapper.
                throw e.getCause();
            }
        }
        // Primitive returns need a boxed value, since a null for them fails in the proxy; void and
        // reference types get null.
        Class<?> r = method.getReturnType();
        if (r == boolean.class) return false;
        if (r == char.class) return '\0';
        if (r == byte.class) return (byte) 0;
        if (r == short.class) return (short) 0;
        if (r == int.class) return 0;
        if (r == long.class) return 0L;
        if (r == float.class) return 0f;
        if (r == double.class) return 0d;
        return null;
    }
}
