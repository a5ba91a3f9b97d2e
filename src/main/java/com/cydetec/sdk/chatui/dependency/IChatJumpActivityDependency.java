package com.cydetec.sdk.chatui.dependency;

import android.content.Context;
import android.os.Bundle;

import com.cydetec.sdk.chatui.conv.chat.chatfunc.ChatFunctionItem;
import com.cydetec.sdk.chatui.conv.convlist.ConvListFoldedAccountBean;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.bean.msg.VideoMsgBean;
import com.cydetec.sdk.im.db.table.Msg;
import com.cydetec.sdk.im.net.response.AccountInfo;
import com.cydetec.sdk.im.net.response.ConvUserFoldGroupInfo;

/**
 * Navigation hooks. Each method receives the Context to start from, and the implementation decides
 * how the target screen is opened.
 */
public interface IChatJumpActivityDependency {

    void jumpToUserProfileActivity(Context context, String receiverUcid, int fromType);

    /**
     * 文字大小调整页面
     *
     * @param context 上下文
     */
    void jumpToTextSizeChangeActivity(Context context);

    /**
     * 跳转到 聊天页面
     **/
    void jumpToChatActivity(Context context, Bundle bundle);


    /**
     * 跳转到 转发选择页面
     *
     * @param context
     * @param msg
     */
    void jumpToReplayActivity(Context context, Msg msg);

    /**
     * 跳转到 会话列表 公众号 折叠页面
     ** @param context
     * @param accountBean
     */
    void jumpToFoldedOfficialAccountActivity(Context context, ConvListFoldedAccountBean accountBean);

    /**
     * 跳转到聊天功能 item 对应的 activity class
     *
     * @param convBean         聊天会话 bean
     * @param chatFunctionItem IM 功能属性
     */
    void jumpToChatFunctionItemActivity(Context context, ConvBean convBean, ChatFunctionItem chatFunctionItem);

    /**
     * 跳转到 会话选项页面
     *
     * @param context
     */
    void jumpToMsgOptionsActivity(Context context);

    /**
     * 跳转到 创建分组
     *
     * @param context
     */
    void jumpToCreateConvGroupActivity(Context context);

    /**
     * 跳转到 图片浏览页面
     *
     * @param context context
     * @param bundle  页面参数
     */
    void jumpToChatImageBrowseActivity(Context context, Bundle bundle);

    /**
     * 跳转到 会话列表 异常用户折叠列表
     *
     * @param context
     * @param foldeGroupdInfo 异常用户 折叠组信息
     */
    void jumpToAbnormalUserConvListActivity(Context context, ConvUserFoldGroupInfo foldeGroupdInfo);

    /**
     * 跳转到 黑名单
     *
     * @param context
     */
    void jumpToBlockedListActivity(Context context);

    /**
     * 跳转到 自动回复
     *
     * @param context
     */
    void jumpToAutoReplySettingActivity(Context context);

    /**
     * 跳转到 vr web
     */
    void jumpToVRWebActivity(Context context, String url);

    /**
     * On Android, starting an activity from a non-Activity Context requires
     * FLAG_ACTIVITY_NEW_TASK. An implementation given an application Context must set that flag.
     */
    void jumpToActivityByAppContext(Context appContext, Class<?> targetClass, Bundle mBundle);

    /**
     * Opens url in a web page; title comes first (every caller and the app's override put the url last).
     */
    void jumpToCommonWebActivity(Context mContext, String title, String url);

    /**
     * Unlike the other jumps, this one returns a boolean, so callers can act on the result.
     */
    boolean jumpToSchemeActivity(Context mContext, String scheme);

    /**
     * Three adjacent String parameters, so argument order is not type-checked. strategyGoToId
     * comes first, then conId, then scheme.
     */
    void jumpToStrategyActivity(Context mContext, String strategyGoToId, String conId, String scheme);

    /**
     * timeStamp is a boxed Long and may be null, so implementations must not unbox it unchecked.
     */
    void jumpToSystemAccountActivity(Context mContext, AccountInfo mAccountInfo, String mEnName, Long timeStamp);

    //跳转视频播放页面
    void jumpToVideoPlayActivity(Context context, VideoMsgBean msgBean);

    void jumpToUserMarkDetailActivity(Context context, String enName);

    void jumpToContractActivity(Context mContext);

    void jumpToContactSearchActivity(Context mContext);//跳转到联系人搜索页面

}
