/*
 * Base fragment that caches its host activity in mContextActivity from onAttach(Context) until
 * onDetach, then calls the onAttachCompat hook, which subclasses override instead of the
 * deprecated onAttach(Activity).
 */
package com.cydetec.common.ui.base;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment {
    protected String TAG = getClass().getSimpleName();

    protected Activity mContextActivity;

    @Deprecated
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContextActivity = getActivity();
        onAttachCompat(context);
    }

    @Override
    public void onDetach() {
        // Cleared before super.onDetach so the field is null whenever the fragment is detached.
        mContextActivity = null;
        super.onDetach();
    }

    /**
     * Called when the fragment attaches to the context.
     */
    public void onAttachCompat(Context context) {
    }
}
