/*
 * Imitates the back end's customer, search, visit and online-customer routes: register binds each
 * path to a handler on the given server, and each handler reads the call's parameters, filters
 * call.store records to the caller's projects through ProjectRoutes.inProject, reshapes them and
 * pages lists with Store.page. Writes go two ways: customer/remark appends a timestamped entry to
 * the remarks array of the customer's latest matching register, and both visit routes build a
 * visit with newVisit, which refuses registers outside the caller's projects or not "valid", then
 * pass it to store, which sets visit_no from the id the store assigns.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer.ApiError;
import backend.BackendServer.Call;

/**
 * Customer, report-search, visit-search, proof-photo and online-customer area of the back-end replacement:
 * searching reports and visits by phone (full number, or its tail when is_tail is 1) or name,
 * a report's detail, a visit's proof photos, the online customers ("online_customers": ucid, project_id, name,
 * phone, status_text, ctime, gold_pay_date) with their filters, answered with hidden numbers, and the full-number
 * lookup; a customer's detail and remarks (1 to 100 characters); a new visit entered on a valid report, or made by
 * a scanned visit code (visit/createqrcodevisit, the code's params naming the register_id); the
 * reports a project can forward (share/list: those not invalid, ten a page) and their number per project (share/count).
 */
class CustomerRoutes {

    /** A register's report tab, 1-based: 1 waiting (pendding), 3 invalid (other), 2 valid (every later stage). */
    static int reportTab(String status) {
        return status.equals("pendding") ? 1 : status.equals("other") ? 3 : 2;
    }

    /** A register's progress code as the customer search reads it (current_status: its label and the list tab it opens on). */
    private static final java.util.Map<String, String> CURRENT_STATUS = new java.util.HashMap<>();

    static {
        String[] codes = {"pendding", "1", "valid", "2", "other", "3", "visited", "4", "preorder", "7", "groupbuy", "9", "subscribed", "11", "signed", "15"};
        for (int i = 0; i < codes.length; i += 2) {
            CURRENT_STATUS.put(codes[i], codes[i + 1]);
        }
    }

    static void register(BackendServer server) {
        server.route("customer/search", call -> {
            String keyword = call.require("key_word");
            boolean tail = "1".equals(call.param("is_tail"));
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject r : call.store.filter("registers", r -> ProjectRoutes.inProject(call, r)
                    && matches(keyword, tail, r.get("customer_name"), r.get("customer_phone")))) {
                JsonObject item = r.deepCopy();
                item.addProperty("status", reportTab(r.get("status").getAsString()));
                item.addProperty("current_status", CURRENT_STATUS.get(r.get("status").getAsString()));
                item.add("status_text", r.get("progress_status_text"));
                found.add(item);
            }
            return Store.page(ReportRoutes.sorted(call, found, "register_time", "register_id"),
                    call.intParam("current_page", 1), call.intParam("page_size", 10));
        });
        server.route("visit/search", call -> {
            // The screen refreshes with no keyword when its tab changes: nothing is found then.
            String keyword = call.param("key_word");
            boolean tail = "1".equals(call.param("is_tail"));
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject v : keyword == null ? new ArrayList<JsonObject>() : call.store.filter("visits", v -> ProjectRoutes.inProject(call, v))) {
                for (JsonElement c : v.getAsJsonArray("customer_list")) {
                    JsonObject customer = c.getAsJsonObject();
                    if (matches(keyword, tail, customer.get("name"), customer.get("phone"))) {
                        found.add(visitHit(v, customer));
                        break;
                    }
                }
            }
            return Store.page(ReportRoutes.sorted(call, found, "visit_date", "id"),
                    call.intParam("current_page", 1), call.intParam("page_size", 10));
        });
        server.route("register/detailInfo", call -> {
            JsonObject register = call.store.get("registers", "register_id", call.require("register_id"));
            if (!ProjectRoutes.inProject(call, register)) {
                throw new ApiError(BackendServer.BAD_REQUEST, "无权查看该报备");
            }
            return ReportRoutes.withAuditStatus(call.store, register);
        });
        server.route("share/list", call -> {
            List<JsonObject> reports = shareable(call, call.require("project_id"));
            reports.replaceAll(r -> ReportRoutes.withAuditStatus(call.store, r));
            reports.forEach(r -> r.add("arrive_time", r.get("opt_time"))); // the expected visit
            reports.forEach(r -> r.addProperty("ctime", r.get("reg_ctime").getAsString() + ":00")); // made, as the list reads it (seconds)
            return Store.page(ReportRoutes.sorted(call, reports, "register_time", "register_id"), call.intParam("page", 1), call.intParam("page_size", 10));
        });
        server.route("share/count", call -> {
            JsonArray counts = new JsonArray();
            for (String projectId : ProjectRoutes.projectIds(call)) {
                JsonObject count = new JsonObject();
                count.addProperty("project_id", projectId);
                count.addProperty("share_count", String.valueOf(shareable(call, projectId).size()));
                counts.add(count);
            }
            return counts;
        });
        server.route("customer/detail", call -> customerDetail(call, call.require("customer_id")));
        server.route("customer/remark", call -> {
            String remark = call.require("remark").trim();
            if (remark.isEmpty() || remark.length() > 100) {
                throw new ApiError(BackendServer.BAD_REQUEST, "备注为1到100个字");
            }
            JsonObject register = ownRegisterOf(call, call.require("customer_id"));
            JsonObject entry = new JsonObject();
            entry.add("name", call.agent.get("name"));
            entry.addProperty("content", remark);
            entry.addProperty("time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date()));
            if (!register.has("remarks")) {
                register.add("remarks", new JsonArray());
            }
            register.getAsJsonArray("remarks").add(entry);
            return null;
        });
        server.route("visit/entry", CustomerRoutes::visitEntry);
        server.route("visit/createqrcodevisit", call -> {
            // a visit code scanned at the sales office: the register it names takes a visit now, waiting for audit
            JsonObject register = call.store.get("registers", "register_id", call.require("register_id"));
            store(call, newVisit(call, register, new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date()), "", new JsonArray()));
            JsonObject answer = new JsonObject();
            answer.addProperty("result", "1");
            answer.addProperty("result_text", "扫码带看成功，待审核");
            answer.addProperty("auto_audit", "2");
            answer.add("project_id", register.get("project_id"));
            return answer;
        });
        server.route("visit/visitcredentials", call -> {
            JsonObject visit = call.store.get("visits", "id", call.require("visit_id"));
            JsonArray groups = new JsonArray();
            JsonArray urls = new JsonArray();
            for (JsonElement a : visit.getAsJsonArray("attachment_list")) {
                urls.add(a.isJsonObject() ? a.getAsJsonObject().get("url") : a);
            }
            if (urls.size() > 0) {
                JsonObject group = new JsonObject();
                group.addProperty("text", "带看凭证");
                group.add("urls", urls);
                groups.add(group);
            }
            return groups;
        });
        server.route("customer/onlineList", call -> {
            String keyword = call.param("key_word_search");
            List<JsonObject> customers = call.store.filter("online_customers", c -> ProjectRoutes.inProject(call, c)
                    && within(c, "ctime", call.param("start_time"), call.param("end_time"))
                    && within(c, "gold_pay_date", call.param("gold_pay_start_time"), call.param("gold_pay_end_time"))
                    && (keyword == null || c.get("name").getAsString().contains(keyword)
                    || c.get("phone").getAsString().endsWith(keyword)));
            int page = call.intParam("page", 1);
            int size = call.intParam("page_size", 10);
            JsonArray voList = Store.page(customers, page, size).getAsJsonArray("results");
            for (int i = 0; i < voList.size(); i++) {
                JsonObject customer = voList.get(i).getAsJsonObject().deepCopy();
                voList.set(i, customer);
                String mobile = customer.get("phone").getAsString();
                JsonArray hidden = new JsonArray();
                hidden.add(mobile.length() < 7 ? mobile : mobile.substring(0, 3) + "****" + mobile.substring(7));
                customer.add("phone", hidden);
            }
            JsonObject list = new JsonObject();
            list.add("voList", voList);
            list.addProperty("more", page * size < customers.size());
            list.addProperty("total", customers.size());
            return list;
        });
        server.route("customer/viewFullMobile", call -> {
            JsonObject customer = call.store.get("online_customers", "ucid", call.require("uc_id"));
            if (!ProjectRoutes.inProject(call, customer)) {
                throw new ApiError(BackendServer.BAD_REQUEST, "无权查看该客户");
            }
            JsonObject info = new JsonObject();
            info.add("uc_id", customer.get("ucid"));
            info.add("project_id", customer.get("project_id"));
            JsonArray phone = new JsonArray();
            phone.add(customer.get("phone"));
            info.add("phone", phone);
            return info;
        });
    }

    /** The reports of one of the caller's projects that can be forwarded: those not invalid. */
    private static List<JsonObject> shareable(Call call, String projectId) {
        return call.store.filter("registers", r -> ProjectRoutes.inProject(call, r)
                && r.get("project_id").getAsString().equals(projectId) && ReportRoutes.auditStatus(r) != 3);
    }

    /** A full number matches whole, a tail matches the end of the phone; a name matches by containing. */
    private static boolean matches(String keyword, boolean tail, JsonElement name, JsonElement phone) {
        String p = phone == null ? "" : phone.getAsString();
        return (tail ? p.endsWith(keyword) : p.equals(keyword)) || (name != null && name.getAsString().contains(keyword));
    }

    private static boolean within(JsonObject item, String field, String from, String to) {
        String value = item.has(field) ? item.get(field).getAsString() : "";
        return (from == null || value.compareTo(from) >= 0) && (to == null || value.compareTo(to + "~") <= 0);
    }

    private static JsonObject visitHit(JsonObject visit, JsonObject customer) {
        JsonObject hit = new JsonObject();
        for (String key : new String[]{"id", "project_id", "project_name", "property_type", "audit_status"}) {
            hit.add(key, visit.get(key));
        }
        hit.add("customer_name", customer.get("name"));
        hit.add("customer_phone", customer.get("phone"));
        JsonArray agents = visit.getAsJsonArray("agent_list");
        if (agents.size() > 0) {
            JsonObject agent = agents.get(0).getAsJsonObject();
            hit.add("agent_name", agent.get("name"));
            hit.add("agent_phone", agent.get("phone"));
            hit.add("agent_code", agent.get("code"));
            hit.add("agent_business_name", agent.get("agent_business_name"));
        }
        if (visit.has("consultant")) {
            hit.add("consultant_name", visit.getAsJsonObject("consultant").get("name"));
        }
        String status = visit.get("audit_status").getAsString();
        hit.addProperty("audit_text", status.equals("1") ? "待审核" : status.equals("2") ? "已确认" : status.equals("3") ? "已驳回" : "无效");
        hit.add("visit_date", visit.get("visit_time"));
        hit.addProperty("visit_date_title", "带看日期");
        return hit;
    }

    /** The caller's register of a customer (the latest one), refused when the customer is not in the caller's projects. */
    private static JsonObject ownRegisterOf(Call call, String customerId) {
        List<JsonObject> registers = ownRegistersOf(call, customerId);
        if (registers.isEmpty()) {
            throw new ApiError(BackendServer.BAD_REQUEST, "客户不存在");
        }
        return registers.get(registers.size() - 1);
    }

    private static List<JsonObject> ownRegistersOf(Call call, String customerId) {
        return call.store.filter("registers", r -> ProjectRoutes.inProject(call, r)
                && r.has("customer_id") && customerId.equals(r.get("customer_id").getAsString()));
    }

    /** CustomerDetail: the customer's facts, the agent of the latest register, each register as a project and the remarks. */
    private static JsonObject customerDetail(Call call, String customerId) {
        JsonObject latest = ownRegisterOf(call, customerId);
        JsonObject detail = new JsonObject();
        detail.add("customer_name", latest.get("customer_name"));
        detail.add("customer_sex", latest.get("customer_gender"));
        // customer_tel: a JSON text of the phones, as the screen parses it
        JsonArray tels = new JsonArray();
        JsonObject tel = new JsonObject();
        tel.add("phone", latest.has("hidden_phone") ? latest.get("hidden_phone") : latest.get("customer_phone"));
        tel.add("call_phone", latest.get("customer_phone"));
        tel.addProperty("is_white", "0");
        tels.add(tel);
        detail.addProperty("customer_tel", tels.toString());
        detail.add("agent_id", latest.get("agent_id"));
        detail.add("agent_business_name", latest.get("agent_business_name"));
        detail.add("agent_remark", latest.get("remark"));
        JsonArray projects = new JsonArray();
        for (JsonObject r : ownRegistersOf(call, customerId)) {
            JsonObject project = new JsonObject();
            project.add("name", r.get("project_name"));
            project.add("status", r.get("progress_status_text"));
            project.add("time", r.get("register_time"));
            project.add("customerId", r.get("customer_id"));
            project.add("projectId", r.get("project_id"));
            projects.add(project);
        }
        detail.add("agent_project", projects);
        JsonArray agents = new JsonArray();
        for (JsonObject r : ownRegistersOf(call, customerId)) {
            JsonObject agent = new JsonObject();
            agent.add("agent_id", r.get("agent_id"));
            agent.add("agent_name", r.get("agent_name"));
            agent.add("agent_tel", r.get("agent_mobile"));
            agent.add("agent_org", r.get("agent_org"));
            agent.add("agent_business_name", r.get("agent_business_name"));
            agent.addProperty("is_channel", "0");
            agents.add(agent);
        }
        detail.add("agents", agents);
        // the customer's registers (same phone) in projects outside the caller's
        JsonArray others = new JsonArray();
        for (JsonObject r : call.store.filter("registers", r -> !ProjectRoutes.projectIds(call).contains(r.get("project_id").getAsString())
                && r.get("customer_phone").equals(latest.get("customer_phone")))) {
            JsonObject project = new JsonObject();
            project.add("name", r.get("project_name"));
            project.add("status", r.get("progress_status_text"));
            project.add("time", r.get("register_time"));
            others.add(project);
        }
        detail.add("other_project", others);
        detail.add("remark", latest.has("remarks") ? latest.get("remarks") : new JsonArray());
        return detail;
    }

    /**
     * visit/entry: "visit" is a VisitEntry as JSON; it needs a time, the register must be the caller's and valid, the
     * consultant (when given) one of the project's, at most three photos. The new visit waits for audit (status 1).
     */
    private static Object visitEntry(Call call) {
        JsonObject entry = com.google.gson.JsonParser.parseString(call.require("visit")).getAsJsonObject();
        JsonObject register = call.store.get("registers", "register_id", text(entry, "register_id"));
        if (text(entry, "visit_time").isEmpty()) {
            throw new ApiError(BackendServer.BAD_REQUEST, "请选择带看时间");
        }
        JsonArray photos = entry.has("attachment_ids") ? entry.getAsJsonArray("attachment_ids") : new JsonArray();
        if (photos.size() > 3) {
            throw new ApiError(BackendServer.BAD_REQUEST, "最多上传3张照片");
        }
        JsonObject visit = newVisit(call, register, text(entry, "visit_time"), text(entry, "content"),
                entry.has("customer_list") ? entry.getAsJsonArray("customer_list") : new JsonArray());
        String consultantId = text(entry, "consultant_id");
        if (!consultantId.isEmpty()) {
            JsonObject project = call.store.get("projects", "id", register.get("project_id").getAsString());
            JsonObject consultant = null;
            for (JsonElement s : project.getAsJsonArray("salesmen")) {
                if (s.getAsJsonObject().get("id").getAsString().equals(consultantId)) {
                    consultant = new JsonObject();
                    consultant.addProperty("id", consultantId);
                    consultant.add("name", s.getAsJsonObject().get("user_name"));
                    consultant.add("phone", s.getAsJsonObject().get("phone"));
                }
            }
            if (consultant == null) {
                throw new ApiError(BackendServer.BAD_REQUEST, "置业顾问不属于该项目");
            }
            visit.add("consultant", consultant);
        }
        JsonArray urls = new JsonArray();
        for (JsonElement photo : photos) {
            urls.add(photo.getAsJsonObject().get("url"));
        }
        visit.add("attachment_list", urls);
        store(call, visit);
        return null;
    }

    /** A new visit, waiting for audit (status 1), of the caller's valid register: its customer first, then the others. */
    private static JsonObject newVisit(Call call, JsonObject register, String time, String remark, JsonArray others) {
        if (!ProjectRoutes.inProject(call, register)) {
            throw new ApiError(BackendServer.BAD_REQUEST, "无权录入该报备的带看");
        }
        if (!"valid".equals(register.get("status").getAsString())) {
            throw new ApiError(BackendServer.BAD_REQUEST, "该报备当前不可录入带看");
        }
        JsonObject visit = new JsonObject();
        for (String key : new String[]{"register_id", "project_id", "project_name", "property_type"}) {
            visit.add(key, register.get(key));
        }
        visit.addProperty("status", "1");
        visit.addProperty("audit_status", "1");
        visit.addProperty("visit_time", time);
        visit.add("reg_ctime", register.get("reg_ctime"));
        visit.addProperty("remark", remark);
        visit.addProperty("visit_counts", 1);
        JsonArray customers = new JsonArray();
        JsonObject main = new JsonObject();
        main.add("name", register.get("customer_name"));
        main.add("phone", register.get("customer_phone"));
        main.add("hidden_phone", register.get("hidden_phone"));
        main.add("gender", register.get("customer_gender"));
        customers.add(main);
        customers.addAll(others);
        visit.add("customer_list", customers);
        JsonObject agent = new JsonObject();
        agent.add("agent_id", register.get("agent_id"));
        agent.add("name", register.get("agent_name"));
        agent.add("phone", register.get("agent_mobile"));
        agent.add("org_name", register.get("agent_org"));
        agent.add("agent_business_name", register.get("agent_business_name"));
        JsonArray agents = new JsonArray();
        agents.add(agent);
        visit.add("agent_list", agents);
        visit.add("attachment_list", new JsonArray());
        visit.add("audit_log_list", new JsonArray());
        visit.add("tag", new JsonArray());
        return visit;
    }

    private static void store(Call call, JsonObject visit) {
        JsonObject added = call.store.add("visits", "id", visit);
        added.addProperty("visit_no", "V" + added.get("id").getAsString());
    }

    private static String text(JsonObject item, String field) {
        return item.has(field) && !item.get(field).isJsonNull() ? item.get(field).getAsString() : "";
    }
}
