/*
 * Binds a list of project summary rows to an Android list, one row per project. Each row shows the
 * project name, a type image and five figures (registrations, visits, repeat visits, orders and
 * signings), each with its change value. Callers pass the list at construction and swap it through
 * setNewList, which requests a redraw. getView reuses rows through a holder on the view tag,
 * writes each total directly and passes the change value and its views to the inherited initView.
 */
package com.cydetec.anchang.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydetec.anchang.R;
import com.cydetec.anchang.entity.ProjectDataListEntity;
import com.cydetec.anchang.util.ViewHolder;
import com.cydetec.anchang.view.HouseTypeImageView;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

public class ProjectDataListAdapter extends MyBaseAdapter {
    /**
     * Static hook read by every PatchProxy.proxy call here. When it takes over a method, that
     * method returns the supplied result and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private Context context;
    private List<ProjectDataListEntity.DataBean.ResultsBean> mList;
    /**
     * Scratch reference overwritten with each bound row's bean, so it only holds the row bound
     * most recently.
     */
    private ProjectDataListEntity.DataBean.ResultsBean resultsBean;


    public ProjectDataListAdapter(Context context, List<ProjectDataListEntity.DataBean.ResultsBean> mList) {
        this.context = context;
        this.mList = mList;
    }

    /**
     * Swaps the list reference and requests a redraw, unless the hook takes the call. A null list
     * makes the next getCount throw.
     */
    public void setNewList(List<ProjectDataListEntity.DataBean.ResultsBean> mList) {
        if (PatchProxy.proxy(new Object[]{mList}, this, changeQuickRedirect, false, 5201, new Class[]{List.class},
                void.class).isSupported) {
            return;
        }
        this.mList = mList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5202, new Class[0],
                int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        return this.mList.size();
    }

    @Override
    public ProjectDataListEntity.DataBean.ResultsBean getItem(int i) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 5203,
                new Class[]{int.class}, ProjectDataListEntity.DataBean.ResultsBean.class);
        if (result.isSupported) {
            return (ProjectDataListEntity.DataBean.ResultsBean) result.result;
        }
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position serves as the id, so ids do not follow an item when the list is replaced.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Runs before the redirect check, so analytics sees every bound row.
        AnalyticsEventsBridge.onListAdapterGetView(this, viewGroup, i);
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(i), view, viewGroup}, this, changeQuickRedirect,
                false, 5204, new Class[]{int.class, View.class, ViewGroup.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        MyViewHolder holder;
        // On first use of a row, the layout is inflated, each child view is fetched once through
        // the ViewHolder.get helper, and the holder is kept on the tag. Reused rows read the
        // holder back and skip the lookups.
        if (view == null) {
            view = View.inflate(context, R.layout.item_project_data, null);
            holder = new MyViewHolder();
            holder.tv_project_name = ViewHolder.get(view, R.id.tv_project_name);
            holder.iv_label = ViewHolder.get(view, R.id.iv_project_type);
            holder.text_register_inc = ViewHolder.get(view, R.id.text_register_inc);
            holder.iv_register_label = ViewHolder.get(view, R.id.iv_register_label);
            holder.text_register_count = ViewHolder.get(view, R.id.text_register_count);
            holder.text_visit_inc = ViewHolder.get(view, R.id.text_visit_inc);
            holder.iv_visit_label = ViewHolder.get(view, R.id.iv_visit_label);
            holder.text_visit_count = ViewHolder.get(view, R.id.text_visit_count);
            holder.lay_duplicate_visit = ViewHolder.get(view, R.id.lay_duplicate_visit);
            holder.text_duplicate_visit_inc = ViewHolder.get(view, R.id.text_duplicate_visit_inc);
            holder.iv_duplicate_visit_label = ViewHolder.get(view, R.id.iv_duplicate_visit_label);
            holder.text_duplicate_visit_count = ViewHolder.get(view, R.id.text_duplicate_visit_count);
            holder.text_order_inc = ViewHolder.get(view, R.id.text_order_inc);
            holder.iv_order_label = ViewHolder.get(view, R.id.iv_order_label);
            holder.text_order_count = ViewHolder.get(view, R.id.text_order_count);
            holder.text_sign_inc = ViewHolder.get(view, R.id.text_sign_inc);
            holder.iv_sign_label = ViewHolder.get(view, R.id.iv_sign_label);
            holder.text_sign_count = ViewHolder.get(view, R.id.text_sign_count);
            view.setTag(holder);
        } else {
            holder = (MyViewHolder) view.getTag();
        }

        // The index must lie between 0 and getCount() minus one.
        resultsBean = mList.get(i);

        // A null entry skips all binding, so a recycled row keeps the texts and images it showed
        // last.
        if (resultsBean != null) {
            holder.tv_project_name.setText(resultsBean.getProject_name());
            // The type image is only updated when a property code is present, using its toString
            // form. Otherwise the reused view keeps its previous image.
            if (resultsBean.getProperty_code() != null)
                holder.iv_label.setHouseType(resultsBean.getProperty_code().toString());
            // Totals are written straight into their text views, so initView gets null for the
            // total and its view and handles only the change value, change text and label image.
            holder.text_register_count.setText(resultsBean.getRegister_count());
            initView(resultsBean.getRegister_count_inc(), null, holder.text_register_inc
                    , null, holder.iv_register_label, null, context);

            holder.text_visit_count.setText(resultsBean.getVisit_count());
            initView(resultsBean.getVisit_count_inc(), null
                    , holder.text_visit_inc, null, holder.iv_visit_label, null, context);

            // Repeat visits is the only figure that hands its container layout to initView; the
            // other four pass null.
            holder.text_duplicate_visit_count.setText(resultsBean.getDupl_visit_count());
            initView(resultsBean.getDupl_visit_count_inc(), null
                    , holder.text_duplicate_visit_inc, null, holder.iv_duplicate_visit_label, holder.lay_duplicate_visit, context);

            holder.text_order_count.setText(resultsBean.getOrder_count());
            initView(resultsBean.getOrder_count_inc(), null
                    , holder.text_order_inc, null, holder.iv_order_label, null, context);

            holder.text_sign_count.setText(resultsBean.getSign_count());
            initView(resultsBean.getSign_count_inc(), null
                    , holder.text_sign_inc, null, holder.iv_sign_label, null, context);
        }

        return view;
    }

    /**
     * Caches the project name text, the type image, and for each of the five figures its change
     * text, change label image and total text, plus the repeat-visit container.
     */
    class MyViewHolder {

        TextView tv_project_name;

        HouseTypeImageView iv_label;

        TextView text_register_inc;
        HouseTypeImageView iv_register_label;
        TextView text_register_count;

        TextView text_visit_inc;
        HouseTypeImageView iv_visit_label;
        TextView text_visit_count;

        TextView text_duplicate_visit_inc;
        HouseTypeImageView iv_duplicate_visit_label;
        TextView text_duplicate_visit_count;

        TextView text_order_inc;
        HouseTypeImageView iv_order_label;
        TextView text_order_count;

        TextView text_sign_inc;
        HouseTypeImageView iv_sign_label;
        TextView text_sign_count;

        RelativeLayout lay_duplicate_visit;

    }

}
