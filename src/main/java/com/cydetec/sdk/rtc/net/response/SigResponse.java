package com.cydetec.sdk.rtc.net.response;

/**
 * The answer to a signature request: errno 0 and the engine's identifier and user signature.
 */
public class SigResponse {
    public int errno;
    public String error;
    public Data data;

    public static class Data {
        public String identifier;
        /**
         * user_sig keeps the JSON key's spelling, because Gson matches fields by name.
         */
        public String user_sig;
    }
}
