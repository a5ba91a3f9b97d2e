/*
 * Presenter contract that binds a view in onAttach and releases it in onDetach.
 */
package com.torneza.newlink.libbase.base;

public interface BasePresenter<View> {
    void onAttach(View view);
    void onDetach();
}
