package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import backend.BackendServer.ApiError;
import backend.BackendServer.Call;

/**
 * Staff area of the back-end replacement: profiles (own and colleagues'), contacts and their search, the
 * chat auto reply, feedback and the avatar.
 */
class ProfileRoutes {
    /** Staff fields the server keeps to itself. */
    private static final List<String> PRIVATE = Arrays.asList("password", "signs", "project_ids", "autoreply", "username");

    static void register(BackendServer server) {
        server.route("agent/profile", call -> profile(call.param("agent_id") == null
                ? call.agent : call.store.get("staff", "agent_id", call.param("agent_id"))));
        server.route("agent/contacts", ProfileRoutes::contacts);
        server.route("agent/search", ProfileRoutes::search);
        server.route("agent/autoreply", ProfileRoutes::autoreply);
        server.route("agent/feedback", call -> {
            JsonObject feedback = new JsonObject();
            feedback.addProperty("agent_id", call.agentId());
            feedback.addProperty("content", call.require("content"));
            feedback.addProperty("version", call.param("version"));
            feedback.addProperty("device_type", call.param("device_type"));
            feedback.addProperty("ctime", System.currentTimeMillis() / 1000);
            return call.store.add("feedbacks", "id", feedback);
        });
        server.route("agent/avatar", ProfileRoutes::avatar);
    }

    /** A staff member as the app's Broker/Agent reads it. */
    static JsonObject profile(JsonObject staff) {
        JsonObject profile = new JsonObject();
        for (Map.Entry<String, JsonElement> e : staff.entrySet()) {
            if (!PRIVATE.contains(e.getKey())) {
                profile.add(e.getKey(), e.getValue());
            }
        }
        profile.add("id", staff.get("agent_id"));
        profile.add("agent_name", staff.get("name"));
        profile.add("agent_org", staff.get("org_name"));
        profile.add("agent_usercode", staff.get("user_code"));
        profile.add("position", staff.get("position_name"));
        profile.addProperty("chatable", "1");
        return profile;
    }

    private static JsonArray profiles(List<JsonObject> staff) {
        JsonArray list = new JsonArray();
        for (JsonObject one : staff) {
            list.add(profile(one));
        }
        return list;
    }

    /** The staff cards for the members of the caller's conversations (ucids = agent ids, comma-separated). */
    private static JsonArray contacts(Call call) {
        List<String> ids = Arrays.asList(call.param("ucids", "").split(","));
        return profiles(call.store.filter("staff", s -> ids.contains(s.get("agent_id").getAsString())
                && !s.get("agent_id").getAsString().equals(call.agentId())));
    }

    private static JsonArray search(Call call) {
        String keyword = call.require("keyword");
        return profiles(call.store.filter("staff", s -> s.get("name").getAsString().contains(keyword)
                || s.get("mobile").getAsString().contains(keyword) || s.get("user_code").getAsString().contains(keyword)));
    }

    private static JsonObject autoreply(Call call) {
        if (!call.agent.has("autoreply")) {
            JsonObject off = new JsonObject();
            off.addProperty("wait", 5);
            off.addProperty("enable", 0);
            off.addProperty("content", "");
            call.agent.add("autoreply", off);
        }
        JsonObject reply = call.agent.getAsJsonObject("autoreply");
        if ("POST".equals(call.method)) {
            String content = call.param("content", "");
            if (content.length() > 200) {
                throw new ApiError(BackendServer.BAD_REQUEST, "自动回复不能超过200字");
            }
            reply.addProperty("wait", call.intParam("wait", reply.get("wait").getAsInt()));
            reply.addProperty("enable", "1".equals(call.param("enable")) ? 1 : 0);
            reply.addProperty("content", content);
        }
        return reply;
    }

    /** The avatar comes as a Base64 image; it is kept with the uploads and the profile links to it. */
    private static JsonObject avatar(Call call) {
        byte[] image;
        try {
            image = Base64.getMimeDecoder().decode(call.require("image"));
        } catch (IllegalArgumentException e) {
            throw new ApiError(BackendServer.BAD_REQUEST, "图片格式有误");
        }
        String name = "avatar-" + call.agentId() + "-" + System.currentTimeMillis() + ".jpg";
        String url = UploadRoutes.keep(call, name, image);
        call.agent.addProperty("avatar", url);
        JsonObject data = new JsonObject();
        data.addProperty("avatar", url);
        return data;
    }
}
