/*
 * Runs the caller side of a voice call from sending the dialing request until the callee's
 * response arrives. sendCallCmd serializes the request to JSON, queues it, and records the send
 * time. receiveCallResponseCmd uses that time to pass the unused part of a 60-second budget to
 * SponsorWaitState. Cancel, busy, send failures and error responses each close the dialing UI and
 * move the controller to IdleState.
 */
package com.cydetec.sdk.chatui.voip.state;

import com.cydetec.common.log.Logg;
import com.cydetec.sdk.IM;
import com.cydetec.sdk.chatui.R;
import com.cydetec.sdk.chatui.util.JsonUtil;
import com.cydetec.sdk.chatui.voip.bean.DialingRequestBean;
import com.cydetec.sdk.chatui.voip.bean.DialingResponseBean;
import com.cydetec.sdk.chatui.voip.cmd.BaseCmdResponse;
import com.cydetec.sdk.chatui.voip.cmd.wrapper.DialingRequestCmdMsgPackTaskWrapper;
import com.cydetec.sdk.chatui.voip.cmd.wrapper.DialingTerminateCmdMsgPackTaskWrapper;
import com.cydetec.sdk.chatui.voip.event.CloseDialingUIEvent;
import com.cydetec.sdk.chatui.voip.event.PhoneNumEvent;
import com.cydetec.sdk.chatui.voip.util.MapUtil;
import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.exception.IMException;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class SponsorSendingState extends BusyState {

    private static final String TAG = "SponsorSendingState";
    private long startTime;

    public SponsorSendingState(ICallStateController controller) {
        // The response bean starts as null, and the state gets a 60_000 ms waiting budget.
        super(controller, null, 60_000L);
    }

    @Override
    public void sendCallCmd(DialingRequestBean DialingRequestBean) {
        Map<String, Object> map = MapUtil.buildCallMap(JsonUtil.toJson(DialingRequestBean));
        DialingRequestCmdMsgPackTaskWrapper dialing = new DialingRequestCmdMsgPackTaskWrapper(map, new BaseCmdResponse(), new CallBackListener<BaseCmdResponse>() {
            @Override
            public void onResponse(BaseCmdResponse response) {
                if (response != null && response.errno == 0) {
                    Logg.e(TAG, "sendCallCmd success");
                } else {
                    // A failed send closes the UI here and returns to the idle state.
                    EventBus.getDefault().post(new CloseDialingUIEvent(R.string.chatui_voice_call_dialing_send_failed));
                    mController.transitionTo(new IdleState(mController));
                    Logg.e(TAG, "sendCallCmd error, errno = " + (response == null ? "" : response.errno));
                }
            }

            @Override
            public void onError(IMException exception) {
                EventBus.getDefault().post(new CloseDialingUIEvent(R.string.chatui_voice_call_dialing_send_failed));
                mController.transitionTo(new IdleState(mController));
                Logg.e(TAG, "sendCallCmd exception", exception);
            }
        });
        IM.getInstance().sendMarsTask(dialing);
        // startTime is recorded after the task is queued, and receiveCallResponseCmd measures
        // elapsed time from it.
        startTime = System.currentTimeMillis();
    }

    @Override
    public void sendCancelCallCmd() {
        //收起拨号UI
        EventBus.getDefault().post(new CloseDialingUIEvent(R.string.chatui_voice_call_cancel));

        // The constructor passes a null response bean, so the terminate command is sent only if
        // the bean has been set; otherwise cancelling just closes the UI and goes idle.
        if (mDialingResponseBean != null) {
            Map<String, Object> map = MapUtil.buildCallIdMap(mDialingResponseBean.call_id);
            DialingTerminateCmdMsgPackTaskWrapper terminateCmdMsgPackTaskWrapper = new DialingTerminateCmdMsgPackTaskWrapper(map, new BaseCmdResponse(), new CallBackListener<BaseCmdResponse>() {
                @Override
                public void onResponse(BaseCmdResponse response) {
                    //取消成功不需要做任何操作
                    //这里不用判断error等信息，直接把UI收起之后，转成IDLE状态即可
                }

                @Override
                public void onError(IMException exception) {
                    //取消失败不需要做任何操作
                }
            });
            IM.getInstance().sendMarsTask(terminateCmdMsgPackTaskWrapper);
        }
        //停止拨打定时器，转入空闲状态
        mController.transitionTo(new IdleState(mController));
    }

    @Override
    public void receiveBusyCmd() {
        //收起拨号UI，弹出toast提示手机占线
        EventBus.getDefault().post(new CloseDialingUIEvent(R.string.chatui_voice_call_busy));
        //转入空闲态
        mController.transitionTo(new IdleState(mController));
    }

    @Override
    public void receiveCallResponseCmd(DialingResponseBean DialingResponseBean) {
        Logg.i(TAG, "receiveCallResponseCmd:" + DialingResponseBean.call_id +
                "avlibversion:" + (DialingResponseBean.version == null ? null : DialingResponseBean.version.rtc));

        if (DialingResponseBean.errno == 0) {
            Logg.i(TAG, "receiveCallResponseCmd: bizData：" + DialingResponseBean.biz_data);
            // The phone number event is posted only when the response carries biz_data.
            if (DialingResponseBean.biz_data != null) {
                Logg.i(TAG, "receiveCallResponseCmd: bizPhone：" + DialingResponseBean.biz_data.biz_phone);
                EventBus.getDefault().post(new PhoneNumEvent(DialingResponseBean.biz_data.biz_phone));
            }
            //主叫发送成功
            //转入主叫等待状态，等待时长扣除已经过去的时间
            long now = System.currentTimeMillis();
            // Despite its name, remainTime holds the elapsed time since sending. For example, a
            // response 4000 ms after sendCallCmd gives 4000, and SponsorWaitState gets 60_000 -
            // 4000 = 56_000 ms.
            long remainTime = now - startTime;
            // Elapsed time is clamped at zero, for example if the wall clock moves backward, so
            // the wait never exceeds the full 60 seconds.
            if (remainTime < 0) {
                remainTime = 0;
            }
            mController.transitionTo(new SponsorWaitState(mController, DialingResponseBean, 60_000L - remainTime));
        } else {
            //主叫发送失败 ，关闭定时器，回收UI， 并转入空闲状态
            EventBus.getDefault().post(new CloseDialingUIEvent(R.string.chatui_voice_call_dialing_send_failed));
            mController.transitionTo(new IdleState(mController));
        }

    }

}
