/*
 * Stand-in of the app's business server (the server behind ApiService's relative paths, e.g.
 * POST user/v2/login, mcm/getOrderlist, goods/list, withdraw/withdraw), for tests and local runs.
 * It is not the real server: it keeps one shop's data in memory, seeded from
 * /stubserver/seed.json on the class path, and does the bookkeeping each call implies.
 * The same base URL also hosts the stand-ins of the Tencent map web service (TencentMap, /ws/...)
 * and of Qiniu storage plus the APK download (Qiniu, POST /, /files/..., /download/app.apk).
 *
 * Requests: POST, JSON body = the app's map plus "parameters_type":"2" (values mostly strings).
 * Answers: {"resultCode":"0","message":...,"returnObject":...}; "0" is success, any refusal is
 * resultCode "1" with a Chinese message the app shows.
 *
 * Codes used (taken from the app's adapters and beans):
 *  - order STATUS: 1 待消费/待发货, 2 已消费/已发货, 3 已过期; GOODS_TYPE: 1, 2 发码商品,
 *    3 发货商品, 4 代金券; request goodsType "0" = types 1-3, "4" = type 4, "" = all.
 *  - voucher STATUS: 0 审核中, 10 编辑中, 20 审核失败, 30 待售, 40 售卖中, 50 已售罄, 60 已结束,
 *    70 已下架; save/changeCard status "1" → 10, "0" → 0; goods/status "0" (from 10/20) and
 *    "70" (from 30/40).
 *  - goods FLAG: 1 on shelf, 2 off shelf (goods/changeGoods also sets STATUS 3 下架).
 *  - withdraw STATUS: 10 提现中, 20 提现成功, 30 提现失败 (the colours of RvWithdrawAdapter).
 *  - message STATUS "0" unread, "1" read; message TYPEID: "1" 订单消息, "2" 系统消息,
 *    "3" 提现消息, "4" 审核消息 (from the seed).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StubServer {
    private static final String SEED = "/stubserver/seed.json";

    private interface Route {
        JsonObject call(JsonObject body);
    }

    /** A refusal: answered as resultCode {@code code} with the message. */
    private static final class Refusal extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final String code;

        Refusal(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    private final HttpServer http;
    private final ExecutorService pool;
    private final int port;
    private final String base;
    private final Object lock = new Object();
    private final Map<String, Route> routes = new HashMap<String, Route>();
    private final Qiniu qiniu = new Qiniu();
    private final TencentMap map;

    // ---- in-memory data (guarded by lock) ----
    private String mobile;
    private String pwdMd5;
    private JsonObject user;
    private BigDecimal earlierIncome;
    private JsonObject version;
    private JsonObject sysDict;
    private List<JsonObject> orders;
    private List<JsonObject> goods;
    private List<JsonObject> cards;
    private List<JsonObject> messageTypes;
    private List<JsonObject> messages;
    private List<JsonObject> withdraws;
    private List<JsonObject> express;
    private List<JsonObject> places;
    private int seq = 5000;

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        // With port 0 the system picks a free port; reading it back from the bound address gives
        // port and base the real number.
        this.port = http.getAddress().getPort();
        base = "http://127.0.0.1:" + this.port + "/";
        try {
            // base is already set here because loadSeed puts it in place of every {BASE} in the
            // seed text.
            loadSeed();
        } catch (IOException | RuntimeException e) {
            http.stop(0); // release the bound port
            throw e;
        }
        map = new TencentMap(places);
        registerRoutes();
        final String threadName = "stubserver-" + this.port;
        // Daemon threads do not keep the JVM running after tests end; main blocks on a latch
        // instead.
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, threadName);
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::dispatch);
        http.start();
    }

    /** Starts a server on 127.0.0.1:port (0 = a free port), seeded afresh. */
    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException("stand-in server could not start on port " + port, e);
        }
    }

    public int port() {
        return port;
    }

    /** "http://127.0.0.1:PORT/" — the app's Retrofit base URL; every stand-in lives under it. */
    public String baseUrl() {
        return base;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        StubServer s = start(port);
        System.out.println(s.baseUrl());
        // The latch is never counted down, so main waits until the process is ended.
        new CountDownLatch(1).await();
    }

    // =====================================================================================
    // seed
    // =====================================================================================

    private void loadSeed() throws IOException {
        InputStream in = StubServer.class.getResourceAsStream(SEED);
        if (in == null) {
            throw new IOException(SEED + " is not on the class path");
        }
        String text;
        try {
            text = new String(Http.readAll(in), StandardCharsets.UTF_8);
        } finally {
            in.close();
        }
        JsonObject seed = new JsonParser().parse(text.replace("{BASE}", base)).getAsJsonObject();
        resolveDates(seed);
        JsonObject account = seed.getAsJsonObject("account");
        mobile = account.get("mobile").getAsString();
        pwdMd5 = account.get("pwdMd5").getAsString();
        user = account.getAsJsonObject("userInfo");
        earlierIncome = new BigDecimal(seed.get("earlierSettledIncome").getAsString());
        version = seed.getAsJsonObject("version");
        sysDict = seed.getAsJsonObject("sysDict");
        orders = list(seed, "orders");
        goods = list(seed, "goods");
        cards = list(seed, "vouchers");
        messageTypes = list(seed, "messageTypes");
        messages = list(seed, "messages");
        withdraws = list(seed, "withdraws");
        express = list(seed, "expressCompanies");
        places = list(seed, "places");
    }

    private static List<JsonObject> list(JsonObject seed, String key) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        JsonArray a = seed.getAsJsonArray(key);
        if (a != null) {
            for (JsonElement e : a) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    private static final Pattern REL_DATE = Pattern.compile("^@D([+-]\\d+)?(.*)$");

    /** Seed strings "@D-3 10:20:00" / "@D+30" become dates relative to today ("yyyy-MM-dd" + rest). */
    private static void resolveDates(JsonElement e) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
                JsonElement v = en.getValue();
                if (v.isJsonPrimitive() && v.getAsJsonPrimitive().isString()) {
                    Matcher m = REL_DATE.matcher(v.getAsString());
                    if (m.matches()) {
                        Calendar c = Calendar.getInstance();
                        if (m.group(1) != null) {
                            c.add(Calendar.DAY_OF_MONTH, Integer.parseInt(m.group(1).replace("+", "")));
                        }
                        // For example "@D-3 10:20:00" gives today's date moved back three days in
                        // "yyyy-MM-dd" form, followed by " 10:20:00"; strings without the "@D"
                        // prefix are left as they are.
                        en.setValue(new JsonPrimitive(fmt("yyyy-MM-dd", c.getTime()) + m.group(2)));
                    }
                } else {
                    resolveDates(v);
                }
            }
        } else if (e.isJsonArray()) {
            for (JsonElement v : e.getAsJsonArray()) {
                resolveDates(v);
            }
        }
    }

    // =====================================================================================
    // HTTP
    // =====================================================================================

    private void dispatch(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
            // HEAD counts as a read so that Http.send can answer it without a body.
            boolean read = method.equals("GET") || method.equals("HEAD");
            if (path.startsWith("/ws/")) {
                map.handle(ex, path);
            } else if (path.equals("/") && method.equals("POST")) {
                qiniu.upload(ex);
            } else if (path.equals("/") && read) {
                Http.send(ex, 200, "text/plain;charset=UTF-8",
                        ("stand-in server at " + base + "\n").getBytes(StandardCharsets.UTF_8), null);
            } else if (path.startsWith("/files/") && read) {
                qiniu.serveFile(ex, path.substring("/files/".length()));
            } else if (path.equals("/download/app.apk") && read) {
                String label;
                synchronized (lock) {
                    label = str(version, "VERNUMBER");
                }
                qiniu.serveApk(ex, label);
            } else if (path.equals("/v2/query") && read) {
                qiniu.zone(ex, "127.0.0.1:" + port);
            } else {
                // An unknown path gets 404 before the method is checked; a known route reached by
                // GET gets 405.
                Route route = routes.get(path.substring(1));
                if (route == null) {
                    Http.json(ex, 404, fail("404", "接口不存在"), null);
                } else if (!method.equals("POST")) {
                    Http.json(ex, 405, fail("405", "请求方法错误"), null);
                } else {
                    // The body is read outside the lock; only route.call and the refusal mapping
                    // run under it, so handlers never interleave on the shared lists.
                    JsonObject body = parseBody(Http.readAll(ex.getRequestBody()));
                    JsonObject out;
                    if (body == null) {
                        out = fail("1", "请求参数格式错误");
                    } else {
                        synchronized (lock) {
                            try {
                                out = route.call(body);
                            } catch (Refusal r) {
                                out = fail(r.code, r.getMessage());
                            }
                        }
                    }
                    // Refusals are still answered with HTTP 200; only the resultCode in the
                    // envelope marks the failure.
                    Http.json(ex, 200, out, null);
                }
            }
        } catch (RuntimeException e) {
            // Any other runtime exception, such as a non-numeric stored value, becomes a 500
            // envelope.
            e.printStackTrace();
            try {
                Http.json(ex, 500, fail("500", "服务器内部错误"), null);
            } catch (IOException | RuntimeException ignored) {
                // headers already sent
            }
        } finally {
            ex.close();
        }
    }

    private static JsonObject parseBody(byte[] raw) {
        try {
            JsonElement e = new JsonParser().parse(new String(raw, StandardCharsets.UTF_8));
            return e.isJsonObject() ? e.getAsJsonObject() : null;
        } catch (JsonParseException e) {
            return null;
        }
    }

    private void registerRoutes() {
        routes.put("user/v2/login", this::login);
        routes.put("user/info", this::userInfo);
        routes.put("user/index", this::userIndex);
        routes.put("user/updateCompany", this::updateCompany);
        routes.put("user/version", this::appVersion);
        routes.put("message/messageType", this::messageType);
        routes.put("message/messages", this::messageList);
        routes.put("message/status", this::messageStatus);
        routes.put("mcm/getorderStatus", this::orderStatus);
        routes.put("mcm/getOrderlist", this::orderList);
        routes.put("mcm/express", this::expressList);
        routes.put("mcm/saveExpress", b -> express(b, false));
        routes.put("mcm/updateExpress", b -> express(b, true));
        routes.put("mcm/verify", this::verify);
        routes.put("mcm/saveRecord", this::saveRecord);
        routes.put("mcm/orderVerify", this::orderVerify);
        routes.put("goods/goodsList", this::goodsList);
        routes.put("goods/changeGoods", this::changeGoods);
        routes.put("goods/list", this::voucherList);
        routes.put("goods/detail", this::voucherDetail);
        routes.put("goods/sysDict", this::voucherDict);
        routes.put("goods/save", b -> saveVoucher(b, false));
        routes.put("goods/changeCard", b -> saveVoucher(b, true));
        routes.put("goods/status", this::voucherStatus);
        routes.put("withdraw/withdrawInfo", this::withdrawInfo);
        routes.put("withdraw/withdrawRecord", this::withdrawRecord);
        routes.put("withdraw/withdraw", this::withdraw);
    }

    // =====================================================================================
    // envelope and parameter helpers
    // =====================================================================================

    private static JsonObject fail(String code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("resultCode", code);
        o.addProperty("message", message);
        return o;
    }

    private static JsonObject ok(String message, JsonElement returnObject) {
        JsonObject o = new JsonObject();
        o.addProperty("resultCode", "0");
        o.addProperty("message", message);
        o.add("returnObject", returnObject);
        return o;
    }

    private static JsonObject wrap(String key, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(key, value);
        return o;
    }

    private static JsonObject okMap(JsonElement t) {
        return ok("查询成功", wrap("map", t));
    }

    private static JsonObject okEmpty(String message) {
        return ok(message, new JsonObject());
    }

    private static Refusal refuse(String message) {
        return new Refusal("1", message);
    }

    /** A request value as text (numbers as written), or null when absent. */
    private static String param(JsonObject b, String k) {
        JsonElement e = b.get(k);
        if (e == null || e.isJsonNull()) {
            return null;
        }
        // A value that is not a primitive comes back as its JSON text, e.g. the array ["a"] as the
        // string ["a"].
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static String opt(JsonObject b, String k) {
        String v = param(b, k);
        return v == null ? "" : v.trim();
    }

    private static String req(JsonObject b, String k, String message) {
        String v = opt(b, k);
        if (v.isEmpty()) {
            throw refuse(message);
        }
        return v;
    }

    private static int intParam(JsonObject b, String k, int def) {
        String v = opt(b, k);
        if (v.isEmpty()) {
            return def;
        }
        try {
            // intValueExact refuses fractions and overflow: "2.0" gives 2, while "2.5" or
            // "99999999999" is refused with the parameter's name.
            return new BigDecimal(v).intValueExact();
        } catch (NumberFormatException | ArithmeticException e) {
            throw refuse("参数" + k + "格式错误");
        }
    }

    private static String str(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static int integer(JsonObject o, String k) {
        JsonElement e = o.get(k);
        // Unlike intParam this truncates ("2.9" gives 2), and a non-numeric stored value throws,
        // which dispatch answers as 500.
        return e == null || e.isJsonNull() || e.getAsString().isEmpty() ? 0 : new BigDecimal(e.getAsString()).intValue();
    }

    private static BigDecimal dec(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() || e.getAsString().isEmpty() ? BigDecimal.ZERO : new BigDecimal(e.getAsString());
    }

    private static double money(BigDecimal d) {
        return d.setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    private static String fmt(String pattern, Date d) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(d);
    }

    private static String now() {
        return fmt("yyyy-MM-dd HH:mm:ss", new Date());
    }

    private String nextId(String prefix) {
        // One counter serves every prefix, so ids continue from 5001 whichever of C or W comes
        // first.
        return prefix + (++seq);
    }

    /** Checks the shop id a request carries (under shopId or cId) against the seeded shop. */
    private void shop(JsonObject b, String key) {
        String id = opt(b, key);
        if (id.isEmpty()) {
            throw refuse("登录信息已失效，请重新登录");
        }
        if (!id.equals(str(user, "SHOPID"))) {
            throw refuse("商户不存在");
        }
    }

    private static void sortDesc(List<JsonObject> l, final String key, final String tieKey) {
        Collections.sort(l, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                // Compares plain strings, so newest-first order holds only for dates in the fixed
                // "yyyy-MM-dd HH:mm:ss" form.
                int c = str(b, key).compareTo(str(a, key));
                return c != 0 ? c : str(b, tieKey).compareTo(str(a, tieKey));
            }
        });
    }

    /** One page (pageNumber 1-based, pageSize default 12) in the app's page shape; RN = row number. */
    private static JsonObject page(List<JsonObject> rows, JsonObject b) {
        int number = Math.max(1, intParam(b, "pageNumber", 1));
        int size = intParam(b, "pageSize", 12);
        if (size < 1) {
            size = 12;
        }
        int count = rows.size();
        // For example 25 rows with size 12 give pageCount 3: page 3 holds only row 25, and page 4
        // gives an empty list with pageNext "".
        int pageCount = (count + size - 1) / size;
        JsonArray list = new JsonArray();
        for (int i = (number - 1) * size; i < Math.min(count, number * size); i++) {
            JsonObject row = rows.get(i);
            // RN is written into the row itself; each caller here passes newly built or copied
            // rows, so the stored lists are not touched.
            row.addProperty("RN", i + 1);
            list.add(row);
        }
        JsonObject p = new JsonObject();
        p.addProperty("pageCurrent", String.valueOf(number));
        p.addProperty("pagePrevious", number > 1 ? String.valueOf(number - 1) : "");
        p.addProperty("pageNext", number < pageCount ? String.valueOf(number + 1) : "");
        p.addProperty("count", String.valueOf(count));
        p.addProperty("pageSize", String.valueOf(size));
        p.addProperty("pageCount", String.valueOf(pageCount));
        p.add("list", list);
        return p;
    }

    // =====================================================================================
    // account: user/*
    // =====================================================================================

    private JsonObject login(JsonObject b) {
        String m = opt(b, "mobile");
        String pwd = opt(b, "pwd");
        if (m.isEmpty()) {
            throw refuse("请输入手机号");
        }
        if (pwd.isEmpty()) {
            throw refuse("请输入密码");
        }
        if (!m.equals(mobile)) {
            throw refuse("该账号不存在");
        }
        if (!pwd.equals(pwdMd5)) {
            throw refuse("密码错误");
        }
        // Answers carry copies because the envelope is serialized after the lock is released, when
        // another request may already be changing the stored objects.
        return ok("登录成功", wrap("userInfo", user.deepCopy()));
    }

    private JsonObject userInfo(JsonObject b) {
        shop(b, "shopId");
        return okMap(user.deepCopy());
    }

    /** Settlement of one order: the goods' JSMONEY or the voucher's JSPRICE. */
    private BigDecimal settlement(JsonObject order) {
        String id = str(order, "GOODS_ID");
        for (JsonObject g : goods) {
            if (str(g, "GOODSID").equals(id)) {
                return dec(g, "JSMONEY");
            }
        }
        for (JsonObject c : cards) {
            if (str(c, "CARDID").equals(id)) {
                return dec(c, "JSPRICE");
            }
        }
        return BigDecimal.ZERO;
    }

    /** Withdrawn = withdrawals in progress (10) or paid (20); failed ones (30) go back to the balance. */
    private BigDecimal withdrawn() {
        BigDecimal sum = BigDecimal.ZERO;
        for (JsonObject w : withdraws) {
            int st = integer(w, "STATUS");
            if (st == 10 || st == 20) {
                sum = sum.add(dec(w, "MONEY"));
            }
        }
        return sum;
    }

    /** Balance = income settled before the seeded orders + settlements of consumed orders − withdrawn. */
    private BigDecimal balance() {
        // For example, earlier income 100.00, consumed orders settling 30 and 20, and withdrawals
        // of 50 (STATUS 10) and 40 (STATUS 30) give 100 + 50 − 50 = 100.00.
        BigDecimal income = earlierIncome;
        for (JsonObject o : orders) {
            if (integer(o, "STATUS") == 2) {
                income = income.add(settlement(o));
            }
        }
        return income.subtract(withdrawn());
    }

    private JsonObject userIndex(JsonObject b) {
        shop(b, "shopId");
        String today = fmt("yyyy-MM-dd", new Date());
        int unread = 0;
        for (JsonObject m : messages) {
            if ("0".equals(str(m, "STATUS"))) {
                unread++;
            }
        }
        int all = 0, todayCount = 0, used = 0, notUsed = 0;
        BigDecimal total = BigDecimal.ZERO, usedTotal = BigDecimal.ZERO, notUsedTotal = BigDecimal.ZERO;
        for (JsonObject o : orders) {
            BigDecimal price = dec(o, "REDUCED_PRICE");
            all++;
            total = total.add(price);
            // Only a CREATE_DATE that starts with today's local "yyyy-MM-dd" counts; expired
            // orders (STATUS 3) count toward ORDERS and ORDERTOTAL only.
            if (str(o, "CREATE_DATE").startsWith(today)) {
                todayCount++;
            }
            int st = integer(o, "STATUS");
            if (st == 2) {
                used++;
                usedTotal = usedTotal.add(price);
            } else if (st == 1) {
                notUsed++;
                notUsedTotal = notUsedTotal.add(price);
            }
        }
        JsonObject m = new JsonObject();
        m.addProperty("MESSAGES", unread);
        m.addProperty("NOUSEDORDERS", notUsed);
        m.addProperty("NOUSEDORDERTOTAL", money(notUsedTotal));
        m.addProperty("ORDERS", all);
        m.addProperty("ORDERTOTAL", money(total));
        m.addProperty("TODAYORDERS", todayCount);
        m.addProperty("USEDORDERS", used);
        m.addProperty("USEDORDERTOTAL", money(usedTotal));
        m.addProperty("CANWITHDRAWTOTAL", money(balance()));
        m.addProperty("WITHDREWMONEY", money(withdrawn()));
        return okMap(m);
    }

    /** Request key → UserInfo field → label (for the "can't be empty" message). */
    private static final String[][] COMPANY_FIELDS = {
            {"cname", "SHOPNAME", "门店名称"}, {"phone", "PHONE", "客服电话"}, {"product", "PRODUCT", "门店分类"},
            {"name", "NAME", "负责人"}, {"mobile", "MOBILE", "联系方式"}, {"cmemo", "CMEMO", "门店介绍"},
            {"blpic", "BLPIC", "营业执照"}, {"clpic", "CLPIC", "门店图片"}, {"otherPics", "OTHERPICS", "其他图片"},
            {"address", "ADDRESS", "门店地址"}, {"bankUserName", "BANKUSERNAME", "开户名"},
            {"bankName", "BANKNAME", "开户行"}, {"bankCard", "BANKCARD", "银行卡号"}};

    /** Fields that must be filled for FINISHED = 1. */
    private static final String[] REQUIRED_FIELDS = {"SHOPNAME", "PHONE", "ADDRESS", "PRODUCT", "NAME", "MOBILE",
            "BLPIC", "CLPIC", "BANKUSERNAME", "BANKNAME", "BANKCARD"};

    private JsonObject updateCompany(JsonObject b) {
        shop(b, "shopId");
        JsonObject next = user.deepCopy();
        int changed = 0;
        for (String[] f : COMPANY_FIELDS) {
            // A key sent as JSON null counts as absent; an empty string is refused, except for
            // otherPics, which may be cleared.
            if (b.has(f[0]) && !b.get(f[0]).isJsonNull()) {
                String v = opt(b, f[0]);
                if (v.isEmpty() && !f[0].equals("otherPics")) {
                    throw refuse(f[2] + "不能为空");
                }
                next.addProperty(f[1], v);
                changed++;
            }
        }
        String[][] coords = {{"longitude", "LONGITUDE", "180"}, {"latitude", "LATITUDE", "90"}};
        for (String[] c : coords) {
            if (b.has(c[0]) && !b.get(c[0]).isJsonNull()) {
                double v;
                try {
                    v = Double.parseDouble(opt(b, c[0]));
                } catch (NumberFormatException e) {
                    throw refuse("经纬度格式错误");
                }
                // Longitude must lie within ±180 and latitude within ±90; NaN is refused on its
                // own because any comparison with NaN is false.
                if (Double.isNaN(v) || Math.abs(v) > Double.parseDouble(c[2])) {
                    throw refuse("经纬度格式错误");
                }
                next.addProperty(c[1], v);
                changed++;
            }
        }
        if (changed == 0) {
            throw refuse("没有需要修改的信息");
        }
        boolean finished = true;
        for (String f : REQUIRED_FIELDS) {
            if (str(next, f).trim().isEmpty()) {
                finished = false;
            }
        }
        next.addProperty("FINISHED", finished ? 1 : 0);
        // user is replaced only after every check has passed, so a refusal leaves the stored
        // record unchanged.
        user = next;
        return okEmpty("修改成功");
    }

    private JsonObject appVersion(JsonObject b) {
        JsonObject v = version.deepCopy();
        // VERNAME is overwritten with this server's APK link, which dispatch serves under the
        // VERNUMBER label.
        v.addProperty("VERNAME", base + "download/app.apk");
        return okMap(v);
    }

    // =====================================================================================
    // messages
    // =====================================================================================

    private JsonObject messageType(JsonObject b) {
        shop(b, "shopId");
        JsonArray list = new JsonArray();
        for (JsonObject t : messageTypes) {
            int unread = 0;
            for (JsonObject m : messages) {
                if (str(m, "TYPEID").equals(str(t, "TYPEID")) && "0".equals(str(m, "STATUS"))) {
                    unread++;
                }
            }
            JsonObject o = t.deepCopy();
            o.addProperty("NUM", unread);
            list.add(o);
        }
        return ok("查询成功", wrap("list", list));
    }

    private String typeName(String typeId) {
        for (JsonObject t : messageTypes) {
            if (str(t, "TYPEID").equals(typeId)) {
                return str(t, "NAME");
            }
        }
        return "消息";
    }

    private JsonObject messageList(JsonObject b) {
        shop(b, "shopId");
        String typeId = opt(b, "typeId");
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject m : messages) {
            if (typeId.isEmpty() || str(m, "TYPEID").equals(typeId)) {
                JsonObject o = new JsonObject();
                o.addProperty("CREATE_DATE", str(m, "CREATE_DATE"));
                o.addProperty("MESSAGE", str(m, "MESSAGE"));
                o.addProperty("MESSAGEID", str(m, "MESSAGEID"));
                o.addProperty("NAME", typeName(str(m, "TYPEID")));
                o.addProperty("STATUS", str(m, "STATUS"));
                o.addProperty("TYPEID", str(m, "TYPEID"));
                rows.add(o);
            }
        }
        sortDesc(rows, "CREATE_DATE", "MESSAGEID");
        return ok("查询成功", wrap("page", page(rows, b)));
    }

    private JsonObject messageStatus(JsonObject b) {
        shop(b, "shopId");
        if (b.has("messageId") && !b.get("messageId").isJsonNull()) {
            String id = opt(b, "messageId");
            for (JsonObject m : messages) {
                // When messageId is given, typeId is ignored; an empty messageId matches nothing
                // and is refused.
                if (!id.isEmpty() && str(m, "MESSAGEID").equals(id)) {
                    m.addProperty("STATUS", "1");
                    return okEmpty("操作成功");
                }
            }
            throw refuse("消息不存在");
        }
        String typeId = opt(b, "typeId");
        if (!typeId.isEmpty()) {
            boolean known = false;
            for (JsonObject t : messageTypes) {
                known |= str(t, "TYPEID").equals(typeId);
            }
            if (!known) {
                throw refuse("消息类型不存在");
            }
        }
        for (JsonObject m : messages) {
            if (typeId.isEmpty() || str(m, "TYPEID").equals(typeId)) {
                m.addProperty("STATUS", "1");
            }
        }
        return okEmpty("操作成功");
    }

    // =====================================================================================
    // orders: mcm/*
    // =====================================================================================

    /** goodsType "" = all, "0" = goods (types 1-3), "4" = vouchers, another digit = that type. */
    private static boolean typeMatches(JsonObject o, String goodsType) {
        if (goodsType.isEmpty()) {
            return true;
        }
        int t = integer(o, "GOODS_TYPE");
        if (goodsType.equals("0")) {
            return t >= 1 && t <= 3;
        }
        return goodsType.equals(String.valueOf(t));
    }

    private List<JsonObject> filterOrders(JsonObject b, boolean withStatus) {
        String goodsType = opt(b, "goodsType");
        String goodsId = opt(b, "goodsId");
        String keyword = opt(b, "keyword").toLowerCase(Locale.ROOT);
        // status -1 means no status filter; orderStatus passes withStatus false, so its counts
        // cover every status under the other filters.
        int status = withStatus ? intParam(b, "status", -1) : -1;
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject o : orders) {
            if (!typeMatches(o, goodsType)) {
                continue;
            }
            if (!goodsId.isEmpty() && !str(o, "GOODS_ID").equals(goodsId)) {
                continue;
            }
            if (status != -1 && integer(o, "STATUS") != status) {
                continue;
            }
            if (!keyword.isEmpty()) {
                boolean hit = false;
                for (String k : new String[]{"ORDERCODE", "NAME", "MOBILE", "ORDERINFO", "ATTR_NAME", "COURIER_NUMBER"}) {
                    hit |= str(o, k).toLowerCase(Locale.ROOT).contains(keyword);
                }
                if (!hit) {
                    continue;
                }
            }
            rows.add(o);
        }
        return rows;
    }

    private JsonObject orderStatus(JsonObject b) {
        shop(b, "cId");
        int s1 = 0, s2 = 0, all = 0;
        for (JsonObject o : filterOrders(b, false)) {
            all++;
            int st = integer(o, "STATUS");
            if (st == 1) {
                s1++;
            } else if (st == 2) {
                s2++;
            }
        }
        JsonObject m = new JsonObject();
        m.addProperty("STATUS1", s1);
        m.addProperty("STATUS2", s2);
        m.addProperty("ALLSTATUS", all);
        return okMap(m);
    }

    /** An order as the app sees it: without the check-in code. */
    private static JsonObject orderView(JsonObject o) {
        JsonObject v = o.deepCopy();
        v.remove("CODENUM");
        return v;
    }

    private JsonObject orderList(JsonObject b) {
        shop(b, "cId");
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject o : filterOrders(b, true)) {
            rows.add(orderView(o));
        }
        sortDesc(rows, "CREATE_DATE", "ID");
        return ok("查询成功", wrap("list", page(rows, b)));
    }

    private JsonObject expressList(JsonObject b) {
        JsonArray list = new JsonArray();
        for (JsonObject e : express) {
            list.add(e.deepCopy());
        }
        return ok("查询成功", wrap("expressList", list));
    }

    private JsonObject findOrder(String key, String value) {
        for (JsonObject o : orders) {
            if (!value.isEmpty() && str(o, key).equals(value)) {
                return o;
            }
        }
        return null;
    }

    /** mcm/saveExpress (ship a pending order) and mcm/updateExpress (change a shipped one's express). */
    private JsonObject express(JsonObject b, boolean update) {
        String id = req(b, "id", "订单不存在");
        String code = req(b, "express_code", "请选择快递公司");
        String number = req(b, "courier_number", "请输入快递单号");
        JsonObject o = findOrder("ID", id);
        if (o == null) {
            throw refuse("订单不存在");
        }
        if (integer(o, "GOODS_TYPE") != 3) {
            throw refuse("该订单无需发货");
        }
        JsonObject company = null;
        for (JsonObject e : express) {
            if (str(e, "EXPRESS_CODE").equals(code)) {
                company = e;
            }
        }
        if (company == null) {
            throw refuse("快递公司不存在");
        }
        int st = integer(o, "STATUS");
        if (update && st != 2) {
            throw refuse("该订单尚未发货");
        }
        if (!update && st == 2) {
            throw refuse("该订单已发货");
        }
        // Once the shipped case is refused, a new shipment accepts only STATUS 1; STATUS 3 or any
        // other value gets the expired message.
        if (!update && st != 1) {
            throw refuse("该订单已过期，不能发货");
        }
        String name = opt(b, "express_name");
        o.addProperty("EXPRESS_CODE", code);
        o.addProperty("EXPRESS_NAME", name.isEmpty() ? str(company, "EXPRESS_NAME") : name);
        o.addProperty("COURIER_NUMBER", number);
        if (!update) {
            o.addProperty("STATUS", 2);
            o.addProperty("VERIFY_DATE", now());
        }
        return okEmpty(update ? "修改成功" : "发货成功");
    }

    private static void checkConsumable(JsonObject o) {
        int st = integer(o, "STATUS");
        if (st == 2) {
            throw refuse("该券码已核销，不能重复使用");
        }
        if (st == 3) {
            throw refuse("该券码已过期");
        }
        if (integer(o, "GOODS_TYPE") == 3) {
            throw refuse("发货商品无需核销");
        }
    }

    private static void consume(JsonObject o) {
        o.addProperty("STATUS", 2);
        o.addProperty("VERIFY_DATE", now());
    }

    private JsonObject verify(JsonObject b) {
        shop(b, "shopId");
        String code = req(b, "codenum", "请输入券码");
        JsonObject o = findOrder("CODENUM", code);
        if (o == null) {
            throw refuse("券码不存在，请核对后重试");
        }
        // verify only checks and describes the order; consuming it happens in saveRecord or
        // orderVerify.
        checkConsumable(o);
        JsonObject info = new JsonObject();
        info.addProperty("CID", str(user, "SHOPID"));
        info.addProperty("CONVERT", str(o, "CONVERT"));
        info.addProperty("COUPON_COUNT", "1");
        info.addProperty("GOODS_ID", str(o, "GOODS_ID"));
        info.addProperty("GOODS_TYPE", integer(o, "GOODS_TYPE"));
        info.addProperty("ID", str(o, "ID"));
        info.addProperty("KYCOUNT", "1");
        info.addProperty("ORDERCODE", str(o, "ORDERCODE"));
        info.addProperty("ORDERINFO", str(o, "ORDERINFO"));
        info.addProperty("USERID", str(o, "USERID"));
        info.addProperty("USE_NUM", "0");
        info.addProperty("REMARK", str(o, "REMARK"));
        info.addProperty("STATUS", integer(o, "STATUS"));
        info.addProperty("ATTR", str(o, "ATTR_NAME"));
        info.addProperty("GOODS_PIC", str(o, "GOODS_PIC"));
        if (o.has("EXPECT_USE_DATE")) {
            info.addProperty("EXPECT_USE_DATE", str(o, "EXPECT_USE_DATE"));
        }
        info.addProperty("ORIGINAL_PRICE", money(dec(o, "ORIGINAL_PRICE")));
        info.addProperty("CREATE_DATE", str(o, "CREATE_DATE"));
        info.addProperty("REDUCED_PRICE", money(dec(o, "REDUCED_PRICE")));
        info.addProperty("APPOINTMENT", str(o, "APPOINTMENT"));
        JsonObject m = new JsonObject();
        m.addProperty("CUPIC", base + "files/seed/avatar_" + str(o, "USERID") + ".png");
        m.addProperty("MOBILE", str(o, "MOBILE"));
        m.addProperty("NAME", str(o, "NAME"));
        m.addProperty("USERID", str(o, "USERID"));
        m.add("orderinfo", info);
        return okMap(m);
    }

    private JsonObject saveRecord(JsonObject b) {
        shop(b, "shopId");
        String couponId = req(b, "couponId", "券码不存在");
        JsonObject o = findOrder("ID", couponId);
        // An order without a CODENUM key counts as not found here.
        if (o == null || o.get("CODENUM") == null) {
            throw refuse("券码不存在");
        }
        String goodsId = opt(b, "goodsId");
        if (!goodsId.isEmpty() && !goodsId.equals(str(o, "GOODS_ID"))) {
            throw refuse("券码与商品不匹配");
        }
        checkConsumable(o);
        consume(o);
        return okEmpty("核销成功");
    }

    private JsonObject orderVerify(JsonObject b) {
        shop(b, "shopId");
        String orderId = req(b, "orderId", "订单不存在");
        String code = req(b, "codenum", "请输入核销码");
        JsonObject o = findOrder("ORDERID", orderId);
        if (o == null) {
            throw refuse("订单不存在");
        }
        if (integer(o, "GOODS_TYPE") == 3) {
            throw refuse("发货商品无需核销");
        }
        // An order without CODENUM gives "" here, which the required non-empty code never equals.
        if (!code.equals(str(o, "CODENUM"))) {
            throw refuse("核销码错误，请核对后重试");
        }
        checkConsumable(o);
        consume(o);
        return okEmpty("核销成功");
    }

    // =====================================================================================
    // goods and vouchers: goods/*
    // =====================================================================================

    private JsonObject goodsList(JsonObject b) {
        shop(b, "shopId");
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject g : goods) {
            int sold = 0, used = 0, toShip = 0;
            for (JsonObject o : orders) {
                if (str(o, "GOODS_ID").equals(str(g, "GOODSID"))) {
                    sold++;
                    int st = integer(o, "STATUS");
                    if (st == 2) {
                        used++;
                    } else if (st == 1) {
                        toShip++;
                    }
                }
            }
            JsonObject v = g.deepCopy();
            v.addProperty("REAL_SOLD", sold);
            // For example, GOODS_COUNT 10 with 12 orders gives RESIDUE_COUNT 0, not -2; JSTOTAL of
            // 8.50 × 3 consumed orders is 25.50.
            v.addProperty("RESIDUE_COUNT", Math.max(0, integer(g, "GOODS_COUNT") - sold));
            v.addProperty("JSTOTAL", money(dec(g, "JSMONEY").multiply(BigDecimal.valueOf(used))));
            if (integer(g, "GOODS_TYPE") == 3) {
                // For shipped goods CONSUMED counts the orders still waiting to ship (STATUS 1).
                v.addProperty("CONSUMED", String.valueOf(toShip));
            }
            rows.add(v);
        }
        return ok("查询成功", wrap("page", page(rows, b)));
    }

    private JsonObject changeGoods(JsonObject b) {
        shop(b, "shopId");
        String id = req(b, "goodsId", "商品不存在");
        for (JsonObject g : goods) {
            if (str(g, "GOODSID").equals(id)) {
                if (integer(g, "FLAG") == 2) {
                    throw refuse("该商品已下架");
                }
                g.addProperty("FLAG", 2);
                g.addProperty("STATUS", 3);
                return okEmpty("下架成功");
            }
        }
        throw refuse("商品不存在");
    }

    private JsonObject findCard(String cardId) {
        for (JsonObject c : cards) {
            if (str(c, "CARDID").equals(cardId)) {
                return c;
            }
        }
        throw refuse("代金券不存在");
    }

    private JsonObject voucherList(JsonObject b) {
        shop(b, "shopId");
        List<JsonObject> sorted = new ArrayList<JsonObject>(cards);
        sortDesc(sorted, "CREATE_DATE", "CARDID");
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject c : sorted) {
            int sold = 0, used = 0;
            for (JsonObject o : orders) {
                if (str(o, "GOODS_ID").equals(str(c, "CARDID"))) {
                    sold++;
                    if (integer(o, "STATUS") == 2) {
                        used++;
                    }
                }
            }
            JsonObject v = new JsonObject();
            v.addProperty("BUYLIMIT", integer(c, "BUYLIMIT"));
            v.addProperty("CARDID", str(c, "CARDID"));
            v.addProperty("NAME", str(c, "NAME"));
            v.addProperty("PRICE", money(dec(c, "PRICE")));
            v.addProperty("SELLENDDATE", str(c, "SELLENDDATE"));
            v.addProperty("SELLSTARTDATE", str(c, "SELLSTARTDATE"));
            v.addProperty("STATUS", integer(c, "STATUS"));
            v.addProperty("USEENDDATE", str(c, "USEENDDATE"));
            v.addProperty("USELIMIT", String.valueOf(integer(c, "USELIMIT")));
            v.addProperty("USESTARTDATE", str(c, "USESTARTDATE"));
            v.addProperty("REMARKS", str(c, "REMARKS"));
            v.addProperty("SELLNUM", sold);
            v.addProperty("USEDNUM", used);
            v.addProperty("QUANTITY", integer(c, "QUANTITY"));
            rows.add(v);
        }
        return ok("查询成功", wrap("page", page(rows, b)));
    }

    /** Labels of comma-joined option ids in one sysDict list (LABEL|NAME by VALUE|ID). */
    private String labels(String dictKey, String ids) {
        List<String> out = new ArrayList<String>();
        for (String id : ids.split(",")) {
            // Unknown ids are skipped, so "1,9" with no option 9 gives only the label of 1.
            String label = option(dictKey, id.trim());
            if (label != null) {
                out.add(label);
            }
        }
        return join(out);
    }

    private String option(String dictKey, String id) {
        JsonArray opts = sysDict.getAsJsonArray(dictKey);
        if (opts != null) {
            for (JsonElement e : opts) {
                JsonObject o = e.getAsJsonObject();
                String value = o.has("VALUE") ? str(o, "VALUE") : str(o, "ID");
                if (value.equals(id)) {
                    return o.has("LABEL") ? str(o, "LABEL") : str(o, "NAME");
                }
            }
        }
        return null;
    }

    private static String join(List<String> parts) {
        StringBuilder sb = new StringBuilder();
        for (String p : parts) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(p);
        }
        return sb.toString();
    }

    private JsonObject voucherDetail(JsonObject b) {
        shop(b, "shopId");
        JsonObject c = findCard(req(b, "cardId", "代金券不存在"));
        JsonObject v = c.deepCopy();
        v.addProperty("BUYLIMIT", str(c, "BUYLIMIT"));
        v.addProperty("USELIMIT", integer(c, "USELIMIT"));
        v.addProperty("APPOINTMENTS", labels("goodsAppointment", str(c, "APPOINTMENT")));
        v.addProperty("TYPENAME", labels("list", str(c, "TYPEID")));
        v.addProperty("USERANGES", labels("shopUseRange", str(c, "USERANGE")));
        v.addProperty("USERULES", labels("shopUseRule", str(c, "USERULE")));
        v.addProperty("UNUSEDS", labels("unused", str(c, "UNUSED")));
        return okMap(v);
    }

    private JsonObject voucherDict(JsonObject b) {
        shop(b, "shopId");
        return okMap(sysDict.deepCopy());
    }

    private static BigDecimal amount(JsonObject b, String k, String missing) {
        String v = req(b, k, missing);
        try {
            return new BigDecimal(v);
        } catch (NumberFormatException e) {
            throw refuse(missing);
        }
    }

    private static Date day(JsonObject b, String k, String missing) {
        String v = req(b, k, missing);
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        f.setLenient(false);
        try {
            return f.parse(v);
        } catch (ParseException e) {
            throw refuse("日期格式错误");
        }
    }

    private String options(JsonObject b, String k, String dictKey, String missing) {
        String ids = req(b, k, missing);
        for (String id : ids.split(",")) {
            if (option(dictKey, id.trim()) == null) {
                throw refuse("所选选项不存在，请重新选择");
            }
        }
        return ids;
    }

    /** goods/save (new voucher) and goods/changeCard (re-save / re-submit an existing one). */
    private JsonObject saveVoucher(JsonObject b, boolean change) {
        shop(b, "shopId");
        JsonObject card = null;
        if (change) {
            card = findCard(req(b, "cardId", "代金券不存在"));
            int st = integer(card, "STATUS");
            if (st != 10 && st != 20 && st != 30) {
                throw refuse("当前状态的代金券不能修改");
            }
        }
        String status = opt(b, "status");
        if (!status.equals("0") && !status.equals("1")) {
            throw refuse("状态参数错误");
        }
        BigDecimal original = amount(b, "originalPrice", "请输入代金券面值");
        BigDecimal price = amount(b, "price", "请输入售卖价");
        BigDecimal yj = amount(b, "yjprice", "请输入推广佣金");
        BigDecimal js = amount(b, "jsprice", "请输入合适的售卖价和推广佣金");
        // Zero amounts pass; only negative ones are refused.
        if (original.signum() < 0 || price.signum() < 0 || yj.signum() < 0 || js.signum() < 0) {
            throw refuse("请输入合适的售卖价和推广佣金");
        }
        Date sellStart = day(b, "sellstartdate", "请选择售卖开始时间");
        Date sellEnd = day(b, "sellenddate", "请选择售卖结束日期");
        Date useStart = day(b, "usestartdate", "请选择使用开始日期");
        Date useEnd = day(b, "useenddate", "请选择使用结束日期");
        // before() is strict, so the same start and end day is accepted.
        if (sellEnd.before(sellStart)) {
            throw refuse("售卖结束日期不能早于开始日期");
        }
        if (useEnd.before(useStart)) {
            throw refuse("使用结束日期不能早于开始日期");
        }
        String unused = options(b, "unused", "unused", "请选择不可使用日期");
        int quantity = intParam(b, "quantity", 0);
        if (quantity < 1) {
            throw refuse("请输入正确的预售库存");
        }
        String typeId = options(b, "typeId", "list", "请选择代金券分类");
        String appointment = options(b, "appointment", "goodsAppointment", "请选择预约方式");
        String range = options(b, "userange", "shopUseRange", "请选择适用范围");
        String rule = options(b, "userule", "shopUseRule", "请选择使用规则");
        int useLimit = Math.max(0, intParam(b, "uselimit", 0));
        JsonArray contents = new JsonArray();
        JsonElement raw = b.get("contents");
        // contents may come as a JSON array or as a string holding one; an unparsable string gives
        // no contents, blank entries are dropped, and each kept entry becomes {"CONTENT": text}.
        if (raw != null && raw.isJsonPrimitive()) {
            try {
                raw = new JsonParser().parse(raw.getAsString());
            } catch (JsonParseException e) {
                raw = null;
            }
        }
        if (raw != null && raw.isJsonArray()) {
            for (JsonElement e : raw.getAsJsonArray()) {
                String text = null;
                if (e.isJsonObject()) {
                    JsonObject o = e.getAsJsonObject();
                    text = o.has("content") ? str(o, "content") : str(o, "CONTENT");
                } else if (e.isJsonPrimitive()) {
                    text = e.getAsString();
                }
                if (text != null && !text.trim().isEmpty()) {
                    contents.add(wrap("CONTENT", new JsonPrimitive(text)));
                }
            }
        }

        // A new card is added only after every check has passed, so a refused save adds nothing; a
        // changed card keeps its CARDID, CREATE_DATE and BUYLIMIT.
        if (card == null) {
            card = new JsonObject();
            card.addProperty("CARDID", nextId("C"));
            card.addProperty("SHOPID", str(user, "SHOPID"));
            card.addProperty("CREATE_DATE", now());
            card.addProperty("DEL_FLAG", "0");
            card.addProperty("BUYLIMIT", "0");
            cards.add(card);
        }
        // The name comes from the face value: "50.00" gives "50元代金券" and "12.50" gives "12.5元代金券".
        card.addProperty("NAME", original.stripTrailingZeros().toPlainString() + "元代金券");
        card.addProperty("ORIGINAL_PRICE", money(original));
        card.addProperty("PRICE", money(price));
        card.addProperty("YJPRICE", money(yj));
        card.addProperty("JSPRICE", money(js));
        card.addProperty("SELLSTARTDATE", fmt("yyyy-MM-dd", sellStart));
        card.addProperty("SELLENDDATE", fmt("yyyy-MM-dd", sellEnd));
        card.addProperty("USESTARTDATE", fmt("yyyy-MM-dd", useStart));
        card.addProperty("USEENDDATE", fmt("yyyy-MM-dd", useEnd));
        card.addProperty("UNUSED", unused);
        card.addProperty("USELIMIT", useLimit);
        card.addProperty("APPOINTMENT", appointment);
        card.addProperty("TYPEID", typeId);
        card.addProperty("USERANGE", range);
        card.addProperty("USERULE", rule);
        card.addProperty("QUANTITY", quantity);
        card.add("CONTENTS", contents);
        card.addProperty("STATUS", status.equals("0") ? 0 : 10);
        card.addProperty("REMARKS", "");
        return okEmpty(status.equals("0") ? "提交成功，请等待审核" : "保存成功");
    }

    private JsonObject voucherStatus(JsonObject b) {
        shop(b, "shopId");
        JsonObject card = findCard(req(b, "cardId", "代金券不存在"));
        String status = req(b, "status", "状态参数错误");
        int st = integer(card, "STATUS");
        if (status.equals("0")) {
            if (st != 10 && st != 20) {
                throw refuse("当前状态的代金券不能提交审核");
            }
            card.addProperty("STATUS", 0);
            card.addProperty("REMARKS", "");
            return okEmpty("提交成功，请等待审核");
        }
        if (status.equals("70")) {
            if (st != 30 && st != 40) {
                throw refuse("当前状态的代金券不能下架");
            }
            card.addProperty("STATUS", 70);
            return okEmpty("下架成功");
        }
        throw refuse("状态参数错误");
    }

    // =====================================================================================
    // withdraw/*
    // =====================================================================================

    private JsonObject withdrawInfo(JsonObject b) {
        shop(b, "shopId");
        JsonObject m = new JsonObject();
        m.addProperty("CANWITHDRAWTOTAL", money(balance()));
        m.addProperty("WITHDREWMONEY", money(withdrawn()));
        return okMap(m);
    }

    private static String withdrawStatusName(int status) {
        switch (status) {
            case 10:
                return "提现中";
            case 20:
                return "提现成功";
            case 30:
                return "提现失败";
            default:
                return "处理中";
        }
    }

    private JsonObject withdrawRecord(JsonObject b) {
        shop(b, "shopId");
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject w : withdraws) {
            JsonObject v = new JsonObject();
            v.addProperty("CREATE_DATE", str(w, "CREATE_DATE"));
            v.addProperty("MONEY", money(dec(w, "MONEY")));
            v.addProperty("STATUS", integer(w, "STATUS"));
            v.addProperty("STATUSNAME", withdrawStatusName(integer(w, "STATUS")));
            v.addProperty("FAILREASON", str(w, "FAILREASON"));
            v.addProperty("ID", str(w, "ID"));
            rows.add(v);
        }
        sortDesc(rows, "CREATE_DATE", "ID");
        return ok("查询成功", wrap("page", page(rows, b)));
    }

    private JsonObject withdraw(JsonObject b) {
        shop(b, "shopId");
        String text = req(b, "money", "请输入提现金额");
        BigDecimal amount;
        try {
            // Rounding comes first, so "0.004" becomes 0.00 and is refused as not positive, while
            // "10.005" becomes 10.01.
            amount = new BigDecimal(text).setScale(2, RoundingMode.HALF_UP);
        } catch (NumberFormatException e) {
            throw refuse("提现金额格式错误");
        }
        if (amount.signum() <= 0) {
            throw refuse("提现金额必须大于0");
        }
        for (String f : new String[]{"BANKUSERNAME", "BANKNAME", "BANKCARD"}) {
            if (str(user, f).trim().isEmpty()) {
                throw refuse("请先设置结算账户");
            }
        }
        BigDecimal fee = dec(user, "COMMISSION");
        // The amount must exceed COMMISSION: with COMMISSION 2, a request of 2.00 is refused and
        // 2.01 can pass.
        if (amount.compareTo(fee) <= 0) {
            throw refuse("提现金额需大于" + fee.setScale(2, RoundingMode.HALF_UP).toPlainString() + "元");
        }
        BigDecimal balance = balance().setScale(2, RoundingMode.HALF_UP);
        if (amount.compareTo(balance) > 0) {
            throw refuse("提现金额超过可提现余额，最多可提现" + balance.toPlainString() + "元");
        }
        JsonObject w = new JsonObject();
        w.addProperty("ID", nextId("W"));
        w.addProperty("CREATE_DATE", now());
        w.addProperty("MONEY", money(amount));
        // STATUS 10 counts in withdrawn() at once, so the next request sees the lower balance.
        w.addProperty("STATUS", 10);
        w.addProperty("FAILREASON", "");
        withdraws.add(w);
        return okEmpty("提现申请已提交");
    }
}
