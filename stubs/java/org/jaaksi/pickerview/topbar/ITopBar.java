/*
 * Stand-in for the jaaksi PickerView library's ITopBar (org.jaaksi.pickerview), which no registry serves: the
 * bar above a picker's columns, with its cancel and confirm buttons and its title.
 */
package org.jaaksi.pickerview.topbar;

import android.view.View;
import android.widget.TextView;

public interface ITopBar {
    View getTopBarView();

    TextView getBtnCancel();

    TextView getBtnConfirm();

    TextView getTitleView();
}
