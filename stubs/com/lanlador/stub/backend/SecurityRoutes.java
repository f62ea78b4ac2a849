/*
 * Part of the backend stand-in (see BackendServer): the security staff's and the school leader's
 * endpoints (URLS.Security, URLS.Leader), and the home pages' ones the leader and the teacher share
 * (system messages, work apps, school gateways). Data: seed/security_places.json,
 * inspection_routes.json, security_report_persons.json, security_codes.json, school_apps.json,
 * school_gateways.json, system_messages.json; inspection results, accidents and hidden dangers are
 * kept as the app adds them (tables inspection_results, security_accidents, security_dangers).
 */
package com.lanlador.stub.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

/**
 * Registers handlers on the BackendServer that answer the security, leader and home-page requests
 * from in-memory Store tables. Most handlers call request.user() first, so a request without a
 * valid token gets Unauthorized. The inspection lists build one summary per route, marking each
 * place by the last result stored for the asked day. A posted report is stored as a hidden danger
 * when it has no accident level, and as an accident otherwise. Report lists give the day's reports
 * newest first.
 */
class SecurityRoutes {

    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /** Inspection statuses: code and "label;colour" as the lists show them. */
    private static final String[][] INSPECTION_STATUS = {
            {"2", "未巡检;#FFB54C"}, {"3", "正常;#75B3E6"}, {"4", "异常;#FF9264"}};
    /** Report statuses (accidents and hidden dangers): a new report waits for its handler. */
    private static final String REPORT_WAITING = "1";
    private static final String REPORT_WAITING_TEXT = "待处理;#FFB54C";

    static void register(BackendServer server) {
        Store store = server.store();

        // inspections: the security staff's own routes, and the leader's view of the school's
        server.on("GET", "/mt/security/checkResultPt/safeOfficer", request ->
                Reply.ok(inspections(store, request, request.user().getString("userId"))));
        server.on("GET", "/mt/security/checkResultPt/scLeader", request -> {
            request.user();
            return Reply.ok(inspections(store, request, null));
        });
        server.on("POST", "/mt/security/checkResultPt/add", request -> addInspection(store, request));
        server.on("GET", "/mt/base/schoolSecurityPlacePt/detail", request -> {
            request.user();
            JSONObject place = store.find("security_places", "securityPlaceId", request.param("placeId"));
            return place == null ? Reply.fail("300404", "巡检点不存在") : Reply.ok(place);
        });

        // the people a report goes to, and the code lists (types, levels, ranges)
        server.on("GET", "/mt/security/schoolSecurityAccidentPt/getDepPeople", request -> {
            request.user();
            return Reply.ok(store.table("security_report_persons"));
        });
        server.on("GET", "/base/codeInt/listCodeInt", request -> {
            request.user();
            String type = request.param("codetypeId");
            return Reply.ok(store.where("security_codes", code -> code.getString("codetypeId").equals(type)));
        });

        // accident and hidden-danger reports, and their record lists
        server.on("POST", "/mt/security/schoolSecurityAccidentPt/add", request -> addReport(store, request));
        server.on("GET", "/mt/security/schoolSecurityAccidentPt/page", request ->
                Reply.ok(reportsOfDay(store, request, "security_accidents")));
        server.on("GET", "/mt/security/schoolSecurityDangerPt/page", request ->
                Reply.ok(reportsOfDay(store, request, "security_dangers")));

        // home pages: system messages (count of unread, and the list the notice bar shows)
        server.on("GET", "/mt/common/base/systemMessagePt/count", request -> {
            String userId = request.user().getString("userId");
            String isRead = request.param("isRead");
            return Reply.ok(String.valueOf(store.where("system_messages", message ->
                    userId.equals(message.getString("userId"))
                            && (isRead == null || isRead.equals(message.getString("isRead")))).size()));
        });
        server.on("GET", "/mt/common/base/systemMessagePt/page", request -> {
            String userId = request.user().getString("userId");
            List<JSONObject> messages = store.where("system_messages", message -> userId.equals(message.getString("userId")));
            return Reply.ok(Reply.page(messages, number(request.param("pages"), 1), 10));
        });

        // home pages: the school's work apps, and each app's details
        server.on("GET", "/mt/teacher/schoolapp/appOrgAuthPt/page", request -> {
            request.user();
            String school = request.param("schoolOrgId");
            List<JSONObject> apps = store.where("school_apps", app -> app.getString("schoolOrgId").equals(school));
            return Reply.ok(Reply.page(apps, number(request.param("page"), 1), number(request.param("limit"), 10)));
        });
        server.on("GET", "/mt/teacher/schoolapp/appInfoPt/*", request -> {
            request.user();
            JSONObject app = store.find("school_apps", "appId", request.rest("/mt/teacher/schoolapp/appInfoPt/"));
            return app == null ? Reply.fail("300404", "应用不存在") : Reply.ok(app);
        });

        // home pages: the user's school (its organisation), then the gateways open to it
        server.on("GET", "/mt/teacher/base/basicSchoolOrgPt/listParents", request -> {
            JSONObject school = store.find("schools", "schoolOrgId", schoolOf(request.user()));
            List<JSONObject> orgs = new ArrayList<>();
            if (school != null) {
                orgs.add(school);
            }
            return Reply.ok(orgs);
        });
        server.on("GET", "/am/schooltool/schoolOrgOpen/page", request -> {
            request.user();
            String orgId = request.param("schoolOrgId");
            List<JSONObject> gateways = new ArrayList<>();
            JSONObject self = store.find("schools", "schoolOrgId", orgId);
            if (self != null && "true".equals(request.param("includeCurrentSchool"))) {
                gateways.add(self);
            }
            gateways.addAll(store.where("school_gateways", gateway -> gateway.getString("openTo").equals(orgId)));
            return Reply.ok(Reply.page(gateways, 1, Math.max(gateways.size(), 1)));
        });
    }

    /**
     * The inspection routes of a day with each place's result: the routes planned for userId, or
     * (userId null) all routes of the school.
     */
    private static JSONArray inspections(Store store, Request request, String userId) {
        String school = request.param("SCHOOL_ID");
        if (school == null || school.isEmpty()) {
            school = schoolOf(request.user());
        }
        String schoolId = school;
        String day = day(request.param("checkDate"));
        JSONArray routes = new JSONArray();
        for (JSONObject route : store.where("inspection_routes", r -> r.getString("schoolId").equals(schoolId)
                && (userId == null || userId.equals(r.getString("planedUserId"))))) {
            JSONArray results = new JSONArray();
            int finished = 0;
            int exceptions = 0;
            for (Object placeId : route.getJSONArray("placeIds")) {
                JSONObject place = store.find("security_places", "securityPlaceId", placeId);
                List<JSONObject> done = store.where("inspection_results", r ->
                        r.getString("placeId").equals(placeId) && r.getString("checkDate").equals(day));
                JSONObject result = new JSONObject(true);
                result.put("placeId", placeId);
                result.put("placeName", place.getString("placeName"));
                if (done.isEmpty()) {
                    result.put("resultStatusCode", INSPECTION_STATUS[0][0]);
                    result.put("resultStatusCodeStr", INSPECTION_STATUS[0][1]);
                    result.put("checkedDtStr", "");
                } else {
                    JSONObject last = done.get(done.size() - 1);
                    String[] status = "Y".equals(last.getString("isException")) ? INSPECTION_STATUS[2] : INSPECTION_STATUS[1];
                    result.put("checkResultId", last.getString("checkResultId"));
                    result.put("resultStatusCode", status[0]);
                    result.put("resultStatusCodeStr", status[1]);
                    result.put("checkedDtStr", last.getString("checkedDtStr"));
                    finished++;
                    if (status == INSPECTION_STATUS[2]) {
                        exceptions++;
                    }
                }
                results.add(result);
            }
            JSONObject item = new JSONObject(true);
            item.put("checkRouteId", route.getString("checkRouteId"));
            item.put("routeName", route.getString("routeName"));
            item.put("planedUserId", route.getString("planedUserId"));
            item.put("planedUserName", route.getString("planedUserName"));
            item.put("totalCount", results.size());
            item.put("finishCount", finished);
            item.put("unfinishedCount", results.size() - finished);
            item.put("exceptionCount", exceptions);
            item.put("normalCount", finished - exceptions);
            item.put("resultList", results);
            routes.add(item);
        }
        return routes;
    }

    /** Stores a place's inspection result for today (the last one of a day counts). */
    private static Object addInspection(Store store, Request request) {
        JSONObject user = request.user();
        JSONObject place = store.find("security_places", "securityPlaceId", request.param("placeId"));
        if (place == null) {
            return Reply.fail("300404", "巡检点不存在");
        }
        LocalDateTime now = LocalDateTime.now();
        JSONObject result = new JSONObject(true);
        result.put("checkResultId", "check-" + store.nextId());
        result.put("placeId", place.getString("securityPlaceId"));
        result.put("placeName", place.getString("placeName"));
        result.put("checkDate", now.format(DAY));
        result.put("checkedDtStr", now.format(DateTimeFormatter.ofPattern("HH:mm")));
        result.put("isException", "Y".equals(request.param("isException")) ? "Y" : "N");
        for (String field : new String[]{"remark", "imagePath", "acceptedUserId", "acceptedUserName", "dangerTypeCode"}) {
            result.put(field, request.param(field));
        }
        result.put("userId", user.getString("userId"));
        store.add("inspection_results", result);
        return Reply.ok(null);
    }

    /**
     * Stores a report. The accident form sends its level, influence and time; the hidden-danger
     * form posts to the same endpoint without them, so a report without a level is a hidden danger.
     */
    private static Object addReport(Store store, Request request) {
        JSONObject user = request.user();
        String school = schoolOf(user);
        JSONObject schoolRecord = store.find("schools", "schoolOrgId", school);
        String now = LocalDateTime.now().format(TIME);
        String level = request.param("accidentLevelCode");
        JSONObject report = new JSONObject(true);
        report.put("schoolId", school);
        report.put("schoolName", schoolRecord == null ? null : schoolRecord.getString("schoolOrgName"));
        report.put("userId", user.getString("userId"));
        report.put("userName", user.getString("firstName"));
        report.put("acceptedUserId", request.param("acceptedUserId"));
        report.put("acceptedUserName", request.param("acceptedUserName"));
        report.put("content", request.param("content"));
        report.put("imagePath", request.param("images"));
        report.put("createdDt", now);
        report.put("updatedDt", now);
        report.put("isDeleted", "N");
        report.put("version", 1);
        if (level == null || level.isEmpty()) {
            report.put("dangerId", "danger-" + store.nextId());
            report.put("dangerTitle", request.param("accidentTitle"));
            report.put("dangerTypeCode", request.param("accidentTypeCode"));
            report.put("dangerTypeCodeStr", codeText(store, "accidentType", request.param("accidentTypeCode")));
            report.put("happenedPlaceName", request.param("happenedAddress"));
            report.put("dangerStatusCode", REPORT_WAITING);
            report.put("dangerStatusCodeStr", REPORT_WAITING_TEXT);
            store.add("security_dangers", report);
        } else {
            report.put("accidentId", "accident-" + store.nextId());
            report.put("accidentTitle", request.param("accidentTitle"));
            report.put("effectiveDt", request.param("effectiveDt"));
            report.put("happenedAddress", request.param("happenedAddress"));
            report.put("accidentTypeCode", request.param("accidentTypeCode"));
            report.put("accidentTypeCodeStr", codeText(store, "accidentType", request.param("accidentTypeCode")));
            report.put("accidentLevelCode", level);
            report.put("accidentLevelCodeStr", codeText(store, "accidentLevel", level));
            report.put("accidentInfluenceCode", request.param("accidentInfluenceCode"));
            report.put("accidentInfluenceCodeStr", codeText(store, "accidentInfluence", request.param("accidentInfluenceCode")));
            report.put("accidentStatusCode", REPORT_WAITING);
            report.put("accidentStatusCodeStr", REPORT_WAITING_TEXT);
            store.add("security_accidents", report);
        }
        return Reply.ok(null);
    }

    /** The school's reports made on the day asked for (checkDate), newest first. */
    private static List<JSONObject> reportsOfDay(Store store, Request request, String table) {
        String school = request.param("SCHOOL_ID");
        if (school == null || school.isEmpty()) {
            school = schoolOf(request.user());
        } else {
            request.user();
        }
        String schoolId = school;
        String day = day(request.param("checkDate"));
        List<JSONObject> reports = store.where(table, report -> schoolId.equals(report.getString("schoolId"))
                && report.getString("createdDt").startsWith(day));
        List<JSONObject> newestFirst = new ArrayList<>();
        for (JSONObject report : reports) {
            newestFirst.add(0, report);
        }
        return newestFirst;
    }

    private static String codeText(Store store, String type, String codeId) {
        for (JSONObject code : store.where("security_codes", c -> c.getString("codetypeId").equals(type))) {
            if (code.getString("codeId").equals(codeId)) {
                return code.getString("codeDesc");
            }
        }
        return null;
    }

    /** The school of a staff account (its teacher record's SCHOOL_ID). */
    private static String schoolOf(JSONObject user) {
        JSONObject ext = user.getJSONObject("extValues");
        JSONObject teacher = ext == null ? null : ext.getJSONObject("teacher");
        return teacher == null ? null : teacher.getString("SCHOOL_ID");
    }

    /** A day as "yyyy-MM-dd" from what the app sends ("2026-1-5" from the calendar too); today if none. */
    private static String day(String text) {
        if (text == null || text.isEmpty()) {
            return LocalDate.now().format(DAY);
        }
        return LocalDate.parse(text.trim(), DateTimeFormatter.ofPattern("y-M-d")).format(DAY);
    }

    private static int number(String text, int otherwise) {
        try {
            return text == null ? otherwise : Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }
}
