/*
 * Pages a PullRefreshRecyclerWidget through its PagerHandler view. The steps follow the order the
 * widget needs: call readyToRefresh or readyToLoadMore, then deliver with addList or addListError.
 * A minimal Adapter registers a single Holder class for its rows, and footerText builds a holder
 * for the last position to read the footer's current text. The single test checks the row count,
 * the page offset and the footer text after each step. It also lays the widget out so that real
 * rows are built from Holder.
 */
package com.cyrivia.support.recycleview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cyrivia.support.recycleview.handle.PagerHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Paging through PullRefreshRecyclerWidget as the PagerHandler that list screens fill. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PagingTest {

    public static class Holder extends AbsRecycleViewHolder<String> {
        public Holder(View itemView) {
            super(itemView);
        }

        @Override
        public int requestLayoutId() {
            // Any layout the holder can inflate will do, since bindView leaves the view as it was
            // inflated.
            return com.cyrivia.support.pikachu.common.R.layout.pkc_common_retry_layout;
        }

        @Override
        public void bindView(String item, int position, Context context) {
        }
    }

    static class Adapter extends AbsRecyclerViewAdapter<String> {
        Adapter(Context context) {
            super(context);
        }

        @Override
        public void onBindVHLayoutId(List<Class<? extends AbsRecycleViewHolder<String>>> viewHolders) {
            // Holder is the only row type this adapter offers.
            viewHolders.add(Holder.class);
        }
    }

    private static List<String> items(int from, int count) {
        List<String> list = new ArrayList<>();
        // For example, items(20, 5) gives item20 to item24, so each page's rows can be told apart
        // by name.
        for (int i = from; i < from + count; i++) {
            list.add("item" + i);
        }
        return list;
    }

    private static String footerText(PullRefreshRecyclerWidget<String> widget) {
        Adapter adapter = (Adapter) widget.getAdapter();
        // A fresh holder is built for the view type of the last position, which is the footer, and
        // its text is read. This expects the footer's view to be a TextView.
        return ((TextView) adapter.onCreateViewHolder(widget.getRecyclerView(), adapter.getItemViewType(adapter.getItemCount() - 1)).itemView).getText().toString();
    }

    @Test
    public void pagesAddUpAndTheFooterFollowsTheLoadState() {
        PullRefreshRecyclerWidget<String> widget = new PullRefreshRecyclerWidget<>(RuntimeEnvironment.getApplication());
        Adapter adapter = new Adapter(widget.getContext());
        widget.setAdapter(adapter);
        widget.setLoadMoreEnable(true);
        PagerHandler<String> pager = widget;

        // This must come before addList, and it marks the next delivery as the first page.
        widget.readyToRefresh();
        assertTrue(pager.isRefreshFirstPage());
        // true says more pages exist, so this gives 20 rows, an offset of 20 and the load-more
        // footer text.
        pager.addList(items(0, 20), true);
        assertEquals(20, adapter.getList().size());
        assertEquals(20, pager.pageOffset());
        assertFalse(pager.isRefreshFirstPage());
        assertEquals("上拉加载更多", footerText(widget));
        // Rows are built from the registered holder class, through its (View) constructor.
        widget.setLayoutManager(new LinearLayoutManagerEx(widget.getContext()));
        widget.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        widget.layout(0, 0, 480, 800);
        RecyclerView list = widget.getRecyclerView();
        assertTrue(list.getChildCount() > 0);
        assertTrue(list.getChildViewHolder(list.getChildAt(0)) instanceof Holder);
        assertEquals(adapter, ((Holder) list.getChildViewHolder(list.getChildAt(0))).getAdapter());

        // A second delivery with nothing pending is ignored.
        pager.addList(items(100, 3), true);
        assertEquals(20, adapter.getList().size());

        widget.readyToLoadMore();
        // A failed load keeps the 20 rows and switches the footer to its retry text.
        pager.addListError();
        assertEquals(20, adapter.getList().size());
        assertEquals("加载失败，点击重试", footerText(widget));

        widget.readyToLoadMore();
        // false says this is the last page, so 20 + 5 = 25 rows, with item23 and item24 at indexes
        // 23 and 24, and the footer shows its end text.
        pager.addList(items(20, 5), false);
        assertEquals(Arrays.asList("item23", "item24"), adapter.getList().subList(23, 25));
        assertEquals(25, pager.pageOffset());
        assertEquals("没有更多了", footerText(widget));

        widget.readyToRefresh();
        // A refresh replaces the rows instead of appending them, so the list and the offset both
        // drop to 2.
        pager.addList(items(0, 2), true);
        assertEquals(2, adapter.getList().size());
        assertEquals(2, pager.pageOffset());
    }
}
