package com.cydetec.sdk.chatui.dependency;

import android.content.Context;

import com.cydetec.sdk.im.param.IMParam;

public interface IChatRtcDependency {
    /**
     * The global codes reuse 1 and 2, which also mean create success and room-already-exists. Read
     * a code only together with the call that produced it.
     */
    int Cydetec_Errno_Global_Disconnect = 1;//全局通知，连接断开
    int Cydetec_Errno_Global_Kick = 2;//全局通知，用户被踢

    int Cydetec_Errno_Create_Success = 1;//创建房间，成功
    int Cydetec_Errno_Create_Roomid_Has_Existed = 2;//创建房间，房间已存在
    int Cydetec_Errno_Create_Failed_Unknown = 3;//创建房间，未知错误

    /**
     * Join codes start at 4, so they never overlap create codes 1 to 3.
     */
    int Cydetec_Errno_Join_Success = 4;//加入房间，成功
    int Cydetec_Errno_Join_Roomid_Not_Existed = 5;//加入房间，房间不存在
    int Cydetec_Errno_Join_Failed_Unknown = 6;//加入房间，未知错误

    /**
     * The two values getAVLibVersion is documented to return.
     */
    String VAVLIB_VERSION_ILIVE = "tencent_ilive";
    String VAVLIB_VERSION_TRTC = "tencent_trtc";

    /**
     * Separate from the per-call callbacks passed to create, join and quit.
     */
    void setGlobalCallback(LJRtcErrorCallback callback);

    void setRtcIMParam(IMParam imParam);

    void initApp(Context context);

    /**
     * 创建房间(包含房间码)
     * @param roomNumber 房间码
     * @param callback 创建结果回调
     */
    void createRoomWithIdentifier(String scene, String roomNumber, int mode, LJRtcErrorCallback callback);

    /**
     * 加入房间(包含房间码)
     * @param roomNumber 房间码
     * @param callback 加入结果回调
     */
    void joinRoomWithIdentifier(String scene, String roomNumber, int mode, LJRtcErrorCallback callback);

    /**
     * 退出房间
     * @param callback 退出结果回调
     */
    void quitRoom(LJRtcErrorCallback callback);

    /**
     * 是否是空闲状态
     * @return 是否空闲,boolean
     */
    boolean isIdleState();

    /**
     * 是否为扬声器模式
     * @return 是否为扬声器模式,boolean
     */
    boolean isSpeakerMode();

    /**
     * 是否开启扬声器
     * @param enable 是否开启扬声器
     */
    void enableSpeaker(boolean enable);

    void onDestory();

    interface LJRtcErrorCallback {
        void onError(String error);
    }
    /**
     * 音视频通话库功能版本:VAVLIB_VERSION_ILIVE 或 VAVLIB_VERSION_TRTC
     * @return String,音视频通话库功能版本
     */
    String getAVLibVersion();

}
