package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import backend.BackendServer.ApiError;
import backend.BackendServer.Call;

/**
 * Customer area of the back-end replacement (stand-in for the app's HTTP back end): the customer, report and
 * visit screens' routes that CustomerRoutes doesn't answer: subscription (认筹) reports and
 * their audit, the auto report of a waiting register, a customer's maintenance page and its follow-up
 * entries, an online customer's detail and the developer's confirmation of a visit (submitted once); a forward
 * (share/count/add, kept by ProjectFeatureRoutes) answers a single report's new share_count.
 * A subscription report's "status" is its tab: 1 waiting, 2 valid, 3 invalid; each of its order_person
 * entries (name, idcard) gets status 2 when chosen as valid and 3 when invalid.
 */
class CustomerAreaRoutes {

    static void register(BackendServer server) {
        server.route("register/idcardRegisterList", call -> {
            List<JsonObject> reports = call.store.filter("subscribe_reports", r -> ProjectRoutes.inProject(call, r)
                    && (call.param("status") == null || call.param("status").equals(r.get("status").getAsString())));
            reports.sort((a, b) -> b.get("order_pay_time").getAsString().compareTo(a.get("order_pay_time").getAsString()));
            int page = call.intParam("page", 1);
            int size = call.intParam("page_size", 10);
            JsonObject list = new JsonObject();
            list.add("voList", Store.page(reports, page, size).getAsJsonArray("results"));
            list.addProperty("more", page * size < reports.size());
            list.addProperty("total", reports.size());
            return list;
        });
        server.route("register/idcardAudit", CustomerAreaRoutes::subscribeAudit);
        server.route("register/autoConfirm", call -> {
            JsonObject register = call.store.get("registers", "register_id", call.require("register_id"));
            if (!"pendding".equals(register.get("status").getAsString())) {
                throw new ApiError(BackendServer.BAD_REQUEST, "当前状态不可操作");
            }
            register.addProperty("status", "valid");
            register.addProperty("progress_status_text", "有效");
            register.addProperty("status_time", String.valueOf(System.currentTimeMillis() / 1000));
            register.addProperty("customer_id_card", call.param("id_card", ""));
            JsonObject result = new JsonObject();
            result.addProperty("status", 1);
            result.addProperty("msg", "已报备有效: " + register.get("customer_name").getAsString());
            return result;
        });
        server.route("customer/maintain", CustomerAreaRoutes::maintain);
        server.route("customer/process", call -> {
            call.store.get("registers", "customer_id", call.require("customer_id"));
            String content = call.require("content").trim();
            if (content.isEmpty()) {
                throw new ApiError(BackendServer.BAD_REQUEST, "请输入跟进信息");
            }
            JsonObject entry = new JsonObject();
            entry.addProperty("customer_id", call.param("customer_id"));
            entry.addProperty("content", content);
            entry.add("name", call.agent.get("name"));
            entry.addProperty("time", now());
            call.store.list("customer_processes");
            call.store.data.getAsJsonArray("customer_processes").add(entry);
            return null;
        });
        server.route("customer/onlineDetail", call -> {
            JsonObject customer = call.store.get("online_customers", "ucid", call.require("customer_id"));
            JsonObject info = new JsonObject();
            for (String field : new String[]{"name", "status", "status_text", "sub_status", "sub_status_text"}) {
                info.add(field, customer.get(field));
            }
            JsonArray phones = new JsonArray();
            phones.add(customer.get("hidden_phone") != null ? customer.get("hidden_phone") : customer.get("phone"));
            info.add("phone", phones);
            JsonObject visit = new JsonObject();
            visit.add("first_visit_time", customer.get("first_visit_time"));
            JsonObject detail = new JsonObject();
            detail.add("customer_info", info);
            detail.add("visit_info", visit);
            detail.add("gold_info", customer.has("gold_info") ? customer.get("gold_info") : new JsonArray());
            detail.add("order_info", customer.has("order_info") ? customer.get("order_info") : new JsonArray());
            return detail;
        });
        BackendServer.Handler recordShare = server.handler("share/count/add");
        server.route("share/count/add", call -> {
            // the share is kept as before; a report forwarded alone learns its new count
            JsonObject share = ((JsonObject) recordShare.handle(call)).deepCopy();
            List<JsonObject> registers = call.store.filter("registers", r -> r.get("register_id").getAsString().equals(call.param("ids")));
            if (!registers.isEmpty()) {
                share.add("share_count", ReportRoutes.withAuditStatus(call.store, registers.get(0)).get("share_count"));
            }
            return share;
        });
        server.route("visit/saveVisitDeveloperInfo", call -> {
            JsonObject visit = call.store.get("visits", "id", call.require("visit_id"));
            // 1 once submitted: the app offers the submission while the flag is anything else
            if (visit.has("is_developer_confirm") && visit.get("is_developer_confirm").getAsInt() == 1) {
                throw new ApiError(BackendServer.BAD_REQUEST, "该带看已提交");
            }
            visit.addProperty("is_developer_confirm", 1);
            visit.addProperty("is_developer_confirm_text", "已提交");
            return null;
        });
    }

    /** operate_type 1 (auto report) or 2: a waiting report is valid; 3: a waiting or valid one is invalid. */
    private static Object subscribeAudit(Call call) {
        String phone = call.param("phone");
        JsonObject report = null;
        for (JsonObject r : call.store.filter("subscribe_reports", r -> ProjectRoutes.inProject(call, r))) {
            if (phone != null && phone.equals(r.get("phone").getAsString())) {
                report = r;
            }
        }
        if (report == null) {
            throw new ApiError(BackendServer.BAD_REQUEST, "记录不存在: phone=" + phone);
        }
        JsonObject person = null;
        for (JsonElement p : report.getAsJsonArray("order_person")) {
            if (p.getAsJsonObject().get("idcard").getAsString().equals(call.param("idcard"))) {
                person = p.getAsJsonObject();
            }
        }
        if (person == null) {
            throw new ApiError(BackendServer.BAD_REQUEST, "必须且仅可勾选一人");
        }
        int status = report.get("status").getAsInt();
        switch (call.require("operate_type")) {
            case "1":
            case "2":
                if (status != 1) {
                    throw new ApiError(BackendServer.BAD_REQUEST, "当前状态不可操作");
                }
                setStatus(report, person, 2, "报备有效", "有效");
                break;
            case "3":
                if (status == 3) {
                    throw new ApiError(BackendServer.BAD_REQUEST, "当前状态不可操作");
                }
                if (call.param("invalid_reason", "").isEmpty()) {
                    throw new ApiError(BackendServer.BAD_REQUEST, "请选择无效原因");
                }
                setStatus(report, person, 3, "报备无效", "无效");
                report.addProperty("invalid_reason", call.param("invalid_reason"));
                break;
            default:
                throw new ApiError(BackendServer.BAD_REQUEST, "未知操作 " + call.param("operate_type"));
        }
        return null;
    }

    private static void setStatus(JsonObject report, JsonObject person, int status, String text, String personText) {
        report.addProperty("status", status);
        report.addProperty("status_text", text);
        report.addProperty("audit_time", now());
        person.addProperty("status", status);
        person.addProperty("status_text", personText);
    }

    /** The agents who reported the customer to the project, the register's progress, and the follow-ups. */
    private static Object maintain(Call call) {
        String customerId = call.require("customer_id");
        List<JsonObject> registers = call.store.filter("registers", r -> customerId.equals(r.get("customer_id").getAsString())
                && ProjectRoutes.inProject(call, r));
        if (registers.isEmpty()) {
            throw new ApiError(BackendServer.BAD_REQUEST, "记录不存在: customer_id=" + customerId);
        }
        JsonArray group = new JsonArray();
        JsonArray process = new JsonArray();
        for (JsonObject register : registers) {
            JsonObject agent = new JsonObject();
            agent.add("agentName", register.get("agent_name"));
            agent.add("agentTitle", register.get("agent_org"));
            group.add(agent);
            // the step as the list prints it ("type"); "status" the same, so that an invalid one ("报备无效") shows grey
            JsonObject report = ReportRoutes.withAuditStatus(call.store, register);
            String label = report.get("audit_status").getAsInt() == 2 && !"valid".equals(register.get("status").getAsString())
                    ? register.get("progress_status_text").getAsString() : report.get("audit_status_text").getAsString();
            JsonObject step = new JsonObject();
            step.add("name", register.get("project_name"));
            step.addProperty("status", label);
            step.addProperty("type", label);
            step.add("time", register.get("register_time"));
            process.add(step);
        }
        JsonArray remarks = new JsonArray();
        for (JsonObject entry : call.store.filter("customer_processes", e -> customerId.equals(e.get("customer_id").getAsString()))) {
            remarks.add(entry);
        }
        JsonObject data = new JsonObject();
        data.add("group_info", group);
        data.add("customer_process", process);
        data.add("process_remark", remarks);
        return data;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
    }
}
