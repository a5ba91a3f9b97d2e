package com.cydetec.anchang.activity;

/**
 * The presenter side of a screen's contract.
 */
public interface BasePresenter {
    void appVer(String date);
}
