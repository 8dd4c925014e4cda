// Stand-in for the office server (NOT the real one), for local testing of the com.yz.szxt app.
//
// All paths are relative to the base URL http://127.0.0.1:PORT/. JSON in and out (UTF-8).
// No token needed (POST):
//   OASoft/login/getPublicKey             -> [{"publicKey":"<Base64 X.509 RSA public key>"}]
//   OASoft/login/getAppinfo               CheckServerSettingParams -> CheckServerSettingBean (status "1" = ok)
//   OASoft/accountsPolicy/getAccPolicyInfo CheckBindStatusParams -> CheckBindStatusBean
//   token                                 form grant_type=password&username=..&password=<Base64 RSA/ECB/PKCS1>
//                                         -> {"access_token","token_type":"bearer","expires_in":7200} | 400 invalid_grant
// Token needed ("Authorization: Bearer <access_token>"; for GetMessList and UpdateMsgInfo a JSON body
// field "access_token" is also accepted and wins); missing/invalid/expired -> HTTP 401 {"code":401,"msg":..}:
//   api/password/queryByUser              -> QueryByUser
//   api/UserSelect/GetDepartAndUserDatas  {"departId":"root"} -> {"users":"<json>","departments":"<json>","groups":"[]"}
//   api/login/getWorkModules, api/login/getMyModules -> {"code":200,"msg":..,"data":{"moduleInfo":[WebItemBean..]}}
//   api/login/getUnReadCount              -> {"code":200,"msg":..,"data":[{"moduId","unReadCount"}..]}
//   OASoft/Mess/GetMessList               {"user_id","endTime","setload","pageSize"} -> {"code":200,"data":[MessageListBean..]}
//   api/NetCall/GetPhoneMsgUrl            {"msgUrl","CallID","Type"} -> GetMessageInfoBean
//   OASoft/Mess/UpdateMsgInfo             {"msgReceiveId"} -> {"code":200,"msg":..,"data":"<msgReceiveId>"}
//   OASoft/login/getVersion?version=X     -> UploadWebFileBean (flag "1" + path when newer, else flag "0", path "")
//   OASoft/file/uploadFile                raw body + headers UploadFileName (URL-encoded UTF-8), StartPosition,
//                                         FileSize -> UploadFileBean (status "1" complete, "0" partial)
//   OASoft/file/uploadFileForBlock        multipart parts "data" (file) + "name" -> UploadFileForBlockBean
//   (both upload paths answer by body kind: UploadFileName header = raw, else multipart if it has a boundary)
// Public GET (HEAD too), with Content-Length:
//   OASoft/download/www.zip               bundle built from stubs/server/www/, entries under "www/"
//   files/<name>                          seed "files" from stubs/server/files/
//   files/upload/<attachmentId>/<name>    uploaded files (memory only)
//   OASoft/file/download?fileID=<id>      the uploaded file with that attachmentId, else the seed file of that name
//   OAPlus/view/msg/detail.html?msgId=..  message page rendered from seed data
//   OAPlus/...                            static pages from stubs/server/www/OAPlus/
package officestub;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.crypto.Cipher;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class OfficeServer {
    static final String ZIP_PATH = "OASoft/download/www.zip";
    static final String DOWNLOAD_PATH = "OASoft/file/download";
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final int MAX_BODY = 32 * 1024 * 1024;

    private final HttpServer http;
    private final ExecutorService pool;
    private final Store store;
    private final KeyPair keys;

    private OfficeServer(int port) throws Exception {
        store = new Store(Paths.get(System.getProperty("officestub.seed", "stubs/server/seed.json")));
        KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
        g.initialize(1024);
        keys = g.generateKeyPair();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        pool = Executors.newFixedThreadPool(8);
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    public static OfficeServer start(int port) {
        try {
            return new OfficeServer(port);
        } catch (Exception e) {
            throw new IllegalStateException("office stub failed to start: " + e, e);
        }
    }

    public int getPort() { return http.getAddress().getPort(); }

    public String getBaseUrl() { return "http://127.0.0.1:" + getPort() + "/"; }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) {
        OfficeServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        System.out.println(s.getBaseUrl());
    }

    // ---- dispatch

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath().replaceFirst("^/+", "");
            String method = ex.getRequestMethod();
            boolean get = method.equals("GET") || method.equals("HEAD");
            if (get && (path.startsWith("OAPlus/") || path.startsWith("files/") || path.equals(ZIP_PATH) || path.equals(DOWNLOAD_PATH))) {
                serveGet(ex, path);
                return;
            }
            if (!APIS.contains(path)) { json(ex, 404, err(404, "接口不存在: " + path)); return; }
            if (!method.equals("POST")) { json(ex, 405, err(405, "仅支持 POST")); return; }
            byte[] body = ex.getRequestBody().readNBytes(MAX_BODY + 1);
            if (body.length > MAX_BODY) { json(ex, 413, err(413, "请求体过大")); return; }
            api(ex, path, body);
        } catch (JsonParseException | IllegalStateException | NumberFormatException e) {
            json(ex, 400, err(400, "请求格式错误: " + e.getMessage()));
        } catch (Exception e) {
            e.printStackTrace();
            json(ex, 500, err(500, "服务器内部错误: " + e));
        } finally {
            ex.close();
        }
    }

    private static final Set<String> APIS = Set.of("OASoft/login/getPublicKey", "OASoft/login/getAppinfo",
            "OASoft/accountsPolicy/getAccPolicyInfo", "token", "api/password/queryByUser",
            "api/UserSelect/GetDepartAndUserDatas", "api/login/getWorkModules", "api/login/getMyModules",
            "api/login/getUnReadCount", "OASoft/Mess/GetMessList", "api/NetCall/GetPhoneMsgUrl",
            "OASoft/Mess/UpdateMsgInfo", "OASoft/login/getVersion", "OASoft/file/uploadFile",
            "OASoft/file/uploadFileForBlock");

    private void api(HttpExchange ex, String path, byte[] body) throws Exception {
        switch (path) {
            case "OASoft/login/getPublicKey": {
                JsonArray a = new JsonArray();
                a.add(obj("publicKey", Base64.getEncoder().encodeToString(keys.getPublic().getEncoded())));
                json(ex, 200, a);
                return;
            }
            case "OASoft/login/getAppinfo": { json(ex, 200, appInfo(jsonBody(body))); return; }
            case "OASoft/accountsPolicy/getAccPolicyInfo": { json(ex, 200, bindStatus(jsonBody(body))); return; }
            case "token": { token(ex, body); return; }
            default:
        }
        boolean bodyToken = path.equals("OASoft/Mess/GetMessList") || path.equals("OASoft/Mess/UpdateMsgInfo");
        JsonObject in = path.startsWith("OASoft/file/") ? new JsonObject() : jsonBody(body);
        String account = store.accountOf(tokenOf(ex, bodyToken ? in : null));
        if (account == null) { json(ex, 401, err(401, "未登录或登录已过期，请重新登录")); return; }
        String userId = store.userIdOf(account);
        String base = baseOf(ex);
        switch (path) {
            case "api/password/queryByUser": json(ex, 200, queryByUser(account, base)); break;
            case "api/UserSelect/GetDepartAndUserDatas": {
                Set<String> depts = store.subtree(Store.str(in, "departId", "root"));
                json(ex, 200, obj("users", GSON.toJson(store.usersJson(depts)),
                        "departments", GSON.toJson(store.departmentsJson(depts)), "groups", "[]"));
                break;
            }
            case "api/login/getWorkModules": json(ex, 200, modules("workModules", userId, base)); break;
            case "api/login/getMyModules": json(ex, 200, modules("myModules", userId, base)); break;
            case "api/login/getUnReadCount": {
                JsonArray a = new JsonArray();
                store.unreadCounts(userId).forEach((id, n) -> a.add(obj("moduId", id, "unReadCount", n)));
                json(ex, 200, ok(a));
                break;
            }
            case "OASoft/Mess/GetMessList": json(ex, 200, messageList(in, userId)); break;
            case "api/NetCall/GetPhoneMsgUrl": msgInfo(ex, in, userId, base); break;
            case "OASoft/Mess/UpdateMsgInfo": json(ex, 200, markRead(in, userId)); break;
            case "OASoft/login/getVersion": json(ex, 200, version(query(ex).getOrDefault("version", ""), base)); break;
            default: upload(ex, path, body, account, base);
        }
    }

    // ---- login

    /** Decrypts Base64(RSA/ECB/PKCS1Padding(password)); null if it is not a valid ciphertext for our key. */
    private String decrypt(String b64) {
        if (b64 == null || b64.isEmpty()) return null;
        try {
            Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            c.init(Cipher.DECRYPT_MODE, keys.getPrivate());
            return new String(c.doFinal(Base64.getMimeDecoder().decode(b64.replace(' ', '+'))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private JsonObject appInfo(JsonObject in) {
        JsonObject acc = store.checkLogin(Store.str(in, "account", ""), decrypt(Store.str(in, "password", "")));
        if (acc == null) return obj("status", "0", "message", "用户名或密码错误");
        JsonObject o = obj("status", "1", "message", "验证成功");
        JsonObject info = store.obj("appInfo");
        for (Map.Entry<String, JsonElement> e : info.entrySet()) o.add(e.getKey(), e.getValue());
        return o;
    }

    private JsonObject bindStatus(JsonObject in) {
        String account = Store.str(in, "userAccounts", "");
        JsonObject acc = store.accounts.get(account);
        if (acc == null) return obj("status", "0", "message", "账号不存在或已停用", "isValidLogin", "0");
        JsonObject pol = store.obj("devicePolicy");
        JsonObject rule = Store.objOf(pol, "default").deepCopy();
        Store.objOf(Store.objOf(pol, "accounts"), account).entrySet().forEach(e -> rule.add(e.getKey(), e.getValue()));
        String eqv = Store.str(rule, "equipmentValidation", "0");
        boolean bound = false;
        for (JsonElement d : Store.arrOf(rule, "devices")) bound |= d.getAsString().equals(Store.str(in, "mobileNo", ""));
        boolean pass = eqv.equals("0") || (eqv.equals("1") && bound);
        JsonObject user = store.users.get(store.userIdOf(account));
        String mobile = Store.str(user, "UserMobile", "");
        String masked = mobile.length() >= 7 ? mobile.substring(0, 3) + "****" + mobile.substring(mobile.length() - 4) : mobile;
        return obj("status", pass ? "1" : "0", "message", pass ? "设备验证通过" : "当前设备未绑定该账号，请联系管理员",
                "equipmentValidation", eqv, "haveVerifiedEquipment", bound ? "1" : "0",
                "messageAuthentication", Store.str(rule, "messageAuthentication", "0"),
                "clearData", Store.str(rule, "clearData", "0"), "isValidLogin", "1",
                "encryptedPhone", masked, "userMobile", masked);
    }

    private void token(HttpExchange ex, byte[] body) throws IOException {
        Map<String, String> f = form(new String(body, StandardCharsets.UTF_8));
        if (!"password".equals(f.get("grant_type"))) {
            json(ex, 400, obj("error", "unsupported_grant_type", "error_description", "仅支持 grant_type=password"));
            return;
        }
        JsonObject acc = store.checkLogin(f.get("username"), decrypt(f.get("password")));
        if (acc == null) json(ex, 400, obj("error", "invalid_grant", "error_description", "用户名或密码错误"));
        else json(ex, 200, obj("access_token", store.issueToken(Store.str(acc, "account", "")),
                "token_type", "bearer", "expires_in", Store.TOKEN_SECONDS));
    }

    private String tokenOf(HttpExchange ex, JsonObject body) {
        String fromBody = body == null ? "" : Store.str(body, "access_token", "");
        if (!fromBody.isEmpty()) return fromBody;
        String h = ex.getRequestHeaders().getFirst("Authorization");
        if (h == null) return null;
        h = h.trim();
        return h.regionMatches(true, 0, "Bearer ", 0, 7) ? h.substring(7).trim() : null;
    }

    private JsonObject queryByUser(String account, String base) {
        JsonObject acc = store.accounts.get(account);
        JsonObject user = store.users.get(store.userIdOf(account));
        return obj("passwordPolicyDto", store.obj("passwordPolicy"),
                "appDepM", store.deptName(Store.str(user, "DeptId", "")), "appUAC", account,
                "appUID", store.userIdOf(account), "appUNM", Store.str(user, "UserName", account),
                "headPhoto", Store.str(acc, "headPhoto", "").replace("${baseUrl}", base),
                "changeValue", Store.str(acc, "changeValue", "0"));
    }

    // ---- modules

    private JsonObject modules(String key, String userId, String base) {
        Map<String, Integer> counts = store.unreadCounts(userId);
        JsonArray tree = store.arr(key).deepCopy();
        fill(tree, counts, base);
        return ok(obj("moduleInfo", tree));
    }

    private static void fill(JsonArray items, Map<String, Integer> counts, String base) {
        for (JsonElement e : items) {
            JsonObject m = e.getAsJsonObject();
            m.addProperty("moduUrl", Store.str(m, "moduUrl", "").replace("${baseUrl}", base));
            Integer n = counts.get(Store.str(m, "moduId", ""));
            if (n != null) m.addProperty("unReadCount", n);
            fill(Store.arrOf(m, "sonModule"), counts, base);
        }
    }

    // ---- messages

    private JsonObject messageList(JsonObject in, String userId) {
        String asked = Store.str(in, "user_id", "");
        if (!asked.isEmpty() && !asked.equals(userId)) {
            return obj("code", 403, "msg", "无权查看其他用户的消息", "data", new JsonArray());
        }
        long end = lenientLong(in.get("endTime"));
        if (end <= 0) end = System.currentTimeMillis();
        long size = lenientLong(in.get("pageSize"));
        if (size <= 0) size = 10;
        size = Math.min(size, 100);
        JsonObject names = store.obj("msgTypeNames");
        JsonArray out = new JsonArray();
        for (JsonObject m : store.messages) {  // newest first
            if (out.size() >= size) break;
            if (!store.isReceiver(m, userId) || m.get("sendTimeMs").getAsLong() >= end) continue;
            String type = Store.str(m, "msgType", "0");
            out.add(obj("callID", Store.str(m, "callID", ""), "callType", Store.str(m, "callType", ""),
                    "content", Store.str(m, "content", ""), "msgId", Store.str(m, "msgId", ""),
                    "msgReceiveId", Store.receiveId(m, userId), "msgType", type,
                    "msgTypeName", Store.str(names, type, ""), "msgUrl", store.msgUrl(m),
                    "readState", store.isRead(m, userId) ? "1" : "0",
                    "sendTime", m.get("sendTimeMs").getAsLong(), "title", Store.str(m, "title", "")));
        }
        return ok(out);
    }

    private static long lenientLong(JsonElement e) {
        if (e == null || e.isJsonNull()) return 0;
        String s = e.getAsString().trim();
        return s.isEmpty() ? 0 : (long) Double.parseDouble(s);
    }

    private void msgInfo(HttpExchange ex, JsonObject in, String userId, String base) throws IOException {
        String msgUrl = Store.str(in, "msgUrl", "");
        String msgId = form(msgUrl.contains("?") ? msgUrl.substring(msgUrl.indexOf('?') + 1) : "").get("msgId");
        JsonObject m = store.findMessage(msgId, Store.str(in, "CallID", ""));
        if (m == null || !store.isReceiver(m, userId)) { json(ex, 404, err(404, "消息不存在")); return; }
        String page = base + store.msgUrl(m);
        boolean netCall = "1".equals(Store.str(m, "msgType", ""));
        // Net-call messages get no phone page, so the app opens its own OAPlus/view/netCall/detailNetCall.html.
        json(ex, 200, obj("haveRead", store.isRead(m, userId) ? "1" : "0",
                "phoneMsgUrl", netCall ? "" : page + "&msgReceiveId=" + Store.receiveId(m, userId), "wxMsgUrl", page));
    }

    private JsonObject markRead(JsonObject in, String userId) {
        String rid = Store.str(in, "msgReceiveId", "");
        for (JsonObject m : store.messages) {
            if (!rid.startsWith(Store.str(m, "msgId", "") + "_")) continue;
            String receiver = rid.substring(Store.str(m, "msgId", "").length() + 1);
            if (!store.isReceiver(m, receiver)) continue;
            if (!receiver.equals(userId)) return err(403, "不能修改其他用户的消息状态");
            store.readReceipts.add(rid);
            return obj("code", 200, "msg", "成功", "data", rid);
        }
        return err(404, "消息不存在");
    }

    // ---- web bundle

    private JsonObject version(String clientVersion, String base) throws IOException {
        JsonObject wb = store.obj("webBundle");
        String v = Store.str(wb, "version", "1.0.0");
        JsonObject o = obj("id", wb.has("id") ? wb.get("id").getAsInt() : 1, "version", v,
                "preVersion", clientVersion, "isforce", Store.str(wb, "isforce", "0"),
                "flag", "0", "path", "", "fileSize", "0", "preFileSize", "0");
        if (Bundle.compare(v, clientVersion) > 0) {
            long bytes = Bundle.zip(store.wwwDir, v).length;
            o.addProperty("flag", "1");
            o.addProperty("path", ZIP_PATH);
            o.addProperty("fileSize", String.format(Locale.ROOT, "%.2f", bytes / 1048576.0)); // megabytes, shown as "..M"
            o.addProperty("preFileSize", String.valueOf(bytes));                               // exact bytes
        }
        return o;
    }

    // ---- uploads

    private void upload(HttpExchange ex, String path, byte[] body, String account, String base) throws IOException {
        String ct = ex.getRequestHeaders().getFirst("Content-Type");
        String rawName = ex.getRequestHeaders().getFirst("UploadFileName");
        String boundary = rawName == null ? Multipart.boundary(ct, body) : null;
        if (boundary == null) { rawUpload(ex, body, account, base, rawName); return; }
        String name = null;
        List<Multipart.Part> files = new ArrayList<>();
        for (Multipart.Part p : Multipart.parse(body, boundary)) {
            if ("name".equals(p.name) && p.filename == null) name = new String(p.data, StandardCharsets.UTF_8).trim();
            else if (p.filename != null || "data".equals(p.name)) files.add(p);
        }
        if (files.isEmpty()) { json(ex, 400, err(400, "缺少文件部分 data")); return; }
        JsonArray list = new JsonArray();
        for (int i = 0; i < files.size(); i++) {
            Multipart.Part p = files.get(i);
            String n = i == 0 && name != null && !name.isEmpty() ? name : p.filename != null ? p.filename : "upload.bin";
            Store.Upload u = newUpload(n, account, p.data.length);
            u.data.write(p.data);
            store.uploads.put(u.id, u);
            String ext = ext(n), type = contentType(n).replaceFirst(";.*", "");
            list.add(obj("attachmentId", u.id, "cacheUrl", fileUrl(base, u), "docType", ext,
                    "extName", ext.isEmpty() ? "" : "." + ext, "hasRef", "0", "id", u.id,
                    "image", type.startsWith("image/") ? "1" : "0", "module", "mobile", "name", n, "refId", "",
                    "size", String.valueOf(u.total), "type", type,
                    "uploadTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(u.time)),
                    "url", fileUrl(base, u)));
        }
        json(ex, 200, obj("base64Str", "", "files", list));
    }

    private void rawUpload(HttpExchange ex, byte[] body, String account, String base, String rawName) throws IOException {
        String name = "upload.bin";
        try { if (rawName != null && !rawName.isEmpty()) name = URLDecoder.decode(rawName, StandardCharsets.UTF_8); }
        catch (IllegalArgumentException e) { name = rawName; }
        long start = Long.parseLong(header(ex, "StartPosition", "0"));
        long total = Long.parseLong(header(ex, "FileSize", String.valueOf(start + body.length)));
        String key = account + "|" + name + "|" + total;
        Store.Upload u = start == 0 ? newUpload(name, account, total) : store.pending.get(key);
        if (u == null || u.data.size() != start || start + body.length > total) {
            store.pending.remove(key);
            json(ex, 409, obj("fileName", name, "status", "0"));
            return;
        }
        u.data.write(body);
        boolean done = u.data.size() == total;
        if (done) { store.pending.remove(key); store.uploads.put(u.id, u); } else store.pending.put(key, u);
        String url = fileUrl(base, u);  // downloadable once status is "1"
        int dot = name.lastIndexOf('.');
        json(ex, 200, obj("attachmentId", u.id, "fileName", name, "localUrl", url, "status", done ? "1" : "0",
                "webUrl", url, "realUrl", "files/upload/" + u.id + "/" + enc(name),
                "fileRealName", dot > 0 ? name.substring(0, dot) : name, "fileExtension", ext(name),
                "fileInfo", obj("fileName", name, "fileNetUrl", url, "attachmentId", u.id)));
    }

    private Store.Upload newUpload(String name, String account, long total) {
        Store.Upload u = new Store.Upload();
        u.id = store.newId();
        u.name = name;
        u.account = account;
        u.total = total;
        u.time = System.currentTimeMillis();
        return u;
    }

    private static String fileUrl(String base, Store.Upload u) { return base + "files/upload/" + u.id + "/" + enc(u.name); }

    // ---- GET content

    private void serveGet(HttpExchange ex, String rawPath) throws IOException {
        String path = decode(rawPath);
        if (path.equals(ZIP_PATH)) {
            String v = Store.str(store.obj("webBundle"), "version", "1.0.0");
            bytes(ex, 200, "application/zip", Bundle.zip(store.wwwDir, v), "www.zip");
            return;
        }
        if (path.equals("OAPlus/view/msg/detail.html")) { detailPage(ex); return; }
        if (path.equals(DOWNLOAD_PATH)) {
            String id = query(ex).getOrDefault("fileID", "");
            path = store.uploads.containsKey(id) ? "files/upload/" + id : "files/" + id;
        }
        if (path.startsWith("files/upload/")) {
            String[] p = path.split("/");
            Store.Upload u = p.length >= 3 ? store.uploads.get(p[2]) : null;
            if (u == null) { text(ex, 404, "not found"); return; }
            bytes(ex, 200, contentType(u.name), u.data.toByteArray(), u.name);
            return;
        }
        if (path.startsWith("files/")) {
            String name = path.substring(6);
            boolean listed = false;
            for (JsonElement e : store.arr("files")) listed |= e.getAsString().equals(name);
            Path f = store.filesDir.resolve(name).normalize();
            if (!listed || !f.startsWith(store.filesDir) || !Files.isRegularFile(f)) { text(ex, 404, "not found"); return; }
            bytes(ex, 200, contentType(name), Files.readAllBytes(f), name);
            return;
        }
        Path f = store.wwwDir.resolve(path).normalize();
        if (!f.startsWith(store.wwwDir.resolve("OAPlus")) || !Files.isRegularFile(f)) { text(ex, 404, "not found"); return; }
        bytes(ex, 200, contentType(path), Files.readAllBytes(f), null);
    }

    private void detailPage(HttpExchange ex) throws IOException {
        Map<String, String> q = query(ex);
        JsonObject m = store.findMessage(q.get("msgId"), null);
        if (m == null) { text(ex, 404, "消息不存在"); return; }
        String base = baseOf(ex);
        String type = Store.str(m, "msgType", "0");
        String typeName = Store.str(store.obj("msgTypeNames"), type, "");
        StringBuilder h = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"><title>")
                .append(esc(Store.str(m, "title", ""))).append("</title></head><body><h3>")
                .append(esc(Store.str(m, "title", ""))).append("</h3><p>").append(esc(typeName)).append(" · ")
                .append(esc(Store.str(m, "sendTime", ""))).append(" · ")
                .append(esc(Store.str(store.users.get(Store.str(m, "sender", "")), "UserName", ""))).append("</p><div>")
                .append(esc(Store.str(m, "content", ""))).append("</div>");
        for (JsonElement a : Store.arrOf(m, "attachments"))
            h.append("<p><a href=\"").append(base).append("files/").append(enc(a.getAsString())).append("\">")
                    .append(esc(a.getAsString())).append("</a></p>");
        bytes(ex, 200, "text/html; charset=utf-8", h.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8), null);
    }

    // ---- helpers

    /** Builds a JSON object from key/value pairs (String, Number, JsonElement; null values are skipped). */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v instanceof JsonElement) o.add((String) kv[i], (JsonElement) v);
            else if (v instanceof Number) o.addProperty((String) kv[i], (Number) v);
            else if (v != null) o.addProperty((String) kv[i], v.toString());
        }
        return o;
    }

    private static JsonObject ok(JsonElement data) {
        return obj("code", 200, "msg", "成功", "data", data);
    }

    private static JsonObject err(int code, String msg) {
        return obj("code", code, "msg", msg);
    }

    private static JsonObject jsonBody(byte[] body) {
        String s = new String(body, StandardCharsets.UTF_8).trim();
        if (s.isEmpty()) return new JsonObject();
        JsonElement e = JsonParser.parseString(s);
        if (!e.isJsonObject()) throw new JsonParseException("JSON 对象");
        return e.getAsJsonObject();
    }

    private String baseOf(HttpExchange ex) {
        String host = ex.getRequestHeaders().getFirst("Host");
        return host == null || host.isEmpty() ? getBaseUrl() : "http://" + host + "/";
    }

    private static String header(HttpExchange ex, String name, String def) {
        String v = ex.getRequestHeaders().getFirst(name);
        return v == null || v.trim().isEmpty() ? def : v.trim();
    }

    private static Map<String, String> query(HttpExchange ex) { return form(ex.getRequestURI().getRawQuery()); }

    private static Map<String, String> form(String s) {
        if (s == null) s = "";
        Map<String, String> m = new LinkedHashMap<>();
        for (String kv : s.split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            m.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), StandardCharsets.UTF_8),
                    i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
        return m;
    }

    private static String decode(String s) {
        try { return URLDecoder.decode(s.replace("+", "%2B"), StandardCharsets.UTF_8); } catch (IllegalArgumentException e) { return s; }
    }

    private static String enc(String s) { return URLEncoder.encode(s, StandardCharsets.UTF_8).replace("+", "%20"); }

    private static String ext(String name) {
        int dot = name.lastIndexOf('.');
        return dot >= 0 ? name.substring(dot + 1).toLowerCase(Locale.ROOT) : "";
    }

    private static final Map<String, String> TYPES = Map.of("html", "text/html; charset=utf-8",
            "txt", "text/plain; charset=utf-8", "json", "application/json; charset=utf-8",
            "js", "application/javascript; charset=utf-8", "css", "text/css; charset=utf-8",
            "png", "image/png", "jpg", "image/jpeg", "jpeg", "image/jpeg", "zip", "application/zip");

    private static String contentType(String name) { return TYPES.getOrDefault(ext(name), "application/octet-stream"); }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static void json(HttpExchange ex, int status, JsonElement body) throws IOException {
        bytes(ex, status, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8), null);
    }

    private static void text(HttpExchange ex, int status, String s) throws IOException {
        bytes(ex, status, "text/plain; charset=utf-8", s.getBytes(StandardCharsets.UTF_8), null);
    }

    private static void bytes(HttpExchange ex, int status, String type, byte[] data, String downloadName) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        if (status == 401) ex.getResponseHeaders().set("WWW-Authenticate", "Bearer");
        if (downloadName != null)
            ex.getResponseHeaders().set("Content-Disposition", "attachment; filename*=UTF-8''" + enc(downloadName));
        if (ex.getRequestMethod().equals("HEAD")) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(data.length));
            ex.sendResponseHeaders(status, -1);
            return;
        }
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(data); }
    }
}
