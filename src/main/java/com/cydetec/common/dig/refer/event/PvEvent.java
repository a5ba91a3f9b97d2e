package com.cydetec.common.dig.refer.event;

/** A page view of the page pid. */
public class PvEvent extends Event {
    public PvEvent(String pid, String evt) {
        super(pid, evt);
    }

    @Override
    public String getEventType() {
        // The same type string for every page view, whatever the event id.
        return "pv";
    }
}
