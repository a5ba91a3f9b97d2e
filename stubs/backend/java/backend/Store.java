package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import javax.crypto.Cipher;

/**
 * The back-end replacement's in-memory store: the collections of data.json (staff, projects, registers,
 * visits, ...) as Gson objects that routes read and change in place, plus the session state the server
 * keeps (tokens, login tickets, SMS codes, uploads) and the RSA key pair made at start.
 */
public class Store {
    final JsonObject data;
    private final Map<String, String> tokens = new HashMap<>();
    final Map<String, Long> tickets = new HashMap<>();
    final Map<String, String> smsCodes = new HashMap<>();
    final Map<String, byte[]> uploads = new HashMap<>();
    private final KeyPair keyPair;
    final String keyVersion;
    private final SecureRandom random = new SecureRandom();
    /** Told of each new session (agent id, token): the IM server takes the same token for the long link. */
    java.util.function.BiConsumer<String, String> sessionListener = (agentId, token) -> { };

    Store(JsonObject data) {
        this.data = data;
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(1024);
            keyPair = generator.generateKeyPair();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        keyVersion = String.valueOf(System.currentTimeMillis() / 1000);
    }

    static Store load(Path file) throws IOException {
        return new Store(JsonParser.parseString(new String(Files.readAllBytes(file), StandardCharsets.UTF_8)).getAsJsonObject());
    }

    /** A collection of data.json, created empty when the file has none. */
    public synchronized List<JsonObject> list(String collection) {
        if (!data.has(collection)) {
            data.add(collection, new JsonArray());
        }
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray(collection)) {
            items.add(e.getAsJsonObject());
        }
        return items;
    }

    public List<JsonObject> filter(String collection, Predicate<JsonObject> test) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject item : list(collection)) {
            if (test.test(item)) {
                items.add(item);
            }
        }
        return items;
    }

    /** The item whose field equals value, or null. */
    public JsonObject find(String collection, String field, String value) {
        for (JsonObject item : list(collection)) {
            if (item.has(field) && !item.get(field).isJsonNull() && item.get(field).getAsString().equals(value)) {
                return item;
            }
        }
        return null;
    }

    /** Like find, but a missing item refuses the request. */
    public JsonObject get(String collection, String field, String value) {
        JsonObject item = find(collection, field, value);
        if (item == null) {
            throw new BackendServer.ApiError(BackendServer.BAD_REQUEST, "记录不存在: " + field + "=" + value);
        }
        return item;
    }

    /** Stores the item with the next numeric id in idField and answers it. */
    public synchronized JsonObject add(String collection, String idField, JsonObject item) {
        long max = 0;
        for (JsonObject other : list(collection)) {
            try {
                max = Math.max(max, Long.parseLong(other.get(idField).getAsString()));
            } catch (RuntimeException ignored) {
                // non-numeric ids don't count
            }
        }
        item.addProperty(idField, String.valueOf(max + 1));
        data.getAsJsonArray(collection).add(item);
        return item;
    }

    /** One page of items in the app's list shape (ListVo2: current_page, page_size, total_records, ...). */
    public static JsonObject page(List<JsonObject> items, int page, int size) {
        page = Math.max(page, 1);
        size = size <= 0 ? 10 : size;
        JsonArray results = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(items.size(), page * size); i++) {
            results.add(items.get(i));
        }
        JsonObject list = new JsonObject();
        list.addProperty("current_page", page);
        list.addProperty("page_size", size);
        list.addProperty("total_records", items.size());
        list.addProperty("total_pages", (items.size() + size - 1) / size);
        list.addProperty("current_records", results.size());
        list.add("results", results);
        return list;
    }

    public String randomToken() {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    public String randomDigits(int count) {
        StringBuilder digits = new StringBuilder();
        for (int i = 0; i < count; i++) {
            digits.append(random.nextInt(10));
        }
        return digits.toString();
    }

    public synchronized String openSession(String agentId) {
        String token = randomToken();
        tokens.put(token, agentId);
        sessionListener.accept(agentId, token);
        return token;
    }

    public synchronized void closeSession(String token) {
        tokens.remove(token);
    }

    /** The staff member a token belongs to, or null when the token is missing, unknown or logged out. */
    public synchronized JsonObject agentOfToken(String token) {
        String agentId = token == null ? null : tokens.get(token);
        return agentId == null ? null : find("staff", "agent_id", agentId);
    }

    /** The public key the app encrypts passwords with: X.509, Base64. */
    public String publicKey() {
        return Base64.getEncoder().encodeToString(keyPair.getPublic().getEncoded());
    }

    /** Decrypts an RSA (PKCS#1 v1.5) Base64 text made with {@link #publicKey()}; null when it doesn't decrypt. */
    public String decrypt(String base64) {
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, keyPair.getPrivate());
            return new String(cipher.doFinal(Base64.getMimeDecoder().decode(base64)), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException | NullPointerException e) {
            return null;
        }
    }
}
