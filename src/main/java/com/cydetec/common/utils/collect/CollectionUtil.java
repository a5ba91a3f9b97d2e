package com.cydetec.common.utils.collect;

import android.util.SparseArray;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Null-safe collection helpers. */
public final class CollectionUtil {
    private CollectionUtil() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return !isEmpty(collection);
    }

    public static boolean isNotEmpty(Map<?, ?> map) {
        return !isEmpty(map);
    }

    public static boolean isNotEmpty(Object[] array) {
        return !isEmpty(array);
    }

    /** An empty list in place of null. */
    public static <T> List<T> checkListNull(List<T> list) {
        // The returned list is new and can be modified; the caller's null reference stays null.
        return list == null ? new ArrayList<T>() : list;
    }

    /** The values in key order. */
    public static <T> List<T> sparseArrayToList(SparseArray<T> array) {
        List<T> list = new ArrayList<>();
        if (array != null) {
            // SparseArray keeps its keys sorted, so index order is key order.
            for (int i = 0; i < array.size(); i++) {
                list.add(array.valueAt(i));
            }
        }
        return list;
    }

    /**
     * The bean's fields (its own and inherited, static and synthetic ones left out) as a form map:
     * each non-null value as text, null fields left out.
     */
    public static Map<String, String> parseBean2Map(Object bean) {
        Map<String, String> map = new LinkedHashMap<>();
        if (bean == null) {
            return map;
        }
        // Walks up to, but not into, Object, so inherited fields are included.
        for (Class<?> c = bean.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                // Subclasses are visited first, so a subclass field hides a superclass field with
                // the same name.
                if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic() || map.containsKey(field.getName())) {
                    continue;
                }
                try {
                    // Lets private fields be read; a field that still can't be read is skipped
                    // without notice.
                    field.setAccessible(true);
                    Object value = field.get(bean);
                    if (value != null) {
                        // Non-string values become their toString() text, nested objects included.
                        map.put(field.getName(), String.valueOf(value));
                    }
                } catch (IllegalAccessException ignored) {
                }
            }
        }
        return map;
    }

    /** Consecutive pieces of at most size elements each: 250 by 100 gives 100, 100, 50. */
    public static <T> List<List<T>> split(List<T> list, int size) {
        if (isEmpty(list) || size <= 0) {
            // The empty result is immutable, unlike the lists returned for non-empty input.
            return Collections.emptyList();
        }
        List<List<T>> result = new ArrayList<>();
        for (int i = 0; i < list.size(); i += size) {
            // Copied, so a piece doesn't share storage with the source list or break when the
            // source changes.
            result.add(new ArrayList<>(list.subList(i, Math.min(list.size(), i + size))));
        }
        return result;
    }
}
