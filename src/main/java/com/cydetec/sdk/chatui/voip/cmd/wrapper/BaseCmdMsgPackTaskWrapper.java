/*
 * Turns one call command into a Mars task. req2buf packs the request map, buf2resp copies the
 * server's errno and error into the response object the caller passed in, and onTaskEnd reports
 * the outcome on the main thread. mAnswered links the last two steps: it records whether the
 * server's answer could be decoded, and it takes part in deciding success. Subclasses supply only
 * a command id, so all call commands share this wire format and error path.
 */
package com.cydetec.sdk.chatui.voip.cmd.wrapper;

import android.os.Handler;
import android.os.Looper;

import com.cydetec.sdk.chatui.voip.cmd.BaseCmdResponse;
import com.cydetec.sdk.im.callback.CallBackListener;
import com.cydetec.sdk.im.exception.IMException;
import com.cydetec.sdk.mars.MarsTaskWrapper;

import org.msgpack.core.MessageBufferPacker;
import org.msgpack.core.MessagePack;
import org.msgpack.core.MessageUnpacker;
import org.msgpack.value.Value;

import java.io.IOException;
import java.util.Map;

/**
 * A call command sent on the IM long link: the request map goes out as a MessagePack map under the command id,
 * the answer's {errno, error} map fills the response, and the listener hears the result on the main thread.
 */
public abstract class BaseCmdMsgPackTaskWrapper<V> extends MarsTaskWrapper {
    private final Map<String, V> mRequest;
    private final BaseCmdResponse mResponse;
    private final CallBackListener<BaseCmdResponse> mListener;
    /**
     * Written while the answer is decoded and read later inside a main-thread Runnable, so it is
     * volatile. It stays false if no answer was ever decoded.
     */
    private volatile boolean mAnswered;

    protected BaseCmdMsgPackTaskWrapper(int cmdId, Map<String, V> request, BaseCmdResponse response,
                                        CallBackListener<BaseCmdResponse> listener) {
        super(cmdId);
        mRequest = request;
        mResponse = response;
        mListener = listener;
    }

    @Override
    public byte[] req2buf() {
        // The map header count is the request size, so the loop must write exactly one key and one
        // value per entry. For example, {call_id: "a1", room_id: 5} becomes a 2-entry map: string
        // "a1" and integer 5.
        try (MessageBufferPacker packer = MessagePack.newDefaultBufferPacker()) {
            packer.packMapHeader(mRequest.size());
            for (Map.Entry<String, V> entry : mRequest.entrySet()) {
                packer.packString(entry.getKey());
                Object value = entry.getValue();
                // A null value is written as nil. Integer and Long are written as integers and
                // Boolean as a boolean. Any other type, such as Short or Double, is sent as its
                // toString() text.
                if (value == null) packer.packNil();
                else if (value instanceof Integer || value instanceof Long) packer.packLong(((Number) value).longValue());
                else if (value instanceof Boolean) packer.packBoolean((Boolean) value);
                else packer.packString(value.toString());
            }
            return packer.toByteArray();
        } catch (IOException e) {
            // A packing IOException has no checked path out of req2buf, so it is rethrown
            // unchecked.
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void buf2resp(byte[] buf) {
        try (MessageUnpacker unpacker = MessagePack.newDefaultUnpacker(buf)) {
            // Keys other than errno and error are still read with unpackValue, so the next key
            // lines up. If errno is missing or not an integer, it keeps its default of -1.
            int size = unpacker.unpackMapHeader();
            for (int i = 0; i < size; i++) {
                String key = unpacker.unpackString();
                Value value = unpacker.unpackValue();
                // If the integer does not fit an int, toInt throws a RuntimeException, which the
                // catch below handles.
                if ("errno".equals(key) && value.isIntegerValue()) mResponse.errno = value.asIntegerValue().toInt();
                else if ("error".equals(key) && value.isStringValue()) mResponse.error = value.asStringValue().asString();
            }
            // Set only after the whole map has been read. If decoding fails partway, the response
            // may be partly filled, but the listener then gets onError.
            mAnswered = true;
        } catch (IOException | RuntimeException e) {
            mAnswered = false;
        }
    }

    @Override
    public void onTaskEnd(final int errCode) {
        // A null listener makes the command fire-and-forget; EstablishState sends heartbeats this
        // way.
        if (mListener == null) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Success needs both a transport errCode of 0 and a decoded answer. A non-zero
                // server errno still goes to onResponse, and the listener must check it.
                if (errCode == 0 && mAnswered) {
                    mListener.onResponse(mResponse);
                } else {
                    mListener.onError(new IMException(errCode, "call cmd " + cmdId + " failed: " + errCode));
                }
            }
        });
    }
}
