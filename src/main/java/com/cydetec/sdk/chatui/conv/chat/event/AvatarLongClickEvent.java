/*
 * Event carrying the ShortUserInfo of a user whose avatar was long-pressed. The field is public
 * and can be reassigned.
 */
package com.cydetec.sdk.chatui.conv.chat.event;

import com.cydetec.sdk.im.net.response.ShortUserInfo;

public class AvatarLongClickEvent {

    public ShortUserInfo userInfo;

    public AvatarLongClickEvent(ShortUserInfo userInfo) {
        this.userInfo = userInfo;
    }

    @Override
    public String toString() {
        return "AvatarLongClickEvent{" +
                "userInfo=" + userInfo +
                '}';
    }
}
