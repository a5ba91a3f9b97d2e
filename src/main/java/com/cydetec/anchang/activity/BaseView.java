package com.cydetec.anchang.activity;

/**
 * The view side of a screen's contract: it takes its presenter and shows the progress, errors and the
 * logged-out state that every request can end in.
 */
public interface BaseView<T> {
    void setPresenter(T presenter);

    void show();

    void dismiss();

    void error(String msg);

    /** The token is no longer valid: back to the login screen. */
    void exit();
}
