package com.cydetec.sdk.chatui.dependency;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.cydetec.sdk.im.bean.ConvBean;

/** The app's title bar for the chat screen; null (or a bar without a view) keeps the chat UI's own. */
public interface IChatTitleBarDependency {

    /**
     * Null, or a bar whose view is null, keeps the chat UI's own title bar.
     */
    ITitleBarDependency getChatActivityTitleBar(Activity activityContext, ViewGroup parent, boolean attachToRoot, IChatActivityInfo info);

    /** A title bar: its view, told when the conversation is known. */
    interface ITitleBarDependency {
        View getTitleBar();

        /**
         * Called when the screen's conversation is known; the bar can then read it through
         * IChatActivityInfo.getConvBean().
         */
        void notifyConversationInfoSet();

        /**
         * The bar's back button is expected to call this listener.
         */
        void setOnBackClickedListener(View.OnClickListener onBackClickedListener);
    }

    /** What the chat screen tells its title bar. */
    interface IChatActivityInfo {
        ConvBean getConvBean();

        void onConvDetailBtnClicked(View view);
    }
}
