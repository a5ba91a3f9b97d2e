package com.cydetec.sdk.audio_engine;

public final class R {

    public static final class string {
        public static final int app_name = 2131623976;

        private string() {
        }
    }

    private R() {
    }
}
