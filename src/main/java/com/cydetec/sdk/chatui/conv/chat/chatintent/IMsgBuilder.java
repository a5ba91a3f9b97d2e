/*
 * Declares chainable steps that choose what a chat screen opens with: a preset text, a message to
 * scroll to, one of several message or card kinds, and redirect or back targets. Every method
 * except presetText returns IChatFragmentErtrasBuilderActions, so these calls chain on that type.
 * presetText returns IExtras instead.
 */
package com.cydetec.sdk.chatui.conv.chat.chatintent;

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
import java.util.List;

public interface IMsgBuilder {

    /**
     * This is the only step whose result is IExtras, so a chain continues on a different type
     * after it.
     */
    IExtras presetText(CharSequence presetText);

    /**
     * Takes the message id as a long, the same type ChatIntentExtrasAnalyser reads for
     * scroll_to_msg_id.
     */
    IChatFragmentErtrasBuilderActions scrollToMsg(long messageId);

    IChatFragmentErtrasBuilderActions textMsg(String msgText);

    /**
     * Pairs one text with an int vertical value. The overload below takes parallel lists of both.
     */
    IChatFragmentErtrasBuilderActions msg(int vertical, String msg);

    IChatFragmentErtrasBuilderActions msg(List<Integer> verticals, List<String> msgs);

    /**
     * There are two overloads: one takes an image as a local File, the other an already built
     * ImageMsgBean.
     */
    IChatFragmentErtrasBuilderActions imageMsg(File imgFile);

    IChatFragmentErtrasBuilderActions imageMsg(ImageMsgBean imgMsg);

    IChatFragmentErtrasBuilderActions fileMsg(FileMsgBean fileMsg);

    IChatFragmentErtrasBuilderActions secondHandHouseCard(SecondHandHouseCardBean houseCardBean);

    /**
     * This is the list form of secondHandHouseCard, taking several beans in one call.
     */
    IChatFragmentErtrasBuilderActions secondHandHouseCardList(List<SecondHandHouseCardBean> houseCardBean);

    IChatFragmentErtrasBuilderActions secondHandHouseRushiDaikanMsg(SecondHandHouseCardBean houseCardBean);

    IChatFragmentErtrasBuilderActions secondHandHouseOnlineDaikanMsg(SecondHandHouseCardBean houseCardBean);

    IChatFragmentErtrasBuilderActions newHouseCard(NewHouseMsgBean houseCardBean);

    IChatFragmentErtrasBuilderActions groupInvitationCardMsgCard(GroupInvitationCardMsgBean groupInvitationCardMsgBean);

    IChatFragmentErtrasBuilderActions systemNoticeMsg(SystemNoticeBean systemNoticeMsg);

    IChatFragmentErtrasBuilderActions communityCard(CommunityCardBean communityCardBean);

    IChatFragmentErtrasBuilderActions scheduleCard(ScheduleCardBean scheduleCardBean);

    IChatFragmentErtrasBuilderActions urlCard(UrlCardBean urlCardBean);

    /**
     * Sets a URL and a scheme in one call, while backScheme below takes its scheme on its own.
     */
    IChatFragmentErtrasBuilderActions redirect(String redirectUrl, String redirectScheme);

    IChatFragmentErtrasBuilderActions backScheme(String scheme);
}
