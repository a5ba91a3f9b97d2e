/*
 * Binds per-project statistics rows to an Android list. Each row shows a date header built from
 * the stored range and a comparison range, four headline counts with direct and linkage
 * breakdowns, and a set of rates and commission figures. Callers build the adapter with a list and
 * start and end dates, then replace the list, dates and display type together through setNewList,
 * which requests a redraw. getView reuses rows through a holder kept on each view's tag. It hands
 * each figure's change value, and the views to update, to the inherited initView. The type,
 * date_from and date_to fields are shared by every row.
 */
package com.cydetec.anchang.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydetec.anchang.R;
import com.cydetec.anchang.entity.BeanProjectDataDetailPage;
import com.cydetec.anchang.view.HouseTypeImageView;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

public class ProjectDataDetailStatisticsAdapter extends MyBaseAdapter {
    /**
     * Static hook read by every PatchProxy.proxy call in this class. When it takes over a method,
     * the call reports isSupported and the method returns that result without running its own
     * body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    Context mContext;
    List<BeanProjectDataDetailPage.DataBean.ProjectDataBean> mListDataStatisticsEntity;
    /**
     * Start and end date strings placed verbatim into each row's header. Both start empty and are
     * replaced by the constructor and by setNewList.
     */
    String date_from = "";
    String date_to = "";
    /**
     * Header format selector read in getView: "0" gives one date with the comparison start, "1"
     * and "2" give a range with the comparison range, and "3" gives a range only. Any other value
     * leaves the header empty. The constructor never sets it, so it stays "0" until setNewList
     * supplies another value.
     */
    String type = "0";
    /**
     * Scratch reference overwritten with the current row's bean on every getView call, so it only
     * ever holds the row bound most recently.
     */
    BeanProjectDataDetailPage.DataBean.ProjectDataBean listBean;

    /**
     * Stores the list reference and both dates for getView. type keeps its default, so rows first
     * render in the single-date format.
     */
    public ProjectDataDetailStatisticsAdapter(Context context, List<BeanProjectDataDetailPage.DataBean.ProjectDataBean> list, String date_start, String date_end) {
        super();
        mContext = context;
        mListDataStatisticsEntity = list;
        date_from = date_start;
        date_to = date_end;
    }

    /**
     * All four inputs are replaced before notifyDataSetChanged, so every redrawn row sees a
     * matching list and header format. A null type makes the switch in getView throw
     * NullPointerException, and a null list makes getCount throw.
     */
    public void setNewList(List<BeanProjectDataDetailPage.DataBean.ProjectDataBean> list, String date_from, String date_to, String type) {
        // If the hook takes this call, nothing is stored and no redraw is requested.
        if (PatchProxy.proxy(new Object[]{list, date_from, date_to, type}, this,
                changeQuickRedirect, false, 5197, new Class[]{List.class, String.class, String.class, String.class},
                void.class).isSupported) {
            return;
        }
        this.date_from = date_from;
        this.date_to = date_to;
        this.type = type;
        mListDataStatisticsEntity = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5198, new Class[0],
                int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // The row count is the list size, so the list must be non-null whenever the list view asks
        // for it.
        return mListDataStatisticsEntity.size();
    }

    @Override
    public Object getItem(int position) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 5199,
                new Class[]{int.class}, Object.class);
        if (result.isSupported) {
            return result.result;
        }
        return mListDataStatisticsEntity.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids follow positions and do not stay with an item
        // after setNewList reorders or replaces the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The analytics callback runs before the redirect check, so it fires for every bound row
        // even when the hook supplies the view.
        AnalyticsEventsBridge.onListAdapterGetView(this, parent, position);
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect,
                false, 5200, new Class[]{int.class, View.class, ViewGroup.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        ViewHolder holder = null;
        // On first use of a row, this branch inflates the layout, looks up each child view once
        // and stores them in a holder on the view's tag. Recycled rows skip all lookups and read
        // the holder back, which relies on every recycled view having come from this branch with
        // this layout.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_data_statistics, null);
            holder = new ViewHolder();
            holder.text_date = (TextView) convertView.findViewById(R.id.text_date);
            holder.text_register_inc = (TextView) convertView.findViewById(R.id.text_register_inc);
            holder.iv_register_label = (HouseTypeImageView) convertView.findViewById(R.id.iv_register_label);
            holder.text_register_amount = (TextView) convertView.findViewById(R.id.text_register_amount);
            holder.tv_register_zhixiao = (TextView) convertView.findViewById(R.id.tv_register_zhixiao);
            holder.tv_register_liandong = (TextView) convertView.findViewById(R.id.tv_register_liandong);
            holder.text_takelook_inc = (TextView) convertView.findViewById(R.id.text_takelook_inc);
            holder.iv_takelook_label = (HouseTypeImageView) convertView.findViewById(R.id.iv_takelook_label);
            holder.text_takelook_amount = (TextView) convertView.findViewById(R.id.text_takelook_amount);
            holder.tv_takelook_zhixiao = (TextView) convertView.findViewById(R.id.tv_takelook_zhixiao);
            holder.tv_takelook_liandong = (TextView) convertView.findViewById(R.id.tv_takelook_liandong);
            holder.text_subscribe = (TextView) convertView.findViewById(R.id.text_subscribe);
            holder.iv_subscribe_label_up = (HouseTypeImageView) convertView.findViewById(R.id.iv_subscribe_label_up);
            holder.text_subscribe_count = (TextView) convertView.findViewById(R.id.text_subscribe_count);
            holder.tv_subscribe_zhixiao = (TextView) convertView.findViewById(R.id.tv_subscribe_zhixiao);
            holder.tv_subscribe_liandong = (TextView) convertView.findViewById(R.id.tv_subscribe_liandong);
            holder.text_sign = (TextView) convertView.findViewById(R.id.text_sign);
            holder.iv_sign_label_up = (HouseTypeImageView) convertView.findViewById(R.id.iv_sign_label_up);
            holder.text_sign_count = (TextView) convertView.findViewById(R.id.text_sign_count);
            holder.tv_sign_zhixiao = (TextView) convertView.findViewById(R.id.tv_sign_zhixiao);
            holder.tv_sign_liandong = (TextView) convertView.findViewById(R.id.tv_sign_liandong);
            holder.lay_duplicate_visit = (RelativeLayout) convertView.findViewById(R.id.lay_duplicate_visit);
            holder.text_duplicate_visit_inc = (TextView) convertView.findViewById(R.id.text_duplicate_visit_inc);
            holder.iv_duplicate_visit_label = (HouseTypeImageView) convertView.findViewById(R.id.iv_duplicate_visit_label);
            holder.text_duplicate_visit_count = (TextView) convertView.findViewById(R.id.text_duplicate_visit_count);
            holder.lay_duplicate_visit_rate = (RelativeLayout) convertView.findViewById(R.id.lay_duplicate_visit_rate);
            holder.text_duplicate_visit_rate_inc = (TextView) convertView.findViewById(R.id.text_duplicate_visit_rate_inc);
            holder.iv_duplicate_visit_rate_label = (HouseTypeImageView) convertView.findViewById(R.id.iv_duplicate_visit_rate_label);
            holder.text_duplicate_visit_rate = (TextView) convertView.findViewById(R.id.text_duplicate_visit_rate);
            holder.text_register_visit_customer_rate_inc = (TextView) convertView.findViewById(R.id.text_register_visit_customer_rate_inc);
            holder.iv_register_visit_customer_rate_label = (HouseTypeImageView) convertView.findViewById(R.id.iv_register_visit_customer_rate_label);
            holder.text_register_visit_customer_rate = (TextView) convertView.findViewById(R.id.text_register_visit_customer_rate);
            holder.text_visit_order_customer_rate_inc = (TextView) convertView.findViewById(R.id.text_visit_order_customer_rate_inc);
            holder.iv_visit_order_customer_rate_label = (HouseTypeImageView) convertView.findViewById(R.id.iv_visit_order_customer_rate_label);
            holder.text_visit_order_customer_rate = (TextView) convertView.findViewById(R.id.text_visit_order_customer_rate);
            holder.lay_duplicate_visit_order_customer_rate = (RelativeLayout) convertView.findViewById(R.id.lay_duplicate_visit_order_customer_rate);
            holder.text_duplicate_visit_order_customer_rate_inc = (TextView) convertView.findViewById(R.id.text_duplicate_visit_order_customer_rate_inc);
            holder.iv_duplicate_visit_order_customer_rate_label = (HouseTypeImageView) convertView.findViewById(R.id.iv_duplicate_visit_order_customer_rate_label);
            holder.text_duplicate_visit_order_customer_rate = (TextView) convertView.findViewById(R.id.text_duplicate_visit_order_customer_rate);
            holder.text_order_commission_inc = (TextView) convertView.findViewById(R.id.text_order_commission_inc);
            holder.iv_order_commission_label = (HouseTypeImageView) convertView.findViewById(R.id.iv_order_commission_label);
            holder.text_order_commission = (TextView) convertView.findViewById(R.id.text_order_commission);
            holder.text_sign_commission_inc = (TextView) convertView.findViewById(R.id.text_sign_commission_inc);
            holder.iv_sign_commission_label = (HouseTypeImageView) convertView.findViewById(R.id.iv_sign_commission_label);
            holder.text_sign_commission = (TextView) convertView.findViewById(R.id.text_sign_commission);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The position indexes straight into the list, so it must lie between 0 and getCount()
        // minus one.
        listBean = mListDataStatisticsEntity.get(position);
        // The header is cleared first so a recycled row whose type matches no case shows an empty
        // header rather than the previous row's dates.
        holder.text_date.setText("");
        switch (type) {
            case "0":
                // Single-date format, where 环比 labels the comparison period. With date_from X and
                // comparison start Y, the first line reads X(环比Y), and the second line gives the
                // data update time.
                holder.text_date.setText(date_from + "(环比" + listBean.getMom_date_start() + ")"
                        + "\n数据更新时间：" + listBean.getUpdate_at());
                break;
            case "1":
                holder.text_date.setText(date_from + "~" + date_to + "(环比" + listBean.getMom_date_start() + "~" + listBean.getMom_date_end() + ")"
                        + "\n数据更新时间：" + listBean.getUpdate_at());
                break;
            case "2":
                // Identical to case "1", so the two range types render the same header.
                holder.text_date.setText(date_from + "~" + date_to + "(环比" + listBean.getMom_date_start() + "~" + listBean.getMom_date_end() + ")"
                        + "\n数据更新时间：" + listBean.getUpdate_at());
                break;
            case "3":
                // Range with no comparison period, followed by the update time line.
                holder.text_date.setText(date_from + "~" + date_to
                        + "\n数据更新时间：" + listBean.getUpdate_at());
                break;
            default:
                break;
        }

        //注册量
        initView(listBean.getRegister_count_inc(), listBean.getRegister_count(), holder.text_register_inc
                , holder.text_register_amount, holder.iv_register_label, null, mContext);
        // The direct (直销量) and linkage (联动量) breakdowns go straight into their own labels. Only
        // the change value, total and their views pass through initView.
        holder.tv_register_zhixiao.setText("直销量：" + listBean.getIndex_direct_register_count());
        holder.tv_register_liandong.setText("联动量：" + listBean.getIndex_linkage_register_count());

        //认购量
        initView(listBean.getOrder_count_inc() + "", listBean.getOrder_count() + ""
                , holder.text_subscribe, holder.text_subscribe_count, holder.iv_subscribe_label_up, null, mContext);
        // Appending an empty string turns each order value into its string form, as it does for
        // the sign figures; the register and visit getters are passed as they are. A null object
        // value would appear as the text null.
        holder.tv_subscribe_zhixiao.setText("直销量：" + listBean.getIndex_direct_order_count() + "");
        holder.tv_subscribe_liandong.setText("联动量：" + listBean.getIndex_linkage_order_count() + "");

        //到访量
        initView(listBean.getVisit_count_inc(), listBean.getVisit_count()
                , holder.text_takelook_inc, holder.text_takelook_amount, holder.iv_takelook_label, null, mContext);
        // Visits are bound after orders in code, but each figure writes only to its own holder
        // views, so the order of these blocks does not affect the result.
        holder.tv_takelook_zhixiao.setText("直销量：" + listBean.getIndex_direct_visit_count());
        holder.tv_takelook_liandong.setText("联动量：" + listBean.getIndex_linkage_visit_count());

        //签约量
        initView(listBean.getSign_count_inc() + "", listBean.getSign_count() + ""
                , holder.text_sign, holder.text_sign_count, holder.iv_sign_label_up, null, mContext);
        holder.tv_sign_zhixiao.setText("直销量：" + listBean.getIndex_direct_sign_count() + "");
        holder.tv_sign_liandong.setText("联动量：" + listBean.getIndex_linkage_sign_count() + "");

        //其它
        //重复到访量
        holder.text_duplicate_visit_count.setText(listBean.getDupl_visit_count());
        // For the secondary figures the shown value is set directly, and initView gets null for
        // the total and its text view. It receives only the change value, change text, label image
        // and, for three figures, the enclosing layout.
        initView(listBean.getDupl_visit_count_inc(), null, holder.text_duplicate_visit_inc, null, holder.iv_duplicate_visit_label, holder.lay_duplicate_visit, mContext);
        //重复到访率
        holder.text_duplicate_visit_rate.setText(listBean.getDupl_visit_rate());
        // The repeat-visit rate is one of the three figures whose container layout is handed to
        // initView.
        initView(listBean.getDupl_visit_rate_inc(), null, holder.text_duplicate_visit_rate_inc, null, holder.iv_duplicate_visit_rate_label, holder.lay_duplicate_visit_rate, mContext);
        //到访转化率
        holder.text_register_visit_customer_rate.setText(listBean.getRegister_visit_conv());
        // No layout is passed for the conversion and commission figures, so their containers are
        // never handed to initView.
        initView(listBean.getRegister_visit_conv_inc(), null, holder.text_register_visit_customer_rate_inc, null, holder.iv_register_visit_customer_rate_label, null, mContext);
        //认购转化率
        holder.text_visit_order_customer_rate.setText(listBean.getVisit_order_conv());
        initView(listBean.getVisit_order_conv_inc(), null, holder.text_visit_order_customer_rate_inc, null, holder.iv_visit_order_customer_rate_label, null, mContext);
        //重复到访认购转化率
        holder.text_duplicate_visit_order_customer_rate.setText(listBean.getDupl_visit_order_conv());
        // The repeat-visit order conversion figure is the third that passes its container layout.
        initView(listBean.getDupl_visit_order_conv_inc(), null, holder.text_duplicate_visit_order_customer_rate_inc, null, holder.iv_duplicate_visit_order_customer_rate_label, holder.lay_duplicate_visit_order_customer_rate, mContext);
        //认购佣金
        holder.text_order_commission.setText(listBean.getOrder_performance());
        initView(listBean.getOrder_performance_inc(), null, holder.text_order_commission_inc, null, holder.iv_order_commission_label, null, mContext);
        //签约佣金
        holder.text_sign_commission.setText(listBean.getSign_performance());
        initView(listBean.getSign_performance_inc(), null, holder.text_sign_commission_inc, null, holder.iv_sign_commission_label, null, mContext);
        // Returns the same view it filled, whether it was freshly inflated or recycled.
        return convertView;
    }

    /**
     * Caches a row's child views, grouped per figure as change text, change label image and value
     * text, plus the containers of the three repeat-visit figures. As a non-static inner class,
     * each instance keeps a reference to its adapter.
     */
    class ViewHolder {
        TextView text_date;
        TextView text_register_inc;
        HouseTypeImageView iv_register_label;
        TextView text_register_amount;
        TextView tv_register_zhixiao;
        TextView tv_register_liandong;
        TextView text_takelook_inc;
        HouseTypeImageView iv_takelook_label;
        TextView text_takelook_amount;
        TextView tv_takelook_zhixiao;
        TextView tv_takelook_liandong;
        TextView text_subscribe;
        HouseTypeImageView iv_subscribe_label_up;
        TextView text_subscribe_count;
        TextView tv_subscribe_zhixiao;
        TextView tv_subscribe_liandong;
        TextView text_sign;
        HouseTypeImageView iv_sign_label_up;
        TextView text_sign_count;
        TextView tv_sign_zhixiao;
        TextView tv_sign_liandong;
        TextView text_duplicate_visit_inc;
        HouseTypeImageView iv_duplicate_visit_label;
        TextView text_duplicate_visit_count;
        TextView text_duplicate_visit_rate_inc;
        HouseTypeImageView iv_duplicate_visit_rate_label;
        TextView text_duplicate_visit_rate;
        TextView text_register_visit_customer_rate_inc;
        HouseTypeImageView iv_register_visit_customer_rate_label;
        TextView text_register_visit_customer_rate;
        TextView text_visit_order_customer_rate_inc;
        HouseTypeImageView iv_visit_order_customer_rate_label;
        TextView text_visit_order_customer_rate;
        TextView text_duplicate_visit_order_customer_rate_inc;
        HouseTypeImageView iv_duplicate_visit_order_customer_rate_label;
        TextView text_duplicate_visit_order_customer_rate;
        TextView text_order_commission_inc;
        HouseTypeImageView iv_order_commission_label;
        TextView text_order_commission;
        TextView text_sign_commission_inc;
        HouseTypeImageView iv_sign_commission_label;
        TextView text_sign_commission;
        RelativeLayout lay_duplicate_visit;
        RelativeLayout lay_duplicate_visit_rate;
        RelativeLayout lay_duplicate_visit_order_customer_rate;
    }

}
