package com.cydetec.router2.table;

/** A store of routes keyed by uri. */
public interface RouteTable<T> {
    /**
     * Stores target under key, which search later matches against a path.
     */
    void insert(String key, T target);

    T search(String path);
}
