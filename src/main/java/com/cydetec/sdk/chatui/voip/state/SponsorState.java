/*
 * Handles the caller's side of a call while it is busy. Cancel, reject and busy messages close the
 * dialing UI with a message and return to IdleState, while an accept message starts the RTC room
 * setup. Room creation either succeeds, fails, or returns code 2, which schedules a join of the
 * same room one second later. A connected room makes this state ask the controller to send
 * ESTABLISH, and an acknowledged ESTABLISH moves to EstablishState; every failure path ends in
 * IdleState. The main handler, the dialing data and the timer come from BusyState and are shared
 * by the posted runnables.
 */
package com.cydetec.sdk.chatui.voip.state;

import com.cydetec.common.log.Logg;
import com.cydetec.sdk.IM;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.dependency.IChatRtcDependency;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.voip.bean.DialingResponseBean;
import com.cydetec.sdk.chatui.voip.cmd.BaseCmdResponse;
import com.cydetec.sdk.chatui.voip.cmd.wrapper.DialingTerminateCmdMsgPackTaskWrapper;
import com.cydetec.sdk.chatui.voip.cmd.wrapper.SponsorExtablishCmdMsgPackTaskWrapper;
import com.cydetec.sdk.chatui.voip.event.CallEstablishEvent;
import com.cydetec.sdk.chatui.voip.event.CloseDialingUIEvent;
import com.cydetec.sdk.chatui.voip.util.MapUtil;
import com.cydetec.sdk.chatui.voip.util.RtcUtil;
import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.exception.IMException;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 发起方忙碌中状态
 */
public abstract class SponsorState extends BusyState {
    private static final String TAG = "SponsorState";

    /**
     * Null until room creation returns code 2; only the most recently scheduled join is tracked.
     */
    private Runnable mJoinRoomRunnable;

    public SponsorState(ICallStateController controller
            , DialingResponseBean dialingResponseBean, long restTime) {
        super(controller, dialingResponseBean, restTime);
    }

    @Override
    public void sendCancelCallCmd() {
        // 发起方可以主动取消
        EventBus.getDefault().post(new CloseDialingUIEvent(R.string.chatui_voice_call_cancel));
        // The terminate command carries only the call id from the dialing response.
        Map<String, Long> map = MapUtil.buildCallIdMap(mDialingResponseBean.call_id);
        DialingTerminateCmdMsgPackTaskWrapper wrapper = new DialingTerminateCmdMsgPackTaskWrapper<>(map, new BaseCmdResponse(), new CallBackListener<BaseCmdResponse>() {

            @Override
            public void onResponse(BaseCmdResponse response) {
            }

            @Override
            public void onError(IMException e) {
            }
        });
        IM.getInstance().sendMarsTask(wrapper);
        // The move to IdleState happens right after sending and does not wait for the terminate
        // reply, whose callbacks do nothing.
        mController.transitionTo(new IdleState(mController));
    }

    @Override
    public void receiveRejectCallCmd() {
        // 对方拒绝
        EventBus.getDefault().post(new CloseDialingUIEvent(R.string.chatui_voice_call_dialing_reject));
        mController.transitionTo(new IdleState(mController));
    }

    @Override
    public void receiveBusyCmd() {
        // 对方忙线
        EventBus.getDefault().post(new CloseDialingUIEvent(R.string.chatui_voice_call_busy));
        mController.transitionTo(new IdleState(mController));
    }

    @Override
    public void sendSponsorConnectedCmd() {
        // 通话接通，发送ESTABLISH命令
        Map<String, Long> map = MapUtil.buildCallIdMap(mDialingResponseBean.call_id);
        // On errno 0 the state moves to EstablishState at once, while the established-call UI
        // event is posted 2000 ms later on the main handler. A null response, any non-zero errno
        // or a transport error each close the dialing UI and return to IdleState.
        SponsorExtablishCmdMsgPackTaskWrapper wrapper = new SponsorExtablishCmdMsgPackTaskWrapper<>(map, new BaseCmdResponse(), new CallBackListener<BaseCmdResponse>() {
            @Override
            public void onResponse(BaseCmdResponse response) {
                if (response != null && response.errno == 0) {
                    Logg.i(TAG, "senSponsorConnectedCmd success");
                    // 延时显示 通话接通UI
                    mMainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            EventBus.getDefault().post(new CallEstablishEvent());
                        }
                    }, 2000);
                    mController.transitionTo(new EstablishState(mController, mDialingResponseBean));
                } else {
                    Logg.i(TAG, "senSponsorConnectedCmd failed, errno = " + (response == null ? "" : response.errno));
                    EventBus.getDefault().post(new CloseDialingUIEvent(R.string.chatui_voice_call_dialing_send_failed));
                    mController.transitionTo(new IdleState(mController));
                }
            }

            @Override
            public void onError(IMException e) {
                Logg.e(TAG, "sendSponsorConnectedCmd exception:", e);
                EventBus.getDefault().post(new CloseDialingUIEvent(R.string.chatui_voice_call_dialing_send_failed));
                mController.transitionTo(new IdleState(mController));
            }
        });
        IM.getInstance().sendMarsTask(wrapper);
    }

    @Override
    public void receiveAcceptCallCmd() {
        // 进入房间
        if (mMainHandler != null) {
            // Drops every pending task and message on the main handler before room setup, so no
            // earlier delayed work posted there runs during connection.
            mMainHandler.removeCallbacksAndMessages(null);
        }
        // The controller's global error callback is installed before any room call is made.
        ChatUiSdk.getChatRtcDependency().setGlobalCallback(mController.getGlobalLiveErrorCallback());
        ChatUiSdk.getChatRtcDependency().createRoomWithIdentifier(
                ChatUiSdk.getChatRtcDependency().getAVLibVersion(),
                ChatUiSdk.getMyInfo().userId,
                mDialingResponseBean.room_id, new IChatRtcDependency.LJRtcErrorCallback() {
                    @Override
                    public void onError(String s) {
                        Logg.i(TAG, "create room :" + s);
                        // Creation reports through this callback even on success: parsed code 1
                        // counts as connected, code 2 schedules a join of the same room_id, and
                        // any other code takes the failure path.
                        int db = RtcUtil.parseRtcErrorMsg(s);
                        if (db == 1) {
                            mController.connectRtcRoomSuccess();
                        } else if (db == 2) {
                            // The join runs after 1000 ms on the main handler and is kept in
                            // mJoinRoomRunnable so finish can cancel it.
                            mJoinRoomRunnable = new Runnable() {
                                @Override
                                public void run() {
                                    ChatUiSdk.getChatRtcDependency().joinRoomWithIdentifier(
                                            ChatUiSdk.getChatRtcDependency().getAVLibVersion(),
                                            ChatUiSdk.getMyInfo().userId,
                                            mDialingResponseBean.room_id,
                                            new IChatRtcDependency.LJRtcErrorCallback() {
                                                @Override
                                                public void onError(String s) {
                                                    Logg.i(TAG, "join room :" + s);
                                                    int db = RtcUtil.parseRtcErrorMsg(s);
                                                    // The join succeeds only on code 4; every other code
                                                    // fails, with no further retry.
                                                    if (db == 4) {
                                                        mController.connectRtcRoomSuccess();
                                                    } else {
                                                        mController.conectRtcRoomFailed();
                                                    }
                                                }
                                            });
                                }
                            };
                            //延时1秒后重新加入房间
                            mMainHandler.postDelayed(mJoinRoomRunnable, 1000);
                        } else {
                            mController.conectRtcRoomFailed();
                        }
                    }
                });
    }

    /**
     * Entering the room only triggers the ESTABLISH send via the controller; the state change
     * waits for that command's reply.
     */
    @Override
    public void connectRtcRoomSuccess() {
        // 进入房间成功，通知对方，我这边准备好了
        mController.sendSponsorConnectedCmd();
    }

    @Override
    public void conectRtcRoomFailed() {
        // 失败清理房间
        EventBus.getDefault().post(new CloseDialingUIEvent(R.string.chatui_voice_call_dialing_send_failed));
        // The room is quit with a null callback, so its outcome is not observed before IdleState
        // takes over.
        ChatUiSdk.getChatRtcDependency().quitRoom(null);
        mController.transitionTo(new IdleState(mController));
    }

    @Override
    public void finish() {
        super.finish();
        // Only the delayed join is removed here, and it exists only if room creation returned code
        // 2.
        if (mJoinRoomRunnable != null) {
            mMainHandler.removeCallbacks(mJoinRoomRunnable);
        }
    }

}
