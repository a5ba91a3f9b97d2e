package backend;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import backend.BackendServer.ApiError;
import backend.BackendServer.Call;

/**
 * Export area of the back-end replacement: the customer ledger of one of the caller's projects, exported
 * as a CSV of its online customers (collection "online_customers") whose intention gold or order was paid
 * inside the given ranges, kept under uploads/ and listed in the caller's export records ("export_records"), each
 * done at once (status 2, its preview_url the CSV).
 */
class ExportRoutes {

    static void register(BackendServer server) {
        server.route("customer/onlineExport", ExportRoutes::export);
        server.route("customer/exportRecord", call -> DailyRoutes.listVo(Store.page(ReportRoutes.sorted(call,
                call.store.filter("export_records", r -> r.get("agent_id").getAsString().equals(call.agentId())), "ctime", "id"),
                call.intParam("page", 1), call.intParam("page_size", 10))));
    }

    private static Object export(Call call) {
        String projectId = call.require("project_id");
        if (!ProjectRoutes.projectIds(call).contains(projectId)) {
            throw new ApiError(BackendServer.BAD_REQUEST, "记录不存在: project_id=" + projectId);
        }
        String goldStart = call.param("gold_pay_start_time");
        String goldEnd = call.param("gold_pay_end_time");
        String orderStart = call.param("order_pay_start_time");
        String orderEnd = call.param("order_pay_end_time");
        if (goldStart == null && orderStart == null) {
            throw new ApiError(BackendServer.BAD_REQUEST, "请选择认筹或认购日期");
        }
        // a customer counts when the intention gold or the order was paid inside its range
        List<JsonObject> customers = call.store.filter("online_customers", c -> c.get("project_id").getAsString().equals(projectId)
                && (within(c, "gold_pay_date", goldStart, goldEnd) || within(c, "order_pay_date", orderStart, orderEnd)));
        StringBuilder csv = new StringBuilder("name,phone,status_text,gold_pay_date,order_pay_date\n");
        for (JsonObject c : customers) {
            csv.append(String.join(",", text(c, "name"), text(c, "phone"), text(c, "status_text"),
                    text(c, "gold_pay_date"), text(c, "order_pay_date"))).append('\n');
        }
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        JsonObject record = new JsonObject();
        record.addProperty("agent_id", call.agentId());
        record.add("resblock_name", call.store.get("projects", "id", projectId).get("project_name"));
        record.addProperty("key_word_search", "");
        record.addProperty("status", 2); // the records read 1 as exporting, 2 as done
        record.addProperty("status_text", "导出成功");
        record.addProperty("gold_status", goldStart == null ? "不限" : "已认筹");
        record.addProperty("gold_pay_date", goldStart == null ? "" : goldStart + "~" + goldEnd);
        record.addProperty("order_status", orderStart == null ? "不限" : "已认购");
        record.addProperty("order_pay_date", orderStart == null ? "" : orderStart + "~" + orderEnd);
        record.addProperty("ctime", now);
        call.store.add("export_records", "id", record);
        String name = "export_" + record.get("id").getAsString() + ".csv";
        call.store.uploads.put(name, csv.toString().getBytes(StandardCharsets.UTF_8));
        record.addProperty("file_url", call.base() + "uploads/" + name);
        record.addProperty("preview_url", call.base() + "uploads/" + name);
        return null;
    }

    /** Whether the customer's date lies in the range (dates as text, yyyy-MM-dd...); no range matches none. */
    private static boolean within(JsonObject customer, String field, String start, String end) {
        if (start == null) {
            return false;
        }
        String date = text(customer, field);
        return !date.isEmpty() && date.compareTo(start) >= 0 && (end == null || date.substring(0, Math.min(date.length(), end.length())).compareTo(end) <= 0);
    }

    private static String text(JsonObject item, String field) {
        return item.has(field) && !item.get(field).isJsonNull() ? item.get(field).getAsString() : "";
    }
}
