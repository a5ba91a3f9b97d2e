/*
 * Stand-in for ncalendar's MultipleNumModel (com.necer), which no registry serves: what a multiple selection
 * that is full does with a new date; FULL_REMOVE_FIRST drops the oldest selected date.
 */
package com.necer.enumeration;

public enum MultipleNumModel {
    FULL_REMOVE_FIRST, FULL_CLEAR
}
