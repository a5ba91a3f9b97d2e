package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.List;

import backend.BackendServer.ApiError;
import backend.BackendServer.Call;

/**
 * Report (customer registration) area of the back-end replacement, as far as the app's core calls it:
 * the register list by status tab, the counts waiting for audit, marking a register valid or invalid, and
 * a customer who never arrived. A register's "status" is its tab: pendding, valid, visited, preorder,
 * groupbuy, subscribed, signed or other.
 */
class ReportRoutes {

    static void register(BackendServer server) {
        server.route("register/list", call -> {
            // status: a tab name (pendding, valid, ...) or the report tab's audit state 1 waiting / 2 valid / 3 invalid
            String status = call.param("status");
            List<JsonObject> registers = call.store.filter("registers", r -> ProjectRoutes.inProject(call, r)
                    && (status == null || status.equals(r.get("status").getAsString()) || status.equals(String.valueOf(auditStatus(r)))));
            JsonObject page = Store.page(sorted(call, registers, "register_time", "register_id"), call.intParam("page", call.intParam("current_page", 1)),
                    call.intParam("page_size", 10));
            JsonArray results = page.getAsJsonArray("results");
            for (int i = 0; i < results.size(); i++) {
                results.set(i, withAuditStatus(call.store, results.get(i).getAsJsonObject()));
            }
            return page;
        });
        server.route("project/auditnum/register", call -> waiting(call, "registers", "pendding"));
        server.route("customer/status/update", ReportRoutes::statusUpdate);
        server.route("register/unarrived", call -> {
            JsonObject register = call.store.get("registers", "register_id", call.require("register_id"));
            requireStatus(register, "valid");
            setStatus(register, "other", "未到访");
            register.addProperty("no_visited", call.param("reason", ""));
            return null;
        });
    }

    /** The new report screens' audit state of a register: 1 waiting, 3 invalid, 2 any later state. */
    static int auditStatus(JsonObject register) {
        String status = register.get("status").getAsString();
        return status.equals("pendding") ? 1 : status.equals("other") ? 3 : 2;
    }

    /**
     * A copy of the register with its audit state, how often it was forwarded (share/count/add), its latest remark
     * (customer/remark; "" without one) and its visit_tag: a valid register can take a visit (2) until it has one or has
     * gone further (3); waiting or invalid ones none (1).
     */
    static JsonObject withAuditStatus(Store store, JsonObject register) {
        JsonObject copy = register.deepCopy();
        String id = "," + register.get("register_id").getAsString() + ",";
        copy.addProperty("share_count", store.filter("shares", s -> s.has("ids") && ("," + s.get("ids").getAsString() + ",").contains(id)).size());
        boolean visited = !"valid".equals(register.get("status").getAsString())
                || !store.filter("visits", v -> register.get("register_id").equals(v.get("register_id"))).isEmpty();
        copy.addProperty("visit_tag", auditStatus(register) != 2 ? 1 : visited ? 3 : 2);
        copy.addProperty("audit_status", auditStatus(register));
        copy.addProperty("audit_status_text", new String[]{"待审核", "报备有效", "报备无效"}[auditStatus(register) - 1]);
        JsonArray remarks = register.has("remarks") ? register.getAsJsonArray("remarks") : new JsonArray();
        copy.addProperty("remark", remarks.size() == 0 ? "" : remarks.get(remarks.size() - 1).getAsJsonObject().get("content").getAsString());
        return copy;
    }

    /**
     * sort_by "0": oldest first, else newest first (by the given time field); top_id, when given, is
     * moved to the front (the item the user just opened stays in view after a refresh).
     */
    static List<JsonObject> sorted(Call call, List<JsonObject> items, String timeField, String idField) {
        Comparator<JsonObject> byTime = Comparator.comparing(i -> i.get(timeField).getAsString());
        items.sort("0".equals(call.param("sort_by")) ? byTime : byTime.reversed());
        String topId = call.param("top_id");
        for (int i = 0; topId != null && i < items.size(); i++) {
            JsonObject item = items.get(i);
            if (topId.equals(item.get(idField).getAsString())) {
                items.add(0, items.remove(i));
                break;
            }
        }
        return items;
    }

    /** Per project of the caller: how many items wait for audit. */
    static JsonArray waiting(Call call, String collection, String waitingStatus) {
        JsonArray counts = new JsonArray();
        for (String projectId : ProjectRoutes.projectIds(call)) {
            JsonObject count = new JsonObject();
            count.addProperty("project_id", projectId);
            count.addProperty("wait_audit_count", call.store.filter(collection, i -> i.get("project_id").getAsString().equals(projectId)
                    && waitingStatus.equals(i.get("status").getAsString())).size());
            counts.add(count);
        }
        return counts;
    }

    /** status 2: a waiting register is valid; 3: a waiting or valid one (any later stage) is invalid; 5: a visited one turns out invalid. */
    private static Object statusUpdate(Call call) {
        JsonObject register = call.store.get("registers", "register_id", call.require("register_id"));
        switch (call.require("status")) {
            case "2":
                requireStatus(register, "pendding");
                setStatus(register, "valid", "有效");
                break;
            case "3":
            case "5":
                if (call.param("status").equals("3") && auditStatus(register) == 3) {
                    throw new ApiError(BackendServer.BAD_REQUEST, "当前状态不可操作");
                } else if (call.param("status").equals("5")) {
                    requireStatus(register, "visited");
                }
                if (call.param("reason_content") == null) {
                    throw new ApiError(BackendServer.BAD_REQUEST, "请填写无效原因");
                }
                setStatus(register, "other", "无效");
                register.addProperty("disable_reason", call.param("reason_content"));
                register.addProperty("reason_type", call.param("reason_type", ""));
                break;
            default:
                throw new ApiError(BackendServer.BAD_REQUEST, "未知状态 " + call.param("status"));
        }
        register.addProperty("deal_id", call.param("deal_id", register.has("deal_id") ? register.get("deal_id").getAsString() : ""));
        return null;
    }

    private static void requireStatus(JsonObject register, String status) {
        if (!status.equals(register.get("status").getAsString())) {
            throw new ApiError(BackendServer.BAD_REQUEST, "当前状态不可操作");
        }
    }

    private static void setStatus(JsonObject register, String status, String text) {
        register.addProperty("status", status);
        register.addProperty("progress_status_text", text);
        register.addProperty("status_time", String.valueOf(System.currentTimeMillis() / 1000));
    }
}
