// Stand-in for the app's backend, which can't be had here: a small in-memory server answering the calls of http/* under /backend/.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.telnevel.quanliangpromote.base.StaticConstant;

import io.jsonwebtoken.Jwts;
import io.jsonwebtoken.SignatureAlgorithm;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 后端替身: keeps users, SMS codes, tokens, VIP grants, orders, feedback and replies in memory,
 * seeded from backend-seed.json on the class path. Every answer has ResultBean's shape
 * {status, httpCode, msg, description, data}; paths outside open/ need the "token" header.
 */
public class BackendServer {

    private static final String BASE = "/backend/";
    private static final String TIME = "yyyy-MM-dd HH:mm:ss";
    private static boolean started;

    private final SecureRandom random = new SecureRandom();
    private final AtomicLong ids = new AtomicLong(100000);
    private final JSONObject seed;

    /** userId → user (id, phoneNumber, frozenStatus, createTime): the UserDao JSON. */
    private final Map<String, JSONObject> users = new LinkedHashMap<>();
    /** userId → password set by upUserPas (or seeded). */
    private final Map<String, String> passwords = new HashMap<>();
    /** phone → last SMS code issued. */
    private final Map<String, String> smsCodes = new HashMap<>();
    /** token → userId. */
    private final Map<String, String> tokens = new HashMap<>();
    private final List<JSONObject> vipGrants = new ArrayList<>();
    private final List<JSONObject> orders = new ArrayList<>();
    private final List<JSONObject> feedback = new ArrayList<>();
    /** Replies: phoneNumber, feedbackType, responseBody, createTime. */
    private final List<JSONObject> replies = new ArrayList<>();

    public BackendServer(JSONObject seed) {
        this.seed = seed;
        for (JSONObject u : seed.getJSONArray("users").toJavaList(JSONObject.class)) {
            JSONObject user = newUser(u.getString("phoneNumber"));
            user.put("frozenStatus", u.getIntValue("frozenStatus"));
            if (u.getString("password") != null) {
                passwords.put(user.getString("id"), u.getString("password"));
            }
        }
        vipGrants.addAll(seed.getJSONArray("vipGrants").toJavaList(JSONObject.class));
        replies.addAll(seed.getJSONArray("feedbackReplies").toJavaList(JSONObject.class));
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        start(port);
    }

    /** Starts the server in this JVM once; later calls, or a port another copy already holds, do nothing. */
    public static synchronized void startOnce(int port) {
        if (started) {
            return;
        }
        started = true;
        try {
            start(port);
        } catch (BindException e) {
            System.out.println("Backend stand-in: port " + port + " already in use, using the server there");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void start(int port) throws IOException {
        BackendServer backend = new BackendServer(loadSeed());
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext(BASE, backend::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        }));
        server.start();
        System.out.println("Backend stand-in listening on http://127.0.0.1:" + port + BASE);
    }

    private static JSONObject loadSeed() throws IOException {
        try (InputStream in = BackendServer.class.getResourceAsStream("/backend-seed.json")) {
            if (in == null) {
                throw new IOException("backend-seed.json not on the class path");
            }
            return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8), Feature.OrderedField);
        }
    }

    // ------------------------------------------------------------------ HTTP

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(BASE.length());
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String token = exchange.getRequestHeaders().getFirst("token");
        int httpStatus = 200;
        JSONObject answer;
        try {
            synchronized (this) {
                answer = route(exchange.getRequestMethod() + " " + path, query, body, token);
            }
            if (answer == null) {
                httpStatus = 404;
                answer = result(false, 404, "没有这个接口: " + exchange.getRequestMethod() + " " + path, null, null);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            httpStatus = 500;
            answer = result(false, 500, "服务异常: " + e, null, null);
        }
        byte[] bytes = answer.toJSONString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(httpStatus, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JSONObject route(String call, Map<String, String> query, String body, String token) {
        switch (call) {
            case "GET open/user/login/getPhoneCode":
                return getPhoneCode(query.get("phone"));
            case "POST open/user/login/phoneNumberCodeLogin":
                return phoneNumberCodeLogin(parseBody(body));
            case "POST open/user/login/myLogin":
                // The carrier one-tap token can only be exchanged with the carrier, which can't be had here.
                return fail("一键登录暂不可用,请使用验证码登录");
            case "POST open/user/login/login":
                return login(query.get("username"), query.get("password"));
            case "GET open/user/serverNode/getList":
                return ok("查询成功", null, seed.getJSONArray("serverNodes"));
            case "GET open/system/systemNotifyController/findServerNode":
                return findNode(seed.getString("recommendedNodeId"));
            default:
                break;
        }
        if (call.substring(call.indexOf(' ') + 1).startsWith("open/")) {
            return null;
        }
        String userId = token == null ? null : tokens.get(token);
        JSONObject user = userId == null ? null : users.get(userId);
        if (user == null) {
            return result(false, 401, "登录已失效,请重新登录", "登录已失效,请重新登录", null);
        }
        switch (call) {
            case "GET user/findUseByUserId":
                return ok("查询成功", null, user);
            case "GET user/logout":
                tokens.remove(token);
                return ok("退出成功", null, null);
            case "GET user/deleteUserAllInfo":
                deleteUser(user);
                return ok("注销成功", null, null);
            case "POST user/upUserPas":
                return upUserPas(user, query.get("password"));
            case "GET vip/findUserVipByUserId":
                return findUserVip(user);
            case "GET vipSection/getList":
                return ok("查询成功", null, seed.getJSONArray("vipSections"));
            case "POST createPayOrder/ali":
                return createOrder(user, parseBody(body), 0);
            case "POST createPayOrder/wx":
                return createOrder(user, parseBody(body), 1);
            case "GET userOrder/findUserOrderById":
                return findUserOrders(user);
            case "GET serverNode/findServerNodeById":
                return findNode(query.get("id"));
            case "GET systemNotifyController/getRecords":
                return ok("查询成功", null, seed.getJSONArray("notifications"));
            case "POST userFeedback/add":
                return addFeedback(user, parseBody(body));
            case "GET userFeedbackResponse/findUserFeedbackResponse":
                return findFeedbackResponse(user, query.get("date"));
            default:
                return null;
        }
    }

    // ------------------------------------------------------------------ users and logins

    private JSONObject getPhoneCode(String phone) {
        if (phone == null || phone.isEmpty()) {
            return fail("请输入手机号");
        }
        String code = String.valueOf(100000 + random.nextInt(900000));
        smsCodes.put(phone, code);
        // The code is only printed to the console and no text message is sent, unlike a real SMS
        // step that would deliver the code to the phone.
        System.out.println("SMS code for " + phone + ": " + code);
        return ok("验证码已发送", null, null);
    }

    private JSONObject phoneNumberCodeLogin(JSONObject dto) {
        String phone = dto.getString("phoneNumber");
        String code = dto.getString("code");
        if (phone == null || code == null || !code.equals(smsCodes.get(phone))) {
            return fail("验证码错误");
        }
        smsCodes.remove(phone);
        JSONObject user = findUserByPhone(phone);
        if (user == null) {
            user = newUser(phone);
        }
        return loggedIn(user);
    }

    private JSONObject login(String username, String password) {
        JSONObject user = username == null ? null : findUserByPhone(username);
        if (user == null) {
            return fail("账号不存在,请使用验证码登录");
        }
        String set = passwords.get(user.getString("id"));
        if (set == null) {
            return fail("该账号尚未设置密码,请使用验证码登录后设置密码");
        }
        if (!set.equals(password)) {
            return fail("账号或密码错误");
        }
        return loggedIn(user);
    }

    /** data.user = JWT whose subject is the UserDao JSON; description = the new token. */
    private JSONObject loggedIn(JSONObject user) {
        String jwt = Jwts.builder()
                .setSubject(user.toJSONString())
                .setIssuedAt(new Date())
                .signWith(SignatureAlgorithm.HS256, StaticConstant.Main.MainConfig.SERVER_DATA_CONFUSION_KEY)
                .compact();
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user.getString("id"));
        JSONObject data = new JSONObject(true);
        data.put("user", jwt);
        return ok("登录成功", token, data);
    }

    private JSONObject upUserPas(JSONObject user, String password) {
        if (password == null || password.isEmpty()) {
            return fail("密码不能为空");
        }
        passwords.put(user.getString("id"), password);
        return ok("密码修改成功", null, null);
    }

    private void deleteUser(JSONObject user) {
        String id = user.getString("id");
        String phone = user.getString("phoneNumber");
        users.remove(id);
        passwords.remove(id);
        smsCodes.remove(phone);
        tokens.values().removeIf(id::equals);
        orders.removeIf(o -> id.equals(o.getString("userId")));
        feedback.removeIf(f -> id.equals(f.getString("userId")));
        replies.removeIf(r -> phone.equals(r.getString("phoneNumber")));
        vipGrants.removeIf(g -> phone.equals(g.getString("phoneNumber")));
    }

    private JSONObject newUser(String phone) {
        JSONObject user = new JSONObject(true);
        user.put("id", String.valueOf(ids.incrementAndGet()));
        user.put("phoneNumber", phone);
        user.put("frozenStatus", 0);
        user.put("createTime", now());
        users.put(user.getString("id"), user);
        return user;
    }

    private JSONObject findUserByPhone(String phone) {
        for (JSONObject user : users.values()) {
            if (phone.equals(user.getString("phoneNumber"))) {
                return user;
            }
        }
        return null;
    }

    // ------------------------------------------------------------------ VIP

    /**
     * Works the user's VIP out from the grant that ends last: vipStatus false means active
     * (util/UserUtils), vipSurplusDays the days left, vipSurplusDateFormat the end date.
     * No grant: status true with no data.
     */
    private JSONObject findUserVip(JSONObject user) {
        JSONObject grant = null;
        LocalDate grantEnd = null;
        for (JSONObject g : vipGrants) {
            if (user.getString("phoneNumber").equals(g.getString("phoneNumber"))) {
                LocalDate end = LocalDate.parse(g.getString("startDate")).plusDays(g.getIntValue("days"));
                if (grantEnd == null || end.isAfter(grantEnd)) {
                    grant = g;
                    grantEnd = end;
                }
            }
        }
        if (grant == null) {
            return ok("尚未开通会员", null, null);
        }
        LocalDate today = LocalDate.now();
        LocalDate start = LocalDate.parse(grant.getString("startDate"));
        boolean active = !today.isBefore(start) && today.isBefore(grantEnd);
        JSONObject vip = new JSONObject(true);
        vip.put("id", "vip-" + user.getString("id"));
        vip.put("userId", user.getString("id"));
        vip.put("vipValidDays", grant.getIntValue("days"));
        vip.put("payAmountMoney", grant.getBigDecimal("payAmountMoney"));
        vip.put("vipOfType", grant.getIntValue("vipOfType"));
        vip.put("createTime", start + " 00:00:00");
        vip.put("updateTime", start + " 00:00:00");
        vip.put("vipVaildStatus", active ? 0 : 1);
        vip.put("vipSurplusDateFormat", grantEnd.toString());
        vip.put("vipSurplusDays", active ? ChronoUnit.DAYS.between(today, grantEnd) : 0);
        vip.put("vipStatus", !active);
        return ok(active ? "会员有效" : "会员已过期", null, vip);
    }

    // ------------------------------------------------------------------ orders

    /** payOfType 0 = Alipay, 1 = WeChat. The order is kept unpaid (orderStatus 0); no payment arrives here. */
    private JSONObject createOrder(JSONObject user, JSONObject dto, int payOfType) {
        BigDecimal amount;
        try {
            amount = new BigDecimal(dto.getString("totalAmount"));
        } catch (RuntimeException e) {
            return fail("订单金额有误");
        }
        String time = now();
        String orderId = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + (100000 + random.nextInt(900000));
        JSONObject order = new JSONObject(true);
        order.put("id", orderId);
        order.put("userId", user.getString("id"));
        order.put("subject", dto.getString("subject"));
        order.put("payMoney", amount);
        order.put("payOfType", payOfType);
        order.put("orderType", dto.getInteger("orderType"));
        order.put("vipValidDays", dto.getInteger("vipValidDays"));
        order.put("orderStatus", 0);
        order.put("createTime", time);
        order.put("updateTime", time);
        orders.add(order);

        if (payOfType == 0) {
            JSONObject biz = new JSONObject(true);
            biz.put("timeout_express", "30m");
            biz.put("product_code", "QUICK_MSECURITY_PAY");
            biz.put("total_amount", amount.toPlainString());
            biz.put("subject", dto.getString("subject"));
            biz.put("body", dto.getString("subject"));
            biz.put("out_trade_no", orderId);
            Map<String, String> params = new TreeMap<>();
            params.put("app_id", seed.getString("alipayAppId"));
            params.put("biz_content", biz.toJSONString());
            params.put("charset", "utf-8");
            params.put("method", "alipay.trade.app.pay");
            params.put("sign_type", "RSA2");
            params.put("timestamp", time);
            params.put("version", "1.0");
            JSONObject data = new JSONObject(true);
            // The Alipay order string here carries no sign parameter, while Alipay's app pay
            // expects the order string to be signed with RSA2 before the client SDK can use it.
            data.put("body", join(params, true));
            data.put("orderId", orderId);
            return ok("下单成功", orderId, data);
        }
        Map<String, String> params = new TreeMap<>();
        params.put("appid", seed.getString("wxAppId"));
        params.put("noncestr", UUID.randomUUID().toString().replace("-", ""));
        params.put("package", "Sign=WXPay");
        params.put("partnerid", seed.getString("wxPartnerId"));
        // The prepay id is made up from the order id in this stub, whereas WeChat Pay issues it
        // from its unified-order call.
        params.put("prepayid", "wx" + orderId);
        params.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        JSONObject data = new JSONObject(true);
        data.put("appId", params.get("appid"));
        data.put("partnerId", params.get("partnerid"));
        data.put("prepayId", params.get("prepayid"));
        data.put("packageVal", params.get("package"));
        data.put("nonceStr", params.get("noncestr"));
        data.put("timestamp", params.get("timestamp"));
        // The sign is the uppercase MD5 of the sorted key=value pairs alone, whereas WeChat Pay's
        // APP signing appends "&key=" and the merchant API key before hashing.
        data.put("sign", md5(join(params, false)));
        return ok("下单成功", orderId, data);
    }

    private JSONObject findUserOrders(JSONObject user) {
        JSONArray list = new JSONArray();
        for (int i = orders.size() - 1; i >= 0; i--) {
            if (user.getString("id").equals(orders.get(i).getString("userId"))) {
                list.add(orders.get(i));
            }
        }
        return ok("查询成功", null, list);
    }

    // ------------------------------------------------------------------ nodes, feedback

    private JSONObject findNode(String id) {
        for (JSONObject node : seed.getJSONArray("serverNodes").toJavaList(JSONObject.class)) {
            if (node.getString("id").equals(id)) {
                return ok("查询成功", null, node);
            }
        }
        return fail("节点不存在");
    }

    /** Keeps the feedback; the operator's auto reply (seed feedbackAutoReply) answers it. */
    private JSONObject addFeedback(JSONObject user, JSONObject dto) {
        String text = dto.getString("feedbackBody");
        if (text == null || text.isEmpty()) {
            return fail("反馈内容不能为空");
        }
        JSONObject f = new JSONObject(true);
        f.put("id", String.valueOf(ids.incrementAndGet()));
        f.put("userId", user.getString("id"));
        f.put("phone", dto.getString("phone"));
        f.put("feedbackBody", text);
        f.put("feedbackType", dto.getInteger("feedbackType"));
        f.put("createTime", now());
        feedback.add(f);
        JSONObject reply = new JSONObject(true);
        reply.put("phoneNumber", user.getString("phoneNumber"));
        reply.put("userResponseId", f.getString("id"));
        reply.put("feedbackType", f.getInteger("feedbackType"));
        reply.put("responseBody", String.format(seed.getString("feedbackAutoReply"), text));
        reply.put("createTime", f.getString("createTime"));
        replies.add(reply);
        return ok("反馈成功", null, f);
    }

    /** The user's replies newer than date (empty: all), newest first: the app keeps the first one's time as its next date. */
    private JSONObject findFeedbackResponse(JSONObject user, String date) {
        Date after = null;
        if (date != null && !date.isEmpty()) {
            after = parseDate(date);
            if (after == null) {
                return fail("date格式有误,应为" + TIME);
            }
        }
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject r : replies) {
            if (user.getString("phoneNumber").equals(r.getString("phoneNumber"))
                    && (after == null || parseDate(r.getString("createTime")).after(after))) {
                JSONObject out = new JSONObject(true);
                out.put("responseBody", r.getString("responseBody"));
                out.put("feedbackType", r.getInteger("feedbackType"));
                out.put("createTime", r.getString("createTime"));
                found.add(out);
            }
        }
        found.sort(Comparator.comparing((JSONObject r) -> parseDate(r.getString("createTime"))).reversed());
        JSONArray list = new JSONArray();
        list.addAll(found);
        return ok("查询成功", null, list);
    }

    // ------------------------------------------------------------------ helpers

    private static JSONObject ok(String msg, String description, Object data) {
        return result(true, 200, msg, description == null ? msg : description, data);
    }

    /** A refusal: the text goes in msg and description (the password login shows the description). */
    private static JSONObject fail(String msg) {
        return result(false, 200, msg, msg, null);
    }

    private static JSONObject result(boolean status, int httpCode, String msg, String description, Object data) {
        JSONObject r = new JSONObject(true);
        r.put("status", status);
        r.put("httpCode", httpCode);
        r.put("msg", msg);
        r.put("description", description);
        r.put("data", data);
        return r;
    }

    private static JSONObject parseBody(String body) {
        JSONObject o = body.isEmpty() ? null : JSON.parseObject(body);
        return o == null ? new JSONObject() : o;
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                query.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return query;
    }

    private static String join(Map<String, String> params, boolean encode) {
        StringBuilder sb = new StringBuilder();
        for (Iterator<Map.Entry<String, String>> it = params.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<String, String> e = it.next();
            sb.append(e.getKey()).append('=')
                    .append(encode ? URLEncoder.encode(e.getValue(), StandardCharsets.UTF_8) : e.getValue());
            if (it.hasNext()) {
                sb.append('&');
            }
        }
        return sb.toString();
    }

    private static String md5(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String now() {
        return new SimpleDateFormat(TIME).format(new Date());
    }

    private static Date parseDate(String s) {
        try {
            return new SimpleDateFormat(TIME).parse(s);
        } catch (ParseException e) {
            return null;
        }
    }
}
