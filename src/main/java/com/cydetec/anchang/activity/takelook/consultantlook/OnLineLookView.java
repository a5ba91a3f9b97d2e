/*
 * Renders one online viewing record as a detail card. setData stores the record, its review state
 * and whether the viewer is a consultant. It then fills, in turn, the customer, agent, channel and
 * consultant rows, the time and remark lines, tags, the two payment blocks, the photo grid, the
 * audit log and the action buttons. initView inflates the layout once and wires the phone icons,
 * the see-photos link and the share link; those handlers read the record and contact lists that
 * setData last built. Sharing fetches a remote screenshot as base64 and hands the decoded image to
 * a share popup.
 */
package com.cydetec.anchang.activity.takelook.consultantlook;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torneza.newlink.httpservice.adapter.callAdapter.HttpCall;
import com.torneza.newlink.httpservice.callback.call.Callback;
import com.torneza.newlink.libbase.net.server.NewApiClient;
import com.torneza.newlink.libcore.config.UriConfig;
import com.cydetec.anchang.R;
import com.cydetec.anchang.RequestApi;
import com.cydetec.anchang.activity.takelook.LookActionUtils;
import com.cydetec.anchang.activity.takelookpic.TakeLookPicActivity;
import com.cydetec.anchang.adapter.ShotLookAdapter;
import com.cydetec.anchang.config.StoreConfig;
import com.cydetec.anchang.entity.AgentListBean;
import com.cydetec.anchang.entity.VisitListEntity;
import com.cydetec.anchang.entity.request.ShareRequestEntity;
import com.cydetec.anchang.util.StringUtils;
import com.cydetec.anchang.util.TagUtils;
import com.cydetec.anchang.util.share.action.ShareAction;
import com.cydetec.anchang.util.share.builder.ImageAction;
import com.cydetec.anchang.view.sharepopup.ShareDataEntity;
import com.cydetec.anchang.view.sharepopup.SharePopupWindow;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * 线上带看详情
 */

public class OnLineLookView extends LinearLayout {

    /**
     * Patch hook checked at the top of every method here: when it is non-null and PatchProxy
     * reports support for that method's id, the call is dispatched through PatchProxy and the
     * method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Kept from initView and used to inflate rows, build tags and open popups; showShareDiaglog
     * casts it to Activity, so the share path needs an Activity context.
     */
    private Context mContext;
    /**
     * Set by setData; it hides the see-photos and share links and selects the extra argument
     * passed to the photo screen.
     */
    private boolean mIsConsultant;
    /**
     * Record last passed to setData, possibly null; every init step and the see-photos and share
     * handlers read it.
     */
    private VisitListEntity.DataBean.ResultsBean mBean;
    private LinearLayout mLlCustomerName;
    private RelativeLayout mRlAgentLayout;
    private LinearLayout mLlAgentName;
    private TextView mTvChannelName;
    private TextView mTvChannelAddress;
    private TextView mTvCounselorName;
    private ImageView mIvChannelCall;
    private ImageView mIvCounselorCall;
    private TextView mTvReportTime;
    private TextView mTvVisitBeginTime;
    private TextView mTvVisitEndTime;
    private TextView mTvVisitDuration;
    private TextView mTvRemark;
    private LinearLayout mLlTagLayout;
    private RelativeLayout mLlIntentionLayout;
    private TextView mTvIntentionStatus;
    private TextView mTvIntentionTime;
    private TextView mTvIntentionMoney;
    private TextView mTvIntentionUnit;
    private RelativeLayout mLlDownpaymentLayout;
    private TextView mTvDownpaymentStatus;
    private TextView mTvDownpaymentTime;
    private TextView mTvDownpaymentMoney;
    private TextView mTvDownpaymentUnit;
    private RelativeLayout mRlPicLayout;
    private TextView mTvSeePic;
    private RecyclerView mGvPic;
    private LinearLayout mReasonLayout;
    private TextView mReasonText;
    private TextView mTvShareText;
    private Button mBtnInvalid;
    private Button mBtnCheck;
    private Button mBtnReject;
    private SharePopupWindow mSharePopupWindow;

    /**
     * 未审核
     */
    public static final int LOOK_STATE_NO_CHECK = 0;
    /**
     * 审核通过
     */
    public static final int LOOK_STATE_IS_CHECKED = 1;
    /**
     * 审核驳回
     */
    public static final int LOOK_STATE_IS_REJECTED = 2;
    /**
     * 审核无效
     */
    public static final int LOOK_STATE_IS_INVALID = 3;
    /**
     * Expected to hold one of the LOOK_STATE_* constants; only initButtonView reads it, and any
     * other value gets the same buttons as the rejected and invalid states.
     */
    private int mLookState;

    /**
     * Name and phone pairs shown by the agent call popup; rebuilt from the record's agent list
     * whenever that list is non-empty.
     */
    private List<AgentListBean> mAgentInfo = new ArrayList<>();
    /**
     * Holds at most one name and phone pair, for the channel agent, refilled only when the record
     * has a named channel agent.
     */
    private List<AgentListBean> mChannelInfo = new ArrayList<>();
    /**
     * Holds at most one name and phone pair, for the consultant, refilled only when the record has
     * a named consultant.
     */
    private List<AgentListBean> mConsultantInfo = new ArrayList<>();

    /**
     * Delegates with null attributes, so both constructors inflate the layout through initView
     * exactly once.
     */
    public OnLineLookView(Context context) {
        this(context, null);
    }

    public OnLineLookView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Caches every child view the init steps write to, so it has to finish before setData can
     * render anything.
     */
    private void initView(Context context) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{context},
                this, changeQuickRedirect, false, 4817, new Class[]{Context.class},
                void.class)) {
            PatchProxy
                    .accessDispatchVoid(new Object[]{context}, this, changeQuickRedirect, false, 4817, new Class[]{Context.class},
                            void.class);
            return;
        }
        mContext = context;
        // With this view passed as root, the inflated children are attached to this LinearLayout
        // and the returned view is this view itself, which is the anchor handed to the call popups
        // below.
        View view = View.inflate(context, R.layout.view_online_takelook, this);
        mLlCustomerName = (LinearLayout) view.findViewById(R.id.ll_customer_name);
        mRlAgentLayout = (RelativeLayout) view.findViewById(R.id.rl_agent_layout);
        mLlAgentName = (LinearLayout) view.findViewById(R.id.ll_agent_name);
        mTvChannelName = (TextView) view.findViewById(R.id.tv_channel_name);
        mTvChannelAddress = (TextView) view.findViewById(R.id.tv_channel_address);
        mTvCounselorName = (TextView) view.findViewById(R.id.tv_consultant_name);
        // This call icon is not kept in a field; its row is shown or hidden as a whole through
        // mRlAgentLayout.
        view.findViewById(R.id.iv_agent_call).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the analytics bridge returns 1 the click stops here, before the patch check
                // and before any popup opens; the other click handlers follow the same order.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{v},
                        this, changeQuickRedirect, false, 4831, new Class[]{View.class},
                        void.class)) {
                    PatchProxy
                            .accessDispatchVoid(new Object[]{v}, this, changeQuickRedirect, false, 4831, new Class[]{View.class},
                                    void.class);
                    return;
                }
                // the popup is anchored to the whole card, not to the clicked icon
                LookActionUtils.showTelListPopup(mContext, mAgentInfo, view);
            }
        });
        mIvChannelCall = (ImageView) view.findViewById(R.id.iv_channel_call);
        mIvChannelCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{v},
                        this, changeQuickRedirect, false, 4832, new Class[]{View.class},
                        void.class)) {
                    PatchProxy
                            .accessDispatchVoid(new Object[]{v}, this, changeQuickRedirect, false, 4832, new Class[]{View.class},
                                    void.class);
                    return;
                }
                // The list is read at click time, so the popup shows whatever channel contact the
                // latest setData stored.
                LookActionUtils.showTelListPopup(mContext, mChannelInfo, view);
            }
        });
        mIvCounselorCall = (ImageView) view.findViewById(R.id.iv_consultant_call);
        mIvCounselorCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{v},
                        this, changeQuickRedirect, false, 4833, new Class[]{View.class},
                        void.class)) {
                    PatchProxy
                            .accessDispatchVoid(new Object[]{v}, this, changeQuickRedirect, false, 4833, new Class[]{View.class},
                                    void.class);
                    return;
                }
                // Shows the single consultant entry built in initBasicData; the icon is hidden
                // when no consultant name exists.
                LookActionUtils.showTelListPopup(mContext, mConsultantInfo, view);
            }
        });
        mTvReportTime = (TextView) view.findViewById(R.id.tv_report_time);
        mTvVisitBeginTime = (TextView) view.findViewById(R.id.tv_visit_begin_time);
        mTvVisitEndTime = (TextView) view.findViewById(R.id.tv_visit_end_time);
        mTvVisitDuration = (TextView) view.findViewById(R.id.tv_visit_duration);
        mTvRemark = (TextView) view.findViewById(R.id.tv_remark);
        mLlTagLayout = (LinearLayout) view.findViewById(R.id.ll_tag_layout);
        mLlIntentionLayout = (RelativeLayout) view.findViewById(R.id.rl_intention_layout);
        mTvIntentionStatus = (TextView) view.findViewById(R.id.tv_intention_status);
        mTvIntentionTime = (TextView) view.findViewById(R.id.tv_intention_time);
        mTvIntentionMoney = (TextView) view.findViewById(R.id.tv_intention_money_text);
        mTvIntentionUnit = (TextView) view.findViewById(R.id.tv_intention_money_unit);
        mLlDownpaymentLayout = (RelativeLayout) view.findViewById(R.id.rl_downpayment_layout);
        mTvDownpaymentStatus = (TextView) view.findViewById(R.id.tv_downpayment_status);
        mTvDownpaymentTime = (TextView) view.findViewById(R.id.tv_downpayment_time);
        mTvDownpaymentMoney = (TextView) view.findViewById(R.id.tv_downpayment_money_text);
        mTvDownpaymentUnit = (TextView) view.findViewById(R.id.tv_downpayment_money_unit);
        mRlPicLayout = (RelativeLayout) view.findViewById(R.id.rl_pic_layout);
        mTvSeePic = (TextView) view.findViewById(R.id.tv_see_pic);
        mTvSeePic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) {
                    return;
                }
                if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{v},
                        this, changeQuickRedirect, false, 4834, new Class[]{View.class},
                        void.class)) {
                    PatchProxy
                            .accessDispatchVoid(new Object[]{v}, this, changeQuickRedirect, false, 4834, new Class[]{View.class},
                                    void.class);
                    return;
                }
                // A consultant sends "999" and anyone else the empty string; initPicView hides
                // this link for consultants, so once setData has run the visible link passes the
                // empty string.
                String params = "";
                if (mIsConsultant) {
                    params = "999";
                }
                // Reads mBean at click time, so a non-null record must have been set before the
                // link is tapped.
                TakeLookPicActivity.startTakeLookPicActivity(context, mBean.getId(), params);
            }
        });
        mGvPic = (RecyclerView) view.findViewById(R.id.gv_pic_look);
        // The photo grid lays out four items per row; its adapter is attached later by
        // initPicView.
        mGvPic.setLayoutManager(new GridLayoutManager(mContext, 4));
        mReasonLayout = (LinearLayout) view.findViewById(R.id.ll_reject_reason_layout);
        mReasonText = (TextView) view.findViewById(R.id.tv_reason_text);
        mTvShareText = (TextView) view.findViewById(R.id.tv_share_btn);
        mTvShareText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (1 == AnalyticsEventsBridge.onViewClick(view, this)) {
                    return;
                }
                if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{view},
                        this, changeQuickRedirect, false, 4835, new Class[]{View.class},
                        void.class)) {
                    PatchProxy
                            .accessDispatchVoid(new Object[]{view}, this, changeQuickRedirect, false, 4835, new Class[]{View.class},
                                    void.class);
                    return;
                }
                // Starts an asynchronous screenshot request; nothing is shown until the reply
                // arrives.
                getShareData();
            }
        });
        mBtnInvalid = (Button) view.findViewById(R.id.bt_invalid);
        mBtnCheck = (Button) view.findViewById(R.id.bt_check);
        mBtnReject = (Button) view.findViewById(R.id.bt_reject);
    }

    /**
     * No click listeners are set on the check, reject or invalid buttons in this class; the host
     * gets them through these getters, while initButtonView decides their visibility.
     */
    public Button getCheckBtn() {
        return mBtnCheck;
    }

    public Button getRejectBtn() {
        return mBtnReject;
    }

    public Button getInvalidBtn() {
        return mBtnInvalid;
    }

    /**
     * Stores all three arguments before the null check, so a null record still replaces mBean and
     * the flags but leaves the rendered views unchanged.
     */
    public void setData(VisitListEntity.DataBean.ResultsBean bean, int lookState, boolean isConsultant) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{bean, lookState, isConsultant},
                this, changeQuickRedirect, false, 4818, new Class[]{VisitListEntity.DataBean
                                .ResultsBean.class, int.class, boolean.class},
                void.class)) {
            PatchProxy
                    .accessDispatchVoid(new Object[]{bean, lookState, isConsultant}, this, changeQuickRedirect, false, 4818, new Class[]{VisitListEntity.DataBean
                                    .ResultsBean.class, int.class,
                            boolean.class},
                            void.class);
            return;
        }
        mBean = bean;
        mLookState = lookState;
        mIsConsultant = isConsultant;
        if (bean == null) {
            return;
        }
        // The six steps run in order and each reads mBean; initButtonView also relies on
        // mLookState and mIsConsultant assigned above.
        initBasicData();
        initBasicInfoView();
        initMoneyView();
        initPicView();
        initRejectReasonView();
        initButtonView();
    }

    /**
     * Builds the text rows for customers, agents, channel and consultant, and refreshes the three
     * contact lists that the call icons show.
     */
    private void initBasicData() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{},
                this, changeQuickRedirect, false, 4819, new Class[]{}, void.class)) {
            PatchProxy.accessDispatchVoid(new Object[]{}, this, changeQuickRedirect, false,
                    4819, new Class[]{}, void.class);
            return;
        }
        // 带看客户
        List<VisitListEntity.DataBean.ResultsBean.CustomerListBean> customerList =
                mBean.getCustomer_list();
        // With a null or empty customer list the customer rows are not rebuilt, so the rows from
        // an earlier record stay in place.
        if (CollectionUtil.isNotEmpty(customerList)) {
            List<String> nameList = new ArrayList<>();
            for (int i = 0; i < customerList.size(); i++) {
                VisitListEntity.DataBean.ResultsBean.CustomerListBean customerBean = customerList
                        .get(i);
                // The gender carries its own trailing slash, so a missing gender leaves no empty
                // segment between the slashes.
                String gender = "";
                if (!TextUtils.isEmpty(customerBean.getGender())) {
                    gender = customerBean.getGender() + "/";
                }
                // Example: shortened name N, gender G, hidden phone H gives "N/G/H"; with no
                // gender and no hidden phone but phone P it gives "N/P".
                nameList.add(StringUtils.getStart4Str(customerBean.getName()) + "/" + gender
                        + (TextUtils.isEmpty(customerBean.getHidden_phone()) ?
                        customerBean.getPhone() : customerBean.getHidden_phone()));
            }
            setListLayout(mLlCustomerName, "客户：", nameList);
        }
        // 经纪人
        List<AgentListBean> agentList = mBean.getAgent_list();
        // An empty agent list hides the whole agent block and leaves mAgentInfo as it was.
        if (CollectionUtil.isNotEmpty(agentList)) {
            mAgentInfo.clear();
            mRlAgentLayout.setVisibility(VISIBLE);
            List<String> agentNameList = new ArrayList<>();
            for (AgentListBean agent : agentList) {
                String networkName = agent.getAgent_business_name();
                // Example: business name B, name A, code C gives "B/A/C"; without a business name
                // it gives "A/C".
                agentNameList.add(TextUtils.isEmpty(networkName) ? (agent.getName() + "/" + agent
                        .getCode()) : (networkName + "/" + agent.getName() + "/" + agent.getCode()));
                // Only the name and phone are copied into the popup list; the business name and
                // code appear only in the text rows.
                mAgentInfo.add(new AgentListBean(agent.getName(), agent.getPhone()));
            }
            setListLayout(mLlAgentName, "经纪人：", agentNameList);
        } else {
            mRlAgentLayout.setVisibility(GONE);
        }

        // 渠道
        String channelName = "";
        VisitListEntity.DataBean.ResultsBean.ChannelAgentBean channelAgentBean = mBean
                .getChannel_agent();
        // A channel agent counts only with a non-empty name; otherwise the address and call icon
        // are hidden and mChannelInfo keeps its earlier entry.
        if (channelAgentBean != null && !TextUtils.isEmpty(channelAgentBean.getName())) {
            mTvChannelAddress.setVisibility(VISIBLE);
            mIvChannelCall.setVisibility(VISIBLE);
            mChannelInfo.clear();
            mChannelInfo.add(new AgentListBean(channelAgentBean.getName(), channelAgentBean
                    .getPhone()));
            // Example: name A with code C becomes "A/C"; the organisation name goes to the
            // separate address view.
            channelName = channelAgentBean.getName() + "/" + channelAgentBean.getCode();
            mTvChannelAddress.setText(channelAgentBean.getOrg_name());
        } else {
            mTvChannelAddress.setVisibility(GONE);
            mIvChannelCall.setVisibility(GONE);
        }
        // Without a channel, channelName stays empty and initDefaultText prints "无", so the
        // channel row is still shown.
        initDefaultText(mTvChannelName, "渠道：", channelName);
        // 置业顾问
        String consultantName = "";
        VisitListEntity.DataBean.ResultsBean.ConsultantBean consultantBean = mBean.getConsultant();
        // Same rule as the channel: a null consultant or an empty name hides the call icon and the
        // row reads "无".
        if (consultantBean != null && !TextUtils.isEmpty(consultantBean.getName())) {
            mConsultantInfo.clear();
            mConsultantInfo.add(new AgentListBean(consultantBean.getName(), consultantBean.getPhone
                    ()));
            mIvCounselorCall.setVisibility(VISIBLE);
            consultantName = consultantBean.getName();
        } else {
            mIvCounselorCall.setVisibility(GONE);
        }
        initDefaultText(mTvCounselorName, "置业顾问：", consultantName);
    }

    /**
     * Replaces the children of layout with one inflated row per string, each with the title and
     * the string as its content.
     */
    private void setListLayout(LinearLayout layout, String title, List<String> list) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{layout, title, list},
                this, changeQuickRedirect, false, 4820, new Class[]{LinearLayout.class, String
                                .class, List.class},
                void.class)) {
            PatchProxy
                    .accessDispatchVoid(new Object[]{layout, title, list}, this, changeQuickRedirect, false, 4820, new Class[]{LinearLayout.class, String
                                    .class,
                            List.class},
                            void.class);
            return;
        }
        // Clearing first makes repeated setData calls replace the rows rather than append to them.
        layout.removeAllViews();
        for (int i = 0, size = list.size(); i < size; i++) {
            View customerView = View.inflate(mContext, R.layout.view_take_look_user_info, null);
            TextView titleTv = (TextView) customerView.findViewById(R.id.tv_takelook_title);
            TextView contentTv = (TextView) customerView.findViewById(R.id.tv_takelook_content);
            titleTv.setText(title);
            // Example: with three strings only the first row shows the title; INVISIBLE keeps the
            // title's width on the other two so all contents line up in one column.
            titleTv.setVisibility(i == 0 ? VISIBLE : INVISIBLE);
            contentTv.setText(list.get(i));
            layout.addView(customerView);
        }
    }

    private void initBasicInfoView() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{},
                this, changeQuickRedirect, false, 4821, new Class[]{}, void.class)) {
            PatchProxy.accessDispatchVoid(new Object[]{}, this, changeQuickRedirect, false,
                    4821, new Class[]{}, void.class);
            return;
        }
        // Every line goes through initDefaultText, so a missing value shows "无" and the row is
        // never hidden.
        initDefaultText(mTvReportTime, "报备提交时间：", mBean.getReg_ctime());
        initDefaultText(mTvVisitBeginTime, "带看开始时间：", mBean.visit_start_time
        );
        initDefaultText(mTvVisitEndTime, "带看结束时间：", mBean.visit_end_time);
        initDefaultText(mTvVisitDuration, "带看时长：", mBean.visit_duration);
        initDefaultText(mTvRemark, "备注：", mBean.getRemark());
        // Tag rendering is left to TagUtils, which receives the record's tag field as it stands.
        TagUtils.addTags(mContext, mLlTagLayout, mBean.tag);
    }

    /**
     * Each payment block shows only when its Money object is non-null; inside it, an empty status
     * or time line is hidden by initTitleText and a non-positive amount by initMoneyText.
     */
    private void initMoneyView() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{},
                this, changeQuickRedirect, false, 4822, new Class[]{}, void.class)) {
            PatchProxy.accessDispatchVoid(new Object[]{}, this, changeQuickRedirect, false,
                    4822, new Class[]{}, void.class);
            return;
        }
        if (mBean.purpose_gold != null) {
            VisitListEntity.Money money = mBean.purpose_gold;
            mLlIntentionLayout.setVisibility(VISIBLE);
            initTitleText(mTvIntentionStatus, "意向金: ", money.status);
            initTitleText(mTvIntentionTime, "支付时间: ", money.order_time);
            initMoneyText(mTvIntentionMoney, mTvIntentionUnit, money.money);
        } else {
            mLlIntentionLayout.setVisibility(GONE);
        }

        if (mBean.deposit != null) {
            VisitListEntity.Money money = mBean.deposit;
            mLlDownpaymentLayout.setVisibility(VISIBLE);
            initTitleText(mTvDownpaymentStatus, "订金: ", money.status);
            initTitleText(mTvDownpaymentTime, "支付时间: ", money.order_time);
            initMoneyText(mTvDownpaymentMoney, mTvDownpaymentUnit, money.money);
        } else {
            mLlDownpaymentLayout.setVisibility(GONE);
        }
    }

    /**
     * Shows the amount as a plain integer with its unit view; zero or a negative amount hides
     * both. Example: 500 displays "500" with the unit, 0 hides the pair.
     */
    private void initMoneyText(TextView moneyTv, TextView unitTv, int money) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{moneyTv, unitTv,
                        money},
                this, changeQuickRedirect, false, 4823, new Class[]{TextView.class, TextView
                                .class, int.class},
                void.class)) {
            PatchProxy
                    .accessDispatchVoid(new Object[]{moneyTv, unitTv, money}, this, changeQuickRedirect, false, 4823, new Class[]{TextView.class, TextView
                                    .class,
                            int.class},
                            void.class);
            return;
        }
        if (money > 0) {
            moneyTv.setVisibility(VISIBLE);
            unitTv.setVisibility(VISIBLE);
            moneyTv.setText(String.valueOf(money));
        } else {
            moneyTv.setVisibility(GONE);
            unitTv.setVisibility(GONE);
        }
    }

    /**
     * Swaps null or empty content for "无" so initTitleText always gets text and never hides the
     * view. Example: "备注：" with null content shows "备注：无".
     */
    private void initDefaultText(TextView textView, String defaultText, String content) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{textView, defaultText,
                        content},
                this, changeQuickRedirect, false, 4824, new Class[]{TextView.class, String
                                .class, String.class},
                void.class)) {
            PatchProxy
                    .accessDispatchVoid(new Object[]{textView, defaultText, content}, this, changeQuickRedirect, false, 4824, new Class[]{TextView.class, String
                                    .class,
                            String.class},
                            void.class);
            return;
        }
        initTitleText(textView, defaultText, (TextUtils.isEmpty(content) ? "无" : content));
    }

    /**
     * Hides the view when content is null or empty; otherwise it shows the label in grey followed
     * by the content in dark text within one styled string.
     */
    private void initTitleText(TextView textView, String defaultText, String content) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{textView, defaultText,
                        content},
                this, changeQuickRedirect, false, 4825, new Class[]{TextView.class, String
                                .class, String.class},
                void.class)) {
            PatchProxy
                    .accessDispatchVoid(new Object[]{textView, defaultText, content}, this, changeQuickRedirect, false, 4825, new Class[]{TextView.class, String
                                    .class,
                            String.class},
                            void.class);
            return;
        }
        if (TextUtils.isEmpty(content)) {
            textView.setVisibility(GONE);
            return;
        }
        textView.setVisibility(View.VISIBLE);
        SpannableString sp = new SpannableString(defaultText + content);
        // Example: label "备注：" with content "abc" gives text of length 6; characters 0 to 3 get
        // the grey span and 3 to 6 the dark one.
        sp.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), 0, defaultText.length
                (), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The dark span starts exactly where the label ends, so the two colours never overlap, and
        // the exclusive flags keep either span from spreading to inserted text.
        sp.setSpan(new ForegroundColorSpan(Color.parseColor("#222222")), defaultText.length(),
                (defaultText + content).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(sp);
    }

    /**
     * Hides the see-photos link for consultants and shows the photo grid only when the record has
     * attachments.
     */
    private void initPicView() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{},
                this, changeQuickRedirect, false, 4826, new Class[]{}, void.class)) {
            PatchProxy.accessDispatchVoid(new Object[]{}, this, changeQuickRedirect, false,
                    4826, new Class[]{}, void.class);
            return;
        }
        mTvSeePic.setVisibility(mIsConsultant ? GONE : VISIBLE);
        if (CollectionUtil.isEmpty(mBean.getAttachment_list())) {
            mRlPicLayout.setVisibility(GONE);
        } else {
            mRlPicLayout.setVisibility(VISIBLE);
            // A new adapter is built on every setData, replacing the previous one and its photo
            // list.
            ShotLookAdapter shotAdapter = new ShotLookAdapter(mContext);
            shotAdapter.initList(mBean.getAttachment_list());
            mGvPic.setAdapter(shotAdapter);
        }
    }

    /**
     * Lists every audit log entry, one per line, in the reason box, and hides the box when there
     * are none.
     */
    private void initRejectReasonView() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{},
                this, changeQuickRedirect, false, 4827, new Class[]{}, void.class)) {
            PatchProxy.accessDispatchVoid(new Object[]{}, this, changeQuickRedirect, false,
                    4827, new Class[]{}, void.class);
            return;
        }
        List<VisitListEntity.DataBean.ResultsBean.AuditLogListBean> auditLogList = mBean
                .getAudit_log_list();
        if (CollectionUtil.isNotEmpty(auditLogList)) {
            mReasonLayout.setVisibility(VISIBLE);
            StringBuilder reasonBuilder = new StringBuilder();
            for (int i = 0, len = auditLogList.size(); i < len; i++) {
                VisitListEntity.DataBean.ResultsBean.AuditLogListBean auditLogBean = auditLogList.get
                        (i);
                // Example: two entries give "t1  r1\nt2  r2"; each time and reason are joined by
                // two spaces and no newline follows the last entry.
                reasonBuilder.append(auditLogBean.getTime() + "  " + auditLogBean.getReason());
                if (i < len - 1) {
                    reasonBuilder.append("\n");
                }
            }
            mReasonText.setText(reasonBuilder.toString());
        } else {
            mReasonLayout.setVisibility(GONE);
        }
    }

    /**
     * Maps the review state to the action views: unchecked shows check, reject and invalid;
     * checked shows only invalid; rejected, invalid or any other value shows none of them.
     */
    private void initButtonView() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{},
                this, changeQuickRedirect, false, 4828, new Class[]{}, void.class)) {
            PatchProxy.accessDispatchVoid(new Object[]{}, this, changeQuickRedirect, false,
                    4828, new Class[]{}, void.class);
            return;
        }
        // The check button becomes INVISIBLE, not GONE, outside the unchecked state, so it keeps
        // its space while the other two buttons collapse.
        mBtnCheck.setVisibility(mLookState == LOOK_STATE_NO_CHECK ? VISIBLE : INVISIBLE);
        mBtnReject.setVisibility(mLookState == LOOK_STATE_NO_CHECK ? VISIBLE : GONE);
        mBtnInvalid.setVisibility((mLookState == LOOK_STATE_IS_CHECKED || mLookState ==
                LOOK_STATE_NO_CHECK)
                ? VISIBLE : GONE);
        // The share link follows the invalid button's states but is also hidden for consultants.
        mTvShareText.setVisibility((mLookState == LOOK_STATE_IS_CHECKED || mLookState ==
                LOOK_STATE_NO_CHECK) &&
                !mIsConsultant ? VISIBLE : GONE);
    }

    //分享模块
    private void getShareData() {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{},
                this, changeQuickRedirect, false, 4829, new Class[]{}, void.class)) {
            PatchProxy.accessDispatchVoid(new Object[]{}, this, changeQuickRedirect, false,
                    4829, new Class[]{}, void.class);
            return;
        }
        // Release and pre builds use https on both hosts; other builds use http with a test
        // prefix, chosen separately for the page host and the API host.
        String bayekPrefix = (UriConfig.isRelease() || UriConfig.isPre()) ? "https://" : "http://test3-";
        String dariusPrefix = (UriConfig.isRelease() || UriConfig.isPre()) ? "https://" : "http://test1-";
        String bayekBaseUrl = bayekPrefix + "page.m.sample.example/screenshot?visit_id=";
        // Builds the page address for this record's id, which goes into the request body for the
        // service to capture.
        String requestScreen = bayekBaseUrl + mBean.getId();
        ShareRequestEntity requestEntity = new ShareRequestEntity(requestScreen, 720);
        RequestApi api = NewApiClient.create(RequestApi.class);
        // The request carries the stored login token, and the callback receives the reply as a
        // ShareDataEntity.
        api.getSharePic(dariusPrefix + "api.sample.example/tool/screenshot",
                StoreConfig.getToken(), requestEntity).enqueue(new Callback<ShareDataEntity>() {
            @Override
            public void onResult(HttpCall<ShareDataEntity> call, ShareDataEntity shareDataEntity) {
                if (changeQuickRedirect != null && PatchProxy.isSupport(new
                                Object[]{call, shareDataEntity}, this, changeQuickRedirect, false, 4836,
                        new Class[]{HttpCall.class,
                                ShareDataEntity.class}, void.class)) {
                    PatchProxy.accessDispatchVoid(new Object[]{call,
                            shareDataEntity}, this, changeQuickRedirect, false, 4836, new
                            Class[]{HttpCall.class, ShareDataEntity.class}, void.class);
                    return;
                }
                // The popup opens only when the reply, its data and the base64 string are all
                // present; any other reply is dropped without a message.
                if (shareDataEntity != null && shareDataEntity.data != null && !TextUtils.isEmpty
                        (shareDataEntity.data.base64)) {
                    showShareDiaglog(shareDataEntity.data.base64);
                }
            }

            @Override
            public void onFailure(HttpCall<ShareDataEntity> call, Throwable exception) {

            }
        });
    }

    /**
     * Decodes the screenshot and shows it in the share popup with the two share types listed
     * below.
     */
    private void showShareDiaglog(String base64) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{base64},
                this, changeQuickRedirect, false, 4830, new Class[]{String.class},
                void.class)) {
            PatchProxy
                    .accessDispatchVoid(new Object[]{base64}, this, changeQuickRedirect, false, 4830, new Class[]{String.class},
                            void.class);
            return;
        }
        // The popup is created on the first share and reused afterwards.
        if (mSharePopupWindow == null) {
            mSharePopupWindow = new SharePopupWindow(mContext);
        }
        // share channel types offered in the popup
        List<Integer> actionTypeList = new ArrayList<>();
        actionTypeList.add(1);
        actionTypeList.add(3);
        ImageAction imageAction = new ImageAction();
        // the image payload follows the comma of the data URI
        imageAction.imageData = Base64.decode(base64.split(",")[1], Base64
                .DEFAULT);
        // The cast needs the view's context to be an Activity; any other context throws
        // ClassCastException here.
        ShareAction shareAction = new ShareAction((Activity) mContext).setDisPlayList
                (actionTypeList)
                .withImage(imageAction);
        // Each share sets a new action on the popup, replacing the image from any earlier share
        // before it is shown.
        mSharePopupWindow.setShareAction(shareAction);
        mSharePopupWindow.show();
    }
}
