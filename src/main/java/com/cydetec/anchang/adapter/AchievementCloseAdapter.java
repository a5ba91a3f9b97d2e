/*
 * Feeds a ListView with one row per closed-deal performance record. The list is held by reference:
 * updateList replaces it, addList appends to it, and both then call notifyDataSetChanged so the
 * view asks again for getCount and getView. getView reuses a recycled row or inflates a new one,
 * then fills its TextViews from the record at that position and joins the record's residents into
 * a multi-line agent summary. updateList, addList, getCount and getView first ask the Robust
 * PatchProxy whether a patch handles the call, and if one does they return its result instead.
 */
package com.cydetec.anchang.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cydetec.anchang.R;
import com.cydetec.anchang.activity.achievement.AchievementCloseBean;
import com.cydetec.anchang.util.ViewHolder;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

public class AchievementCloseAdapter extends BaseAdapter {
    private static final String STR_PERSON_COMMISSION = "个人业绩: ";
    /**
     * PatchProxy reads this handle to decide whether a patch replaces a method body; each proxied
     * method passes it along with its own numeric method id.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context context;
    /**
     * Shared with the caller by reference, and addList appends into this same object, so it must
     * be mutable and non-null before addList, getCount or getView runs.
     */
    private List<AchievementCloseBean.DataBean.ResultsBean.PerformanceListBean> list;

    public AchievementCloseAdapter(Context context, List<AchievementCloseBean.DataBean.ResultsBean.PerformanceListBean> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Swaps the reference without copying, so any later change the caller makes to that list
     * appears after the next notifyDataSetChanged.
     */
    public void updateList(List<AchievementCloseBean.DataBean.ResultsBean.PerformanceListBean> list) {
        if (PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 5121, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        this.list = list;
        notifyDataSetChanged();
    }

    public void addList(List<AchievementCloseBean.DataBean.ResultsBean.PerformanceListBean> list) {
        if (PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 5122, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        // Appends in place; this throws if the current list is null or does not support addAll,
        // such as an immutable list.
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    public int getCount() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5123, new Class[0], Integer.TYPE);
        // Without a patch the row count is the list size, and a null list throws here.
        return proxy.isSupported ? ((Integer) proxy.result).intValue() : this.list.size();
    }

    public Object getItem(int i) {
        return null;
    }

    public long getItemId(int i) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // Reports the row bind to the analytics bridge before the patch check, so it runs even
        // when a patch takes over the rest.
        AnalyticsEventsBridge.onListAdapterGetView(this, parent, position);
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 5124, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
        if (proxy.isSupported) {
            return (View) proxy.result;
        }
        // Inflates only when the ListView offers no recycled row; a reused row has every field
        // below overwritten, so no stale text remains.
        if (convertView == null) {
            convertView = View.inflate(this.context, R.layout.item_lv_achievement_close, null);
        }
        TextView tvPersonCommission = (TextView) ViewHolder.get(convertView, R.id.tv_person_commission);
        TextView tvCommission = (TextView) ViewHolder.get(convertView, R.id.tv_commission);
        TextView tvAgentList = (TextView) ViewHolder.get(convertView, R.id.tv_agent_list);
        TextView tvCustomer = (TextView) ViewHolder.get(convertView, R.id.tv_customer);
        TextView tvProject = (TextView) ViewHolder.get(convertView, R.id.tv_project);
        TextView tvSoldHouse = (TextView) ViewHolder.get(convertView, R.id.tv_sold_house);
        TextView tvOrderTime = (TextView) ViewHolder.get(convertView, R.id.tv_order_time);
        AchievementCloseBean.DataBean.ResultsBean.PerformanceListBean performanceListBean = this.list.get(position);
        tvPersonCommission.setText("个人业绩: " + performanceListBean.getPerson_commission());
        tvCommission.setText(performanceListBean.getCommission());
        List<AchievementCloseBean.DataBean.ResultsBean.PerformanceListBean.ResidentsBean> residents = performanceListBean.getResidents();
        StringBuilder agentBuilder = new StringBuilder("");
        // Builds one line per resident, so two residents give "pos: name ratio amount\npos: name
        // ratio amount". The newline is skipped after the last resident to avoid a trailing blank
        // line. An empty residents list leaves the text empty, and a null list throws.
        for (int index = 0; index < residents.size(); index++) {
            AchievementCloseBean.DataBean.ResultsBean.PerformanceListBean.ResidentsBean residentsBean = residents.get(index);
            agentBuilder.append(residentsBean.getPosition());
            agentBuilder.append(": ");
            agentBuilder.append(residentsBean.getAgent_name());
            agentBuilder.append(" ");
            agentBuilder.append(residentsBean.getPerformance_ratio());
            agentBuilder.append(" ");
            agentBuilder.append(residentsBean.getPerformance_amount());
            if (index != residents.size() - 1) {
                agentBuilder.append("\n");
            }
        }
        tvAgentList.setText(agentBuilder.toString());
        // A getter that returns null shows up as the text "null", because the values are joined by
        // string concatenation.
        tvCustomer.setText(performanceListBean.getCustomer_name() + " " + performanceListBean.getCustomer_phone());
        tvProject.setText(performanceListBean.getProject_name() + " " + performanceListBean.getProject_property_type() + " " + performanceListBean.getSold_price());
        tvSoldHouse.setText(performanceListBean.getSold_house());
        tvOrderTime.setText(performanceListBean.getOrder_time());
        return convertView;
    }
}
