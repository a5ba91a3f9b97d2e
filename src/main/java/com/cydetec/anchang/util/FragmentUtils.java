package com.cydetec.anchang.util;

import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

/**
 * Keeps one fragment of each class in a container: getFragment finds the one already added (tagged with its
 * class name) or makes a new one; show adds it if needed and hides the others.
 */
public class FragmentUtils {

    public static Fragment getFragment(FragmentManager manager, Class<? extends Fragment> clz) {
        // The tag is the class name, the same tag show gives when it adds the fragment.
        Fragment fragment = manager.findFragmentByTag(clz.getName());
        if (fragment != null) {
            return fragment;
        }
        try {
            // The class needs a public no-argument constructor; otherwise this becomes an
            // IllegalStateException.
            return clz.newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("cannot create " + clz.getName(), e);
        }
    }

    public static void show(FragmentManager manager, Fragment fragment, @IdRes int containerId) {
        FragmentTransaction transaction = manager.beginTransaction();
        for (Fragment other : manager.getFragments()) {
            // Only fragments in the same container are hidden; those in other containers are left
            // alone.
            if (other != fragment && other.getId() == containerId) {
                transaction.hide(other);
            }
        }
        // Added once under its class name; later calls only hide the others and show it.
        if (!fragment.isAdded()) {
            transaction.add(containerId, fragment, fragment.getClass().getName());
        }
        transaction.show(fragment);
        // Allowing state loss means no exception after onSaveInstanceState. The change may then be
        // lost when the activity is restored.
        transaction.commitAllowingStateLoss();
    }
}
