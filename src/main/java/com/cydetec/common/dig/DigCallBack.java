package com.cydetec.common.dig;

/** Result of storing a batch of dig events; called on the main thread. */
public interface DigCallBack {
    /**
     * Runs on the main thread, so it may update views.
     */
    void success();

    void error(Throwable throwable);
}
