/*
 * Builds MessagePack bodies by hand and feeds them to the voice-call parsing. A map whose data
 * entry is a JSON string goes through DialingRequestCmd into a proxy ICallAction, and a body that
 * is not a map goes straight to MsgPackParseUtil. The proxy stands in for the call state and
 * records the bean it receives.
 */
package com.cydetec.sdk.im.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.cydetec.sdk.chatui.voip.bean.DataBean;
import com.cydetec.sdk.chatui.voip.bean.DialingRequestBean;
import com.cydetec.sdk.chatui.voip.cmd.response.DialingRequestCmd;
import com.cydetec.sdk.chatui.voip.state.ICallAction;
import com.cydetec.sdk.mars.MarsPushData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.msgpack.core.MessageBufferPacker;
import org.msgpack.core.MessagePack;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.concurrent.atomic.AtomicReference;

/** A call command pushed over the long link as MessagePack, read by the voice-call handlers. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MsgPackParseTest {

    @Test
    public void incomingCallRequestReachesTheCallStateWithItsCallId() throws Exception {
        byte[] body;
        try (MessageBufferPacker packer = MessagePack.newDefaultBufferPacker()) {
            // The data entry holds the call fields as JSON text. The extra key checks that an
            // unknown key does not stop parsing.
            packer.packMapHeader(2);
            packer.packString("data").packString("{\"call_id\":\"call-7\",\"room_id\":42}");
            packer.packString("unknown_key").packInt(1);
            body = packer.toByteArray();
        }
        AtomicReference<DialingRequestBean> received = new AtomicReference<>();
        // Only receiveCallCmd is recorded, and its second argument is the parsed bean.
        ICallAction action = (ICallAction) Proxy.newProxyInstance(ICallAction.class.getClassLoader(),
                new Class[]{ICallAction.class}, (proxy, method, args) -> {
                    if (method.getName().equals("receiveCallCmd")) {
                        received.set((DialingRequestBean) args[1]);
                    }
                    // A method returning primitive boolean needs a non-null value, because a null
                    // would fail on unboxing. Every other method gets null.
                    return method.getReturnType() == boolean.class ? false : null;
                });

        new DialingRequestCmd(action).action(RuntimeEnvironment.getApplication(), new MarsPushData(400, body));

        assertEquals("call-7", received.get().call_id);
    }

    @Test
    public void bodyThatIsNoMapGivesNull() throws Exception {
        byte[] body;
        try (MessageBufferPacker packer = MessagePack.newDefaultBufferPacker()) {
            packer.packString("not a map");
            body = packer.toByteArray();
        }
        // A top-level string instead of a map makes parseMsgPack give null, not a partly filled
        // DataBean.
        assertNull(MsgPackParseUtil.parseMsgPack(body, new DataBean()));
    }
}
