package com.cydetec.common.dig.refer.evtid;

/** Event ids of page-view events. */
public interface PvEvt {
    /**
     * Ids for page views raised from onCreate and from onNewIntent.
     */
    String PV_ON_CREATE = "pv_on_create";
    String PV_ON_NEW_INTENT = "pv_on_new_intent";
}
