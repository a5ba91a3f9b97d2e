package com.cydetec.sdk.chatui.conv;

import com.cydetec.anchang.activity.message.RecentContactsFragment2;

/** The chat UI's recent-conversations list: the app's RecentContactsFragment2 under the SDK's name. */
public class RecentContactsFragment extends RecentContactsFragment2 {
}
