/*
 * Stores routes in a HashMap and answers lookups by scanning every key character by character,
 * where a '*' in a stored key matches any remaining text. insert trims the key at '?' and just
 * after the first '*', then adds it only when the private search in insert mode finds no existing
 * match. That same scan drops stored keys that a new wildcard key covers. Public methods are
 * synchronized on the table instance.
 */
package com.cydetec.router2.table;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 在MapTable中进行uri搜索，前缀匹配
 * 存在问题，在支持一个Table存储多个Target的情况下，只需遍历一次就可以，不需要重复多次遍历
 *
 */
public class MapTable<T> implements RouteTable<T> {
    private static final char ANY_DATA = '*';

    private HashMap<String, T> table;

    @Override
    public synchronized void insert(String key, T target) {
        if (table == null) {
            table = new HashMap<>();
        }

        int index = key.indexOf("?");
        if (index == -1) {
            index = key.length();
        }

        // 把通配符之后的字符抛弃掉
        final String realKey = key.substring(0, index);
        int indexQs = realKey.indexOf("*");
        if (indexQs != -1) {
            // 将*包含在key内
            indexQs += 1;
        } else {
            indexQs = index;
        }

        final String k = key.substring(0, indexQs);
        // If a stored key already matches k, including a wildcard that covers it, that key keeps
        // its target and the new target is dropped.
        T existingTarget = search(k, true);
        if (existingTarget == null) {
            table.put(k, target);
        }
    }

    /**
     * 忽略 ? 之后的参数进行查找
     *
     * @param path 路由路径
     * @return 路由目标
     */
    @Override
    public synchronized T search(String path) {
        int index = path.indexOf("?");
        if (index == -1) {
            index = path.length();
        }
        return search(path.substring(0, index), false);
    }

    private T search(String path, boolean isInsert) {
        if (path == null || path.length() == 0 || table == null) {
            return null;
        }

        final List<String> keys = new ArrayList<>(table.keySet());
        for (int i = keys.size() - 1; i >= 0; i--) {
            final String key = keys.get(i);
            final int len1 = path.length();
            final int len2 = key.length();
            boolean match = false;
            for (int p = 0; p < len1 && p < len2; p++) {
                char pc = path.charAt(p);
                char pk = key.charAt(p);
                if (pk == ANY_DATA) {
                    return table.get(key);
                } else if (pc == ANY_DATA && isInsert) {
                    table.remove(key);
                } else if (pc == pk) {
                    match = true;
                } else {
                    match = false;
                    break;
                }
            }
            // Without a '*' a stored key matches only with the same length and every character
            // equal.
            if (len1 == len2 && match) {
                return table.get(key);
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return String.valueOf(table != null ? table.size() : 0);
    }
}
