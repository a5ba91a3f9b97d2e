/*
 * ListScreen is a BasePageListActivity with a title, an adapter bound to PagingTest.Holder, and an
 * onFetchList that records the offset and fills a whole page inside the call. ListPage is a
 * BasePageListFragment that casts getActivity() to ListScreen for its adapter and fetch, so it
 * works only when added to a ListScreen. The fragment test expects 20 items after refresh and no
 * spinner left after a second refresh. The activity test checks the title, offset 0 on the first
 * fetch, 20 items, and a next page number of 2.
 */
package com.torneza.newlink.support.component.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;

import com.cyrivia.support.recycleview.AbsRecycleViewHolder;
import com.cyrivia.support.recycleview.AbsRecyclerViewAdapter;
import com.cyrivia.support.recycleview.PagingTest;
import com.cyrivia.support.recycleview.handle.PagerHandler;
import com.torneza.newlink.support.component.TitleBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** A list screen of the library: title bar, the list injected under it, and its first page fetched on refresh. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PageListScreenTest {

    public static class ListScreen extends BasePageListActivity<String> {
        /**
         * The offset of each fetch, in call order. The first one must be 0.
         */
        final List<Integer> offsets = new ArrayList<>();

        @Override
        public void init(ViewGroup content, TitleBar titleBar) {
            super.init(content, titleBar);
            titleBar.setTitle("项目");
        }

        @Override
        public AbsRecyclerViewAdapter<String> newAdapter() {
            return new AbsRecyclerViewAdapter<String>(this) {
                @Override
                public void onBindVHLayoutId(List<Class<? extends AbsRecycleViewHolder<String>>> viewHolders) {
                    viewHolders.add(PagingTest.Holder.class);
                }
            };
        }

        @Override
        public void onFetchList(PagerHandler<String> pagerHandler) {
            offsets.add(pagerHandler.pageOffset());
            List<String> page = new ArrayList<>();
            // The list holds 20 items after a single page, so pageLimit is 20 here.
            for (int i = 0; i < pagerHandler.pageLimit(); i++) {
                page.add("p" + i);
            }
            // The page is handed over inside the fetch call, with no asynchronous step.
            pagerHandler.addList(page, true);
        }
    }

    /** The same list as a fragment page; the screen's fetch hands the page over at once. */
    public static class ListPage extends BasePageListFragment<String> {
        @Override
        public AbsRecyclerViewAdapter<String> newAdapter() {
            // Throws ClassCastException if the fragment is added to any activity other than a
            // ListScreen.
            return ((ListScreen) getActivity()).newAdapter();
        }

        @Override
        public void onFetchList(PagerHandler<String> pagerHandler) {
            ((ListScreen) getActivity()).onFetchList(pagerHandler);
        }
    }

    @Test
    public void pageHandedOverAtOnceIsShownOnEntryAndAfterPullToRefresh() {
        ListScreen screen = Robolectric.buildActivity(ListScreen.class).setup().get();
        ListPage page = new ListPage();
        // commitNow attaches the fragment synchronously, so its views exist before refreshData
        // runs.
        screen.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();

        page.refreshData();
        // No looper idle is needed because the fetch hands its page over during refreshData.
        assertEquals(20, page.mAdapter.getList().size());
        assertEquals(View.VISIBLE, page.mPullRefreshRecyclerWidget.getVisibility());
        page.refreshData();
        // After a refresh whose page arrives immediately, the pull-to-refresh spinner must not be
        // left running.
        assertFalse(((SwipeRefreshLayout) page.mPullRefreshRecyclerWidget.findViewById(com.cyrivia.support.pikachu.kewidget.R.id.lib_swipe)).isRefreshing());
    }

    @Test
    public void refreshFetchesTheFirstPageIntoTheList() {
        ListScreen screen = Robolectric.buildActivity(ListScreen.class).setup().get();
        assertEquals("项目", ((TitleBar) screen.findViewById(com.torneza.newlink.libcore.R.id.lib_title_bar)).getTitle().toString());

        screen.refreshData();
        // Runs whatever refreshData posted to the main thread before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, (int) screen.offsets.get(0));
        assertEquals(20, screen.mAdapter.getList().size());
        // After one page of 20 items, the handler's offset converts to page number 2.
        assertEquals(2, screen.offset2PageNum(screen.getPagerHandler().pageOffset()));
        assertTrue(screen.mPullRefreshRecyclerWidget.getVisibility() == View.VISIBLE);
    }
}
