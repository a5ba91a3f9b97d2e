package com.cydetec.sdk.rtc.net.response;

/**
 * The answer to a mix report: errno 0 and the id the call's recording is kept under.
 */
public class ReportMixResponse {
    public int errno;
    public String error;
    public Data data;

    public static class Data {
        /**
         * Field names here match the JSON keys, since Gson maps the body by field name.
         */
        public int record_id;
    }
}
