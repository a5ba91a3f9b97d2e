package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

import backend.BackendServer.Call;

/**
 * App area of the back-end replacement: version info, the update check against the releases in data.json,
 * the main config (with the caller's own settings over it), and the city lookup and click events of the app's
 * usage counting.
 */
class ConfigRoutes {

    static void register(BackendServer server) {
        server.openRoute("appver", call -> {
            JsonObject app = call.store.data.getAsJsonObject("app");
            JsonObject data = new JsonObject();
            data.add("hongbao", app.get("hongbao"));
            return data;
        });
        server.openRoute("grayversion/search", ConfigRoutes::update);
        server.route("project/config", ConfigRoutes::config);
        server.route("dig/city", ConfigRoutes::city);
        server.route("dig/event", call -> {
            JsonObject event = new JsonObject();
            event.addProperty("agent_id", call.agentId());
            event.addProperty("event", call.require("anchang_click"));
            event.addProperty("city_id", call.param("city_id"));
            event.addProperty("time", System.currentTimeMillis() / 1000);
            return call.store.add("dig_events", "id", event);
        });
    }

    /**
     * The newest release above the caller's version code (client_info "17-2-&lt;code&gt;") that is out for
     * everyone or for the caller's agent id (user_id); forced when any release it skips is forced.
     * No newer release: no data.
     */
    private static JsonObject update(Call call) {
        String clientInfo = call.require("client_info");
        int installed;
        try {
            installed = Integer.parseInt(clientInfo.substring(clientInfo.lastIndexOf('-') + 1));
        } catch (NumberFormatException e) {
            throw new BackendServer.ApiError(BackendServer.BAD_REQUEST, "client_info 格式有误");
        }
        String agentId = call.param("user_id", "");
        JsonObject newest = null;
        boolean force = false;
        for (JsonElement e : call.store.data.getAsJsonObject("app").getAsJsonArray("releases")) {
            JsonObject release = e.getAsJsonObject();
            boolean forCaller = !release.has("agent_ids") || release.get("agent_ids").toString().contains("\"" + agentId + "\"");
            if (release.get("inner_version").getAsInt() > installed && forCaller) {
                force |= release.get("is_force").getAsInt() == 1;
                if (newest == null || release.get("inner_version").getAsInt() > newest.get("inner_version").getAsInt()) {
                    newest = release;
                }
            }
        }
        if (newest == null) {
            return null;
        }
        JsonObject info = newest.deepCopy();
        info.remove("agent_ids");
        info.addProperty("is_force", force ? 1 : 0);
        info.addProperty("status", 1);
        return info;
    }

    /** The main config, with the caller's own settings (its staff record's "config") over it. */
    private static JsonObject config(Call call) {
        JsonObject config = call.store.data.getAsJsonObject("config").deepCopy();
        if (call.agent.has("config")) {
            for (Map.Entry<String, JsonElement> setting : call.agent.getAsJsonObject("config").entrySet()) {
                config.add(setting.getKey(), setting.getValue());
            }
        }
        return config;
    }

    /** The city nearest to latitude/longitude when given, else the caller's office city. */
    private static JsonObject city(Call call) {
        String cityId = call.agent.get("city_id").getAsString();
        if (call.param("latitude") != null && call.param("longitude") != null) {
            double lat = Double.parseDouble(call.param("latitude"));
            double lng = Double.parseDouble(call.param("longitude"));
            double best = Double.MAX_VALUE;
            for (JsonObject city : call.store.list("cities")) {
                double d = Math.pow(city.get("latitude").getAsDouble() - lat, 2) + Math.pow(city.get("longitude").getAsDouble() - lng, 2);
                if (d < best) {
                    best = d;
                    cityId = city.get("city_id").getAsString();
                }
            }
        }
        JsonObject city = call.store.get("cities", "city_id", cityId);
        JsonObject data = new JsonObject();
        data.add("city_id", city.get("city_id"));
        data.add("city_name", city.get("city_name"));
        return data;
    }
}
