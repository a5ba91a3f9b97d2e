/*
 * Starts activities for a result through a headless fragment attached to the given
 * FragmentActivity, so the results go to a Callback instead of the activity's own
 * onActivityResult. The constructor finds or adds that fragment under a fixed tag and gives it the
 * callback. request then launches intents from the fragment, and the fragment's onActivityResult
 * forwards each result to the callback. Because each activity shares one fragment, a later
 * ActivityRequest on the same activity replaces the earlier callback.
 */
package com.torneza.newlink.libbase.delegate;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class ActivityRequest {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "ActivityRequest";
    private DelegateFragment delegateFragment;

    public ActivityRequest(FragmentActivity activity, Callback callback) {
        delegateFragment = getDelegateFragment(activity);
        delegateFragment.setCallback(callback);
    }

    /**
     * Reuses a fragment already found by tag or else creates and adds one, so each activity has at
     * most one. When PatchProxy reports a supported patch, the patched result is returned instead.
     */
    private DelegateFragment getDelegateFragment(FragmentActivity activity) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 357, new Class[]{FragmentActivity.class}, DelegateFragment.class);
        if (proxyResult.isSupported) {
            return (DelegateFragment) proxyResult.result;
        }
        boolean created = false;
        DelegateFragment delegateFragment = findRxTakePhotoFragment(activity);

        if (delegateFragment == null) {
            created = true;
            delegateFragment = new DelegateFragment();
        }

        if (created) {
            FragmentManager fragmentManager = activity.getSupportFragmentManager();
            // commitAllowingStateLoss lets the add go through even after the activity has saved
            // its state.
            fragmentManager.beginTransaction()
                    .add(delegateFragment, TAG)
                    .commitAllowingStateLoss();
            // Running the add at once means a second lookup by tag finds this fragment before the
            // main loop runs, rather than adding a duplicate.
            fragmentManager.executePendingTransactions();
        }
        return delegateFragment;
    }

    private DelegateFragment findRxTakePhotoFragment(FragmentActivity activity) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 358, new Class[]{FragmentActivity.class}, DelegateFragment.class);
        if (proxyResult.isSupported) {
            return (DelegateFragment) proxyResult.result;
        }
        return (DelegateFragment) activity.getSupportFragmentManager().findFragmentByTag(TAG);

    }

    /**
     * requestId comes back as requestCode in the callback, and the support fragment accepts only
     * values that use the lower 16 bits.
     */
    public void request(Intent intent, int requestId) {
        if (PatchProxy.proxy(new Object[]{intent, new Integer(requestId)}, this, changeQuickRedirect, false, 359, new Class[]{Intent.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        delegateFragment.startActivityForResult(intent, requestId);
    }
}
