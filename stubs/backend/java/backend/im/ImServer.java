package backend.im;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the company's IM server, which can't be had: users, conversations, members and
 * messages in memory, an HTTP listener for the IM API and a long-connection listener
 * ({@link ImLink}), both on 127.0.0.1.
 * <p>
 * HTTP: every request carries the header ucid and the token in the Cookie cydetec_token;
 * answers are {errno, error, data}.
 * <pre>
 * GET  config/time                 {timestamp}
 * GET  config/user                 the user's message settings, a name-value map (none kept yet)
 * GET  config/remind/option        {options}: the strong-reminder options (none kept yet)
 * POST conv/create                 members (ucids, comma-separated; the caller is added), conv_type
 *                                  (1 personal, the default: an existing 1:1 conv is returned;
 *                                  2 group; 3 an official account's, with the account alone,
 *                                  returned the same way), conv_title (a group without one is named
 *                                  by its members' names)                  -> conv
 * GET  conv/list                   {list: [conv]} of the caller's convs, latest first
 * GET  conv/detail  conv_id        conv
 * GET  conv/members conv_id        {list: [user]}
 * POST conv/title/set conv_id, title; conv/admin/set conv_id, ucid; conv/members/add and
 *      conv/members/del conv_id, members; conv/leave and conv/dismiss conv_id: a group's
 *      management (dismiss, del and admin by its admin)                               -> {}
 * POST conv/disturb/set and conv/stickytop/set conv_id, status (0 off)              -> {}
 * GET  conv/config conv_id         {user_info (the peer), is_stickytop, is_nodisturb, is_blocked}
 * GET  conv/config/list            {list: [that and conv_id]} of the caller's convs
 * POST msg/send     conv_id, msg_type, msg_payload, msg_local_id, msg_attr, msg_summary -> msg
 * GET  msg/sync     msg_id[, conv_id] {list: [msg]}: the caller's msgs after msg_id, oldest first
 * POST msg/read     conv_id, msg_id {conv_id, read_msg_id}
 * GET  user/detail/fetch ucids     {list: [user]}
 * GET  org/user/search keyword     {list: [user]} whose name or ucid holds the keyword
 * GET  conv/menu/get conv_id      [function]: the conversation's menu (ConvMenuGet); a 1:1 conversation offers
 *                                  the voice call, funcType 11 with the SDK's link lianjiaim://ljim/voicecall
 * GET  conv/share conv_id          {qrcode_url, qrcode_key, expire_time} of a group (a week)
 * POST conv/join/qrcode key        {conv_info: conv}: the caller joins the shared group
 * user/phrase/*                    the user's common phrases, see {@link ImPhrases}
 * GET  rtc/sig, rtc/mix/report     a call's RTC room: the engine's signature, the recording; see {@link ImCalls}
 * POST image/upload (multipart image[, conv_id]) {original, thumbnail}: the kept image's URL (both the same)
 * POST log/upload   (multipart log) {}: the log file is kept
 * GET  uploads/NAME                the kept file (open, as a file host is)
 * </pre>
 * conv is ConvResult's fields, msg MsgResultInfo's, user ShortUserInfo's. msg_id is one sequence
 * over all conversations. After a send, every other member's connections get the push
 * {@link #NEW_MSG_CMD_ID} with the MessagePack map {conv_id, msg_id}.
 * <p>
 * Users and tokens: {@link #login} issues a user's token (the HTTP back end calls it at login);
 * the token it replaces then answers {@link #LOGGED_IN_ELSEWHERE}, and the connections that
 * identified with it are dropped.
 */
public class ImServer {
    public static final int NEW_MSG_CMD_ID = 256;
    public static final int TOKEN_INVALID = 10101;
    public static final int LOGGED_IN_ELSEWHERE = 10102;
    public static final int BAD_REQUEST = 400;
    public static final int CONV_TYPE_GROUP = 2;
    public static final int CONV_TYPE_PERSONAL = 1;
    public static final int CONV_TYPE_ACCOUNT = 3;

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    static class User {
        final String ucid;
        String name;
        String token;
        final Set<String> oldTokens = new HashSet<>();

        User(String ucid, String name) {
            this.ucid = ucid;
            this.name = name;
        }
    }

    static class Conv {
        long convId;
        int type;
        String title;
        String creator;
        String admin;
        long ctime;
        long mtime;
        final List<String> members = new ArrayList<>();
        final List<Map<String, Object>> msgs = new ArrayList<>();
        final Map<String, Long> readMsgId = new HashMap<>();
        final Set<String> stickyTop = new HashSet<>();
        final Set<String> noDisturb = new HashSet<>();
    }

    private final Map<String, User> users = new HashMap<>();
    private final Map<Long, Conv> convs = new LinkedHashMap<>();
    private final Map<String, long[]> shareKeys = new HashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final ImPhrases phrases = new ImPhrases();
    private long lastConvId = 1000;
    private long lastMsgId;
    private long lastSendTime;
    private long lastUploadId;
    private final HttpServer http;
    private final ImLink link;

    private ImServer(int httpPort, int linkPort) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", httpPort), 0);
        http.createContext("/", this::serve);
        link = new ImLink(this, linkPort);
    }

    /** Port 0 takes a free port; {@link #httpPort()} and {@link #linkPort()} tell which. */
    public static ImServer start(int httpPort, int linkPort) throws IOException {
        ImServer server = new ImServer(httpPort, linkPort);
        server.http.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        ImServer server = start(Integer.parseInt(args[0]), Integer.parseInt(args[1]));
        System.out.println("IM server: http " + server.httpBaseUrl() + ", long link 127.0.0.1:" + server.linkPort());
    }

    public int httpPort() {
        return http.getAddress().getPort();
    }

    public int linkPort() {
        return link.port();
    }

    /** The IM HTTP base URL the app saves in IMUri's setting. */
    public String httpBaseUrl() {
        return "http://127.0.0.1:" + httpPort() + "/";
    }

    public void stop() {
        http.stop(0);
        link.stop();
    }

    /** Adds a user or renames a known one. */
    public synchronized void addUser(String ucid, String name) {
        User user = users.get(ucid);
        if (user == null) {
            users.put(ucid, new User(ucid, name));
        } else {
            user.name = name;
        }
    }

    /** Makes token the user's one valid token; a user not known yet is added under its ucid. */
    public void login(String ucid, String token) {
        synchronized (this) {
            User user = users.get(ucid);
            if (user == null) {
                user = new User(ucid, ucid);
                users.put(ucid, user);
            }
            if (user.token != null && !user.token.equals(token)) {
                user.oldTokens.add(user.token);
            }
            user.token = token;
            link.dropOtherTokens(ucid, token);
        }
    }

    /** The user's name (its ucid when unknown). */
    synchronized String userName(String ucid) {
        User user = users.get(ucid);
        return user == null ? ucid : user.name;
    }

    /** 0 for the user's current token, LOGGED_IN_ELSEWHERE for one that a later login replaced. */
    synchronized int checkToken(String ucid, String token) {
        User user = ucid == null ? null : users.get(ucid);
        if (user == null || token == null) {
            return TOKEN_INVALID;
        }
        if (token.equals(user.token)) {
            return 0;
        }
        return user.oldTokens.contains(token) ? LOGGED_IN_ELSEWHERE : TOKEN_INVALID;
    }

    static String errorText(int errno) {
        switch (errno) {
            case 0:
                return "ok";
            case LOGGED_IN_ELSEWHERE:
                return "logged in on another device";
            default:
                return "invalid token";
        }
    }

    static class ApiError extends RuntimeException {
        final int errno;

        ApiError(int errno, String error) {
            super(error);
            this.errno = errno;
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        Map<String, Object> envelope = new LinkedHashMap<>();
        try {
            String path = exchange.getRequestURI().getPath().replaceAll("^/+", "");
            if (path.startsWith("uploads/")) {
                serveUpload(exchange, path.substring("uploads/".length()));
                return;
            }
            Map<String, String> params = params(exchange);
            String ucid = exchange.getRequestHeaders().getFirst("ucid");
            int errno = checkToken(ucid, cookie(exchange, "cydetec_token"));
            if (errno != 0) {
                throw new ApiError(errno, errorText(errno));
            }
            Object data = answer(path, ucid, params);
            envelope.put("errno", 0);
            envelope.put("error", "");
            envelope.put("data", data);
        } catch (ApiError e) {
            envelope.put("errno", e.errno);
            envelope.put("error", e.getMessage());
        } catch (NumberFormatException e) {
            envelope.put("errno", BAD_REQUEST);
            envelope.put("error", "bad number: " + e.getMessage());
        }
        byte[] body = GSON.toJson(envelope).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private Object answer(String path, String ucid, Map<String, String> params) {
        switch (path) {
            case "config/time":
                return Collections.singletonMap("timestamp", System.currentTimeMillis());
            case "config/user":
                return new LinkedHashMap<>();
            case "config/remind/option":
                return Collections.singletonMap("options", new ArrayList<>());
            case "conv/create":
                return createConv(ucid, params);
            case "conv/list":
                return list(convList(ucid));
            case "conv/detail":
                synchronized (this) {
                    return convResult(memberConv(ucid, params), ucid);
                }
            case "conv/members":
                synchronized (this) {
                    return list(users(memberConv(ucid, params).members));
                }
            case "msg/send":
                return sendMsg(ucid, params);
            case "msg/sync":
                return list(syncMsgs(ucid, params));
            case "msg/read":
                return markRead(ucid, params);
            case "user/detail/fetch":
                synchronized (this) {
                    return list(users(split(params.get("ucids"))));
                }
            case "conv/title/set":
            case "conv/admin/set":
            case "conv/members/add":
            case "conv/members/del":
            case "conv/leave":
            case "conv/dismiss":
                manageGroup(path, ucid, params);
                return new LinkedHashMap<>();
            case "conv/disturb/set":
            case "conv/stickytop/set":
                setConvFlag(path.equals("conv/disturb/set"), ucid, params);
                return new LinkedHashMap<>();
            case "conv/config":
                synchronized (this) {
                    return convConfig(memberConv(ucid, params), ucid);
                }
            case "conv/config/list":
                return list(convConfigList(ucid));
            case "conv/share":
                return shareConv(ucid, params);
            case "conv/menu/get":
                synchronized (this) {
                    return convMenu(memberConv(ucid, params));
                }
            case "conv/join/qrcode":
                return joinByQrcode(ucid, params);
            case "org/user/search":
                return list(searchUsers(required(params, "keyword")));
            case "rtc/sig":
            case "rtc/mix/report":
                return link.calls.rtc(path, ucid, params);
            case "image/upload":
            case "log/upload":
                return keepUpload(path.substring(0, path.indexOf('/')), ucid, params);
            case "user/phrase/list":
            case "user/phrase/create":
            case "user/phrase/update":
            case "user/phrase/remove":
                return phrases.answer(path, ucid, params);
            default:
                throw new ApiError(404, "no such path: " + path);
        }
    }

    /** Keeps the multipart field's file (image or log) to serve it back; an image answers its URLs. */
    private synchronized Map<String, Object> keepUpload(String field, String ucid, Map<String, String> params) {
        String name = ucid + "-" + (++lastUploadId) + "-" + params.getOrDefault(field + ".filename", field)
                .replaceAll("[^A-Za-z0-9._-]", "_");
        uploads.put(name, required(params, field).getBytes(StandardCharsets.ISO_8859_1));
        Map<String, Object> result = new LinkedHashMap<>();
        if (field.equals("image")) {
            result.put("original", httpBaseUrl() + "uploads/" + name);
            result.put("thumbnail", httpBaseUrl() + "uploads/" + name);
        }
        return result;
    }

    private void serveUpload(HttpExchange exchange, String name) throws IOException {
        byte[] file;
        synchronized (this) {
            file = uploads.get(name);
        }
        exchange.sendResponseHeaders(file == null ? 404 : 200, file == null ? -1 : file.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (file != null) {
                out.write(file);
            }
        }
    }

    private synchronized Map<String, Object> createConv(String ucid, Map<String, String> params) {
        List<String> members = new ArrayList<>();
        members.add(ucid);
        for (String member : split(params.get("members"))) {
            if (!users.containsKey(member)) {
                throw new ApiError(BAD_REQUEST, "unknown user " + member);
            }
            if (!members.contains(member)) {
                members.add(member);
            }
        }
        int type = params.containsKey("conv_type") ? Integer.parseInt(params.get("conv_type")) : CONV_TYPE_PERSONAL;
        if (type == CONV_TYPE_PERSONAL || type == CONV_TYPE_ACCOUNT) {
            if (members.size() != 2) {
                throw new ApiError(BAD_REQUEST, "a personal conv has one other member");
            }
            for (Conv conv : convs.values()) {
                if (conv.type == type && conv.members.containsAll(members)) {
                    return convResult(conv, ucid);
                }
            }
        } else if (type != CONV_TYPE_GROUP) {
            throw new ApiError(BAD_REQUEST, "conv_type is 1, 2 or 3");
        }
        Conv conv = new Conv();
        conv.convId = ++lastConvId;
        conv.type = type;
        conv.title = params.get("conv_title");
        if (type == CONV_TYPE_GROUP && (conv.title == null || conv.title.isEmpty())) { // untitled: its members' names
            List<String> names = new ArrayList<>();
            for (String member : members) {
                names.add(users.get(member).name);
            }
            conv.title = String.join("、", names);
        }
        conv.creator = ucid;
        conv.admin = ucid;
        conv.ctime = conv.mtime = System.currentTimeMillis();
        conv.members.addAll(members);
        convs.put(conv.convId, conv);
        return convResult(conv, ucid);
    }

    private synchronized List<Map<String, Object>> convList(String ucid) {
        List<Conv> mine = new ArrayList<>();
        for (Conv conv : convs.values()) {
            if (conv.members.contains(ucid)) {
                mine.add(conv);
            }
        }
        mine.sort((a, b) -> Long.compare(b.mtime, a.mtime));
        List<Map<String, Object>> result = new ArrayList<>();
        for (Conv conv : mine) {
            result.add(convResult(conv, ucid));
        }
        return result;
    }

    private Map<String, Object> sendMsg(String ucid, Map<String, String> params) {
        Map<String, Object> msg = new LinkedHashMap<>();
        List<String> others = new ArrayList<>();
        synchronized (this) {
            Conv conv = memberConv(ucid, params);
            int type = Integer.parseInt(required(params, "msg_type"));
            String payload = required(params, "msg_payload");
            String summary = params.get("msg_summary");
            msg.put("conv_id", conv.convId);
            msg.put("from_ucid", ucid);
            msg.put("msg_id", ++lastMsgId);
            msg.put("msg_local_id", Long.parseLong(params.getOrDefault("msg_local_id", "0")));
            msg.put("msg_type", type);
            msg.put("msg_payload", payload);
            lastSendTime = Math.max(System.currentTimeMillis(), lastSendTime + 1); // the server's order, one ms apart at least
            msg.put("send_time", lastSendTime);
            msg.put("msg_attr", params.get("msg_attr"));
            msg.put("msg_summary", summary != null ? summary : type == -1 ? payload : "");
            conv.msgs.add(msg);
            conv.mtime = (Long) msg.get("send_time");
            conv.readMsgId.put(ucid, lastMsgId);
            for (String member : conv.members) {
                if (!member.equals(ucid)) {
                    others.add(member);
                }
            }
        }
        byte[] push = ImLink.packLongs("conv_id", (Long) msg.get("conv_id"), "msg_id", (Long) msg.get("msg_id"));
        for (String member : others) {
            link.push(member, NEW_MSG_CMD_ID, push);
        }
        return withUnreadDelta(msg, ucid, 0);
    }

    private synchronized List<Map<String, Object>> syncMsgs(String ucid, Map<String, String> params) {
        long after = Long.parseLong(params.getOrDefault("msg_id", "0"));
        List<Map<String, Object>> result = new ArrayList<>();
        Iterable<Conv> scope = params.containsKey("conv_id")
                ? Collections.singletonList(memberConv(ucid, params)) : convs.values();
        for (Conv conv : scope) {
            if (!conv.members.contains(ucid)) {
                continue;
            }
            for (Map<String, Object> msg : conv.msgs) {
                if ((Long) msg.get("msg_id") > after) {
                    result.add(withUnreadDelta(msg, ucid, conv.readMsgId.getOrDefault(ucid, 0L)));
                }
            }
        }
        result.sort((a, b) -> Long.compare((Long) a.get("msg_id"), (Long) b.get("msg_id")));
        return result;
    }

    private synchronized Map<String, Object> markRead(String ucid, Map<String, String> params) {
        Conv conv = memberConv(ucid, params);
        long msgId = Long.parseLong(required(params, "msg_id"));
        long read = Math.max(conv.readMsgId.getOrDefault(ucid, 0L), Math.min(msgId, latestMsgId(conv)));
        conv.readMsgId.put(ucid, read);
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("conv_id", conv.convId);
        result.put("read_msg_id", read);
        return result;
    }

    /** A message as one member sees it: 1 unread for someone else's message after readMsgId, else 0. */
    private static Map<String, Object> withUnreadDelta(Map<String, Object> msg, String ucid, long readMsgId) {
        Map<String, Object> copy = new LinkedHashMap<>(msg);
        boolean unread = !ucid.equals(msg.get("from_ucid")) && (Long) msg.get("msg_id") > readMsgId;
        copy.put("msg_unread_delta", unread ? 1 : 0);
        return copy;
    }

    private Map<String, Object> convResult(Conv conv, String ucid) {
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("conv_id", conv.convId);
        result.put("conv_type", conv.type);
        String peer = null;
        for (String member : conv.members) {
            if (!member.equals(ucid)) {
                peer = member;
            }
        }
        boolean personal = conv.type != CONV_TYPE_GROUP && peer != null; // a 1:1 or an account conv
        result.put("conv_title", personal ? users.get(peer).name : conv.title);
        if (personal) {
            result.put("peer", user(peer));
        }
        long latest = latestMsgId(conv);
        result.put("read_msg_id", conv.readMsgId.getOrDefault(ucid, 0L));
        result.put("latest_msg_id", latest);
        if (!conv.msgs.isEmpty()) {
            result.put("summary", conv.msgs.get(conv.msgs.size() - 1).get("msg_summary"));
        }
        result.put("ctime", conv.ctime);
        result.put("mtime", conv.mtime);
        result.put("is_in", conv.members.contains(ucid));
        result.put("members_num", conv.members.size());
        result.put("creator", conv.creator);
        result.put("admin", conv.admin);
        if (personal) {
            boolean peerRead = latest > 0 && conv.readMsgId.getOrDefault(peer, 0L) >= latest;
            result.put("peer_conv_status", Collections.singletonMap("read_status", peerRead));
        }
        return result;
    }

    private static long latestMsgId(Conv conv) {
        return conv.msgs.isEmpty() ? 0 : (Long) conv.msgs.get(conv.msgs.size() - 1).get("msg_id");
    }

    private Conv memberConv(String ucid, Map<String, String> params) {
        Conv conv = convs.get(Long.parseLong(required(params, "conv_id")));
        if (conv == null || !conv.members.contains(ucid)) {
            throw new ApiError(BAD_REQUEST, "no such conv for " + ucid);
        }
        return conv;
    }

    private List<Map<String, Object>> users(List<String> ucids) {
        List<Map<String, Object>> result = new ArrayList<>();
        for (String ucid : ucids) {
            if (users.containsKey(ucid)) {
                result.add(user(ucid));
            }
        }
        return result;
    }

    private synchronized void manageGroup(String path, String ucid, Map<String, String> params) {
        Conv conv = memberConv(ucid, params);
        if (conv.type != CONV_TYPE_GROUP) {
            throw new ApiError(BAD_REQUEST, "not a group");
        }
        boolean admin = ucid.equals(conv.admin);
        switch (path) {
            case "conv/title/set":
                conv.title = required(params, "title");
                break;
            case "conv/admin/set":
                String next = required(params, "ucid");
                if (!admin || !conv.members.contains(next)) {
                    throw new ApiError(BAD_REQUEST, "the admin hands on to a member");
                }
                conv.admin = next;
                break;
            case "conv/members/add":
                for (String member : split(params.get("members"))) {
                    if (users.containsKey(member) && !conv.members.contains(member)) {
                        conv.members.add(member);
                    }
                }
                break;
            case "conv/members/del":
                if (!admin) {
                    throw new ApiError(BAD_REQUEST, "only the admin removes members");
                }
                conv.members.removeAll(split(params.get("members")));
                break;
            case "conv/leave":
                conv.members.remove(ucid);
                break;
            default: // conv/dismiss
                if (!admin) {
                    throw new ApiError(BAD_REQUEST, "only the admin dismisses the group");
                }
                convs.remove(conv.convId);
        }
        conv.mtime = System.currentTimeMillis();
    }

    private static List<Map<String, Object>> convMenu(Conv conv) {
        List<Map<String, Object>> items = new ArrayList<>();
        if (conv.type == CONV_TYPE_PERSONAL) {
            Map<String, Object> call = new LinkedHashMap<>();
            call.put("name", "语音通话");
            call.put("funcType", 11);
            call.put("url", "lianjiaim://ljim/voicecall");
            call.put("uniq_id", "voicecall");
            items.add(call);
        }
        return items;
    }

    /** A group's share link: a key (valid for a week) that conv/join/qrcode takes, in the IM link a QR code holds. */
    private synchronized Map<String, Object> shareConv(String ucid, Map<String, String> params) {
        Conv conv = memberConv(ucid, params);
        if (conv.type != CONV_TYPE_GROUP) {
            throw new ApiError(BAD_REQUEST, "not a group");
        }
        String key = java.util.UUID.randomUUID().toString().replace("-", "");
        long expire = System.currentTimeMillis() + 7L * 24 * 3600 * 1000;
        shareKeys.put(key, new long[]{conv.convId, expire});
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("qrcode_url", "lianjiaim://ljim/group/join?qrcode_key=" + key);
        result.put("qrcode_key", key);
        result.put("expire_time", expire);
        return result;
    }

    private synchronized Map<String, Object> joinByQrcode(String ucid, Map<String, String> params) {
        long[] share = shareKeys.get(required(params, "key"));
        Conv conv = share == null ? null : convs.get(share[0]);
        if (conv == null || share[1] < System.currentTimeMillis()) {
            throw new ApiError(BAD_REQUEST, "the share link is unknown or expired");
        }
        if (!conv.members.contains(ucid)) {
            conv.members.add(ucid);
            conv.mtime = System.currentTimeMillis();
        }
        return Collections.singletonMap("conv_info", convResult(conv, ucid));
    }

    private synchronized void setConvFlag(boolean disturb, String ucid, Map<String, String> params) {
        Conv conv = memberConv(ucid, params);
        Set<String> flag = disturb ? conv.noDisturb : conv.stickyTop;
        if (Integer.parseInt(required(params, "status")) != 0) {
            flag.add(ucid);
        } else {
            flag.remove(ucid);
        }
    }

    private Map<String, Object> convConfig(Conv conv, String ucid) {
        Map<String, Object> result = new LinkedHashMap<>();
        for (String member : conv.members) {
            if (conv.type == CONV_TYPE_PERSONAL && !member.equals(ucid)) {
                result.put("user_info", user(member));
            }
        }
        result.put("is_stickytop", conv.stickyTop.contains(ucid));
        result.put("is_nodisturb", conv.noDisturb.contains(ucid));
        result.put("is_blocked", false);
        return result;
    }

    private synchronized List<Map<String, Object>> convConfigList(String ucid) {
        List<Map<String, Object>> result = new ArrayList<>();
        for (Conv conv : convs.values()) {
            if (conv.members.contains(ucid)) {
                Map<String, Object> config = convConfig(conv, ucid);
                config.put("conv_id", conv.convId);
                result.add(config);
            }
        }
        return result;
    }

    private synchronized List<Map<String, Object>> searchUsers(String keyword) {
        List<Map<String, Object>> result = new ArrayList<>();
        for (User user : users.values()) {
            if (user.ucid.contains(keyword) || user.name.contains(keyword)) {
                result.add(user(user.ucid));
            }
        }
        return result;
    }

    private Map<String, Object> user(String ucid) {
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("ucid", ucid);
        result.put("name", users.get(ucid).name);
        result.put("type", 1);
        return result;
    }

    private static Map<String, Object> list(List<?> items) {
        return Collections.singletonMap("list", items);
    }

    private static String required(Map<String, String> params, String name) {
        String value = params.get(name);
        if (value == null) {
            throw new ApiError(BAD_REQUEST, "missing " + name);
        }
        return value;
    }

    private static List<String> split(String ucids) {
        List<String> result = new ArrayList<>();
        if (ucids != null) {
            for (String ucid : ucids.split(",")) {
                if (!ucid.trim().isEmpty()) {
                    result.add(ucid.trim());
                }
            }
        }
        return result;
    }

    private static String cookie(HttpExchange exchange, String name) {
        String cookies = exchange.getRequestHeaders().getFirst("Cookie");
        if (cookies != null) {
            for (String cookie : cookies.split(";")) {
                String[] pair = cookie.trim().split("=", 2);
                if (pair.length == 2 && pair[0].equals(name)) {
                    return pair[1];
                }
            }
        }
        return null;
    }

    /**
     * The query string's parameters, then a form body's, or a multipart body's parts: each as its bytes in
     * ISO-8859-1 text, a file's name under "field.filename".
     */
    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        parseForm(exchange.getRequestURI().getRawQuery(), params);
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            in.transferTo(body);
        }
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        if (!type.startsWith("multipart/form-data")) {
            parseForm(body.toString(StandardCharsets.UTF_8.name()), params);
            return params;
        }
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
        for (String part : body.toString(StandardCharsets.ISO_8859_1.name()).split("(\r\n)?" + Pattern.quote(boundary))) {
            int headEnd = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile(" name=\"([^\"]*)\"").matcher(part);
            if (headEnd > 0 && name.find() && name.start() < headEnd) {
                params.put(name.group(1), part.substring(headEnd + 4));
                Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(part.substring(0, headEnd));
                if (file.find()) {
                    params.put(name.group(1) + ".filename", file.group(1));
                }
            }
        }
        return params;
    }

    private static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }
}
