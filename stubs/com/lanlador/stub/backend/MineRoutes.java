/*
 * Part of the backend stand-in (see BackendServer): the "mine" pages' endpoints (the user's own
 * records, family members, notices with receipts, head image and uploads), answered from the
 * stored tables below.
 *
 * Tables shared with the news pages (their praise/favour/comment/read calls add the records,
 * these lists read them; userId is the account that made the record):
 *   collections {collectionId, userId, userName, entityId, entityName, entityType, entityTypeName,
 *                entityTypeImage, collectedDt}
 *   comments    {replyId, userId, userName, headPicture, entityId, entityName, entityType,
 *                entityTypeName, entityTypeImage, content, parentId, publishedDt, praiseNum}
 *   reads       {userId, entityId, entityName, entityType, entityTypeName, entityTypeImage, readDt}
 *   praises     {userId, entityId, entityName, entityType, entityTypeName, evaluateTypeCode,
 *                evaluatedDt}
 * Tables of these pages:
 *   family      {id, studentId, userId, userName, telPhoneNum, studentParentTypeCode, relation,
 *                headPicture, imagePath, gender, idCardTypeCode, idCardNum}: the parents of each student
 *   relations   {codetypeId, id, name}: dictionary codes (studentParentType, idCardType)
 *   bulletins   {bulletinId, bulletinTitle, bulletinTypeCode, bulletinTypeCodeStr, content,
 *                effectiveDt, publishedDt, userId, userName, classId, isNeedReceipt}
 *   receipts    {bulletinReceiptId, bulletinId, classId, userId, userName, relationship,
 *                receiptDt, receiptContent, receiptName}
 *   bulletinFavors {bulletinId, userId}
 *   files       {md5, path, data}: uploaded files (data: their bytes)
 */
package com.lanlador.stub.backend;

import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

class MineRoutes {

    static void register(BackendServer server) {
        Store store = server.store();
        server.on("GET", "/mt/common/base/entityCollectionPt/page", r -> ownPage(store, r, "collections", "collectedDt"));
        server.on("GET", "/mt/common/base/entityEvaluatePt/page", r -> ownPage(store, r, "comments", "publishedDt"));
        server.on("GET", "/mt/common/base/entityReadinfoPt/page", r -> ownPage(store, r, "reads", "readDt"));

        server.on("GET", "/mt/parent/user/basicStudentParentPt/parentShipByParentUserId", r -> {
            String userId = r.user().getString("userId");
            Set<String> students = new HashSet<>();
            for (JSONObject member : store.where("family", m -> userId.equals(m.getString("userId")))) {
                students.add(member.getString("studentId"));
            }
            return Reply.ok(store.where("family", m -> students.contains(m.getString("studentId"))));
        });
        server.on("GET", "/userapp/base/codeInt/list", r -> {
            r.user();
            String type = r.param("codetypeId");
            return Reply.ok(store.where("relations", c -> c.getString("codetypeId").equals(type)));
        });
        server.on("POST", "/mt/user/parent/add", r -> {
            r.user();
            String studentId = r.param("studentId");
            JSONObject relation = store.find("relations", "id", r.param("studentParentTypeCode"));
            if (store.find("students", "studentId", studentId) == null || relation == null) {
                return Reply.fail("300100", "学生或关系不存在");
            }
            JSONObject member = new JSONObject(true);
            member.put("studentId", studentId);
            member.put("userId", "u-" + store.nextId());
            member.put("userName", r.param("name"));
            member.put("telPhoneNum", r.param("telPhoneNum"));
            member.put("studentParentTypeCode", relation.getString("id"));
            member.put("relation", relation.getString("name"));
            member.put("gender", r.param("gender"));
            member.put("idCardTypeCode", r.param("idCardTypeCode"));
            member.put("idCardNum", r.param("idCardNum"));
            store.add("family", member);
            return Reply.ok(true);
        });

        server.on("PUT", "/user/aaSubjectPt/editPt", r -> {
            JSONObject user = r.user();
            if (r.param("headPicture") != null) {
                user.put("headPicture", r.param("headPicture"));
            }
            return Reply.ok(true);
        });
        // The upload's "file" part is kept, and answered with the URL that serves it back.
        server.on("POST", "/fileapp/fastdfs/upload/*", r -> {
            String md5 = r.rest("/fileapp/fastdfs/upload/");
            String body = new String(r.body(), StandardCharsets.ISO_8859_1);
            int part = body.lastIndexOf("name=\"file\"; filename=\"") + 23;
            String name = body.substring(part, body.indexOf('"', part));
            int from = body.indexOf("\r\n\r\n", part) + 4;
            int to = body.lastIndexOf("\r\n--");
            JSONObject file = new JSONObject(true);
            file.put("md5", md5);
            file.put("path", "/group1/M00/00/00/" + md5 + name.substring(Math.max(name.lastIndexOf('.'), 0)));
            file.put("data", Arrays.copyOfRange(r.body(), from, to));
            store.add("files", file);
            return Reply.ok("http://" + r.header("Host") + file.getString("path"));
        });
        server.on("GET", "/group1/*", r -> {
            JSONObject file = store.find("files", "path", r.path());
            return file == null ? Reply.status(404, "no file " + r.path())
                    : Reply.bytes("application/octet-stream", (byte[]) file.get("data"));
        });

        // Notices of a class (the teacher's list), the user's own receipts (the parent's list), the
        // receipts of one notice and their count against the class's students.
        server.on("GET", "/mt/security/bulletinInfoPt/pageStudent", r -> {
            r.user();
            String classId = r.param("classId");
            List<JSONObject> bulletins = store.where("bulletins",
                    b -> classId == null || classId.isEmpty() || classId.equals(b.getString("classId")));
            return Reply.ok(Reply.page(bulletins, intParam(r, "page", 1), intParam(r, "limit", 10)));
        });
        server.on("GET", "/mt/security/bulletinInfoPt/receiptHistory", r -> {
            String userId = r.user().getString("userId");
            List<JSONObject> records = new ArrayList<>();
            for (JSONObject receipt : store.where("receipts", x -> userId.equals(x.getString("userId")))) {
                JSONObject bulletin = store.find("bulletins", "bulletinId", receipt.getString("bulletinId"));
                if (bulletin != null) {
                    JSONObject record = new JSONObject(true);
                    record.putAll(bulletin);
                    record.put("bulletinUserReceiptVO", receipt);
                    record.put("isFavor", !store.where("bulletinFavors", f -> userId.equals(f.getString("userId"))
                            && receipt.getString("bulletinId").equals(f.getString("bulletinId"))).isEmpty());
                    records.add(record);
                }
            }
            return Reply.ok(Reply.page(records, intParam(r, "page", 1), intParam(r, "limit", 10)));
        });
        server.on("GET", "/mt/security/bulletinUserReceiptPt/page", r -> {
            r.user();
            String bulletinId = r.param("bulletinId");
            List<JSONObject> receipts = store.where("receipts", x -> x.getString("bulletinId").equals(bulletinId));
            return Reply.ok(Reply.page(receipts, intParam(r, "page", 1), intParam(r, "limit", 10)));
        });
        server.on("GET", "/mt/security/bulletinUserReceiptPt/getReceiptRecord", r -> {
            r.user();
            String bulletinId = r.param("bulletinId");
            String classId = r.param("classId");
            JSONObject number = new JSONObject(true);
            number.put("hasReceiptNum", store.where("receipts", x -> x.getString("bulletinId").equals(bulletinId)
                    && classId.equals(x.getString("classId"))).size());
            number.put("shouldReceiptNum", store.where("students", s -> classId.equals(s.getString("classId"))).size());
            return Reply.ok(number);
        });
        server.on("POST", "/mt/security/bulletinInfoPt/increaseFavorNum", r -> {
            String userId = r.user().getString("userId");
            String bulletinId = r.param("bulletinId");
            store.remove("bulletinFavors", f -> userId.equals(f.getString("userId"))
                    && bulletinId.equals(f.getString("bulletinId")));
            boolean favor = "1".equals(r.param("opType"));
            if (favor) {
                JSONObject record = new JSONObject(true);
                record.put("bulletinId", bulletinId);
                record.put("userId", userId);
                store.add("bulletinFavors", record);
            }
            return Reply.ok(favor);
        });
    }

    /** A page of the table's records that belong to the token's account, newest first. */
    private static Object ownPage(Store store, Request r, String table, String date) {
        String userId = r.user().getString("userId");
        List<JSONObject> own = store.where(table, x -> userId.equals(x.getString("userId")));
        own.sort(Comparator.comparing((JSONObject x) -> String.valueOf(x.getString(date))).reversed());
        return Reply.ok(Reply.page(own, intParam(r, "page", 1), intParam(r, "limit", 10)));
    }

    private static int intParam(Request r, String name, int otherwise) {
        String value = r.param(name);
        return value == null || value.isEmpty() ? otherwise : Integer.parseInt(value);
    }
}
