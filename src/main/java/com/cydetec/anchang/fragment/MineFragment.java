/*
 * Shows the signed-in agent's profile screen. When its view is created, and each time it is
 * unhidden, it requests the agent profile and the auto-reply setting, fills the name, phone, role,
 * monthly performance and avatar views, and copies profile fields into AppConfig. Clicks on the
 * injected views open the related activities or the exit dialog. Between onCreate and onDestroy it
 * is registered with EventBus, and FirstEvent messages refresh the avatar or re-request the
 * auto-reply state. appConfig must be set in onCreateView before any request, because the
 * callbacks and the click handler read and write it.
 */
package com.cydetec.anchang.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.cydetec.anchang.R;
import com.cydetec.anchang.activity.achievement.AchievementActivity;
import com.cydetec.anchang.activity.message.AutoReplyActivity;
import com.cydetec.anchang.activity.message.UserProfileDetailActivity;
import com.cydetec.anchang.activity.mine.AboutActivity;
import com.cydetec.anchang.activity.mine.FeedbackActivity;
import com.cydetec.anchang.activity.mine.PasswordChangeActivity;
import com.cydetec.anchang.activity.mine.RecommendActivity;
import com.cydetec.anchang.api.ApiClient;
import com.cydetec.anchang.entity.AutoReply;
import com.cydetec.anchang.entity.Broker;
import com.cydetec.anchang.entity.BrokerEntity;
import com.cydetec.anchang.event.FirstEvent;
import com.cydetec.anchang.util.AppConfig;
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

public class MineFragment extends BaseFragment {

    @ViewInject(R.id.tv_mine_name)
    private TextView tv_mine_name;// 姓名
    @ViewInject(R.id.tv_mine_tel)
    private TextView tv_mine_tel;// 手机号码
    @ViewInject(R.id.roundimageview_mine_head)
    private RoundImageView roundimageview_mine_head;//用户头像
    @ViewInject(R.id.tv_mine_job)
    private TextView tv_mine_job;//角色、部门
    @ViewInject(R.id.ll_achievement)
    private View ll_achievement;
    @ViewInject(R.id.tv_achievement_2)
    private TextView tv_achievement_2;//本月业绩
    @ViewInject(R.id.tv_autoreply2)
    private TextView tv_autoreply2;//自动回复语


    /**
     * Assigned in onCreateView. It supplies the agent_id read by the click handler and stores the
     * profile values written by setdata and setUserImg.
     */
    AppConfig appConfig;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so FirstEvent posts reach this fragment
        // for its whole lifetime, including while it is hidden.
        EventBus.getDefault().register(this);

    }

    @Override
    public void onResume() {
        LogUtils.d("a","d={MINE"+"onResume"+ !(isHidden()));
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        uicode="my";

        // Must be assigned before setdata and setdata2 run, because their callbacks write into it.
        appConfig=AppConfig.getAppConfig(mContext);
        View mView=inflater.inflate(R.layout.fragment_mine,container,false);
        // Binds the annotated view fields and the @OnClick handler to this inflated layout; the
        // two requests below fill those fields.
        ViewUtils.inject(this,mView);
        setdata();
        setdata2();
        return mView;
    }

    /**
     * Requests the agent's auto-reply setting and shows its state in tv_autoreply2. A body is
     * parsed only if BeanCheckUtil.check returns 0. An enable value of 1 shows the enabled text
     * and 0 the disabled text. Any other value, a missing data object, a nonzero check result or a
     * failed request leaves the label as it was.
     */
    private void setdata2() {
        ApiClient.newBuild().getAgentAutoreply().callBack(new ApiClient.RequestCallBack2<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                LogUtils.e(responseInfo.result);
                int result = BeanCheckUtil.check(responseInfo.result, AutoReply.class);
                if (result == 0) {
                    AutoReply autoReply = JSON.parseObject(responseInfo.result, AutoReply.class);
                    if (autoReply.getData()!=null) {
                       if (autoReply.getData().getEnable()==1) {
                           tv_autoreply2.setText("已开启");
                       }else if (autoReply.getData().getEnable()==0) {
                           tv_autoreply2.setText("未开启");
                       }
                    }
                }

            }

            @Override
            public void onFailure(HttpException e, String msg) {

            }
        });
    }

    /**
     * Each click builds a fresh Intent. The password case replaces it with one built by
     * PasswordChangeActivity, and the avatar and exit cases don't use it. Paired ids such as
     * tv_autoreply and tv_autoreply2 fall through to one shared target. The avatar and password
     * cases both pass the agent_id stored in AppConfig.
     */
    @OnClick({R.id.tv_achievement, R.id.tv_achievement_2, R.id.tv_password, R.id.roundimageview_mine_head, R.id.tv_feedback,
        R.id.tv_about, R.id.tv_autoreply, R.id.tv_autoreply2, R.id.tv_recommend, R.id.tv_exit})
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.roundimageview_mine_head://去主页

                UserProfileDetailActivity.goToUserProfileDetailActivity(mContext, appConfig.get("agent_id"));
                break;
            case R.id.tv_password:
                intent = PasswordChangeActivity.getInstance(mContext, appConfig.get("agent_id"));
                startActivity(intent);
                break;
            case R.id.tv_feedback:
                intent.setClass(mContext, FeedbackActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_about:
                intent.setClass(mContext, AboutActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_autoreply://自动回复语
            case R.id.tv_autoreply2:
                intent.setClass(mContext, AutoReplyActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_recommend://推荐给好友
                intent.setClass(mContext, RecommendActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_achievement://本月业绩
            case R.id.tv_achievement_2:
                intent.setClass(mContext, AchievementActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_exit://退出系统
                JsonUtil.showExitDialog2Button(mContext, "退出系统？");
                break;
        }
    }

    /**
     * No thread mode is given, so EventBus calls this on the thread that posted the event. The
     * message text picks the action. An avatar refresh uses getMsg2 as the image URL together with
     * the stored sex; a reply-text change re-requests the auto-reply state. Any other message is
     * ignored.
     */
    @Subscribe
    public void onEventMainThread(FirstEvent event) {
        if (event.getMsg().equals("刷新头像")){
            setUserImg(event.getMsg2(),appConfig.get("sex"));
        }
        if (event.getMsg().equals("更改回复语")) {
            setdata2();
        }

    }

    /**
     * Requests the agent profile. The body is first parsed with org.json only to confirm it is
     * JSON and to pass it to JsonUtil.isTokenInvalid; unparsable input stops here. fastjson then
     * maps it to BrokerEntity. AppConfig and the views are updated only when errno is "0" and the
     * broker is non-null; a failed request is only logged.
     */
    public void setdata() {
        ApiClient.newBuild().getAgentProfile().callBack(new ApiClient.RequestCallBack2<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                LogUtils.e(responseInfo.result);
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    JsonUtil.isTokenInvalid(mContext,responseInfo.result);
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }
                BrokerEntity brokerEntity = JSON.parseObject(responseInfo.result, BrokerEntity.class);
                if (brokerEntity!=null) {
                    if ( brokerEntity.getErrno().equals("0")) {
                        Broker broker = brokerEntity.getBroker();
                        if (broker!=null) {
                            // The profile values are stored under these AppConfig keys before the
                            // views are filled. The sex stored here is what onEventMainThread
                            // later passes to setUserImg.
                            appConfig.set("agent_mame",broker.getName());
                            appConfig.set("agent_mobile",broker.getMobile());
                            appConfig.set("org_name",broker.getOrgName());
                            appConfig.set("org_short_name",broker.getOrg_short_name());
                            appConfig.set("position",broker.getPosition());
                            appConfig.set("sex",broker.getSex());
                            // An empty or null monthly performance hides the whole achievement
                            // row; otherwise the row is shown with the value.
                            if (TextUtils.isEmpty(broker.getMonth_performance())) {
                                ll_achievement.setVisibility(View.GONE);
                            }else {
                                ll_achievement.setVisibility(View.VISIBLE);
                                tv_achievement_2.setText(broker.getMonth_performance());
                            }
                            tv_mine_name.setText(broker.getName());
                            tv_mine_tel.setText(broker.getMobile());
                            // The role line is the short org name, a bar, then the position, e.g.
                            // "Sales | Manager"; a null part is concatenated as the text "null".
                            tv_mine_job.setText(broker.getOrg_short_name()+" | "+broker.getPosition());
                            setUserImg(broker.getAvatar(),broker.getSex());

                        }

                    }
                }
            }

            @Override
            public void onFailure(HttpException e, String msg) {
                LogUtils.e(msg);
            }
        });
    }

    /**
     * Shows the avatar at img on the round head view. When img is null or empty, it shows only a
     * placeholder chosen by sex: "F" picks icon_jingjiren_nv, "M" picks icon_jingjiren_nan, and
     * anything else, null included, picks img_avatar_new. A non-empty img is also stored as
     * agent_headimg; an empty one leaves the stored value unchanged.
     */
    private void setUserImg(String img,final String sex){
        if(!TextUtils.isEmpty(img)){
            appConfig.set("agent_headimg",img);
            // Rewrites the literal "300x400" in the URL, so ".../a_300x400.jpg" becomes
            // ".../a_100x100.jpg"; a URL without that text is loaded unchanged.
            String newhead=img.replace("300x400", "100x100");
            BitmapDisplayConfig config = new BitmapDisplayConfig();
            // RGB_565 uses two bytes per pixel, half of ARGB_8888, and has no alpha. The animation
            // fades the image from 0.1 to full opacity over 500 ms.
            config.setBitmapConfig(Bitmap.Config.RGB_565);
            config.setAutoRotation(true);
            AlphaAnimation animation = new AlphaAnimation(0.1f, 1.0f);
            animation.setDuration(500);
            config.setAnimation(animation);
            // A new BitmapUtils is made on each call, caching under the app's internal files
            // directory. The sex placeholder serves both while loading and on failure.
            BitmapUtils bitmapUtils = new BitmapUtils(mContext, mContext.getFilesDir().getAbsolutePath());
            int image= R.drawable.img_avatar_new;
            if (!TextUtils.isEmpty(sex) && sex.equals("F")) {
                image = R.drawable.icon_jingjiren_nv;
            } else if (!TextUtils.isEmpty(sex) && sex.equals("M")) {
                image = R.drawable.icon_jingjiren_nan;
            }
            bitmapUtils.configDefaultLoadingImage(image);
            bitmapUtils.configDefaultLoadFailedImage(image);
            bitmapUtils.display(roundimageview_mine_head, newhead, config, new BitmapLoadCallBack<View>() {
                @Override
                public void onLoadCompleted(View view, String uri, Bitmap bitmap, BitmapDisplayConfig bitmapDisplayConfig, BitmapLoadFrom bitmapLoadFrom) {
                    // A null bitmap leaves the view showing whatever the loader last set.
                    if (bitmap!=null) {
                        roundimageview_mine_head.setImageBitmap(bitmap);
                    }
                }

                @Override
                public void onLoadFailed(View view, String uri, Drawable drawable) {
                // On failure the placeholder is chosen again by sex and set explicitly on the
                // view.
                int image= R.drawable.img_avatar_new;
                    if (!TextUtils.isEmpty(sex) && sex.equals("F")) {
                        image = R.drawable.icon_jingjiren_nv;
                    } else if (!TextUtils.isEmpty(sex) && sex.equals("M")) {
                        image = R.drawable.icon_jingjiren_nan;
                    }
                    roundimageview_mine_head.setImageResource(image);
                }
            });
        }else{
            int image= R.drawable.img_avatar_new;
            if (!TextUtils.isEmpty(sex) && sex.equals("F")) {
                image = R.drawable.icon_jingjiren_nv;
            } else if (!TextUtils.isEmpty(sex) && sex.equals("M")) {
                image = R.drawable.icon_jingjiren_nan;
            }
            roundimageview_mine_head.setImageResource(image);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            setdata();
            setdata2();
        }
    }
}
