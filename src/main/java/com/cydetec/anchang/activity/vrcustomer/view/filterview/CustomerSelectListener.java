/*
 * Callbacks from CustomerSelectPopup: one on dismissal, one with the picked row.
 */
package com.cydetec.anchang.activity.vrcustomer.view.filterview;

public interface CustomerSelectListener {
    /**
     * 取消回调
     */
    void cancel();

    /**
     * 选择结果回调
     */
    void selectProject(int position);
}
