/*
 * Adapts the chat UI's audio and video call interface to the LjIMLiveManager singleton, which does
 * the actual work. Construction registers two Tencent SDK backends under string keys. initApp
 * prepares the manager and then hands it the application's IM parameters. Join, create and quit
 * calls forward their errors to an optional caller callback.
 */
package com.cydetec.anchang.im;

import android.content.Context;

import com.cydetec.anchang.MyApplication;
import com.cydetec.sdk.chatui.dependency.IChatRtcDependency;
import com.cydetec.sdk.im.param.IMParam;
import com.cydetec.sdk.rtc.LiveErrorCallback;
import com.cydetec.sdk.rtc.LjIMLiveManager;
import com.cydetec.sdk.rtc.ilive.ILiveSDKManager;
import com.cydetec.sdk.rtc.net.RtcIMParam;
import com.cydetec.sdk.rtc.trtc.TRtcSdkManager;

/**
 * 音视频通话的依赖实现
 */
public class NewChatRtcDependency implements IChatRtcDependency {

    /**
     * Both backends are registered under the same keys each time an instance is built, and
     * getAVLibVersion reports the TRTC key.
     */
    public NewChatRtcDependency() {
        // 注册早期腾讯sdk配置
        LjIMLiveManager.getInstance().registerSdkInterface("tencent_ilive", ILiveSDKManager.getInstance());
        // 注册TRTC sdk配置
        LjIMLiveManager.getInstance().registerSdkInterface("tencent_trtc", TRtcSdkManager.getInstance());
    }

    @Override
    public boolean isIdleState() {
        return LjIMLiveManager.getInstance().isIdleState();
    }

    @Override
    public void enableSpeaker(boolean isSpeaker) {
        LjIMLiveManager.getInstance().enableSpeaker(isSpeaker, null);
    }

    @Override
    public boolean isSpeakerMode() {
        return LjIMLiveManager.getInstance().isSpeakerMode();
    }

    @Override
    public void setRtcIMParam(IMParam param) {
        // A null parameter set is ignored, leaving whatever parameters the manager already holds.
        if (param == null) {
            return;
        }
        // Copies the IM parameters field by field into the RTC-specific RtcIMParam.
        RtcIMParam rtcIMParam = new RtcIMParam(param.ucid, param.isDebugEnv, param.serverEnv, param.token, param.appId,
                param.appKey, param.ua, param.deviceId);
        LjIMLiveManager.getInstance().setRtcIMParam(rtcIMParam);
    }

    @Override
    public void initApp(Context context) {
        // The manager is initialised first and only then given the parameters taken from
        // MyApplication.
        LjIMLiveManager.getInstance().initApp(context);
        setRtcIMParam(MyApplication.getInstance().getIMParam());
    }

    @Override
    public void quitRoom(final LJRtcErrorCallback callback) {
        // On a quit error the manager is torn down through onDestory before the caller's callback,
        // if there is one, receives the message.
        LjIMLiveManager.getInstance().quitRoom(new LiveErrorCallback() {
            @Override
            public void onError(String errorMsg) {
                NewChatRtcDependency.this.onDestory();
                if (callback != null) {
                    callback.onError(errorMsg);
                }
            }
        });
    }

    @Override
    public void onDestory() {
        LjIMLiveManager.getInstance().onDestory();
    }

    @Override
    public String getAVLibVersion() {
        // Matches the key under which the TRTC manager is registered in the constructor.
        return "tencent_trtc";
    }

    @Override
    public void setGlobalCallback(final LJRtcErrorCallback callback) {
        // Each wrapper checks for null, so callers may pass no callback.
        LjIMLiveManager.getInstance().setGlobalCallback(new LiveErrorCallback() {
            @Override
            public void onError(String errorMsg) {
                if (callback != null) {
                    callback.onError(errorMsg);
                }
            }
        });
    }

    @Override
    public void joinRoomWithIdentifier(String identifier, String userSig, int roomId, final LJRtcErrorCallback callback) {
        // Errors from joining are passed straight to the caller's callback with no teardown,
        // unlike quitRoom.
        LjIMLiveManager.getInstance().joinRoomWithIdentifier(identifier, userSig, roomId, new LiveErrorCallback() {

            @Override
            public void onError(String errorMsg) {
                if (callback != null) {
                    callback.onError(errorMsg);
                }
            }
        });
    }

    @Override
    public void createRoomWithIdentifier(String identifier, String userSig, int roomId, final LJRtcErrorCallback callback) {
        LjIMLiveManager.getInstance().createRoomWithIdentifier(identifier, userSig, roomId, new LiveErrorCallback() {

            @Override
            public void onError(String errorMsg) {
                if (callback != null) {
                    callback.onError(errorMsg);
                }
            }
        });
    }
}
