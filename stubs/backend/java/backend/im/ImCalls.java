package backend.im;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.msgpack.core.MessageBufferPacker;
import org.msgpack.core.MessagePack;
import org.msgpack.value.Value;

import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The voice-call side of the IM server replacement: the call commands of the app's voice calls, relayed between
 * caller and callee over the long link. A request frame is a MessagePack map ({data: request JSON} for a call,
 * else {call_id}) answered {errno, error}; the other side hears the same command as a push of {data: JSON}. A call
 * request gets a call id and a room and is pushed to the callee (named by the server) while the caller hears the
 * dialing response (CALLEE_OFFLINE when the callee has no connection); a cancel, reject, busy or hang-up ends it.
 */
class ImCalls {
    static final int DIALING_REQUEST = 768;
    static final int DIALING_RESPONSE = 769;
    static final int DIALING_ACK = 770;
    static final int DIALING_TERMINATE = 771;
    static final int ACCEPT = 772;
    static final int REJECT = 773;
    static final int SPONSOR_ESTABLISH = 774;
    static final int HANG_UP = 775;
    static final int BUSY = 776;
    static final int HEART_BEAT = 777;
    static final int QUERY = 779;
    static final int QUERY_RESPONSE = 780;
    static final int NO_SUCH_CALL = 4404;
    static final int CALLEE_OFFLINE = 4480;
    static final int POPUP_SECONDS = 60;

    private static final Gson GSON = new Gson();

    static class Call {
        String callId;
        String caller;
        String callee;
        int roomId;
        boolean established;
        Map<String, Object> request;
    }

    private final Map<String, Call> calls = new HashMap<>();
    private final ImLink link;
    private int lastCallId;
    private int lastRoomId = 1000;

    ImCalls(ImLink link) {
        this.link = link;
    }

    static boolean handles(int cmdId) {
        return cmdId >= DIALING_REQUEST && cmdId <= QUERY && cmdId != DIALING_RESPONSE;
    }

    /** Handles one command of the user; the answer to send back. */
    synchronized byte[] handle(String ucid, String callerName, int cmdId, Map<String, Value> body) {
        if (cmdId == DIALING_REQUEST) {
            Map<String, Object> request = GSON.fromJson(string(body.get("data")), new TypeToken<Map<String, Object>>() {}.getType());
            if (request == null || !(request.get("called_ucid") instanceof String)) {
                return ImLink.packErrno(ImServer.BAD_REQUEST, ImServer.errorText(ImServer.BAD_REQUEST));
            }
            Call call = new Call();
            call.callId = "call-" + (++lastCallId);
            call.roomId = ++lastRoomId;
            call.caller = ucid;
            call.callee = (String) request.get("called_ucid");
            request.put("call_id", call.callId);
            request.put("room_id", call.roomId);
            request.put("calling_ucid", ucid);
            request.put("calling_name", callerName);
            request.put("popup_duration", POPUP_SECONDS);
            call.request = request;
            Map<String, Object> response = new LinkedHashMap<>();
            response.put("call_id", call.callId);
            if (link.isOnline(call.callee)) {
                calls.put(call.callId, call);
                link.push(call.callee, DIALING_REQUEST, data(request));
                response.put("errno", 0);
                response.put("room_id", call.roomId);
                response.put("version", request.get("version"));
            } else {
                response.put("errno", CALLEE_OFFLINE);
            }
            link.push(ucid, DIALING_RESPONSE, data(response));
            return ImLink.packErrno(0, "");
        }
        Call call = calls.get(string(body.get("call_id")));
        if (call == null || !(ucid.equals(call.caller) || ucid.equals(call.callee))) {
            return ImLink.packErrno(NO_SUCH_CALL, "no such call");
        }
        String other = ucid.equals(call.caller) ? call.callee : call.caller;
        Map<String, Object> callId = new HashMap<>();
        callId.put("call_id", call.callId);
        switch (cmdId) {
            case QUERY:
                Map<String, Object> state = new LinkedHashMap<>(call.request);
                state.put("valid", !call.established);
                link.push(ucid, QUERY_RESPONSE, data(state));
                break;
            case HEART_BEAT:
                break;
            case SPONSOR_ESTABLISH:
                call.established = true;
                link.push(other, cmdId, data(callId));
                break;
            case DIALING_TERMINATE:
            case REJECT:
            case BUSY:
            case HANG_UP:
                calls.remove(call.callId);
                link.push(other, cmdId, data(callId));
                break;
            default: // ack, accept
                link.push(other, cmdId, data(callId));
        }
        return ImLink.packErrno(0, "");
    }

    private static byte[] data(Map<String, Object> json) {
        try (MessageBufferPacker packer = MessagePack.newDefaultBufferPacker()) {
            packer.packMapHeader(1);
            packer.packString("data").packString(GSON.toJson(json));
            return packer.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String string(Value value) {
        return value == null || !value.isStringValue() ? null : value.asStringValue().asString();
    }
}
