/*
 * Stores routes in a tree whose levels are URI parts: the scheme with "://", then each
 * '/'-separated path segment, with any query after '?' ignored. insert and search both split the
 * URI with splitUri and walk the tree one segment at a time through the private child matcher. A
 * segment containing '*' is stored up to and including the '*', and both walks stop at such a
 * node, so it answers for every deeper path. Both public methods are synchronized on the tree
 * instance.
 */
package com.cydetec.router2.table;

import java.util.ArrayList;

/**
 * Uri路径树，每级路径作为一个单元进行存储，支持精确和通配符查找
 * 需要考虑线程安全问题，注意要用synchronized
 *
 */
public class UriPathTree<T> implements RouteTable<T> {
    private static final char ANY_DATA = '*';

    private Node root = new Node("");

    /**
     * 插入节点
     *
     * @param path   路由路径
     * @param target 路由目标
     */
    @Override
    public synchronized void insert(String path, T target) {
        Node node = root;
        ArrayList<String> uris = splitUri(path);
        if (uris == null || uris.isEmpty()) {
            return;
        }
        for (String s : uris) {
            if (node.children == null) {
                node.children = new ArrayList<>();
            }
            // In insert mode an existing child that equals or covers the segment is reused, and
            // siblings that a new wildcard segment covers are removed.
            Node child = search(node.children, s, true);
            if (child == null) {
                // 把通配符之后的字符抛弃掉
                int indexQs = s.indexOf("*");
                if (indexQs != -1) {
                    s = s.substring(0, indexQs + 1);
                }
                child = new Node(s);
                node.children.add(child);
            }
            node = child;
            if (node.path.indexOf(ANY_DATA) != -1) {
                break;
            }
        }
        // Re-inserting a path that already ends at a node overwrites its target.
        node.target = target;
        node.isUri = true;
    }


    /**
     * 在树中查找路由目标
     *
     * @param path 路由路径
     * @return 路由目标
     */
    @Override
    public synchronized T search(String path) {
        Node node = root;
        ArrayList<String> uris = splitUri(path);
        if (uris == null || uris.isEmpty()) {
            return null;
        }
        for (String s : uris) {
            if (node.children == null) {
                return null;
            }
            Node child = search(node.children, s, false);
            if (child == null) {
                return null;
            }
            node = child;
            if (node.path.indexOf(ANY_DATA) != -1) {
                break;
            }
        }
        // Intermediate nodes have isUri false, so a path that stops above every inserted route
        // returns null.
        return node.isUri ? node.target : null;
    }

    /**
     * 在子节点数组中进行匹配，由于要支持模糊搜索，所以要对数组进行遍历
     *
     * @param arrayList 子节点
     * @param path      路由路径
     * @param isInsert  是否插入
     * @return 子节点的引用
     */
    private Node search(ArrayList<Node> arrayList, String path, boolean isInsert) {
        // Walking backwards keeps the indices of unvisited children valid when arrayList.remove(i)
        // runs in insert mode.
        for (int i = arrayList.size() - 1; i >= 0; i--) {
            Node node = arrayList.get(i);
            final int len1 = path.length();
            final int len2 = node.path.length();
            boolean match = true;
            for (int p = 0; p < len1 && p < len2; p++) {
                char pc = path.charAt(p);
                char pn = node.path.charAt(p);
                // All characters before the '*' have already matched, so a stored "ab*" matches
                // "abc" and "abxyz" but not "ab", which ends before the '*'.
                if (pn == ANY_DATA) {
                    return node;
                } else if (pc == ANY_DATA && isInsert) {
                    arrayList.remove(i);
                    match = false;
                    break;
                } else if (pc == pn) {
                    match = true;
                } else {
                    match = false;
                    break;
                }
            }
            // match starts true, so two empty segments, like those a leading '/' produces, count
            // as equal.
            if (match && len1 == len2) {
                return node;
            }
        }
        return null;
    }

    private ArrayList<String> splitUri(String uri) {
        if (uri == null || uri.length() == 0) {
            return null;
        }
        ArrayList<String> uris = new ArrayList<>();
        final int start = 0;
        int startPath = 0;
        // 查找头部协议
        int indexFirst = uri.indexOf("://");
        if (indexFirst != -1) {
            startPath = indexFirst + 3;
            uris.add(uri.substring(start, startPath));
        }
        // 查找尾部静态参数
        int indexQs = uri.indexOf("?", startPath);
        // 没有参数时路径取到结尾
        if (indexQs == -1) {
            indexQs = uri.length();
        }
        if (startPath >= indexQs) {
            return uris;
        }
        int index;
        int segmentStart = 0;
        String path = uri.substring(startPath, indexQs);
        // Empty segments are kept for leading or doubled slashes but a trailing slash adds
        // nothing: "/a//b/" gives "", "a", "", "b".
        do {
            index = path.indexOf("/", segmentStart);
            if (index != -1) {
                uris.add(path.substring(segmentStart, index));
                segmentStart = index + 1;
            } else if (segmentStart != path.length()) {
                uris.add(path.substring(segmentStart));
            }
        } while (index != -1);
        return uris;
    }

    @Override
    public String toString() {
        return super.toString();
    }

    class Node {
        String path;
        T target;
        ArrayList<Node> children;
        boolean isUri;

        Node(String path) {
            this.path = path;
        }

        @Override
        public String toString() {
            return "Node -> path=" + path + ", target=" + target;
        }
    }
}
