/*
 * Collects every setting into one Bundle under keys built from PREFIX, each setter returning the
 * builder for chaining. Message setters all funnel through the private add methods, which create
 * the MsgBodyTransferBean on first use and add contents under a message type. get() hands back the
 * bundle for callers that attach it themselves, while start() wraps it in an Intent for the
 * activity class given to the three-argument constructor and launches it from the stored context.
 */
package com.cydetec.sdk.chatui.conv.chat.chatintent;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cydetec.sdk.chatui.conv.bean.MsgBodyTransferBean;
import com.cydetec.sdk.chatui.util.JsonUtil;
import com.cydetec.sdk.im.bean.msg.CommunityCardBean;
import com.cydetec.sdk.im.bean.msg.FileMsgBean;
import com.cydetec.sdk.im.bean.msg.GroupInvitationCardMsgBean;
import com.cydetec.sdk.im.bean.msg.ImageMsgBean;
import com.cydetec.sdk.im.bean.msg.NewHouseMsgBean;
import com.cydetec.sdk.im.bean.msg.ScheduleCardBean;
import com.cydetec.sdk.im.bean.msg.SecondHandHouseCardBean;
import com.cydetec.sdk.im.bean.msg.SystemNoticeBean;
import com.cydetec.sdk.im.bean.msg.UrlCardBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds the chat screen's extras under the keys that ChatIntentExtrasAnalyser reads. Messages are kept in
 * one MsgBodyTransferBean under their message types (-1 text, -2 image path, -6 file, 1 second-hand house
 * (2 its online visit, 3 its on-site visit), 5 schedule, 6 new house, 7 community, 99 url card, 122 group invitation, -7 system notice); card beans
 * travel as their JSON.
 */
public class ChatFragmentExtrasBuilder implements IUserInfo, IChatFragmentErtrasBuilderActions {
    /**
     * Every key starts with this prefix, e.g. conv_id becomes
     * "com.cydetec.sdk.chatui.conv.conv_id".
     */
    private static final String PREFIX = "com.cydetec.sdk.chatui.conv.";

    private final Bundle mBundle = new Bundle();
    private MsgBodyTransferBean mMsgBody;
    private Context mContext;
    private Class<?> mActivityClass;

    /**
     * Sets no source and no context or class; start() needs the context and class that only the
     * three-argument constructor sets.
     */
    public ChatFragmentExtrasBuilder() {
    }

    /**
     * A builder whose start() opens activityClass from context with the extras.
     */
    public ChatFragmentExtrasBuilder(Context context, Class<?> activityClass, String msgSrc) {
        // Delegates first so conv_src is written, then stores what start() launches with.
        this(msgSrc);
        mContext = context;
        mActivityClass = activityClass;
    }

    /**
     * @param msgSrc the source map as JSON, e.g. {"port":"im_strongreminder_quickreply"}
     */
    public ChatFragmentExtrasBuilder(String msgSrc) {
        // Stored as given, null included; the string is not parsed here.
        mBundle.putString(PREFIX + "conv_src", msgSrc);
    }

    @Override
    public IChatFragmentErtrasBuilderActions userId(String userId) {
        mBundle.putString(PREFIX + "conv_user_id", userId);
        return this;
    }

    @Override
    public IChatFragmentErtrasBuilderActions convId(long convId) {
        mBundle.putLong(PREFIX + "conv_id", convId);
        return this;
    }

    @Override
    public IChatFragmentErtrasBuilderActions sendToCurrentConv() {
        mBundle.putBoolean(PREFIX + "to_current_conv", true);
        return this;
    }

    @Override
    public IChatFragmentErtrasBuilderActions userWithConvType(String userId, String currentUserId, int convType) {
        // Writes conv_type, then sets conv_user_id through userId().
        mBundle.putInt(PREFIX + "conv_type", convType);
        return userId(userId);
    }

    private IChatFragmentErtrasBuilderActions add(int msgType, List<String> contents) {
        // The bean is created and put into the bundle once, on the first message; every later call
        // adds to this same mMsgBody, so messages of all types end up under the single msg_body
        // key.
        if (mMsgBody == null) {
            mMsgBody = new MsgBodyTransferBean();
            mBundle.putParcelable(PREFIX + "msg_body", mMsgBody);
        }
        mMsgBody.addMsg(msgType, contents);
        return this;
    }

    private IChatFragmentErtrasBuilderActions add(int msgType, String content) {
        // Wraps one content as a one-element list so both overloads share the body logic.
        List<String> contents = new ArrayList<>(1);
        contents.add(content);
        return add(msgType, contents);
    }

    @Override
    public IExtras presetText(CharSequence presetText) {
        mBundle.putCharSequence(PREFIX + "preset_text", presetText);
        return this;
    }

    @Override
    public IChatFragmentErtrasBuilderActions scrollToMsg(long messageId) {
        mBundle.putLong(PREFIX + "scroll_to_msg_id", messageId);
        return this;
    }

    @Override
    public IChatFragmentErtrasBuilderActions textMsg(String msgText) {
        return add(-1, msgText);
    }

    @Override
    public IChatFragmentErtrasBuilderActions msg(int vertical, String msg) {
        return add(vertical, msg);
    }

    @Override
    public IChatFragmentErtrasBuilderActions msg(List<Integer> verticals, List<String> msgs) {
        // Pairs the lists by index and stops at the shorter one: types [1, 6] with messages ["a"]
        // add only type 1 with "a".
        for (int i = 0; i < verticals.size() && i < msgs.size(); i++) {
            add(verticals.get(i), msgs.get(i));
        }
        return this;
    }

    @Override
    public IChatFragmentErtrasBuilderActions imageMsg(File imgFile) {
        // A file becomes its absolute path, while the ImageMsgBean overload below travels as JSON;
        // both use type -2.
        return add(-2, imgFile.getAbsolutePath());
    }

    @Override
    public IChatFragmentErtrasBuilderActions imageMsg(ImageMsgBean imgMsg) {
        return add(-2, JsonUtil.toJson(imgMsg));
    }

    @Override
    public IChatFragmentErtrasBuilderActions fileMsg(FileMsgBean fileMsg) {
        return add(-6, JsonUtil.toJson(fileMsg));
    }

    @Override
    public IChatFragmentErtrasBuilderActions secondHandHouseCard(SecondHandHouseCardBean houseCardBean) {
        return add(1, JsonUtil.toJson(houseCardBean));
    }

    @Override
    public IChatFragmentErtrasBuilderActions secondHandHouseCardList(List<SecondHandHouseCardBean> houseCardBean) {
        // Each bean is serialised in turn and all are added in one call under type 1; an empty
        // list still creates the message body.
        List<String> contents = new ArrayList<>();
        for (SecondHandHouseCardBean bean : houseCardBean) {
            contents.add(JsonUtil.toJson(bean));
        }
        return add(1, contents);
    }

    @Override
    public IChatFragmentErtrasBuilderActions secondHandHouseRushiDaikanMsg(SecondHandHouseCardBean houseCardBean) {
        return add(3, JsonUtil.toJson(houseCardBean));
    }

    @Override
    public IChatFragmentErtrasBuilderActions secondHandHouseOnlineDaikanMsg(SecondHandHouseCardBean houseCardBean) {
        return add(2, JsonUtil.toJson(houseCardBean));
    }

    @Override
    public IChatFragmentErtrasBuilderActions newHouseCard(NewHouseMsgBean houseCardBean) {
        return add(6, JsonUtil.toJson(houseCardBean));
    }

    @Override
    public IChatFragmentErtrasBuilderActions groupInvitationCardMsgCard(GroupInvitationCardMsgBean groupInvitationCardMsgBean) {
        return add(122, JsonUtil.toJson(groupInvitationCardMsgBean));
    }

    @Override
    public IChatFragmentErtrasBuilderActions systemNoticeMsg(SystemNoticeBean systemNoticeMsg) {
        return add(-7, JsonUtil.toJson(systemNoticeMsg));
    }

    @Override
    public IChatFragmentErtrasBuilderActions communityCard(CommunityCardBean communityCardBean) {
        return add(7, JsonUtil.toJson(communityCardBean));
    }

    @Override
    public IChatFragmentErtrasBuilderActions scheduleCard(ScheduleCardBean scheduleCardBean) {
        return add(5, JsonUtil.toJson(scheduleCardBean));
    }

    @Override
    public IChatFragmentErtrasBuilderActions urlCard(UrlCardBean urlCardBean) {
        return add(99, JsonUtil.toJson(urlCardBean));
    }

    @Override
    public IChatFragmentErtrasBuilderActions redirect(String redirectUrl, String redirectScheme) {
        // Both keys are written on every call, so a null argument stores null over an earlier
        // value.
        mBundle.putString(PREFIX + "redirect_url", redirectUrl);
        mBundle.putString(PREFIX + "redirect_scheme", redirectScheme);
        return this;
    }

    @Override
    public IChatFragmentErtrasBuilderActions backScheme(String scheme) {
        mBundle.putString(PREFIX + "back_scheme", scheme);
        return this;
    }

    @Override
    public Bundle get() {
        // The live bundle, not a copy: calls made on the builder afterwards still change what the
        // caller holds.
        return mBundle;
    }

    private Intent buildIntent() {
        Intent intent = new Intent(mContext, mActivityClass);
        intent.putExtras(mBundle);
        // Starting an activity from a non-Activity context without FLAG_ACTIVITY_NEW_TASK throws
        // at runtime, so the flag is added for an application or service context.
        if (!(mContext instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    @Override
    public void start() {
        // Needs the three-argument constructor; the builder stays usable, and each call builds a
        // fresh Intent from the current bundle.
        mContext.startActivity(buildIntent());
    }
}
