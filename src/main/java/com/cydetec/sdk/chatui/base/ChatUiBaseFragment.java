package com.cydetec.sdk.chatui.base;

import android.content.Context;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.view.View;

/** Base of the chat UI's fragments. */
public class ChatUiBaseFragment extends Fragment {
    protected final String TAG = getClass().getSimpleName();

    /** The context the chat UI's views and loaders use: the host activity's. */
    public Context getPluginContext() {
        return getContext();
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findView(View root, @IdRes int id) {
        return (T) root.findViewById(id);
    }
}
