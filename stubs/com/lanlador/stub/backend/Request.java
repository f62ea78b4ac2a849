/*
 * Part of the backend stand-in (see BackendServer): one HTTP request as a route sees it.
 */
package com.lanlador.stub.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public class Request {

    /** Thrown by user() when the request carries no valid token: answered with 401. */
    static class Unauthorized extends RuntimeException {
    }

    private final HttpExchange exchange;
    private final Store store;
    private final Map<String, String> query = new LinkedHashMap<>();
    private final byte[] body;
    private JSONObject json;

    Request(HttpExchange exchange, Store store) throws IOException {
        this.exchange = exchange;
        this.store = store;
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                if (pair.isEmpty()) {
                    continue;
                }
                int eq = pair.indexOf('=');
                String key = decode(eq < 0 ? pair : pair.substring(0, eq));
                query.put(key, eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
        }
        try (InputStream in = exchange.getRequestBody()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            body = out.toByteArray();
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    public String method() {
        return exchange.getRequestMethod();
    }

    /** The path without the query, e.g. "/auth/oauth/token". */
    public String path() {
        return exchange.getRequestURI().getPath();
    }

    /** The rest of the path after prefix (an id in the path), e.g. rest("/friend/") of "/friend/7". */
    public String rest(String prefix) {
        String path = path();
        return path.startsWith(prefix) ? path.substring(prefix.length()) : "";
    }

    /** A query parameter, else a field of the JSON body; null if neither has it. */
    public String param(String name) {
        if (query.containsKey(name)) {
            return query.get(name);
        }
        JSONObject json = json();
        return json.containsKey(name) ? json.getString(name) : null;
    }

    public Map<String, String> query() {
        return query;
    }

    public String header(String name) {
        return exchange.getRequestHeaders().getFirst(name);
    }

    public byte[] body() {
        return body;
    }

    public String text() {
        return new String(body, StandardCharsets.UTF_8);
    }

    /** The body as a JSON object (empty when the body is empty or not a JSON object). */
    public JSONObject json() {
        if (json == null) {
            String text = text().trim();
            try {
                json = text.startsWith("{") ? JSON.parseObject(text) : new JSONObject();
            } catch (Exception e) {
                json = new JSONObject();
            }
        }
        return json;
    }

    /** The bearer token ("Authorization: Bearer t", a "token" header, or ?token= / ?access_token=). */
    public String token() {
        String auth = header("Authorization");
        if (auth != null && auth.regionMatches(true, 0, "Bearer ", 0, 7)) {
            return auth.substring(7).trim();
        }
        if (header("token") != null) {
            return header("token");
        }
        return query.containsKey("token") ? query.get("token") : query.get("access_token");
    }

    /** The logged-in account the token belongs to; 401 without a valid token. */
    public JSONObject user() {
        JSONObject user = store.userByToken(token());
        if (user == null) {
            throw new Unauthorized();
        }
        return user;
    }
}
