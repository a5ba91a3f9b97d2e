package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import backend.BackendServer.ApiError;
import backend.BackendServer.Call;

/**
 * Achievement (业绩) area of the back-end replacement: the caller's performance entries (collection
 * "performances"). An entry's status is "1" waiting for audit, "2" rejected, "3" approved, "4" settled (the tabs
 * 待审核 / 已驳回 / 已通过 / 已结算 in that order); the list types are 1 waiting, 2 approved, 3 rejected (as the screens ask), and type 4 answers the settled entries summed by year and month, latest first (order_time
 * "yyyy-MM-dd ..."). The audit takes a waiting entry to 2 or 3; a rejection keeps its reason as the remark (a listed reason's text). A month's deals carry their agents' shares
 * ("residents"): the stored ones, or the caller's whole deal where none are kept.
 */
class AchievementRoutes {
    /** The reject dialog's listed reasons, reason_type 1 to 3. */
    private static final String[] REASONS = {"客户信息有误", "成交信息有误", "佣金金额有误"};

    static void register(BackendServer server) {
        server.route("performance/statistics", call -> {
            JsonObject counts = new JsonObject();
            String[] names = {"audit_count", "reject_count", "approve_count", "account_count"};
            for (int status = 1; status <= 4; status++) {
                counts.addProperty(names[status - 1], own(call, String.valueOf(status)).size());
            }
            return counts;
        });
        server.route("performance/list", call -> {
            String type = call.require("type");
            if (!type.equals("4")) {
                String status = type.equals("2") ? "3" : type.equals("3") ? "2" : type; // type 2 lists the approved, 3 the rejected
                return Store.page(ReportRoutes.sorted(call, own(call, status), "order_time", "performance_id"),
                        call.intParam("page", 1), call.intParam("page_size", 10));
            }
            Map<String, Map<String, Double>> years = new TreeMap<>((a, b) -> b.compareTo(a));
            Map<String, Integer> counts = new TreeMap<>();
            for (JsonObject entry : own(call, "4")) {
                String time = entry.get("order_time").getAsString();
                String month = String.valueOf(Integer.parseInt(time.substring(5, 7)));
                years.computeIfAbsent(time.substring(0, 4), y -> new TreeMap<>((a, b) -> Integer.parseInt(b) - Integer.parseInt(a)))
                        .merge(month, amount(entry), Double::sum);
                counts.merge(time.substring(0, 4) + "-" + month, 1, Integer::sum);
            }
            JsonArray results = new JsonArray();
            for (Map.Entry<String, Map<String, Double>> year : years.entrySet()) {
                JsonObject row = new JsonObject();
                JsonArray months = new JsonArray();
                double total = 0;
                for (Map.Entry<String, Double> month : year.getValue().entrySet()) {
                    JsonObject item = new JsonObject();
                    item.addProperty("month", month.getKey());
                    item.addProperty("commission", money(month.getValue()));
                    item.addProperty("count", counts.get(year.getKey() + "-" + month.getKey()));
                    months.add(item);
                    total += month.getValue();
                }
                row.addProperty("year", year.getKey());
                row.addProperty("commission", money(total));
                row.add("month_list", months);
                results.add(row);
            }
            JsonObject page = new JsonObject();
            page.addProperty("current_page", 1);
            page.addProperty("total_pages", 1);
            page.add("results", results);
            return page;
        });
        server.route("performance/month", call -> {
            String prefix = String.format("%s-%02d", call.require("year"), Integer.parseInt(call.require("month")));
            List<JsonObject> entries = call.store.filter("performances", p -> p.get("agent_id").getAsString().equals(call.agentId())
                    && p.get("status").getAsString().equals("4") && p.get("order_time").getAsString().startsWith(prefix));
            double add = 0;
            double reduce = 0;
            for (JsonObject entry : entries) {
                if (amount(entry) >= 0) {
                    add += amount(entry);
                } else {
                    reduce -= amount(entry);
                }
            }
            JsonObject page = Store.page(ReportRoutes.sorted(call, entries, "order_time", "performance_id"),
                    call.intParam("page", 1), call.intParam("page_size", 10));
            JsonObject results = new JsonObject();
            results.addProperty("add", Math.round(add));
            results.addProperty("reduce", Math.round(reduce));
            JsonArray deals = new JsonArray();
            for (JsonElement row : page.getAsJsonArray("results")) {
                JsonObject deal = row.getAsJsonObject().deepCopy();
                // the row reads "project property-type price": the project's type, the price where the deal has one
                for (JsonObject project : call.store.filter("projects", p -> p.get("project_name").equals(deal.get("project_name")))) {
                    deal.add("project_property_type", project.get("property_type"));
                }
                deal.addProperty("sold_price", deal.has("sold_price") ? deal.get("sold_price").getAsString() : "");
                if (!deal.has("residents")) { // a deal without its agents' shares is all the caller's
                    JsonObject share = new JsonObject();
                    share.add("agent_name", call.agent.get("name"));
                    share.add("position", call.agent.get("position_name"));
                    share.addProperty("performance_ratio", "100%");
                    share.addProperty("performance_amount", money(amount(deal)));
                    deal.add("residents", new JsonArray());
                    deal.getAsJsonArray("residents").add(share);
                }
                deals.add(deal);
            }
            results.add("performance_list", deals);
            page.add("results", results);
            return page;
        });
        server.route("performance/audit", call -> {
            JsonObject entry = call.store.get("performances", "performance_id", call.require("performance_id"));
            String result = call.require("result");
            if (!entry.get("status").getAsString().equals("1")) {
                throw new ApiError(BackendServer.BAD_REQUEST, "该业绩已审核");
            }
            if (!result.equals("1") && !result.equals("2")) {
                throw new ApiError(BackendServer.BAD_REQUEST, "审核结果无效");
            }
            entry.addProperty("status", result.equals("1") ? "3" : "2");
            if (result.equals("2")) {
                String reasonType = call.param("reason_type", "");
                String remark = call.param("remark", "");
                // the dialog sends a listed reason by its type alone; 其他 (4) sends its typed text
                entry.addProperty("reason_type", reasonType);
                entry.addProperty("remark", remark.isEmpty() && reasonType.matches("[123]") ? REASONS[Integer.parseInt(reasonType) - 1] : remark);
            }
            return null;
        });
    }

    private static List<JsonObject> own(Call call, String status) {
        return call.store.filter("performances", p -> p.get("agent_id").getAsString().equals(call.agentId())
                && p.get("status").getAsString().equals(status));
    }

    private static double amount(JsonObject entry) {
        JsonElement value = entry.get("person_commission");
        return value == null || value.isJsonNull() ? 0 : Double.parseDouble(value.getAsString());
    }

    private static String money(double value) {
        return String.format("%.2f", value);
    }
}
