package com.cydetec.sdk.chatui.voip.state;

import com.cydetec.sdk.chatui.dependency.IChatRtcDependency;

/** Holds the current call state, hands each event to it and moves to the next state. */
public interface ICallStateController extends ICallState {

    /** Finishes the current state and makes newState the current one. */
    void transitionTo(ICallState newState);

    /** The callback that ends the call when the RTC room reports an error. */
    IChatRtcDependency.LJRtcErrorCallback getGlobalLiveErrorCallback();
}
