package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

import backend.BackendServer.ApiError;
import backend.BackendServer.Call;

/**
 * Log-in area of the back-end replacement: login tickets with the RSA public key, SMS codes, login with an
 * encrypted password (and an SMS code on a device the account hasn't confirmed), password change, logout and
 * the QR-code login of the web portal.
 */
class AuthRoutes {
    /** The app asks for an SMS code on this errno and logs in again with it. */
    static final int NEED_SMS = 200000;
    static final int BAD_ACCOUNT = 200001;
    static final int BAD_PASSWORD = 200002;
    static final int BAD_SMS = 200003;
    /** The app fetches a new ticket and key on this errno and retries. */
    static final int BAD_TICKET = 200012;
    private static final long TICKET_LIFE_MS = 10 * 60 * 1000;

    static void register(BackendServer server) {
        server.openRoute("user/logininit", call -> keyAndTicket(call, "loginTicketId"));
        server.route("user/passwordinit", call -> keyAndTicket(call, "passwordTicketId"));
        server.openRoute("user/sms", AuthRoutes::sms);
        server.openRoute("user/login", AuthRoutes::login);
        server.route("user/changepassword", AuthRoutes::changePassword);
        server.route("user/logout", call -> {
            call.store.closeSession(call.token());
            return null;
        });
        server.route("user/qrcode/login", call -> qrcode(call, null, "scanned"));
        server.route("user/qrcode/confirm", call -> qrcode(call, "scanned", "confirmed"));
    }

    private static JsonObject keyAndTicket(Call call, String ticketField) {
        String ticket = call.store.randomToken();
        synchronized (call.store) {
            call.store.tickets.put(ticket, System.currentTimeMillis() + TICKET_LIFE_MS);
        }
        JsonObject key = new JsonObject();
        key.addProperty("key", call.store.publicKey());
        key.addProperty("version", call.store.keyVersion);
        JsonObject data = new JsonObject();
        data.add("publicKey", key);
        data.addProperty(ticketField, ticket);
        return data;
    }

    private static void checkTicket(Call call, String ticket) {
        Long expiry;
        synchronized (call.store) {
            expiry = ticket == null ? null : call.store.tickets.get(ticket);
        }
        if (expiry == null || expiry < System.currentTimeMillis()
                || !call.store.keyVersion.equals(call.param("public_key_version", call.store.keyVersion))) {
            throw new ApiError(BAD_TICKET, "登录凭证已过期，请重试");
        }
    }

    /** The last 8 characters of an agent id: the system number that the profile shows and the password change sends. */
    private static String agentCode(JsonObject staff) {
        String agentId = staff.get("agent_id").getAsString();
        return agentId.substring(agentId.length() - 8);
    }

    /** The account of a login name or of an agent code (the app keeps the code as the login name after a password change). */
    private static JsonObject staff(Call call, String username) {
        JsonObject staff = call.store.find("staff", "username", username);
        if (staff == null) {
            List<JsonObject> byCode = call.store.filter("staff", s -> agentCode(s).equals(username));
            staff = byCode.isEmpty() ? null : byCode.get(0);
        }
        if (staff == null) {
            throw new ApiError(BAD_ACCOUNT, "账号不存在");
        }
        return staff;
    }

    private static JsonObject sms(Call call) {
        checkTicket(call, call.param("login_ticket_id"));
        JsonObject staff = staff(call, call.require("username"));
        String code = call.store.randomDigits(6);
        String mobile = staff.get("mobile").getAsString();
        synchronized (call.store) {
            call.store.smsCodes.put(staff.get("username").getAsString(), code);
        }
        // no SMS gateway: the code goes to the server's log (and, as the app's debug builds expect, the answer)
        System.out.println("SMS to " + mobile + ": " + code);
        JsonObject data = new JsonObject();
        data.addProperty("sendMessage", "验证码已发送");
        data.addProperty("sendToPhoneNumber", mobile.substring(0, 3) + "****" + mobile.substring(mobile.length() - 4));
        data.addProperty("securityCode", code);
        return data;
    }

    private static JsonObject login(Call call) {
        String ticket = call.param("login_ticket_id");
        checkTicket(call, ticket);
        JsonObject staff = staff(call, call.require("username"));
        String password = call.store.decrypt(call.require("password"));
        if (password == null || !password.equals(staff.get("password").getAsString())) {
            throw new ApiError(BAD_PASSWORD, "账号或密码错误");
        }
        String username = staff.get("username").getAsString();
        if (!staff.has("signs")) {
            staff.add("signs", new JsonArray());
        }
        JsonArray signs = staff.getAsJsonArray("signs");
        String sign = call.param("sign");
        if (sign == null || !signs.toString().contains("\"" + sign + "\"")) {
            // a device the account hasn't confirmed: an SMS code first
            String smsCode = call.param("sms_code");
            if (smsCode == null) {
                throw new ApiError(NEED_SMS, "请输入短信验证码");
            }
            synchronized (call.store) {
                if (!smsCode.equals(call.store.smsCodes.get(username))) {
                    throw new ApiError(BAD_SMS, "短信验证码错误");
                }
                call.store.smsCodes.remove(username);
            }
            sign = call.store.randomToken();
            signs.add(sign);
        }
        synchronized (call.store) {
            call.store.tickets.remove(ticket);
        }
        JsonObject data = new JsonObject();
        data.addProperty("access_token", call.store.openSession(staff.get("agent_id").getAsString()));
        data.addProperty("token_secure", call.store.randomToken());
        for (String key : new String[]{"agent_id", "agent_name", "avatar", "offic_city", "city_id"}) {
            data.add(key, staff.get(key.equals("agent_name") ? "name" : key));
        }
        data.addProperty("sign", sign);
        return data;
    }

    private static JsonObject changePassword(Call call) {
        String ticket = call.param("password_token_id");
        checkTicket(call, ticket);
        if (!call.agent.equals(staff(call, call.param("username", agentCode(call.agent))))) {
            throw new ApiError(BAD_ACCOUNT, "只能修改本人的密码");
        }
        String oldPassword = call.store.decrypt(call.require("old_password"));
        String newPassword = call.store.decrypt(call.require("new_password"));
        if (oldPassword == null || !oldPassword.equals(call.agent.get("password").getAsString())) {
            throw new ApiError(BAD_PASSWORD, "原密码错误");
        }
        if (newPassword == null || newPassword.length() < 6) {
            throw new ApiError(BAD_PASSWORD, "新密码至少6位");
        }
        call.agent.addProperty("password", newPassword);
        synchronized (call.store) {
            call.store.tickets.remove(ticket);
        }
        JsonObject data = new JsonObject();
        data.addProperty("agent_id", call.agentId());
        return data;
    }

    /** The portal shows a QR code with a key; the app scans it (login) and then confirms it. */
    private static Object qrcode(Call call, String fromStatus, String toStatus) {
        String key = call.require("key");
        JsonObject login = call.store.find("qrcode_logins", "key", key);
        if (fromStatus == null && login == null) {
            login = new JsonObject();
            login.addProperty("key", key);
            login.addProperty("agent_id", call.agentId());
            call.store.add("qrcode_logins", "id", login);
        } else if (login == null || "confirmed".equals(login.get("status").getAsString())
                || fromStatus != null && !fromStatus.equals(login.get("status").getAsString())
                || !call.agentId().equals(login.get("agent_id").getAsString())) {
            throw new ApiError(BackendServer.BAD_REQUEST, "二维码已失效，请重新扫描");
        }
        login.addProperty("status", toStatus);
        return null;
    }
}
