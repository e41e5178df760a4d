/*
 * Stand-in for the app's backend server, which can't be had: a MockWebServer on 127.0.0.1 serving the paths of
 * app/data/api/service in the envelope the app parses ({"statusCode":"200","message":"...","result":...}; any
 * other statusCode becomes a ServiceException, "403" logs the user out, HTTP 401 opens the login) over an
 * in-memory store seeded from stubs/server/seed.json, plus the chat websocket of app/socket (path /im).
 * Adding a path is one line in the ROUTES table below; a path not in it answers HTTP 404, as a server without it would.
 */
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;

import okhttp3.HttpUrl;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;
import retrofit2.http.GET;
import retrofit2.http.POST;

public final class BackendServer {

    /** A path's work: returns the envelope's result (JsonElement or anything Gson writes), or throws Fail. */
    public interface Handler { Object handle(Req r); }

    /** An error envelope: statusCode and message (the app shows the message; "401" data gone, "403" logged out). */
    public static final class Fail extends RuntimeException {
        final String code;
        public Fail(String code, String message) { super(message); this.code = code; }
    }

    /** One request: merged query and form parameters, headers, the logged-in user (or null). */
    public static final class Req {
        public final String method, path;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final okhttp3.Headers headers;
        public JsonObject user;
        boolean auth;

        Req(RecordedRequest rq) {
            HttpUrl url = rq.getRequestUrl();
            method = rq.getMethod();
            path = url.encodedPath();
            headers = rq.getHeaders();
            for (String n : url.queryParameterNames()) params.put(n, url.queryParameter(n));
            String type = rq.getHeader("Content-Type");
            if (type != null && type.contains("x-www-form-urlencoded")) {
                for (String pair : rq.getBody().clone().readUtf8().split("&")) {
                    if (pair.isEmpty()) continue;
                    int eq = pair.indexOf('=');
                    params.putIfAbsent(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
                }
            }
        }

        public String p(String name) { return params.get(name); }
        public String need(String name) {
            String v = params.get(name);
            if (v == null || v.isEmpty()) throw new Fail("402", "缺少参数 " + name);
            return v;
        }
        public int i(String name, int def) {
            try { return Integer.parseInt(params.get(name)); } catch (RuntimeException e) { return def; }
        }
        public String userId() { return user == null ? null : str(user, "id"); }
    }

    // ---------------------------------------------------------------- the table: path -> handler

    private static final Map<String, Handler> ROUTES = new HashMap<>();

    static {
        // start screen
        on("/common/checkVersion", obj("version"));
        on("/projectConfig/hwVerifySwitch", obj("examineSwitch"));
        on("/label/getHotLabel", obj("hotLabels"));
        on("/activity/getList", list("activities"));
        on("/banner/getStartAdvert", obj("startAdvert"));
        // home tabs and their floors
        on("/floor/getFloorArr", list("homeTabs"));
        on("/mokengTab/getTab", list("tabs"));
        on("/banner/getList", list("banners", "type=position"));
        on("/mokengTab2/getList", obj("iconTexts"));
        on("/ipClassify/getDefaultList", obj("iconTexts"));
        on("/product/getRecommendList", list("products"));
        on("/product/getCloseTodayList", list("products"));
        on("/product/getHotSellList", list("products"));
        on("/product/getHomeList", list("products", "targetId=userId"));
        on("/product/getList", list("products", "tabId"));
        on("/product/info", get("products", "pId"));
        on("/prototype/v2/getTodayList", list("prototypes"));
        on("/prototype/v2/getRankList", list("prototypes"));
        on("/prototype/v2/getNewPeopleList", list("prototypes"));
        on("/pdRelation/getRecommendList", list("news"));
        on("/pdRelation/getIndexList", list("news"));
        // analytics: just recorded
        on("/actionEventRecord/record", record("actionRecords"));
        on("/searchActRecord/record", record("actionRecords"));
        on("/common/shareCallback", record("actionRecords"));
        // users: SMS login, profile
        on("/userConfig/sendCode", BackendServer::sendCode);
        on("/user/loginOrRegister", BackendServer::login);
        on("/user/bandUser", BackendServer::login);
        on("/user/fastRegister", r -> { throw new Fail("402", "一键登录不可用，请使用短信验证码登录"); });
        on("/wxauth/checkBand", r -> { throw new Fail("402", "微信登录不可用，请使用短信验证码登录"); });
        on("/aliauth/checkBand", r -> { throw new Fail("402", "支付宝登录不可用，请使用短信验证码登录"); });
        on("/user/info", BackendServer::userInfo);
        on("/user/getRyUser", BackendServer::userInfo);
        on("/user/getMoney", r -> profile(r.user, true));
        on("/user/editUser", BackendServer::editUser);
        // each part of the app adds its own paths
        LoginWalletRoutes.register();
        TradeRoutes.register();
        GoodsRoutes.register();
        GameRoutes.register();
        SocialRoutes.register();
        MineRoutes.register();
        BlindBoxRoutes.register();
        AllianceRoutes.register();
        AuctionRoutes.register();
        LotteryRoutes.register();
        OutsideRoutes.register();
    }

    /** Paths that work without a token although the rule in needsAuth would ask for one. */
    private static final Set<String> PUBLIC = new HashSet<>(Arrays.asList(
            "/userConfig/sendCode", "/user/loginOrRegister", "/user/bandUser", "/user/fastRegister", "/user/initUser",
            "/user/checkInviteCode", "/wxauth/checkBand", "/aliauth/checkBand", "/aliauth/getAliAuthSign",
            "/actionEventRecord/record", "/searchActRecord/record", "/common/shareCallback", "/common/kfInfo",
            "/common/robotCheck", "/shareRecord/getShareWord", "/shareRecord/passwordJump",
            "/orderComment/getCommentList", "/orderComment/getInfo"));

    /** User-specific: every POST (an action) and the user's own records (/user*, /order*, /gameUser*, /creatorInfo*);
     *  a GET naming a targetId reads someone's public data. */
    static boolean needsAuth(Req r) {
        if (PUBLIC.contains(r.path)) return false;
        if ("POST".equals(r.method)) return true;
        if (r.params.containsKey("targetId")) return false;
        String seg = r.path.length() > 1 ? r.path.substring(1).split("/")[0] : "";
        return seg.startsWith("user") || seg.startsWith("order") || seg.startsWith("gameUser") || seg.startsWith("creatorInfo");
    }

    public static void on(String path, Handler h) { ROUTES.put(path, h); }

    // ---------------------------------------------------------------- table-driven handlers over the store

    /** The seed value under key, as it is. */
    public static Handler obj(String key) { return r -> STORE.get(key); }

    /** The collection's items matching the filters ("param" or "param=field"; an item without the field passes),
     *  only the user's own on user-specific paths, paged by pageNumber (from 1) / pageSize (10) when given. */
    public static Handler list(String coll, String... filters) {
        return r -> {
            JsonArray out = new JsonArray();
            listed(r, coll, filters).forEach(out::add);
            if (!r.params.containsKey("pageNumber")) return out;
            int size = Math.max(1, r.i("pageSize", 10)), from = (Math.max(1, r.i("pageNumber", 1)) - 1) * size;
            JsonArray page = new JsonArray();
            for (int i = from; i < Math.min(out.size(), from + size); i++) page.add(out.get(i));
            return page;
        };
    }

    /** The items of the collection that list() keeps (filters as there), in store order, unpaged. */
    public static List<JsonObject> listed(Req r, String coll, String... filters) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : coll(coll)) {
            JsonObject o = e.getAsJsonObject();
            boolean keep = !r.auth || !o.has("userId") || str(o, "userId").equals(r.userId());
            for (String f : filters) {
                String param = f.contains("=") ? f.substring(0, f.indexOf('=')) : f;
                String field = f.contains("=") ? f.substring(f.indexOf('=') + 1) : f;
                String want = r.p(param);
                if (want != null && !want.isEmpty() && o.has(field) && !want.equals(str(o, field))) keep = false;
            }
            if (keep) out.add(o);
        }
        return out;
    }

    /** The item whose id equals the request parameter; "401" when there is none. */
    public static Handler get(String coll, String idParam) {
        return r -> {
            JsonObject o = find(coll, "id", r.need(idParam));
            if (o == null) throw new Fail("401", "数据不存在或已下架");
            return o;
        };
    }

    /** Adds the posted fields as a new item (with id, userId, createTime), or updates the item named by "id". */
    public static Handler save(String coll) {
        return r -> {
            JsonObject o = r.p("id") == null ? null : find(coll, "id", r.p("id"));
            if (o != null && o.has("userId") && r.user != null && !str(o, "userId").equals(r.userId()))
                throw new Fail("402", "无权修改");
            if (o == null) {
                o = new JsonObject();
                o.addProperty("id", String.valueOf(nextId++));
                if (r.user != null) o.addProperty("userId", r.userId());
                o.addProperty("createTime", System.currentTimeMillis());
                coll(coll).add(o);
            }
            for (Map.Entry<String, String> p : r.params.entrySet())
                if (!p.getKey().equals("id")) o.addProperty(p.getKey(), p.getValue());
            return o;
        };
    }

    /** Removes the (own) item named by idParam; "401" when there is none. */
    public static Handler delete(String coll, String idParam) {
        return r -> {
            JsonObject o = find(coll, "id", r.need(idParam));
            if (o == null || (o.has("userId") && r.user != null && !str(o, "userId").equals(r.userId())))
                throw new Fail("401", "数据不存在");
            coll(coll).remove(o);
            return null;
        };
    }

    /** Appends the request (path, parameters, user, time) to a collection. */
    public static Handler record(String coll) {
        return r -> {
            JsonObject o = new JsonObject();
            o.addProperty("path", r.path);
            r.params.forEach(o::addProperty);
            if (r.user != null) o.addProperty("userId", r.userId());
            o.addProperty("time", System.currentTimeMillis());
            coll(coll).add(o);
            return null;
        };
    }

    // ---------------------------------------------------------------- users

    private static final Map<String, String> SMS = new HashMap<>();           // mobile -> code
    private static final Map<String, Long> SMS_AT = new HashMap<>();          // mobile -> sent at
    private static final Map<String, Long> LOGIN_AT = new HashMap<>();        // user id -> last login
    private static final SecureRandom RANDOM = new SecureRandom();

    /** A mainland mobile number (1 and ten digits), else "402". */
    static String mobile(String m) {
        if (!m.matches("1\\d{10}")) throw new Fail("402", "请输入正确的手机号");
        return m;
    }

    static Object sendCode(Req r) {
        String mobile = mobile(r.need("mobile"));
        String code = String.format("%06d", RANDOM.nextInt(1_000_000));
        SMS.put(mobile, code);
        SMS_AT.put(mobile, System.currentTimeMillis());
        System.out.println("SMS code for " + mobile + ": " + code);
        return null;
    }

    /** Log in or register with the code sent to the mobile; answers the profile with a fresh token. */
    static Object login(Req r) {
        String mobile = r.need("mobile"), code = r.need("code");
        Long at = SMS_AT.get(mobile);
        if (!code.equals(SMS.get(mobile)) || at == null || System.currentTimeMillis() - at > 5 * 60_000L)
            throw new Fail("402", "验证码错误或已过期");
        SMS.remove(mobile);
        JsonObject u = find("users", "mobile", mobile);
        if (u == null) {
            u = new JsonObject();
            String id = String.valueOf(nextId++);
            u.addProperty("id", id);
            u.addProperty("mobile", mobile);
            u.addProperty("nickName", "用户" + mobile.substring(7));
            u.addProperty("avatar", "");
            u.addProperty("money", 0);
            u.addProperty("inviteCode", "MK" + id);
            u.addProperty("admin", 0);
            u.addProperty("superVip", 0);
            u.addProperty("vipLevel", 0);
            u.addProperty("isBand", 1);
            u.addProperty("ryToken", "ry-" + id);
            u.addProperty("state", 1);
            if (r.p("inCode") != null) u.addProperty("fromInviteCode", r.p("inCode"));
            coll("users").add(u);
            System.out.println("[backend] registered user " + id + " for " + mobile);
        }
        u.addProperty("token", Long.toHexString(RANDOM.nextLong()) + Long.toHexString(RANDOM.nextLong()));
        LOGIN_AT.put(str(u, "id"), System.currentTimeMillis());
        JsonObject out = profile(u, true);
        JsonObject entity = new JsonObject();
        entity.addProperty("id", str(u, "id"));
        entity.addProperty("nickName", str(u, "nickName"));
        entity.addProperty("avatar", str(u, "avatar"));
        out.add("entity", entity);
        return out;
    }

    /** targetId's profile; the private part (token, mobile, money) only for the user themself: the token holder,
     *  or, right after login (the app asks before it saves the token), the request naming that userId. */
    static Object userInfo(Req r) {
        String target = r.p("targetId") != null && !r.p("targetId").isEmpty() ? r.p("targetId") : r.userId();
        JsonObject u = target == null ? null : find("users", "id", target);
        if (u == null) throw new Fail("401", "用户不存在");
        Long at = LOGIN_AT.get(target);
        boolean self = target.equals(r.userId())
                || (r.user == null && r.headers.values("userId").contains(target) && at != null
                    && System.currentTimeMillis() - at < 10 * 60_000L);
        return profile(u, self);
    }

    static Object editUser(Req r) {
        Set<String> fixed = new HashSet<>(Arrays.asList("id", "token", "mobile", "money", "ryToken", "admin",
                "superVip", "vipLevel", "vipScore", "inviteCode", "isBand", "state"));
        r.params.forEach((k, v) -> { if (!fixed.contains(k)) r.user.addProperty(k, v); });
        return profile(r.user, true);
    }

    static JsonObject profile(JsonObject u, boolean self) {
        JsonObject out = u.deepCopy();
        if (!self) for (String k : new String[]{"token", "mobile", "money", "ryToken", "inviteCode"}) out.remove(k);
        return out;
    }

    // ---------------------------------------------------------------- store

    private static final Map<String, JsonElement> STORE = new HashMap<>();
    private static long nextId = 20001;
    /** The test's thread holds the store: requests wait (see hold). */
    private static boolean held;
    /** Run when the test's thread takes the store; BackendTest makes it give the store back at the app's next turn. */
    public static Runnable onHold = () -> { };

    /** The test's thread (coll and find do this for it) takes the store once the request being served is done; requests
     *  then wait until release(), so what the test seeds or reads (the items it was given too) meets no request.
     *  A handler, serving under LOCK, has the store already. */
    public static void hold() {
        if (Thread.holdsLock(LOCK)) return;
        synchronized (LOCK) { if (held) return; held = true; }
        onHold.run();
    }

    /** Gives the store back: requests are served again. */
    public static void release() {
        synchronized (LOCK) { held = false; LOCK.notifyAll(); }
    }

    /** Under LOCK, before a request's work: waits while the test's thread holds the store. */
    static void awaitStore() throws InterruptedException {
        while (held) LOCK.wait();
    }

    public static JsonArray coll(String name) {
        hold();
        JsonElement e = STORE.get(name);
        if (e == null || !e.isJsonArray()) STORE.put(name, e = new JsonArray());
        return e.getAsJsonArray();
    }

    /** Puts on an order the address it ships to, as the order screens show it: receiver, phone and whole address. */
    static void shipTo(JsonObject order, JsonObject address) {
        for (String k : new String[]{"reciver", "mobile", "fullAddress"}) if (address.has(k)) order.add(k, address.get(k));
    }

    public static JsonObject find(String coll, String field, String value) {
        for (JsonElement e : coll(coll))
            if (e.isJsonObject() && value != null && value.equals(str(e.getAsJsonObject(), field))) return e.getAsJsonObject();
        return null;
    }

    static String str(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static void loadSeed(String base) throws IOException {
        String path = System.getProperty("mokeng.seed");
        File f = path != null ? new File(path) : null;
        for (File dir = new File(System.getProperty("user.dir")).getAbsoluteFile(); f == null && dir != null; dir = dir.getParentFile())
            if (new File(dir, "stubs/server/seed.json").isFile()) f = new File(dir, "stubs/server/seed.json");
        if (f == null) throw new IOException("stubs/server/seed.json not found (set -Dmokeng.seed)");
        String text = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8).replace("{{base}}", base);
        STORE.clear();
        for (Map.Entry<String, JsonElement> e : JsonParser.parseString(text).getAsJsonObject().entrySet())
            STORE.put(e.getKey(), e.getValue());
    }

    // ---------------------------------------------------------------- result shapes, read from the service interfaces

    private enum Kind { LIST, STRING, NUMBER, BOOL, VOID, OBJECT }
    private static final Map<String, Kind> KINDS = new HashMap<>();
    private static final String[] SERVICES = {"CommonService", "GameService", "OrderService", "ProductService",
            "SearchService", "TopicService", "UserService"};

    /** path -> kind of X in Observable<CommonResponse<X>>, so a handler that returns null gets a neutral result of the right shape. */
    private static void scanServices() {
        List<String> missing = new ArrayList<>();
        for (String name : SERVICES) {
            try {
                Class<?> c = Class.forName("com.dralania.mokeng.app.data.api.service." + name, false,
                        BackendServer.class.getClassLoader());
                for (Method m : c.getDeclaredMethods()) {
                    String p = m.isAnnotationPresent(GET.class) ? m.getAnnotation(GET.class).value()
                            : m.isAnnotationPresent(POST.class) ? m.getAnnotation(POST.class).value() : null;
                    if (p == null) continue;
                    try {
                        Kind k = kindOf(m.getGenericReturnType());
                        if (k != null) KINDS.putIfAbsent(p.startsWith("/") ? p : "/" + p, k);
                    } catch (RuntimeException | LinkageError ignored) { }
                }
            } catch (ClassNotFoundException | LinkageError e) {
                missing.add(name);
            }
        }
        if (!missing.isEmpty()) System.out.println("[backend] not on the class path, their handlers' null results stay null: " + missing);
    }

    private static Kind kindOf(Type t) {
        if (!(t instanceof ParameterizedType)) return null;
        Type env = ((ParameterizedType) t).getActualTypeArguments()[0];
        if (!(env instanceof ParameterizedType) || !raw(env).getSimpleName().equals("CommonResponse")) return null;
        Type x = ((ParameterizedType) env).getActualTypeArguments()[0];
        if (x instanceof WildcardType) x = ((WildcardType) x).getUpperBounds()[0];
        if (x instanceof GenericArrayType) return Kind.LIST;
        Class<?> c = raw(x);
        if (c == Void.class) return Kind.VOID;
        if (c.isArray() || Collection.class.isAssignableFrom(c)) return Kind.LIST;
        if (c == String.class) return Kind.STRING;
        if (Number.class.isAssignableFrom(c)) return Kind.NUMBER;
        if (c == Boolean.class) return Kind.BOOL;
        return Kind.OBJECT;
    }

    private static Class<?> raw(Type t) {
        if (t instanceof Class) return (Class<?>) t;
        if (t instanceof ParameterizedType) return (Class<?>) ((ParameterizedType) t).getRawType();
        return Object.class;
    }

    private static JsonElement shape(String path, Object result) {
        Kind k = KINDS.get(path);
        if (k == Kind.VOID) return JsonNull.INSTANCE;
        if (result != null) return result instanceof JsonElement ? (JsonElement) result : GSON.toJsonTree(result);
        if (k == null) return JsonNull.INSTANCE;
        switch (k) {
            case LIST: return new JsonArray();
            case STRING: return new JsonPrimitive("");
            case NUMBER: return new JsonPrimitive(0);
            case BOOL: return new JsonPrimitive(false);
            default: return new JsonObject();
        }
    }

    // ---------------------------------------------------------------- HTTP

    private static final Gson GSON = new GsonBuilder().serializeNulls().create();
    private static final Object LOCK = new Object();
    private static MockWebServer server;

    static MockResponse dispatch(RecordedRequest rq) throws InterruptedException {
        String path = rq.getRequestUrl().encodedPath();
        if (path.equals("/im") && "websocket".equalsIgnoreCase(rq.getHeader("Upgrade")))
            return new MockResponse().withWebSocketUpgrade(new ChatSocket());
        if (path.startsWith("/img/")) return image(path);
        Req r = new Req(rq);
        synchronized (LOCK) {
            awaitStore();
            String token = rq.getHeader("token");
            r.user = token == null || token.isEmpty() ? null : find("users", "token", token);
            r.auth = needsAuth(r);
            if (r.auth && r.user == null) {
                if (token == null || token.isEmpty()) return envelope(401, "401", "请先登录", JsonNull.INSTANCE);
                return envelope(200, "403", "登录已失效，请重新登录", JsonNull.INSTANCE);
            }
            Handler h = ROUTES.get(path);
            if (h == null) {
                System.out.println("[backend] unserved path " + r.method + " " + path + " " + r.params);
                return new MockResponse().setResponseCode(404).setBody("Not Found");
            }
            try {
                Object out = h.handle(r);
                if (out instanceof MockResponse) return (MockResponse) out; // an outside host's own answer
                return envelope(200, "200", "success", shape(path, out));
            } catch (Fail f) {
                return envelope(200, f.code, f.getMessage(), JsonNull.INSTANCE);
            } catch (RuntimeException e) {
                e.printStackTrace();
                return envelope(500, "500", "服务器发生错误", JsonNull.INSTANCE);
            }
        }
    }

    private static MockResponse envelope(int http, String code, String message, JsonElement result) {
        JsonObject o = new JsonObject();
        o.addProperty("statusCode", code);
        o.addProperty("message", message);
        o.add("result", result);
        return new MockResponse().setResponseCode(http)
                .setHeader("Content-Type", "application/json; charset=UTF-8")
                .setHeader("Cache-Control", "no-store")
                .setBody(GSON.toJson(o));
    }

    /** Seed pictures ({{base}}img/name.png): a plain tile whose colour follows the name. */
    private static MockResponse image(String path) {
        BufferedImage img = new BufferedImage(320, 160, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((path.hashCode() & 0xff) / 255f, 0.45f, 0.9f);
        for (int y = 0; y < img.getHeight(); y++) for (int x = 0; x < img.getWidth(); x++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try { ImageIO.write(img, "png", png); } catch (IOException e) { return new MockResponse().setResponseCode(500); }
        return new MockResponse().setHeader("Content-Type", "image/png").setBody(new Buffer().write(png.toByteArray()));
    }

    private static String decode(String s) {
        try { return URLDecoder.decode(s, "UTF-8"); } catch (Exception e) { return s; }
    }

    /** Starts the server on 127.0.0.1 (a free port), sets "mokeng.baseurl" (and "mokeng.wsurl" for the chat socket,
     *  "mokeng.kuaidiurl" and "mokeng.baiduurl" for the outside hosts that OutsideRoutes replaces),
     *  and returns the base url, ending in "/". */
    public static synchronized String start() {
        if (server != null) return System.getProperty("mokeng.baseurl");
        Logger.getLogger(MockWebServer.class.getName()).setLevel(Level.WARNING);
        try {
            MockWebServer s = new MockWebServer();
            s.setDispatcher(new Dispatcher() {
                @Override public MockResponse dispatch(RecordedRequest request) throws InterruptedException { return BackendServer.dispatch(request); }
            });
            s.start(InetAddress.getByAddress(new byte[]{127, 0, 0, 1}), 0);
            String base = "http://127.0.0.1:" + s.getPort() + "/";
            synchronized (LOCK) {
                held = false;
                loadSeed(base);
                if (KINDS.isEmpty()) scanServices();
            }
            server = s;
            System.setProperty("mokeng.baseurl", base);
            System.setProperty("mokeng.wsurl", "ws://127.0.0.1:" + s.getPort() + "/im");
            System.setProperty("mokeng.kuaidiurl", base);
            System.setProperty("mokeng.baiduurl", base);
            System.out.println("[backend] stand-in server at " + base);
            return base;
        } catch (IOException e) {
            throw new IllegalStateException("backend stand-in failed to start", e);
        }
    }

    public static synchronized void stop() {
        if (server == null) return;
        release();
        try { server.shutdown(); } catch (IOException ignored) { }
        server = null;
        synchronized (LOCK) {
            ChatSocket.OPEN.clear();
            ChatSocket.ROOMS.clear();
            SMS.clear();
            SMS_AT.clear();
            LOGIN_AT.clear();
        }
    }

    /** The last SMS code issued to a mobile that has not been used yet (for tests; it is also printed). */
    public static String smsCode(String mobile) {
        synchronized (LOCK) { return SMS.get(mobile); }
    }

    /** Uses up the code last sent to the mobile, if it is that code and under 5 minutes old (as at login). */
    static void useCode(String mobile, String code) {
        Long at = SMS_AT.get(mobile);
        if (!code.equals(SMS.get(mobile)) || at == null || System.currentTimeMillis() - at > 5 * 60_000L)
            throw new Fail("402", "验证码错误或已过期");
        SMS.remove(mobile);
    }

    // ---------------------------------------------------------------- chat websocket (app/socket/WebSocketService)

    /** Frames are JSON {"command":...}; answers carry success "200" and msg, or another success and err.
     *  login (ryToken) -> msg {admin, state}; im.join.group; im.message.group -> the room's history;
     *  im.send.group {message, toGroupId} -> stored and sent to every logged-in socket; im.group.top {groupId} -> the
     *  room's red packets the user can grab (a new packet is announced so to everyone);
     *  im.message.revoke {groupId, messageId} (admins) -> removed and announced. */
    static final class ChatSocket extends WebSocketListener {
        static final List<ChatSocket> OPEN = new ArrayList<>();
        static final Map<String, List<JsonObject>> ROOMS = new HashMap<>();
        private WebSocket socket;
        private JsonObject user;

        @Override public void onOpen(WebSocket webSocket, okhttp3.Response response) {
            synchronized (LOCK) { socket = webSocket; OPEN.add(this); }
        }

        @Override public void onClosing(WebSocket webSocket, int code, String reason) { webSocket.close(1000, null); }

        @Override public void onClosed(WebSocket webSocket, int code, String reason) { synchronized (LOCK) { OPEN.remove(this); } }

        @Override public void onFailure(WebSocket webSocket, Throwable t, okhttp3.Response response) {
            synchronized (LOCK) { OPEN.remove(this); }
        }

        @Override public void onMessage(WebSocket webSocket, String text) {
            synchronized (LOCK) {
                try { awaitStore(); } catch (InterruptedException e) { return; }
                JsonObject in;
                try { in = JsonParser.parseString(text).getAsJsonObject(); } catch (RuntimeException e) { return; }
                String command = str(in, "command");
                if ("login".equals(command)) {
                    String token = str(in, "token");
                    user = token == null || token.isEmpty() ? null : find("users", "ryToken", token);
                    if (user == null) { send(error(command, "403", "请先登录")); return; }
                    JsonObject msg = new JsonObject();
                    msg.addProperty("userId", str(user, "id"));
                    msg.addProperty("admin", user.has("admin") ? user.get("admin").getAsInt() : 0);
                    msg.addProperty("state", 1);
                    send(reply(command, msg));
                    return;
                }
                if (user == null) { send(error(command, "403", "请先登录")); return; }
                String group = str(in, in.has("toGroupId") ? "toGroupId" : "groupId");
                List<JsonObject> room = group == null ? new ArrayList<>() : ROOMS.computeIfAbsent(group, g -> new ArrayList<>());
                JsonObject msg = new JsonObject();
                switch (command == null ? "" : command) {
                    case "im.join.group":
                        msg.addProperty("groupId", group);
                        send(reply(command, msg));
                        break;
                    case "im.message.group": {
                        JsonArray records = new JsonArray();
                        for (JsonObject o : room.subList(Math.max(0, room.size() - 50), room.size())) records.add(o);
                        msg.add("chatRecords", records);
                        send(reply(command, msg));
                        break;
                    }
                    case "im.group.top":
                        msg.add("chatRecords", TradeRoutes.openPackets(group, user));
                        send(reply(command, msg));
                        break;
                    case "im.send.group": {
                        String text1 = str(in, "message");
                        if (group == null || text1 == null || text1.isEmpty()) { send(error(command, "402", "消息为空")); break; }
                        JsonObject record = new JsonObject();
                        record.addProperty("id", String.valueOf(nextId++));
                        record.addProperty("chatRoomId", group);
                        record.addProperty("userId", str(user, "id"));
                        record.addProperty("nickName", str(user, "nickName"));
                        record.addProperty("avatar", str(user, "avatar"));
                        record.addProperty("message", text1);
                        record.addProperty("type", 0);
                        record.addProperty("itemType", 0);
                        record.addProperty("createTime", System.currentTimeMillis());
                        room.add(record);
                        msg.add("chatRecords", record);
                        broadcast(reply(command, msg));
                        break;
                    }
                    case "im.message.revoke": {
                        if (!"1".equals(str(user, "admin"))) { send(error(command, "402", "没有权限")); break; }
                        String id = str(in, "messageId");
                        room.removeIf(o -> id != null && id.equals(str(o, "id")));
                        msg.addProperty("groupId", group);
                        msg.addProperty("messageId", id);
                        broadcast(reply(command, msg));
                        break;
                    }
                    default:
                        send(error(command, "402", "unknown command"));
                }
            }
        }

        static JsonObject reply(String command, JsonObject msg) {
            JsonObject o = new JsonObject();
            o.addProperty("success", "200");
            o.addProperty("command", command);
            o.add("msg", msg);
            return o;
        }

        private static JsonObject error(String command, String code, String err) {
            JsonObject o = new JsonObject();
            o.addProperty("success", code);
            o.addProperty("command", command);
            o.addProperty("err", err);
            return o;
        }

        private void send(JsonObject o) { socket.send(GSON.toJson(o)); }

        static void broadcast(JsonObject o) {
            for (ChatSocket c : OPEN) if (c.user != null) c.send(o);
        }
    }

    private BackendServer() { }
}
