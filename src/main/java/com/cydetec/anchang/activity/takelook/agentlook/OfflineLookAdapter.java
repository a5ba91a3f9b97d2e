/*
 * Adapts a list of visit records into list rows, choosing one of two row kinds per record from its
 * is_vr flag. VR rows are drawn by OnLineLookView. Other rows are bound field by field: customers,
 * agents, channel, consultant, times, remark, pictures and audit log. The int mode held in type
 * decides which action buttons a row shows. Taps become FirstEvent messages on the default
 * EventBus, carrying the record id or contact list. The collapsed-text map is shared with
 * ExpandTextView and is rebuilt by notifyDataSetChanged(boolean) after the list changes.
 */
package com.cydetec.anchang.activity.takelook.agentlook;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cydetec.anchang.R;
import com.cydetec.anchang.activity.takelook.consultantlook.OnLineLookView;
import com.cydetec.anchang.adapter.MyBaseAdapter;
import com.cydetec.anchang.adapter.ShotLookAdapter;
import com.cydetec.anchang.entity.AgentListBean;
import com.cydetec.anchang.entity.ExpandData;
import com.cydetec.anchang.entity.VisitListEntity;
import com.cydetec.anchang.event.FirstEvent;
import com.cydetec.anchang.util.DensityUtils;
import com.cydetec.anchang.util.StringUtils;
import com.cydetec.anchang.util.TagUtils;
import com.cydetec.anchang.util.ViewHolder;
import com.cydetec.anchang.view.ExpandTextView;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 带看中adapter
 */
public class OfflineLookAdapter extends MyBaseAdapter {
    private static final String TAG = "OfflineLookAdapter";
    /**
     * Every method below first asks PatchProxy.proxy with this field; when the result reports
     * isSupported, its result is returned instead of running the body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Backing list, held by reference rather than copied, so changes made by the caller show up
     * after a notify call; entries may be null.
     */
    private List<VisitListEntity.DataBean.ResultsBean> mList;
    private Context mContext;
    /**
     * One shared listener for the confirm, reject, invalid and call buttons, told apart by view
     * id, with the payload read from the view's tag.
     */
    private View.OnClickListener mListener;
    private static final String AUDIT = "审核";
    /**
     * These public strings double as FirstEvent names, so receivers can match on the same
     * constants.
     */
    public static final String REJECT_LOOK = "审核驳回";
    public static final String TAKE_LOOK_INVALID = "带看无效";
    public static final String EDIT_CONSULTANT = "编辑置业顾问";
    public static final String CONFIRM_LOOK = "确认到场";

    /**
     * One ExpandData per list position, keyed by index, read by ExpandTextView during binding to
     * decide whether a remark is shown expanded.
     */
    private SparseArray<ExpandData> mCollapsedStatus;//记录文本已折叠的状态

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Row mode: 0 shows the consultant edit icon and the confirm, reject and invalid buttons; 1
     * hides confirm and relabels reject; 2 and 3 hide the whole button bar.
     */
    private int type = 0;//0:代申请审核；1:被驳回；2：带看中(只展示)；3：待点评

    /**
     * Epoch seconds taken at construction; getView moves it forward once 300 or more seconds have
     * passed.
     */
    long time;
    public OfflineLookAdapter(Context context, List<VisitListEntity.DataBean.ResultsBean> list, int type) {
        mContext = context;
        mList = list;
        this.type = type;
        time = System.currentTimeMillis() / 1000;
        // Built once per adapter so every row reuses one listener instance instead of allocating
        // one per bind.
        mListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Analytics hook; a return of 1 swallows the click before any event is posted.
                if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                    return;
                }
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 4794, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                switch (view.getId()) {
                    case R.id.bt_confirm:
                        FirstEvent confirm = new FirstEvent(CONFIRM_LOOK);
                        // The tag is the record id, set on the button in getView; toString() would
                        // throw if a button had no tag.
                        confirm.setContent(view.getTag().toString());
                        EventBus.getDefault().post(confirm);
                        break;
                    case R.id.bt_reject:
                        FirstEvent event;
                        Button review = (Button) view;
                        // The reject button is shared by modes 0 and 1, so its label picks the
                        // event: REJECT_LOOK in mode 0, and the relabelled "带看无效" text in mode 1
                        // falls to TAKE_LOOK_INVALID.
                        if (REJECT_LOOK.equals(review.getText().toString())) {//驳回
                            event = new FirstEvent(REJECT_LOOK);
                        }else {//带看无效
                            event = new FirstEvent(TAKE_LOOK_INVALID);
                        }
                        event.setContent(view.getTag().toString());
                        EventBus.getDefault().post(event);
                        break;

                    case R.id.bt_invalid:
                        //带看无效
                        FirstEvent keyEvent = new FirstEvent(TAKE_LOOK_INVALID);
                        keyEvent.setContent(view.getTag().toString());
                        EventBus.getDefault().post(keyEvent);
                        break;
                    case R.id.iv_call_broker:
                    case R.id.iv_call_consultant:
                    case R.id.iv_call_channel:
                        // All three call icons carry a List<AgentListBean> tag; a missing or
                        // non-list tag is ignored.
                        if (view.getTag() != null && view.getTag() instanceof List) {
                            List<AgentListBean> list = (List<AgentListBean>) view.getTag();
                            agentCallEvent(list);
                        }
                        break;
                    default:
                        break;
                }
            }
        };
        // Starts empty, so rows bound before any notifyDataSetChanged(boolean) call see no stored
        // collapse state.
        mCollapsedStatus = new SparseArray<>();
    }

    @Override
    public int getCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4786, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        // Throws if mList is null; the list passed to the constructor is expected to be non-null.
        return mList.size();
    }

    @Override
    public void notifyDataSetChanged() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4787, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.notifyDataSetChanged();
    }

    /**
     * Rebuilds the collapse map, then refreshes the list. With isFrsh true it always resets one
     * collapsed entry per item. With false it fills the map only when the map is empty and the
     * list is not, which keeps existing expand states on ordinary refreshes.
     */
    public void notifyDataSetChanged(boolean isFrsh) {
        if (PatchProxy.proxy(new Object[]{new Byte(isFrsh ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4788, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Guards against a null map before clear() or append() below.
        if (mCollapsedStatus == null) {
            mCollapsedStatus = new SparseArray<>();
        }
        //更新数据源的时候，我们需要更新折叠的状态
        if (isFrsh) {
            //清空，全部重置
            mCollapsedStatus.clear();
            // append works here because keys arrive in increasing order 0..n-1; for 3 items the
            // keys are 0, 1 and 2, all with expand false.
            for (int i = 0; i < mList.size(); i++) {
                ExpandData expandData = new ExpandData();
                expandData.setExpand(false);
                mCollapsedStatus.append(i, expandData);
            }
        } else if (mCollapsedStatus.size() <= 0 && mList.size() > 0) {
            // Clearing an already empty map is harmless; the loop matches the reset branch above.
            mCollapsedStatus.clear();
            for (int i = 0; i < mList.size(); i++) {
                ExpandData expandData = new ExpandData();
                expandData.setExpand(false);
                mCollapsedStatus.append(i, expandData);
            }
        }
        // Calls the no-arg override, which still passes through its own proxy guard before
        // reaching the base class.
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int i) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 4789, new Class[]{Integer.TYPE}, Object.class);
        if (result.isSupported) {
            return result.result;
        }
        return mList.get(i);
    }

    /**
     * Position doubles as the id, so ids are not stable across data changes.
     */
    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Must stay in step with getItemViewType, which only returns 0 or 1.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 4790, new Class[]{Integer.TYPE}, Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        // A null entry counts as type 0, and the non-VR branch of getView then returns its row
        // without binding.
        if (mList.get(position) != null && mList.get(position).is_vr == 1) {//is_vr 0:传统线下看房;1:VR看房
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * Posts an event named by action whose content is the record id; the VR row buttons use this.
     */
    private void sendBtnMessage(String id, String action) {
        if (PatchProxy.proxy(new Object[]{id, action}, this, changeQuickRedirect, false, 4791, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        FirstEvent event = new FirstEvent(action);
        event.setContent(id);
        EventBus.getDefault().post(event);
    }

    /**
     * Builds one row. VR records inflate a fresh online-look view and wire its three buttons to
     * sendBtnMessage. Other records reuse convertView when given and rebind every field, resetting
     * visibility in both directions so recycled rows don't keep the last record's state.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Analytics hook that runs on every bind, before the proxy guard.
        AnalyticsEventsBridge.onListAdapterGetView(this, parent, position);
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 4792, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
        if (proxyResult.isSupported) {
            return (View) proxyResult.result;
        }
        View view;
        // This local holds the view type (0 or 1) and hides the mode field, so the mode checks
        // below use this.type explicitly.
        int type = getItemViewType(position);
        if (type == 1) {
            final VrLookViewHolder holder;
            // This branch inflates without checking convertView, so every VR bind builds a new
            // view.
            view = View.inflate(mContext, R.layout.item_online_takelook, null);
            holder = new VrLookViewHolder();
            holder.mView = (OnLineLookView) view.findViewById(R.id.lv_look_view);
            // The root's tag holds the Integer view type, not a holder.
            view.setTag(type);
            if (mList.get(position) != null) {
                final VisitListEntity.DataBean.ResultsBean bean = mList.get(position);
                // Passes the adapter mode so OnLineLookView can decide its own buttons; the false
                // flag is passed through as is.
                holder.mView.setData(bean, this.type,false);
                // The anonymous listeners capture the final bean, so each button reports the id of
                // the record it was bound with.
                holder.mView.getCheckBtn().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                            return;
                        }
                        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 4795, new Class[]{View.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        sendBtnMessage(bean.getId(), CONFIRM_LOOK);
                    }
                });
                holder.mView.getRejectBtn().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                            return;
                        }
                        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 4796, new Class[]{View.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        sendBtnMessage(bean.getId(), REJECT_LOOK);
                    }
                });
                holder.mView.getInvalidBtn().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                            return;
                        }
                        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 4797, new Class[]{View.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        sendBtnMessage(bean.getId(), TAKE_LOOK_INVALID);
                    }
                });
            }
        } else {
            // Reuse is safe here because getViewTypeCount lets the list hand only type-0 views
            // back to this branch.
            if (convertView == null) {
                view = LayoutInflater.from(mContext).inflate(R.layout.fragment_look_item, parent, false);
            } else {
                view = convertView;
            }
            // Example: if time was 1000 and now is 1300, the 300-second gap resets time to 1300;
            // at 1299 it stays.
            if (System.currentTimeMillis() / 1000 - time >= 5 * 60) {
                time = System.currentTimeMillis() / 1000;
            }

            // Lookups happen before the null check on bean, so even an unbound row has its child
            // views resolved.
            LinearLayout ll_tag_container = ViewHolder.get(view, R.id.ll_tag);
            LinearLayout ll_client_container = ViewHolder.get(view, R.id.ll_client_look);
            TextView client = ViewHolder.get(view, R.id.tv_client_look);
            LinearLayout ll_broker_container = ViewHolder.get(view, R.id.ll_broker_look);
            TextView tv_broker = ViewHolder.get(view, R.id.tv_broker_look);
            ImageView iv_call_broker = ViewHolder.get(view, R.id.iv_call_broker);

            LinearLayout ll_channel_container = ViewHolder.get(view, R.id.ll_channel_look);
            TextView tv_channel = ViewHolder.get(view, R.id.tv_channel_look);
            TextView tv_channel_qu = ViewHolder.get(view, R.id.tv_channel_qu);
            ImageView iv_call_channel = ViewHolder.get(view, R.id.iv_call_channel);

            TextView tv_consultant = ViewHolder.get(view, R.id.tv_broker_consultant_look);
            ImageView iv_consultant_edit = ViewHolder.get(view, R.id.iv_consultant_edit);
            ImageView iv_call_consultant = ViewHolder.get(view, R.id.iv_call_consultant);
            TextView tv_visit_time = ViewHolder.get(view, R.id.tv_visit_time);
            TextView tv_reg_ctime = ViewHolder.get(view, R.id.tv_reg_ctime);
            ExpandTextView expandTextView = ViewHolder.get(view, R.id.expand_tv_remark);
            RelativeLayout ll_shot = ViewHolder.get(view, R.id.ll_shot_look);
            RecyclerView gv_shot = ViewHolder.get(view, R.id.gv_shot_look);
            LinearLayout ll_reject = ViewHolder.get(view, R.id.ll_reject_look);
            View ll_btn_container = ViewHolder.get(view, R.id.ll_btn_look_item);
            Button confirm = ViewHolder.get(view, R.id.bt_confirm);
            Button reject = ViewHolder.get(view, R.id.bt_reject);
            Button invalid = ViewHolder.get(view, R.id.bt_invalid);
            View view_piece = ViewHolder.get(view, R.id.view_piece);

            TextView tv_reg_ctime_des = ViewHolder.get(view, R.id.tv_reg_ctime_des);
            View divider = ViewHolder.get(view, R.id.divider);
            final VisitListEntity.DataBean.ResultsBean bean = mList.get(position);
            // A null record leaves the row exactly as inflated or recycled.
            if (bean == null) {
                return view;
            }
            ImageView tv_image = ViewHolder.get(view, R.id.tv_image);
            // The creation-type label and its divider show or hide together.
            if (!TextUtils.isEmpty(bean.visit_create_type_text)) {
                tv_reg_ctime_des.setVisibility(View.VISIBLE);
                tv_reg_ctime_des.setText(bean.visit_create_type_text);
                divider.setVisibility(View.VISIBLE);
            } else {
                tv_reg_ctime_des.setVisibility(View.GONE);
                divider.setVisibility(View.GONE);
            }
            //标签展示逻辑
            TagUtils.addTags(mContext, ll_tag_container, bean.tag);

            List<VisitListEntity.DataBean.ResultsBean.CustomerListBean> customers = bean.getCustomer_list();
            // Child 0 is the fixed first line; extra customer lines added by an earlier bind are
            // removed so recycled rows don't pile them up.
            if (ll_client_container.getChildCount() > 1) {
                ll_client_container.removeViews(1, ll_client_container.getChildCount() - 1);
            }
            // The first customer goes into the fixed TextView and each further customer gets an
            // inflated 26dp line.
            if (customers != null && customers.size() > 0) {
                VisitListEntity.DataBean.ResultsBean.CustomerListBean customer = customers.get(0);
                // An empty gender is dropped along with its slash. Gender 男 gives name/男/phone; no
                // gender gives name/phone.
                String genderColon = "";
                if (!TextUtils.isEmpty(customer.getGender())) {
                    genderColon = customer.getGender() + "/";
                }
                // The hidden phone is preferred, and the raw phone is used only when the hidden
                // one is empty.
                client.setText(StringUtils.getStart4Str(customer.getName()) + "/" + genderColon + (TextUtils.isEmpty(customer.getHidden_phone()) ? customer.getPhone() : customer.getHidden_phone()));
                for (int i = 1; i < customers.size(); i++) {
                    final VisitListEntity.DataBean.ResultsBean.CustomerListBean otherCustomer = customers.get(i);
                    View v = View.inflate(mContext, R.layout.raw_look_item, null);
                    // dp2px converts 26dp to pixels for the current screen density.
                    v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(mContext, 26)));
                    TextView t = ViewHolder.get(v, R.id.tv_name_tel);
                    t.setText(StringUtils.getStart4Str(otherCustomer.getName()) + "/" + (TextUtils.isEmpty(otherCustomer.getGender()) ? "" : (otherCustomer.getGender() + "/")) + (TextUtils.isEmpty(otherCustomer.getHidden_phone()) ? otherCustomer.getPhone() : otherCustomer.getHidden_phone()));
                    ll_client_container.addView(v);
                }
            } else {
                client.setText("无");
            }

            List<AgentListBean> agent_list = bean.getAgent_list();
            // Same trim as for customers: keep child 0 and drop extra agent lines from a previous
            // bind.
            if (ll_broker_container.getChildCount() > 1) {
                ll_broker_container.removeViews(1, ll_broker_container.getChildCount() - 1);
            }
            if (agent_list != null && agent_list.size() > 0) {
                // A non-empty business name is prefixed: name Y and code 12 give Y/12, or X/Y/12
                // when the business name is X.
                String agent_org_name = agent_list.get(0).getAgent_business_name();
                if (TextUtils.isEmpty(agent_org_name)) {
                    tv_broker.setText(agent_list.get(0).getName() + "/" + agent_list.get(0).getCode());
                } else {
                    tv_broker.setText(agent_org_name + "/" + agent_list.get(0).getName() + "/" + agent_list.get(0).getCode());
                }
                for (int i = 1; i < agent_list.size(); i++) {
                    AgentListBean agentListBean = agent_list.get(i);
                    View v = View.inflate(mContext, R.layout.raw_look_item, null);
                    v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(mContext, 26)));
                    TextView t = ViewHolder.get(v, R.id.tv_name_tel);
                    String brokerOrgName = agentListBean.getAgent_business_name();
                    if (TextUtils.isEmpty(brokerOrgName)) {
                        t.setText(agentListBean.getName() + "/" + agentListBean.getCode());
                    } else {
                        t.setText(brokerOrgName + "/" + agentListBean.getName() + "/" + agentListBean.getCode());
                    }
                    ll_broker_container.addView(v);
                }
                // The call icon's tag holds the whole agent list, so one tap passes every agent to
                // agentCallEvent.
                iv_call_broker.setVisibility(View.VISIBLE);
                iv_call_broker.setTag(agent_list);
                iv_call_broker.setOnClickListener(mListener);
            } else {
                tv_broker.setText("无");
                iv_call_broker.setVisibility(View.GONE);
            }

            //渠道
            final VisitListEntity.DataBean.ResultsBean.ChannelAgentBean channel_agent = bean.getChannel_agent();
            // Hidden first, so the channel block only appears when binding below runs to
            // completion.
            ll_channel_container.setVisibility(View.GONE);

            // A channel agent with an empty name counts as no channel.
            if (channel_agent != null && !TextUtils.isEmpty(channel_agent.getName())) {
                // Visibility is set last inside the try, so an exception while binding leaves the
                // block hidden and is only printed.
                try {
                    tv_channel.setText(channel_agent.getName() + "/" + channel_agent.getCode());
                    tv_channel_qu.setText(channel_agent.getOrg_name());
                    // A one-element list is wrapped so the call icon has the same tag shape as the
                    // broker icon.
                    List<AgentListBean> listM = new ArrayList<>();
                    listM.add(new AgentListBean(channel_agent.getName(), channel_agent.getPhone()));
                    iv_call_channel.setTag(listM);
                    iv_call_channel.setOnClickListener(mListener);
                    ll_channel_container.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            final VisitListEntity.DataBean.ResultsBean.ConsultantBean con_agent = bean.getConsultant();
            // Hidden by default and shown only when the consultant has a non-empty phone.
            iv_call_consultant.setVisibility(View.GONE);
            if (con_agent != null && !TextUtils.isEmpty(con_agent.getName())) {
                tv_consultant.setText(con_agent.getName());
                final String phone = con_agent.getPhone();
                // The edit event carries content as the consultant name, content1 as the visit id
                // and content2 as the consultant id.
                iv_consultant_edit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                            return;
                        }
                        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 4799, new Class[]{View.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        FirstEvent event = new FirstEvent(EDIT_CONSULTANT);
                        event.setContent(con_agent.getName());
                        event.setContent1(bean.getId());
                        event.setContent2(con_agent.getId());
                        EventBus.getDefault().post(event);
                    }
                });
                // A consultant with a name but no phone still gets the edit listener, but no call
                // icon.
                if (!TextUtils.isEmpty(phone)) {
                    iv_call_consultant.setVisibility(View.VISIBLE);
                    List<AgentListBean> listM = new ArrayList<>();
                    listM.add(new AgentListBean(con_agent.getName(), phone));
                    iv_call_consultant.setTag(listM);
                    iv_call_consultant.setOnClickListener(mListener);
                }
            } else {
                tv_consultant.setText("无");
                // With no consultant, the edit event still names the visit id but leaves both
                // consultant fields empty.
                iv_consultant_edit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                            return;
                        }
                        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 4798, new Class[]{View.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        FirstEvent event = new FirstEvent(EDIT_CONSULTANT);
                        event.setContent("");
                        event.setContent1(bean.getId());
                        event.setContent2("");
                        EventBus.getDefault().post(event);
                    }
                });
            }
            // Only mode 0 shows the edit icon, so the listener set above is reachable only in that
            // mode.
            if (this.type == 0) {
                iv_consultant_edit.setVisibility(View.VISIBLE);
            } else {
                iv_consultant_edit.setVisibility(View.GONE);
            }

            // Empty times leave the TextView unchanged, so a recycled row can keep a previous
            // record's text.
            String vis_time = bean.getVisit_time();
            if (!TextUtils.isEmpty(vis_time)) {
                tv_visit_time.setText(vis_time);
            }
            String ctim = bean.getReg_ctime();
            if (!TextUtils.isEmpty(ctim)) {
                tv_reg_ctime.setText(ctim);
            }

            // ExpandTextView is given the whole list, the shared collapse map and this position,
            // and reads this row's entry from them.
            expandTextView.setText(mList, mCollapsedStatus, position);

            final List<String> attach_pics = bean.getAttachment_list();
            // A new picture adapter and a 4-column grid are created on every bind; 9 pictures lay
            // out as rows of 4, 4 and 1.
            final ShotLookAdapter adapter = new ShotLookAdapter(mContext);
            adapter.initList(attach_pics);
            gv_shot.setLayoutManager(new GridLayoutManager(mContext, 4));
            gv_shot.setAdapter(adapter);
            // The picture section and its grid show only when there is at least one attachment.
            if (attach_pics != null && attach_pics.size() > 0) {
                ll_shot.setVisibility(View.VISIBLE);
                gv_shot.setVisibility(View.VISIBLE);
            } else {
                ll_shot.setVisibility(View.GONE);
                gv_shot.setVisibility(View.GONE);
            }

            // The audit log is shown newest-order as given, one inflated item per entry.
            final List<VisitListEntity.DataBean.ResultsBean.AuditLogListBean> loglist = bean.getAudit_log_list();
            if (loglist != null && loglist.size() > 0) {
                ll_reject.setVisibility(View.VISIBLE);
                // Child 0 of ll_reject is kept, and log items from an earlier bind are removed
                // before new ones are added.
                if (ll_reject.getChildCount() > 1) {
                    ll_reject.removeViews(1, ll_reject.getChildCount() - 1);
                }
                for (int i = 0; i < loglist.size(); i++) {
                    View view_item = View.inflate(mContext, R.layout.layout_audit_lot_list_item, null);
                    TextView tv_audit_log_time = (TextView) view_item.findViewById(R.id.tv_audit_log_time);
                    TextView tv_audit_log_reason = (TextView) view_item.findViewById(R.id.tv_audit_log_reason);
                    String time = loglist.get(i).getTime();
                    List<String> reason = loglist.get(i).getReason();
                    tv_audit_log_time.setText(time);
                    // Reasons are joined with newlines and no trailing one, so a, b becomes
                    // "a\nb". An empty reason list gives "".
                    StringBuffer buf = new StringBuffer("");
                    for (int j = 0; j < reason.size(); j++) {
                        buf.append(reason.get(j));
                        if (j < reason.size() - 1) {
                            buf.append("\n");
                        }
                    }
                    tv_audit_log_reason.setText(buf.toString());
                    ll_reject.addView(view_item);
                }
            } else {
                ll_reject.setVisibility(View.GONE);
            }

            // In mode 0 all three buttons carry the record id as their tag and share mListener.
            if (this.type == 0) {
                ll_btn_container.setVisibility(View.VISIBLE);
                confirm.setVisibility(View.VISIBLE);
                confirm.setClickable(true);
                reject.setVisibility(View.VISIBLE);
                confirm.setText(CONFIRM_LOOK);
                reject.setText(REJECT_LOOK);
                confirm.setTag(bean.getId());
                confirm.setOnClickListener(mListener);
                reject.setTag(bean.getId());
                reject.setOnClickListener(mListener);
                invalid.setVisibility(View.VISIBLE);
                invalid.setTag(bean.getId());
                view_piece.setVisibility(View.VISIBLE);
                invalid.setOnClickListener(mListener);
            } else {
                // Runs for every mode other than 0, before the mode 1 block below.
                invalid.setVisibility(View.GONE);
                view_piece.setVisibility(View.GONE);
            }
            // Mode 1 relies on the else branch above having already hidden invalid and view_piece.
            if (this.type == 1) {//被驳回
                ll_btn_container.setVisibility(View.VISIBLE);
                confirm.setVisibility(View.INVISIBLE);
                confirm.setClickable(false);
                // This label equals TAKE_LOOK_INVALID, which is what makes the shared listener
                // post that event for this button.
                reject.setText("带看无效");
                reject.setTag(bean.getId());
                reject.setOnClickListener(mListener);
            }
            // Modes 2 and 3 hide the whole bar; other modes show it only through the blocks above.
            if (this.type == 2) {
                ll_btn_container.setVisibility(View.GONE);
            }
            if (this.type == 3) {//待点评
                ll_btn_container.setVisibility(View.GONE);
            }
        }
        return view;
    }

    /**
     * Holder for the VR row view; it is filled but not stored as the view's tag.
     */
    class VrLookViewHolder {
        OnLineLookView mView;
    }

    /**
     * Posts one "拨打电话" event carrying the given contacts; a null or empty list posts nothing.
     */
    private void agentCallEvent(List<AgentListBean> agent_list) {
        if (PatchProxy.proxy(new Object[]{agent_list}, this, changeQuickRedirect, false, 4793, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        if (agent_list != null && agent_list.size() > 0) {
            FirstEvent callEvent = new FirstEvent("拨打电话");
            callEvent.setList(agent_list);
            EventBus.getDefault().post(callEvent);
        }
    }
}
