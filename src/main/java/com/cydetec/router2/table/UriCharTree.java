/*
 * Stores route keys in a character trie with a fixed child array per node, indexed by character
 * code minus 32, and stops reading a key at '?'. A '*' child acts as a wildcard: insert clears a
 * node's other children when it adds one and will not go past a node that has one. search returns
 * the wildcard node's target as soon as it reaches such a node. Both public methods are
 * synchronized.
 */
package com.cydetec.router2.table;

import java.nio.charset.UnsupportedCharsetException;

/**
 * 实现一颗 uri 字符树，支持自动解析和模糊查找功能
 *
 */
public class UriCharTree implements RouteTable {

    private static final String TAG = "UriCharTree";
    /**
     * ascii 可见字符池子的大小
     */
    private static final int MAX_INDEX = 93;

    private Node root = new Node('#');

    @Override
    public synchronized void insert(String key, Object target) {
        Node node = root;
        final int len = key.length();
        boolean foundEnd = true;
        for (int i = 0; i < len; i++) {
            char data = key.charAt(i);
            // The slot is the code minus 32, so '*' (42) lands in slot 10, the slot checked below.
            final int index = data - 32;
            if (index > MAX_INDEX) {
                throw new UnsupportedCharsetException("only support ascii code 33-126");
            }
            if (data == '?') {
                break;
            }
            // 下标 10 对应通配符 '*'，已存在通配符节点时不再插入
            if (node.children[10] != null) {
                foundEnd = false;
                break;
            }
            if (data == '*') {
                // A new '*' replaces the child array, discarding every specific route below this
                // node in favour of the wildcard.
                node.children = new Node[MAX_INDEX];
            }
            if (node.children[index] == null) {
                node.children[index] = new Node(data);
            }
            node = node.children[index];
        }
        if (foundEnd) {
            node.target = target;
            node.isUri = true;
        }
    }

    @Override
    public synchronized Object search(String key) {
        Node leaf = root;
        final int len = key.length();
        for (int i = 0; i < len; i++) {
            char data = key.charAt(i);
            final int index = data - 32;
            if (data == '?') {
                break;
            }
            // A wildcard child at this level matches the rest of the key, so a stored "ab*"
            // answers "abcdef".
            if (leaf.children[10] != null) {
                leaf = leaf.children[10];
                break;
            }
            if (index < 0 || index >= MAX_INDEX || leaf.children[index] == null) {
                return null;
            }
            leaf = leaf.children[index];
        }
        // Only nodes that ended an inserted key carry a target; a bare prefix of a stored key
        // returns null.
        return leaf.isUri ? leaf.target : null;
    }

    class Node {
        char data;
        Node[] children;
        Object target;
        boolean isUri;

        Node(char data) {
            this.data = data;
            children = new Node[MAX_INDEX];
        }

        @Override
        public String toString() {
            return "Node -> data=" + data + ", target=" + target;
        }
    }
}
