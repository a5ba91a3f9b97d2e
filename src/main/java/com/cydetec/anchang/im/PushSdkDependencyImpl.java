/*
 * Handles the push SDK's callbacks: it keeps sound and vibration on, never suppresses a
 * notification, turns a notification click into app navigation, and picks a notification tag. A
 * click on a NewPushBean whose actionUrl is an IM schema URI is parsed into an IMPushInfo,
 * rewrapped as a PushBean of type "im" with that info as JSON, and passed to the PushBean
 * overload. That overload does nothing without a stored access_token. It then either opens
 * MessageActivity for "lianjialinkac" pushes or parses the data into IMPushInfo and opens a chat
 * or the exhibition list. Several methods first ask PatchProxy, and return its result when it
 * handles the call.
 */
package com.cydetec.anchang.im;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.cydetec.anchang.MyApplication;
import com.cydetec.anchang.activity.exhibition.ExhibitionListActivity;
import com.cydetec.anchang.activity.message.IMChatRouter;
import com.cydetec.anchang.activity.message.MessageActivity;
import com.cydetec.common.log.Logg;
import com.cydetec.common.utils.base.StringUtil;
import com.cydetec.common.utils.json.JsonTools;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.im.bean.IMPushInfo;
import com.cydetec.sdk.im.util.IMSchemaUtil;
import com.cydetec.sdk.push.bean.NewPushBean;
import com.cydetec.sdk.push.bean.PushBean;
import com.cydetec.sdk.push.itf.IPushSdkDependency;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class PushSdkDependencyImpl implements IPushSdkDependency{
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Volatile, so a thread that sees a non-null value in the unlocked check of getInstance also
     * sees a fully constructed object.
     */
    private static volatile PushSdkDependencyImpl mInstance;
    private Context mContext;

    public static PushSdkDependencyImpl getInstance() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 5445, new Class[0], PushSdkDependencyImpl.class);
        if (patchProxyResult.isSupported) {
            return (PushSdkDependencyImpl) patchProxyResult.result;
        }
        // Double-checked locking: the outer check skips the lock once the instance exists, and the
        // inner check stops two threads that both saw null from each creating an instance.
        if (mInstance == null) {
            synchronized (PushSdkDependencyImpl.class) {
                if (mInstance == null) {
                    mInstance = new PushSdkDependencyImpl();
                }
            }
        }
        return mInstance;
    }
    private PushSdkDependencyImpl(){
        // Application context rather than an activity, which is why every startActivity call below
        // adds FLAG_ACTIVITY_NEW_TASK.
        mContext= MyApplication.getInstance();
    }
    /** 设置消息通知  */
    @Override
    public boolean getSoundSwitch(NewPushBean bean) {
        return true;
    }

    /**
     * 设置消息通知vibration
     *
     * @return 开启或关闭震动
     */
    @Override
    public boolean getVibrationSwitch(NewPushBean bean) {
        return true;
    }

    /**
     * @param bean 推送消息
     * @return true, 不显示通知; false, 显示通知
     */
    @Override
    public boolean onInterceptNotification(NewPushBean bean) {
        // Returning false means the SDK shows every NewPushBean notification; the PushBean
        // overload below does the same.
        return false;
    }

    /**
     * @param bean 推送消息
     * @return true, 不显示通知; false, 显示通知
     */
    @Override
    public boolean onInterceptNotification(PushBean bean) {
        return false;
    }

    /**
     * 点击推送的回调
     *
     * @param bean 推送消息
     */
    @Override
    public void onPushNotificationClicked(NewPushBean bean) {
        if (PatchProxy.proxy(new Object[]{bean}, this, changeQuickRedirect, false, 5447, new Class[]{NewPushBean.class}, Void.TYPE).isSupported) {
            return;
        }
        // A push without an actionUrl has nowhere to go, so the click is ignored.
        if (StringUtil.isBlanks(bean.actionUrl)) {
            return;
        }
        // Only IM schema URIs are handled; any other actionUrl is ignored on click.
        if (IMSchemaUtil.isIMSchemaUri(bean.actionUrl)) {
            IMPushInfo imPushInfo = IMSchemaUtil.parserChatSchemaUri(Uri.parse(bean.actionUrl));
            if (imPushInfo == null) {
                return;
            }
            // The rebuilt bean has type "im", not "lianjialinkac", so it takes the Gson path of
            // the other overload, which reads back the JSON written here.
            onPushNotificationClicked(new PushBean(bean.title, bean.desc, "im", JsonTools.toJson(imPushInfo), bean.rpcid));
        }
    }
    /**
     * 点击推送的回调
     *
     * @param bean 推送消息
     */
    @Override
    public void onPushNotificationClicked(PushBean bean) {
        if (PatchProxy.proxy(new Object[]{bean}, this, changeQuickRedirect, false, 5448, new Class[]{PushBean.class}, Void.TYPE).isSupported) {
            return;
        }
        // Without a non-empty access_token property, the click opens nothing.
        if(TextUtils.isEmpty(MyApplication.getInstance().getProperty("access_token"))){
            return;
        }
        if(bean.type.equals("lianjialinkac")){
            Logg.e("imInit","功能号推送");
            if(TextUtils.isEmpty(bean.data)){
                return;
            }
            Intent intent=new Intent(mContext, MessageActivity.class);
            // bizType maps 400 to 0, 600 to 1 and 410 to 2, and anything else stays -1. For
            // example, data {"bizType":600} sends type 1. If bizType is absent, getInteger returns
            // null, unboxing throws, the catch absorbs it, and -1 is sent.
            int type=-1;
            try {
                com.alibaba.fastjson.JSONObject jsonObject1=JSON.parseObject(bean.data);
                Integer cardType=jsonObject1.getInteger("bizType");
                if(cardType.intValue()==400){
                    type=0;
                }else if(cardType.intValue()==600){
                    type=1;
                }else if(cardType.intValue()==410){
                    type=2;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            intent.putExtra("type",type);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
            return;
        }

        // Gson returns null for null or empty data, and the check below then drops the click.
        IMPushInfo imPushInfo = new Gson().fromJson(bean.data, IMPushInfo.class);

        if (imPushInfo == null) {
            return;
        }

        Logg.e("imInit","推送--"+imPushInfo.conv_id+"--"+imPushInfo.from_ucid);
        // The push info goes to the chat SDK before any screen opens.
        ChatUiSdk.setIMPushInfo(imPushInfo);

        // Sender "ZHANTING_XIAOXI" leads to the exhibition list, with the conversation id passed
        // as "convId"; any other sender opens that conversation through IMChatRouter.
        if(!imPushInfo.from_ucid.equals("ZHANTING_XIAOXI")){
            new IMChatRouter(imPushInfo.conv_id).navigate(mContext);
        }else {
            Intent intent=new Intent(mContext, ExhibitionListActivity.class);
            intent.putExtra("convId",imPushInfo.conv_id);
            // Counts exhibition-list pushes opened through this singleton since it was created.
            zhanting_count++;
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        }
    }
    /**
     * 透传推送的回调
     *
     * @param bean
     */
    @Override
    public void onReceivePassThroughPush(NewPushBean bean) {

    }

    @Override
    public void onRequirePermissions(Context context, String[] permissions) {

    }

    @Override
    public String getNotificationTag(NewPushBean bean) {
        // For IM schema URIs that parse, the tag is the conversation id, so pushes from one
        // conversation share a tag; otherwise the title is used.
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{bean}, this, changeQuickRedirect, false, 5446, new Class[]{NewPushBean.class}, String.class);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        } else if (IMSchemaUtil.isIMSchemaUri(bean.actionUrl)) {
            IMPushInfo imPushInfo = IMSchemaUtil.parserChatSchemaUri(Uri.parse(bean.actionUrl));
            return imPushInfo != null ? String.valueOf(imPushInfo.conv_id) : bean.title;
        } else {
            return bean.title;
        }
    }

    @Override
    public String getNotificationTag(PushBean bean) {
        return bean.title;
    }

    /**
     * Public counters that start at zero for the life of the singleton.
     */
    public int baobei_count=0;
    public int daikan_count=0;
    public int yeji_count=0;
    public int zhanting_count=0;

}
