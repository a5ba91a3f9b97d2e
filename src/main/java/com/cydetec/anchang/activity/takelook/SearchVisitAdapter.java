/*
 * Renders visit search results as two kinds of row, customer registrations and agents, and wires
 * each row's action button to the next screen. The view type comes from each item's type field.
 * onCreateHolder turns that type into a CustomerHolder or an AgentHolder, each inflated from its
 * own layout, and convert tests the same field before casting the holder and filling it. For a
 * customer row, status selects one of three button actions: open the main screen on its customer
 * module, show a toast, or start visit entry with the customer's details. Agent rows always start
 * visit entry with the agent's details.
 */
package com.cydetec.anchang.activity.takelook;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torneza.newlink.libbase.recyclerview.BaseListPageAdapter;
import com.torneza.newlink.libbase.util.DataParseUtil;
import com.cydetec.anchang.R;
import com.cydetec.anchang.activity.main.MainActivity2;
import com.cydetec.anchang.entity.VisitEntry;
import com.cydetec.anchang.util.ToastUtils;
import com.cydetec.common.ui.view.RoundTextView;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Holder types vary by row, so the adapter is declared with the general RecyclerView.ViewHolder
 * and convert narrows it with casts.
 */
public class SearchVisitAdapter extends BaseListPageAdapter<SearchVisitResultInfo, RecyclerView.ViewHolder> {
    /**
     * These are the values stored in SearchVisitResultInfo.type. When holders are created and
     * bound, any value other than TYPE_CUSTOMER is treated as an agent.
     */
    public static final int TYPE_CUSTOMER = 1;
    public static final int TYPE_AGENT = 2;
    /**
     * Hot-patch hook: each method first asks PatchProxy.isSupport whether a patch covers it, and
     * if so it returns what accessDispatch produces instead of running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public int getDefItemViewType(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 4608, new Class[]{int.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 4608, new Class[]{Integer.TYPE}, Integer.TYPE)).intValue();
        }
        // A null item falls back to the base adapter's view type. Otherwise the item's own type
        // becomes the view type, for example 1 for a customer.
        SearchVisitResultInfo item = getItem(position);
        if (item != null) {
            return item.type;
        }

        return super.getDefItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        if (PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 4609, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 4609, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        }
        // Only viewType 1 gets the customer layout. A value of 2, or any other value including the
        // base adapter's fallback, gets the agent layout and holder.
        if (viewType == TYPE_CUSTOMER) {
            View view = getItemView(R.layout.item_visit_customer, parent);

            return new CustomerHolder(view);
        } else {
            View view = getItemView(R.layout.item_visit_agent, parent);
            return new AgentHolder(view);
        }
    }

    @Override
    public void convert(RecyclerView.ViewHolder holder, int position, final SearchVisitResultInfo item) {
        if (PatchProxy.isSupport(new Object[]{holder, new Integer(position), item}, this, changeQuickRedirect, false, 4610, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE, SearchVisitResultInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{holder, new Integer(position), item}, this, changeQuickRedirect, false, 4610, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE, SearchVisitResultInfo.class}, Void.TYPE);
            return;
        }
        // This tests item.type, the same value that getDefItemViewType returned, so the cast
        // matches the holder that onCreateHolder built for this row.
        if (item.type == TYPE_CUSTOMER) {
            CustomerHolder customerHolder = (CustomerHolder) holder;
            // getValid is applied to the name and to the phone separately, and the two are joined
            // with a space into the single argument of the customer_phone format.
            customerHolder.mTvCustomerInfo.setText(mContext.getString(R.string.customer_phone, DataParseUtil.getValid(item.customer_name) + " " + DataParseUtil.getValid(item.customer_phone)));
            customerHolder.mTvVisitState.setText(item.status_text);
            customerHolder.mTvProjectInfo.setText(mContext.getString(R.string.project_info, item.project_name, DataParseUtil.getValid(item.property_type_text)));
            // Uses the same agent_info format as agent rows: the platform text, then the agent's
            // name and phone.
            customerHolder.mTvAgentInfo.setText(mContext.getString(R.string.agent_info, DataParseUtil.getValid(item.platform_text), item.agent_name, item.agent_phone));
            customerHolder.mTvArriveTime.setText(mContext.getString(R.string.arrive_time, item.arrive_time));
            //状态说明 0待审核，2无效
            if (item.status == 0) {
                customerHolder.mBtnAction.setText(R.string.check_pending);
                customerHolder.mBtnAction.setOnClickListener(new View.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(View v) {
                        // The click is reported to the analytics bridge first; a return value of 1
                        // stops the navigation below.
                        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 4611, new Class[]{View.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 4611, new Class[]{View.class}, Void.TYPE);
                            return;
                        }
                        // Opens the main screen with project_id, module "customer" and
                        // status_position 0 as extras. item is final, so the listener reads the
                        // row data that was bound when it was attached.
                        Intent intent = new Intent(mContext, MainActivity2.class);
                        intent.putExtra("project_id", item.project_id);
                        intent.putExtra("module", "customer");
                        intent.putExtra("status_position", 0);
                        mContext.startActivity(intent);
                    }
                });
            } else {
                // Both remaining status cases get the entering-visit label. Only the outline
                // colour and the click result differ between status 2 and the rest.
                customerHolder.mBtnAction.setText(R.string.entering_visit);
                if (item.status == 2) {
                    // Status 2 gets the color_9297a6 outline and a click that only shows a toast
                    // saying an invalid registration cannot be entered as a visit.
                    customerHolder.mBtnAction.setStrokeColor(mContext.getResources().getColor(R.color.color_9297a6));
                    customerHolder.mBtnAction.setOnClickListener(new View.OnClickListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onClick(View v) {
                            if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 4612, new Class[]{View.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 4612, new Class[]{View.class}, Void.TYPE);
                                return;
                            }
                            ToastUtils.ToastView("无效报备无法录入带看", mContext);
                        }
                    });
                } else {
                    // Any other non-zero status gets the color_21c1b5 outline and a click that
                    // starts visit entry for this registration.
                    customerHolder.mBtnAction.setStrokeColor(mContext.getResources().getColor(R.color.color_21c1b5));
                    customerHolder.mBtnAction.setOnClickListener(new View.OnClickListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onClick(View v) {
                            if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 4613, new Class[]{View.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 4613, new Class[]{View.class}, Void.TYPE);
                                return;
                            }
                            // Copies the registration, project, customer and agent ids, names and
                            // phones from the item into a VisitEntry, which is passed to
                            // VisitEntryActivity.launchWithCustomer.
                            VisitEntry entry = new VisitEntry();
                            entry.setProjectId(item.project_id);
                            entry.setRegister_id(item.register_id);
                            entry.setProjectName(item.project_name);
                            entry.setCustomer_id(item.customer_id);
                            entry.setCustomerName(item.customer_name);
                            entry.setCustomerPhone(item.customer_phone);
                            entry.setAgentId(item.agent_id);
                            entry.setAgentName(item.agent_name);
                            entry.setAgentPhone(item.agent_phone);
                            VisitEntryActivity.launchWithCustomer(mContext, entry);
                        }
                    });
                }
            }
        } else {
            // Agent rows show the agent line and fxs_name, and they always get the entering-visit
            // action whatever their status.
            AgentHolder agentHolder = (AgentHolder) holder;
            agentHolder.mTvAgentInfo.setText(mContext.getString(R.string.agent_info, DataParseUtil.getValid(item.platform_text), item.agent_name, item.agent_phone));
            agentHolder.mTvFxsName.setText(item.fxs_name);
            agentHolder.mBtnAction.setText(R.string.entering_visit);
            agentHolder.mBtnAction.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 4614, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 4614, new Class[]{View.class}, Void.TYPE);
                        return;
                    }
                    // Only the agent's id, name and phone are set, so the entry passed to
                    // launchWithAgent carries no project or customer data.
                    VisitEntry entry = new VisitEntry();
                    entry.setAgentId(item.agent_id);
                    entry.setAgentName(item.agent_name);
                    entry.setAgentPhone(item.agent_phone);
                    VisitEntryActivity.launchWithAgent(mContext, entry);
                }
            });
        }
    }

    /**
     * Holds one customer row's views. ButterKnife.bind fills them through
     * SearchVisitAdapter$CustomerHolder_ViewBinding, so the field names must stay in step with
     * that class.
     */
    static class CustomerHolder extends RecyclerView.ViewHolder {
        TextView mTvCustomerInfo;
        TextView mTvVisitState;
        TextView mTvProjectInfo;
        TextView mTvAgentInfo;
        TextView mTvArriveTime;
        RoundTextView mBtnAction;

        CustomerHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holds one agent row's views, which ButterKnife.bind fills through the AgentHolder binding
     * class when the holder is created.
     */
    static class AgentHolder extends RecyclerView.ViewHolder {
        TextView mTvAgentInfo;
        TextView mTvFxsName;
        RoundTextView mBtnAction;


        AgentHolder(View view) {
            super(view);

            ButterKnife.bind(this, view);
        }
    }
}
