/*
 * Stand-in for the shop's server (ApiClient's https://a.24igo.com/igo/, the update check and the
 * APK download), which can't be had: an HTTP server on 127.0.0.1 that does the real work in memory,
 * seeded from seed.json beside this class. It checks the JWT account/auth pair and the md5 sign of
 * signed calls as the app computes them, "sends" SMS codes to its log, prices carts, keeps orders,
 * addresses, coupons, wallets, messages and feedback per user, and serves its own pictures and the
 * update.apk beside it. It also stands in for the shop's message queue: GET igo/mq/orders, signed,
 * streams a JSON line for each of the user's orders that changes station while the caller stays
 * (stubs' OrderQueue reads it). Start it in-process with ShopServer.start(port), or from the command line.
 */
package com.valneria.igo.standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class ShopServer {

    private static final Gson GSON = new Gson();
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final String ALNUM = "ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnpqrstuvwxyz23456789";
    private static final String[] STATION_NAMES = {"", "待付款", "待收取", "已完成"};

    private final HttpServer http;
    private final String root;
    private final JsonObject seed;
    private final byte[] apk;
    private final Map<Long, JsonObject> markets = new LinkedHashMap<>();
    private final Map<Long, JsonObject> goods = new LinkedHashMap<>();
    private final Map<String, Integer> stock = new HashMap<>();
    private final Map<String, String[]> jwtAccounts = new HashMap<>();
    private final List<String> jwtTokens = new ArrayList<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<Long, User> users = new LinkedHashMap<>();
    private final Map<Long, Order> orders = new LinkedHashMap<>();
    private final Map<String, Feedback> feedbacks = new LinkedHashMap<>();
    private final Map<Long, Recharge> recharges = new LinkedHashMap<>();
    private final JsonArray statistics = new JsonArray();
    /** The open order-queue streams of each user. */
    private final Map<Long, List<BlockingQueue<String>>> subscribers = new HashMap<>();
    /** Runs the requests, so that an open stream holds none up. */
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private long nextId = 1000;

    static class User {
        long id, money, avatarVersion;
        String phone, token, name, regId, avatarType;
        int sex = -1;
        boolean newCoupon;
        byte[] avatar;
        final List<Address> addresses = new ArrayList<>();
        final List<Coupon> coupons = new ArrayList<>();
        final List<Msg> messages = new ArrayList<>();
        final List<JsonObject> walletLog = new ArrayList<>();
    }

    static class Address {
        long addressId, marketId;
        String marketName, address, doorNumber, name, phone;
        int sex, isDefault;
    }

    static class Coupon {
        long couponId, sTime, eTime;
        int type;
        String title, name, description, notice;
        double value, percent;
        boolean used;
    }

    static class Msg {
        long newsId, optime;
        int type;
        String title, subTitle, link = "", param = "";
        boolean read;
    }

    static class Line {
        long goodsId;
        String spec, name, pic, tag;
        int number, discounted;
        long unit, cost, original;
        boolean operation;
    }

    static class Order {
        long orderId, userId, marketId, couponId, addressId, orderTime, payDeadline, paidTime;
        int station, takeType = -1, allowedTake, bag;
        long goodsFee, discount, hyperFee, couponFee, deliveryFee, payFee, walletPart;
        String status, payType, deliveryTime, remarks, cabinet, pickCode, addressText, addressName, addressPhone;
        boolean done, deleted;
        final List<Line> lines = new ArrayList<>();
    }

    static class Feedback {
        long userId, marketId;
        String optime;
        int type, unread;
        final List<JsonObject> entries = new ArrayList<>();
    }

    static class Recharge {
        long id, userId, amount, reward;
        boolean paid;
    }

    /** A request that ends with an HTTP status other than 200, or with a code/message body. */
    static class Fail extends RuntimeException {
        final int status, code;

        Fail(int status, int code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }

    static class Req {
        String method, path;
        final Map<String, String> q = new HashMap<>();
        final List<String> vars = new ArrayList<>();
        String auth, contentType;
        byte[] body;

        String param(String key) {
            return q.get(key);
        }

        long longParam(String key) {
            String v = q.get(key);
            try {
                return v == null || v.isEmpty() ? 0 : Long.parseLong(v.trim());
            } catch (NumberFormatException e) {
                throw new Fail(200, 400, "参数错误: " + key);
            }
        }

        long var(int i) {
            try {
                return Long.parseLong(vars.get(i));
            } catch (NumberFormatException e) {
                throw new Fail(404, 404, "未找到");
            }
        }

        JsonObject json() {
            try {
                return JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
            } catch (RuntimeException e) {
                throw new Fail(200, 400, "请求内容错误");
            }
        }

        /** Matches "METHOD a/b/*" and keeps the segments under "*" in vars. */
        boolean is(String pattern) {
            String[] mp = pattern.split(" ");
            if (!mp[0].equals(method)) return false;
            String[] want = mp[1].split("/"), have = path.split("/");
            if (want.length != have.length) return false;
            vars.clear();
            for (int i = 0; i < want.length; i++) {
                if (want[i].equals("*")) vars.add(have[i]);
                else if (!want[i].equals(have[i])) return false;
            }
            return true;
        }
    }

    private ShopServer(int port) throws IOException {
        seed = JsonParser.parseReader(new InputStreamReader(open("seed.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        apk = readAll(open("update.apk"));
        for (JsonElement e : seed.getAsJsonArray("markets")) markets.put(e.getAsJsonObject().get("marketId").getAsLong(), e.getAsJsonObject());
        for (JsonElement e : seed.getAsJsonArray("goods")) {
            JsonObject g = e.getAsJsonObject();
            goods.put(g.get("goodsId").getAsLong(), g);
            for (JsonElement m : g.getAsJsonArray("markets")) {
                for (Map.Entry<String, JsonElement> s : g.getAsJsonObject("specs").entrySet()) {
                    stock.put(m.getAsLong() + "/" + g.get("goodsId").getAsLong() + "/" + s.getKey(), s.getValue().getAsInt());
                }
            }
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        root = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        http.createContext("/", this::handle);
        http.setExecutor(executor);
        http.start();
    }

    /** Reads a data file from the class path, or from the stubs folder when the classes run elsewhere. */
    private static InputStream open(String name) throws IOException {
        InputStream in = ShopServer.class.getResourceAsStream(name);
        return in != null ? in : new FileInputStream(new File("stubs/com/valneria/igo/standin", name));
    }

    public static ShopServer start(int port) {
        try {
            return new ShopServer(port);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void main(String[] args) {
        ShopServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Stand-in shop server: " + server.baseUrl());
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The URL that ApiClient's base URL maps to. The update check and the APK are served from the root. */
    public String baseUrl() {
        return root + "igo/";
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    // ---------------------------------------------------------------- state that tests can read

    /** The last SMS code sent to this phone, or null. */
    public synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** The user id of this phone, 0 when it never logged in. */
    public synchronized long userId(String phone) {
        for (User u : users.values()) if (u.phone.equals(phone)) return u.id;
        return 0;
    }

    /** The user's orders as the order detail answers them (with "userId" and "station"), newest first. */
    public synchronized JsonArray orders(long userId) {
        JsonArray a = new JsonArray();
        List<Order> list = new ArrayList<>(orders.values());
        for (int i = list.size() - 1; i >= 0; i--) if (list.get(i).userId == userId) a.add(orderDetail(list.get(i)));
        return a;
    }

    public synchronized double balance(long userId) {
        User u = users.get(userId);
        return u == null ? 0 : yuan(u.money);
    }

    public synchronized int stock(long marketId, long goodsId, String spec) {
        Integer n = stock.get(marketId + "/" + goodsId + "/" + spec);
        return n == null ? 0 : n;
    }

    public synchronized JsonArray addresses(long userId) {
        JsonArray a = new JsonArray();
        for (Address ad : user(userId).addresses) a.add(addressJson(ad));
        return a;
    }

    public synchronized JsonArray coupons(long userId) {
        JsonArray a = new JsonArray();
        for (Coupon c : user(userId).coupons) a.add(couponJson(c));
        return a;
    }

    public synchronized JsonArray messages(long userId) {
        JsonArray a = new JsonArray();
        for (Msg m : user(userId).messages) a.add(msgJson(m));
        return a;
    }

    /** The user's feedback threads: optime, type and entries ({content, optime, type 0 user / 1 reply}). */
    public synchronized JsonArray feedback(long userId) {
        JsonArray a = new JsonArray();
        for (Feedback f : feedbacks.values()) {
            if (f.userId == userId) a.add(obj("optime", f.optime, "type", f.type, "entries", f.entries));
        }
        return a;
    }

    /** A reply from the shop's service staff to a feedback thread. */
    public synchronized boolean replyFeedback(String optime, String content) {
        Feedback f = feedbacks.get(optime);
        if (f == null) return false;
        f.entries.add(obj("content", content, "optime", now(), "type", 1, "replyNumber", 0));
        f.unread++;
        return true;
    }

    /** How many order-queue streams of this user are open. */
    public synchronized int listeners(long userId) {
        List<BlockingQueue<String>> list = subscribers.get(userId);
        return list == null ? 0 : list.size();
    }

    public synchronized String regId(long userId) {
        return user(userId).regId;
    }

    public synchronized JsonArray statistics() {
        return statistics.deepCopy();
    }

    /**
     * The payment service's notice that a WeChat or Alipay payment went through, for the order or
     * recharge id that the pay parameters carry (prepayid / out_trade_no). Only a test calls it.
     */
    public synchronized boolean paymentDone(long id) {
        Order o = orders.get(id);
        if (o != null && o.station == 1) {
            User u = users.get(o.userId);
            long part = Math.min(u.money, o.walletPart);
            u.money -= part;
            if (part > 0) walletLog(u, "订单支付 " + o.orderId, 0, -part);
            paid(o, o.payType);
            return true;
        }
        Recharge r = recharges.get(id);
        if (r != null && !r.paid) {
            r.paid = true;
            User u = users.get(r.userId);
            u.money += r.amount + r.reward;
            walletLog(u, "充值" + yuan(r.amount) + "元" + (r.reward > 0 ? "，赠送" + yuan(r.reward) + "元" : ""), 1, r.amount + r.reward);
            return true;
        }
        return false;
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.method = ex.getRequestMethod();
        String path = ex.getRequestURI().getRawPath();
        path = path.startsWith("/") ? path.substring(1) : path;
        r.path = path.startsWith("igo/") ? path.substring(4) : path;
        r.auth = ex.getRequestHeaders().getFirst("Authorization");
        r.contentType = ex.getRequestHeaders().getFirst("Content-Type");
        r.body = readAll(ex.getRequestBody());
        parseForm(ex.getRequestURI().getRawQuery(), r.q);
        if (r.contentType != null && r.contentType.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(r.body, StandardCharsets.UTF_8), r.q);
        }
        int status = 200;
        byte[] out;
        String type = "application/json;charset=UTF-8";
        try {
            if (r.is("GET pic/*/*/*")) {
                String[] wh = r.vars.get(1).split("x");
                out = png(Integer.parseInt(wh[0]), Integer.parseInt(wh[1]), Integer.parseInt(r.vars.get(0), 16));
                type = "image/png";
            } else if (r.is("GET avatar/*/*")) {
                synchronized (this) {
                    User u = users.get(r.var(0));
                    if (u == null || u.avatar == null) throw new Fail(404, 404, "未找到");
                    out = u.avatar;
                    type = u.avatarType;
                }
            } else if (r.is("GET download/igo.apk")) {
                type = "application/vnd.android.package-archive";
                out = apk;
                String range = ex.getRequestHeaders().getFirst("Range");
                if (range != null && range.startsWith("bytes=")) {
                    // Only the start of the range is read. For example, "bytes=100-199" still gets
                    // every byte from 100 to the end, with a Content-Range that says so, while
                    // HTTP range rules would send just those 100 bytes. A suffix range such as
                    // "bytes=-500" leaves an empty number, so it fails to parse and the request
                    // ends as a 500.
                    int from = Integer.parseInt(range.substring(6, range.indexOf('-')));
                    if (from >= apk.length) throw new Fail(416, 416, "Range Not Satisfiable");
                    out = java.util.Arrays.copyOfRange(apk, from, apk.length);
                    ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (apk.length - 1) + "/" + apk.length);
                    status = 206;
                }
            } else if (r.is("GET mq/orders")) {
                stream(ex, r);
                return;
            } else {
                Object result;
                synchronized (this) {
                    expireOrders();
                    result = route(r);
                }
                out = (result instanceof String ? (String) result : GSON.toJson(result)).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Fail f) {
            status = f.status;
            type = "application/json;charset=UTF-8";
            out = GSON.toJson(obj("code", f.code, "message", f.getMessage())).getBytes(StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            type = "application/json;charset=UTF-8";
            out = GSON.toJson(obj("code", 500, "message", "服务器错误")).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private Object route(Req r) {
        if (r.is("POST apiv2/app/check")) return checkUpdate(r);
        if (r.is("GET jwt/account")) return jwtAccount(r);
        if (r.is("GET jwt/auth")) return jwtAuth(r);
        if (!r.path.startsWith("app/")) throw new Fail(404, 404, "未找到");
        String token = r.auth != null && r.auth.startsWith("GO ") && r.auth.endsWith("1") ? r.auth.substring(3, r.auth.length() - 1) : null;
        if (token == null || !jwtTokens.contains(token)) throw new Fail(403, 403, "访问凭证无效");
        // account
        if (r.is("GET app/account/mine/*")) return userInfo(signed(r));
        if (r.is("POST app/account/login")) return login(r);
        if (r.is("PUT app/account/setInfo")) return setInfo(signed(r), r.json());
        if (r.is("POST app/account/avatar")) return avatar(signed(r), r);
        if (r.is("PUT app/account/setRegId")) return setRegId(signed(r), r.json());
        if (r.is("POST app/account/feedback")) return submitFeedback(r);
        if (r.is("POST app/account/historyFeedback")) return feedbackHistory(r);
        if (r.is("POST app/account/FeedbackContent")) return feedbackContent(r);
        if (r.is("POST app/account/cintinueFeedBack")) return continueFeedback(r);
        if (r.is("GET app/account/*")) return sendSms(r.vars.get(0));
        // market and goods
        if (r.is("GET app/market/location")) return nearShops(r);
        if (r.is("POST app/market/newIndex/*/*")) return home(market(r.var(0)), r.var(1));
        if (r.is("GET app/market/seckill/*")) return seckill(market(r.var(0)));
        if (r.is("POST app/market/operationGeneral")) return report(r);
        if (r.is("GET app/goods/type/*")) return types(market(r.var(0)));
        if (r.is("GET app/goods/typeList/*")) return typeGoods(market(r.var(0)), r.longParam("typeA"), r.longParam("typeB"));
        if (r.is("GET app/goods/search/*")) return search(market(r.var(0)), r.param("keyword"));
        if (r.is("GET app/goods/content/*")) return goodsDetail(market(r.var(0)), r.longParam("goodsId"), r.longParam("userId"));
        if (r.is("GET app/goods/specLimited/*")) return specLimited(market(r.var(0)), r.longParam("goodsId"), r.longParam("userId"));
        if (r.is("GET app/goods/cartList/*")) return cartList(market(r.var(0)), r.param("goods"), r.longParam("userId"));
        if (r.is("GET app/goods/cartMore/*")) return cartMore(market(r.var(0)), r.longParam("operationId"));
        // orders
        if (r.is("POST app/order/add/*")) return addOrder(signed(r), market(r.var(0)), r.param("goods"));
        if (r.is("GET app/assets/validCoupon/*")) return validCoupons(order(signed(r), r.var(0)));
        if (r.is("GET app/order/orderType")) return orderPrompt(order(signed(r), r.longParam("orderId")), (int) r.longParam("type"));
        if (r.is("GET app/order/deliveryTime/*")) return deliveryTimes();
        if (r.is("POST app/order/newCommit")) return commit(signed(r), r.json());
        if (r.is("POST app/order/orderPay")) return pay(signed(r), r.json());
        if (r.is("POST app/order/newrecommit")) return recommit(order(signed(r), r.longParam("orderId")));
        if (r.is("GET app/order/list/*")) return orderList(signed(r), r);
        if (r.is("GET app/order/content/*")) return orderDetail(order(signed(r), r.var(0)));
        if (r.is("PUT app/order/cancel/*")) return cancel(order(signed(r), r.var(0)));
        if (r.is("DELETE app/order/del/*")) return deleteOrder(order(signed(r), r.var(0)));
        if (r.is("POST app/assets/appRefund")) return refund(order(signed(r), r.longParam("orderId")));
        // pick-up and delivery
        if (r.is("GET app/market/myCabinet/*")) return cabinets(signed(r));
        if (r.is("POST app/market/cabinetOut")) return cabinetOut(order(signed(r), assign(r)));
        if (r.is("GET app/market/cabinetGoods")) return pickGoods(order(signed(r), assign(r)));
        if (r.is("GET app/market/myDelivery/*")) return deliveries(signed(r));
        if (r.is("POST app/market/deliveryDone")) return deliveryDone(order(signed(r), r.longParam("orderId")), (int) r.longParam("station"));
        if (r.is("GET app/market/deliveryGoods")) return pickGoods(order(signed(r), r.longParam("orderId")));
        // addresses
        if (r.is("GET app/address/list/*")) return addressList(user(r.longParam("userId")), r.var(0));
        if (r.is("POST app/address/add")) return saveAddress(r.json(), true);
        if (r.is("PUT app/address/edit")) return saveAddress(r.json(), false);
        if (r.is("PUT app/address/default")) return defaultAddress(user(r.longParam("userId")), r.longParam("addressId"));
        if (r.is("DELETE app/address/del/*")) return deleteAddress(user(r.longParam("userId")), r.var(0));
        if (r.is("GET app/address/community/*")) return communities(market(r.var(0)));
        // coupons and wallet
        if (r.is("GET app/assets/couponList/*")) return couponList(user(r.var(0)));
        if (r.is("DELETE app/assets/delCoupon/*")) return deleteCoupon(signed(r), r.var(0));
        if (r.is("GET app/assets/myWallet")) return obj("code", 200, "message", "", "money", yuan(signed(r).money));
        if (r.is("GET app/assets/rechargeList")) return rechargeList(signed(r));
        if (r.is("PUT app/assets/recharge/*")) return recharge(signed(r), r.param("money"));
        if (r.is("GET app/assets/rechargeRecord/*")) return page(user(r.var(0)).walletLog, (int) r.longParam("page"), 10);
        // messages
        if (r.is("GET app/news/center/*")) return newsCenter(user(r.longParam("userId")));
        if (r.is("GET app/news/list/*")) return newsList(user(r.longParam("userId")), (int) r.longParam("type"), (int) r.longParam("page"));
        if (r.is("DELETE app/news/del/*")) return deleteNews(signed(r), r.var(0));
        throw new Fail(404, 404, "未找到");
    }

    // ---------------------------------------------------------------- token, sign, login

    private Object jwtAccount(Req r) {
        if (r.param("deviceId") == null || r.param("deviceId").isEmpty()) return fail(400, "缺少设备号");
        String account = random(16), offset = random(16), timestamp = String.valueOf(millis());
        jwtAccounts.put(account, new String[] {timestamp, offset});
        return obj("code", 200, "message", "", "jwtAccount", account, "timestamp", timestamp, "offset", offset);
    }

    private Object jwtAuth(Req r) {
        String account = r.param("userId");
        String[] issued = account == null ? null : jwtAccounts.remove(account);
        if (issued == null || !issued[0].equals(r.param("timestamp")) || !issued[1].equals(r.param("offset"))) {
            return fail(401, "访问凭证无效");
        }
        if (!aes(issued[0], account, issued[1]).equals(r.param("sign"))) return fail(401, "签名错误");
        String token = random(32);
        jwtTokens.add(token);
        return obj("code", 200, "message", "", "token", token);
    }

    /** The user of a signed call: sign = md5(timestamp + user token + userId), timestamp in server seconds. */
    private User signed(Req r) {
        User u = users.get(r.longParam("userId"));
        String ts = r.param("timestamp");
        if (u == null || ts == null || !md5(ts + u.token + u.id).equals(r.param("sign"))) throw new Fail(403, 403, "登录已过期");
        if (Math.abs(millis() / 1000 - r.longParam("timestamp")) > 600) throw new Fail(200, 401, "请求已过期，请校准时间");
        return u;
    }

    private Object sendSms(String phone) {
        if (!phone.matches("1\\d{10}")) return fail(400, "手机号格式不正确");
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        smsCodes.put(phone, code);
        System.out.println("[stand-in SMS] " + phone + ": 验证码 " + code);
        return obj("code", 200, "message", "验证码已发送");
    }

    private Object login(Req r) {
        JsonObject b = r.json();
        String phone = str(b, "phone"), code = str(b, "code");
        if (code.isEmpty() || !code.equals(smsCodes.get(phone))) return fail(400, "验证码错误");
        smsCodes.remove(phone);
        User u = users.get(userId(phone));
        if (u == null) {
            u = new User();
            u.id = 10000000 + users.size() + 1;
            u.phone = phone;
            users.put(u.id, u);
            for (JsonElement e : seed.getAsJsonArray("coupons")) {
                JsonObject c = e.getAsJsonObject();
                Coupon cp = new Coupon();
                cp.couponId = ++nextId;
                cp.type = c.get("type").getAsInt();
                cp.title = str(c, "title");
                cp.name = str(c, "name");
                cp.description = str(c, "description");
                cp.notice = str(c, "notice");
                cp.value = num(c, "value");
                cp.percent = num(c, "percent");
                cp.sTime = millis();
                cp.eTime = cp.sTime + c.get("days").getAsLong() * 86400000L;
                u.coupons.add(cp);
                u.newCoupon = true;
            }
            for (JsonElement e : seed.getAsJsonArray("messages")) message(u, 0, str(e.getAsJsonObject(), "title"), str(e.getAsJsonObject(), "subTitle"), "");
        }
        u.token = random(32);
        u.regId = str(b, "regId");
        return obj("code", 200, "message", "登录成功", "userId", u.id, "token", u.token);
    }

    private Object userInfo(User u) {
        int pay = 0, take = 0, replies = 0;
        for (Order o : orders.values()) {
            if (o.userId == u.id && !o.deleted && o.station == 1) pay++;
            if (o.userId == u.id && !o.deleted && o.station == 2) take++;
        }
        for (Feedback f : feedbacks.values()) if (f.userId == u.id) replies += f.unread;
        int coupons = 0;
        for (Coupon c : u.coupons) if (!c.used && c.eTime > millis()) coupons++;
        JsonObject rsp = obj("code", 200, "message", "",
                "clientInfo", obj("avatar", avatarUrl(u), "name", u.name, "sex", u.sex),
                "money", String.format("%.2f", yuan(u.money)), "couponNumber", coupons, "newCoupon", u.newCoupon,
                "dfkOrder", pay, "dqhOrder", take, "replyNumber", replies,
                "vip", seed.get("vip"));
        u.newCoupon = false;
        return rsp;
    }

    private Object setInfo(User u, JsonObject b) {
        if (b.has("name") && !b.get("name").isJsonNull()) u.name = str(b, "name");
        if (b.has("sex")) u.sex = b.get("sex").getAsInt();
        return obj("code", 200, "message", "修改成功");
    }

    private Object avatar(User u, Req r) {
        Map<String, Object[]> parts = multipart(r);
        Object[] file = parts.get("file");
        if (file == null) return fail(400, "请选择图片");
        u.avatar = (byte[]) file[0];
        u.avatarType = ((String) file[1]).startsWith("image/") ? (String) file[1] : "image/jpeg";
        u.avatarVersion++;
        return obj("code", 200, "message", "头像已更新");
    }

    private Object setRegId(User u, JsonObject b) {
        u.regId = str(b, "regId");
        return "[]";
    }

    private Object report(Req r) {
        try {
            statistics.addAll(JsonParser.parseString(new String(r.body, StandardCharsets.UTF_8)).getAsJsonArray());
        } catch (RuntimeException e) {
            throw new Fail(200, 400, "统计数据格式错误");
        }
        return "[]";
    }

    // ---------------------------------------------------------------- markets, goods, home

    private Object nearShops(Req r) {
        double lat = num(r.q, "latitude"), lng = num(r.q, "longitude");
        String keyword = r.param("keyword");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject m : markets.values()) {
            if (keyword != null && !keyword.isEmpty() && !(str(m, "name") + str(m, "location")).contains(keyword)) continue;
            list.add(obj("marketId", m.get("marketId"), "name", m.get("name"), "location", m.get("location"),
                    "latitude", String.valueOf(num(m, "latitude")), "longitude", String.valueOf(num(m, "longitude")),
                    "servicePhone", m.get("servicePhone"), "station", m.get("station"), "reason", m.get("reason"),
                    "pic", pic("90a4ae", 200, 200, "market" + m.get("marketId")),
                    "distance", Math.round(distance(lat, lng, num(m, "latitude"), num(m, "longitude")))));
        }
        list.sort((a, b) -> Double.compare(a.get("distance").getAsDouble(), b.get("distance").getAsDouble()));
        return list;
    }

    private Object home(JsonObject m, long userId) {
        long mid = m.get("marketId").getAsLong();
        JsonObject sk = activeSeckill(), hy = seed.getAsJsonObject("hyper");
        List<JsonObject> skGoods = operationGoods(mid, sk), hyGoods = operationGoods(mid, hy);
        JsonArray banners = new JsonArray(), heads = new JsonArray(), hList = new JsonArray(), typeList = new JsonArray();
        int i = 0;
        for (JsonElement e : seed.getAsJsonArray("banners")) {
            JsonObject b = e.getAsJsonObject().deepCopy();
            b.addProperty("pic", pic(str(b, "color"), 750, 300, "banner" + (++i)));
            banners.add(b);
        }
        for (JsonElement e : seed.getAsJsonArray("headlines")) heads.add(e);
        for (JsonElement e : seed.getAsJsonArray("hList")) {
            JsonObject h = e.getAsJsonObject().deepCopy();
            h.addProperty("pic", pic(str(h, "color"), 340, 160, "h" + (++i)));
            hList.add(h);
        }
        for (JsonElement e : seed.getAsJsonArray("types")) {
            JsonObject t = e.getAsJsonObject();
            JsonArray bs = new JsonArray();
            for (JsonElement be : t.getAsJsonArray("b")) {
                JsonObject b = be.getAsJsonObject();
                bs.add(obj("typeB", b.get("typeB"), "typeBName", b.get("typeBName"),
                        "goodsList", typeGoods(m, t.get("typeA").getAsLong(), b.get("typeB").getAsLong())));
            }
            typeList.add(obj("typeA", t.get("typeA"), "typeAName", t.get("typeAName"), "pic", pic(str(t, "color"), 120, 120, "type" + t.get("typeA")), "indexTypesB", bs));
        }
        JsonObject popup = seed.getAsJsonObject("popup").deepCopy();
        popup.addProperty("pic", pic(str(popup, "color"), 600, 800, "popup"));
        User u = users.get(userId);
        boolean newPeople = u == null || orderCount(u) == 0;
        return obj("code", 200, "message", "",
                "seckill", sk == null ? null : obj("cutDown", sessionTime(sk, "end"), "operationId", sk.get("operationId"),
                        "pic", pic("ff5252", 300, 80, "seckill"), "pic_black", pic("212121", 300, 80, "seckill-bg"),
                        "station", skGoods.isEmpty() ? 0 : 1, "goods", skGoods),
                "hyper", obj("operationId", hy.get("operationId"), "typeA", hy.get("typeA"), "sTime", hy.get("sTime"), "eTime", hy.get("eTime"),
                        "pic", pic("ffb300", 300, 80, "hyper"), "station", hyperActive() && !hyGoods.isEmpty() ? 1 : 0, "goods", hyGoods),
                "newPeopleGift", obj("enable", newPeople ? 1 : 0, "link", seed.get("newPeopleGift")),
                "headlines", heads, "bannerList", banners, "typeList", typeList, "hList", hList, "popup", popup);
    }

    private Object seckill(JsonObject m) {
        long mid = m.get("marketId").getAsLong(), now = millis();
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("seckill")) {
            JsonObject s = e.getAsJsonObject();
            long st = sessionTime(s, "start"), et = sessionTime(s, "end");
            if (et <= now) continue;
            list.add(obj("secName", s.get("secName"), "hint", s.get("hint"), "sTime", st, "eTime", et,
                    "station", st <= now ? 1 : 0, "stationName", st <= now ? "抢购中" : "即将开始",
                    "goodsList", operationGoods(mid, s)));
        }
        return list;
    }

    private Object types(JsonObject m) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("types")) {
            JsonObject t = e.getAsJsonObject();
            JsonArray bs = new JsonArray();
            for (JsonElement b : t.getAsJsonArray("b")) bs.add(b);
            list.add(obj("typeA", t.get("typeA"), "typeAName", t.get("typeAName"), "bList", bs));
        }
        return list;
    }

    private List<JsonObject> typeGoods(JsonObject m, long typeA, long typeB) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject g : goods.values()) {
            if (inMarket(g, m) && g.get("typeA").getAsLong() == typeA && (typeB == 0 || g.get("typeB").getAsLong() == typeB)) {
                list.add(goodsJson(g, m.get("marketId").getAsLong()));
            }
        }
        return list;
    }

    private Object search(JsonObject m, String keyword) {
        List<JsonObject> list = new ArrayList<>();
        String k = keyword == null ? "" : keyword.trim();
        for (JsonObject g : goods.values()) {
            if (!k.isEmpty() && inMarket(g, m) && (str(g, "name") + str(g, "introduction")).contains(k)) {
                JsonObject j = goodsJson(g, m.get("marketId").getAsLong());
                j.addProperty("weight", list.size());
                list.add(j);
            }
        }
        return list;
    }

    private Object goodsDetail(JsonObject m, long goodsId, long userId) {
        JsonObject g = goods(m, goodsId);
        long mid = m.get("marketId").getAsLong();
        JsonObject info = goodsJson(g, mid);
        JsonObject op = operation(goodsId);
        JsonArray pics = new JsonArray(), links = new JsonArray();
        for (int i = 0; i < 3; i++) pics.add(obj("main", i == 0 ? 1 : 0, "url", pic(color(g), 600, 600, "g" + goodsId + "-" + i)));
        pics.add(obj("main", 2, "url", pic(color(g), 600, 1800, "g" + goodsId + "-long")));
        for (JsonElement e : g.getAsJsonArray("link")) {
            JsonObject lg = goods.get(e.getAsLong());
            if (lg != null && inMarket(lg, m)) links.add(goodsJson(lg, mid));
        }
        return obj("code", 200, "message", "", "goodsPic", pics, "linkGoods", links,
                "goodsInfo", obj("name", g.get("name"), "tag", g.get("tag"), "label", g.get("label"), "color", g.get("color"),
                        "take", g.get("take"), "introduction", g.get("introduction"), "info", g.get("info"),
                        "number", info.get("number"), "sales", g.get("sales"), "operationId", op == null ? 0 : op.get("operationId").getAsLong(),
                        "hPrice", info.get("hPrice"), "sPrice", info.get("sPrice"), "xPrice", info.get("xPrice")));
    }

    private Object specLimited(JsonObject m, long goodsId, long userId) {
        JsonObject g = goods(m, goodsId);
        JsonArray specs = new JsonArray();
        for (String spec : g.getAsJsonObject("specs").keySet()) {
            specs.add(obj("tSpec", spec, "number", stock(m.get("marketId").getAsLong(), goodsId, spec)));
        }
        return obj("code", 200, "message", "", "specList", specs, "userLimited", remainingLimit(users.get(userId), g));
    }

    /** Prices the cart the app holds ("goodsId,spec,number,check;...") and groups it by operation. */
    private Object cartList(JsonObject m, String cart, long userId) {
        long mid = m.get("marketId").getAsLong();
        User u = users.get(userId);
        Map<Long, JsonObject> groups = new LinkedHashMap<>();
        List<Long> inCart = new ArrayList<>();
        for (String[] item : items(cart)) {
            JsonObject g = goods.get(parseLong(item[0]));
            if (g == null || item.length < 3 || !inMarket(g, m)) continue;
            long goodsId = g.get("goodsId").getAsLong();
            inCart.add(goodsId);
            int stockNow = stock(mid, goodsId, item[1]);
            int number = Math.min((int) parseLong(item[2]), stockNow);
            int check = item.length > 3 ? (int) parseLong(item[3]) : 1;
            Line line = line(mid, u, g, item[1], Math.max(number, 0));
            JsonObject op = operation(goodsId);
            long opId = op == null ? 0 : op.get("operationId").getAsLong();
            JsonObject group = groups.get(opId);
            if (group == null) {
                group = obj("operationId", opId, "name", op == null ? "普通商品" : str(op, "name").isEmpty() ? "限时秒杀" : str(op, "name"),
                        "hint", op == null ? "" : str(op, "hint"), "more", op == null ? 0 : 1, "cPrice", 0, "tPrice", 0, "goods", new JsonArray());
                groups.put(opId, group);
            }
            JsonObject gj = goodsJson(g, mid);
            JsonObject bean = obj("goodsId", goodsId, "name", g.get("name"), "pic", gj.get("pic"), "tag", g.get("tag"), "label", g.get("label"),
                    "color", g.get("color"), "take", g.get("take"), "tSpec", item[1], "cNumber", number, "sNumber", stockNow, "check", check,
                    "xPrice", gj.get("xPrice"), "sPrice", gj.get("sPrice"), "hPrice", gj.get("hPrice"), "userLimited", remainingLimit(u, g));
            group.getAsJsonArray("goods").add(bean);
            if (check == 1 && number > 0) {
                group.addProperty("cPrice", round(group.get("cPrice").getAsDouble() + yuan(line.cost)));
                group.addProperty("tPrice", round(group.get("tPrice").getAsDouble() + yuan(line.original)));
            }
        }
        List<JsonObject> recommend = new ArrayList<>();
        for (JsonObject g : goods.values()) {
            long id = g.get("goodsId").getAsLong();
            if (inMarket(g, m) && !inCart.contains(id) && recommend.size() < 6 && available(mid, g) > 0) recommend.add(goodsJson(g, mid));
        }
        return obj("code", 200, "message", "", "cartGoods", new ArrayList<>(groups.values()), "recommendGoods", recommend);
    }

    private Object cartMore(JsonObject m, long operationId) {
        for (JsonElement e : seed.getAsJsonArray("seckill")) {
            if (e.getAsJsonObject().get("operationId").getAsLong() == operationId) return operationGoods(m.get("marketId").getAsLong(), e.getAsJsonObject());
        }
        JsonObject hy = seed.getAsJsonObject("hyper");
        if (hy.get("operationId").getAsLong() == operationId) return operationGoods(m.get("marketId").getAsLong(), hy);
        return new JsonArray();
    }

    // ---------------------------------------------------------------- orders

    private Object addOrder(User u, JsonObject m, String goodsParam) {
        long mid = m.get("marketId").getAsLong();
        if (m.get("station").getAsInt() != 1) return fail(400, "该店暂停营业：" + str(m, "reason"));
        Order o = new Order();
        o.orderId = ++nextId;
        o.userId = u.id;
        o.marketId = mid;
        o.allowedTake = m.get("takeType").getAsInt();
        o.deliveryFee = cents(num(m, "deliveryFee"));
        for (String[] item : items(goodsParam)) {
            JsonObject g = goods.get(parseLong(item[0]));
            int n = item.length < 3 ? 0 : (int) parseLong(item[2]);
            if (g == null || !inMarket(g, m) || n <= 0 || !g.getAsJsonObject("specs").has(item[1])) return fail(400, "商品信息有误");
            if (n > stock(mid, g.get("goodsId").getAsLong(), item[1])) return fail(400, str(g, "name") + " 库存不足");
            Line l = line(mid, u, g, item[1], n);
            o.lines.add(l);
            o.goodsFee += l.original;
            o.discount += l.original - l.cost;
            if (l.operation) o.hyperFee += l.cost;
        }
        if (o.lines.isEmpty()) return fail(400, "请选择商品");
        orders.put(o.orderId, o);
        List<JsonObject> list = new ArrayList<>();
        for (Line l : o.lines) {
            JsonObject j = goodsJson(goods.get(l.goodsId), mid);
            j.addProperty("tSpec", l.spec);
            j.addProperty("cNumber", l.number);
            list.add(j);
        }
        Address def = null;
        for (Address a : u.addresses) if (a.marketId == mid && (def == null || a.isDefault == 1)) def = a;
        return obj("code", 200, "message", "", "orderId", o.orderId, "takeType", o.allowedTake,
                "hint", "订单提交后请在 " + seed.get("payMinutes").getAsInt() + " 分钟内完成支付", "link", "", "isRemarks", 1, "bagEnable", 1,
                "deliveryFee", yuan(o.deliveryFee), "initFee", num(m, "initFee"), "goodsFee", yuan(o.goodsFee),
                "discount", yuan(o.discount), "hyperFee", yuan(o.hyperFee), "defaultAddress", def == null ? null : addressJson(def),
                "goods", list, "todayGoods", list, "fifteenGoods", new JsonArray(), "nextDayGoods", new JsonArray());
    }

    private Object validCoupons(Order o) {
        List<JsonObject> list = new ArrayList<>();
        long base = o.goodsFee - o.discount - o.hyperFee;
        for (Coupon c : users.get(o.userId).coupons) {
            if (!c.used && c.sTime <= millis() && c.eTime > millis() && base > 0) list.add(couponJson(c));
        }
        return list;
    }

    private Object orderPrompt(Order o, int takeType) {
        JsonObject m = markets.get(o.marketId);
        if (o.allowedTake != -1 && (takeType == 0) != (o.allowedTake == 0)) {
            return obj("code", 400, "message", o.allowedTake == 0 ? "该店只支持到店自提" : "该店只支持送货上门", "state", 1);
        }
        if (takeType != 0 && o.goodsFee - o.discount < cents(num(m, "initFee"))) {
            return obj("code", 200, "message", "配送订单满" + num(m, "initFee") + "元起送(不含配送费)", "state", 1);
        }
        return obj("code", 200, "message", takeType == 0 ? "请到店后在智能柜取货" : "", "state", 0);
    }

    private Object deliveryTimes() {
        List<JsonObject> list = new ArrayList<>();
        Calendar c = Calendar.getInstance();
        for (int d = 0; d < 2; d++) {
            JsonArray hours = new JsonArray();
            for (int h = 9; h <= 20; h++) if (d > 0 || h > c.get(Calendar.HOUR_OF_DAY)) hours.add(String.format("%02d:00-%02d:00", h, h + 1));
            if (hours.size() > 0) list.add(obj("day", d == 0 ? "今天" : "明天", "time", hours));
        }
        return list;
    }

    private Object commit(User u, JsonObject b) {
        Order o = order(u, b.get("orderId").getAsLong());
        if (o.station != 0) return fail(400, "订单已提交");
        int takeType = b.get("takeType").getAsInt();
        if (o.allowedTake != -1 && (takeType == 0) != (o.allowedTake == 0)) return fail(400, "不支持该取货方式");
        JsonObject m = markets.get(o.marketId);
        Address address = null;
        if (takeType != 0) {
            for (Address a : u.addresses) if (a.addressId == b.get("addressId").getAsLong()) address = a;
            if (address == null) return fail(400, "请选择收货地址");
            if (str(b, "delivery").isEmpty() || str(b, "delivery").equals("0")) return fail(400, "请选择配送时间");
            if (o.goodsFee - o.discount < cents(num(m, "initFee"))) return fail(400, "配送订单满" + num(m, "initFee") + "元起送");
        }
        Coupon coupon = null;
        long couponFee = 0, base = o.goodsFee - o.discount - o.hyperFee;
        if (b.get("couponId").getAsLong() != 0) {
            for (Coupon c : u.coupons) if (c.couponId == b.get("couponId").getAsLong() && !c.used && c.eTime > millis()) coupon = c;
            if (coupon == null) return fail(400, "优惠券不可用");
            couponFee = coupon.type == 1 ? Math.min(base, cents(coupon.value)) : Math.round(base * (1 - coupon.percent / 100.0));
        }
        long payFee = o.goodsFee - o.discount - couponFee + (takeType != 0 ? o.deliveryFee : 0);
        if (Math.abs(cents(num(b, "money")) - payFee) > 1) return fail(400, "订单金额有误，应付" + yuan(payFee) + "元");
        for (Line l : o.lines) {
            if (l.number > stock(o.marketId, l.goodsId, l.spec)) return fail(400, l.name + " 库存不足");
        }
        for (Line l : o.lines) stock.merge(o.marketId + "/" + l.goodsId + "/" + l.spec, -l.number, Integer::sum);
        if (coupon != null) coupon.used = true;
        o.couponId = coupon == null ? 0 : coupon.couponId;
        o.couponFee = couponFee;
        o.payFee = payFee;
        o.takeType = takeType;
        o.bag = b.get("bagEnable").getAsInt();
        o.remarks = str(b, "remarks");
        if (address != null) {
            o.addressId = address.addressId;
            o.addressText = address.address + address.doorNumber;
            o.addressName = address.name;
            o.addressPhone = address.phone;
            String[] dt = str(b, "delivery").split(",");
            o.deliveryTime = dt[0] + (dt.length > 1 ? " " + dt[1] : "");
        }
        o.station = 1;
        o.orderTime = millis();
        o.payDeadline = o.orderTime + seed.get("payMinutes").getAsLong() * 60000L;
        return commitRsp(o);
    }

    private JsonObject commitRsp(Order o) {
        return obj("code", 200, "message", "", "orderId", o.orderId, "payFee", yuan(o.payFee), "takeType", o.takeType,
                "AfterTime", Math.max(0, o.payDeadline - millis()), "orderContent", contents(o));
    }

    private Object recommit(Order o) {
        if (o.station != 1) return fail(400, "订单不是待付款状态");
        return commitRsp(o);
    }

    /** payType 0 with compType 0 pays from the wallet; 1 Alipay, 2 WeChat; compType 1 adds the balance to comp (1 Alipay, 2 WeChat). */
    private Object pay(User u, JsonObject b) {
        Order o = order(u, b.get("orderId").getAsLong());
        if (o.station != 1) return fail(400, "订单不是待付款状态");
        int payType = b.get("payType").getAsInt(), compType = b.get("compType").getAsInt(), comp = b.get("comp").getAsInt();
        if (payType == 0 && compType == 0) {
            if (u.money < o.payFee) return fail(400, "余额不足");
            u.money -= o.payFee;
            walletLog(u, "订单支付 " + o.orderId, 0, -o.payFee);
            paid(o, "余额支付");
            return obj("code", 200, "message", "支付成功", "payParam", null);
        }
        int channel = payType != 0 ? payType : comp;
        o.payType = (compType == 1 ? "余额+" : "") + (channel == 2 ? "微信支付" : "支付宝支付");
        o.walletPart = compType == 1 ? Math.min(u.money, o.payFee) : 0;
        return obj("code", 200, "message", "", "payParam", payParam(o.orderId, o.payFee - o.walletPart));
    }

    private JsonObject payParam(long tradeNo, long amount) {
        String nonce = random(16), ts = String.valueOf(millis() / 1000);
        // WeChat Pay and Alipay both get this same object. Its prepayid is the order or recharge
        // id itself, where WeChat Pay issues its own prepay id once the merchant places the order
        // with it. Its sign is an Alipay-style order string followed by an md5 of that string and
        // the nonce, where Alipay signs order strings with RSA keys and WeChat Pay signs the
        // listed fields with the merchant's key.
        String order = "app_id=igo-standin&out_trade_no=" + tradeNo + "&total_amount=" + yuan(amount);
        return obj("appid", "wx-igo-standin", "partnerid", "igo-standin", "prepayid", String.valueOf(tradeNo), "noncestr", nonce,
                "timestamp", ts, "package", "Sign=WXPay", "sign", order + "&sign=" + md5(order + nonce), "retcode", "0", "retmsg", "ok");
    }

    /** Moves a paid order to station 2: a self-pick order gets a cabinet and a pick-up code. */
    private void paid(Order o, String payType) {
        o.station = 2;
        o.payType = payType;
        o.paidTime = millis();
        User u = users.get(o.userId);
        if (o.takeType == 0) {
            JsonArray cabs = markets.get(o.marketId).getAsJsonArray("cabinets");
            o.cabinet = cabs.get((int) (o.orderId % cabs.size())).getAsString();
            o.pickCode = String.format("%06d", RANDOM.nextInt(1000000));
            message(u, 1, "订单已支付", "订单 " + o.orderId + " 的商品将放入 " + o.cabinet + " 号柜，取货码 " + o.pickCode, "orderID:" + o.orderId);
        } else {
            message(u, 1, "订单已支付", "订单 " + o.orderId + " 将于 " + o.deliveryTime + " 配送到 " + o.addressText, "orderID:" + o.orderId);
        }
        publish(o);
    }

    private void expireOrders() {
        for (Order o : orders.values()) {
            if (o.station == 1 && o.payDeadline < millis()) close(o, "已关闭");
        }
    }

    /** Ends an unpaid or refunded order: the stock and the coupon come back. */
    private void close(Order o, String status) {
        if (o.station != 0) {
            for (Line l : o.lines) stock.merge(o.marketId + "/" + l.goodsId + "/" + l.spec, l.number, Integer::sum);
        }
        for (Coupon c : users.get(o.userId).coupons) if (c.couponId == o.couponId) c.used = false;
        o.station = 3;
        o.status = status;
        publish(o);
    }

    private Object cancel(Order o) {
        if (o.station > 1) return fail(400, "订单已支付，不能取消");
        close(o, "已取消");
        return obj("code", 200, "message", "订单已取消");
    }

    private Object deleteOrder(Order o) {
        if (o.station != 3) return fail(400, "订单未完成，不能删除");
        o.deleted = true;
        return obj("code", 200, "message", "订单已删除");
    }

    private Object refund(Order o) {
        if (o.station != 2) return fail(400, "该订单不能退款");
        User u = users.get(o.userId);
        u.money += o.payFee;
        walletLog(u, "订单退款 " + o.orderId, 1, o.payFee);
        close(o, "已退款");
        return obj("code", 200, "message", "退款已到账钱包");
    }

    private Object orderList(User u, Req r) {
        int station = (int) r.longParam("station"), type = r.param("type") == null ? -1 : (int) r.longParam("type");
        List<JsonObject> list = new ArrayList<>();
        List<Order> all = new ArrayList<>(orders.values());
        for (int i = all.size() - 1; i >= 0; i--) {
            Order o = all.get(i);
            if (o.userId != u.id || o.deleted || o.station == 0 || (station != 0 && o.station != station)) continue;
            if (type != -1 && (type == 0) != (o.takeType == 0)) continue;
            int n = 0;
            for (Line l : o.lines) n += l.number;
            list.add(obj("orderId", o.orderId, "station", o.station, "stationName", stationName(o), "number", n, "fee", yuan(o.payFee),
                    "type", o.takeType, "content", contents(o)));
        }
        return page(list, (int) r.longParam("page"), r.param("size") == null ? 10 : (int) r.longParam("size"));
    }

    private JsonObject orderDetail(Order o) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return obj("code", 200, "message", "", "userId", o.userId, "stationName", stationName(o),
                "base_orderId", o.orderId, "base_orderDone", o.done ? 1 : 0, "base_payType", o.payType,
                "base_orderStation", o.station, "base_orderType", o.takeType, "base_deliveryFee", o.takeType == 0 ? 0 : yuan(o.deliveryFee),
                "base_orderFee", yuan(o.goodsFee), "base_discount", yuan(o.discount + o.couponFee), "base_payFee", yuan(o.payFee),
                "base_orderTime", o.orderTime == 0 ? "" : f.format(new Date(o.orderTime)), "base_market", str(markets.get(o.marketId), "name"),
                "delivery_address", o.addressText, "delivery_name", o.addressName, "delivery_phone", o.addressPhone,
                "take_cabinet", o.cabinet == null ? "" : o.cabinet + "、", "delivery_time", o.deliveryTime, "base_orderGoods", contents(o));
    }

    private String stationName(Order o) {
        if (o.status != null) return o.status;
        if (o.station == 2) return o.takeType == 0 ? "待取货" : "配送中";
        return STATION_NAMES[o.station];
    }

    private JsonArray contents(Order o) {
        JsonArray a = new JsonArray();
        for (Line l : o.lines) {
            a.add(obj("orderId", o.orderId, "goodsId", l.goodsId, "name", l.name, "pic", l.pic, "number", l.number,
                    "price", yuan(l.unit), "cost", yuan(l.cost), "tag", l.tag, "tSpec", l.spec));
        }
        return a;
    }

    // ---------------------------------------------------------------- pick-up and delivery

    private Object cabinets(User u) {
        JsonArray list = new JsonArray();
        long now = millis(), prepare = seed.get("prepareSeconds").getAsLong() * 1000L;
        for (Order o : orders.values()) {
            if (o.userId != u.id || o.station != 2 || o.takeType != 0) continue;
            boolean ready = now >= o.paidTime + prepare;
            list.add(obj("assignId", String.valueOf(o.orderId), "cabinet", o.cabinet, "code", ready ? o.pickCode : "",
                    "content", ready ? "开柜取货" : "备货中", "operation", ready ? 1 : 0, "station", ready ? 1 : 2,
                    "time", prepare, "etime", o.paidTime + prepare, "isNext", 0, "toCabinet", ready ? 1 : 0));
        }
        return obj("code", 200, "message", "", "warning", list.size() > 0 ? "请在 24 小时内取货，超时商品将退回门店" : "", "cabinetList", list);
    }

    private long assign(Req r) {
        return r.longParam("assignId");
    }

    private Object cabinetOut(Order o) {
        long prepare = seed.get("prepareSeconds").getAsLong() * 1000L;
        if (o.station != 2 || o.takeType != 0) return fail(400, "没有待取的商品");
        if (millis() < o.paidTime + prepare) return fail(400, "商品备货中，请稍候");
        o.station = 3;
        o.done = true;
        message(users.get(o.userId), 1, "取货完成", "订单 " + o.orderId + " 已从 " + o.cabinet + " 号柜取出", "orderID:" + o.orderId);
        publish(o);
        return obj("code", 200, "message", o.cabinet + " 号柜门已打开，请取货");
    }

    private Object deliveries(User u) {
        List<JsonObject> list = new ArrayList<>();
        for (Order o : orders.values()) {
            if (o.userId == u.id && o.station == 2 && o.takeType != 0) {
                list.add(obj("orderId", o.orderId, "station", o.station, "stationName", str(markets.get(o.marketId), "name") + " · 配送中",
                        "butName", "确认收货", "enable", 1));
            }
        }
        return list;
    }

    private Object deliveryDone(Order o, int station) {
        if (o.station != 2 || o.takeType == 0 || station != o.station) return fail(400, "订单状态已变化，请刷新");
        o.station = 3;
        o.done = true;
        message(users.get(o.userId), 1, "已签收", "订单 " + o.orderId + " 已确认收货", "orderID:" + o.orderId);
        publish(o);
        return obj("code", 200, "message", "已确认收货");
    }

    private Object pickGoods(Order o) {
        List<JsonObject> list = new ArrayList<>();
        for (Line l : o.lines) list.add(obj("name", l.name, "tag", l.tag, "price", yuan(l.unit), "number", l.number, "pic", l.pic));
        return list;
    }

    // ---------------------------------------------------------------- addresses, coupons, wallet

    private Object addressList(User u, long marketId) {
        List<JsonObject> list = new ArrayList<>();
        for (Address a : u.addresses) if (a.marketId == marketId) list.add(addressJson(a));
        return list;
    }

    private Object saveAddress(JsonObject b, boolean add) {
        User u = user(b.get("userId").getAsLong());
        String name = str(b, "name"), phone = str(b, "phone"), address = str(b, "address");
        if (name.isEmpty() || address.isEmpty()) return fail(400, "请填写收货人和地址");
        if (!phone.matches("1\\d{10}")) return fail(400, "手机号格式不正确");
        Address a = null;
        if (add) {
            a = new Address();
            a.addressId = ++nextId;
            u.addresses.add(a);
        } else {
            for (Address x : u.addresses) if (x.addressId == b.get("addressId").getAsLong()) a = x;
            if (a == null) return fail(404, "地址不存在");
        }
        a.marketId = b.get("marketId").getAsLong();
        a.marketName = str(b, "marketName");
        a.address = address;
        a.doorNumber = str(b, "doorNumber");
        a.name = name;
        a.phone = phone;
        a.sex = b.has("sex") ? b.get("sex").getAsInt() : 0;
        boolean first = true;
        for (Address x : u.addresses) if (x != a && x.marketId == a.marketId) first = false;
        if (first || (b.has("isDefault") && b.get("isDefault").getAsInt() == 1)) defaultAddress(u, a.addressId);
        return obj("code", 200, "message", add ? "地址已添加" : "地址已修改");
    }

    private Object defaultAddress(User u, long addressId) {
        Address a = null;
        for (Address x : u.addresses) if (x.addressId == addressId) a = x;
        if (a == null) return fail(404, "地址不存在");
        for (Address x : u.addresses) if (x.marketId == a.marketId) x.isDefault = x == a ? 1 : 0;
        return obj("code", 200, "message", "已设为默认地址");
    }

    private Object deleteAddress(User u, long addressId) {
        Address a = null;
        for (Address x : u.addresses) if (x.addressId == addressId) a = x;
        if (a == null) return fail(404, "地址不存在");
        u.addresses.remove(a);
        if (a.isDefault == 1) {
            for (Address x : u.addresses) {
                if (x.marketId == a.marketId) {
                    x.isDefault = 1;
                    break;
                }
            }
        }
        return obj("code", 200, "message", "地址已删除");
    }

    private Object communities(JsonObject m) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : m.getAsJsonArray("communities")) {
            JsonObject c = e.getAsJsonObject();
            list.add(obj("communityId", c.get("communityId"), "name", c.get("name"), "address", c.get("address"), "marketId", m.get("marketId"),
                    "distance", Math.round(distance(num(m, "latitude"), num(m, "longitude"), num(c, "latitude"), num(c, "longitude")))));
        }
        return list;
    }

    private Object couponList(User u) {
        List<JsonObject> list = new ArrayList<>();
        for (Coupon c : u.coupons) if (!c.used && c.eTime > millis()) list.add(couponJson(c));
        return list;
    }

    private Object deleteCoupon(User u, long couponId) {
        return u.coupons.removeIf(c -> c.couponId == couponId) ? obj("code", 200, "message", "优惠券已删除") : fail(404, "优惠券不存在");
    }

    private Object rechargeList(User u) {
        JsonArray list = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("recharge")) {
            JsonObject p = e.getAsJsonObject();
            list.add(obj("recharge", p.get("recharge"), "reward", p.get("reward"), "reObtain", "充" + str(p, "recharge") + "送" + str(p, "reward")));
        }
        return obj("code", 200, "message", "", "wallet", obj("money", yuan(u.money)), "list", list);
    }

    private Object recharge(User u, String money) {
        for (JsonElement e : seed.getAsJsonArray("recharge")) {
            JsonObject p = e.getAsJsonObject();
            if (money != null && cents(num(p, "recharge")) == cents(Double.parseDouble(money))) {
                Recharge r = new Recharge();
                r.id = ++nextId;
                r.userId = u.id;
                r.amount = cents(num(p, "recharge"));
                r.reward = cents(num(p, "reward"));
                recharges.put(r.id, r);
                JsonObject param = payParam(r.id, r.amount);
                return obj("code", 200, "message", "", "wxParam", param, "zfbParam", param);
            }
        }
        return fail(400, "请选择充值金额");
    }

    private void walletLog(User u, String content, int type, long amount) {
        u.walletLog.add(0, obj("content", content, "optime", millis(), "type", type, "opMoney", yuan(Math.abs(amount))));
    }

    // ---------------------------------------------------------------- messages and feedback

    private void message(User u, int type, String title, String subTitle, String param) {
        Msg m = new Msg();
        m.newsId = ++nextId;
        m.type = type;
        m.title = title;
        m.subTitle = subTitle;
        m.param = param;
        m.optime = millis();
        u.messages.add(0, m);
    }

    /** Tells the user's open order-queue streams that this order changed station. */
    private void publish(Order o) {
        String line = GSON.toJson(obj("orderId", o.orderId, "takeType", o.takeType, "station", o.station));
        for (BlockingQueue<String> queue : subscribers.getOrDefault(o.userId, new ArrayList<>())) queue.add(line);
    }

    /**
     * The order queue: a signed GET that stays open and gets a JSON line for each of the user's orders
     * that changes station ({orderId, takeType, station}), and an empty line each second, by which a
     * caller that hung up is found and dropped.
     */
    private void stream(HttpExchange ex, Req r) throws IOException {
        BlockingQueue<String> queue = new LinkedBlockingQueue<>();
        List<BlockingQueue<String>> list;
        synchronized (this) {
            list = subscribers.computeIfAbsent(signed(r).id, id -> new ArrayList<>());
            list.add(queue);
        }
        ex.getResponseHeaders().set("Content-Type", "application/x-ndjson;charset=UTF-8");
        try {
            ex.sendResponseHeaders(200, 0);
            OutputStream os = ex.getResponseBody();
            while (true) {
                String line = queue.poll(1, TimeUnit.SECONDS);
                os.write(((line == null ? "" : line) + "\n").getBytes(StandardCharsets.UTF_8));
                os.flush();
            }
        } catch (IOException | InterruptedException e) {
            // the caller hung up, or the server stops
        } finally {
            ex.close();
            synchronized (this) {
                list.remove(queue);
            }
        }
    }

    private Object newsCenter(User u) {
        List<JsonObject> list = new ArrayList<>();
        String[] names = {"系统消息", "物流消息"};
        for (int type = 0; type < 2; type++) {
            int unread = 0;
            String latest = "暂无消息";
            for (Msg m : u.messages) {
                if (m.type != type) continue;
                if (latest.equals("暂无消息")) latest = m.title;
                if (!m.read) unread++;
            }
            list.add(obj("newsType", type, "typeName", names[type], "content", latest, "unreadNews", unread,
                    "newsLogo", pic(type == 0 ? "42a5f5" : "66bb6a", 96, 96, "news" + type)));
        }
        return list;
    }

    private Object newsList(User u, int type, int page) {
        List<JsonObject> list = new ArrayList<>();
        for (Msg m : u.messages) {
            if (m.type != type) continue;
            list.add(msgJson(m));
            m.read = true;
        }
        return page(list, page, 20);
    }

    private Object deleteNews(User u, long newsId) {
        return u.messages.removeIf(m -> m.newsId == newsId) ? obj("code", 200, "message", "消息已删除") : fail(404, "消息不存在");
    }

    private Object submitFeedback(Req r) {
        User u = user(r.longParam("userId"));
        String content = r.param("content");
        if (content == null || content.trim().isEmpty()) return fail(400, "请填写反馈内容");
        int images = r.contentType != null && r.contentType.startsWith("multipart/") ? multipart(r).size() : 0;
        Feedback f = new Feedback();
        f.userId = u.id;
        f.marketId = r.longParam("marketId");
        f.type = (int) r.longParam("type");
        f.optime = now();
        while (feedbacks.containsKey(f.optime)) f.optime = f.optime + "0";
        f.entries.add(obj("content", content + (images > 0 ? "（附图 " + images + " 张）" : ""), "optime", f.optime, "type", 0, "replyNumber", 0));
        feedbacks.put(f.optime, f);
        return obj("code", 200, "message", "感谢您的反馈");
    }

    private Object feedbackHistory(Req r) {
        User u = user(r.longParam("userId"));
        JsonArray list = new JsonArray();
        for (Feedback f : feedbacks.values()) {
            if (f.userId == u.id) list.add(obj("content", f.entries.get(0).get("content"), "optime", f.optime, "type", f.type, "replyNumber", f.unread));
        }
        return obj("code", 200, "message", "", "feedBack", list, "number", list.size());
    }

    private Object feedbackContent(Req r) {
        Feedback f = feedbacks.get(r.param("optime"));
        if (f == null) return fail(404, "反馈不存在");
        f.unread = 0;
        return f.entries;
    }

    private Object continueFeedback(Req r) {
        Feedback f = feedbacks.get(r.param("optime"));
        if (f == null) return fail(404, "反馈不存在");
        if (r.param("content") == null || r.param("content").trim().isEmpty()) return fail(400, "请填写反馈内容");
        f.entries.add(obj("content", r.param("content"), "optime", now(), "type", 0, "replyNumber", 0));
        return obj("code", 200, "message", "已提交");
    }

    // ---------------------------------------------------------------- update

    private Object checkUpdate(Req r) {
        if (r.param("_api_key") == null || r.param("_api_key").isEmpty()) return obj("code", 1001, "message", "_api_key required");
        JsonObject v = seed.getAsJsonObject("version");
        long code = v.get("versionCode").getAsLong(), current = r.longParam("buildBuildVersion");
        String desc = GSON.toJson(obj("versionHash", md5(apk), "versionSize", apk.length)) + "\n" + str(v, "log");
        return obj("code", 0, "message", "", "data", obj("buildHaveNewVersion", code > current, "buildVersionNo", String.valueOf(code),
                "buildVersion", v.get("versionName"), "buildUpdateDescription", desc, "downloadURL", root + "download/igo.apk"));
    }

    // ---------------------------------------------------------------- model helpers

    private JsonObject market(long marketId) {
        JsonObject m = markets.get(marketId);
        if (m == null) throw new Fail(200, 404, "门店不存在");
        return m;
    }

    private JsonObject goods(JsonObject m, long goodsId) {
        JsonObject g = goods.get(goodsId);
        if (g == null || !inMarket(g, m)) throw new Fail(200, 404, "商品不存在");
        return g;
    }

    private User user(long userId) {
        User u = users.get(userId);
        if (u == null) throw new Fail(403, 403, "登录已过期");
        return u;
    }

    private Order order(User u, long orderId) {
        Order o = orders.get(orderId);
        if (o == null || o.userId != u.id || o.deleted) throw new Fail(200, 404, "订单不存在");
        return o;
    }

    private static boolean inMarket(JsonObject g, JsonObject m) {
        for (JsonElement e : g.getAsJsonArray("markets")) if (e.getAsLong() == m.get("marketId").getAsLong()) return true;
        return false;
    }

    private int available(long marketId, JsonObject g) {
        int n = 0;
        for (String spec : g.getAsJsonObject("specs").keySet()) n += stock(marketId, g.get("goodsId").getAsLong(), spec);
        return n;
    }

    private JsonObject goodsJson(JsonObject g, long marketId) {
        long id = g.get("goodsId").getAsLong();
        JsonObject op = operation(id);
        double h = op == null ? 0 : operationPrice(op, id);
        return obj("goodsId", id, "name", g.get("name"), "pic", pic(color(g), 240, 240, "g" + id), "tag", g.get("tag"),
                "label", g.get("label"), "color", g.get("color"), "take", g.get("take"), "tSpec", g.getAsJsonObject("specs").keySet().iterator().next(),
                "xPrice", num(g, "xPrice"), "sPrice", num(g, "sPrice"), "hPrice", h, "saleNumber", g.get("sales"), "number", available(marketId, g));
    }

    private List<JsonObject> operationGoods(long marketId, JsonObject op) {
        List<JsonObject> list = new ArrayList<>();
        if (op == null) return list;
        JsonObject m = markets.get(marketId);
        for (JsonElement e : op.getAsJsonArray("goods")) {
            JsonObject g = goods.get(e.getAsJsonObject().get("goodsId").getAsLong());
            if (g == null || !inMarket(g, m)) continue;
            JsonObject j = goodsJson(g, marketId);
            j.addProperty("hPrice", num(e.getAsJsonObject(), "price"));
            list.add(j);
        }
        return list;
    }

    /** The running operation (flash-sale session or hyper sale) that prices this goods, or null. */
    private JsonObject operation(long goodsId) {
        JsonObject sk = activeSeckill();
        if (sk != null && operationPrice(sk, goodsId) > 0) return sk;
        JsonObject hy = seed.getAsJsonObject("hyper");
        return hyperActive() && operationPrice(hy, goodsId) > 0 ? hy : null;
    }

    private static double operationPrice(JsonObject op, long goodsId) {
        for (JsonElement e : op.getAsJsonArray("goods")) {
            if (e.getAsJsonObject().get("goodsId").getAsLong() == goodsId) return num(e.getAsJsonObject(), "price");
        }
        return 0;
    }

    private JsonObject activeSeckill() {
        long now = millis();
        for (JsonElement e : seed.getAsJsonArray("seckill")) {
            JsonObject s = e.getAsJsonObject();
            if (sessionTime(s, "start") <= now && now < sessionTime(s, "end")) return s;
        }
        return null;
    }

    private boolean hyperActive() {
        JsonObject hy = seed.getAsJsonObject("hyper");
        String t = new SimpleDateFormat("HH:mm:ss").format(new Date());
        return t.compareTo(str(hy, "sTime")) >= 0 && t.compareTo(str(hy, "eTime")) <= 0;
    }

    /** Today's epoch time of a session's "HH:mm" field ("24:00" is midnight). */
    private static long sessionTime(JsonObject s, String field) {
        String[] hm = str(s, field).split(":");
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis() + (Integer.parseInt(hm[0]) * 60L + Integer.parseInt(hm[1])) * 60000L;
    }

    /** Discount price (operation, then special) up to the user's remaining limit, the rest at xPrice. */
    private Line line(long marketId, User u, JsonObject g, String spec, int n) {
        Line l = new Line();
        l.goodsId = g.get("goodsId").getAsLong();
        l.spec = spec;
        l.number = n;
        l.name = str(g, "name");
        l.tag = spec;
        l.pic = pic(color(g), 240, 240, "g" + l.goodsId);
        long x = cents(num(g, "xPrice"));
        JsonObject op = operation(l.goodsId);
        long d = op != null ? cents(operationPrice(op, l.goodsId)) : cents(num(g, "sPrice"));
        l.operation = op != null;
        int limit = remainingLimit(u, g);
        l.discounted = d <= 0 ? 0 : limit < 0 ? n : Math.min(n, limit);
        l.unit = d > 0 && l.discounted > 0 ? d : x;
        l.cost = l.discounted * d + (n - l.discounted) * x;
        l.original = n * x;
        return l;
    }

    /** -1 without a limit; else how many more the user may buy at the discount price. */
    private int remainingLimit(User u, JsonObject g) {
        if (!g.has("limit")) return -1;
        int left = g.get("limit").getAsInt();
        if (u != null) {
            for (Order o : orders.values()) {
                if (o.userId != u.id || o.station == 0 || o.status != null) continue;
                for (Line l : o.lines) if (l.goodsId == g.get("goodsId").getAsLong()) left -= l.discounted;
            }
        }
        return Math.max(left, 0);
    }

    private int orderCount(User u) {
        int n = 0;
        for (Order o : orders.values()) if (o.userId == u.id && o.station > 0) n++;
        return n;
    }

    private String color(JsonObject g) {
        for (JsonElement e : seed.getAsJsonArray("types")) {
            if (e.getAsJsonObject().get("typeA").getAsLong() == g.get("typeA").getAsLong()) return str(e.getAsJsonObject(), "color");
        }
        return "9e9e9e";
    }

    private String pic(String color, int w, int h, String name) {
        return root + "pic/" + color + "/" + w + "x" + h + "/" + name + ".png";
    }

    private String avatarUrl(User u) {
        return u.avatar == null ? "" : root + "avatar/" + u.id + "/" + u.avatarVersion;
    }

    private static JsonObject addressJson(Address a) {
        return obj("addressId", a.addressId, "address", a.address, "doorNumber", a.doorNumber, "name", a.name, "phone", a.phone,
                "sex", a.sex, "isDefault", a.isDefault);
    }

    private static JsonObject couponJson(Coupon c) {
        return obj("couponId", c.couponId, "type", c.type, "title", c.title, "name", c.name, "description", c.description,
                "notice", c.notice, "value", c.value, "percent", c.percent, "sTime", c.sTime, "eTime", c.eTime);
    }

    private static JsonObject msgJson(Msg m) {
        return obj("newsId", m.newsId, "type", m.type, "title", m.title, "subTitle", m.subTitle, "optime", m.optime,
                "pic", "", "link", m.link, "param", m.param);
    }

    // ---------------------------------------------------------------- plain helpers

    /** A JSON object from key/value pairs; null values are left out. */
    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            if (kv[i + 1] != null) o.add((String) kv[i], kv[i + 1] instanceof JsonElement ? (JsonElement) kv[i + 1] : GSON.toJsonTree(kv[i + 1]));
        }
        return o;
    }

    private static JsonObject fail(int code, String message) {
        throw new Fail(200, code, message);
    }

    private static <T> List<T> page(List<T> list, int page, int size) {
        int from = Math.max(page - 1, 0) * size;
        return from >= list.size() ? new ArrayList<>() : new ArrayList<>(list.subList(from, Math.min(list.size(), from + size)));
    }

    private static List<String[]> items(String s) {
        List<String[]> list = new ArrayList<>();
        if (s != null) for (String item : s.split(";")) if (!item.trim().isEmpty()) list.add(item.split(","));
        return list;
    }

    private static long parseLong(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static double num(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsDouble() : 0;
    }

    private static double num(Map<String, String> q, String key) {
        try {
            return Double.parseDouble(q.get(key));
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static long cents(double yuan) {
        return Math.round(yuan * 100);
    }

    private static double yuan(long cents) {
        return cents / 100.0;
    }

    private static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    /**
     * The wall clock, read through java.util.Date: Robolectric rewrites System.currentTimeMillis() in the classes it
     * loads to its own clock, while the Date header that the app sets its clock by comes from the real one.
     */
    private static long millis() {
        return new Date().getTime();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static String random(int n) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < n; i++) b.append(ALNUM.charAt(RANDOM.nextInt(ALNUM.length())));
        return b.toString();
    }

    /** Metres between two points (haversine). */
    private static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static String md5(String s) {
        return md5(s.getBytes(StandardCharsets.UTF_8));
    }

    private static String md5(byte[] data) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(data)) b.append(String.format("%02x", x & 0xff));
            return b.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** AES/CBC/PKCS5 of text with the account as key and the first 16 bytes of offset as iv, in Base64 (as net/JwtAuth signs). */
    private static String aes(String text, String key, String offset) {
        try {
            Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
            c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(), "AES"), new IvParameterSpec(offset.getBytes(), 0, 16));
            return Base64.getEncoder().encodeToString(c.doFinal(text.getBytes()));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try (InputStream is = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = is.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toByteArray();
        }
    }

    private static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            try {
                into.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8"), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
            } catch (IOException ignored) {
            }
        }
    }

    /** The parts of a multipart/form-data body by name: {bytes, content type}. */
    private static Map<String, Object[]> multipart(Req r) {
        Map<String, Object[]> parts = new LinkedHashMap<>();
        int bi = r.contentType == null ? -1 : r.contentType.indexOf("boundary=");
        if (bi < 0) return parts;
        String body = new String(r.body, StandardCharsets.ISO_8859_1), boundary = "--" + r.contentType.substring(bi + 9).replace("\"", "");
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int end = part.indexOf("\r\n\r\n");
            if (end < 0) continue;
            String head = part.substring(0, end), data = part.substring(end + 4);
            if (data.endsWith("\r\n")) data = data.substring(0, data.length() - 2);
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            java.util.regex.Matcher type = java.util.regex.Pattern.compile("(?i)Content-Type: *([^\r\n]*)").matcher(head);
            if (name.find()) parts.put(name.group(1), new Object[] {data.getBytes(StandardCharsets.ISO_8859_1), type.find() ? type.group(1) : "application/octet-stream"});
        }
        return parts;
    }

    /** A solid-colour PNG. */
    private static byte[] png(int w, int h, int rgb) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
                byte[] row = new byte[1 + w * 3];
                for (int x = 0; x < w; x++) {
                    row[1 + x * 3] = (byte) (rgb >> 16);
                    row[2 + x * 3] = (byte) (rgb >> 8);
                    row[3 + x * 3] = (byte) rgb;
                }
                for (int y = 0; y < h; y++) z.write(row);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            chunk(out, "IHDR", new byte[] {(byte) (w >> 24), (byte) (w >> 16), (byte) (w >> 8), (byte) w,
                    (byte) (h >> 24), (byte) (h >> 16), (byte) (h >> 8), (byte) h, 8, 2, 0, 0, 0});
            chunk(out, "IDAT", raw.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(StandardCharsets.US_ASCII));
        crc.update(data);
        int n = data.length;
        out.write(new byte[] {(byte) (n >> 24), (byte) (n >> 16), (byte) (n >> 8), (byte) n});
        out.write(type.getBytes(StandardCharsets.US_ASCII));
        out.write(data);
        long c = crc.getValue();
        out.write(new byte[] {(byte) (c >> 24), (byte) (c >> 16), (byte) (c >> 8), (byte) c});
    }
}
