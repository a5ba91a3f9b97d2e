package com.cydetec.sdk.chatui.conv.convlist;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

/**
 * Pager over a fixed list of fragments held by reference. Changes to the caller's list change what
 * the pager sees.
 */
public class CategoricalConversationListTabAdapter extends FragmentPagerAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final List<Fragment> frags;

    public CategoricalConversationListTabAdapter(FragmentManager fm, List<Fragment> frags) {
        super(fm);
        this.frags = frags;
    }

    @Override
    public Fragment getItem(int position) {
        if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, 11899, new Class[]{int.class}, Fragment.class)) {
            return (Fragment) PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, 11899, new Class[]{int.class}, Fragment.class);
        }
        // Returns the same instance each time. A position outside the list throws
        // IndexOutOfBoundsException.
        return frags.get(position);
    }

    @Override
    public int getCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11900, new Class[0], Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11900, new Class[0], Integer.TYPE);
        }
        return frags.size();
    }
}
