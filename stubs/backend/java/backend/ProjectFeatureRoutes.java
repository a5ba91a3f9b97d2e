/*
 * Registers HTTP-style handlers on the server by route name; each handler reads the request's
 * parameters from the call, resolves the caller's project through project(call), which refuses ids
 * outside ProjectRoutes.projectIds, and reads or changes records of the call's store in place, so
 * the next request sees the edit. Saving goes through save or upsert, then copy, which writes
 * every parameter but access_token onto the record, keeps the record's id, stamps update_time and
 * turns inline Base64 attachments into uploads through UploadRoutes.keep. The figures screens
 * share one piece of state: project/data/select stores the chosen ids on the agent, and chosen
 * then scopes project/data/list and project/data/all to them. Counts come from tally, which
 * compares the stored time strings against the day bounds, and figures, which also counts the
 * equally long period just before. Several answers carry nested JSON as text rather than as
 * objects.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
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
 * (houses), discounts (discounts; a take-down keeps the record with status "down" and the reason; the detail
 * carries the latest one on show), sales control (sales_controls: the project's buildings and frames to choose
 * from, and the saved choice as building_infos and frame_infos), marketing files (project_files), info forms (project_infos), rules, error corrections
 * (corrections) and the data statistics, counted from the stored registers and visits. Every record belongs to
 * one of the caller's projects; an edit is stored and read back by the next request.
 */
class ProjectFeatureRoutes {

    /** The region of records whose agent's organisation has none. */
    private static final String OTHER_REGION = "其他";

    /** A news item's type as the editor sends it (1-6) and as the screens print and the editor reads it back: its name. */
    private static final String[] NEWS_TYPES = {"", "最新活动", "调价通知", "培训通知", "开盘加推", "施工进度", "其他动态"};

    private static JsonObject withTypeName(JsonObject news) {
        JsonObject copy = news.deepCopy();
        String type = text(news, "type", "");
        if (type.matches("[1-6]")) {
            copy.addProperty("type", NEWS_TYPES[Integer.parseInt(type)]);
        }
        return copy;
    }

    static void register(BackendServer server) {
        server.route("project/detail", call -> {
            // The hub's summaries come from the project's stored records: latest news, special houses, files.
            JsonObject detail = project(call).deepCopy();
            if (!detail.has("project_frames")) {
                detail.add("project_frames", new JsonArray());
            }
            List<JsonObject> news = call.store.filter("project_events", e -> ofProject(call, e));
            if (!news.isEmpty()) {
                JsonObject last = withTypeName(news.get(news.size() - 1));
                last.addProperty("news_count", news.size());
                last.add("time", last.get("ctime"));
                last.add("attatchment", last.has("attatchments") ? last.get("attatchments") : new JsonArray());
                detail.add("last_event", last);
            }
            detail.add("specail_houses", specialHouses(call));
            // the 项目卖点 row shows the title of the selling points saved by 写卖点
            JsonObject sell = call.store.find("project_sells", "project_id", detail.get("id").getAsString());
            if (sell != null && sell.has("slogan")) {
                detail.add("slogan", sell.get("slogan"));
            }
            // the offer on show: the latest one not taken down, its offers as the hub's one line
            List<JsonObject> offers = call.store.filter("discounts", d -> ofProject(call, d) && !"down".equals(text(d, "status", "")));
            if (!offers.isEmpty()) {
                JsonObject offer = offers.get(offers.size() - 1);
                List<String> lines = new ArrayList<>();
                for (JsonElement info : offer.getAsJsonArray("discount_info")) {
                    JsonObject entry = info.getAsJsonObject();
                    String value = text(entry, "discount_value", "");
                    String type = text(entry, "discount_type", "");
                    value = type.equals("5") ? "全款" + value + "折 贷款" + text(entry, "discount_value2", "") + "折"
                            : type.equals("4") ? value + "折" : type.equals("3") ? value + "元" : value;
                    lines.add(text(entry, "discount_type_text", "") + ":" + value);
                }
                detail.add("discount_id", offer.get("discount_id"));
                detail.addProperty("discount_info", String.join(" ", lines));
            }
            detail.addProperty("file_count", String.valueOf(call.store.filter("project_files", f -> ofProject(call, f)).size()));
            detail.addProperty("statistics", statistics(call, detail).toString());
            return detail;
        });
        server.route("project/events", call -> {
            List<JsonObject> news = call.store.filter("project_events", e -> ofProject(call, e));
            Collections.reverse(news);
            // The list rows read the time and the pictures as "time" and "attatchment".
            news.replaceAll(e -> {
                JsonObject row = withTypeName(e);
                row.add("time", e.get("ctime"));
                row.add("attatchment", e.has("attatchments") ? e.get("attatchments") : new JsonArray());
                return row;
            });
            return news;
        });
        server.route("project/events/detail", call -> {
            JsonObject news = withTypeName(owned(call, "project_events", "id", call.require("id")));
            news.add("mtime", news.get("update_time"));
            news.add("project_name", call.store.get("projects", "id", news.get("project_id").getAsString()).get("project_name"));
            // An item saved with its push and customer-sharing boxes untouched has neither: "0".
            news.addProperty("is_push", text(news, "is_push", "0"));
            news.addProperty("share_to_customer", text(news, "share_to_customer", "0"));
            return news;
        });
        server.route("project/events/save", call -> save(call, "project_events", "id", "attatchments"));
        server.route("project/events/add", call -> {
            JsonObject sell = one(call, "project_sells").deepCopy();
            if (sell.has("stimulate") && sell.get("stimulate").getAsString().startsWith("[")) {
                // the editor reads the policies (stimulations), 项目卖点 their texts, one a line (stimulate)
                JsonArray policies = JsonParser.parseString(sell.get("stimulate").getAsString()).getAsJsonArray();
                List<String> texts = new ArrayList<>();
                policies.forEach(policy -> texts.add(text(policy.getAsJsonObject(), "text", "")));
                sell.add("stimulations", policies);
                sell.addProperty("stimulate", String.join("\n", texts));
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
            JsonObject answer = new JsonObject();
            answer.add("special_house", specialHouses(call));
            return answer;
        });
        server.route("project/specialhouse/detail", call -> {
            // The editor gets the house (prices in hundredths) or, for a new one, nothing but the
            // project's buildings, with the units and houses of the chosen building and unit to pick from.
            String id = call.param("special_id");
            JsonObject house = BackendServer.isEmpty(id) ? new JsonObject() : owned(call, "special_houses", "special_id", id).deepCopy();
            for (String price : new String[]{"original_price", "now_price"}) {
                if (house.has(price)) {
                    house.addProperty(price, new java.math.BigDecimal(house.get(price).getAsString()).movePointRight(2).toPlainString());
                }
            }
            house.add("buildings", parts(call, "building", project(call).get("id").getAsString()));
            house.add("units", parts(call, "unit", text(house, "building_id", "")));
            house.add("houses", parts(call, "house", text(house, "unit_id", "")));
            return house;
        });
        server.route("project/specialhouse/save", call -> {
            JsonObject house = save(call, "special_houses", "special_id", "pic_info");
            // Saved again, the house waits for review; the list names its building and unit.
            house.addProperty("cms_status", "1");
            for (String part : new String[]{"building", "unit"}) {
                JsonObject found = call.store.find("houses", part + "_id", text(house, part + "_id", ""));
                house.addProperty(part + "_name", found == null ? "" : text(found, part + "_name", ""));
            }
            return house;
        });
        server.route("project/house/list", call -> call.store.filter("houses",
                h -> h.get("type").getAsString().equals(call.require("type")) && h.get("parent_id").getAsString().equals(call.require("parent_id"))));
        server.route("project/discount/list", call -> {
            List<JsonObject> discounts = call.store.filter("discounts", d -> ofProject(call, d));
            discounts.replaceAll(d -> {
                JsonObject row = d.deepCopy();
                row.addProperty("verify_status_txt", "down".equals(text(d, "status", "")) ? "已下架" : "已发布");
                return row;
            });
            return discounts;
        });
        server.route("project/discount/detail", call -> owned(call, "discounts", "discount_id", call.require("discount_id")));
        server.route("project/discount/save", call -> {
            // The form's offers (type 0 full-pay/loan rates, 1 rate, 2 gift, 3 amount off) are kept as the
            // discount types the lists read (5, 4, 6, 3) with their names and values.
            JsonObject discount = save(call, "discounts", "discount_id");
            String[][] kinds = {{"5", "全款折扣"}, {"4", "折扣"}, {"6", "补钻/赠礼"}, {"3", "立减"}};
            JsonArray infos = new JsonArray();
            for (JsonElement offer : JsonParser.parseString(call.require("discount_info")).getAsJsonArray()) {
                String[] kind = kinds[Integer.parseInt(text(offer.getAsJsonObject(), "type", "0"))];
                JsonObject info = new JsonObject();
                info.addProperty("discount_type", kind[0]);
                info.addProperty("discount_type_text", kind[1]);
                info.addProperty("discount_value", text(offer.getAsJsonObject(), "content", ""));
                info.addProperty("discount_value2", text(offer.getAsJsonObject(), "content2", ""));
                infos.add(info);
            }
            discount.add("discount_info", infos);
            discount.addProperty("operator_name", call.agent.get("name").getAsString());
            return discount;
        });
        server.route("project/discount/delete", call -> {
            JsonObject discount = owned(call, "discounts", "discount_id", call.require("discount_id"));
            discount.addProperty("status", "down");
            discount.addProperty("reason", call.require("reason"));
            return null;
        });
        server.route("project/salescontrol", call -> {
            // buildings and frames are the project's to choose from; building_infos and frame_infos the saved choice
            JsonObject control = one(call, "sales_controls").deepCopy();
            control.add("buildings", control.has("buildings") ? control.get("buildings") : new JsonArray());
            control.add("frames", control.has("frames") ? control.get("frames") : new JsonArray());
            return control;
        });
        server.route("project/salescontrol/save", call -> {
            upsert(call, "sales_controls", "building_infos", "frame_infos");
            return "1";
        });
        server.route("project/files", call -> call.store.filter("project_files", f -> ofProject(call, f)
                && (BackendServer.isEmpty(call.param("file_type")) || f.get("file_type").getAsString().equals(call.param("file_type")))));
        // 信息更新: type 1 key information, 2 other information; each kept per project as online_data.
        server.route("project/info", call -> info(call, call.require("type")));
        server.route("project/info/save", call -> {
            String type = call.require("type");
            JsonObject content = JsonParser.parseString(call.require("content")).getAsJsonObject();
            if (content.has("permit_info")) {
                // A permit's scan sent inline is kept as an upload and answered by its address.
                for (JsonElement permit : content.getAsJsonArray("permit_info")) {
                    JsonObject p = permit.getAsJsonObject();
                    if (!BackendServer.isEmpty(text(p, "attach_file_content", null))) {
                        byte[] bytes = Base64.getMimeDecoder().decode(p.remove("attach_file_content").getAsString());
                        p.addProperty("attach_url", UploadRoutes.keep(call, "permit-" + System.nanoTime() + "." + text(p, "attach_file_extname", "jpg"), bytes));
                    }
                }
            }
            JsonObject online = info(call, type).getAsJsonObject("online_data");
            content.entrySet().forEach(field -> online.add(field.getKey(), field.getValue()));
            JsonObject stored = call.store.find("project_infos", "project_id", project(call).get("id").getAsString() + "/" + type);
            if (stored == null) {
                stored = new JsonObject();
                stored.addProperty("project_id", project(call).get("id").getAsString() + "/" + type);
                call.store.add("project_infos", "id", stored);
            }
            stored.add("online_data", online);
            stored.addProperty("update_time", now());
            return info(call, type);
        });
        server.route("project/rule", call -> {
            JsonObject project = project(call);
            String type = call.require("type");
            // customer_rule: the report/visit rules; all_rule: group-buy, payment and performance rules.
            JsonObject rule = new JsonObject();
            if ("all_rule".equals(type)) {
                rule.add("groupbuy_rule", project.has("groupbuy_rule") ? project.get("groupbuy_rule") : new JsonArray());
                rule.add("payment_rule", project.has("payment_rule") ? project.get("payment_rule") : new JsonArray());
                rule.add("performance_rule", project.has("performance_rule") ? project.get("performance_rule") : new JsonObject());
            } else {
                rule.add(type, project.has(type) ? project.get(type) : new JsonObject());
            }
            return rule;
        });
        server.route("project/correction", call -> {
            JsonObject project = project(call);
            // The form shows the project's figures, as last corrected by a saved correction.
            JsonObject shown = new JsonObject();
            shown.add("id", project.get("id"));
            shown.add("project_name", project.get("project_name"));
            shown.addProperty("avg_price", text(project, "avg_price", "0"));
            shown.addProperty("min_total_price", text(project, "min_total_price", "0"));
            shown.addProperty("max_total_price", text(project, "max_total_price", "0"));
            shown.addProperty("sell_status", text(project, "sell_status", "1"));
            List<JsonObject> made = call.store.filter("corrections", c -> c.get("project_id").getAsString().equals(project.get("id").getAsString()));
            if (!made.isEmpty()) {
                JsonObject last = made.get(made.size() - 1);
                shown.addProperty("avg_price", text(last, "avg_price", shown.get("avg_price").getAsString()));
                shown.addProperty("min_total_price", text(last, "price_min", shown.get("min_total_price").getAsString()));
                shown.addProperty("max_total_price", text(last, "price_max", shown.get("max_total_price").getAsString()));
                shown.addProperty("sell_status", text(last, "sell_status", shown.get("sell_status").getAsString()));
            }
            JsonArray projectStates = new JsonArray();
            String[] states = {"在售", "待售", "售罄"};
            for (int i = 0; i < states.length; i++) {
                JsonObject state = new JsonObject();
                state.addProperty("id", String.valueOf(i + 1));
                state.addProperty("value", states[i]);
                projectStates.add(state);
            }
            JsonObject answer = new JsonObject();
            answer.add("project", shown);
            answer.add("project_frames", project.has("project_frames") ? project.get("project_frames") : new JsonArray());
            // A frame's sell_status is its index in this list.
            answer.add("frames_sell_status_data", BackendServer.GSON.toJsonTree(new String[]{"待售", "在售", "售罄"}));
            answer.add("project_sell_status_data", projectStates);
            return answer;
        });
        server.route("project/correction/save", call -> {
            project(call);
            if (BackendServer.isEmpty(call.param("reason"))) {
                throw new ApiError(BackendServer.BAD_REQUEST, "请填写纠错原因");
            }
            return call.store.add("corrections", "id", fields(call));
        });
        server.route("sensitive/check", call -> {
            // One result per text, in the order sent: each stored word found, grouped by its category.
            JsonArray results = new JsonArray();
            for (JsonElement text : JsonParser.parseString(call.require("text")).getAsJsonArray()) {
                JsonObject categories = new JsonObject();
                int count = 0;
                for (JsonObject word : call.store.list("sensitive_words")) {
                    String category = word.get("category").getAsString();
                    JsonObject hits = categories.has(category) ? JsonParser.parseString(categories.get(category).getAsString()).getAsJsonObject() : null;
                    if (hits == null) {
                        hits = new JsonObject();
                        hits.addProperty("count", 0);
                        hits.addProperty("level", word.get("level").getAsInt());
                        hits.add("detail", new JsonArray());
                    }
                    String w = word.get("word").getAsString();
                    for (int at = text.getAsString().indexOf(w); at >= 0; at = text.getAsString().indexOf(w, at + w.length())) {
                        JsonObject hit = new JsonObject();
                        hit.addProperty("offset", at);
                        hit.addProperty("length", w.length());
                        hits.getAsJsonArray("detail").add(hit);
                        hits.addProperty("count", hits.get("count").getAsInt() + 1);
                        hits.addProperty("level", Math.min(hits.get("level").getAsInt(), word.get("level").getAsInt()));
                        count++;
                    }
                    categories.addProperty(category, hits.toString());
                }
                JsonObject result = new JsonObject();
                result.addProperty("count", count);
                result.addProperty("detail", categories.toString());
                results.add(result);
            }
            return results;
        });
        server.route("share/count/add", call -> {
            // A share is recorded; shared marketing files of the project count one more forward.
            List<String> ids = java.util.Arrays.asList(call.require("ids").split(","));
            for (JsonObject file : call.store.filter("project_files", f -> ids.contains(f.get("id").getAsString())
                    && f.get("project_id").getAsString().equals(call.param("project_id")))) {
                file.addProperty("forward_count", String.valueOf(Integer.parseInt(text(file, "forward_count", "0")) + 1));
            }
            return call.store.add("shares", "id", fields(call));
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
                row.add("property_type", p.get("property_type"));
                return row;
            });
            return page(call, rows);
        });
        server.route("project/data/all", call -> counts(call, null, null));
        server.route("project/data/detail", call -> counts(call, project(call).get("id").getAsString(), project(call)));
    }

    /** The project's special-price houses: counts, and each house with its details as house_info's JSON text. */
    private static JsonObject specialHouses(Call call) {
        List<JsonObject> houses = call.store.filter("special_houses", h -> ofProject(call, h));
        String today = now().substring(0, 10);
        JsonObject list = new JsonObject();
        list.addProperty("special_count", String.valueOf(houses.size()));
        // A house whose offer has ended (etime, yyyy/MM/dd as the editor sends it, before today; "0" never ends)
        // no longer counts as valid.
        list.addProperty("invalid_count", String.valueOf(houses.stream().filter(h -> h.has("etime")
                && !"0".equals(h.get("etime").getAsString()) && h.get("etime").getAsString().replace('/', '-').compareTo(today) < 0).count()));
        JsonArray rows = new JsonArray();
        for (JsonObject h : houses) {
            // Each row carries its house as a JSON text (house_info) and its review state as text.
            JsonObject row = h.deepCopy();
            JsonObject info = new JsonObject();
            info.addProperty("build_name", text(h, "building_name", ""));
            info.addProperty("unit_name", text(h, "unit_name", ""));
            info.addProperty("house_number", text(h, "house_name", ""));
            info.addProperty("build_area", text(h, "build_area", ""));
            info.addProperty("status", "2".equals(text(h, "sell_status", "")) ? "已售" : "在售");
            info.addProperty("original_price", text(h, "original_price", ""));
            info.addProperty("now_price", text(h, "now_price", ""));
            row.addProperty("house_info", info.toString());
            String review = text(h, "cms_status", "");
            row.addProperty("cms_status_text", "1".equals(review) ? "审核中" : "2".equals(review) ? "审核未通过" : "已通过");
            rows.add(row);
        }
        list.add("houses", rows);
        return list;
    }

    /**
     * 楼栋统计 (sent as text, as the app reads it): the cooperation period and the project's counts of today, of
     * yesterday ("yestoday") and of the whole period; a period without registers or visits is "[]".
     */
    private static JsonObject statistics(Call call, JsonObject project) {
        String today = now().substring(0, 10);
        String yesterday = LocalDate.parse(today).minusDays(1).toString();
        String from = text(project, "cooperation_start", "");
        String to = text(project, "cooperation_end", "");
        JsonObject statistics = new JsonObject();
        statistics.addProperty("cooperation_from", from);
        statistics.addProperty("cooperation_to", to);
        statistics.add("today", period(call, today, today));
        statistics.add("yestoday", period(call, yesterday, yesterday));
        statistics.add("all", period(call, from, to.isEmpty() ? "9999" : to));
        return statistics;
    }

    /**
     * Registers made (reg_ctime) and visits made (visit_time) in from..to: a register that is neither waiting for
     * audit nor invalid is a valid report ("pendding"), and counts as a deal at the stage it has reached; the store
     * keeps no cancellations, so those are 0.
     */
    private static JsonElement period(Call call, String from, String to) {
        List<JsonObject> registers = call.store.filter("registers", r -> ofProject(call, r) && within(r, "reg_ctime", from, to));
        int visits = call.store.filter("visits", v -> ofProject(call, v) && within(v, "visit_time", from, to)).size();
        if (registers.isEmpty() && visits == 0) {
            return new JsonArray();
        }
        JsonObject counts = new JsonObject();
        counts.addProperty("pendding", String.valueOf(registers.stream().filter(r -> !"pendding".equals(text(r, "status", ""))
                && !"other".equals(text(r, "status", ""))).count()));
        counts.addProperty("visited", String.valueOf(visits));
        String[][] stages = {{"preorder", "preorder"}, {"groupbuy", "groupbuy"}, {"subscribed", "subscribed"}, {"has_signed", "signed"}};
        for (String[] stage : stages) {
            counts.addProperty(stage[0], String.valueOf(registers.stream().filter(r -> stage[1].equals(text(r, "status", ""))).count()));
        }
        for (String cancel : new String[]{"cancel_preorder", "cancel_groupbuy", "cancel_subscribed", "cancel_signed"}) {
            counts.addProperty(cancel, "0");
        }
        return counts;
    }

    /** Whether the item's time (yyyy-MM-dd HH:mm) falls on a day from..to (yyyy-MM-dd). */
    private static boolean within(JsonObject item, String key, String from, String to) {
        String time = text(item, key, "");
        return time.compareTo(from) >= 0 && time.compareTo(to + "~") <= 0;
    }

    /** The buildings of a project, the units of a building or the houses of a unit. */
    private static JsonArray parts(Call call, String type, String parentId) {
        JsonArray parts = new JsonArray();
        call.store.filter("houses", h -> type.equals(text(h, "type", "")) && parentId.equals(text(h, "parent_id", ""))).forEach(parts::add);
        return parts;
    }

    /** The caller's project named by project_id; another project refuses the request. */
    private static JsonObject project(Call call) {
        String id = call.require("project_id");
        if (!ProjectRoutes.projectIds(call).contains(id)) {
            throw new ApiError(BackendServer.BAD_REQUEST, "无此项目权限: project_id=" + id);
        }
        return call.store.get("projects", "id", id);
    }

    /** The project's stored information of the type (or what the project record gives) and the choices its form offers. */
    private static JsonObject info(Call call, String type) {
        JsonObject project = project(call);
        JsonObject stored = call.store.find("project_infos", "project_id", project.get("id").getAsString() + "/" + type);
        JsonObject online;
        JsonObject enums = new JsonObject();
        if (stored != null) {
            online = stored.getAsJsonObject("online_data").deepCopy();
        } else {
            online = new JsonObject();
            if ("1".equals(type)) {
                online.addProperty("avg_price", text(project, "avg_price", ""));
                online.addProperty("total_price_min", text(project, "min_total_price", ""));
                online.addProperty("total_price_max", text(project, "max_total_price", ""));
                online.addProperty("store_tel", text(project, "store_tel", ""));
                online.addProperty("price_show_config", "1");
                online.add("frame_info", new JsonArray());
                online.add("permit_info", new JsonArray());
            }
        }
        if ("1".equals(type)) {
            enums.add("price_show_config", choices("1", "显示均价", "2", "显示总价"));
            enums.add("frame_sale_status", choices("1", "在售", "2", "待售", "3", "售罄"));
            enums.add("permit_type", choices("1", "预售许可证", "2", "现房销售备案"));
            enums.add("permit_sourcetype", choices("1", "开发商提供", "2", "政府网站"));
            JsonObject bans = new JsonObject();
            JsonObject control = call.store.find("sales_controls", "project_id", project.get("id").getAsString());
            if (control != null && control.has("building_infos") && control.get("building_infos").isJsonArray()) {
                for (JsonElement building : control.getAsJsonArray("building_infos")) {
                    JsonObject b = building.getAsJsonObject();
                    bans.addProperty(text(b, "id", text(b, "name", "")), text(b, "name", ""));
                }
            }
            enums.add("build_bans", bans);
        }
        JsonObject answer = new JsonObject();
        answer.add("online_data", online);
        // The app reads the choices as text.
        answer.addProperty("enums", enums.toString());
        return answer;
    }

    private static JsonObject choices(String... codesAndNames) {
        JsonObject choices = new JsonObject();
        for (int i = 0; i < codesAndNames.length; i += 2) {
            choices.addProperty(codesAndNames[i], codesAndNames[i + 1]);
        }
        return choices;
    }

    private static String text(JsonObject item, String key, String otherwise) {
        return item.has(key) && !item.get(key).isJsonNull() && !item.get(key).getAsString().isEmpty() ? item.get(key).getAsString() : otherwise;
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

    /**
     * Register, visit and deal counts of one project (or all chosen ones) in date_from..date_to, each with its change
     * against the period of the same length just before (环比); registers and visits without an agent organisation
     * count as direct sales, the others as linkage. The store keeps no signings or repeat visits: those are 0.
     */
    private static JsonObject counts(Call call, String projectId, JsonObject project) {
        // The screens send yyyy/MM/dd; the stored times are yyyy-MM-dd HH:mm.
        String from = call.param("date_from", "").replace('/', '-');
        String to = call.param("date_to", "").replace('/', '-');
        String scope = projectId == null ? chosen(call) : "," + projectId + ",";
        JsonObject data = figures(call, scope, null, from, to);
        if (project == null) {
            return data;
        }
        JsonObject row = new JsonObject();
        for (String key : new String[]{"project_name", "property_type", "property_code"}) {
            row.add(key, project.get(key));
        }
        row.addProperty("project_id", projectId);
        row.add("project_data", data);
        row.addProperty("region_data", regions(call, scope, from, to));
        return row;
    }

    /**
     * The region ranking (sent as text, as the app reads it), by the region of the agent's organisation (organisations;
     * a record without one counts under 其他): for each metric, as text, the regions with records in from..to ordered by
     * that count, as bars (region_data: region_name, num) and as rows of every count (region_list); "[]" without records.
     */
    private static String regions(Call call, String scope, String from, String to) {
        java.util.Set<String> names = new java.util.LinkedHashSet<>();
        call.store.list("organisations").forEach(o -> names.add(text(o, "region", OTHER_REGION)));
        names.add(OTHER_REGION);
        List<JsonObject> rows = new ArrayList<>();
        for (String name : names) {
            JsonObject row = figures(call, scope, name, from, to);
            if (row.get("register_count").getAsInt() + row.get("visit_count").getAsInt() > 0) {
                row.addProperty("region_name", name);
                rows.add(row);
            }
        }
        if (rows.isEmpty()) {
            return "[]";
        }
        JsonObject ranking = new JsonObject();
        for (String metric : new String[]{"register_count", "visit_count", "dupl_visit_count", "order_count", "sign_count"}) {
            rows.sort((a, b) -> b.get(metric).getAsInt() - a.get(metric).getAsInt());
            JsonObject count = new JsonObject();
            count.add("region_data", new JsonArray());
            count.add("region_list", new JsonArray());
            for (JsonObject row : rows) {
                JsonObject bar = new JsonObject();
                bar.add("region_name", row.get("region_name"));
                bar.add("num", row.get(metric));
                count.getAsJsonArray("region_data").add(bar);
                count.getAsJsonArray("region_list").add(row);
            }
            ranking.addProperty(metric, count.toString());
        }
        return ranking.toString();
    }

    /** The figures of the scope's records (of the region's organisations; null: all) in from..to, against the period before. */
    private static JsonObject figures(Call call, String scope, String region, String from, String to) {
        int[] now = tally(call, scope, region, from, to.isEmpty() ? "9999" : to);
        int[] before = new int[now.length];
        String momStart = "";
        String momEnd = "";
        try {
            LocalDate start = LocalDate.parse(from);
            long days = ChronoUnit.DAYS.between(start, LocalDate.parse(to)) + 1;
            momStart = start.minusDays(days).toString();
            momEnd = start.minusDays(1).toString();
            before = tally(call, scope, region, momStart, momEnd);
        } catch (DateTimeParseException e) {
            // No complete range: no previous period to compare with.
        }
        JsonObject data = new JsonObject();
        data.addProperty("mom_date_start", momStart);
        data.addProperty("mom_date_end", momEnd);
        data.addProperty("update_at", now());
        String[] names = {"register", "visit", "order"};
        for (int k = 0; k < names.length; k++) {
            data.addProperty(names[k] + "_count", String.valueOf(now[2 * k]));
            data.addProperty(names[k] + "_count_inc", String.valueOf(now[2 * k] - before[2 * k]));
            data.addProperty("index_direct_" + names[k] + "_count", String.valueOf(now[2 * k + 1]));
            data.addProperty("index_linkage_" + names[k] + "_count", String.valueOf(now[2 * k] - now[2 * k + 1]));
        }
        for (String zero : new String[]{"sign_count", "dupl_visit_count", "index_direct_sign_count", "index_linkage_sign_count",
                "order_performance", "sign_performance"}) {
            data.addProperty(zero, "0");
            data.addProperty(zero + "_inc", "0");
        }
        rate(data, "register_visit_conv", now[2], now[0], before[2], before[0]);
        rate(data, "visit_order_conv", now[4], now[2], before[4], before[2]);
        rate(data, "dupl_visit_rate", 0, now[2], 0, before[2]);
        rate(data, "dupl_visit_order_conv", 0, 0, 0, 0);
        return data;
    }

    /** {registers, direct registers, visits, direct visits, orders, direct orders} of the scope's projects (and region) in from..to. */
    private static int[] tally(Call call, String scope, String region, String from, String to) {
        int[] n = new int[6];
        for (JsonObject r : call.store.list("registers")) {
            String time = r.get("reg_ctime").getAsString();
            if (scope.contains("," + r.get("project_id").getAsString() + ",") && time.compareTo(from) >= 0 && time.compareTo(to + "~") <= 0
                    && inRegion(call, text(r, "agent_org", null), region)) {
                int direct = BackendServer.isEmpty(r.has("agent_org") ? r.get("agent_org").getAsString() : null) ? 1 : 0;
                n[0]++;
                n[1] += direct;
                if ("order".equals(r.get("status").getAsString())) {
                    n[4]++;
                    n[5] += direct;
                }
            }
        }
        for (JsonObject v : call.store.list("visits")) {
            String time = v.get("visit_time").getAsString();
            JsonArray agents = v.has("agent_list") ? v.getAsJsonArray("agent_list") : new JsonArray();
            if (scope.contains("," + v.get("project_id").getAsString() + ",") && time.compareTo(from) >= 0 && time.compareTo(to + "~") <= 0
                    && inRegion(call, agents.size() == 0 ? null : text(agents.get(0).getAsJsonObject(), "org_name", null), region)) {
                n[2]++;
                n[3] += !v.has("agent_list") || v.get("agent_list").toString().length() <= 2 ? 1 : 0;
            }
        }
        return n;
    }

    /** Whether the organisation lies in the region (null: any region). */
    private static boolean inRegion(Call call, String org, String region) {
        JsonObject found = org == null ? null : call.store.find("organisations", "org_name", org);
        return region == null || region.equals(found == null ? OTHER_REGION : text(found, "region", OTHER_REGION));
    }

    /** part/whole as a percentage, and its change in points against the previous period. */
    private static void rate(JsonObject data, String name, int part, int whole, int partBefore, int wholeBefore) {
        int now = whole == 0 ? 0 : part * 100 / whole;
        int before = wholeBefore == 0 ? 0 : partBefore * 100 / wholeBefore;
        data.addProperty(name, now + "%");
        data.addProperty(name + "_inc", (now - before) + "%");
    }

    private static JsonObject page(Call call, List<JsonObject> items) {
        return Store.page(items, call.intParam("page", call.intParam("current_page", 1)), call.intParam("page_size", 20));
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
