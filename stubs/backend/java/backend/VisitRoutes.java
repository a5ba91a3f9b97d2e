package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import backend.BackendServer.ApiError;
import backend.BackendServer.Call;

/**
 * Take-look (visit) area of the back-end replacement, as far as the app's core calls it: the visit list by
 * status (or report), the counts waiting for audit, the audit itself, the consultant of a visit and the report
 * search of visit entry (TakeLookApi). A visit's status is
 * "1" waiting, "2" confirmed, "3" rejected, "4" invalid; audit_type takes a waiting visit to 2 or 3, and a
 * waiting or confirmed one to 4.
 */
class VisitRoutes {

    static void register(BackendServer server) {
        server.route("visit/list", call -> {
            List<JsonObject> visits = call.store.filter("visits", v -> ProjectRoutes.inProject(call, v)
                    && (call.param("status") == null || call.param("status").equals(v.get("status").getAsString()))
                    && (call.param("register_id") == null || call.param("register_id").equals(v.get("register_id").getAsString())));
            JsonObject page = Store.page(ReportRoutes.sorted(call, visits, "visit_time", "id"),
                    call.intParam("current_page", call.intParam("page", 1)), call.intParam("page_size", 10));
            JsonArray results = page.getAsJsonArray("results");
            for (int i = 0; i < results.size(); i++) {
                // a copy with the audit state's text, as the visit list's tabs name it, and its length (always sent)
                JsonObject visit = results.get(i).getAsJsonObject().deepCopy();
                visit.addProperty("audit_status_text", new String[]{"待审核", "带看有效", "审核驳回", "带看无效"}[visit.get("audit_status").getAsInt() - 1]);
                if (!visit.has("visit_duration")) {
                    visit.addProperty("visit_duration", ""); // a visit entered by hand has no measured length
                }
                results.set(i, visit);
            }
            return page;
        });
        server.route("project/auditnum/visit", call -> ReportRoutes.waiting(call, "visits", "1"));
        server.route("visit/audit", VisitRoutes::audit);
        server.route("visit/registerSug", VisitRoutes::registerSuggestions);
        server.route("visit/consultant/udpate", call -> {
            JsonObject visit = call.store.get("visits", "id", call.require("visit_id"));
            JsonObject consultant = new JsonObject();
            consultant.addProperty("name", call.require("consultant_name"));
            String consultantId = call.param("consultant_id");
            if (consultantId != null) {
                JsonObject project = call.store.get("projects", "id", visit.get("project_id").getAsString());
                JsonObject salesman = null;
                for (JsonElement s : project.getAsJsonArray("salesmen")) {
                    if (s.getAsJsonObject().get("id").getAsString().equals(consultantId)) {
                        salesman = s.getAsJsonObject();
                    }
                }
                if (salesman == null) {
                    throw new ApiError(BackendServer.BAD_REQUEST, "置业顾问不属于该项目");
                }
                consultant.addProperty("id", consultantId);
                consultant.add("phone", salesman.get("phone"));
            }
            visit.add("consultant", consultant);
            return null;
        });
    }

    /**
     * The reports of the caller's projects whose customer (type 1) or agent (type 2) name or phone holds the
     * keyword, for visit entry: status 0 waiting for audit, 2 invalid, 1 otherwise.
     */
    private static JsonObject registerSuggestions(Call call) {
        String keyword = call.require("keyword");
        JsonArray found = new JsonArray();
        for (JsonObject register : call.store.filter("registers", r -> ProjectRoutes.inProject(call, r))) {
            int type = contains(register, keyword, "customer_name", "customer_phone") ? 1
                    : contains(register, keyword, "agent_name", "agent_mobile") ? 2 : 0;
            if (type == 0) {
                continue;
            }
            String status = register.get("status").getAsString();
            JsonObject item = new JsonObject();
            for (String key : new String[]{"register_id", "project_id", "project_name", "customer_id", "customer_name",
                    "customer_phone", "agent_id", "agent_name", "agent_org"}) {
                item.add(key, register.get(key));
            }
            item.add("agent_phone", register.get("agent_mobile"));
            item.add("platform_text", register.get("agent_business_name"));
            item.add("property_type_text", register.get("property_type"));
            item.add("status_text", register.get("progress_status_text"));
            item.addProperty("status", status.equals("pendding") ? 0 : status.equals("other") ? 2 : 1);
            item.add("arrive_time", register.get("reg_ctime"));
            item.addProperty("type", type);
            found.add(item);
        }
        JsonObject list = new JsonObject();
        list.add("voList", found);
        list.addProperty("more", false);
        list.addProperty("total", found.size());
        return list;
    }

    private static boolean contains(JsonObject item, String keyword, String... fields) {
        for (String field : fields) {
            if (item.has(field) && item.get(field).getAsString().contains(keyword)) {
                return true;
            }
        }
        return false;
    }

    private static Object audit(Call call) {
        JsonObject visit = call.store.get("visits", "id", call.require("visit_id"));
        String type = call.require("audit_type");
        String status = visit.get("status").getAsString();
        boolean allowed = type.equals("4") ? status.equals("1") || status.equals("2")
                : (type.equals("2") || type.equals("3")) && status.equals("1");
        if (!allowed) {
            throw new ApiError(BackendServer.BAD_REQUEST, "当前状态不可审核");
        }
        visit.addProperty("status", type);
        visit.addProperty("audit_status", type);
        if (!type.equals("2")) {
            // audit_reason: a JSON array of reasons, or one plain text
            JsonArray reasons = new JsonArray();
            String reason = call.param("audit_reason", "");
            try {
                reasons = JsonParser.parseString(reason).getAsJsonArray();
            } catch (RuntimeException e) {
                reasons.add(reason);
            }
            JsonObject log = new JsonObject();
            log.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
            log.add("reason", reasons);
            if (type.equals("4")) {
                visit.add("invalid_log_list", log); // one record: the invalidation
            } else {
                if (!visit.has("reject_log_list")) {
                    visit.add("reject_log_list", new JsonArray());
                }
                visit.getAsJsonArray("reject_log_list").add(log);
                if (!visit.has("audit_log_list")) {
                    visit.add("audit_log_list", new JsonArray());
                }
                visit.getAsJsonArray("audit_log_list").add(log);
            }
        }
        return null;
    }
}
