package backend.im;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.msgpack.core.MessageBufferPacker;
import org.msgpack.core.MessagePack;
import org.msgpack.value.Value;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * The voice-call side of the IM server replacement: the call commands of the app's voice calls, relayed between
 * caller and callee over the long link. A request frame is a MessagePack map ({data: request JSON} for a call,
 * else {call_id}) answered {errno, error}; the other side hears the same command as a push of {data: JSON}. A call
 * request gets a call id and a room and is pushed to the callee (named by the server) while the caller hears the
 * dialing response (CALLEE_OFFLINE when the callee has no connection); a cancel, reject, busy or hang-up ends it.
 * <p>
 * The RTC engine's HTTP calls for a call's room (identifier: the signed-in user, a party of the call in room_id):
 * <pre>
 * GET rtc/sig        identifier, app_id, room_id  {identifier, user_sig}: user_sig is an HMAC-SHA256 (Base64) of
 *                                                 app_id, identifier and room_id under a key made at start
 * GET rtc/mix/report identifier, app_id, room_id, role (master|slave)  {record_id}: the call's recording, one id
 *                                                 per call, kept with the roles that reported it
 * </pre>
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
        int recordId;
        final Set<String> mixRoles = new HashSet<>();
    }

    private final Map<String, Call> calls = new HashMap<>();
    private final ImLink link;
    private int lastCallId;
    private int lastRoomId = 1000;
    private int lastRecordId;
    private final byte[] sigKey = new byte[32];

    ImCalls(ImLink link) {
        this.link = link;
        new SecureRandom().nextBytes(sigKey);
    }

    /** rtc/sig and rtc/mix/report for the user's call in room_id. */
    synchronized Map<String, Object> rtc(String path, String ucid, Map<String, String> params) {
        String identifier = params.get("identifier");
        String roomId = params.get("room_id");
        if (!ucid.equals(identifier) || roomId == null) {
            throw new ImServer.ApiError(ImServer.BAD_REQUEST, "identifier is the signed-in user; room_id is needed");
        }
        Call call = null;
        for (Call each : calls.values()) {
            if (String.valueOf(each.roomId).equals(roomId) && (ucid.equals(each.caller) || ucid.equals(each.callee))) {
                call = each;
            }
        }
        if (call == null) {
            throw new ImServer.ApiError(NO_SUCH_CALL, "no call of " + ucid + " in room " + roomId);
        }
        Map<String, Object> result = new LinkedHashMap<>();
        if (path.equals("rtc/sig")) {
            result.put("identifier", ucid);
            result.put("user_sig", sign(params.get("app_id") + ":" + ucid + ":" + roomId));
            return result;
        }
        String role = params.get("role");
        if (!"master".equals(role) && !"slave".equals(role)) {
            throw new ImServer.ApiError(ImServer.BAD_REQUEST, "role is master or slave");
        }
        if (call.recordId == 0) {
            call.recordId = ++lastRecordId;
        }
        call.mixRoles.add(role);
        result.put("record_id", call.recordId);
        return result;
    }

    private String sign(String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(sigKey, "HmacSHA256"));
            return Base64.getEncoder().encodeToString(mac.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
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
