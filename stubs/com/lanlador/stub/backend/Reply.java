/*
 * Part of the backend stand-in (see BackendServer): one HTTP answer.
 */
package com.lanlador.stub.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;

public class Reply {
    final int status;
    final String contentType;
    final byte[] body;
    final java.util.Map<String, String> headers = new java.util.LinkedHashMap<>();

    private Reply(int status, String contentType, String body) {
        this(status, contentType, body.getBytes(StandardCharsets.UTF_8));
    }

    private Reply(int status, String contentType, byte[] body) {
        this.status = status;
        this.contentType = contentType;
        this.body = body;
    }

    static Reply of(Object result) {
        if (result instanceof Reply) {
            return (Reply) result;
        }
        if (result instanceof String) {
            return new Reply(200, "text/html; charset=utf-8", (String) result);
        }
        return new Reply(200, "application/json; charset=utf-8", JSON.toJSONString(result));
    }

    public static Reply status(int status, String message) {
        return new Reply(status, "text/plain; charset=utf-8", message);
    }

    public static Reply bytes(String contentType, String body) {
        return new Reply(200, contentType, body);
    }

    public static Reply bytes(String contentType, byte[] body) {
        return new Reply(200, contentType, body);
    }

    /** Another status with a body, e.g. 206 for a part of a file. */
    public static Reply status(int status, String contentType, String body) {
        return new Reply(status, contentType, body);
    }

    /** Adds a header (e.g. Content-Range, or Content-Length of a HEAD answer). */
    public Reply header(String name, String value) {
        headers.put(name, value);
        return this;
    }

    /** The app's success envelope: resultCode "000000", message and data. */
    public static JSONObject ok(Object data) {
        JSONObject json = new JSONObject(true);
        json.put("resultCode", "000000");
        json.put("message", "成功");
        json.put("data", data);
        return json;
    }

    /** The app's failure envelope: another resultCode and its message. */
    public static JSONObject fail(String code, String message) {
        JSONObject json = new JSONObject(true);
        json.put("resultCode", code);
        json.put("message", message);
        return json;
    }

    /** A page of records as the app's paged lists read it. */
    public static JSONObject page(java.util.List<?> all, int current, int size) {
        int from = Math.min(Math.max(current - 1, 0) * size, all.size());
        int to = Math.min(from + size, all.size());
        JSONObject page = new JSONObject(true);
        page.put("records", new java.util.ArrayList<>(all.subList(from, to)));
        page.put("total", all.size());
        page.put("size", size);
        page.put("current", current);
        page.put("pages", (all.size() + size - 1) / Math.max(size, 1));
        return page;
    }
}
