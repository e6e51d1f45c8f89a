/*
 * Stand-in for the two game servers, which cannot be had here: the aggregator's (login check, order)
 * and the frame SDK's (order create, role upload, log-off). One HTTP server serves both at the
 * addresses the configs in src/main/assets give. Every answer is computed from the request; each
 * request and answer is printed and recorded.
 */
package com.standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

public class StandInServer {

    public static final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    private static final Map<String, String> users = new ConcurrentHashMap<>();
    private static final AtomicInteger orders = new AtomicInteger();
    private static boolean started;
    private static String dcPath;
    private static String qcfxPath;

    public static synchronized void start() throws Exception {
        if (started) {
            return;
        }
        URL dc = new URL(config("dc_platform_config.json").getString("JYSL_API_URL"));
        URL qcfx = new URL(config("Channel_config.txt").getString("api_url"));
        dcPath = dc.getPath();
        qcfxPath = qcfx.getPath();
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress(dc.getHost(), dc.getPort()), 0);
            server.createContext("/", StandInServer::handle);
            server.start();
            System.out.println("[server] listening on " + dc.getHost() + ":" + dc.getPort());
        } catch (BindException e) {
            System.out.println("[server] port " + dc.getPort() + " taken: using the running server");
        }
        started = true;
    }

    /** The recorded requests to path that came after the first mark ones. */
    public static List<String> requests(int mark, String path) {
        List<String> found = new ArrayList<>();
        for (String request : new ArrayList<>(requests).subList(mark, requests.size())) {
            if (request.startsWith(path)) {
                found.add(request);
            }
        }
        return found;
    }

    private static JSONObject config(String name) throws Exception {
        return new JSONObject(new String(Files.readAllBytes(Paths.get("src/main/assets", name)), StandardCharsets.UTF_8));
    }

    private static void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = new TreeMap<>();
        String body = new String(readAll(exchange), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        String path = exchange.getRequestURI().getPath();
        String answer;
        try {
            answer = answer(path, params).toString();
        } catch (JSONException e) {
            answer = "{\"code\":500,\"msg\":\"" + e.getMessage() + "\"}";
        }
        requests.add(path + " " + params);
        System.out.println("[server] " + path + " " + params + " -> " + answer);
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] readAll(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = exchange.getRequestBody().read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static JSONObject answer(String path, Map<String, String> p) throws JSONException {
        long now = System.currentTimeMillis();
        if (path.equals(dcPath + "login/verify")) {
            if (isEmpty(p.get("h_token"))) {
                return refuse("登录校验失败：token为空");
            }
            String userId = users.computeIfAbsent(p.get("h_uid"), uid -> String.valueOf(100001 + users.size()));
            return ok("登录成功", new JSONObject().put("user_id", userId)
                    .put("token", UUID.randomUUID().toString()).put("username", "玩家" + userId));
        }
        if (path.equals(dcPath + "order/create")) {
            String orderId = "DC" + now + orders.incrementAndGet();
            String orderTime = String.valueOf(now / 1000);
            JSONObject payData = new JSONObject()
                    .put("cpSign", Integer.toHexString((orderId + p.get("price") + orderTime).hashCode()))
                    .put("orderTime", orderTime).put("cpExtInfo", "role:" + p.get("role_id"));
            return ok("下单成功", new JSONObject().put("orderId", orderId).put("payType", 1).put("pay_data", payData));
        }
        if (path.equals(qcfxPath + "order/create")) {
            if (isEmpty(p.get("user_id")) || isEmpty(p.get("token"))) {
                return refuse("下单失败：未登录");
            }
            return ok("下单成功", new JSONObject().put("order_number", "QC" + now + orders.incrementAndGet())
                    .put("order_money", p.get("order_money")).put("cp_order_number", p.get("cp_order_number")));
        }
        if (path.equals(qcfxPath + "role/upload")) {
            return isEmpty(p.get("role_id")) ? refuse("上报失败：角色id为空") : ok("上报成功", null);
        }
        if (path.equals(qcfxPath + "user/logoff")) {
            return isEmpty(p.get("token")) ? refuse("注销失败：token为空") : ok("账号已注销", null);
        }
        return refuse("未知接口 " + path);
    }

    private static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }

    private static JSONObject ok(String msg, JSONObject data) throws JSONException {
        return new JSONObject().put("code", 0).put("msg", msg).put("data", data == null ? new JSONObject() : data);
    }

    private static JSONObject refuse(String msg) throws JSONException {
        return new JSONObject().put("code", 1).put("msg", msg);
    }
}
