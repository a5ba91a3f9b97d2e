/*
 * Shows the signed-in agent's profile page. When the view is created, and again whenever the
 * fragment is shown, it fetches the agent profile and the auto-reply status. It then fills the
 * name, phone, job and monthly performance views, caches the profile fields in AppConfig, and
 * loads the avatar with a placeholder chosen by sex. Taps on the page rows open the matching
 * screens or web pages. FirstEvent messages from the default EventBus trigger an avatar redraw or
 * an auto-reply refresh; registering in onCreate and unregistering in onDestroy limit that
 * listening to the fragment's life.
 */
package com.cydetec.anchang.activity.mine;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.torneza.newlink.libcore.config.AppConfig;
import com.cydetec.anchang.R;
import com.cydetec.anchang.activity.BaseFragment;
import com.cydetec.anchang.activity.achievement.AchievementActivity;
import com.cydetec.anchang.activity.browser.BrowserActivity;
import com.cydetec.anchang.activity.daily.list.DailyListActivity;
import com.cydetec.anchang.activity.message.AutoReplyActivity;
import com.cydetec.anchang.activity.message.UserProfileDetailActivity;
import com.cydetec.anchang.api.ApiClient;
import com.cydetec.anchang.entity.AutoReply;
import com.cydetec.anchang.entity.Broker;
import com.cydetec.anchang.entity.BrokerEntity;
import com.cydetec.anchang.event.FirstEvent;
import com.cydetec.anchang.util.BeanCheckUtil;
import com.cydetec.anchang.util.JsonUtil;
import com.cydetec.anchang.util.LogUtils;
import com.cydetec.anchang.view.RoundImageView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的
 */
public class MineFragment extends BaseFragment {


    @ViewInject(R.id.roundimageview_mine_head)
    private RoundImageView roundimageview_mine_head;
    @ViewInject(R.id.tv_mine_name)
    private TextView tv_mine_name;
    @ViewInject(R.id.tv_mine_tel)
    private TextView tv_mine_tel;
    @ViewInject(R.id.tv_mine_job)
    private TextView tv_mine_job;
    @ViewInject(R.id.ll_achievement)
    private View ll_achievement;
    @ViewInject(R.id.tv_achievement_2)
    private TextView tv_achievement_2;
    /**
     * Set in onCreateView before any request starts; the callbacks and click handlers read
     * agent_id and sex from it and write the fetched profile fields back into it.
     */
    AppConfig appConfig;

    @ViewInject(R.id.tv_autoreply2)
    private TextView tv_autoreply2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and released in onDestroy, so onEventMainThread keeps receiving events
        // while the view is hidden, not only while it is shown.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        // Only logs whether the fragment is visible; reloading happens in onCreateView and
        // onHiddenChanged, not here.
        LogUtils.d("a", "d={MINEonResume" + !isHidden());
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    /**
     * Views must be injected before setdata and setdata2 start, because their callbacks write into
     * the injected fields.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle bundle) {
        uicode = "my";
        appConfig = AppConfig.getAppConfig(mContext);
        View view = inflater.inflate(R.layout.fragment_mine, parent, false);
        ViewUtils.inject(this, view);
        setdata();
        setdata2();
        return view;
    }

    /**
     * Fetches the auto-reply setting and writes its state into tv_autoreply2. The body is parsed
     * only when BeanCheckUtil.check returns 0. An enable value of 1 shows the enabled text and 0
     * shows the not-enabled text. Any other value, a missing data object or a failed request
     * leaves the text unchanged.
     */
    private void setdata2() {
        ApiClient.newBuild().getAgentAutoreply().callBack(new ApiClient.RequestCallBack2<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                LogUtils.e(responseInfo.result);
                if (BeanCheckUtil.check(responseInfo.result, AutoReply.class)==0){
                    AutoReply parseObject = JSON.parseObject(responseInfo.result, AutoReply.class);
                    if (parseObject.getData()!=null){
                        if (parseObject.getData().getEnable()==1){
                        tv_autoreply2.setText("已开启");
                    }else if (parseObject.getData().getEnable()==0){
                        tv_autoreply2.setText("未开启");
                    }

                }
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {

            }
        });
    }

    /**
     * One handler serves every listed view, and paired ids such as tv_achievement and
     * tv_achievement_2 open the same screen. The Intent is built up front, but only the cases that
     * call setClass use it.
     */
    @OnClick({R.id.ll_daily_layout, R.id.tv_about, R.id.tv_achievement, R.id.tv_recommend, R.id.tv_autoreply, R.id.tv_feedback, R.id.tv_password
            , R.id.tv_feedback_problem, R.id.tv_feedback_result, R.id.roundimageview_mine_head, R.id.tv_achievement_2, R.id.tv_autoreply2, R.id.tv_exit})
    public void onClick(View mView) {
        Intent intent = new Intent();
        switch (mView.getId()) {
            case R.id.ll_daily_layout:
                //日报
                intent.setClass(mContext, DailyListActivity.class);
                startActivity(intent);
                break;
            case R.id.roundimageview_mine_head:
                //头像点击
                UserProfileDetailActivity.goToUserProfileDetailActivity(mContext,appConfig.get("agent_id"));
                break;
            case R.id.tv_about:
                //关于
                intent.setClass(mContext, AboutActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_achievement:
            case R.id.tv_achievement_2:
                //业绩
                intent.setClass(mContext, AchievementActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_autoreply:
            case R.id.tv_autoreply2:
                //自动回复
                intent.setClass(mContext, AutoReplyActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_exit:
                //退出当前系统
                JsonUtil.showExitDialog2Button(mContext, "退出系统？");
                break;
            case R.id.tv_feedback:
                //反馈
                intent.setClass(mContext, FeedbackActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_feedback_problem:
                // 提交问题
                BrowserActivity.startBrowserActivity(mContext, "https://helpdesk.example/#/feedback/tpl?id=13&ticketSource=problem_feedback,AC_app&ticketLevel=22191&ticketTheme=Link%E6%A1%88%E5%9C%BA%E7%AB%AF", true);
                break;
            case R.id.tv_feedback_result:
                // 查看结果
                BrowserActivity.startBrowserActivity(mContext, "https://helpdesk.example/#/progress?tagId=submit", true);
                break;
            case R.id.tv_password:
                //修改密码
                startActivity(PasswordChangeActivity.getInstance(mContext,appConfig.get("agent_id")));
                break;
            case R.id.tv_recommend:
                //推荐
                intent.setClass(mContext, RecommendActivity.class);
                startActivity(intent);
                break;
        }
    }


    /**
     * 处理刷新头像和更改回复语事件
     */
    @Subscribe
    public void onEventMainThread(FirstEvent event) {
        // The message text selects the action. The avatar event carries the new image URL in msg2
        // and reuses the sex cached by setdata. The reply event fetches the auto-reply state
        // again. equals is called on getMsg, so every event must carry a message; an event that
        // matches neither text does nothing.
        if (event.getMsg().equals("刷新头像")) {
            setUserImg(event.getMsg2(),appConfig.get("sex"));
        }
        if (event.getMsg().equals("更改回复语")) {
            setdata2();
        }
    }

    /**
     * Fetches the agent profile, then pushes it into the views and into AppConfig.
     */
    public void setdata() {

        ApiClient.newBuild().getAgentProfile().callBack(new ApiClient.RequestCallBack2<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {

                LogUtils.e(msg);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                LogUtils.e(responseInfo.result);
                try {
                    // The JSONObject is built only to confirm that the body is valid JSON. A
                    // malformed body is logged, and the handler returns before the typed parse.
                    // isTokenInvalid then receives the raw body for its token check.
                    new JSONObject(responseInfo.result);
                    JsonUtil.isTokenInvalid(mContext, responseInfo.result);

                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }
                BrokerEntity mBrokerEntity = JSON.parseObject(responseInfo.result, BrokerEntity.class);
                // Fields are applied only when errno is the string "0" and a broker is present;
                // otherwise the views keep their previous contents.
                if (mBrokerEntity != null && mBrokerEntity.getErrno().equals("0")) {
                    Broker broker = mBrokerEntity.getBroker();
                    if (broker != null) {
                        // Profile values are cached under these keys; the cached sex is read again
                        // when an avatar-refresh event arrives.
                        appConfig.set("agent_mame", broker.getName());
                        appConfig.set("agent_mobile", broker.getMobile());
                        appConfig.set("org_name", broker.getOrgName());
                        appConfig.set("org_short_name", broker.getOrg_short_name());
                        appConfig.set("position", broker.getPosition());
                        appConfig.set("sex", broker.getSex());
                        // An empty monthly performance hides the whole achievement row instead of
                        // showing blank text.
                        if (TextUtils.isEmpty(broker.getMonth_performance())) {
                            ll_achievement.setVisibility(View.GONE);
                        } else {
                            ll_achievement.setVisibility(View.VISIBLE);
                            tv_achievement_2.setText(broker.getMonth_performance());
                        }
                        tv_mine_name.setText(broker.getName());
                        tv_mine_tel.setText(broker.getMobile());
                        // Joins the short org name and the position with a bar; for example, "East
                        // | Manager".
                        tv_mine_job.setText(broker.getOrg_short_name() + " | " + broker.getPosition());
                        setUserImg(broker.getAvatar(),broker.getSex());
                    }
                }
            }
        });
    }

    /**
     * Picks a placeholder from sex: "F" gives the female icon, "M" the male icon, and anything
     * else, including empty, the generic avatar. With no URL, the placeholder is shown directly.
     * Otherwise the URL is cached and loaded, and the placeholder is used both while loading and
     * on failure.
     */
    private void setUserImg(String img,String sex) {
        if (TextUtils.isEmpty(img)) {
            // This starting value is always replaced by one of the three branches below.
            int id=R.drawable.icon_jingjiren_nan;
            if (!TextUtils.isEmpty(sex) && sex.equals("F")) {
                id= R.drawable.icon_jingjiren_nv;
            } else if (!TextUtils.isEmpty(sex) && sex.equals("M")) {
                id= R.drawable.icon_jingjiren_nan;
            }else {
                id= R.drawable.img_avatar_new;
            }
            roundimageview_mine_head.setImageResource(id);
        } else {
            appConfig.set("agent_headimg", img);
            // Requests the smaller variant when the URL holds the size token; for example,
            // a_300x400.jpg becomes a_100x100.jpg. URLs without the token load unchanged.
            String photoRand = img.replace("300x400", "100x100");
            BitmapDisplayConfig config = new BitmapDisplayConfig();
            // RGB_565 uses two bytes per pixel and has no alpha channel.
            config.setBitmapConfig(Bitmap.Config.RGB_565);
            config.setAutoRotation(true);
            // Fades the image in from 10% to full opacity over 500 ms.
            AlphaAnimation animation = new AlphaAnimation(0.1f, 1f);
            animation.setDuration(500);
            config.setAnimation(animation);
            // A new BitmapUtils is created on each call, with its cache under the app's internal
            // files directory.
            BitmapUtils bitmapUtils = new BitmapUtils(mContext, mContext.getFilesDir().getAbsolutePath());
            int id=R.drawable.icon_jingjiren_nan;
            if (!TextUtils.isEmpty(sex) && sex.equals("F")) {
                id= R.drawable.icon_jingjiren_nv;
            } else if (!TextUtils.isEmpty(sex) && sex.equals("M")) {
                id= R.drawable.icon_jingjiren_nan;
            }else {
                id= R.drawable.img_avatar_new;
            }
            bitmapUtils.configDefaultLoadingImage(id);
            bitmapUtils.configDefaultLoadFailedImage(id);
            bitmapUtils.display(roundimageview_mine_head, photoRand, config, new BitmapLoadCallBack<View>() {

                @Override
                public void onLoadCompleted(View container, String uri, Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {
                    if (bitmap != null) {
                        // Sets the bitmap on the view directly, and skips null results.
                        roundimageview_mine_head.setImageBitmap(bitmap);
                    }

                }

                @Override
                public void onLoadFailed(View container, String uri, Drawable drawable) {
                    // The failure fallback uses the same sex mapping, starting from the generic
                    // avatar.
                    int id=R.drawable.img_avatar_new;
                    if (!TextUtils.isEmpty(sex) && sex.equals("F")) {
                        id= R.drawable.icon_jingjiren_nv;
                    } else if (!TextUtils.isEmpty(sex) && sex.equals("M")) {
                        id= R.drawable.icon_jingjiren_nan;
                    }
                    roundimageview_mine_head.setImageResource(id);

                }
            });
        }
    }

    /**
     * Fetches the profile and the auto-reply state again each time the fragment becomes visible,
     * so changes made on other screens appear on return; hiding triggers nothing.
     */
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            setdata();
            setdata2();
        }
    }

}
