/*
 * Loading-bar contract implemented by the base activity and base fragment and driven by
 * HttpPresenter.
 */
package com.torneza.newlink.libbase.base;

public interface IFlowerLoading {
    void showLoading();
    void dismissLoading();
}
