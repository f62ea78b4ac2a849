/*
 * Part of the backend stand-in (see BackendServer): the core endpoints: the security
 * organisations shown on the map, the school calendar and the public holidays, and the crash-log
 * upload (and the library's upload demo). Answers from the stored tables securityOrganizations,
 * schoolCalendar, publicHolidays (seed/*.json) and keeps each uploaded crash log in
 * systemErrorLogs, each demo upload in uploads.
 */
package com.lanlador.stub.backend;

import com.alibaba.fastjson.JSONObject;

class CoreRoutes {

    static void register(BackendServer server) {
        Store store = server.store();
        server.on("GET", "/mt/securityOrg/securityOrganizationPt/list", request -> {
            String schoolId = schoolOf(store, request.user(), null);
            return Reply.ok(store.where("securityOrganizations", o -> schoolId.equals(o.getString("schoolId"))));
        });
        server.on("GET", "/mt/base/orgSchoolCalendarDetailPt/getCalenderDetailList", request -> {
            String schoolId = schoolOf(store, request.user(), request.param("studentId"));
            return Reply.ok(store.where("schoolCalendar", d -> schoolId.equals(d.getString("schoolOrgId"))));
        });
        server.on("GET", "/base/publicHolidayAd/getAll", request -> {
            request.user();
            return Reply.ok(store.table("publicHolidays"));
        });
        server.on("POST", "/mt/common/base/systemErrorLogPt/add", request -> {
            JSONObject log = request.json();
            log.put("userId", request.user().getString("userId"));
            store.add("systemErrorLogs", log);
            return Reply.ok(null);
        });
        // the library's upload demo (com.briviria.test.HttpActivity): keeps what it was sent
        server.on("POST", "/HTTP/UploadServlet.do", request -> {
            JSONObject upload = new JSONObject();
            upload.put("body", request.text());
            store.add("uploads", upload);
            return Reply.ok(null);
        });
    }

    /** The school of the student asked about, else of the logged-in teacher (empty if none). */
    private static String schoolOf(Store store, JSONObject user, String studentId) {
        JSONObject student = store.find("students", "studentId", studentId);
        if (student != null) {
            return student.getString("schoolId");
        }
        JSONObject ext = user.getJSONObject("extValues");
        JSONObject teacher = ext == null ? null : ext.getJSONObject("teacher");
        String schoolId = teacher == null ? null : teacher.getString("SCHOOL_ID");
        return schoolId == null ? "" : schoolId;
    }
}
