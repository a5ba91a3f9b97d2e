package com.cydetec.sdk.chatui.conv.chat.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.cydetec.common.log.Logg;
import com.cydetec.common.utils.collect.CollectionUtil;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.conv.bean.FastReadPosition;
import com.cydetec.sdk.chatui.conv.chat.ChatFragment;
import com.cydetec.sdk.chatui.conv.chat.at.AtSomeoneActivity;
import com.cydetec.sdk.chatui.conv.chat.event.AvatarLongClickEvent;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.util.JsonUtil;
import com.cydetec.sdk.chatui.util.MsgContentUtils;
import com.cydetec.sdk.im.bean.ConvBean;
import com.cydetec.sdk.im.bean.DraftBean;
import com.cydetec.sdk.im.bean.msg.MsgAttrBean;
import com.cydetec.sdk.im.db.table.Msg;
import com.cydetec.sdk.im.event.GroupConvChangeTitleEvent;
import com.cydetec.sdk.im.event.GroupConvTransferEvent;
import com.cydetec.sdk.im.net.response.ShortUserInfo;
import com.cydetec.sdk.im.util.IMExecutor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 群会话 聊天界面
 *
 */
public class GroupConvChatFragment extends ChatFragment {
    private static final String TAG = "GroupConvChatFragment";

    public static ChangeQuickRedirect changeQuickRedirect;
    private List<ShortUserInfo> mAtMembers;
    private boolean mDraftIsAt = false;//为true时，下一次输入@不弹出选人界面

    public static GroupConvChatFragment newInstance(Bundle bundle) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{bundle}, null, changeQuickRedirect, true, 10990, new Class[]{Bundle.class}, GroupConvChatFragment.class);
        if (proxy.isSupported) {
            return (GroupConvChatFragment) proxy.result;
        }
        GroupConvChatFragment fragment = new GroupConvChatFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public boolean handleReceivedMsg(ConvBean convBean, Msg msg) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{convBean, msg}, this, changeQuickRedirect, false, 10991, new Class[]{ConvBean.class, Msg.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return (Boolean) proxy.result;
        }
        switch (msg.getMsgType()) {
            // 群相关消息，刷新群成员
            case 161:
            case 162:
            case 163:
                Logg.d(TAG, "updateConv for msg: " + MsgContentUtils.getDebugString(msg));
                refrestConvMemebers(convBean);
                return true;
        }
        return super.handleReceivedMsg(convBean, msg);
    }

    @Override
    public List<FastReadPosition> buildFastReadPosition(ConvBean convBean, List<Msg> newMsgList) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{convBean, newMsgList}, this, changeQuickRedirect, false, 10992, new Class[]{ConvBean.class, List.class}, List.class);
        if (proxy.isSupported) {
            return (List) proxy.result;
        }
        List<FastReadPosition> fastReadList = super.buildFastReadPosition(convBean, newMsgList);
        if (CollectionUtil.isNotEmpty(fastReadList)) {
            FastReadPosition firstFastReadPosition = fastReadList.get(0);
            int firstAtpos = getFirstUnreadAtMeMsgPosition(convBean, newMsgList, firstFastReadPosition.position);
            if (firstAtpos != -1) {
                /*查到未读@消息*/
                if (firstAtpos <= (1 + firstFastReadPosition.position)) {
                    /*未读@消息距离第一个未读消息间隔很小*/
                    fastReadList.remove(firstFastReadPosition);
                    String desc = getActivity().getString(R.string.chatui_fast_read_prompt_at_msg);
                    fastReadList.add(new FastReadPosition(firstAtpos, newMsgList.size(), desc, true));
                } else {
                    /*未读@位置距离较大*/
                    String descFAtTip = getActivity().getString(R.string.chatui_fast_read_prompt_at_msg);
                    fastReadList.add(new FastReadPosition(firstAtpos, newMsgList.size(), descFAtTip, true));
                    firstFastReadPosition.desc = (firstAtpos - firstFastReadPosition.position - 1)
                            + getActivity().getString(R.string.chatui_fast_read_prompt_unread);
                }
            }
        }
        return fastReadList;
    }


    /**
     * 查找第一条未读 @自己或者所有人 的消息
     */
    private int getFirstUnreadAtMeMsgPosition(ConvBean convBean, List<Msg> msgList, int position) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{convBean, msgList, position}, this, changeQuickRedirect, false, 10993, new Class[]{ConvBean.class, List.class, Integer.TYPE}, Integer.TYPE);
        if (proxy.isSupported) {
            return (Integer) proxy.result;
        }
        if (convBean.convType != 2 || position == -1) {
            return -1;
        }
        int len = msgList.size();
        for (int i = position; i < len; i++) {
            Msg msg = msgList.get(i);
            /*自己发的消息直接过滤*/
            if (!TextUtils.equals(msg.getMsgFrom(),
                    ChatUiSdk.getMyInfo().userId)) {
                MsgAttrBean msgAttrBean = JsonUtil.fromJson(msg.getMsgAttr(), MsgAttrBean.class);
                if (msgAttrBean != null) {
                    List<String> atList = msgAttrBean.at;
                    if (!CollectionUtil.isEmpty(atList)
                            && (atList.contains(ChatUiSdk.getMyInfo().userId)
                            || atList.contains("0"))) {
                        return i;
                    }
                }
            }
        }
        return -1;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!PatchProxy.proxy(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, 10994, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE).isSupported) {
            super.onActivityResult(requestCode, resultCode, data);
            switch (requestCode) {
                case 997:
                    if (resultCode != -1) {
                        return;
                    }
                    /*@结果存入输入框*/
                    ShortUserInfo userinfo =
                            data.getParcelableExtra("com.cydetec.sdk.chatui.conv.chat.at.user_info_to_at");
                    if (userinfo != null) {
                        appendUserInfo(userinfo);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private void addAtUserInfo(ShortUserInfo userinfo) {
        if (!PatchProxy.proxy(new Object[]{userinfo}, this, changeQuickRedirect, false, 10995, new Class[]{ShortUserInfo.class}, Void.TYPE).isSupported && userinfo != null) {
            mDraftIsAt = true;
            insertInputContent("@");
            appendUserInfo(userinfo);
        }
    }

    private void appendUserInfo(ShortUserInfo userinfo) {
        if (!PatchProxy.proxy(new Object[]{userinfo}, this, changeQuickRedirect, false, 10996, new Class[]{ShortUserInfo.class}, Void.TYPE).isSupported) {
            insertInputContent(userinfo.name + "\u2005");
            addAtMember(userinfo);
            changeBottomView(SHOW_VIEW.SHOW_VIEW_IME);
        }
    }

    /**
     * 输入框光标处插入内容
     */
    public void insertInputContent(CharSequence content) {
        if (!PatchProxy.proxy(new Object[]{content}, this, changeQuickRedirect, false, 10997, new Class[]{CharSequence.class}, Void.TYPE).isSupported) {
            int cursor = mChatInputLayout.getSelectionStart();
            mChatInputLayout.getText().insert(cursor, content);
            mChatInputLayout.setSelection(cursor + content.length());
        }
    }

    private void addAtMember(ShortUserInfo userInfo) {
        if (!PatchProxy.proxy(new Object[]{userInfo}, this, changeQuickRedirect, false, 10998, new Class[]{ShortUserInfo.class}, Void.TYPE).isSupported) {
            if (mAtMembers == null) {
                mAtMembers = new ArrayList<>();
            }
            mAtMembers.add(userInfo);
        }
    }

    @Override
    public void onAtCharacterInput() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 10999, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (mDraftIsAt) {
            mDraftIsAt = false;
        } else {
            Intent intent = new Intent(getActivity(), AtSomeoneActivity.class);
            intent.putExtra("com.cydetec.sdk.chatui.chat.convId", mConvBean.convId);
            startActivityForResult(intent, 997);
        }
    }

    @Override
    public void sendInputtedText(String inputText, String quoteId) {
        if (PatchProxy.proxy(new Object[]{inputText, quoteId}, this, changeQuickRedirect, false, 11000, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (TextUtils.isEmpty(inputText)) {
            return;
        }
        List<String> atList = mChatInputLayout.getAtList(false);
        List<String> atUserIds = getUcidListFromInput(mAtMembers, atList);
        if (mAtMembers != null) {
            mAtMembers.clear();
        }
        MsgAttrBean msgAttrBean = null;
        if (CollectionUtil.isNotEmpty(atUserIds)) {
            msgAttrBean = new MsgAttrBean(atUserIds);
        }
        mChatMsgViewController.sendMessage(-1, inputText, null, msgAttrBean);
    }


    @Override
    public DraftBean generateDraftBean(String inputDraft) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{inputDraft}, this, changeQuickRedirect, false, 11001, new Class[]{String.class}, DraftBean.class);
        if (proxy.isSupported) {
            return (DraftBean) proxy.result;
        }
        DraftBean draftBean = super.generateDraftBean(inputDraft);
        List<String> atList = mChatInputLayout.getAtList(false);
        List<String> atUserIds = getUcidListFromInput(mAtMembers, atList);
        if (CollectionUtil.isEmpty(atUserIds)) {
            draftBean.setMsgAttr(null);
        } else {
            MsgAttrBean attrBean = new MsgAttrBean(atUserIds);
            draftBean.setMsgAttr(JsonUtil.toJson(attrBean));
        }
        return draftBean;
    }

    @Override
    public void restoreDraftContent(ConvBean convBean) {
        if (PatchProxy.proxy(new Object[]{convBean}, this, changeQuickRedirect, false, 11002, new Class[]{ConvBean.class}, Void.TYPE).isSupported) {
            return;
        }
        DraftBean draftBean = convBean.draftBean;
        if (draftBean == null) {
            return;
        }
        if (TextUtils.equals("@", draftBean.getContent())) {
            mDraftIsAt = true;
        } else {
            mDraftIsAt = false;
        }
        String msgAttr = draftBean.getMsgAttr();
        if (!TextUtils.isEmpty(msgAttr)) {
            restoreAtMembers(convBean, msgAttr);
        }
        super.restoreDraftContent(convBean);
    }

    /**
     * 根据convBean和msgAttr信息，恢复出被@的对象列表
     */
    private void restoreAtMembers(ConvBean convBean, String msgAttr) {
        if (!PatchProxy.proxy(new Object[]{convBean, msgAttr}, this, changeQuickRedirect, false, 11003, new Class[]{ConvBean.class, String.class}, Void.TYPE).isSupported) {
            MsgAttrBean msgAttrBean = JsonUtil.fromJson(msgAttr, MsgAttrBean.class);
            if (msgAttrBean == null) {
                return;
            }
            List<String> atUserIds = msgAttrBean.at;
            if (!CollectionUtil.isEmpty(atUserIds)) {
                if (mAtMembers == null) {
                    mAtMembers = new ArrayList<>();
                }
                for (String userId : atUserIds) {
                    if (userId.equals("0")) {
                        //艾特所有人
                        ShortUserInfo shortUserInfo = new ShortUserInfo();
                        shortUserInfo.name = getActivity().getString(R.string.chatui_at_some_all);
                        shortUserInfo.ucid = "0";
                        shortUserInfo.avatar = convBean.avatarUrl;
                        mAtMembers.add(shortUserInfo);
                    } else {
                        ShortUserInfo shortUserInfo = mChatMsgViewController.getChatContext().getMemberByUserId(userId);
                        if (shortUserInfo != null) {
                            mAtMembers.add(shortUserInfo);
                        }
                    }
                }
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAvatarLongClicked(AvatarLongClickEvent event) {
        if (!PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 11004, new Class[]{AvatarLongClickEvent.class}, Void.TYPE).isSupported && event != null && event.userInfo != null) {
            addAtUserInfo(event.userInfo);
        }
    }


    /**
     * 群聊天界面上可能会更改群聊名称
     */
    public void onConvNameChangeEvent(GroupConvChangeTitleEvent groupConvChangeTitleEvent) {
        if (!PatchProxy.proxy(new Object[]{groupConvChangeTitleEvent}, this, changeQuickRedirect, false, 11005, new Class[]{GroupConvChangeTitleEvent.class}, Void.TYPE).isSupported) {
            if (mConvBean != null && mConvBean.convId == groupConvChangeTitleEvent.convId) {
                // 会话名变更，需要同步修改ConvBean中的会话名
                String newTitle = groupConvChangeTitleEvent.newTitle;
                if (!TextUtils.isEmpty(newTitle)) {
                    if (!TextUtils.equals(mConvBean.name, newTitle)) {
                        mConvBean.name = newTitle;
                        mChatTitleBarController.setupConvBean(mConvBean);
                    }
                }
                if (groupConvChangeTitleEvent.needUpdateNum) {
                    refrestConvMemebers(mConvBean);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTranfserOwnerEvent(GroupConvTransferEvent event) {
        if (!PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 11006, new Class[]{GroupConvTransferEvent.class}, Void.TYPE).isSupported && mConvBean != null && mConvBean.convId == event.convId && !TextUtils.equals(event.newAdminId, mConvBean.admin)) {
            mConvBean.admin = event.newAdminId;
        }
    }

    /**
     * 刷新群会话成员
     */
    private void refrestConvMemebers(ConvBean convBean) {
        if (!PatchProxy.proxy(new Object[]{convBean}, this, changeQuickRedirect, false, 11007, new Class[]{ConvBean.class}, Void.TYPE).isSupported) {
            mCompositeSubscription.add(Observable.just(convBean).map(new Func1<ConvBean, ConvBean>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public ConvBean call(ConvBean convBean) {
                    PatchProxyResult proxy = PatchProxy.proxy(new Object[]{convBean}, this, changeQuickRedirect, false, 11012, new Class[]{ConvBean.class}, ConvBean.class);
                    if (proxy.isSupported) {
                        return (ConvBean) proxy.result;
                    }
                    convBean.members.clear();
                    convBean.initConvMembers();
                    return convBean;
                }
            }).subscribeOn(Schedulers.from(IMExecutor.getIMExecutor()))
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<ConvBean>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void call(ConvBean b) {
                    if (PatchProxy.proxy(new Object[]{b}, this, changeQuickRedirect, false, 11010, new Class[]{ConvBean.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    if (b == null) {
                        return;
                    }
                    mChatTitleBarController.setupConvBean(b);
                    mChatMsgViewController.refreshCurrentConvBean(b);
                }
            }, new Action1<Throwable>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void call(Throwable e) {
                    if (!PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 11011, new Class[]{Throwable.class}, Void.TYPE).isSupported) {
                        Logg.e(TAG, "refrestConvMemebers error", e);
                    }
                }
            }));

        }
    }



    /*将输入框中的@昵称匹配为被@的用户，返回其ucid列表*/
    private List<String> getUcidListFromInput(List<ShortUserInfo> allAtMembers, List<String> atList) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{allAtMembers, atList}, this, changeQuickRedirect, false, 11008, new Class[]{List.class, List.class}, List.class);
        if (proxy.isSupported) {
            return (List) proxy.result;
        } else {
            long start = System.currentTimeMillis();
            if (allAtMembers != null && allAtMembers.size() != 0 && atList != null && atList.size() != 0) {
                List<ShortUserInfo> resultList = new LinkedList();
                List<ShortUserInfo> atListTmp = new LinkedList();
                int sizeAtList = atList.size();

                for (int i = 0; i < sizeAtList; ++i) {
                    String at = atList.get(i).substring(1, atList.get(i).length() - 1);//@昵称去除 @头尾，只取昵称部分
                    boolean findFlag = false;

                    int findIndex;
                    int j;
                    ShortUserInfo userInfo;
                    for (findIndex = -1, j = 0; j < allAtMembers.size(); ++j) {
                        userInfo = allAtMembers.get(j);
                        if (at.equals(userInfo.name)) {
                            if (atListTmp.contains(userInfo)) {
                                findIndex = atListTmp.indexOf(userInfo);
                            } else {
                                atListTmp.add(userInfo);
                                resultList.add(userInfo);
                                findFlag = true;
                                break;
                            }
                        }
                    }

                    if (!findFlag && findIndex >= 0 && findIndex < atListTmp.size()) {
                        resultList.add(atListTmp.get(findIndex));
                    }
                }

                Logg.d(TAG, "getAtMsgAttrFromInput isAllUserInInput = true,cost=" + (System.currentTimeMillis() - start));
                return parseToUcidList(resultList);
            } else {
                return null;
            }
        }
    }

    private List<String> parseToUcidList(List<ShortUserInfo> atUsers) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{atUsers}, this, changeQuickRedirect, false, 11009, new Class[]{List.class}, List.class);
        if (proxy.isSupported) {
            return (List) proxy.result;
        } else {
            List<String> ucidList = new ArrayList(atUsers.size());
            int i = 0;

            for (int size = atUsers.size(); i < size; ++i) {
                ucidList.add(atUsers.get(i).ucid);
            }
            return ucidList;
        }
    }
}
