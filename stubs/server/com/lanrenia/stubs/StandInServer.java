/*
 * Serves every path through one handler on a loopback port chosen by the system. handle parses the
 * URL-encoded body into a map, dropping pieces without '=', and passes it to the synchronized
 * answer method, which records the request and dispatches on the path. Every reply is HTTP 200
 * with a JSON object of code, msg and data, so outcomes show only in code, 0 for success and 1 for
 * failure. Because answer shares its lock with received, markPaid and addRedCode, test threads and
 * server threads see one consistent state.
 */
package com.lanrenia.stubs;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for the analytics backends and the welfare SDK's server, on 127.0.0.1 for the tests and
 * the example. It records every request (its path as "path", and its form values), keeps registered
 * accounts, checks passwords and tokens, takes real-name submissions, keeps orders unpaid until
 * markPaid, and accepts only the red-packet codes given to addRedCode.
 */
public class StandInServer {
    private final HttpServer server;
    private final List<Map<String, String>> requests = new ArrayList<>();
    /** account: {uid, password} */
    private final Map<String, String[]> accounts = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, Boolean> orders = new HashMap<>();
    private final Set<String> redCodes = new HashSet<>();
    private final Set<String> enteredUsers = new HashSet<>();

    public StandInServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The values of each request to path, oldest first. */
    public synchronized List<Map<String, String>> received(String path) {
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> request : requests) {
            if (request.get("path").equals(path)) {
                found.add(request);
            }
        }
        return found;
    }

    public synchronized List<Map<String, String>> received() {
        return new ArrayList<>(requests);
    }

    public synchronized void markPaid(String orderId) {
        orders.put(orderId, true);
    }

    public synchronized void addRedCode(String code) {
        redCodes.add(code);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) {
                form.put(kv[0], URLDecoder.decode(kv[1], "UTF-8"));
            }
        }
        byte[] answer = new Gson().toJson(answer(exchange.getRequestURI().getPath(), form)).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    private synchronized Map<String, Object> answer(String path, Map<String, String> form) {
        Map<String, String> request = new HashMap<>(form);
        request.put("path", path);
        requests.add(request);
        String account = form.get("account");
        switch (path) {
            case "/sdk/register":
                if (account == null || form.get("password") == null || accounts.containsKey(account)) {
                    return result(1, "账号已存在或为空", null);
                }
                accounts.put(account, new String[]{String.valueOf(10000 + accounts.size()), form.get("password")});
                return user(account);
            case "/sdk/login":
                if (!accounts.containsKey(account) || !accounts.get(account)[1].equals(form.get("password"))) {
                    return result(1, "账号或密码错误", null);
                }
                return user(account);
            case "/sdk/token_login":
                String owner = tokens.get(form.get("token"));
                return owner == null ? result(1, "登录已失效，请重新登录", null) : user(owner);
            case "/sdk/id_verify":
                String idNumber = form.getOrDefault("id_number", "");
                return idNumber.matches("\\d{17}[\\dXx]") && form.get("name") != null
                        ? result(0, "认证成功", null) : result(1, "身份证号格式错误", null);
            case "/sdk/order/create":
                String orderId = "O" + (orders.size() + 1);
                orders.put(orderId, false);
                return result(0, "ok", Map.of("order_id", orderId, "pay_url", url() + "/h5/pay?order_id=" + orderId));
            case "/sdk/order/query":
                Boolean paid = orders.get(form.get("order_id"));
                return paid == null ? result(1, "订单不存在", null)
                        : result(0, paid ? "支付成功" : "订单未支付", Map.of("paid", paid));
            case "/sdk/red_packet/exclusive":
                return redCodes.remove(form.get("code")) ? result(0, "领取成功", null) : result(1, "口令无效", null);
            case "/analy/inside/enter_game":
                return result(0, "ok", Map.of("first_enter", enteredUsers.add(form.get("user_id"))));
            default:
                return path.startsWith("/analy/") ? result(0, "ok", null) : result(1, "not found: " + path, null);
        }
    }

    /** Logs account in with a new token. */
    private Map<String, Object> user(String account) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, account);
        return result(0, "登录成功", Map.of("uid", accounts.get(account)[0], "username", account, "token", token));
    }

    private static Map<String, Object> result(int code, String msg, Object data) {
        Map<String, Object> result = new HashMap<>();
        result.put("code", code);
        result.put("msg", msg);
        result.put("data", data);
        return result;
    }
}
