/*
 * Runs the callee side of a voice call while an incoming call is ringing: it acknowledges the
 * dialing request, queries call status, and sends accept or reject commands. Each command is
 * queued with IM.getInstance().sendMarsTask, and its callback either keeps the state or posts a
 * CloseDialingUIEvent and moves the controller to IdleState. The inherited mMainHandler,
 * mTimeoutRunnable, mDialingResponseBean and isFinish are shared across these callbacks. After an
 * accept, receiveSponsorConnectedCmd clears pending handler work and joins the RTC room, and a
 * successful join leads through connectRtcRoomSuccess to EstablishState.
 */
package com.cydetec.sdk.chatui.voip.state;

import android.content.Context;

import com.cydetec.common.log.Logg;
import com.cydetec.sdk.IM;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.dependency.IChatRtcDependency;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.voip.bean.DialingRequestBean;
import com.cydetec.sdk.chatui.voip.bean.DialingResponseBean;
import com.cydetec.sdk.chatui.voip.bean.QueryResponseBean;
import com.cydetec.sdk.chatui.voip.cmd.BaseCmdResponse;
import com.cydetec.sdk.chatui.voip.cmd.wrapper.AcceptCmdMsgPackTaskWrapper;
import com.cydetec.sdk.chatui.voip.cmd.wrapper.DialingAckCmdMsgPackTaskWrapper;
import com.cydetec.sdk.chatui.voip.cmd.wrapper.QueryCmdMsgPackTaskWrapper;
import com.cydetec.sdk.chatui.voip.cmd.wrapper.RejectCmdMsgPackTaskWrapper;
import com.cydetec.sdk.chatui.voip.event.CallConnectingEvent;
import com.cydetec.sdk.chatui.voip.event.CallEstablishEvent;
import com.cydetec.sdk.chatui.voip.event.CloseDialingUIEvent;
import com.cydetec.sdk.chatui.voip.event.UpdateCallerInfoEvent;
import com.cydetec.sdk.chatui.voip.ui.VoiceCallActivity;
import com.cydetec.sdk.chatui.voip.util.MapUtil;
import com.cydetec.sdk.chatui.voip.util.RtcUtil;
import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.exception.IMException;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class ReceiverWaitState extends BaseReceiverState {

    private static final String TAG = "ReceiverWaitState";

    public ReceiverWaitState(ICallStateController controller, DialingResponseBean DialingResponseBean, long remainDuration) {
        super(controller, DialingResponseBean, remainDuration);
        Logg.i(TAG, "ReceiverWaitState timer = " + remainDuration);
    }


    @Override
    public void sendAcceptCallCmd() {
        // finish() is called and isFinish is then set back to false, so the isFinish checks in the
        // ack callback and the room-join callback still treat this state as live after an accept.
        finish();
        isFinish = false;
        Map<String, Object> map = MapUtil.buildCallIdMap(mDialingResponseBean.call_id);
        AcceptCmdMsgPackTaskWrapper wrapper = new AcceptCmdMsgPackTaskWrapper(map, new BaseCmdResponse(), new CallBackListener<BaseCmdResponse>() {
            @Override
            public void onResponse(BaseCmdResponse response) {
                if (response != null && response.errno == 0) {
                    //接听成功
                    mMainHandler.postDelayed(mTimeoutRunnable, 10_000);
                    Logg.i(TAG, "send accept call cmd success...");
                } else {
                    //接听失败
                    EventBus.getDefault().post(new CloseDialingUIEvent(R.string.chatui_voice_call_dialing_response_failed));
                    mController.transitionTo(new IdleState(mController));
                    Logg.e(TAG, "send accept call cmd failed...");
                }
            }

            @Override
            public void onError(IMException exception) {
                Logg.e(TAG, "send accept call cmd exception", exception);
                EventBus.getDefault().post(new CloseDialingUIEvent(R.string.chatui_voice_call_dialing_response_failed));
                mController.transitionTo(new IdleState(mController));
            }
        });
        IM.getInstance().sendMarsTask(wrapper);
        // The connecting event is posted as soon as the task is queued, before the accept response
        // arrives. A later failure closes the UI through CloseDialingUIEvent.
        EventBus.getDefault().post(new CallConnectingEvent());
    }


    @Override
    public void sendRejectCallCmd() {
        // The reject outcome is ignored: both callbacks are empty, and the UI is closed and the
        // state reset right after queuing, whether or not the command succeeds.
        Map<String, Object> map = MapUtil.buildCallIdMap(mDialingResponseBean.call_id);
        RejectCmdMsgPackTaskWrapper wrapper = new RejectCmdMsgPackTaskWrapper(map, new BaseCmdResponse(), new CallBackListener<BaseCmdResponse>() {
            @Override
            public void onResponse(BaseCmdResponse response) {

            }

            @Override
            public void onError(IMException exception) {

            }
        });
        IM.getInstance().sendMarsTask(wrapper);
        // 收起拨号UI
        EventBus.getDefault().post(new CloseDialingUIEvent());
        //停止拨打定时器，转入空闲状态
        mController.transitionTo(new IdleState(mController));
    }

    @Override
    public void receiveQueryResponseCmd(QueryResponseBean bean) {
        // A valid query result is rebuilt into a DialingRequestBean and acknowledged like a fresh
        // dialing request. An invalid one cancels the ringing timeout and, 1.5 seconds later,
        // shows the timeout message and goes idle.
        if (bean.valid) {
            DialingRequestBean dialingRequestBean = new DialingRequestBean(bean.version, bean.calling_ucid, bean.called_ucid, bean.room_id,
                    bean.call_id, bean.calling_avatar, bean.calling_name, bean.biz_data);
            dialingRequestBean.popup_duration = bean.popup_duration;
            // A null context is passed because sendCallAckCmdForQuery never reads its context
            // parameter; no activity is started on this path.
            sendCallAckCmdForQuery( null, dialingRequestBean);
        } else {
            //呼叫已失效，1.5秒后收起拨号UI并转入空闲状态
            mMainHandler.removeCallbacks(mTimeoutRunnable);
            mMainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    EventBus.getDefault().post(new CloseDialingUIEvent(R.string.chatui_voice_call_timeout));
                    mController.transitionTo(new IdleState(mController));
                }
            }, 1500);

        }

    }

    /**
     * Acknowledges a call recovered through a query. On success it refreshes the caller name and
     * avatar on screen, replaces mDialingResponseBean with the queried call data, and rearms the
     * timeout for the server-given popup duration.
     */
    public void sendCallAckCmdForQuery(Context context, DialingRequestBean dialingRequestBean) {
        Map<String, Object> map = MapUtil.buildCallIdMap(dialingRequestBean.call_id);
        DialingAckCmdMsgPackTaskWrapper dialingAckCmdMsgPackTaskWrapper = new DialingAckCmdMsgPackTaskWrapper(map, new BaseCmdResponse(), new CallBackListener<BaseCmdResponse>() {
            @Override
            public void onResponse(BaseCmdResponse response) {
                if (response != null && response.errno == 0) {
                    //应答成功
                    Logg.i(TAG, "sendCallAckCmdForQuery success, popu_duration:" + dialingRequestBean.popup_duration);
                    EventBus.getDefault().post(new UpdateCallerInfoEvent(dialingRequestBean.calling_avatar, dialingRequestBean.calling_name));
                    mDialingResponseBean = new DialingResponseBean(dialingRequestBean.version, dialingRequestBean.call_id, dialingRequestBean.room_id, dialingRequestBean.calling_avatar, dialingRequestBean.calling_name);
                    mMainHandler.removeCallbacks(mTimeoutRunnable);
                    // popup_duration is in seconds. For example, a value of 30 reschedules
                    // mTimeoutRunnable 30_000 ms from now, and the earlier removeCallbacks stops
                    // any older timeout from running first.
                    mMainHandler.postDelayed(mTimeoutRunnable, dialingRequestBean.popup_duration * 1000);
                } else {
                    //应答失败
                    Logg.d(TAG, "sendCallAckCmdForQuery failed, errno = " + (response == null ? "" : response.errno));
                    EventBus.getDefault().post(new CloseDialingUIEvent(R.string.chatui_voice_call_dialing_response_failed));
                    mController.transitionTo(new IdleState(mController));
                }
            }

            @Override
            public void onError(IMException exception) {
                Logg.e(TAG, "sendCallAckCmdForQuery exception ", exception);
                EventBus.getDefault().post(new CloseDialingUIEvent(R.string.chatui_voice_call_dialing_response_failed));
                mController.transitionTo(new IdleState(mController));
            }
        });
        IM.getInstance().sendMarsTask(dialingAckCmdMsgPackTaskWrapper);
    }


    @Override
    public void sendCallAckCmd(final Context context, final DialingRequestBean dialingRequestBean) {
        Map<String, Object> map = MapUtil.buildCallIdMap(dialingRequestBean.call_id);
        DialingAckCmdMsgPackTaskWrapper dialingAckCmdMsgPackTaskWrapper = new DialingAckCmdMsgPackTaskWrapper(map, new BaseCmdResponse(), new CallBackListener<BaseCmdResponse>() {
            @Override
            public void onResponse(BaseCmdResponse response) {
                if (response != null && response.errno == 0) {
                    //应答成功
                    Logg.i(TAG, "sendCallAckCmd success");
                    // If this state has already finished by the time the ack response arrives, the
                    // call screen is not opened.
                    if (isFinish) {
                        return;
                    }

                    String houseinfo = null;
                    Logg.i(TAG, "houseinfo = " + houseinfo);

                    String reportJsonStr = null;
                    Logg.i(TAG, "reportJsonStr = " + reportJsonStr);
                    VoiceCallActivity.startReceiverVoiceCallActivity(context, dialingRequestBean.calling_avatar, dialingRequestBean.calling_name, houseinfo, reportJsonStr);
                } else {
                    // On this failure path no CloseDialingUIEvent is posted, unlike the other
                    // failures in this class; the controller simply returns to IdleState.
                    Logg.d(TAG, "sendCallAckCmd failed, errno = " + (response == null ? "" : response.errno));
                    mController.transitionTo(new IdleState(mController));
                }
            }

            @Override
            public void onError(IMException exception) {
                Logg.e(TAG, "sendCallAckCmd exception ", exception);
                mController.transitionTo(new IdleState(mController));
            }
        });
        IM.getInstance().sendMarsTask(dialingAckCmdMsgPackTaskWrapper);
    }


    @Override
    public void sendQueryCmd(String callId) {
        Map<String, Object> map = MapUtil.buildCallIdMap(callId);
        QueryCmdMsgPackTaskWrapper queryCmdMsgPackTaskWrapper = new QueryCmdMsgPackTaskWrapper(map, new BaseCmdResponse(), new CallBackListener<BaseCmdResponse>() {
            @Override
            public void onResponse(BaseCmdResponse response) {
                // Only failure is handled here; a successful response needs no action, and its
                // body is not read.
                if (response == null || response.errno != 0) {
                    EventBus.getDefault().post(new CloseDialingUIEvent(R.string.chatui_voice_call_dialing_response_failed));
                    mController.transitionTo(new IdleState(mController));
                }
            }

            @Override
            public void onError(IMException exception) {
                EventBus.getDefault().post(new CloseDialingUIEvent(R.string.chatui_voice_call_dialing_response_failed));
                mController.transitionTo(new IdleState(mController));
            }
        });

        IM.getInstance().sendMarsTask(queryCmdMsgPackTaskWrapper);
    }


    @Override
    public void receiveSponsorConnectedCmd() {
        if (mMainHandler != null) {
            // Passing null clears every pending runnable and message on the handler, including
            // mTimeoutRunnable and any delayed idle transition, so nothing can end the call while
            // the room is being joined.
            mMainHandler.removeCallbacksAndMessages(null);
        }
        //主叫连接成功，被叫端加入房间
        ChatUiSdk.getChatRtcDependency().setGlobalCallback(mController.getGlobalLiveErrorCallback());
        // The RTC version comes from the response bean's version object and stays null when that
        // object is absent.
        String rtc_version = mDialingResponseBean.version == null ? null : mDialingResponseBean.version.rtc;
        Logg.i(TAG, "receiveSponsorConnectedCmd avlib_version = " + rtc_version);
        ChatUiSdk.getChatRtcDependency().joinRoomWithIdentifier(rtc_version, ChatUiSdk.getMyInfo().userId, mDialingResponseBean.room_id, new IChatRtcDependency.LJRtcErrorCallback() {
            @Override
            public void onError(String errorMsg) {
                Logg.i(TAG, "joinroom:" + errorMsg);
                // The join outcome is reported only through this error callback. Code 4 is handled
                // as a successful join, and any other code is handled as a failure.
                int errno = RtcUtil.parseRtcErrorMsg(errorMsg);
                switch (errno) {
                    case 4:
                        //如果快速多次点击接听和拒听，会存在多线程问题，未调用quitroom。这里加入房间成功之后要判断一下状态
                        if (isFinish) {
                            ChatUiSdk.getChatRtcDependency().quitRoom(null);
                        } else {
                            mController.connectRtcRoomSuccess();
                        }
                        break;
                    default:
                        mController.conectRtcRoomFailed();
                        break;
                }
            }
        });

    }

    @Override
    public void connectRtcRoomSuccess() {

        // The established event is posted before the transition, and EstablishState takes over the
        // same mDialingResponseBean.
        EventBus.getDefault().post(new CallEstablishEvent());
        mController.transitionTo(new EstablishState(mController, mDialingResponseBean));
    }

    @Override
    public void conectRtcRoomFailed() {
        Logg.e(TAG, "connectRtcRoomFailed...");
        // The UI is closed and the room is quit before going idle, so a failed join does not leave
        // a half-open RTC session behind.
        EventBus.getDefault().post(new CloseDialingUIEvent(R.string.chatui_voice_call_dialing_response_failed));
        ChatUiSdk.getChatRtcDependency().quitRoom(null);
        mController.transitionTo(new IdleState(mController));
    }

}
