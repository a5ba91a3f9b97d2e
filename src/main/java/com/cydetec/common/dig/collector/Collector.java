package com.cydetec.common.dig.collector;

/** Gives one piece of device or app information for the dig params. */
public interface Collector {
    /**
     * Returns the collected value as text.
     */
    String collect();
}
