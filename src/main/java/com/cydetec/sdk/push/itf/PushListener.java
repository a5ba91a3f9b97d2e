package com.cydetec.sdk.push.itf;

import com.cydetec.sdk.push.bean.NewPushBean;
import com.cydetec.sdk.push.bean.PushBean;

/**
 * Hears every push that arrives (once per rpcid), of either kind, before it is shown or passed on.
 */
public interface PushListener {
    void onPushArrived(PushBean pushBean);

    void onPushArrived(NewPushBean newPushBean);
}
