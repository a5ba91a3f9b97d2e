/*
 * Stand-in for Xiaomi MiPush's MiPushMessage (com.xiaomi.mipush.sdk), which no registry serves: one pushed
 * message. The push service is not rebuilt, so none arrives.
 */
package com.xiaomi.mipush.sdk;

public class MiPushMessage {
    private String title;
    private String description;
    private String content;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getContent() {
        return content;
    }
}
