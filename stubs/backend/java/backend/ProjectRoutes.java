package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import backend.BackendServer.Call;

/**
 * Project area of the back-end replacement: the projects a staff member works on (data.json staff
 * project_ids), as pages of full items or, with is_simple, as a plain list; and their sales consultants.
 */
class ProjectRoutes {
    private static final String[] SIMPLE = {"id", "project_name", "property_type", "property_code", "idcard_register", "contract_status"};

    static void register(BackendServer server) {
        server.route("project/lists", ProjectRoutes::lists);
        server.route("project/salesmen", call -> {
            JsonObject project = call.store.get("projects", "id", call.require("project_id"));
            return project.has("salesmen") ? project.get("salesmen") : new JsonArray();
        });
    }

    /** Ids of the projects the caller works on. */
    static Set<String> projectIds(Call call) {
        Set<String> ids = new HashSet<>();
        for (JsonElement id : call.agent.getAsJsonArray("project_ids")) {
            ids.add(id.getAsString());
        }
        return ids;
    }

    /** "", "0" or no project_id: all the caller's projects; else that one, if it is the caller's. */
    static boolean inProject(Call call, JsonObject item) {
        String projectId = item.get("project_id").getAsString();
        String wanted = call.param("project_id", "0");
        return projectIds(call).contains(projectId) && (wanted.equals("0") || wanted.equals(projectId));
    }

    private static Object lists(Call call) {
        Set<String> ids = projectIds(call);
        String type = call.param("type");
        List<JsonObject> projects = call.store.filter("projects", p -> ids.contains(p.get("id").getAsString())
                && (type == null || p.has("types") && p.get("types").toString().contains("\"" + type + "\"")));
        if ("1".equals(call.param("is_simple"))) {
            JsonArray simple = new JsonArray();
            for (JsonObject project : projects) {
                JsonObject item = new JsonObject();
                for (String key : SIMPLE) {
                    item.add(key, project.get(key));
                }
                simple.add(item);
            }
            return simple;
        }
        return Store.page(projects, call.intParam("current_page", call.intParam("page", 1)), call.intParam("page_size", 20));
    }
}
