/*
 * Part of the backend stand-in (see BackendServer): the teacher pages' endpoints (class course,
 * student attendance, notices, moments), answered from the stored tables:
 *   course_timeline    {timelineId, gradeId, weekdays: [1..7], beginTime, endTime, timelineName,
 *                       timelineTypeCode, timelineTypeCodeStr, sequnceNum}: a grade's day plan
 *   student_attendance {studentId, studentStatusCode (late, early, leave), timelineCheckException}
 *   moments            {bid, docType, content, userId, userType, sysCircle, circleType,
 *                       praiseCount, images, state, createTime, updateTime}
 *   moment_comments    {bid, docType, momentId, userId, toUserId, content, state, createTime,
 *                       updateTime}
 *   moment_praises     {bid, docType, momentId, userId, state, createTime, updateTime}
 * (state 1 = shown, 0 = deleted or undone; the app keeps its own copy and fetches what changed
 * since a time), and the notices of MineRoutes' bulletins table. The home pages' reminders, work
 * apps and gateways are in SecurityRoutes.
 */
package com.lanlador.stub.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

class TeacherRoutes {

    private static final String SOCIAL = "/social";

    static void register(BackendServer server) {
        Store store = server.store();
        server.on("GET", "/mt/base/orgSchoolTimelineDetailPt/getClassTimeline", r -> {
            r.user();
            int weekday = weekday(r.param("calendarDt"));
            String gradeId = r.param("gradeId");
            List<JSONObject> slots = store.where("course_timeline", t -> t.getString("gradeId").equals(gradeId)
                    && t.getJSONArray("weekdays").contains(weekday));
            slots.sort(Comparator.comparing(t -> t.getString("beginTime")));
            return Reply.ok(slots);
        });
        server.on("GET", "/mt/attendance/studentSituation/attendanceCheck", r -> students(store, r));
        // The notices of the teacher's classes (the tables are MineRoutes').
        server.on("GET", "/mt/security/bulletinInfoPt/pageParent", r -> {
            Set<String> classes = classIds(r.user());
            List<JSONObject> bulletins = store.where("bulletins", b -> classes.contains(b.getString("classId")));
            bulletins.sort(Comparator.comparing((JSONObject b) -> b.getString("effectiveDt")).reversed());
            return Reply.ok(Reply.page(bulletins, intParam(r, "page", 1), intParam(r, "limit", 10)));
        });

        server.on("GET", SOCIAL + "/momentAd/history", r -> {
            List<JSONObject> moments = store.where("moments", m -> m.getIntValue("state") == 1);
            moments.sort(Comparator.comparing((JSONObject m) -> m.getLongValue("createTime")).reversed());
            List<JSONObject> results = new ArrayList<>();
            for (JSONObject moment : moments) {
                String id = moment.getString("bid");
                JSONObject result = new JSONObject(true);
                result.put("id", results.size() + 1);
                result.put("momentEo", moment);
                result.put("momentCommentEoList", store.where("moment_comments",
                        c -> id.equals(c.getString("momentId")) && c.getIntValue("state") == 1));
                result.put("momentPraiseEoList", store.where("moment_praises",
                        p -> id.equals(p.getString("momentId")) && p.getIntValue("state") == 1));
                results.add(result);
            }
            JSONObject data = new JSONObject(true);
            data.put("pageIndex", 1);
            data.put("flushAgain", false);
            data.put("resultList", results);
            return Reply.ok(data);
        });
        // What changed after "time" (epoch ms; "null" or none for everything).
        server.on("GET", SOCIAL + "/userTimeLineAd", r -> {
            long time = longParam(r, "time");
            long[] latest = {time};
            JSONObject data = new JSONObject(true);
            data.put("pageIndex", 1);
            data.put("flushAgain", false);
            for (String[] table : new String[][]{{"moments", "momentEoList"},
                    {"moment_praises", "momentPraiseEoList"}, {"moment_comments", "momentCommentEoList"}}) {
                List<JSONObject> changed = store.where(table[0], x -> x.getLongValue("updateTime") > time);
                for (JSONObject x : changed) {
                    latest[0] = Math.max(latest[0], x.getLongValue("updateTime"));
                }
                data.put(table[1], changed);
            }
            JSONObject timeLine = new JSONObject(true);
            timeLine.put("fromUser", r.param("userId"));
            timeLine.put("createTime", latest[0]);
            timeLine.put("updateTime", latest[0]);
            timeLine.put("users", new JSONArray());
            List<JSONObject> timeLines = new ArrayList<>();
            timeLines.add(timeLine);
            data.put("userTimeLineEoList", timeLines);
            return Reply.ok(data);
        });
        server.on("POST", SOCIAL + "/momentAd", r -> {
            String userId = r.param("userId");
            JSONObject user = store.find("users", "userId", userId);
            if (user == null) {
                return Reply.fail("300404", "用户不存在");
            }
            JSONArray images = r.json().getJSONArray("images");
            if (blank(r.param("content")) && (images == null || images.isEmpty())) {
                return Reply.fail("300001", "动态内容不能为空");
            }
            long now = System.currentTimeMillis();
            JSONObject moment = new JSONObject(true);
            moment.put("bid", "moment-" + store.nextId());
            moment.put("docType", "moment");
            moment.put("content", r.param("content"));
            moment.put("userId", userId);
            moment.put("userType", "teacher");
            moment.put("sysCircle", r.json().getJSONArray("sysCircle"));
            moment.put("circleType", 0);
            moment.put("praiseCount", 0);
            moment.put("images", images);
            moment.put("state", 1);
            moment.put("createTime", now);
            moment.put("updateTime", now);
            return Reply.ok(store.add("moments", moment));
        });
        server.on("DELETE", SOCIAL + "/momentAd", r -> {
            JSONObject moment = store.find("moments", "bid", r.param("momentId"));
            if (moment == null || !moment.getString("userId").equals(r.param("userId"))) {
                return Reply.fail("300403", "只能删除自己的动态");
            }
            moment.put("state", 0);
            moment.put("updateTime", System.currentTimeMillis());
            return Reply.ok(null);
        });
        // A praise is undone by praising again.
        server.on("POST", SOCIAL + "/momentPraisePt", r -> {
            String momentId = r.param("momentId");
            String userId = r.param("userId");
            if (store.find("moments", "bid", momentId) == null) {
                return Reply.fail("300404", "动态不存在");
            }
            List<JSONObject> own = store.where("moment_praises",
                    p -> momentId.equals(p.getString("momentId")) && userId.equals(p.getString("userId")));
            JSONObject praise = own.isEmpty() ? newRecord(store, "praise-", "momentPraise") : own.get(0);
            praise.put("momentId", momentId);
            praise.put("userId", userId);
            praise.put("state", praise.getIntValue("state") == 1 ? 0 : 1);
            praise.put("updateTime", System.currentTimeMillis());
            if (own.isEmpty()) {
                store.add("moment_praises", praise);
            }
            return Reply.ok(praise);
        });
        server.on("POST", SOCIAL + "/momentComment", r -> comment(store, r, null));
        server.on("POST", SOCIAL + "/momentComment/reply", r -> comment(store, r, r.param("toUserId")));
        server.on("DELETE", SOCIAL + "/momentComment", r -> {
            JSONObject comment = store.find("moment_comments", "bid", r.param("momentCommentId"));
            if (comment == null || !comment.getString("userId").equals(r.param("userId"))) {
                return Reply.fail("300403", "只能删除自己的评论");
            }
            comment.put("state", 0);
            comment.put("updateTime", System.currentTimeMillis());
            return Reply.ok(null);
        });
        // The circles a user can post to: their classes and their school.
        server.on("GET", SOCIAL + "/sysCircleAd/*", r -> {
            JSONObject user = store.find("users", "userId", r.rest(SOCIAL + "/sysCircleAd/"));
            List<JSONObject> circles = new ArrayList<>();
            if (user != null) {
                JSONObject school = store.find("schools", "schoolOrgId",
                        user.getJSONObject("extValues").getJSONObject("teacher").getString("SCHOOL_ID"));
                for (String classId : classIds(user)) {
                    for (Object c : school.getJSONArray("classes")) {
                        if (classId.equals(((JSONObject) c).getString("classId"))) {
                            circles.add(circle(classId, ((JSONObject) c).getString("className")));
                        }
                    }
                }
                circles.add(circle(school.getString("schoolOrgId"), school.getString("schoolOrgName")));
            }
            return Reply.ok(circles);
        });
        // Names and pictures of the users (accounts or students) with these ids.
        server.on("POST", "/user/basicUserAggregationAd/stuOrParInfoListByUserId", r -> {
            JSONArray ids = JSON.parseArray(r.text());
            List<JSONObject> users = new ArrayList<>();
            for (Object id : ids) {
                JSONObject account = store.find("users", "userId", id);
                JSONObject student = store.find("students", "userId", id);
                if (account != null || student != null) {
                    JSONObject user = new JSONObject(true);
                    user.put("userId", id);
                    user.put("userName", account != null ? account.getString("firstName") : student.getString("userName"));
                    user.put("headPicture", account != null ? account.getString("headPicture") : "");
                    users.add(user);
                }
            }
            return Reply.ok(users);
        });
    }

    /**
     * The students of the teacher's classes, with today's exception and their parents; clickType
     * (late, early, leave) keeps the students with that status.
     */
    private static Object students(Store store, Request r) {
        JSONObject user = r.user();
        Set<String> classes = classIds(user);
        String type = r.param("clickType");
        JSONObject school = store.find("schools", "schoolOrgId",
                user.getJSONObject("extValues").getJSONObject("teacher").getString("SCHOOL_ID"));
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject student : store.where("students", s -> classes.contains(s.getString("classId")))) {
            JSONObject attendance = store.find("student_attendance", "studentId", student.getString("studentId"));
            String status = attendance == null ? null : attendance.getString("studentStatusCode");
            if (type != null && !type.isEmpty() && !type.equals(status)) {
                continue;
            }
            JSONObject dao = new JSONObject(true);
            dao.put("studentId", student.getString("studentId"));
            dao.put("userId", student.getString("userId"));
            dao.put("userName", student.getString("userName"));
            dao.put("gender", student.getString("gender"));
            dao.put("schoolId", student.getString("schoolId"));
            dao.put("classId", student.getString("classId"));
            for (Object c : school.getJSONArray("classes")) {
                if (student.getString("classId").equals(((JSONObject) c).getString("classId"))) {
                    dao.put("className", ((JSONObject) c).getString("className"));
                }
            }
            dao.put("imagePath", "");
            dao.put("studentStatusCode", status);
            dao.put("timelineCheckException", attendance == null ? null : attendance.getString("timelineCheckException"));
            List<JSONObject> parents = new ArrayList<>();
            for (Object o : student.getJSONArray("parents")) {
                JSONObject parent = (JSONObject) o;
                JSONObject info = new JSONObject(true);
                info.put("studentParentTypeCode", parent.getString("parentId"));
                info.put("parentTelPhoneNum", parent.getString("mobilePhone"));
                info.put("studentParentTypeCodeStr", parent.getString("relation") + ";" + parent.getString("name"));
                parents.add(info);
            }
            dao.put("parentInfos", parents);
            list.add(dao);
        }
        return Reply.ok(list);
    }

    private static Object comment(Store store, Request r, String toUserId) {
        if (store.find("moments", "bid", r.param("momentId")) == null) {
            return Reply.fail("300404", "动态不存在");
        }
        if (blank(r.param("content"))) {
            return Reply.fail("300001", "内容不能为空");
        }
        JSONObject comment = newRecord(store, "comment-", "momentComment");
        comment.put("momentId", r.param("momentId"));
        comment.put("userId", r.param("userId"));
        comment.put("toUserId", toUserId);
        comment.put("content", r.param("content"));
        comment.put("state", 1);
        return Reply.ok(store.add("moment_comments", comment));
    }

    private static JSONObject newRecord(Store store, String prefix, String docType) {
        long now = System.currentTimeMillis();
        JSONObject record = new JSONObject(true);
        record.put("bid", prefix + store.nextId());
        record.put("docType", docType);
        record.put("createTime", now);
        record.put("updateTime", now);
        return record;
    }

    private static JSONObject circle(String id, String name) {
        JSONObject circle = new JSONObject(true);
        circle.put("sysCircleId", id);
        circle.put("sysCircleName", name);
        return circle;
    }

    /** The classes a teacher heads or teaches. */
    private static Set<String> classIds(JSONObject user) {
        Set<String> ids = new HashSet<>();
        JSONObject ext = user.getJSONObject("extValues");
        JSONObject master = ext.getJSONObject("masterTeachClassInfo");
        if (master != null) {
            ids.add(master.getString("classId"));
        }
        JSONArray teaches = ext.getJSONArray("classTeachers");
        if (teaches != null) {
            for (Object o : teaches) {
                ids.add(((JSONObject) o).getString("classId"));
            }
        }
        return ids;
    }

    /** 1 (Monday) to 7 (Sunday) of a yyyy-MM-dd date; today's for none. */
    private static int weekday(String date) throws Exception {
        Calendar calendar = Calendar.getInstance();
        if (!blank(date)) {
            calendar.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(date));
        }
        int day = calendar.get(Calendar.DAY_OF_WEEK);
        return day == Calendar.SUNDAY ? 7 : day - 1;
    }

    private static int intParam(Request r, String name, int otherwise) {
        String value = r.param(name);
        return blank(value) ? otherwise : Integer.parseInt(value);
    }

    private static long longParam(Request r, String name) {
        String value = r.param(name);
        return blank(value) || "null".equals(value) ? 0 : Long.parseLong(value);
    }

    private static boolean blank(String value) {
        return value == null || value.trim().isEmpty();
    }
}
