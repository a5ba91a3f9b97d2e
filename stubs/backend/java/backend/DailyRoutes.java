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
 * Daily-report (日报) area of the back-end replacement: the reports of the caller's projects (collection
 * "dailies"; a draft, is_draft 1, is seen by its writer only), saving a report or draft from the app's JSON,
 * deleting a draft, and the competitor companies (collection "competitors") with the cities they are in.
 */
class DailyRoutes {

    static void register(BackendServer server) {
        server.route("daily/list", call -> {
            String keyword = call.param("keyword");
            String start = call.param("start_time");
            String end = call.param("end_time");
            List<JsonObject> dailies = call.store.filter("dailies", d -> ProjectRoutes.inProject(call, d) && visible(call, d)
                    && (keyword == null || d.get("daily_title").getAsString().contains(keyword))
                    && (start == null || d.get("daily_date").getAsString().compareTo(start) >= 0)
                    && (end == null || d.get("daily_date").getAsString().compareTo(end) <= 0));
            return listVo(Store.page(ReportRoutes.sorted(call, dailies, "ctime", "daily_id"), call.intParam("page", 1), call.intParam("page_size", 10)));
        });
        server.route("daily/detail", call -> {
            JsonObject daily = call.store.get("dailies", "daily_id", call.require("daily_id"));
            if (!visible(call, daily) || !ProjectRoutes.projectIds(call).contains(daily.get("project_id").getAsString())) {
                throw new ApiError(BackendServer.BAD_REQUEST, "记录不存在: daily_id=" + daily.get("daily_id").getAsString());
            }
            JsonObject answer = daily.deepCopy();
            answer.addProperty("is_show_edit", daily.get("operator_id").getAsString().equals(call.agentId()) ? 1 : 0);
            return answer;
        });
        server.route("daily/save", DailyRoutes::save);
        server.route("daily/delDraft", call -> {
            JsonObject daily = call.store.get("dailies", "daily_id", call.require("daily_id"));
            if (daily.get("is_draft").getAsInt() != 1 || !daily.get("operator_id").getAsString().equals(call.agentId())) {
                throw new ApiError(BackendServer.BAD_REQUEST, "只能删除自己的草稿");
            }
            synchronized (call.store) {
                call.store.data.getAsJsonArray("dailies").remove(daily);
            }
            return null;
        });
        server.route("daily/cityList", call -> {
            JsonArray cities = new JsonArray();
            for (JsonObject city : call.store.list("cities")) {
                JsonObject item = new JsonObject();
                item.add("city_id", city.get("city_id"));
                item.add("city_name", city.get("city_name"));
                cities.add(item);
            }
            return cities;
        });
        server.route("daily/companyList", call -> {
            JsonArray companies = new JsonArray();
            for (JsonObject company : call.store.list("competitors")) {
                JsonObject item = company.deepCopy();
                item.addProperty("can_edit", company.get("creator_id").getAsString().equals(call.agentId()));
                item.remove("creator_id");
                companies.add(item);
            }
            return companies;
        });
        server.route("daily/saveCompany", call -> {
            JsonObject city = call.store.get("cities", "city_id", call.require("city_id"));
            String name = call.require("company_name");
            String companyId = call.param("company_id");
            for (JsonObject other : call.store.list("competitors")) {
                if (other.get("company_name").getAsString().equals(name) && other.get("city_id").getAsString().equals(city.get("city_id").getAsString())
                        && !other.get("company_id").getAsString().equals(companyId)) {
                    throw new ApiError(BackendServer.BAD_REQUEST, "该城市已有同名竞对公司");
                }
            }
            JsonObject company = companyId == null ? new JsonObject() : call.store.get("competitors", "company_id", companyId);
            if (companyId != null && !company.get("creator_id").getAsString().equals(call.agentId())) {
                throw new ApiError(BackendServer.BAD_REQUEST, "不可编辑该竞对公司");
            }
            company.addProperty("company_name", name);
            company.add("city_id", city.get("city_id"));
            company.add("city_name", city.get("city_name"));
            if (companyId == null) {
                company.addProperty("creator_id", call.agentId());
                call.store.add("competitors", "company_id", company);
            }
            return null;
        });
    }

    /** A page in RequestApi's ListVo shape: voList, more, total. */
    static JsonObject listVo(JsonObject page) {
        JsonObject list = new JsonObject();
        list.add("voList", page.get("results"));
        list.addProperty("more", page.get("current_page").getAsInt() < page.get("total_pages").getAsInt());
        list.add("total", page.get("total_records"));
        return list;
    }

    private static boolean visible(Call call, JsonObject daily) {
        return daily.get("is_draft").getAsInt() != 1 || daily.get("operator_id").getAsString().equals(call.agentId());
    }

    /** info: the app's DailyBean as JSON; with a daily_id it replaces that report, else it adds one. */
    private static Object save(Call call) {
        JsonObject info;
        try {
            info = JsonParser.parseString(call.require("info")).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new ApiError(BackendServer.BAD_REQUEST, "日报内容无效");
        }
        JsonElement projectId = info.get("project_id");
        if (projectId == null || projectId.isJsonNull() || !ProjectRoutes.projectIds(call).contains(projectId.getAsString())) {
            throw new ApiError(BackendServer.BAD_REQUEST, "请选择项目");
        }
        JsonObject project = call.store.get("projects", "id", projectId.getAsString());
        String dailyId = info.has("daily_id") && !info.get("daily_id").isJsonNull() ? info.get("daily_id").getAsString() : "";
        JsonObject daily = dailyId.isEmpty() ? new JsonObject() : call.store.get("dailies", "daily_id", dailyId);
        if (!dailyId.isEmpty() && !daily.get("operator_id").getAsString().equals(call.agentId())) {
            throw new ApiError(BackendServer.BAD_REQUEST, "不可编辑他人的日报");
        }
        for (String key : info.keySet()) {
            if (!key.equals("daily_id") && !key.equals("operator_id") && !key.equals("operator_name")) {
                daily.add(key, info.get(key));
            }
        }
        String date = info.has("daily_date") && !info.get("daily_date").isJsonNull() ? info.get("daily_date").getAsString()
                : new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        daily.addProperty("daily_date", date);
        daily.add("resblock_name", project.get("project_name"));
        daily.addProperty("daily_title", project.get("project_name").getAsString() + " " + date + " 日报");
        daily.addProperty("is_draft", info.has("is_draft") ? info.get("is_draft").getAsInt() : 0);
        daily.addProperty("operator_id", call.agentId());
        daily.add("operator_name", call.agent.get("name"));
        daily.addProperty("ctime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        if (dailyId.isEmpty()) {
            call.store.add("dailies", "daily_id", daily);
        }
        return null;
    }
}
