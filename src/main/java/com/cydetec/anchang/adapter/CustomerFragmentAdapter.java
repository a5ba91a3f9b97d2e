/*
 * Binds each Customer in a list to a reusable row view whose time label, visible widgets and
 * action buttons depend on the adapter's type. getView first hides or clears the row's widgets and
 * listeners, then fills in name, gender, phone, broker and guide text. A switch on type then picks
 * which buttons appear and what they post. Button and row clicks post a FirstEvent carrying a name
 * and the row position on the default EventBus, and copy icons put the customer's phone or name on
 * the clipboard. getCount, getView, both copy methods and every click handler first offer the call
 * to PatchProxy and run their own body only when it reports isSupported false.
 */
package com.cydetec.anchang.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torneza.newlink.libcore.config.LibConfig;
import com.cydetec.anchang.R;
import com.cydetec.anchang.entity.Customer;
import com.cydetec.anchang.event.FirstEvent;
import com.cydetec.anchang.util.DigUtil;
import com.cydetec.anchang.util.StringUtils;
import com.cydetec.anchang.util.TagUtils;
import com.cydetec.anchang.util.ViewHolder;
import com.cydetec.common.ui.utils.ToastUtil;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 客户Adapter
 */

public class CustomerFragmentAdapter extends MyBaseAdapter {
    /**
     * Static redirect handed to every PatchProxy.proxy call in this class; when that call reports
     * isSupported, its result replaces the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context mContext;
    /**
     * The caller's list is stored as passed, not copied: getCount and getView read it directly, so
     * additions or removals by the caller show whenever the list is next measured or bound.
     */
    private List<Customer> mList;
    /**
     * Chooses both the time label taken from state and the branch of the switch in getView.
     */
    private int type;
    /**
     * Time labels indexed by type; state holds eight entries, so the lookup in getView needs type
     * in 0..7. Types 0 and 1 share the same label, and index 7 is empty, so that row's label is
     * just the colon.
     */
    String[] state={"到场时间","到场时间","实际到场时间","排卡时间","团购时间","认购时间","网签时间",""};
    /**
     * Passed as the first argument to DigUtil.dig3 by some click handlers of types 0 and 1.
     */
    String uicode="cust";

    /**
     * Stores the context used for inflating rows and adding tags, the customer list and the
     * starting type.
     */
    public CustomerFragmentAdapter(Context mContext, List<Customer> mList, int type) {
        this.mContext = mContext;
        this.mList = mList;
        this.type = type;
    }

    public int getType(){
        return type;
    }

    /**
     * A new type affects only rows bound after the call; rows already on screen keep their layout
     * until getView runs for them again.
     */
    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int getCount() {
        // Each proxied method passes its own id, here 5147, with its argument values and types; a
        // supported redirect answers instead of the list size.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 5147, new Class[0], Integer.TYPE);
        if(result.isSupported) {
            return (Integer) result.result;
        } else {
            return mList.size();
        }
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position, so code that needs the Customer must read the list by
        // position, which is what the posted events carry.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Reported before the redirect check, so the analytics bridge sees every bind, even one
        // whose body is replaced.
        AnalyticsEventsBridge.onListAdapterGetView(this, parent, position);
        PatchProxyResult result = PatchProxy.proxy(new Object[]{Integer.valueOf(position), convertView, parent}, this, changeQuickRedirect, false, 5148, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
        if(result.isSupported) {
            return (View) result.result;
        } else {
            // Rows are recycled: only a null convertView is inflated, and a reused one still holds
            // the previous customer's text, visibility and listeners, which the reset steps below
            // undo.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.fragment_customer_item, parent, false);
            }

            final TextView tv_name = ViewHolder.get(convertView, R.id.tv_customer_name);
            final TextView tv_gender = ViewHolder.get(convertView, R.id.tv_customer_gender);
            final ImageView tv_copy = (ImageView) ViewHolder.get(convertView, R.id.iv_copy);
            final ImageView tv_copy2 = (ImageView) ViewHolder.get(convertView, R.id.iv_copy2);
            final ImageView name_copy = (ImageView) ViewHolder.get(convertView, R.id.name_copy);
            // Default copy icon: iv_copy2 beside the phone line is shown; types 0 and 1 swap this,
            // hiding the phone line and showing iv_copy instead.
            tv_copy.setVisibility(View.GONE);
            tv_copy2.setVisibility(View.VISIBLE);
            final TextView tv_phone = ViewHolder.get(convertView, R.id.tv_customer_phone);
            final RelativeLayout time_area = (RelativeLayout) ViewHolder.get(convertView, R.id.time_area);
            final TextView record_time = (TextView) ViewHolder.get(convertView, R.id.record_time);
            final TextView tv_broker = ViewHolder.get(convertView, R.id.tv_customer_broker);
            final TextView tv_broker_leader_org = ViewHolder.get(convertView, R.id.tv_customer_broker_leader_org);
            final TextView tv_broker_leader = ViewHolder.get(convertView, R.id.tv_customer_broker_leader);
            final View layout_broker_consultant = ViewHolder.get(convertView, R.id.layout_customer_broker_consultant);
            final TextView tv_broker_consultant = ViewHolder.get(convertView, R.id.tv_customer_broker_consultant);
            final TextView tv_broker_org = ViewHolder.get(convertView, R.id.tv_customer_broker_org);
            final View layout_time = ViewHolder.get(convertView, R.id.layout_customer_time);
            final TextView tv_time_label = ViewHolder.get(convertView, R.id.tv_customer_time_label);
            final TextView tv_time = ViewHolder.get(convertView, R.id.tv_customer_time);
            final TextView tv_status = ViewHolder.get(convertView, R.id.tv_customer_status);
            final View divider = ViewHolder.get(convertView, R.id.divider);
            final Button btn_share = ViewHolder.get(convertView, R.id.btn_share);
            final Button btn_action_1 = ViewHolder.get(convertView, R.id.btn_action_1);
            final Button btn_action_2 = ViewHolder.get(convertView, R.id.btn_action_2);
            final View layout_area = ViewHolder.get(convertView, R.id.layout_customer_area);
            final TextView tv_area = ViewHolder.get(convertView, R.id.tv_customer_area);

            final LinearLayout ll_guide=ViewHolder.get(convertView,R.id.layout_guide);
            final TextView tv_guide_broker=ViewHolder.get(convertView,R.id.tv_customer_guide_broker);
            final LinearLayout ll_tags=ViewHolder.get(convertView,R.id.ll_tags);
            layout_area.setVisibility(View.GONE);



            // Reset step: every field starts hidden, INVISIBLE keeping its space and GONE removing
            // it, so nothing from a recycled row leaks in; the customer branch below shows only
            // what it fills.
            tv_name.setVisibility(View.INVISIBLE);
            tv_gender.setVisibility(View.INVISIBLE);
            tv_phone.setVisibility(View.INVISIBLE);
            time_area.setVisibility(View.GONE);
            tv_broker.setVisibility(View.INVISIBLE);
            tv_broker_leader_org.setVisibility(View.INVISIBLE);
            tv_broker_leader.setVisibility(View.INVISIBLE);
            layout_broker_consultant.setVisibility(View.INVISIBLE);
            tv_broker_consultant.setVisibility(View.INVISIBLE);
            tv_broker_org.setVisibility(View.INVISIBLE);
            tv_time_label.setVisibility(View.INVISIBLE);
            tv_time.setVisibility(View.INVISIBLE);
            tv_status.setVisibility(View.GONE);

            divider.setVisibility(View.INVISIBLE);
            btn_share.setVisibility(View.INVISIBLE);
            btn_action_1.setVisibility(View.INVISIBLE);
            btn_action_2.setVisibility(View.INVISIBLE);

            // layout_broker_consultant, made INVISIBLE above, is now GONE, so the consultant row
            // takes no space unless type 2 finds a consultant.
            layout_broker_consultant.setVisibility(View.GONE);
            tv_broker_consultant.setVisibility(View.INVISIBLE);
            tv_broker_consultant.setText("");
            final Customer customer = mList.get(position);
            // Clearing listeners before the null check means a row without a customer has no
            // working copy icons or row click, instead of acting on the previous customer.
            tv_copy.setOnClickListener(null);
            tv_copy2.setOnClickListener(null);
            name_copy.setOnClickListener(null);
            convertView.setOnClickListener(null);
            // With a null customer the row stays in its reset state: text hidden, buttons
            // invisible, no listeners.
            if (customer != null) {
                tv_copy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A return of 1 from the analytics bridge ends the click here; otherwise
                        // the redirect check runs, and only then the real action. Every click
                        // handler below follows this order.
                        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                            return;
                        }
                        if(!PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 5151, new Class[]{View.class}, Void.TYPE).isSupported) {
                            // customer is captured from this bind, so the icon copies this row's
                            // phone until the view is rebound and the listener replaced.
                            copyPhone(customer.getCustomerPhone());
                        }
                    }
                });
                tv_copy2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                            return;
                        }
                        if(!PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 5156, new Class[]{View.class}, Void.TYPE).isSupported) {
                            copyPhone(customer.getCustomerPhone());
                        }
                    }
                });

                name_copy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                            return;
                        }
                        if(!PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 5157, new Class[]{View.class}, Void.TYPE).isSupported) {
                            copyName(customer.getCustomerName());
                        }
                    }
                });



                String name_modify=customer.getCustomerName();
                // Names longer than four characters are cut to their first three plus "...": a
                // five-character name "ABCDE" shows as "ABC...", while a four-character name is
                // shown whole.
                if(!TextUtils.isEmpty(name_modify)&&name_modify.length()>4){
                    name_modify=name_modify.substring(0,3)+"...";
                }
                tv_name.setText(name_modify);
                tv_gender.setText(customer.getCustomerGender());

                // Broker line: with business name and agent name it reads "business/agent/mobile";
                // with the business name only, just that; with no business name, "agent/mobile"
                // whether or not those are empty.
                String brokerName = "";
                if (!TextUtils.isEmpty(customer.getAgent_business_name())) {
                    if (!TextUtils.isEmpty(customer.getAgentName())) {
                        brokerName = customer.getAgent_business_name() + "/" + customer.getAgentName() + "/" + customer.getAgent_mobile();
                    } else {
                        brokerName = customer.getAgent_business_name();
                    }
                }else{
                    brokerName = customer.getAgentName() + "/" + customer.getAgent_mobile();
                }
                tv_broker.setText(brokerName);

                tv_phone.setText(customer.getCustomerPhone());

                // Guide row: platform text leads when present, followed by "/name/contact" only if
                // a visit agent name exists; without platform text the row appears only when a
                // visit agent name exists, as "name/contact".
                if (!TextUtils.isEmpty(customer.getPlatform_text())) {
                    ll_guide.setVisibility(View.VISIBLE);
                    String guideBrokerName = "";
                    if (!TextUtils.isEmpty(customer.getVisit_agent_name())) {
                        guideBrokerName = customer.getPlatform_text() + "/" + customer.getVisit_agent_name() + "/" + customer.getVisit_agent_contact();
                    } else {
                        guideBrokerName = customer.getPlatform_text();
                    }
                    tv_guide_broker.setText(guideBrokerName);
                } else {
                    if (!TextUtils.isEmpty(customer.getVisit_agent_name())) {
                        ll_guide.setVisibility(View.VISIBLE);
                        tv_guide_broker.setText(customer.getVisit_agent_name() + "/" + customer.getVisit_agent_contact());
                    }else {
                        ll_guide.setVisibility(View.GONE);
                    }
                }

                tv_broker_leader_org.setText(customer.getDirect_manager_position() + "：");
                tv_broker_leader.setText(customer.getDirect_manager_name());
                tv_broker_org.setText(customer.getAgentOrg());
                // Label is state[type] plus a full-width colon, e.g. type 2 gives 实际到场时间：.
                tv_time_label.setText(state[type]+"：");
                tv_time.setText(customer.getOptTime());
                tv_name.setVisibility(View.VISIBLE);
                tv_gender.setVisibility(View.VISIBLE);
                tv_phone.setVisibility(View.VISIBLE);
                tv_broker.setVisibility(View.VISIBLE);
                tv_broker_leader_org.setVisibility(View.VISIBLE);
                tv_broker_leader.setVisibility(View.VISIBLE);
                tv_broker_org.setVisibility(View.VISIBLE);

                // Visible set shared by all non-null customers; the switch below hides, swaps or
                // adds widgets per type, and its settings win because they run later.
                layout_time.setVisibility(View.VISIBLE);
                tv_time_label.setVisibility(View.VISIBLE);
                tv_time.setVisibility(View.VISIBLE);
                divider.setVisibility(View.VISIBLE);
                // Puts back the default share background, since types 0 and 1 may have left the
                // gray one on this recycled button.
                btn_share.setBackgroundResource(R.drawable.login_selector_button);
                // Called on every bind with this customer's tag, so the tag strip follows the row
                // being shown.
                TagUtils.addTags(mContext,ll_tags,customer.tag);
                switch (type) {
                    // Type 0: phone joins the gender line, the registration time area shows, and
                    // the row offers share plus 有效 and 无效.
                    case 0:
                        tv_copy.setVisibility(View.VISIBLE);
                        tv_copy2.setVisibility(View.GONE);
                        time_area.setVisibility(View.VISIBLE);
                        tv_phone.setVisibility(View.GONE);
                        tv_gender.setText(customer.getCustomerGender() + " " + customer.getCustomerPhone());
                        String reg_time = "";
                        // Registration time is formatted by StringUtils.friendly_time8 only when
                        // non-empty; otherwise the record time is blank.
                        if (!TextUtils.isEmpty(customer.getReg_ctime())) {
                            reg_time = StringUtils.friendly_time8(customer.getReg_ctime());
                        }
                        record_time.setText(reg_time);

                        // Cross-cooperation "1" or "0" shows the area row with 跨区 or 同区; "-1"
                        // hides it; any other non-empty value sets null text and the area row
                        // stays GONE from the reset.
                        if (!TextUtils.isEmpty(customer.getCrossCooperation())) {
                            String reg = null;
                            if (customer.getCrossCooperation().equals("1")) {
                                layout_area.setVisibility(View.VISIBLE);
                                reg = "跨区";
                            } else if (customer.getCrossCooperation().equals("0")) {
                                layout_area.setVisibility(View.VISIBLE);
                                reg = "同区";
                            } else if (customer.getCrossCooperation().equals("-1")) {
                                layout_area.setVisibility(View.GONE);
                                reg = "无";
                            }
                            tv_area.setText(reg);
                        }
                        btn_share.setVisibility(View.VISIBLE);
                        // An empty or "0" share count gives plain 转发 on the normal background; any
                        // other value is appended, e.g. "3" gives 转发(3) on the gray background.
                        if (!TextUtils.isEmpty(customer.getShareCount())) {
                            if (!customer.getShareCount().equals("0")) {
                                btn_share.setText("转发(" + customer.getShareCount() + ")");
                                btn_share.setBackgroundResource(R.drawable.login_selector_button_gray);
                            } else {
                                btn_share.setText("转发");
                                btn_share.setBackgroundResource(R.drawable.login_selector_button);
                            }
                        } else {
                            btn_share.setText("转发");
                            btn_share.setBackgroundResource(R.drawable.login_selector_button);
                        }
                        btn_action_1.setBackgroundResource(R.drawable.login_selector_button);
                        btn_action_2.setBackgroundResource(R.drawable.login_selector_button2);
                        btn_action_1.setText("有效");
                        btn_action_2.setText("无效");
                        btn_action_1.setVisibility(View.VISIBLE);
                        btn_action_2.setVisibility(View.VISIBLE);

                        btn_share.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                                    return;
                                }
                                if (!PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 5158, new Class[]{View.class}, Void.TYPE).isSupported) {
                                    DigUtil.dig3(uicode, "10020", "");
                                    // The event name tells a subscriber which button was tapped
                                    // and the position tells it which list entry; this adapter
                                    // changes nothing itself.
                                    FirstEvent event = new FirstEvent("转发");
                                    event.setPosition(position);
                                    EventBus.getDefault().post(event);
                                }
                            }
                        });
                        btn_action_1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                                    return;
                                }
                                if (!PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 5159, new Class[]{View.class}, Void.TYPE).isSupported) {
                                    FirstEvent event = new FirstEvent("有效");
                                    event.setPosition(position);
                                    EventBus.getDefault().post(event);
                                }
                            }
                        });
                        btn_action_2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                                    return;
                                }
                                if (!PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 5160, new Class[]{View.class}, Void.TYPE).isSupported) {
                                    DigUtil.dig3(uicode, "10021", "");
                                    // The 无效 button of type 1 posts a different name, 无效_报备有效, so
                                    // subscribers can tell the two types apart by event name
                                    // alone.
                                    FirstEvent event = new FirstEvent("无效_报备待审核");
                                    event.setPosition(position);
                                    EventBus.getDefault().post(event);
                                }
                            }
                        });
                        break;
                    // Type 1: phone, time and share behave as in type 0, but btn_action_1 becomes
                    // 无效 and btn_action_2 depends on visit_tag.
                    case 1:
                        tv_copy.setVisibility(View.VISIBLE);
                        tv_copy2.setVisibility(View.GONE);
                        time_area.setVisibility(View.VISIBLE);
                        tv_phone.setVisibility(View.GONE);
                        record_time.setText(!TextUtils.isEmpty(customer.getReg_ctime())? StringUtils.friendly_time8(customer.getReg_ctime()):"");
                        // Two spaces join gender and phone here, where type 0 uses one.
                        tv_gender.setText(customer.getCustomerGender() + "  " + customer.getCustomerPhone());
                        btn_share.setVisibility(View.VISIBLE);
                        btn_action_1.setVisibility(View.VISIBLE);
                        btn_action_2.setVisibility(View.VISIBLE);

                        if(!TextUtils.isEmpty(customer.getShareCount())){
                            if(!customer.getShareCount().equals("0")){
                                btn_share.setText("转发("+customer.getShareCount()+")");
                                btn_share.setBackgroundResource(R.drawable.login_selector_button_gray);
                            }else{
                                btn_share.setText("转发");
                                btn_share.setBackgroundResource(R.drawable.login_selector_button);
                            }
                        }else{
                            btn_share.setText("转发");
                            btn_share.setBackgroundResource(R.drawable.login_selector_button);
                        }
                        btn_share.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                                    return;
                                }
                                if (!PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 5161, new Class[]{View.class}, Void.TYPE).isSupported) {
                                    FirstEvent event = new FirstEvent("转发");
                                    event.setPosition(position);
                                    EventBus.getDefault().post(event);
                                }
                            }
                        });
                        btn_action_1.setText("无效");
                        btn_action_1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                                    return;
                                }
                                if (!PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 5162, new Class[]{View.class}, Void.TYPE).isSupported) {
                                    DigUtil.dig3(uicode, "10021", "");
                                    FirstEvent event = new FirstEvent("无效_报备有效");
                                    event.setPosition(position);
                                    EventBus.getDefault().post(event);
                                }
                            }
                        });
                        btn_action_1.setBackgroundResource(R.drawable.login_selector_button2);

                        // visit_tag 1 hides btn_action_2, and 2 or 3 show it with their string;
                        // any other value keeps the VISIBLE state set above without changing its
                        // text or background.
                        if (customer.getVisit_tag() == 1) {
                            btn_action_2.setVisibility(View.INVISIBLE);
                        } else if (customer.getVisit_tag() == 2) {//可补录带看
                            btn_action_2.setVisibility(View.VISIBLE);
                            btn_action_2.setBackgroundResource(R.drawable.login_selector_button);
                            btn_action_2.setText(R.string.string_customer_visit);
                        } else if (customer.getVisit_tag() == 3) {//已补录带看
                            btn_action_2.setVisibility(View.VISIBLE);
                            btn_action_2.setBackgroundResource(R.drawable.login_selector_button);
                            btn_action_2.setText(R.string.string_customer_visited);
                        }
                        btn_action_2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                                    return;
                                }
                                if (!PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 5163, new Class[]{View.class}, Void.TYPE).isSupported) {
                                    FirstEvent event = null;
                                    // visit_tag is read at click time; only 2 or 3 produce an
                                    // event, and any other value makes the click do nothing.
                                    if (customer.getVisit_tag() == 2) {
                                        event = new FirstEvent("补录带看");
                                    } else if (customer.getVisit_tag() == 3) {
                                        event = new FirstEvent("已录带看");
                                    }
                                    if (event == null) {
                                        return;
                                    }
                                    event.setPosition(position);
                                    EventBus.getDefault().post(event);
                                }
                            }
                        });
                        break;
                    // Type 2 hides the time row, shows the consultant row only for a non-empty
                    // house consultant, and offers one 带看信息 button.
                    case 2:
                        if (TextUtils.isEmpty(customer.getHouse_consultant())) {
                            layout_broker_consultant.setVisibility(View.GONE);
                            tv_broker_consultant.setVisibility(View.GONE);
                        }else{
                            layout_broker_consultant.setVisibility(View.VISIBLE);
                            tv_broker_consultant.setVisibility(View.VISIBLE);
                            tv_broker_consultant.setText(customer.getHouse_consultant());
                        }
                        divider.setVisibility(View.VISIBLE);
                        layout_time.setVisibility(View.GONE);
                        btn_share.setVisibility(View.INVISIBLE);
                        btn_action_1.setVisibility(View.INVISIBLE);
                        btn_action_2.setVisibility(View.VISIBLE);
                        btn_action_2.setText("带看信息");
                        btn_action_2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                                    return;
                                }
                                if (!PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 5152, new Class[]{View.class}, Void.TYPE).isSupported) {
                                    FirstEvent event = new FirstEvent("带看信息");
                                    event.setPosition(position);
                                    EventBus.getDefault().post(event);
                                }
                            }
                        });
                        btn_action_2.setBackgroundResource(R.drawable.login_selector_button);
                        break;
                    // Types 3, 6 and 7 keep the common layout and only drop the divider; type 5
                    // also hides the time row.
                    case 3:
                        divider.setVisibility(View.GONE);
                        break;
                    // Type 4 shows a status text instead of the time; progress codes map to
                    // labels, e.g. "8" gives 已退排卡, and codes not listed leave the status empty.
                    case 4:
                        divider.setVisibility(View.GONE);
                        layout_time.setVisibility(View.GONE);
                        tv_status.setVisibility(View.VISIBLE);
                        tv_time.setVisibility(View.GONE);

                        // Integer.parseInt throws NumberFormatException for a null, empty or
                        // non-numeric progress status, so the bind ends with that exception.
                        int progressStatus = Integer.parseInt(customer.getProgressStatus());
                        String status = new String();
                        switch (progressStatus) {
                            case 3:
                                status = "报备无效";
                                break;
                            case 5:
                                status = "带看无效";
                                break;
                            case 8:
                                status = "已退排卡";
                                break;
                            case 10:
                                status = "已退团购";
                                break;
                            case 14:
                                status = "已退认购";
                                break;
                            case 18:
                                status = "已退网签";
                                break;
                        }
                        tv_status.setText(status);

                        btn_action_2.setVisibility(View.VISIBLE);
                        btn_action_2.setText("有效");
                        btn_action_2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                                    return;
                                }
                                if (!PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 5153, new Class[]{View.class}, Void.TYPE).isSupported) {
                                    FirstEvent event = new FirstEvent("有效");
                                    event.setPosition(position);
                                    EventBus.getDefault().post(event);
                                }
                            }
                        });
                        break;
                    case 5:
                        divider.setVisibility(View.GONE);
                        layout_time.setVisibility(View.GONE);
                        break;
                    case 6:
                        divider.setVisibility(View.GONE);
                        break;
                    case 7:
                        divider.setVisibility(View.GONE);
                        break;
                    default:
                        // Drops the divider and shows btn_action_2 with whatever text it already
                        // has; tapping it posts 状态变更.
                        divider.setVisibility(View.GONE);
                        btn_action_2.setVisibility(View.VISIBLE);
                        btn_action_2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                                    return;
                                }
                                if(!PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 5154, new Class[]{View.class}, Void.TYPE).isSupported) {
                                    FirstEvent event = new FirstEvent("状态变更");
                                    event.setPosition(position);
                                    EventBus.getDefault().post(event);
                                }
                            }
                        });
                        break;
                }

                // Row click is set after the switch so every type gets it; it posts 客户详情 with the
                // row position.
                convertView.setClickable(true);
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                            return;
                        }
                        if(!PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 5155, new Class[]{View.class}, Void.TYPE).isSupported) {
                            FirstEvent event = new FirstEvent("客户详情");
                            event.setPosition(position);
                            EventBus.getDefault().post(event);
                        }
                    }
                });
            }

            return convertView;
        }
    }

    /**
     * Uses the context from LibConfig rather than mContext; if the clipboard service is null,
     * nothing is copied and no toast appears. The clip is labelled "text" and holds the phone as
     * given.
     */
    private void copyPhone(String phone) {
        if(!PatchProxy.proxy(new Object[]{phone}, this, changeQuickRedirect, false, 5149, new Class[]{String.class}, Void.TYPE).isSupported) {
            ClipboardManager clipboard = (ClipboardManager)
                    LibConfig.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboard != null) {
                ClipData clip = ClipData.newPlainText("text", phone);
                clipboard.setPrimaryClip(clip);
                ToastUtil.toast(LibConfig.getContext(), "客户电话已复制到粘贴板");
            }
        }
    }

    /**
     * Works like copyPhone but for the name, with its own toast; the full name is copied, because
     * the listener passes getCustomerName rather than the shortened display text.
     */
    private void copyName(String text) {
        if(!PatchProxy.proxy(new Object[]{text}, this, changeQuickRedirect, false, 5150, new Class[]{String.class}, Void.TYPE).isSupported) {
            ClipboardManager clipboard = (ClipboardManager)
                    LibConfig.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboard != null) {
                ClipData clip = ClipData.newPlainText("text", text);
                clipboard.setPrimaryClip(clip);
                ToastUtil.toast(LibConfig.getContext(), "客户姓名已复制到粘贴板");
            }
        }
    }
}
