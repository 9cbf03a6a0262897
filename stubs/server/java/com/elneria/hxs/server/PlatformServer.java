/*
 * Stands in for the school video platform's HTTP server, which can't be had: a small working
 * replacement on the JDK's com.sun.net.httpserver (no framework) bound to 127.0.0.1. It answers
 * every endpoint PPTApi calls (/koala/v1/...), the /koala/h5/... pages as plain HTML and any other
 * path as a generated placeholder PNG. Its state is kept in memory, seeded from the data file
 * (system property "platform.seed", default stubs/server/data/seed.json), and the endpoints do
 * the real work on it: login checks phone and password and opens a session, lists are filtered
 * and paged, confirming a notice / adding an address / changing the password / feedback / buying
 * VIP change the state.
 *
 * The app reaches it through an HTTP proxy setting, so requests arrive in absolute form
 * (GET http://203.0.113.10:5000/koala/v1/...); routing uses only the URI path.
 */
package com.elneria.hxs.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The platform server stand-in. State layout ({@link #data()}): the seed's keys (parents, children,
 * cameras, notices, ads, appVersion, courses, ...) plus "sessions" {sid: phone}, "orders" [..] and
 * "feedback" [..]. Per parent: password, deviceToken, readNotices, addresses, gifts, candy,
 * pushMessages, contacts. Per child: the ids of its courses.
 */
public class PlatformServer implements HttpHandler {

    private static final String API = "/koala/v1";
    private static final String JSON_TYPE = "application/json;charset=UTF-8";

    private final HttpServer server;
    private final ExecutorService pool;
    private final JSONObject data;

    /** A failed API call: answered as {"status":0,"error":{"code":..,"message":..}}. */
    static final class ApiError extends RuntimeException {
        final int code;

        ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private PlatformServer(HttpServer server, JSONObject data) {
        this.server = server;
        this.data = data;
        for (String key : new String[]{"orders", "feedback"}) {
            if (data.getJSONArray(key) == null) {
                data.put(key, new JSONArray());
            }
        }
        if (data.getJSONObject("sessions") == null) {
            data.put("sessions", new JSONObject());
        }
        this.pool = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "platform-server");
                t.setDaemon(true);
                return t;
            }
        });
    }

    /** Starts the server on 127.0.0.1:port (0 = a free port) with a fresh state from the seed. */
    public static PlatformServer start(int port) throws IOException {
        System.setProperty("java.awt.headless", "true");
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        PlatformServer ps = new PlatformServer(http, loadSeed());
        http.createContext("/", ps);
        http.setExecutor(ps.pool);
        http.start();
        return ps;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    /** The live state (tests may read or tweak it, e.g. data().getJSONObject("appVersion")). */
    public JSONObject data() {
        return data;
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
        PlatformServer ps = start(port);
        System.out.println("PlatformServer listening on 127.0.0.1:" + ps.getPort());
        Thread.currentThread().join();
    }

    private static JSONObject loadSeed() throws IOException {
        File file = new File(System.getProperty("platform.seed", "stubs/server/data/seed.json"));
        InputStream in = file.isFile() ? new FileInputStream(file)
                : PlatformServer.class.getResourceAsStream("/seed.json");
        if (in == null) {
            throw new IOException("seed not found: " + file.getAbsolutePath());
        }
        try {
            return JSON.parseObject(new String(readAll(in), StandardCharsets.UTF_8), Feature.OrderedField);
        } finally {
            in.close();
        }
    }

    // ---------------------------------------------------------------- HTTP plumbing

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith(API + "/")) {
                api(ex, path.substring(API.length()));
            } else if (path.startsWith("/koala/h5/")) {
                send(ex, 200, "text/html; charset=UTF-8", page(ex).getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 200, "image/png", Pictures.placeholder(path));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, JSON_TYPE, toBytes(failure(500, "服务器错误")));
        } finally {
            ex.close();
        }
    }

    private void api(HttpExchange ex, String route) throws IOException {
        Object answer;
        try {
            JSONObject p = params(ex);
            synchronized (data) {
                JSONObject parent = null;
                if (!route.equals("/user/login") && !route.equals("/ad/list") && !route.equals("/app/version")) {
                    String phone = data.getJSONObject("sessions").getString(ex.getRequestHeaders().getFirst("sid"));
                    parent = phone == null ? null : parent(phone);
                    if (parent == null) {
                        throw new ApiError(701, "登录已失效,请重新登录");
                    }
                }
                answer = route(route, p, parent);
            }
        } catch (ApiError e) {
            send(ex, e.code == 404 ? 404 : 200, JSON_TYPE, toBytes(failure(e.code, e.getMessage())));
            return;
        }
        if (answer instanceof byte[]) {
            send(ex, 200, "image/png", (byte[]) answer);
        } else {
            JSONObject ok = new JSONObject(true);
            ok.put("status", 1);
            ok.put("serviceResponse", answer);
            send(ex, 200, JSON_TYPE, toBytes(ok));
        }
    }

    private static JSONObject failure(int code, String message) {
        JSONObject error = new JSONObject(true);
        error.put("code", code);
        error.put("message", message);
        JSONObject r = new JSONObject(true);
        r.put("status", 0);
        r.put("error", error);
        return r;
    }

    private static byte[] toBytes(Object json) {
        return JSON.toJSONString(json, SerializerFeature.WriteMapNullValue).getBytes(StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            ex.getResponseBody().write(body);
        }
    }

    /** Query parameters and the POST body (a JSON object, or a form string) merged in one object. */
    private static JSONObject params(HttpExchange ex) throws IOException {
        JSONObject p = new JSONObject();
        parseForm(ex.getRequestURI().getRawQuery(), p);
        if ("POST".equalsIgnoreCase(ex.getRequestMethod())) {
            String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8).trim();
            if (body.startsWith("{")) {
                p.putAll(JSON.parseObject(body));
            } else {
                parseForm(body, p);
            }
        }
        return p;
    }

    private static void parseForm(String s, JSONObject into) throws IOException {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** The /koala/h5/... page: title and heading are the page's file name. */
    private static String page(HttpExchange ex) {
        String path = ex.getRequestURI().getPath();
        String name = escape(path.substring(path.lastIndexOf('/') + 1));
        String query = ex.getRequestURI().getRawQuery();
        return "<!DOCTYPE html>\n<html><head><meta charset=\"UTF-8\"><title>" + name + "</title></head>\n<body><h1>"
                + name + "</h1>\n<p>页面 " + escape(path + (query == null ? "" : "?" + query)) + "</p></body></html>\n";
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // ---------------------------------------------------------------- endpoints

    private Object route(String route, JSONObject p, JSONObject parent) throws IOException {
        switch (route) {
            case "/user/login":
                return login(p);
            case "/ad/list": {
                JSONArray r = new JSONArray();
                for (JSONObject ad : objects(data.getJSONArray("ads"))) {
                    if (ad.getIntValue("position") == p.getIntValue("position")) {
                        r.add(pick(ad, "id", "advUrl", "durationTime", "advLinkUrl", "advName", "advType"));
                    }
                }
                return r;
            }
            case "/app/version":
                return data.getJSONObject("appVersion");
            case "/im/token":
                return parent.getString("imToken");
            case "/user/password":
                if (!parent.getString("password").equals(p.getString("oldPassword"))) {
                    throw new ApiError(1002, "原密码错误");
                }
                parent.put("password", p.getString("newPassword"));
                return null;
            case "/gift/bought":
                return boughtGifts(parent);
            case "/gift/my":
                return myGifts(parent, p);
            case "/gift/packs":
                return data.getJSONArray("giftPacks");
            case "/gift/qrcode":
                if (ownGift(parent, p.getLongValue("id")) == null) {
                    throw new ApiError(404, "礼包不存在");
                }
                return Pictures.qrCode("gift:" + p.getLongValue("id"));
            case "/course/list":
                return courses(parent, p);
            case "/course/multiquery": {
                JSONObject r = new JSONObject(true);
                r.put("textbookEdition/list", data.getJSONArray("editions"));
                r.put("subject/list", data.getJSONArray("subjects"));
                return r;
            }
            case "/course/public":
                return data.getJSONArray("publicCourses");
            case "/camera/node": {
                JSONArray r = new JSONArray();
                for (Object cams : data.getJSONObject("cameras").values()) {
                    for (JSONObject c : objects((JSONArray) cams)) {
                        if (c.getIntValue("nodeId") == p.getIntValue("nodeId")) {
                            r.add(c);
                        }
                    }
                }
                return r;
            }
            case "/camera/list": {
                long studentId = p.getLongValue("studentId");
                JSONArray cams = ownsChild(parent, studentId) ? data.getJSONObject("cameras").getJSONArray(String.valueOf(studentId)) : null;
                return cams == null ? new JSONArray() : cams;
            }
            case "/vip/children":
                return vipChildren(parent, p.getIntValue("type"));
            case "/vip/buy":
                return buyVip(parent, p);
            case "/notice/list":
                return notices(parent, p);
            case "/notice/detail":
                return noticeDetail(parent, notice(parent, p.getLongValue("noticeId")));
            case "/notice/confirm": {
                JSONObject n = notice(parent, p.getLongValue("noticeId"));
                if (!isRead(parent, n)) {
                    parent.getJSONArray("readNotices").add(n.getLongValue("id"));
                }
                return null;
            }
            case "/feedback": {
                JSONObject f = new JSONObject(true);
                f.put("parentPhone", parent.getString("phone"));
                f.put("content", p.getString("content"));
                f.put("phone", p.getString("phone"));
                f.put("time", System.currentTimeMillis());
                data.getJSONArray("feedback").add(f);
                return null;
            }
            case "/address/list":
                return parent.getJSONArray("addresses");
            case "/address/add": {
                JSONArray list = parent.getJSONArray("addresses");
                long id = 0;
                for (JSONObject a : objects(list)) {
                    id = Math.max(id, a.getLongValue("id"));
                }
                JSONObject a = new JSONObject(true);
                a.put("id", id + 1);
                a.put("receiver", p.getString("receiver"));
                a.put("phone", p.getString("phone"));
                a.put("address", p.getString("address"));
                list.add(a);
                return null;
            }
            case "/organization/targets":
                return data.getJSONArray("organizations");
            case "/push/list":
                return page(objects(parent.getJSONArray("pushMessages")), p);
            case "/business/list":
                return page(objects(data.getJSONArray("businessItems")), p);
            case "/product/list":
                return data.getJSONArray("products");
            case "/contact/list":
                return parent.getJSONArray("contacts");
            case "/article/list": {
                JSONArray r = new JSONArray();
                for (JSONObject a : objects(data.getJSONArray("articles"))) {
                    if (a.getIntValue("articleType") == p.getIntValue("articleType")) {
                        r.add(pick(a, "articleId", "title", "intro", "previewImage", "publishTime", "linkUrl"));
                    }
                }
                return r;
            }
            case "/candy/list":
                return parent.getJSONArray("candy");
            default:
                throw new ApiError(404, "接口不存在");
        }
    }

    private JSONObject login(JSONObject p) {
        JSONObject parent = parent(p.getString("phone"));
        if (parent == null || !parent.getString("password").equals(p.getString("password"))) {
            throw new ApiError(1001, "用户名或密码错误");
        }
        String sid = UUID.randomUUID().toString();
        data.getJSONObject("sessions").put(sid, parent.getString("phone"));
        parent.put("deviceToken", p.getString("deviceToken"));
        parent.put("uuid", p.getString("uuid"));

        JSONObject user = pick(parent, "defaultStudent", "nickName", "headPortraitUrl", "manager");
        user.put("phoneNumber", parent.getString("phone"));
        JSONArray kids = new JSONArray();
        for (JSONObject c : children(parent)) {
            kids.add(pick(c, "category", "gender", "studentId", "expireDate", "studentName", "remark"));
        }
        user.put("childList", kids);
        JSONObject cam = parent.getJSONObject("camera");
        JSONObject sys = new JSONObject(true);
        sys.put("account", cam.getString("account"));
        sys.put("ssSecretKey", cam.getString("ssSecretKey"));
        sys.put("pw", encrypt(cam.getString("password"), cam.getString("ssSecretKey")));

        JSONObject r = new JSONObject(true);
        r.put("sid", sid);
        r.put("user", user);
        r.put("zhiNuoAccountDto", parent.getJSONObject("zhiNuoAccountDto"));
        r.put("securitySysInfo", sys);
        r.put("hasPerssion", 1);
        r.put("perssionInfo", "");
        r.put("auditStatus", 1);
        return r;
    }

    /** The contract's cipher: AES/ECB/PKCS5Padding, key = MD5(secret) (16 bytes), Base64; "" stays "". */
    static String encrypt(String plain, String secret) {
        if (plain == null || plain.isEmpty()) {
            return "";
        }
        try {
            byte[] key = MessageDigest.getInstance("MD5").digest(secret.getBytes(StandardCharsets.UTF_8));
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, 0, 16, "AES"));
            return Base64.getEncoder().encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private JSONArray boughtGifts(JSONObject parent) {
        JSONArray r = new JSONArray();
        List<Long> seen = new ArrayList<Long>();
        for (JSONObject g : objects(parent.getJSONArray("gifts"))) {
            Long giftId = g.getLong("giftId");
            if (!seen.contains(giftId)) {
                seen.add(giftId);
                r.add(giftPack(giftId));
            }
        }
        return r;
    }

    /** Tabs: usable (valid, unused) = status 1 unused; used = isUsed 1; expired (invalid) = status 0/2 unused. */
    private JSONObject myGifts(JSONObject parent, JSONObject p) {
        boolean valid = p.getBooleanValue("isValid");
        boolean used = p.getBooleanValue("isUsed");
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (JSONObject g : objects(parent.getJSONArray("gifts"))) {
            int status = g.getIntValue("status");
            int isUsed = g.getIntValue("isUsed");
            boolean match = valid ? (used ? isUsed == 1 : status == 1 && isUsed == 0)
                    : (status == 0 || status == 2) && isUsed == 0;
            if (match) {
                JSONObject pack = giftPack(g.getLong("giftId"));
                JSONObject o = pick(g, "id", "giftId");
                o.put("title", pack.getString("title"));
                o.put("price", pack.get("price"));
                o.putAll(pick(g, "expireTimeStr", "status", "isUsed"));
                list.add(o);
            }
        }
        JSONObject r = new JSONObject(true);
        r.put("content", page(list, p));
        return r;
    }

    private JSONObject giftPack(Long id) {
        for (JSONObject g : objects(data.getJSONArray("giftPacks"))) {
            if (g.getLong("id").equals(id)) {
                return g;
            }
        }
        throw new ApiError(1005, "礼包不存在");
    }

    private static JSONObject ownGift(JSONObject parent, long id) {
        for (JSONObject g : objects(parent.getJSONArray("gifts"))) {
            if (g.getLongValue("id") == id) {
                return g;
            }
        }
        return null;
    }

    private JSONArray courses(JSONObject parent, JSONObject p) {
        long studentId = p.getLongValue("studentId");
        JSONArray own = ownsChild(parent, studentId) ? child(studentId).getJSONArray("courses") : null;
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (JSONObject c : objects(data.getJSONArray("courses"))) {
            if (containsLong(own, c.getLongValue("id")) && matches(c, "subjectId", p)
                    && matches(c, "textbookEditionId", p) && matches(c, "semester", p)) {
                list.add(c);
            }
        }
        return page(list, p);
    }

    /** A filter value of 0 (or none) means "不限". */
    private static boolean matches(JSONObject item, String key, JSONObject p) {
        long want = p.getLongValue(key);
        return want == 0 || item.getLongValue(key) == want;
    }

    private JSONArray vipChildren(JSONObject parent, int type) {
        JSONArray r = new JSONArray();
        for (JSONObject c : children(parent)) {
            boolean vip = c.getIntValue("category") == 2;
            if (type == 1 && !vip) {
                r.add(pick(c, "studentName", "studentId", "expireDate", "category", "gender",
                        "startVipTime", "endVipTime", "vipPrice", "remark"));
            } else if (type == 2 && vip) {
                JSONObject o = pick(c, "studentName", "studentId", "className");
                o.put("portraitUrl", absolute(c.getString("portraitUrl")));
                o.put("parentPhone", parent.getString("phone"));
                r.add(o);
            }
        }
        return r;
    }

    /** Creates an unpaid order and answers the Alipay order string built from it. */
    private JSONObject buyVip(JSONObject parent, JSONObject p) {
        long studentId = p.getLongValue("studentId");
        if (!ownsChild(parent, studentId)) {
            throw new ApiError(1003, "学生不存在");
        }
        JSONObject child = child(studentId);
        StringBuilder giftIds = new StringBuilder();
        String raw = p.getString("giftIds");
        for (String s : (raw == null ? "" : raw).split(",")) {
            if (!s.trim().isEmpty()) {
                giftPack(Long.valueOf(s.trim()));
                giftIds.append(giftIds.length() == 0 ? "" : ",").append(s.trim());
            }
        }
        JSONArray orders = data.getJSONArray("orders");
        JSONObject order = new JSONObject(true);
        order.put("id", String.format("HXS%06d", orders.size() + 1));
        order.put("parentPhone", parent.getString("phone"));
        order.put("studentId", studentId);
        order.put("giftIds", giftIds.toString());
        order.put("amount", child.getIntValue("vipPrice"));
        order.put("status", "WAIT_PAY");
        orders.add(order);

        String biz = "{\"out_trade_no\":\"" + order.getString("id") + "\",\"total_amount\":\""
                + String.format("%d.00", order.getIntValue("amount")) + "\",\"subject\":\"VIP-"
                + child.getString("studentName") + "\"}";
        String unsigned = "app_id=" + data.getString("alipayAppId") + "&biz_content=" + biz;
        JSONObject r = new JSONObject(true);
        r.put("alipayParams", unsigned + "&sign=" + md5Hex(unsigned));
        return r;
    }

    private JSONArray notices(JSONObject parent, JSONObject p) {
        long studentId = p.getLongValue("studentId");
        int type = p.getIntValue("publishType");
        List<JSONObject> list = new ArrayList<JSONObject>();
        if (ownsChild(parent, studentId)) {
            for (JSONObject n : objects(data.getJSONArray("notices"))) {
                if (n.getLongValue("student") == studentId && (type == 0 || n.getIntValue("type") == type)) {
                    list.add(n);
                }
            }
        }
        Collections.sort(list, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                return Long.compare(b.getLongValue("time"), a.getLongValue("time"));
            }
        });
        JSONArray rows = new JSONArray();
        for (JSONObject n : slice(list, p)) {
            JSONObject t = teacher(n);
            JSONObject o = new JSONObject(true);
            o.put("noticeId", n.getLongValue("id"));
            o.put("noticeTime", n.getLongValue("time"));
            o.put("noticeTitle", n.getString("title"));
            o.put("noticeType", n.getIntValue("type"));
            o.put("isRead", isRead(parent, n));
            o.put("publishUserLabel", t.getString("publishUserLabel"));
            o.put("publishUserName", t.getString("publishUserName"));
            o.put("readTimes", readTimes(n));
            o.put("noticeContent", n.getString("content"));
            o.put("headPortraitUrl", absolute(t.getString("headPortraitUrl")));
            rows.add(o);
        }
        return rows;
    }

    private JSONObject noticeDetail(JSONObject parent, JSONObject n) {
        JSONObject t = teacher(n);
        JSONArray imgs = new JSONArray();
        JSONArray raw = n.getJSONArray("imgs");
        for (int i = 0; raw != null && i < raw.size(); i++) {
            imgs.add(absolute(raw.getString(i)));
        }
        JSONObject o = new JSONObject(true);
        o.put("noticeId", n.getLongValue("id"));
        o.put("noticeTitle", n.getString("title"));
        o.put("noticeContent", n.getString("content"));
        o.put("publishTime", n.getLongValue("time"));
        o.put("publishUserLabel", t.getString("publishUserLabel"));
        o.put("publishUserName", t.getString("publishUserName"));
        o.put("noticeImgUrls", imgs);
        o.put("isRead", isRead(parent, n));
        return o;
    }

    /** The notice with that id addressed to one of the parent's children. */
    private JSONObject notice(JSONObject parent, long id) {
        for (JSONObject n : objects(data.getJSONArray("notices"))) {
            if (n.getLongValue("id") == id && ownsChild(parent, n.getLongValue("student"))) {
                return n;
            }
        }
        throw new ApiError(1004, "通知不存在");
    }

    private JSONObject teacher(JSONObject notice) {
        JSONObject t = data.getJSONObject("teachers").getJSONObject(notice.getString("by"));
        return t == null ? new JSONObject() : t;
    }

    private static boolean isRead(JSONObject parent, JSONObject notice) {
        return containsLong(parent.getJSONArray("readNotices"), notice.getLongValue("id"));
    }

    private int readTimes(JSONObject notice) {
        int n = 0;
        for (JSONObject parent : objects(data.getJSONArray("parents"))) {
            n += isRead(parent, notice) ? 1 : 0;
        }
        return n;
    }

    /** Relative image paths get the image host, as the app shows these URLs as they are. */
    private String absolute(String url) {
        return url != null && url.startsWith("/") ? data.getString("imageHost") + url : url;
    }

    // ---------------------------------------------------------------- state helpers

    private JSONObject parent(String phone) {
        for (JSONObject p : objects(data.getJSONArray("parents"))) {
            if (p.getString("phone").equals(phone)) {
                return p;
            }
        }
        return null;
    }

    private JSONObject child(long studentId) {
        for (JSONObject c : objects(data.getJSONArray("children"))) {
            if (c.getLongValue("studentId") == studentId) {
                return c;
            }
        }
        return null;
    }

    private List<JSONObject> children(JSONObject parent) {
        List<JSONObject> r = new ArrayList<JSONObject>();
        JSONArray ids = parent.getJSONArray("children");
        for (int i = 0; i < ids.size(); i++) {
            JSONObject c = child(ids.getLongValue(i));
            if (c != null) {
                r.add(c);
            }
        }
        return r;
    }

    private static boolean ownsChild(JSONObject parent, long studentId) {
        return containsLong(parent.getJSONArray("children"), studentId);
    }

    private static boolean containsLong(JSONArray array, long value) {
        for (int i = 0; array != null && i < array.size(); i++) {
            if (array.getLongValue(i) == value) {
                return true;
            }
        }
        return false;
    }

    private static List<JSONObject> objects(JSONArray array) {
        List<JSONObject> r = new ArrayList<JSONObject>();
        for (int i = 0; array != null && i < array.size(); i++) {
            r.add(array.getJSONObject(i));
        }
        return r;
    }

    /** pageIndex is 0-based; a missing or 0 pageSize gives everything. */
    private static JSONArray page(List<JSONObject> list, JSONObject p) {
        return new JSONArray(new ArrayList<Object>(slice(list, p)));
    }

    private static List<JSONObject> slice(List<JSONObject> list, JSONObject p) {
        int size = p.getIntValue("pageSize");
        int from = size <= 0 ? 0 : Math.min(list.size(), p.getIntValue("pageIndex") * size);
        int to = size <= 0 ? list.size() : Math.min(list.size(), from + size);
        return list.subList(from, to);
    }

    /** A copy of the keys present in src, in the given order. */
    private static JSONObject pick(JSONObject src, String... keys) {
        JSONObject r = new JSONObject(true);
        for (String k : keys) {
            if (src.containsKey(k)) {
                r.put(k, src.get(k));
            }
        }
        return r;
    }

    private static String md5Hex(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
