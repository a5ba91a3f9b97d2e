package com.cydetec.sdk.chatui.contacts.group;

import com.cydetec.sdk.IM;
import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.net.response.ContactGroupListResult;

import rx.Subscription;

/**
 * The user's own contact groups as stored on this device.
 */
public class ContactGroupManager {
    public static Subscription getLocalContactGroup(CallBackListener<ContactGroupListResult> listener) {
        // The subscription is returned so the caller can unsubscribe when its screen goes away.
        return IM.getInstance().fetchLocalContactGroupMembersList(listener);
    }
}
