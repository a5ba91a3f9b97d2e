/*
 * Stand-in for ncalendar's SelectedModel (com.necer), which no registry serves: how taps select dates, one at a
 * time (tapping the selected date again clears it) or several.
 */
package com.necer.enumeration;

public enum SelectedModel {
    SINGLE_UNSELECTED, MULTIPLE
}
