package com.cydetec.sdk.chatui.dependency;

import android.content.Context;
import android.view.View;

import com.cydetec.sdk.chatui.conv.convlist.ConvListFoldedAccountBean;

/** The app's handling of the official accounts shown in the conversation list. */
public interface IOfficialAccountDependency {

    /** A folded group of official accounts was tapped; clickedView may be null. */
    void onFoldedAccountItemClicked(Context activityContext, ConvListFoldedAccountBean foldedAccountBean, View clickedView);
}
