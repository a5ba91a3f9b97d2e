/*
 * Exercises CommonTabView on its own. A plain FragmentActivity takes the main layout so tabs have
 * R.id.fragment_layout to hold their fragments. Each tab is made with an icon, a title and a
 * fragment class. show() adds or shows its own fragment and hides the one shown before. A tab made
 * again for the same class reuses the fragment already in the manager. The second test checks a
 * tab's unread badge by itself.
 */
package com.cydetec.anchang.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.cydetec.anchang.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The main screen's bottom tabs: CommonTabView swaps one fragment per tab into R.id.fragment_layout. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MainTabTest {

    /**
     * Empty fragments are enough, since only being added, hidden or reused is checked. They are
     * public static so the fragment manager can create them by class.
     */
    public static class FirstTab extends Fragment {
    }

    public static class SecondTab extends Fragment {
    }

    @Test
    public void tabsShowTheirFragmentHideTheOtherAndKeepOneInstance() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The main layout supplies fragment_layout, the container that show() places fragments in.
        activity.setContentView(R.layout.activity_main2);
        CommonTabView first = new CommonTabView(activity).withModel(R.drawable.tab_customer_selector, "客户", FirstTab.class);
        CommonTabView second = new CommonTabView(activity).withModel(R.drawable.tab_visit_selector, "带看", SecondTab.class);

        first.show();
        // show() commits a transaction, and running pending transactions makes isAdded and
        // isHidden reflect it at once.
        activity.getSupportFragmentManager().executePendingTransactions();
        assertShown(first.mFragment);
        assertEquals(R.id.fragment_layout, first.mFragment.getId());

        second.show();
        activity.getSupportFragmentManager().executePendingTransactions();
        assertTrue(first.mFragment.isHidden());
        assertShown(second.mFragment);
        assertTrue(second.isCurFragment(SecondTab.class));
        assertFalse(second.isCurFragment(FirstTab.class));

        // a tab made again (as after a restart) finds the fragment already added instead of a new one
        CommonTabView again = new CommonTabView(activity).withModel(R.drawable.tab_customer_selector, "客户", FirstTab.class);
        // The new tab already holds the earlier fragment before show(), so withModel looks up the
        // one in the manager.
        assertSame(first.mFragment, again.mFragment);
        again.show();
        activity.getSupportFragmentManager().executePendingTransactions();
        assertShown(first.mFragment);
        assertTrue(second.mFragment.isHidden());
        // Two fragments in all shows that the third tab added nothing new.
        assertEquals(2, activity.getSupportFragmentManager().getFragments().size());
    }

    private static void assertShown(Fragment fragment) {
        assertTrue(fragment.isAdded());
        assertFalse(fragment.isHidden());
    }

    @Test
    public void unreadBadgeShowsACountAndHidesForZeroOrNone() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CommonTabView tab = new CommonTabView(activity).withModel(R.drawable.tab_message_selector, "消息", FirstTab.class);
        TextView badge = tab.findViewById(R.id.tv_message_conut);

        // A non-zero count makes the badge visible with that text.
        tab.setMsgCount("3");
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("3", badge.getText().toString());
        // Both "0" and null hide the badge with GONE, so it takes no space.
        tab.setMsgCount("0");
        assertEquals(View.GONE, badge.getVisibility());
        tab.setMsgCount(null);
        assertEquals(View.GONE, badge.getVisibility());
    }
}
