/*
 * Stand-in for vivo push's UPSNotificationMessage (com.vivo.push), which no registry serves: one pushed
 * notification. The push service is not rebuilt, so none arrives.
 */
package com.vivo.push.model;

import java.util.Map;

public class UPSNotificationMessage {
    private Map<String, String> params;
    private String title;
    private String content;

    public Map<String, String> getParams() {
        return params;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
