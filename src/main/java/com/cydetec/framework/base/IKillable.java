package com.cydetec.framework.base;

/** A screen that says whether its process may be reclaimed while it idles. */
public interface IKillable {
    boolean isKillable();
}
