/*
 * Stand-in for WeChat's sign-in API (api.weixin.qq.com, a sign-in service that can't be had here): a
 * small HTTP server on 127.0.0.1 answering the four paths WTYLogin calls, in WeChat's JSON field
 * names. A code grants the user "code": its tokens and openid are derived from it, and later calls
 * are checked against them. An empty code, and an empty or unknown refresh token or access token,
 * get WeChat's errcode answer.
 */
package com.qq.weixin.api;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public final class WXApiServer {
    private static String address;

    private WXApiServer() {
    }

    /** Starts the server once, on a free port of 127.0.0.1; answers its base address. */
    public static synchronized String start() throws IOException {
        if (address == null) {
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/sns/", WXApiServer::handle);
            server.start();
            address = "http://127.0.0.1:" + server.getAddress().getPort();
        }
        return address;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        byte[] body;
        int status = 200;
        try {
            JSONObject answer = answer(exchange.getRequestURI().getPath(), query(exchange.getRequestURI().getRawQuery()));
            if (answer == null) {
                status = 404;
                answer = error(-1, "not found");
            }
            body = answer.toString().getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            status = 500;
            body = new byte[0];
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static JSONObject answer(String path, Map<String, String> query) throws JSONException {
        switch (path) {
            case "/sns/oauth2/access_token": {
                String code = query.get("code");
                return code.isEmpty() ? error(40029, "invalid code") : tokens(code);
            }
            case "/sns/oauth2/refresh_token": {
                String user = user(query.get("refresh_token"), "rt_");
                return user == null ? error(40030, "invalid refresh_token") : tokens(user);
            }
            case "/sns/auth":
            case "/sns/userinfo": {
                String token = query.get("access_token");
                if (token.isEmpty()) {
                    return error(41001, "access_token missing");
                }
                String user = user(token, "at_");
                if (user == null) {
                    return error(40001, "invalid credential, access_token is invalid or not latest");
                }
                if (!query.get("openid").equals("o_" + user)) {
                    return error(40003, "invalid openid");
                }
                return path.equals("/sns/auth") ? error(0, "ok") : new JSONObject().put("openid", "o_" + user)
                        .put("nickname", user).put("sex", 0).put("province", "").put("city", "").put("country", "")
                        .put("headimgurl", "").put("privilege", new JSONArray()).put("unionid", "u_" + user);
            }
            default:
                return null;
        }
    }

    /** The user a token was issued to, or null when the stand-in did not issue it. */
    private static String user(String token, String prefix) {
        return token.startsWith(prefix) && token.length() > prefix.length() ? token.substring(prefix.length()) : null;
    }

    private static JSONObject tokens(String user) throws JSONException {
        return new JSONObject().put("access_token", "at_" + user).put("expires_in", 7200)
                .put("refresh_token", "rt_" + user).put("openid", "o_" + user).put("scope", "snsapi_userinfo")
                .put("unionid", "u_" + user);
    }

    private static JSONObject error(int code, String message) throws JSONException {
        return new JSONObject().put("errcode", code).put("errmsg", message);
    }

    private static Map<String, String> query(String raw) throws UnsupportedEncodingException {
        Map<String, String> query = new HashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        for (String name : new String[]{"code", "refresh_token", "access_token", "openid"}) {
            query.putIfAbsent(name, "");
        }
        return query;
    }
}
