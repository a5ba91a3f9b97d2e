package com.cydetec.router2.table;

/** Implemented by a generated class that fills a route table. */
public interface RouteTableHelper {
    /**
     * Fills table with the routes, each held as a RouteCell.
     */
    void fillMapping(RouteTable<RouteCell> table);
}
