/*
 * Event for a clicked notification; each constructor fills one of its two bean fields and leaves
 * the other null.
 */
package com.cydetec.sdk.push.event;

import com.cydetec.sdk.push.bean.NewPushBean;
import com.cydetec.sdk.push.bean.PushBean;

public class NotificationClickedEvent {

    public PushBean pushBean;

    public NewPushBean newPushBean;

    public NotificationClickedEvent(NewPushBean newPushBean) {
        this.newPushBean = newPushBean;
    }

    public NotificationClickedEvent(PushBean pushBean) {
        this.pushBean = pushBean;
    }
}
