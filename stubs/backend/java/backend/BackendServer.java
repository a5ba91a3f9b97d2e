package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

/**
 * Stand-in for the app's HTTP back end, which can't be had: a small server on 127.0.0.1 that answers the
 * paths of RequestApi, TakeLookApi, ProjectApi and com.cydetec.anchang.api.ApiClient from an in-memory store
 * loaded from stubs/backend/data.json. Every answer is the app's envelope {errno, error, data}; a request
 * without a known access token answers {@link #TOKEN_INVALID}. Routes live in one class per feature area,
 * listed in {@link #AREAS}.
 * <p>
 * Start: {@code java -cp target/test-classes:target/classes:<gson> backend.BackendServer [port] [data.json]}
 * (see README); tests call {@link #start(int, Path)} with port 0.
 */
public class BackendServer {

    /** errno of a missing, unknown or logged-out token; the app treats 100000..100009 as "log in again". */
    public static final int TOKEN_INVALID = 100001;
    /** errno of a request that lacks a field or names a record that does not exist. */
    public static final int BAD_REQUEST = 400;

    /** The feature areas; a new area adds its register method here. */
    static final List<Consumer<BackendServer>> AREAS = Arrays.asList(
            AuthRoutes::register, ProfileRoutes::register, ConfigRoutes::register, ProjectRoutes::register,
            ReportRoutes::register, VisitRoutes::register, CustomerRoutes::register, UploadRoutes::register,
            AchievementRoutes::register, ExhibitionRoutes::register, DailyRoutes::register, ExportRoutes::register, LocationRoutes::register,
            ProjectFeatureRoutes::register, CustomerAreaRoutes::register);

    public interface Handler {
        /** @return the envelope's data (any Gson-serialisable value, or a {@link Raw} body) */
        Object handle(Call call) throws IOException;
    }

    /** An answer sent as is, outside the envelope. */
    public static class Raw {
        final String contentType;
        final byte[] body;

        public Raw(String contentType, byte[] body) {
            this.contentType = contentType;
            this.body = body;
        }
    }

    /** A refused request: answered with errno and error. */
    public static class ApiError extends RuntimeException {
        final int errno;

        public ApiError(int errno, String error) {
            super(error);
            this.errno = errno;
        }
    }

    public static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    public final Store store;
    private final HttpServer http;
    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, Boolean> open = new HashMap<>();

    private BackendServer(Store store, int port) throws IOException {
        this.store = store;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        for (Consumer<BackendServer> area : AREAS) {
            area.accept(this);
        }
        http.createContext("/", this::serve);
    }

    public static BackendServer start(int port, Path data) throws IOException {
        BackendServer server = new BackendServer(Store.load(data), port);
        server.http.start();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The base URL the app saves as UriConfig's domain. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** A route that needs a logged-in staff member. Paths are given without a leading slash. */
    public void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    /** The handler a path has so far (a later area may add to it). */
    Handler handler(String path) {
        return routes.get(path);
    }

    /** A route that answers without a token (login, version). */
    public void openRoute(String path, Handler handler) {
        routes.put(path, handler);
        open.put(path, true);
    }

    private void serve(HttpExchange exchange) throws IOException {
        int status = 200;
        byte[] body;
        String type = "application/json;charset=utf-8";
        try {
            String path = exchange.getRequestURI().getPath().replaceAll("^/+", "");
            String key = path;
            if (!routes.containsKey(key) && path.contains("/")) {
                // a route ending in "/*" takes the rest of the path (uploads/<name>)
                key = path.substring(0, path.lastIndexOf('/')) + "/*";
            }
            Handler handler = routes.get(key);
            Call call = new Call(this, exchange, path);
            // the token is checked before the path is looked up
            if (!open.containsKey(key)) {
                call.agent = store.agentOfToken(call.token());
                if (call.agent == null) {
                    throw new ApiError(TOKEN_INVALID, "登录已失效，请重新登录");
                }
            }
            if (handler == null) {
                status = 404;
                throw new ApiError(404, "no such path: " + path);
            }
            Object data = handler.handle(call);
            if (data instanceof Raw) {
                type = ((Raw) data).contentType;
                body = ((Raw) data).body;
            } else {
                body = envelope(0, "", data);
            }
        } catch (ApiError e) {
            body = envelope(e.errno, e.getMessage(), null);
        } catch (RuntimeException e) {
            status = 500;
            body = envelope(500, String.valueOf(e), null);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] envelope(int errno, String error, Object data) {
        JsonObject root = new JsonObject();
        root.addProperty("errno", errno);
        root.addProperty("error", error);
        if (data != null) {
            root.add("data", data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
        }
        return GSON.toJson(root).getBytes(StandardCharsets.UTF_8);
    }

    /** One request: its parameters (query, form, multipart fields and JSON body alike), files and caller. */
    public static class Call {
        public final BackendServer server;
        public final Store store;
        public final String path;
        public final String method;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, Upload> files = new LinkedHashMap<>();
        private final HttpExchange exchange;
        /** The logged-in staff member (null on open routes). */
        public JsonObject agent;

        Call(BackendServer server, HttpExchange exchange, String path) throws IOException {
            this.server = server;
            this.store = server.store;
            this.exchange = exchange;
            this.path = path;
            this.method = exchange.getRequestMethod();
            parseForm(exchange.getRequestURI().getRawQuery());
            byte[] body = readAll(exchange.getRequestBody());
            String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
            if (type.startsWith("multipart/form-data")) {
                parseMultipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
            } else if (type.contains("json") && body.length > 0) {
                JsonElement json = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
                if (json.isJsonObject()) {
                    for (Map.Entry<String, JsonElement> e : json.getAsJsonObject().entrySet()) {
                        JsonElement v = e.getValue();
                        params.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
                    }
                }
            } else if (body.length > 0) {
                parseForm(new String(body, StandardCharsets.UTF_8));
            }
        }

        public String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        /** The token, from any of the app's channels: its header, X-Token, the cookie or a field. */
        public String token() {
            String token = header("Cydetec-Access-Token");
            if (isEmpty(token)) {
                token = header("X-Token");
            }
            String cookie = header("Cookie");
            if (isEmpty(token) && cookie != null) {
                for (String part : cookie.split(";")) {
                    if (part.trim().startsWith("cydetec_token=")) {
                        token = part.trim().substring("cydetec_token=".length());
                    }
                }
            }
            return isEmpty(token) ? params.get("access_token") : token;
        }

        /** The base URL as the caller reached it, for links to this server (uploads). */
        public String base() {
            return "http://" + header("Host") + "/";
        }

        public String param(String name) {
            String value = params.get(name);
            return isEmpty(value) ? null : value;
        }

        public String param(String name, String fallback) {
            String value = param(name);
            return value == null ? fallback : value;
        }

        public String require(String name) {
            String value = param(name);
            if (value == null) {
                throw new ApiError(BAD_REQUEST, "缺少参数 " + name);
            }
            return value;
        }

        public int intParam(String name, int fallback) {
            try {
                return Integer.parseInt(param(name, String.valueOf(fallback)).trim());
            } catch (NumberFormatException e) {
                throw new ApiError(BAD_REQUEST, "参数 " + name + " 不是数字");
            }
        }

        public String agentId() {
            return agent.get("agent_id").getAsString();
        }

        private void parseForm(String form) {
            if (form == null || form.isEmpty()) {
                return;
            }
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }

        private void parseMultipart(byte[] body, String boundary) {
            byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int start = indexOf(body, delimiter, 0);
            while (start >= 0) {
                int headStart = start + delimiter.length + 2; // past CRLF
                int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headStart);
                int next = indexOf(body, delimiter, headStart);
                if (headEnd < 0 || next < 0) {
                    return;
                }
                String head = new String(body, headStart, headEnd - headStart, StandardCharsets.UTF_8);
                byte[] content = Arrays.copyOfRange(body, headEnd + 4, next - 2); // minus CRLF before delimiter
                String name = attribute(head, "name");
                String fileName = attribute(head, "filename");
                if (fileName != null) {
                    files.put(name, new Upload(fileName, content));
                } else if (name != null) {
                    params.put(name, new String(content, StandardCharsets.UTF_8));
                }
                start = next;
            }
        }

        private static String attribute(String head, String key) {
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
            return m.find() ? m.group(1) : null;
        }

        private static int indexOf(byte[] data, byte[] pattern, int from) {
            outer:
            for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
                for (int j = 0; j < pattern.length; j++) {
                    if (data[i + j] != pattern[j]) {
                        continue outer;
                    }
                }
                return i;
            }
            return -1;
        }
    }

    /** A file part of a multipart request. */
    public static class Upload {
        public final String name;
        public final byte[] bytes;

        Upload(String name, byte[] bytes) {
            this.name = name;
            this.bytes = bytes;
        }
    }

    static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    /** {@code BackendServer [port, default 8080] [data file, default stubs/backend/data.json]} */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path data = Paths.get(args.length > 1 ? args[1] : "stubs/backend/data.json");
        BackendServer server = start(port, data);
        System.out.println("back end on " + server.baseUrl() + " with " + data);
        // the IM server beside it (HTTP on port + 1, long link on port + 2) knows the staff and their session tokens
        backend.im.ImServer im = backend.im.ImServer.start(port + 1, port + 2);
        for (JsonElement staff : server.store.data.getAsJsonArray("staff")) {
            im.addUser(staff.getAsJsonObject().get("agent_id").getAsString(), staff.getAsJsonObject().get("name").getAsString());
        }
        server.store.sessionListener = im::login;
        System.out.println("IM server: http " + im.httpBaseUrl() + ", long link 127.0.0.1:" + im.linkPort());
    }
}
