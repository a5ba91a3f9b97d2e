/*
 * Shows one expandable row per year of performance results. Each row's header shows the year's
 * total, and an embedded ListView backed by ChildAdapter lists that year's months. Whether each
 * row is open is kept in isExpandArray, keyed by position. Tapping a header flips that entry and
 * calls notifyDataSetChanged, so getView redraws the arrow, label and child list from the array.
 * Tapping a month starts AchievementCloseActivity with that year, month and commission as extras,
 * and each getView call installs new listeners bound to its own position.
 */
package com.cydetec.anchang.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cydetec.anchang.R;
import com.cydetec.anchang.activity.achievement.AchievementCloseActivity;
import com.cydetec.anchang.activity.achievement.AchievementTab4;
import com.cydetec.anchang.util.ViewHolder;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

public class AchievementTab4Adapter extends BaseAdapter {
    private static final String STR_COLLAPSE = "收起";
    private static final String STR_EXPAND = "展开";
    private static final String TAG = "AchievementTab4Adapter";
    private static final String TXT_COMMISSION_TITLE = "%1$s年个人业绩%2$s";
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context context;
    /**
     * Holds the expanded flag for each row position; the constructor opens only row 0. A position
     * never stored reads as false, so such rows show collapsed.
     */
    private SparseBooleanArray isExpandArray;
    private List<AchievementTab4.DataBean.ResultsBean> results;

    /**
     * Lists the months of one year inside a group row's nested ListView; a null month list gives
     * zero rows.
     */
    static class ChildAdapter extends BaseAdapter {
        public static ChangeQuickRedirect changeQuickRedirect;
        private Context context;
        private List<AchievementTab4.DataBean.ResultsBean.MonthListBean> monthList;

        public ChildAdapter(Context context, List<AchievementTab4.DataBean.ResultsBean.MonthListBean> list) {
            this.context = context;
            this.monthList = list;
        }

        public int getCount() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5129, new Class[0], Integer.TYPE);
            // Nested ternary: it returns the patch result when a patch handles the call, otherwise
            // the month list size, or 0 when the list is null.
            return proxy.isSupported ? ((Integer) proxy.result).intValue() : this.monthList != null ? this.monthList.size() : 0;
        }

        public Object getItem(int i) {
            return null;
        }

        public long getItemId(int i) {
            return i;
        }

        public View getView(int position, View view, ViewGroup parent) {
            AnalyticsEventsBridge.onListAdapterGetView(this, parent, position);
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(position), view, parent}, this, changeQuickRedirect, false, 5130, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
            if (proxy.isSupported) {
                return (View) proxy.result;
            }
            if (view == null) {
                view = View.inflate(this.context, R.layout.item_achievement_tab4_child, null);
            }
            TextView tvMonth = (TextView) ViewHolder.get(view, R.id.tv_month);
            TextView tvCommission = (TextView) ViewHolder.get(view, R.id.tv_commission);
            TextView tvCount = (TextView) ViewHolder.get(view, R.id.tv_count);
            // Adds unit suffixes to the month and the count, so month 3 with count 5 reads "3月"
            // and "5条".
            tvMonth.setText(this.monthList.get(position).getMonth() + "月");
            tvCommission.setText(this.monthList.get(position).getCommission());
            tvCount.setText(this.monthList.get(position).getCount() + "条");
            return view;
        }
    }

    /**
     * The list must be non-null because its size is read here; with an empty list, row 0 is still
     * marked expanded but never shown. Positions added to the list later get no entry, so they
     * read as collapsed.
     */
    public AchievementTab4Adapter(Context context, List<AchievementTab4.DataBean.ResultsBean> list) {
        this.context = context;
        this.isExpandArray = new SparseBooleanArray();
        this.isExpandArray.put(0, true);
        for (int i = 1; i < list.size(); i++) {
            this.isExpandArray.put(i, false);
        }
        this.results = list;
    }

    public int getCount() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5125, new Class[0], Integer.TYPE);
        // Returns the patch result if there is one, otherwise the number of years, or 0 for a null
        // list.
        return proxy.isSupported ? ((Integer) proxy.result).intValue() : this.results != null ? this.results.size() : 0;
    }

    public Object getItem(int i) {
        return null;
    }

    public long getItemId(int i) {
        return 0;
    }

    public View getView(int position, View view, ViewGroup parent) {
        AnalyticsEventsBridge.onListAdapterGetView(this, parent, position);
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(position), view, parent}, this, changeQuickRedirect, false, 5126, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
        if (proxy.isSupported) {
            return (View) proxy.result;
        }
        if (view == null) {
            view = View.inflate(this.context, R.layout.item_achievement_tab4_group, null);
        }
        TextView tvCommission = (TextView) ViewHolder.get(view, R.id.tv_commission);
        ImageView ivExpand = (ImageView) ViewHolder.get(view, R.id.iv_expand_achieve_tab4);
        TextView tvExpand = (TextView) ViewHolder.get(view, R.id.tv_expand_achieve_tab4);
        View dividerGroup = ViewHolder.get(view, R.id.divider_group);
        View groupClickArea = ViewHolder.get(view, R.id.ll_group_click_to_expand);
        ListView listView = (ListView) ViewHolder.get(view, R.id.lv_child);
        // Fills the template with the year and then the commission, so year Y and commission C
        // give the header "Y年个人业绩C".
        tvCommission.setText(String.format(TXT_COMMISSION_TITLE, new Object[]{this.results.get(position).getYear(), this.results.get(position).getCommission()}));
        // Creates a new ChildAdapter on every bind, so a recycled row always shows the months for
        // its current position.
        listView.setAdapter(new ChildAdapter(this.context, this.results.get(position).getMonth_list()));
        // The listener captures position from this bind and is replaced on every bind, so a
        // recycled row never opens another row's months.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onItemClick(AdapterView<?> adapterView, View itemView, int childPosition, long id) {
                // When the analytics bridge returns 1 the click is dropped entirely; otherwise the
                // patch proxy gets the next chance to handle it.
                if (1 != AnalyticsEventsBridge.onItemClick(adapterView, itemView, childPosition, id)) {
                    PatchProxyResult proxy = PatchProxy.proxy(new Object[]{adapterView, itemView, new Integer(childPosition), new Long(id)}, this, changeQuickRedirect, false, 5127, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE);
                    if (!proxy.isSupported) {
                        Intent intent = new Intent(AchievementTab4Adapter.this.context, AchievementCloseActivity.class);
                        // Reads results again at click time, so the extras come from whatever the
                        // list holds at that position when the tap happens.
                        intent.putExtra("year", AchievementTab4Adapter.this.results.get(position).getYear());
                        intent.putExtra("month", AchievementTab4Adapter.this.results.get(position).getMonth_list().get(childPosition).getMonth());
                        intent.putExtra("commission", AchievementTab4Adapter.this.results.get(position).getMonth_list().get(childPosition).getCommission());
                        AchievementTab4Adapter.this.context.startActivity(intent);
                    }
                }
            }
        });
        // Both branches set the arrow, the label and both visibilities, so a recycled row never
        // keeps another row's state.
        if (this.isExpandArray.get(position)) {
            ivExpand.setImageResource(R.drawable.ic_arrow_top);
            tvExpand.setText("收起");
            listView.setVisibility(View.VISIBLE);
            dividerGroup.setVisibility(View.VISIBLE);
        } else {
            ivExpand.setImageResource(R.drawable.ic_arrow_down);
            tvExpand.setText("展开");
            listView.setVisibility(View.GONE);
            dividerGroup.setVisibility(View.GONE);
        }
        // Rebinding on every getView keeps the captured position matched to the row this view now
        // shows.
        groupClickArea.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onClick(View clickedView) {
                if (1 != AnalyticsEventsBridge.onViewClick(clickedView, this)) {
                    PatchProxyResult proxy = PatchProxy.proxy(new Object[]{clickedView}, this, changeQuickRedirect, false, 5128, new Class[]{View.class}, Void.TYPE);
                    if (!proxy.isSupported) {
                        // Only flips the flag here; notifyDataSetChanged then makes the ListView
                        // call getView again, and that call updates the arrow, label and
                        // visibility.
                        if (AchievementTab4Adapter.this.isExpandArray.get(position)) {
                            AchievementTab4Adapter.this.isExpandArray.put(position, false);
                        } else {
                            AchievementTab4Adapter.this.isExpandArray.put(position, true);
                        }
                        AchievementTab4Adapter.this.notifyDataSetChanged();
                    }
                }
            }
        });
        return view;
    }
}
