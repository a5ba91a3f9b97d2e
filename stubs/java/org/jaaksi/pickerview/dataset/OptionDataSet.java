/*
 * Stand-in for the jaaksi PickerView library's OptionDataSet (org.jaaksi.pickerview), which no registry serves.
 * Written from the callers: one choice of an OptionPicker column, with its label, its value and the choices of
 * the next column under it (null for none).
 */
package org.jaaksi.pickerview.dataset;

import java.util.List;

public interface OptionDataSet {
    CharSequence getCharSequence();

    String getValue();

    List<? extends OptionDataSet> getSubs();
}
