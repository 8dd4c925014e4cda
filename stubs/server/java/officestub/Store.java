// Stand-in for the office server (NOT the real one): seed data plus in-memory state.
package officestub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;

/** Seed data (read once at start) and the mutable state: tokens, read receipts, uploads. */
final class Store {
    static final long TOKEN_SECONDS = 7200;
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    final JsonObject seed;
    final Path dir, wwwDir, filesDir;
    final Map<String, JsonObject> accounts = new LinkedHashMap<>();
    final Map<String, JsonObject> users = new LinkedHashMap<>();
    final Map<String, JsonObject> departments = new LinkedHashMap<>();
    final List<JsonObject> messages = new ArrayList<>();
    final Set<String> readReceipts = ConcurrentHashMap.newKeySet();
    final Map<String, Object[]> tokens = new ConcurrentHashMap<>(); // token -> {account, expiresAtMillis}
    final Map<String, Upload> uploads = new ConcurrentHashMap<>();
    final Map<String, Upload> pending = new ConcurrentHashMap<>();  // partial raw uploads
    private final SecureRandom random = new SecureRandom();

    static final class Upload {
        String id, name, account; long total; long time;
        java.io.ByteArrayOutputStream data = new java.io.ByteArrayOutputStream();
    }

    Store(Path seedFile) throws Exception {
        seed = JsonParser.parseString(Files.readString(seedFile, StandardCharsets.UTF_8)).getAsJsonObject();
        dir = seedFile.toAbsolutePath().getParent();
        wwwDir = dir.resolve("www");
        filesDir = dir.resolve("files");
        ZoneId zone = ZoneId.of(str(seed, "timeZone", "Asia/Shanghai"));
        for (JsonElement e : arr("accounts")) accounts.put(str(e.getAsJsonObject(), "account", ""), e.getAsJsonObject());
        for (JsonElement e : arr("departments")) departments.put(str(e.getAsJsonObject(), "DeptID", ""), e.getAsJsonObject());
        for (JsonElement e : arr("users")) users.put(str(e.getAsJsonObject(), "UserID", ""), e.getAsJsonObject());
        for (JsonElement e : arr("messages")) {
            JsonObject m = e.getAsJsonObject().deepCopy();
            long t = LocalDateTime.parse(m.get("sendTime").getAsString(), TIME).atZone(zone).toInstant().toEpochMilli();
            m.addProperty("sendTimeMs", t);
            for (JsonElement r : arrOf(m, "readBy")) readReceipts.add(receiveId(m, r.getAsString()));
            messages.add(m);
        }
        messages.sort((a, b) -> Long.compare(b.get("sendTimeMs").getAsLong(), a.get("sendTimeMs").getAsLong()));
    }

    JsonArray arr(String key) { return arrOf(seed, key); }

    JsonObject obj(String key) { return objOf(seed, key); }

    static JsonObject objOf(JsonObject o, String key) {
        return o.has(key) && o.get(key).isJsonObject() ? o.getAsJsonObject(key) : new JsonObject();
    }

    static JsonArray arrOf(JsonObject o, String key) {
        return o.has(key) && o.get(key).isJsonArray() ? o.getAsJsonArray(key) : new JsonArray();
    }

    static String str(JsonObject o, String key, String def) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : def;
    }

    static String receiveId(JsonObject msg, String userId) { return msg.get("msgId").getAsString() + "_" + userId; }

    String newId() {
        byte[] b = new byte[16];
        random.nextBytes(b);
        return HexFormat.of().formatHex(b);
    }

    // ---- accounts and tokens ----
    JsonObject checkLogin(String account, String plainPassword) {
        JsonObject a = accounts.get(account == null ? "" : account.trim());
        return a != null && plainPassword != null && plainPassword.equals(str(a, "password", null)) ? a : null;
    }

    String issueToken(String account) {
        String t = newId() + newId();
        tokens.put(t, new Object[]{account, System.currentTimeMillis() + TOKEN_SECONDS * 1000});
        return t;
    }

    /** Account of a live token, or null. */
    String accountOf(String token) {
        if (token == null || token.isEmpty()) return null;
        Object[] v = tokens.get(token);
        if (v == null) return null;
        if ((Long) v[1] < System.currentTimeMillis()) { tokens.remove(token); return null; }
        return (String) v[0];
    }

    String userIdOf(String account) { return str(accounts.get(account), "appUID", ""); }

    // ---- contacts ----
    String deptName(String id) { return str(departments.get(id), "DeptName", ""); }

    int level(String deptId) {
        int n = 0;
        for (JsonObject d = departments.get(deptId); d != null && n < 64; d = departments.get(str(d, "DeptParentID", ""))) n++;
        return n;
    }

    /** Department ids in the subtree of rootId ("root" or empty = everything). */
    Set<String> subtree(String rootId) {
        Set<String> out = new LinkedHashSet<>();
        if (rootId == null || rootId.isEmpty() || rootId.equals("root")) { out.addAll(departments.keySet()); return out; }
        if (!departments.containsKey(rootId)) return out;
        Deque<String> todo = new ArrayDeque<>(List.of(rootId));
        while (!todo.isEmpty()) {
            String id = todo.poll();
            if (!out.add(id)) continue;
            for (JsonObject d : departments.values()) if (id.equals(str(d, "DeptParentID", ""))) todo.add(str(d, "DeptID", ""));
        }
        return out;
    }

    JsonArray departmentsJson(Set<String> ids) {
        JsonArray a = new JsonArray();
        for (String id : ids) {
            JsonObject d = departments.get(id).deepCopy();
            d.addProperty("DeptFatherName", deptName(str(d, "DeptParentID", "")));
            d.addProperty("SortLevel", level(id));
            a.add(d);
        }
        return a;
    }

    JsonArray usersJson(Set<String> deptIds) {
        JsonArray a = new JsonArray();
        for (JsonObject u : users.values()) {
            if (!deptIds.contains(str(u, "DeptId", ""))) continue;
            JsonObject c = u.deepCopy();
            c.addProperty("DeptName", deptName(str(u, "DeptId", "")));
            a.add(c);
        }
        return a;
    }

    // ---- messages ----
    boolean isReceiver(JsonObject m, String userId) {
        for (JsonElement r : arrOf(m, "receivers")) if (r.getAsString().equals(userId)) return true;
        return false;
    }

    boolean isRead(JsonObject m, String userId) { return readReceipts.contains(receiveId(m, userId)); }

    String msgUrl(JsonObject m) {
        return "1".equals(str(m, "msgType", "")) ? "OAPlus/view/netCall/detailNetCall.html?callId=" + str(m, "callID", "")
                : "OAPlus/view/msg/detail.html?msgId=" + str(m, "msgId", "");
    }

    JsonObject findMessage(String msgId, String callId) {
        for (JsonObject m : messages) {
            if (msgId != null && !msgId.isEmpty() && msgId.equals(str(m, "msgId", null))) return m;
            if (callId != null && !callId.isEmpty() && callId.equals(str(m, "callID", null))) return m;
        }
        return null;
    }

    int unread(String userId, String msgType) {
        int n = 0;
        for (JsonObject m : messages)
            if (isReceiver(m, userId) && !isRead(m, userId) && (msgType == null || msgType.equals(str(m, "msgType", "")))) n++;
        return n;
    }

    /** moduId -> unread count, from the seed's unreadCounts rules (fixed base + unread messages of a type). */
    Map<String, Integer> unreadCounts(String userId) {
        Map<String, Integer> out = new LinkedHashMap<>();
        for (JsonElement e : arr("unreadCounts")) {
            JsonObject r = e.getAsJsonObject();
            int n = r.has("fixed") ? r.get("fixed").getAsInt() : 0;
            if (r.has("msgType")) n += unread(userId, r.get("msgType").getAsString());
            out.put(str(r, "moduId", ""), n);
        }
        return out;
    }
}
