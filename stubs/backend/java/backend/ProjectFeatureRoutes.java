package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import backend.BackendServer.ApiError;
import backend.BackendServer.Call;

/**
 * The project screens' area of the back-end replacement: a project's detail, news (project_events), selling
 * points (project_sells), special-price houses (special_houses) and the units/houses they are picked from
 * (houses), discounts (discounts; a take-down keeps the record with status "down" and the reason), sales control
 * (sales_controls), marketing files (project_files), info forms (project_infos), rules, error corrections
 * (corrections) and the data statistics, counted from the stored registers and visits. Every record belongs to
 * one of the caller's projects; an edit is stored and read back by the next request.
 */
class ProjectFeatureRoutes {

    static void register(BackendServer server) {
        server.route("project/detail", call -> project(call).deepCopy());
        server.route("project/events", call -> {
            List<JsonObject> news = call.store.filter("project_events", e -> ofProject(call, e));
            Collections.reverse(news);
            return news;
        });
        server.route("project/events/detail", call -> owned(call, "project_events", "id", call.require("id")));
        server.route("project/events/save", call -> save(call, "project_events", "id", "attatchments"));
        server.route("project/events/add", call -> {
            JsonObject sell = one(call, "project_sells").deepCopy();
            if (sell.has("stimulate") && sell.get("stimulate").getAsString().startsWith("[")) {
                sell.add("stimulations", JsonParser.parseString(sell.get("stimulate").getAsString()));
            }
            JsonObject attatchments = new JsonObject();
            attatchments.add("recommend", sell.has("attatchments") ? sell.get("attatchments") : new JsonArray());
            sell.add("attatchments", attatchments);
            JsonArray platforms = new JsonArray();
            call.store.list("platform_enums").forEach(platforms::add);
            sell.add("platform_enums", platforms);
            JsonObject answer = new JsonObject();
            answer.add("recommend_info", sell);
            return answer;
        });
        server.route("project/sell/save", call -> upsert(call, "project_sells", "attatchments", "sell_tags"));
        server.route("project/specialhouse/list", call -> {
            List<JsonObject> houses = call.store.filter("special_houses", h -> ofProject(call, h));
            String today = now().substring(0, 10);
            JsonObject list = new JsonObject();
            list.addProperty("special_count", String.valueOf(houses.size()));
            // A house whose offer has ended (etime before today) no longer counts as valid.
            list.addProperty("invalid_count", String.valueOf(houses.stream()
                    .filter(h -> h.has("etime") && h.get("etime").getAsString().compareTo(today) < 0).count()));
            list.add("houses", BackendServer.GSON.toJsonTree(houses));
            JsonObject answer = new JsonObject();
            answer.add("special_house", list);
            return answer;
        });
        server.route("project/specialhouse/detail", call -> owned(call, "special_houses", "special_id", call.require("special_id")));
        server.route("project/specialhouse/save", call -> save(call, "special_houses", "special_id", "pic_info"));
        server.route("project/house/list", call -> call.store.filter("houses",
                h -> h.get("type").getAsString().equals(call.require("type")) && h.get("parent_id").getAsString().equals(call.require("parent_id"))));
        server.route("project/discount/list", call -> call.store.filter("discounts", d -> ofProject(call, d)));
        server.route("project/discount/detail", call -> owned(call, "discounts", "discount_id", call.require("discount_id")));
        server.route("project/discount/save", call -> save(call, "discounts", "discount_id", "discount_info"));
        server.route("project/discount/delete", call -> {
            JsonObject discount = owned(call, "discounts", "discount_id", call.require("discount_id"));
            discount.addProperty("status", "down");
            discount.addProperty("reason", call.require("reason"));
            return null;
        });
        server.route("project/salescontrol", call -> {
            JsonObject control = one(call, "sales_controls").deepCopy();
            control.add("buildings", control.has("building_infos") ? control.get("building_infos") : new JsonArray());
            control.add("frames", control.has("frame_infos") ? control.get("frame_infos") : new JsonArray());
            return control;
        });
        server.route("project/salescontrol/save", call -> {
            upsert(call, "sales_controls", "building_infos", "frame_infos");
            return "1";
        });
        server.route("project/files", call -> call.store.filter("project_files", f -> ofProject(call, f)
                && (BackendServer.isEmpty(call.param("file_type")) || f.get("file_type").getAsString().equals(call.param("file_type")))));
        server.route("project/info", call -> call.store.filter("project_infos", i -> ofProject(call, i)
                && i.get("type").getAsString().equals(call.require("type"))));
        server.route("project/info/save", call -> {
            project(call);
            JsonObject info = call.store.find("project_infos", "info_file_id", call.param("info_file_id", ""));
            if (info == null) {
                info = call.store.add("project_infos", "info_file_id", fields(call));
            }
            info.addProperty("catalog_code", call.require("catalog_code"));
            info.addProperty("content", call.require("content"));
            info.addProperty("update_time", now());
            return info;
        });
        server.route("project/rule", call -> {
            JsonObject project = project(call);
            String type = call.require("type");
            JsonObject rule = new JsonObject();
            rule.add(type, project.has(type) ? project.get(type) : project.get("property_tag"));
            return rule;
        });
        server.route("project/correction", call -> {
            JsonObject project = project(call);
            JsonObject answer = new JsonObject();
            for (String key : new String[]{"id", "project_name", "avg_price", "price"}) {
                answer.add(key, project.get(key));
            }
            return answer;
        });
        server.route("project/correction/save", call -> {
            project(call);
            if (BackendServer.isEmpty(call.param("reason"))) {
                throw new ApiError(BackendServer.BAD_REQUEST, "请填写纠错原因");
            }
            return call.store.add("corrections", "id", fields(call));
        });
        server.route("project/data/select", call -> {
            if (!BackendServer.isEmpty(call.param("project_ids"))) {
                call.agent.addProperty("data_project_ids", call.require("project_ids"));
            }
            JsonArray projects = new JsonArray();
            for (JsonObject project : call.store.filter("projects", p -> ProjectRoutes.projectIds(call).contains(p.get("id").getAsString()))) {
                JsonObject item = new JsonObject();
                item.add("projectId", project.get("id"));
                item.add("project_name", project.get("project_name"));
                item.add("property_type", project.get("property_type"));
                item.addProperty("is_selected", chosen(call).contains("," + project.get("id").getAsString() + ",") ? "1" : "0");
                projects.add(item);
            }
            return projects;
        });
        server.route("project/data/list", call -> {
            List<JsonObject> rows = call.store.filter("projects", p -> chosen(call).contains("," + p.get("id").getAsString() + ","));
            rows.replaceAll(p -> {
                JsonObject row = counts(call, p.get("id").getAsString(), null);
                row.addProperty("project_id", p.get("id").getAsString());
                row.add("project_name", p.get("project_name"));
                row.add("property_code", p.get("property_code"));
                return row;
            });
            return page(call, rows);
        });
        server.route("project/data/all", call -> counts(call, null, null));
        server.route("project/data/detail", call -> counts(call, project(call).get("id").getAsString(), project(call)));
    }

    /** The caller's project named by project_id; another project refuses the request. */
    private static JsonObject project(Call call) {
        String id = call.require("project_id");
        if (!ProjectRoutes.projectIds(call).contains(id)) {
            throw new ApiError(BackendServer.BAD_REQUEST, "无此项目权限: project_id=" + id);
        }
        return call.store.get("projects", "id", id);
    }

    private static boolean ofProject(Call call, JsonObject item) {
        return item.get("project_id").getAsString().equals(project(call).get("id").getAsString());
    }

    private static JsonObject owned(Call call, String collection, String idField, String id) {
        JsonObject item = call.store.get(collection, idField, id);
        if (!ProjectRoutes.projectIds(call).contains(item.get("project_id").getAsString())) {
            throw new ApiError(BackendServer.BAD_REQUEST, "记录不存在: " + idField + "=" + id);
        }
        return item;
    }

    /** The project's single record of the collection, or an empty one naming the project. */
    private static JsonObject one(Call call, String collection) {
        JsonObject item = call.store.find(collection, "project_id", project(call).get("id").getAsString());
        if (item != null) {
            return item;
        }
        JsonObject empty = new JsonObject();
        empty.add("project_id", project(call).get("id"));
        return empty;
    }

    private static JsonObject upsert(Call call, String collection, String... jsonFields) {
        JsonObject item = call.store.find(collection, "project_id", project(call).get("id").getAsString());
        if (item == null) {
            item = call.store.add(collection, "id", new JsonObject());
        }
        copy(call, item, jsonFields);
        return item;
    }

    /** Stores a new record (no or unknown id) or updates the caller's one. */
    private static JsonObject save(Call call, String collection, String idField, String... jsonFields) {
        project(call);
        String id = call.param(idField);
        JsonObject item = BackendServer.isEmpty(id) || "0".equals(id) ? null : owned(call, collection, idField, id);
        if (item == null) {
            item = call.store.add(collection, idField, new JsonObject());
            item.addProperty("ctime", now());
            item.addProperty("operator_id", call.agentId());
        }
        copy(call, item, jsonFields);
        return item;
    }

    private static void copy(Call call, JsonObject item, String... jsonFields) {
        String id = item.has("id") ? item.get("id").getAsString() : null;
        for (Map.Entry<String, JsonElement> field : fields(call).entrySet()) {
            item.add(field.getKey(), field.getValue());
        }
        for (String json : jsonFields) {
            if (!BackendServer.isEmpty(call.param(json))) {
                item.add(json, kept(call, JsonParser.parseString(call.param(json))));
            }
        }
        if (id != null) {
            item.addProperty("id", id);
        }
        item.addProperty("update_time", now());
    }

    /** Attachments sent inline (Base64 "content") are kept as uploads and answered by their file_url. */
    private static JsonElement kept(Call call, JsonElement json) {
        if (json.isJsonArray()) {
            for (JsonElement element : json.getAsJsonArray()) {
                if (element.isJsonObject() && element.getAsJsonObject().has("content")) {
                    JsonObject file = element.getAsJsonObject();
                    byte[] bytes = Base64.getMimeDecoder().decode(file.remove("content").getAsString());
                    String ext = file.has("ext_name") ? file.get("ext_name").getAsString() : "bin";
                    file.addProperty("file_url", UploadRoutes.keep(call, "project-" + System.nanoTime() + "." + ext, bytes));
                }
            }
        }
        return json;
    }

    private static JsonObject fields(Call call) {
        JsonObject item = new JsonObject();
        call.params.forEach((key, value) -> {
            if (!key.equals("access_token")) {
                item.addProperty(key, value);
            }
        });
        return item;
    }

    private static String chosen(Call call) {
        String ids = call.agent.has("data_project_ids") ? call.agent.get("data_project_ids").getAsString()
                : String.join(",", ProjectRoutes.projectIds(call));
        return "," + ids + ",";
    }

    /** Register, visit and deal counts of one project (or all chosen ones) in date_from..date_to. */
    private static JsonObject counts(Call call, String projectId, JsonObject project) {
        String from = call.param("date_from", "");
        String to = call.param("date_to", "9999") + "~";
        String scope = projectId == null ? chosen(call) : "," + projectId + ",";
        int registers = 0;
        int visits = 0;
        int orders = 0;
        for (JsonObject r : call.store.list("registers")) {
            String time = r.get("reg_ctime").getAsString();
            if (scope.contains("," + r.get("project_id").getAsString() + ",") && time.compareTo(from) >= 0 && time.compareTo(to) <= 0) {
                registers++;
                orders += "order".equals(r.get("status").getAsString()) ? 1 : 0;
            }
        }
        for (JsonObject v : call.store.list("visits")) {
            String time = v.get("visit_time").getAsString();
            if (scope.contains("," + v.get("project_id").getAsString() + ",") && time.compareTo(from) >= 0 && time.compareTo(to) <= 0) {
                visits++;
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("mom_date_start", from);
        data.addProperty("mom_date_end", call.param("date_to", ""));
        data.addProperty("register_count", String.valueOf(registers));
        data.addProperty("visit_count", String.valueOf(visits));
        data.addProperty("order_count", String.valueOf(orders));
        data.addProperty("register_visit_conv", registers == 0 ? "0%" : visits * 100 / registers + "%");
        if (project == null) {
            return data;
        }
        JsonObject row = new JsonObject();
        for (String key : new String[]{"project_name", "property_type", "property_code"}) {
            row.add(key, project.get(key));
        }
        row.addProperty("project_id", projectId);
        data.addProperty("update_at", now());
        row.add("project_data", data);
        // The store keeps no regions, so the breakdown is the empty list (sent as text, as the app reads it).
        row.addProperty("region_data", "[]");
        return row;
    }

    private static JsonObject page(Call call, List<JsonObject> items) {
        return Store.page(items, call.intParam("page", call.intParam("current_page", 1)), call.intParam("page_size", 20));
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
