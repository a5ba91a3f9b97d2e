/*
 * Fills a list with one statistics row per BeanProjectDataDetail.DataBean, each row showing a date
 * header and several metrics with their change values. getView inflates item_data_statistics only
 * when no recycled view is offered and caches its children in a ViewHolder stored as the view's
 * tag. For each metric it then calls initView, which colors the change text red, light green or
 * neutral and sets the arrow by the sign of the change string. The date range and period type are
 * adapter-wide fields set by the constructor or setNewList, so every row shows the same range, and
 * setNewList swaps all of them in and asks the list to redraw.
 */
package com.cydetec.anchang.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydetec.anchang.R;
import com.cydetec.anchang.entity.BeanProjectDataDetail;
import com.cydetec.anchang.view.HouseTypeImageView;

import java.util.List;

public class ProjectDataStatisticsAdapter extends BaseAdapter {
    /**
     * Backing rows, held by reference. getCount calls size() on it, so it must be non-null before
     * the adapter is attached to a list.
     */
    List<BeanProjectDataDetail.DataBean> mListDataStatisticsEntity;
    /**
     * Scratch slot that getView overwrites on every bind; after a bind it holds the bean of the
     * row drawn last and nothing else reads it.
     */
    BeanProjectDataDetail.DataBean listBean;
    Context mContext;
    String date_from = "";
    String date_to = "";
    /**
     * Chooses the date header format in getView. The constructor leaves it at "0", so only
     * setNewList can switch to the range formats, and any value outside "0" to "3" leaves the
     * header blank.
     */
    String type = "0"; //0为日，1为周，2为月，3自定义时间

    /**
     * Takes the caller's list without copying it, so later changes to that list show up only after
     * notifyDataSetChanged or setNewList.
     */
    public ProjectDataStatisticsAdapter(Context context, List<BeanProjectDataDetail.DataBean> list, String from, String to) {
        this.mContext = context;
        this.mListDataStatisticsEntity = list;
        this.date_from = from;
        this.date_to = to;
    }


    /**
     * All four fields are assigned before notifyDataSetChanged because the redraw it triggers
     * reads them in getView.
     */
    public void setNewList(List<BeanProjectDataDetail.DataBean> list, String from, String to, String type) {
        this.date_from = from;
        this.date_to = to;
        this.type = type;
        this.mListDataStatisticsEntity = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mListDataStatisticsEntity.size();
    }

    @Override
    public Object getItem(int position) {
        return mListDataStatisticsEntity.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across setNewList.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder;
        // Inflation and the findViewById lookups run only for a fresh view; a recycled view
        // returns its holder through getTag, so every child must be fully reset below or it keeps
        // the previous row's text and color.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_data_statistics, null);
            mHolder = new ViewHolder();
            mHolder.text_date = (TextView) convertView.findViewById(R.id.text_date);
            mHolder.text_register_inc = (TextView) convertView.findViewById(R.id.text_register_inc);
            mHolder.iv_register_label = (HouseTypeImageView) convertView.findViewById(R.id.iv_register_label);
            mHolder.text_register_amount = (TextView) convertView.findViewById(R.id.text_register_amount);
            mHolder.tv_register_zhixiao = (TextView) convertView.findViewById(R.id.tv_register_zhixiao);
            mHolder.tv_register_liandong = (TextView) convertView.findViewById(R.id.tv_register_liandong);
            mHolder.text_takelook_inc = (TextView) convertView.findViewById(R.id.text_takelook_inc);
            mHolder.iv_takelook_label = (HouseTypeImageView) convertView.findViewById(R.id.iv_takelook_label);
            mHolder.text_takelook_amount = (TextView) convertView.findViewById(R.id.text_takelook_amount);
            mHolder.tv_takelook_zhixiao = (TextView) convertView.findViewById(R.id.tv_takelook_zhixiao);
            mHolder.tv_takelook_liandong = (TextView) convertView.findViewById(R.id.tv_takelook_liandong);
            mHolder.text_subscribe = (TextView) convertView.findViewById(R.id.text_subscribe);
            mHolder.iv_subscribe_label_up = (HouseTypeImageView) convertView.findViewById(R.id.iv_subscribe_label_up);
            mHolder.text_subscribe_count = (TextView) convertView.findViewById(R.id.text_subscribe_count);
            mHolder.tv_subscribe_zhixiao = (TextView) convertView.findViewById(R.id.tv_subscribe_zhixiao);
            mHolder.tv_subscribe_liandong = (TextView) convertView.findViewById(R.id.tv_subscribe_liandong);
            mHolder.text_sign = (TextView) convertView.findViewById(R.id.text_sign);
            mHolder.iv_sign_label_up = (HouseTypeImageView) convertView.findViewById(R.id.iv_sign_label_up);
            mHolder.text_sign_count = (TextView) convertView.findViewById(R.id.text_sign_count);
            mHolder.tv_sign_zhixiao = (TextView) convertView.findViewById(R.id.tv_sign_zhixiao);
            mHolder.tv_sign_liandong = (TextView) convertView.findViewById(R.id.tv_sign_liandong);

            mHolder.lay_duplicate_visit = (RelativeLayout) convertView.findViewById(R.id.lay_duplicate_visit);
            mHolder.text_duplicate_visit_inc = (TextView) convertView.findViewById(R.id.text_duplicate_visit_inc);
            mHolder.iv_duplicate_visit_label = (HouseTypeImageView) convertView.findViewById(R.id.iv_duplicate_visit_label);
            mHolder.text_duplicate_visit_count = (TextView) convertView.findViewById(R.id.text_duplicate_visit_count);

            mHolder.lay_duplicate_visit_rate = (RelativeLayout) convertView.findViewById(R.id.lay_duplicate_visit_rate);
            mHolder.text_duplicate_visit_rate_inc = (TextView) convertView.findViewById(R.id.text_duplicate_visit_rate_inc);
            mHolder.iv_duplicate_visit_rate_label = (HouseTypeImageView) convertView.findViewById(R.id.iv_duplicate_visit_rate_label);
            mHolder.text_duplicate_visit_rate = (TextView) convertView.findViewById(R.id.text_duplicate_visit_rate);

            mHolder.text_register_visit_customer_rate_inc = (TextView) convertView.findViewById(R.id.text_register_visit_customer_rate_inc);
            mHolder.iv_register_visit_customer_rate_label = (HouseTypeImageView) convertView.findViewById(R.id.iv_register_visit_customer_rate_label);
            mHolder.text_register_visit_customer_rate = (TextView) convertView.findViewById(R.id.text_register_visit_customer_rate);

            mHolder.text_visit_order_customer_rate_inc = (TextView) convertView.findViewById(R.id.text_visit_order_customer_rate_inc);
            mHolder.iv_visit_order_customer_rate_label = (HouseTypeImageView) convertView.findViewById(R.id.iv_visit_order_customer_rate_label);
            mHolder.text_visit_order_customer_rate = (TextView) convertView.findViewById(R.id.text_visit_order_customer_rate);

            mHolder.lay_duplicate_visit_order_customer_rate = (RelativeLayout) convertView.findViewById(R.id.lay_duplicate_visit_order_customer_rate);
            mHolder.text_duplicate_visit_order_customer_rate_inc = (TextView) convertView.findViewById(R.id.text_duplicate_visit_order_customer_rate_inc);
            mHolder.iv_duplicate_visit_order_customer_rate_label = (HouseTypeImageView) convertView.findViewById(R.id.iv_duplicate_visit_order_customer_rate_label);
            mHolder.text_duplicate_visit_order_customer_rate = (TextView) convertView.findViewById(R.id.text_duplicate_visit_order_customer_rate);

            mHolder.text_order_commission_inc = (TextView) convertView.findViewById(R.id.text_order_commission_inc);
            mHolder.iv_order_commission_label = (HouseTypeImageView) convertView.findViewById(R.id.iv_order_commission_label);
            mHolder.text_order_commission = (TextView) convertView.findViewById(R.id.text_order_commission);


            mHolder.text_sign_commission_inc = (TextView) convertView.findViewById(R.id.text_sign_commission_inc);
            mHolder.iv_sign_commission_label = (HouseTypeImageView) convertView.findViewById(R.id.iv_sign_commission_label);
            mHolder.text_sign_commission = (TextView) convertView.findViewById(R.id.text_sign_commission);

            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        // The bean is read again on every bind, including recycled views, so the header and each
        // metric always reflect the current position.
        listBean = mListDataStatisticsEntity.get(position);
        // Clearing first means an unknown type leaves an empty header instead of the text from the
        // recycled row.
        mHolder.text_date.setText("");
        switch (type) {
            case "0":
                // A single day shows only the start of the comparison period. Example: date_from
                // A, mom start B and update U give "A(环比B)" followed by a new line with the update
                // time U.
                mHolder.text_date.setText(date_from + "(环比" + listBean.getMom_date_start() + ")\n数据更新时间：" + listBean.getUpdate_at());
                break;
            case "1":
                // Week and month produce the same text, a from~to range followed by the comparison
                // range from~to in parentheses.
                mHolder.text_date.setText(date_from + "~" + date_to + "(环比" + listBean.getMom_date_start() + "~" + listBean.getMom_date_end() + ")\n数据更新时间：" + listBean.getUpdate_at());
                break;
            case "2":
                mHolder.text_date.setText(date_from + "~" + date_to + "(环比" + listBean.getMom_date_start() + "~" + listBean.getMom_date_end() + ")\n数据更新时间：" + listBean.getUpdate_at());
                break;
            case "3":
                // A custom range has no comparison period, so only the range and the update time
                // are shown.
                mHolder.text_date.setText(date_from + "~" + date_to + "\n数据更新时间：" + listBean.getUpdate_at());
                break;
            default:
                break;
        }

        // For the count metrics initView writes both the change and the total, coloring the total
        // the same as the change; the direct and linkage sub-counts below it are plain text.
        initView(listBean.getRegister_count_inc(), listBean.getRegister_count(), mHolder.text_register_inc, mHolder.text_register_amount, mHolder.iv_register_label, null);
        mHolder.tv_register_zhixiao.setText("直销量 " + listBean.getIndex_direct_register_count());
        mHolder.tv_register_liandong.setText("联动量 " + listBean.getIndex_linkage_register_count());

        // Appending "" turns the getter results into Strings whatever their declared type, so
        // initView's string tests apply; a negative number becomes, for example, "-3".
        initView(listBean.getOrder_count_inc() + "", listBean.getOrder_count()+ "", mHolder.text_subscribe,
                mHolder.text_subscribe_count, mHolder.iv_subscribe_label_up, null);
        mHolder.tv_subscribe_zhixiao.setText("直销量 " + listBean.getIndex_direct_order_count());
        mHolder.tv_subscribe_liandong.setText("联动量 " + listBean.getIndex_linkage_order_count());

        initView(listBean.getVisit_count_inc(), listBean.getVisit_count(), mHolder.text_takelook_inc,
                mHolder.text_takelook_amount, mHolder.iv_takelook_label, null);
        mHolder.tv_takelook_zhixiao.setText("直销量 " + listBean.getIndex_direct_visit_count());
        mHolder.tv_takelook_liandong.setText("联动量 " + listBean.getIndex_linkage_visit_count());

        initView(listBean.getSign_count_inc() + "", listBean.getSign_count() + "", mHolder.text_sign,
                mHolder.text_sign_count, mHolder.iv_sign_label_up, null);
        mHolder.tv_sign_zhixiao.setText("直销量 " + listBean.getIndex_direct_sign_count());
        mHolder.tv_sign_liandong.setText("联动量 " + listBean.getIndex_linkage_sign_count());

        //带看重复点
        mHolder.text_duplicate_visit_count.setText(listBean.getDupl_visit_count());
        // The value text is set directly on the line above, so initView gets a null count and a
        // null target TextView and only styles the change column and arrow.
        initView(listBean.getDupl_visit_count_inc(), null, mHolder.text_duplicate_visit_inc,
                null, mHolder.iv_duplicate_visit_label, mHolder.lay_duplicate_visit);

        // Every metric from here down follows that pattern: the raw value goes straight into its
        // TextView and initView handles only the change and arrow.
        mHolder.text_duplicate_visit_rate.setText(listBean.getDupl_visit_rate());
        initView(listBean.getDupl_visit_rate_inc(), null, mHolder.text_duplicate_visit_rate_inc,
                null, mHolder.iv_duplicate_visit_rate_label, mHolder.lay_duplicate_visit_rate);

        mHolder.text_register_visit_customer_rate.setText(listBean.getRegister_visit_conv());
        initView(listBean.getRegister_visit_conv_inc(), null, mHolder.text_register_visit_customer_rate_inc,
                null, mHolder.iv_register_visit_customer_rate_label, null);

        mHolder.text_visit_order_customer_rate.setText(listBean.getVisit_order_conv());
        initView(listBean.getVisit_order_conv_inc(), null, mHolder.text_visit_order_customer_rate_inc,
                null, mHolder.iv_visit_order_customer_rate_label, null);
        mHolder.text_duplicate_visit_order_customer_rate.setText(listBean.getDupl_visit_order_conv());
        initView(listBean.getDupl_visit_order_conv_inc(), null, mHolder.text_duplicate_visit_order_customer_rate_inc,
                null, mHolder.iv_duplicate_visit_order_customer_rate_label, mHolder.lay_duplicate_visit_order_customer_rate);

        mHolder.text_order_commission.setText(listBean.getOrder_performance());
        initView(listBean.getOrder_performance_inc(), null, mHolder.text_order_commission_inc,
                null, mHolder.iv_order_commission_label, null);

        mHolder.text_sign_commission.setText(listBean.getSign_performance());
        initView(listBean.getSign_performance_inc(), null, mHolder.text_sign_commission_inc,
                null, mHolder.iv_sign_commission_label, null);

        return convertView;
    }

    /**
     * Styles one metric's change by the sign of its string. change must be non-null because equals
     * is called on it, and an empty change is shown as "--". Traces: "-12.5%" makes the text red,
     * shows "12.5%" and sets the arrow state to 2; "3" makes it light green, shows "3" and sets
     * state 1; "0", "--" or "" use the text_lbl color and hide the arrow.
     */
    private void initView(String change, String count, TextView text, TextView floors, HouseTypeImageView iv_label_up, RelativeLayout layout) {
        String s_count = change;
        if (change.equals("")) {
            s_count = "--";
        }
        // The "--" test stops the empty-value placeholder from being read as a negative number.
        if (s_count.startsWith("-") && !s_count.equals("--") && !s_count.equals("0")) {
            text.setTextColor(ContextCompat.getColor(mContext, R.color.red));
            // The minus sign is removed because the red color and arrow state 2 already carry the
            // sign; replace drops every "-" in the string, not only the leading one.
            text.setText(s_count.replace("-", ""));
            iv_label_up.setUpOrDown(2);
            // The arrow is made visible here because a recycled row may have hidden it in the
            // neutral branch.
            iv_label_up.setVisibility(View.VISIBLE);

            // floors is null for the rate and performance metrics, whose value getView already
            // set, so only the count metrics get their total colored and written here.
            if (floors != null) {
                floors.setTextColor(ContextCompat.getColor(mContext, R.color.red));
                floors.setText(count);
            }

        } else if (!s_count.equals("--") && !s_count.equals("0")) {
            text.setTextColor(ContextCompat.getColor(mContext, R.color.light_green));
            text.setText(s_count);
            iv_label_up.setUpOrDown(1);
            iv_label_up.setVisibility(View.VISIBLE);

            if (floors != null) {
                floors.setTextColor(ContextCompat.getColor(mContext, R.color.light_green));
                floors.setText(count);
            }
        } else {
            text.setTextColor(ContextCompat.getColor(mContext, R.color.text_lbl));
            text.setText(s_count);
            // INVISIBLE rather than GONE keeps the arrow's space in the layout, so the text beside
            // it does not shift between rows.
            iv_label_up.setVisibility(View.INVISIBLE);

            if (floors != null) {
                floors.setTextColor(ContextCompat.getColor(mContext, R.color.text_lbl));
                floors.setText(count);
            }
        }


    }

    /**
     * Caches the row's child views so findViewById runs once per inflated view. Each metric has a
     * change text, an arrow and a value text; the four count metrics also have direct and linkage
     * sub-count texts, and three metrics also keep a RelativeLayout container.
     */
    class ViewHolder {
        TextView text_date;
        TextView text_register_inc;
        HouseTypeImageView iv_register_label;
        TextView text_register_amount;
        TextView tv_register_zhixiao;
        TextView tv_register_liandong;


        /**
         * The takelook group is bound from the visit_count fields in getView.
         */
        TextView text_takelook_inc;
        HouseTypeImageView iv_takelook_label;
        TextView text_takelook_amount;
        TextView tv_takelook_zhixiao;
        TextView tv_takelook_liandong;


        /**
         * The subscribe group is bound from the order_count fields, and text_subscribe holds the
         * change value, not a label.
         */
        TextView text_subscribe;
        HouseTypeImageView iv_subscribe_label_up;
        TextView text_subscribe_count;
        TextView tv_subscribe_zhixiao;
        TextView tv_subscribe_liandong;

        /**
         * text_sign holds the sign count's change value, and text_sign_count holds the total.
         */
        TextView text_sign;
        HouseTypeImageView iv_sign_label_up;
        TextView text_sign_count;
        TextView tv_sign_zhixiao;
        TextView tv_sign_liandong;

        RelativeLayout lay_duplicate_visit;//带看重复点工作正负情况
        TextView text_duplicate_visit_inc;
        HouseTypeImageView iv_duplicate_visit_label;
        TextView text_duplicate_visit_count;

        RelativeLayout lay_duplicate_visit_rate;//带看重复点率 工作正负情况
        TextView text_duplicate_visit_rate_inc;
        HouseTypeImageView iv_duplicate_visit_rate_label;
        TextView text_duplicate_visit_rate;

        TextView text_register_visit_customer_rate_inc;
        HouseTypeImageView iv_register_visit_customer_rate_label;
        TextView text_register_visit_customer_rate;

        TextView text_visit_order_customer_rate_inc;
        HouseTypeImageView iv_visit_order_customer_rate_label;
        TextView text_visit_order_customer_rate;

        RelativeLayout lay_duplicate_visit_order_customer_rate;//带看重复点到交易转换率工作正负情况
        TextView text_duplicate_visit_order_customer_rate_inc;
        HouseTypeImageView iv_duplicate_visit_order_customer_rate_label;
        TextView text_duplicate_visit_order_customer_rate;

        /**
         * The order_commission and sign_commission groups are bound from the order_performance and
         * sign_performance fields.
         */
        TextView text_order_commission_inc;
        HouseTypeImageView iv_order_commission_label;
        TextView text_order_commission;

        TextView text_sign_commission_inc;
        HouseTypeImageView iv_sign_commission_label;
        TextView text_sign_commission;
    }
}
