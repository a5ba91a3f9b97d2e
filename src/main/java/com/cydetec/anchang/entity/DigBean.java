package com.cydetec.anchang.entity;

/**
 * The tracking event that DigUtil sends.
 */
public class DigBean {
    /** The event's action part, sent as JSON. */
    public static class ActionBean {
        /**
         * The field keeps the server key anchang_click as its name, since no JSONField renames it.
         */
        private String anchang_click;

        public String getAnchang_click() {
            return anchang_click;
        }

        public void setAnchang_click(String anchang_click) {
            this.anchang_click = anchang_click;
        }
    }
}
