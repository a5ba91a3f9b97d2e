package com.cydetec.router2.interceptor;

import com.cydetec.router2.table.RouteCell;

import java.util.Map;

/** Implemented by a generated class that fills the interceptor table. */
public interface RouteInterceptorTableHelper {
    /**
     * Puts each interceptor cell into table, keyed by a string.
     */
    void fillMapping(Map<String, RouteCell> table);
}
