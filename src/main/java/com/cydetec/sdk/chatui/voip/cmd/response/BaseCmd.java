/*
 * Base for every push-command handler: it holds the ICallAction that action reports to after
 * decoding one push.
 */
package com.cydetec.sdk.chatui.voip.cmd.response;

import android.content.Context;

import com.cydetec.sdk.chatui.voip.state.ICallAction;
import com.cydetec.sdk.mars.MarsPushData;

public abstract class BaseCmd {
    protected ICallAction mICallAction;
    public BaseCmd(ICallAction callCoordinator) {
        mICallAction = callCoordinator;
    }

    abstract public void action(Context context, MarsPushData pushData);
}
