/*
 * Receives the tapped row index, or a cancel whenever the project popup closes.
 */
package com.cydetec.anchang.view.selectproject;

public interface ProjectSelectListener {
    void selectProject(int position);

    void cancel();
}
