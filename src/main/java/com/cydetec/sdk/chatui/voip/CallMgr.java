/*
 * Lazily creates one shared call manager that links incoming VoIP signalling pushes with outgoing
 * call actions around a single CallStateController. init builds the controller and a map from push
 * command id to handler objects that all share it, then registers a listener with IM; each push is
 * routed by its cmdId to the matching handler's action. The user-facing methods (make, accept,
 * reject, cancel, end, speaker, busy query) hand straight to the controller. init must run before
 * those methods: only logout null-checks the controller, and release undoes the listener
 * registration.
 */
package com.cydetec.sdk.chatui.voip;

import android.content.Context;

import com.cydetec.common.log.Logg;
import com.cydetec.sdk.IM;
import com.cydetec.sdk.chatui.init.ChatUiSdk;
import com.cydetec.sdk.chatui.voip.bean.DialingRequestBean;
import com.cydetec.sdk.chatui.voip.cmd.response.AcceptCmd;
import com.cydetec.sdk.chatui.voip.cmd.response.BaseCmd;
import com.cydetec.sdk.chatui.voip.cmd.response.BusyCmd;
import com.cydetec.sdk.chatui.voip.cmd.response.DialingAckCmd;
import com.cydetec.sdk.chatui.voip.cmd.response.DialingRequestCmd;
import com.cydetec.sdk.chatui.voip.cmd.response.DialingResponseCmd;
import com.cydetec.sdk.chatui.voip.cmd.response.DialingTerminateCmd;
import com.cydetec.sdk.chatui.voip.cmd.response.HangUpCmd;
import com.cydetec.sdk.chatui.voip.cmd.response.HeartBeatCmd;
import com.cydetec.sdk.chatui.voip.cmd.response.HeartBeatExceptionCmd;
import com.cydetec.sdk.chatui.voip.cmd.response.QueryResponseCmd;
import com.cydetec.sdk.chatui.voip.cmd.response.RejectCmd;
import com.cydetec.sdk.chatui.voip.cmd.response.SponsorExtablishCmd;
import com.cydetec.sdk.chatui.voip.state.CallStateController;
import com.cydetec.sdk.mars.MarsPushData;
import com.cydetec.sdk.mars.MarsPushDataListener;

import java.util.HashMap;
import java.util.Map;

public class CallMgr implements ICallManager {

    private static final String TAG = "CallMgr";
    /**
     * volatile is what makes the unlocked first null check in getInstance see a fully constructed
     * object.
     */
    private static volatile CallMgr mInstance;

    private Context mContext;
    private CallStateController mCallStateController;
    /**
     * Rebuilt on every init, so each handler always points at the controller created by that same
     * init.
     */
    private Map<Integer, BaseCmd> mConcreteCmds;
    private MarsPushDataListener mMarsPushDataListener;

    private CallMgr() {
    }

    /**
     * Double-checked locking: the lock is taken only while the instance is still null, and the
     * second check stops two racing threads from each creating one.
     */
    public static ICallManager getInstance() {
        if (mInstance == null) {
            synchronized (CallMgr.class) {
                if (mInstance == null) {
                    mInstance = new CallMgr();
                }
            }
        }
        return mInstance;
    }

    @Override
    public int init(Context context) {
        // A second init (the next login) replaces the first, whose listener would hand every push on twice.
        if (mMarsPushDataListener != null) {
            // This has to run before the fields below are overwritten, so that it releases the old
            // controller with the old context and unregisters the old listener.
            release();
        }
        mContext = context;
        mCallStateController = new CallStateController();
        mCallStateController.init(context);
        // The handlers capture mCallStateController when they are built, so the map must be built
        // after the new controller exists; otherwise they would drive the previous controller.
        initCmdHandleMap();
        mMarsPushDataListener = new MarsPushDataListener() {
            @Override
            public void onMarsPushDataArrived(MarsPushData pushData) {
                Logg.i(TAG, "onMarsPushDataArrived, cmd = " + pushData.cmdId);
                // Any id with no entry, such as 779, gives null and the push is dropped; id 772,
                // for example, reaches AcceptCmd.
                BaseCmd action = mConcreteCmds.get(pushData.cmdId);
                Logg.i(TAG, "onMarsPushDataArrived:"+action);
                if (action == null) {
                    return;
                }
                action.action(mContext, pushData);
            }
        };
        // Registered last, so no push can reach the listener before the controller and the map are
        // ready.
        IM.getInstance().registerMarsPushDataListener(mMarsPushDataListener);
        // The return value is fixed at 0 whatever happened above.
        return 0;
    }

    // Handlers keyed by the push command id
    private void initCmdHandleMap() {
        mConcreteCmds = new HashMap<>();
        mConcreteCmds.put(768, new DialingRequestCmd(mCallStateController));
        mConcreteCmds.put(769, new DialingResponseCmd(mCallStateController));
        mConcreteCmds.put(770, new DialingAckCmd(mCallStateController));
        mConcreteCmds.put(771, new DialingTerminateCmd(mCallStateController));
        mConcreteCmds.put(772, new AcceptCmd(mCallStateController));
        mConcreteCmds.put(773, new RejectCmd(mCallStateController));
        mConcreteCmds.put(774, new SponsorExtablishCmd(mCallStateController));
        mConcreteCmds.put(775, new HangUpCmd(mCallStateController));
        mConcreteCmds.put(776, new BusyCmd(mCallStateController));
        // Entries are looked up by key, so 777 being put last changes nothing.
        mConcreteCmds.put(778, new HeartBeatExceptionCmd(mCallStateController));
        mConcreteCmds.put(780, new QueryResponseCmd(mCallStateController));
        mConcreteCmds.put(777, new HeartBeatCmd(mCallStateController));
    }

    @Override
    public void release() {
        // The fields stay set afterwards, and a later init sees mMarsPushDataListener as non-null.
        mCallStateController.release(mContext);
        IM.getInstance().unregisterMarsPushDataListener(mMarsPushDataListener);
    }

    @Override
    public void makeCall(DialingRequestBean requestBean, String callingName) {
        mCallStateController.makeCallCmd(mContext, requestBean, callingName);
    }

    @Override
    public void receiveCallFromPush(String callId, String callingUcid, String callingName) {
        mCallStateController.receiveCallFromPush(mContext, callId, callingUcid, callingName);
    }

    @Override
    public void cancelCall() {
        mCallStateController.sendCancelCallCmd();
    }

    @Override
    public void acceptCall() {
        mCallStateController.sendAcceptCallCmd();
    }

    @Override
    public void rejectCall() {
        mCallStateController.sendRejectCallCmd();
    }

    @Override
    public void endCall() {
        mCallStateController.sendEndCallCmd();
    }

    @Override
    public void enableSpeaker(boolean isSpeaker) {
        mCallStateController.enableSpeaker(isSpeaker);
    }

    @Override
    public boolean isSpeakerMode() {
        // Speaker state is read from the RTC dependency rather than from the controller that
        // enableSpeaker writes to.
        return ChatUiSdk.getChatRtcDependency().isSpeakerMode();
    }

    @Override
    public boolean isBusyState() {
        return mCallStateController.isBusyState();
    }

    @Override
    public void setVrScreenPrompt(boolean isVr) {
        mCallStateController.setVrScreenPrompt(isVr);
    }

    @Override
    public void logout() {
        // Of the call-state methods here, this is the only one that tolerates being called before
        // init.
        if (mCallStateController != null) {
            mCallStateController.logout();
        }
    }
}
