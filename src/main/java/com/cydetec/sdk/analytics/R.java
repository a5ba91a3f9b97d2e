package com.cydetec.sdk.analytics;

public final class R {
    private R() {
    }

    public static final class string {
        private string() {
        }

        public static final int app_name = 2131623976;
    }

    public static final class id {
        private id() {
        }

        public static final int analytics_event_extra;
        public static final int analytics_view_associated_id;

        static {
            analytics_event_extra = 2131296330;
            analytics_view_associated_id = 2131296331;
        }
    }
}
