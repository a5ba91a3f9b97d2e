/*
 * Stand-in for xUtils 2's ViewUtils (com.lidroid.xutils), which no registry serves. Written from the callers:
 * inject(activity) or inject(handler, rootView) sets every @ViewInject field of the handler (and of its own
 * superclasses) to the view with that id, and wires @OnClick and @OnCompoundButtonCheckedChange methods to the
 * views with their ids, by reflection. A handler that is itself a View looks its views up in itself.
 */
package com.lidroid.xutils;

import android.app.Activity;
import android.view.View;
import android.widget.CompoundButton;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnCompoundButtonCheckedChange;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ViewUtils {

    private interface Finder {
        View find(int id);
    }

    private ViewUtils() {
    }

    public static void inject(final Object handler) {
        if (handler instanceof Activity) {
            inject(handler, new Finder() {
                public View find(int id) {
                    return ((Activity) handler).findViewById(id);
                }
            });
        } else if (handler instanceof View) {
            inject(handler, (View) handler);
        } else {
            throw new IllegalArgumentException("no view to inject into " + handler);
        }
    }

    public static void inject(Object handler, final View root) {
        inject(handler, new Finder() {
            public View find(int id) {
                return root.findViewById(id);
            }
        });
    }

    private static void inject(final Object handler, Finder finder) {
        for (Class<?> type = handler.getClass(); type != null && !isFrameworkClass(type); type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                ViewInject inject = field.getAnnotation(ViewInject.class);
                if (inject == null) {
                    continue;
                }
                View view = finder.find(inject.value());
                if (view != null) {
                    try {
                        field.setAccessible(true);
                        field.set(handler, view);
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
            // Only @OnClick and @OnCompoundButtonCheckedChange methods are wired here, so xUtils
            // 2's other event annotations, such as @OnLongClick and @OnItemClick, have no effect.
            for (final Method method : type.getDeclaredMethods()) {
                OnClick click = method.getAnnotation(OnClick.class);
                if (click != null) {
                    method.setAccessible(true);
                    for (int id : click.value()) {
                        View view = finder.find(id);
                        if (view != null) {
                            view.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    call(method, handler, v);
                                }
                            });
                        }
                    }
                }
                OnCompoundButtonCheckedChange checked = method.getAnnotation(OnCompoundButtonCheckedChange.class);
                if (checked != null) {
                    method.setAccessible(true);
                    for (int id : checked.value()) {
                        View view = finder.find(id);
                        if (view instanceof CompoundButton) {
                            ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                                    call(method, handler, button, isChecked);
                                }
                            });
                        }
                    }
                }
            }
        }
    }

    private static boolean isFrameworkClass(Class<?> type) {
        String name = type.getName();
        return name.startsWith("android.") || name.startsWith("java.");
    }

    private static void call(Method method, Object handler, Object... args) {
        try {
            if (method.getParameterTypes().length == 0) {
                method.invoke(handler);
            } else {
                method.invoke(handler, args);
            }
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new IllegalStateException(cause);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
