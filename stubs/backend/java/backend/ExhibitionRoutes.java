package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import backend.BackendServer.ApiError;

/**
 * Exhibition-hall (展厅) area of the back-end replacement: the visitors that wait for the caller to confirm
 * them (collection "exhibition_visitors", by agent_id, status "0" waiting / "1" confirmed), the projects a
 * visitor may be interested in (the caller's projects) and the confirmation itself.
 */
class ExhibitionRoutes {

    static void register(BackendServer server) {
        server.route("exhibition/list", call -> {
            String cityId = call.param("city_id");
            List<JsonObject> visitors = call.store.filter("exhibition_visitors", v -> v.get("agent_id").getAsString().equals(call.agentId())
                    && v.get("status").getAsString().equals("0") && (cityId == null || cityId.equals(v.get("city_id").getAsString())));
            // the app sends no page: then everything waiting comes in one page
            return Store.page(ReportRoutes.sorted(call, visitors, "visit_time", "customer_id"), call.intParam("page", 1),
                    call.intParam("page_size", call.param("page") == null ? Math.max(visitors.size(), 1) : 10));
        });
        server.route("exhibition/visit", call -> {
            visitor(call);
            JsonArray projects = new JsonArray();
            Set<String> ids = ProjectRoutes.projectIds(call);
            for (JsonObject project : call.store.filter("projects", p -> ids.contains(p.get("id").getAsString()))) {
                JsonObject item = new JsonObject();
                item.add("project_id", project.get("id"));
                item.add("project_name", project.get("project_name"));
                item.add("property_type", project.get("property_type"));
                projects.add(item);
            }
            JsonObject data = new JsonObject();
            data.add("projects", projects);
            return data;
        });
        server.route("exhibition/visit/confirm", call -> {
            JsonObject visitor = visitor(call);
            if (visitor.get("status").getAsString().equals("1")) {
                throw new ApiError(BackendServer.BAD_REQUEST, "该客户已确认到场");
            }
            // the screen sends the chosen projects as it shows them: "project·type", joined by commas
            Set<String> ids = ProjectRoutes.projectIds(call);
            Set<String> labels = new HashSet<>();
            for (JsonObject project : call.store.filter("projects", p -> ids.contains(p.get("id").getAsString()))) {
                labels.add(project.get("project_name").getAsString() + "·" + project.get("property_type").getAsString());
            }
            for (String label : call.param("indicate_projects", "").split(",")) {
                if (!label.trim().isEmpty() && !labels.contains(label.trim())) {
                    throw new ApiError(BackendServer.BAD_REQUEST, "意向项目不存在: " + label);
                }
            }
            visitor.addProperty("status", "1");
            visitor.addProperty("client_remark", call.param("client_remark", ""));
            visitor.addProperty("client_indicate", call.require("client_indicate"));
            visitor.addProperty("indicate_projects", call.param("indicate_projects", ""));
            visitor.addProperty("furred_time", call.require("furred_time"));
            return null;
        });
    }

    private static JsonObject visitor(BackendServer.Call call) {
        JsonObject visitor = call.store.get("exhibition_visitors", "customer_id", call.require("customer_id"));
        if (!visitor.get("agent_id").getAsString().equals(call.agentId())) {
            throw new ApiError(BackendServer.BAD_REQUEST, "记录不存在: customer_id=" + call.param("customer_id"));
        }
        return visitor;
    }
}
