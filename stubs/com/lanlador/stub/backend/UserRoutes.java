/*
 * Part of the backend stand-in (see BackendServer): the user centre's account endpoints - login by
 * password or SMS code, the user's data, push binding, register, change password, feedback (with
 * the URLs of files uploaded through MineRoutes' upload), and the app's latest version with its
 * file. Accounts are the "users" table (seed/users.json); SMS codes it issues are kept in
 * "smsCodes" (no SMS is sent: a run or a test reads the code from there). A registered account
 * joins the seed school as a teacher.
 */
package com.lanlador.stub.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.concurrent.ThreadLocalRandom;

class UserRoutes {

    /** The content of the app file the version answer points at (text, so that it is its own bytes). */
    static final String APP_FILE;

    static {
        StringBuilder file = new StringBuilder();
        for (int i = 0; file.length() < 100_000; i++) {
            file.append("school app stand-in file, line ").append(i).append('\n');
        }
        APP_FILE = file.toString();
    }

    static void register(BackendServer server) {
        Store store = server.store();

        server.on("POST", "/auth/oauth/token", request -> {
            JSONObject user = store.find("users", "account", request.param("username"));
            String password = request.param("password");
            // a registered account has no password until it sets one
            if (user == null || password == null || !password.equals(user.getString("password"))) {
                return Reply.fail("100001", "用户名或密码错误");
            }
            return token(store, user);
        });

        server.on("POST", "/auth/mobile/token", request -> {
            if (!codeMatches(store, request.param("mobile"), request.param("code"))) {
                return Reply.fail("100002", "验证码错误");
            }
            JSONObject user = store.find("users", "account", request.param("mobile"));
            return user == null ? Reply.fail("100003", "该手机号未注册") : token(store, user);
        });

        server.on("GET", "/user/smsCode", request -> {
            String mobile = request.param("mobile");
            if (mobile == null || !mobile.matches("1\\d{10}")) {
                return Reply.fail("100004", "手机号码有误");
            }
            store.remove("smsCodes", code -> mobile.equals(code.getString("mobile")));
            JSONObject code = new JSONObject();
            code.put("mobile", mobile);
            code.put("code", String.valueOf(ThreadLocalRandom.current().nextInt(100000, 1000000)));
            store.add("smsCodes", code);
            JSONObject data = new JSONObject();
            data.put("mobile", mobile);
            return Reply.ok(data);
        });

        server.on("GET", "/user/login/userInfo", request -> {
            JSONObject user = request.user();
            if (!user.getString("userId").equals(request.param("userId"))) {
                return Reply.fail("100005", "无权查看该用户");
            }
            JSONObject data = (JSONObject) user.clone();
            data.remove("password");
            return Reply.ok(data);
        });

        server.on("POST", "/mt/user/common/xinGePt/bind", request -> {
            JSONObject user = request.user();
            store.remove("pushBindings", b -> user.getString("userId").equals(b.getString("subjectId")));
            JSONObject binding = request.json();
            binding.put("subjectId", user.getString("userId"));
            store.add("pushBindings", binding);
            return Reply.ok(true);
        });

        server.on("POST", "/mt/user/common/xinGePt/unbind/*", request -> {
            JSONObject user = request.user();
            String userId = request.rest("/mt/user/common/xinGePt/unbind/");
            if (!user.getString("userId").equals(userId)) {
                return Reply.fail("100005", "无权解绑");
            }
            store.remove("pushBindings", b -> userId.equals(b.getString("subjectId")));
            return Reply.ok(true);
        });

        server.on("POST", "/user/aaSubjectLoginPt/register", request -> {
            String mobile = request.param("mobile");
            if (!codeMatches(store, mobile, request.param("code"))) {
                return Reply.fail("100002", "验证码错误");
            }
            if (store.find("users", "account", mobile) != null) {
                return Reply.fail("300005", "该手机号已注册");
            }
            String userId = "u-" + store.nextId();
            JSONObject teacher = new JSONObject();
            teacher.put("userId", userId);
            teacher.put("teacherId", "t-" + userId);
            teacher.put("SCHOOL_ID", "school-1");
            JSONObject ext = new JSONObject();
            ext.put("teacher", teacher);
            JSONObject user = new JSONObject();
            user.put("userId", userId);
            user.put("account", mobile);
            user.put("mobilePhone", mobile);
            user.put("firstName", mobile);
            user.put("userName", mobile);
            user.put("gender", "1");
            user.put("headPicture", "");
            user.put("groupIds", JSONArray.parseArray("[\"group-school-teacher\"]"));
            user.put("isMasterTeacher", false);
            user.put("extValues", ext);
            store.add("users", user);
            return Reply.ok(true);
        });

        server.on("POST", "/user/aaSubjectLoginPt/changePassword", request -> {
            JSONObject user = request.user();
            String old = request.param("oldPassword");
            if (old == null || !old.equals(user.getString("password"))) {
                return Reply.fail("100006", "原密码错误");
            }
            String password = request.param("newPassword");
            if (password == null || password.length() < 6 || password.length() > 16) {
                return Reply.fail("100007", "新密码为6-16位");
            }
            user.put("password", password);
            return Reply.ok(true);
        });

        server.on("POST", "/base/complaintSuggestPt/add", request -> {
            JSONObject feedback = request.json();
            feedback.put("userId", request.user().getString("userId"));
            store.add("feedback", feedback);
            return Reply.ok(true);
        });

        server.on("GET", "/base/appListPt/latestVersion", request -> {
            JSONObject version = store.find("appVersions", "appId", request.param("appId"));
            if (version == null) {
                return Reply.fail("100008", "没有该应用的版本信息");
            }
            JSONObject data = (JSONObject) version.clone();
            JSONObject file = (JSONObject) data.getJSONObject("appVersionsPtVO").clone();
            file.put("filePath", "http://" + request.header("Host") + file.getString("filePath"));
            file.put("fileSize", APP_FILE.length());
            data.put("appVersionsPtVO", file);
            return Reply.ok(data);
        });

        server.on("HEAD", "/fileapp/download/*", request ->
                Reply.status(200, "").header("Content-Length", String.valueOf(APP_FILE.length())));

        // the app file, whole or one byte range ("Range: bytes=from-to")
        server.on("GET", "/fileapp/download/*", request -> {
            String range = request.header("Range");
            if (range == null) {
                return Reply.bytes("application/octet-stream", APP_FILE);
            }
            String[] bounds = range.substring("bytes=".length()).split("-");
            int from = Integer.parseInt(bounds[0]);
            int to = Math.min(Integer.parseInt(bounds[1]), APP_FILE.length() - 1);
            return Reply.status(206, "application/octet-stream", APP_FILE.substring(from, to + 1))
                    .header("Content-Range", "bytes " + from + "-" + to + "/" + APP_FILE.length());
        });
    }

    private static JSONObject token(Store store, JSONObject user) {
        JSONObject data = new JSONObject();
        data.put("access_token", store.issueToken(user.getString("userId")));
        data.put("token_type", "bearer");
        data.put("userId", user.getString("userId"));
        return Reply.ok(data);
    }

    /** Whether code is the last one issued to mobile; a code logs in or registers once. */
    private static boolean codeMatches(Store store, String mobile, String code) {
        JSONObject issued = store.find("smsCodes", "mobile", mobile);
        if (issued == null || !issued.getString("code").equals(code)) {
            return false;
        }
        store.remove("smsCodes", c -> c == issued);
        return true;
    }
}
