/*
 * Shows the profile of one agent, identified by the "userid" extra, and offers call, SMS, chat and
 * group-chat actions on it. onCreate reads the ID and calls loadUserDetail. Its success callback
 * parses the JSON into a Broker, stores it in mUserInfo and passes it to initView, which fills the
 * avatar, name and detail rows and chooses which bottom buttons show. Click handlers and the
 * avatar-refresh event read mUserInfo, so they depend on that load having succeeded. Tapping the
 * avatar hides it and opens UserAvatorActivity at its position, and onPostResume restores it when
 * this screen returns.
 */
package com.cydetec.anchang.activity.message;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.cydetec.anchang.MyApplication;
import com.cydetec.anchang.R;
import com.cydetec.anchang.activity.BaseActivity;
import com.cydetec.anchang.api.ApiClient;
import com.cydetec.anchang.entity.Broker;
import com.cydetec.anchang.entity.BrokerEntity;
import com.cydetec.anchang.event.FirstEvent;
import com.cydetec.anchang.util.JsonUtil;
import com.cydetec.anchang.util.LogUtils;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.sdk.IM;
import com.cydetec.sdk.analytics.gradle.AnalyticsEventsBridge;
import com.cydetec.sdk.chatui.conv.group.create.CreateGroupConvActivity;
import com.cydetec.sdk.chatui.conv.group.create.CreateGroupConvFragment;
import com.cydetec.sdk.chatui.util.CydetecImageLoader;
import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.exception.IMException;
import com.cydetec.sdk.im.net.response.ShortUserInfo;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class UserProfileDetailActivity extends BaseActivity {
    /**
     * Read by each PatchProxy.proxy call in this class, together with a per-method number. When it
     * holds a patch that supports that method, the call reports isSupported and the method returns
     * without running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Placeholder and error drawable for the avatar. Because it is static, the value setUserImg
     * picks by sex is shared by every instance and carries over to the next profile opened.
     */
    public static int mDefaultAvator = R.drawable.img_avatar_new;
    /**
     * A dimension resource ID, not a drawable. setUserImg passes it as both the target width and
     * the target height when loading the avatar.
     */
    public static int mDefaultAvator3 = R.dimen.dimen_80dp;
    /**
     * A single circle-crop transform, shared and reused for every avatar load.
     */
    private static final CircleCrop sCropCircleTransformation = new CircleCrop();
    private static final String TAG = "UserProfileDetailActivity";//用于输出日志
    @ViewInject(R.id.root_view)
    LinearLayout mRootView;
    @ViewInject(R.id.ll_user_detail)
    LinearLayout mLlUserDetail;
    @ViewInject(R.id.ll_agent_detail)
    LinearLayout mLlAgentDetail;
    @ViewInject(R.id.ll_agent_task_exp)
    LinearLayout mLlAgentTaskExp;
    @ViewInject(R.id.ll_agent_task_title)
    LinearLayout mLlAgentTaskTitle;
    @ViewInject(R.id.ll_agent_task_homepage)
    LinearLayout mLlAgentTaskHomepage;
    @ViewInject(R.id.ll_battle_team)
    LinearLayout mLlBattleTeam;
    @ViewInject(R.id.tv_user_name)
    TextView mTvUserName;
    @ViewInject(R.id.tv_user_code)
    TextView mTvUserCode;
    @ViewInject(R.id.tv_user_remark)
    TextView mTvUserRemark;
    @ViewInject(R.id.tv_add_info)
    TextView mTvAddInfo;
    @ViewInject(R.id.tv_first_chat)
    TextView mTvFirstChatTime;
    @ViewInject(R.id.tv_comp_name)
    TextView mTvCompName;
    @ViewInject(R.id.tv_agent_org)
    TextView mTvAgentOrg;
    @ViewInject(R.id.tv_agent_mobile)
    TextView mTvAgentMobile;
    @ViewInject(R.id.iv_mobile)
    ImageView mIvMobile;
    @ViewInject(R.id.iv_sms)
    ImageView mIvSms;
    @ViewInject(R.id.tv_agent_office_phone)
    TextView mTvAgentOfficePhone;
    @ViewInject(R.id.iv_office_phone)
    ImageView mIvOfficePhone;
    @ViewInject(R.id.tv_agent_email)
    TextView mTvAgentEmail;
    @ViewInject(R.id.tv_agent_task_exp)
    TextView mTvAgentTaskExp;
    @ViewInject(R.id.tv_agent_task_title)
    TextView mTvAgentTaskTitle;
    @ViewInject(R.id.tv_agent_task_homepage)
    TextView mTvAgentTaskHomepage;
    @ViewInject(R.id.tv_battle_team)
    TextView mTvBattleTeam;
    @ViewInject(R.id.tv_agent_title)
    TextView mTvAgentTitle;
    @ViewInject(R.id.ll_no_data)
    LinearLayout mLlNoDataView;
    @ViewInject(R.id.iv_user_img)
    ImageView mIvUserImg;
    @ViewInject(R.id.btn_block)
    Button mBtnBlock;
    @ViewInject(R.id.btn_contact)
    Button mBtnContact;
    @ViewInject(R.id.btn_mark_peer)
    Button mBtnMarkPeer;
    @ViewInject(R.id.ll_agent_mobile_store)
    LinearLayout mLlAgentMobileStore;
    @ViewInject(R.id.tv_agent_mobile_store)
    TextView mTvAgentMobileStore;

    @ViewInject(R.id.ll_bottom_btn)
    LinearLayout mLlBottomBtn;
    @ViewInject(R.id.tv_direct_manager)
    TextView mTvDirectManager;
    @ViewInject(R.id.rl_content)
    RelativeLayout mRlContentView;

    @ViewInject(R.id.iv_viewstub)
    ImageView mBlurBackground;
    /**
     * ID taken from the "userid" extra in onCreate and passed to loadUserDetail.
     */
    private String mUserId;
    /**
     * Null until the profile request succeeds. The click handlers, group chat, the avatar screen
     * and the avatar-refresh event all read it.
     */
    private Broker mUserInfo;
    /**
     * Cached top-left of mRootView in window coordinates. It is computed on the first avatar tap
     * and reused on later taps.
     */
    private Point mGlobalOffset = null;

    /**
     * Kept as a field because the direct-manager click listener reads it when clicked.
     * initAgentDetailView resets it to null on each fill so an old manager's ID is not kept.
     */
    String direct_manager_ucid;

    /**
     * Puts the ID under the "userid" key, which onCreate reads back. The direct-manager link also
     * uses this method to open the manager's own profile.
     */
    public static void goToUserProfileDetailActivity(Context context, String ucid) {
        if (PatchProxy.proxy(new Object[]{context, ucid}, null, changeQuickRedirect, true, 3633, new Class[]{Context.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("userid", ucid);
        Intent intent = new Intent(context, UserProfileDetailActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @OnClick(R.id.iv_user_img)
    void onUserImgClick(ImageView iv) {
        if (PatchProxy.proxy(new Object[]{iv}, this, changeQuickRedirect, false, 3634, new Class[]{ImageView.class}, Void.TYPE).isSupported) {
            return;
        }
        showUserPicture(iv);
    }

    @OnClick(R.id.iv_mobile)
    void onMobileClick(ImageView iv) {
        if (PatchProxy.proxy(new Object[]{iv}, this, changeQuickRedirect, false, 3635, new Class[]{ImageView.class}, Void.TYPE).isSupported) {
            return;
        }
        // Dials the stored mobile number. mUserInfo is assigned only after a successful load.
        ContactUtils.goToCall(this, mUserInfo.getMobile());
    }

    @OnClick(R.id.iv_sms)
    void onSmsClick(ImageView iv) {
        if (PatchProxy.proxy(new Object[]{iv}, this, changeQuickRedirect, false, 3636, new Class[]{ImageView.class}, Void.TYPE).isSupported) {
            return;
        }
        // Opens SMS to the trimmed mobile number with an empty message body.
        ContactUtils.goToSms(this, StringUtil.trim(mUserInfo.getMobile()), "");
    }

    @OnClick(R.id.iv_office_phone)
    void onOfficePhoneClick(ImageView iv) {
        if (PatchProxy.proxy(new Object[]{iv}, this, changeQuickRedirect, false, 3637, new Class[]{ImageView.class}, Void.TYPE).isSupported) {
            return;
        }
        // Dials only when a company phone exists and is not "--"; otherwise the tap does nothing.
        if (!TextUtils.isEmpty(mUserInfo.getComp_phone()) && !mUserInfo.getComp_phone().equals("--")) {
            ContactUtils.goToCall(this, mUserInfo.getComp_phone());
        }
    }

    @OnClick(R.id.tv_add_info)
    void onAddInfoClick() {
    }

    @OnClick(R.id.tv_user_remark)
    void onUserRemarkClick() {
    }

    @OnClick(R.id.btn_contact)
    void onContackClick(Button btn) {
        if (PatchProxy.proxy(new Object[]{btn}, this, changeQuickRedirect, false, 3638, new Class[]{Button.class}, Void.TYPE).isSupported) {
            return;
        }
        // Starts a chat keyed by the agent ID.
        ContactUtils.goToChat(this, mUserInfo.getAgentId());
    }

    @OnClick(R.id.btn_mark_peer)
    void onMarkPeerClick(Button btn) {
    }

    @OnClick(R.id.btn_block)
    void onBlockClick(Button btn) {
    }

    @OnClick(R.id.ll_agent_task_homepage)
    void onAgentHomepageClick(TextView tvHomePage) {
    }

    @OnClick(R.id.ll_battle_team)
    void onBattleTeamClick() {
    }

    @OnClick(R.id.ll_group_chat)
    void goToGroupChat(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 3639, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        Intent intent = new Intent(UserProfileDetailActivity.this, CreateGroupConvActivity.class);
        // The group-creation screen is pre-filled with one member, a ShortUserInfo built from
        // mUserInfo's avatar, agent ID and name.
        ArrayList<ShortUserInfo> infos = new ArrayList<>();
        ShortUserInfo user = new ShortUserInfo();
        user.avatar = mUserInfo.getAvatar();
        user.ucid = mUserInfo.getAgentId();
        user.name = mUserInfo.getName();
        infos.add(user);
        Bundle bundle = CreateGroupConvFragment.makeCreateGroupArgument(infos);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 3640, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        // setContentView must run before ViewUtils.inject, because injection looks up the
        // @ViewInject IDs in the inflated layout. The EventBus registration pairs with the
        // unregister in onDestroy.
        setContentView(R.layout.activity_user_profile_detail);
        EventBus.getDefault().register(this);
        ViewUtils.inject(this);
        findViewById(R.id.tv_back_2).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                // A result of 1 from the analytics bridge ends the click handling early.
                if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 3650, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                finish();
            }
        });
        // The ID comes only from the intent extra and is passed on as it is.
        mUserId = getIntent().getStringExtra("userid");
        loadUserDetail(mUserId);
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3641, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy();
        // Stops EventBus from delivering avatar-refresh events to this destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPostResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3642, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onPostResume();
        // Undoes what goToPortraitActivity did: the blurred layer is hidden and the avatar, set
        // INVISIBLE there, shows again when this screen resumes.
        if (null != mBlurBackground) {
            mBlurBackground.setVisibility(View.GONE);
            mIvUserImg.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 获取经纪人信息详情
     *
     * @param userId
     */
    private void loadUserDetail(String userId) {
        if (PatchProxy.proxy(new Object[]{userId}, this, changeQuickRedirect, false, 3643, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Both callbacks dismiss the progress bar, so it is cleared whether the request succeeds
        // or fails.
        progressbar.show();
        ApiClient.newBuild().getAgentProfile(userId).callBack(new ApiClient.RequestCallBack2<String>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onFailure(HttpException e, String message) {
                if (PatchProxy.proxy(new Object[]{e, message}, this, changeQuickRedirect, false, 3651, new Class[]{HttpException.class, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                progressbar.dismiss();
                // A failure is only logged. The screen is not filled and mUserInfo stays null.
                LogUtils.e(message);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if (PatchProxy.proxy(new Object[]{responseInfo}, this, changeQuickRedirect, false, 3652, new Class[]{ResponseInfo.class}, Void.TYPE).isSupported) {
                    return;
                }
                progressbar.dismiss();
                LogUtils.e(responseInfo.result);
                try {
                    // The parse only checks that the body is JSON. A body that is not valid JSON
                    // returns here, before the token check and entity parsing.
                    new JSONObject(responseInfo.result);
                    JsonUtil.isTokenInvalid(UserProfileDetailActivity.this, responseInfo.result);
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }
                BrokerEntity entity = JSON.parseObject(responseInfo.result, BrokerEntity.class);
                // Errno "0" marks success. A null entity, any other errno or a missing broker
                // returns early, leaving the screen unfilled and mUserInfo null.
                if (entity == null || !entity.getErrno().equals("0")) {
                    return;
                }
                Broker broker = entity.getBroker();
                if (broker == null) {
                    return;
                }

                // mUserInfo must be assigned before initView, because setUserImg inside it reads
                // the sex from mUserInfo to choose the default avatar.
                mUserInfo = broker;
                initView(broker);
            }
        });
    }

    /**
     * 填充数据
     *
     * @param broker
     */
    private void initView(Broker broker) {
        if (PatchProxy.proxy(new Object[]{broker}, this, changeQuickRedirect, false, 3644, new Class[]{Broker.class}, Void.TYPE).isSupported) {
            return;
        }
        setUserImg(broker.getAvatar());
        mTvUserName.setText(broker.getName());
        // The profile counts as the user's own when its agent ID equals the app's "agent_id"
        // property.
        boolean isSelf = (broker != null && broker.getAgentId() != null) && broker.getAgentId().equals(MyApplication.getInstance().getProperty("agent_id"));
        initAgentDetailView(isSelf, broker);
        mRlContentView.setVisibility(View.VISIBLE);
        if (isSelf) {
            // On the user's own profile, no bottom buttons are shown.
            mLlBottomBtn.setVisibility(View.GONE);
            // Sends the avatar to the IM SDK at the smaller size: a URL containing "300x400" is
            // sent with "100x100" in its place, and a null avatar is sent as an empty string. The
            // result is only logged.
            String url = broker.getAvatar() == null ? "" : broker.getAvatar().replace("300x400", "100x100");
            IM.getInstance().updateUserAvatar(broker.getAgentId(), url, new CallBackListener<Boolean>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onResponse(Boolean mode) {
                    if (PatchProxy.proxy(new Object[]{mode}, this, changeQuickRedirect, false, 3653, new Class[]{Boolean.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    LogUtils.e(mode + "");

                }
                @Override
                public void onError(IMException e) {
                    if (PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 3654, new Class[]{IMException.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    LogUtils.e(e.getMessage());
                }
            });
        } else {
            // Same avatar sync as the own-profile branch; only the button visibility below
            // differs.
            String url = broker.getAvatar() == null ? "" : broker.getAvatar().replace("300x400", "100x100");
            IM.getInstance().updateUserAvatar(broker.getAgentId(), url, new CallBackListener<Boolean>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onResponse(Boolean mode) {
                    if (PatchProxy.proxy(new Object[]{mode}, this, changeQuickRedirect, false, 3655, new Class[]{Boolean.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    LogUtils.e(mode + "");

                }

                @Override
                public void onError(IMException e) {
                    if (PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 3656, new Class[]{IMException.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    LogUtils.e(e.getMessage());
                }
            });
            // On another agent's profile, contact is the only bottom button shown.
            mLlBottomBtn.setVisibility(View.VISIBLE);
            mBtnBlock.setVisibility(View.GONE);
            mBtnMarkPeer.setVisibility(View.GONE);
            mBtnContact.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 填充经纪人数据
     *
     * @param broker
     */
    private void initAgentDetailView(boolean isSelf, Broker broker) {
        if (PatchProxy.proxy(new Object[]{new Byte(isSelf ? (byte) 1 : (byte) 0), broker}, this, changeQuickRedirect, false, 3645, new Class[]{boolean.class, Broker.class}, Void.TYPE).isSupported) {
            return;
        }
        mTvUserCode.setVisibility(View.VISIBLE);
        if (broker.getAgentId() != null) {
            // Shows the characters at indices 8 to 15 of the agent ID, so the ID needs at least 16
            // characters or subSequence throws. For a 20-character ID, the first eight and last
            // four characters are left out.
            mTvUserCode.setText("系统号：" + broker.getAgentId().subSequence(8, 16));
        }
        mTvUserRemark.setVisibility(View.GONE);
        mLlUserDetail.setVisibility(View.GONE);
        mLlAgentDetail.setVisibility(View.VISIBLE);
        mTvCompName.setText(broker.getComp_name());
        mTvAgentOrg.setText(broker.getOrg_short_name());
        mTvAgentTitle.setText(broker.getPosition());

        String direct_manager = broker.getDirect_manager();
        String direct_manager_name = null;
        direct_manager_ucid = null;
        // direct_manager is a JSON object string. If "name" is missing, getString throws before
        // "ucid" is read, so ucid stays null.
        if (!TextUtils.isEmpty(direct_manager)) {
            try {
                JSONObject jsonObject = new JSONObject(direct_manager);
                direct_manager_name = jsonObject.getString("name");
                direct_manager_ucid = jsonObject.getString("ucid");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        mTvDirectManager.setText(direct_manager_name);
        // The manager line becomes a green link only when ucid is non-empty and the name is not
        // "---". A non-empty ucid means the name was parsed too, so equals is never called on
        // null.
        if (!TextUtils.isEmpty(direct_manager_ucid) && !direct_manager_name.equals("---")) {
            mTvDirectManager.setTextColor(ContextCompat.getColor(this, R.color.new_light_green));
            mTvDirectManager.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (1 == AnalyticsEventsBridge.onViewClick(v, this)) return;
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 3657, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // Opens this same screen for the manager, using the ucid read from the field
                    // at click time.
                    goToUserProfileDetailActivity(UserProfileDetailActivity.this, direct_manager_ucid);
                }
            });
        }
        mTvAgentMobile.setText(broker.getMobile());
        // On the user's own profile, the call and SMS icons are hidden with INVISIBLE, which keeps
        // their space in the row.
        mIvMobile.setVisibility(isSelf ? View.INVISIBLE : View.VISIBLE);
        mIvSms.setVisibility(isSelf ? View.INVISIBLE : View.VISIBLE);
        // An empty company phone is shown as "---". The office-phone icon is hidden in that case
        // and on the user's own profile.
        mTvAgentOfficePhone.setText(TextUtils.isEmpty(broker.getComp_phone()) ? "---" : broker.getComp_phone());
        mIvOfficePhone.setVisibility((isSelf || TextUtils.isEmpty(broker.getComp_phone()) || broker.getComp_phone().equals("---")) ? View.INVISIBLE : View.VISIBLE);
        mTvAgentEmail.setText(broker.getEmail());
        // The task experience, title and homepage rows are always hidden.
        mLlAgentTaskExp.setVisibility(View.GONE);
        mLlAgentTaskTitle.setVisibility(View.GONE);
        mLlAgentTaskHomepage.setVisibility(View.GONE);
    }

    private void setUserImg(String url) {
        if (PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 3646, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Chooses the default avatar by sex: "F" picks the female agent icon and "M" the male one.
        // An empty sex or a null mUserInfo resets it to the generic avatar, and any other value
        // keeps whatever the static field held before.
        if (mUserInfo != null && !StringUtil.isEmpty(mUserInfo.getSex())) {
            String sex = mUserInfo.getSex();
            // 65535 marks "no match". Each hash-code case is confirmed with equals, giving 0 for
            // "F" and 1 for "M".
            char c = 65535;
            switch (sex.hashCode()) {
                case 70:
                    if (sex.equals("F")) {
                        c = 0;
                    }
                    break;
                case 77:
                    if (sex.equals("M")) {
                        c = 1;
                    }
                    break;
            }
            switch (c) {
                case 0:
                    mDefaultAvator = R.drawable.icon_jingjiren_nv;
                    break;
                case 1:
                    mDefaultAvator = R.drawable.icon_jingjiren_nan;
                    break;
            }
        } else {
            mDefaultAvator = R.drawable.img_avatar_new;
        }
        if (!TextUtils.isEmpty(url)) {
            // Loads the 100x100 variant, circle-cropped and sized to the dimen_80dp resource, with
            // the default avatar as both placeholder and error image. With no URL, the default
            // drawable is set directly.
            String urlfit = url.replace("300x400", "100x100");
            CydetecImageLoader.loadTransformResizeDimen(getApplication(), urlfit, sCropCircleTransformation, mDefaultAvator, mDefaultAvator, mIvUserImg, mDefaultAvator3, mDefaultAvator3);
        } else {
            mIvUserImg.setImageResource(mDefaultAvator);
        }
    }

    /**
     * 使用模糊图片展示用户头像
     *
     * @param view
     */
    public void showUserPicture(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 3647, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // The blurred layer is shown before the avatar screen starts and stays visible until
        // onPostResume hides it.
        mBlurBackground.setVisibility(View.VISIBLE);
        goToPortraitActivity(mBlurBackground);
    }

    /**
     * 进入用户头像详情页
     *
     * @param view
     */
    private void goToPortraitActivity(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 3648, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        // The avatar stays hidden while the avatar screen is open; onPostResume shows it again.
        mIvUserImg.setVisibility(View.INVISIBLE);
        Rect rect = new Rect();
        mIvUserImg.getGlobalVisibleRect(rect);
        if (mGlobalOffset == null) {
            mGlobalOffset = new Point();
            Rect globalRect = new Rect();
            mRootView.getGlobalVisibleRect(globalRect, mGlobalOffset);
        }
        // Converts the avatar's window rectangle into coordinates relative to the root view. For
        // example, an avatar at left 40, top 300 with a root offset of (0, 75) becomes left 40,
        // top 225.
        rect.offset(-mGlobalOffset.x, -mGlobalOffset.y);
        UserAvatorActivity.goToAvatorActivity(this, rect, mGlobalOffset, mUserInfo);
        // Passing zero for both animations replaces the default activity transition.
        overridePendingTransition(0, 0);
    }

    @Subscribe
    public void onEventMainThread(FirstEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 3649, new Class[]{FirstEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        // Only a "刷新头像" message is handled, and only when this screen shows the user's own
        // profile. msg2 then carries the new avatar URL, which replaces the stored one and reloads
        // the image. With no thread mode on @Subscribe, EventBus calls this on the thread that
        // posted the event.
        if (event.getMsg().equals("刷新头像") && mUserInfo != null && mUserInfo.getAgentId() != null
                && mUserInfo.getAgentId().equals(MyApplication.getInstance().getProperty("agent_id"))) {
            mUserInfo.setAvatar(event.getMsg2());
            setUserImg(mUserInfo.getAvatar());
        }
    }
}
