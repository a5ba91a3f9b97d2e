package com.cydetec.sdk.chatui.base;

import android.content.Context;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;

/** Base of the chat UI's fragments. */
public class ChatUiBaseFragment extends Fragment {
    protected final String TAG = getClass().getSimpleName();

    /** The context the chat UI's views and loaders use: the host activity's. */
    public Context getPluginContext() {
        // Null while the fragment is not attached.
        return getContext();
    }

    public LayoutInflater getPluginLayoutInflater() {
        return LayoutInflater.from(getPluginContext());
    }

    /** Shows the fragment in the container of this fragment's view. */
    protected void replaceFragment(Fragment fragment, @IdRes int containerId) {
        // Also runs after the state is saved, but the change may then be lost on restore.
        getChildFragmentManager().beginTransaction().replace(containerId, fragment).commitAllowingStateLoss();
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findView(View root, @IdRes int id) {
        return (T) root.findViewById(id);
    }
}
