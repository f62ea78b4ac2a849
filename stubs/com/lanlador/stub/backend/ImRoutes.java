/*
 * Part of the backend stand-in (see BackendServer): the IM screens' endpoints (address book,
 * friends and their remarks, groups and their members, search, a user's profile and children, a
 * class's contacts), answered from the same tables the IM stand-in (com.lanlador.stub.im.ImServer)
 * changes, so a friend added or a group renamed over IM shows here too.
 *
 * Tables:
 *   im_friends       {userId, friendId, remark}: one record per direction
 *   im_groups        {groupId, name, owner, notice, type}
 *   im_group_members {groupId, userId, nickName, silenced}
 * and users, students, schools (seed accounts, students with their parents, classes).
 */
package com.lanlador.stub.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Each handler reads the shared store afresh on every request, and only the remark update writes
 * to it. The handlers join friend and group-member records to users and students by id, so the
 * replies follow the store's current contents.
 */
class ImRoutes {

    static void register(BackendServer server) {
        Store store = server.store();
        // the user's friends (address book)
        server.on("GET", "/hsi/friendPt/addressList/*", r -> {
            String userId = r.rest("/hsi/friendPt/addressList/");
            List<JSONObject> friends = new ArrayList<>();
            for (JSONObject friend : store.where("im_friends", f -> userId.equals(f.getString("userId")))) {
                JSONObject user = store.find("users", "userId", friend.getString("friendId"));
                if (user != null) {
                    String remark = friend.getString("remark");
                    JSONObject item = contact(user);
                    item.put("userName", remark == null || remark.isEmpty() ? user.getString("firstName") : remark);
                    friends.add(item);
                }
            }
            return Reply.ok(friends);
        });
        // the remark a user gives a friend
        server.on("PUT", "/social/friend/", r -> {
            String userId = r.param("userId");
            String friendId = r.param("friendId");
            List<JSONObject> found = store.where("im_friends",
                    f -> String.valueOf(userId).equals(f.getString("userId")) && String.valueOf(friendId).equals(f.getString("friendId")));
            if (found.isEmpty()) {
                return Reply.fail("100001", "不是好友");
            }
            found.get(0).put("remark", r.param("remark"));
            return Reply.ok(null);
        });
        // the user's groups
        server.on("GET", "/social/group/*", r -> {
            String userId = r.rest("/social/group/");
            List<JSONObject> groups = new ArrayList<>();
            for (JSONObject member : store.where("im_group_members", m -> userId.equals(m.getString("userId")))) {
                JSONObject group = store.find("im_groups", "groupId", member.getString("groupId"));
                if (group != null) {
                    JSONObject item = new JSONObject(true);
                    item.put("groupId", group.getString("groupId"));
                    item.put("name", group.getString("name"));
                    item.put("photoUrl", "");
                    item.put("owner", group.getString("owner"));
                    item.put("nickName", member.getString("nickName"));
                    groups.add(item);
                }
            }
            return Reply.ok(groups);
        });
        // users (by name or phone) and groups (by name) matching a term
        server.on("GET", "/hsi/friendPt/groupAndFriendList", r -> {
            String term = r.param("termLike") == null ? "" : r.param("termLike").trim();
            String userId = r.param("userId");
            JSONArray found = new JSONArray();
            if (!term.isEmpty()) {
                for (JSONObject user : store.where("users", u -> !u.getString("userId").equals(userId)
                        && (u.getString("firstName").contains(term) || term.equals(u.getString("mobilePhone"))))) {
                    found.add(searchItem(user.getString("userId"), user.getString("firstName"), 0));
                }
                for (JSONObject group : store.where("im_groups", g -> g.getString("name").contains(term))) {
                    found.add(searchItem(group.getString("groupId"), group.getString("name"), 1));
                }
            }
            JSONObject data = new JSONObject();
            data.put("friendGroupList", found);
            return Reply.ok(data);
        });
        // a group with its members; the parents' form lists each member as a contact
        server.on("GET", "/hsi/groupPt/groupDetail/*", r -> groupDetail(store, r.rest("/hsi/groupPt/groupDetail/"), false));
        server.on("GET", "/hsi/groupPt/groupDetailParent/*",
                r -> groupDetail(store, r.rest("/hsi/groupPt/groupDetailParent/"), true));
        // the ids of a group's silenced members
        server.on("GET", "/social/disableSendMsgPt/*", r -> {
            String groupId = r.rest("/social/disableSendMsgPt/");
            List<String> silenced = new ArrayList<>();
            for (JSONObject member : store.where("im_group_members",
                    m -> groupId.equals(m.getString("groupId")) && m.getBooleanValue("silenced"))) {
                silenced.add(member.getString("userId"));
            }
            return Reply.ok(silenced);
        });
        // one user's profile
        server.on("GET", "/user/basicUserAggregationAd/stuOrParInfoByUserId", r -> {
            JSONObject user = store.find("users", "userId", r.param("userId"));
            if (user == null) {
                return Reply.fail("100001", "用户不存在");
            }
            JSONObject parent = user.getJSONObject("extValues") == null ? null
                    : user.getJSONObject("extValues").getJSONObject("parent");
            JSONObject data = new JSONObject(true);
            data.put("id", parent == null ? user.getString("userId") : parent.getString("parentId"));
            data.put("userId", user.getString("userId"));
            data.put("userName", user.getString("firstName"));
            data.put("gender", user.getString("gender"));
            data.put("headPicture", user.getString("headPicture"));
            data.put("mobilePhone", user.getString("mobilePhone"));
            return Reply.ok(data);
        });
        // a parent's children with their school and class
        server.on("GET", "/user/parentClientPt/childs", r -> {
            String parentId = r.param("parentId");
            List<JSONObject> children = new ArrayList<>();
            for (JSONObject student : store.table("students")) {
                JSONArray parents = student.getJSONArray("parents");
                for (int i = 0; parents != null && i < parents.size(); i++) {
                    if (parents.getJSONObject(i).getString("parentId").equals(parentId)) {
                        children.add(child(store, student, parents.getJSONObject(i)));
                    }
                }
            }
            return Reply.ok(children);
        });
        // a class's teachers and its students' parents, from the asking user's view
        server.on("GET", "/hsi/groupPt/addressList", r -> {
            String userId = r.param("userId");
            String classId = r.param("classId");
            List<JSONObject> contacts = new ArrayList<>();
            for (JSONObject user : store.table("users")) {
                String role = teacherOf(user, classId);
                if (role != null && !user.getString("userId").equals(userId)) {
                    contacts.add(classContact(store, userId, user, role));
                }
            }
            for (JSONObject student : store.where("students", s -> s.getString("classId").equals(classId))) {
                JSONArray parents = student.getJSONArray("parents");
                for (int i = 0; parents != null && i < parents.size(); i++) {
                    JSONObject user = store.find("users", "userId", parents.getJSONObject(i).getString("userId"));
                    if (user != null && !user.getString("userId").equals(userId)) {
                        contacts.add(classContact(store, userId, user, parents.getJSONObject(i).getString("relation")));
                    }
                }
            }
            return Reply.ok(contacts);
        });
    }

    private static JSONObject contact(JSONObject user) {
        JSONObject item = new JSONObject(true);
        item.put("userId", user.getString("userId"));
        item.put("userName", user.getString("firstName"));
        item.put("photoUrl", user.getString("headPicture"));
        item.put("mobilePhone", user.getString("mobilePhone"));
        return item;
    }

    private static JSONObject searchItem(String id, String name, int type) {
        JSONObject item = new JSONObject(true);
        item.put("id", id);
        item.put("name", name);
        item.put("type", type);
        item.put("photoUrl", "");
        return item;
    }

    /** The family form gives each member the child it is in the group for (else itself). */
    private static Object groupDetail(Store store, String groupId, boolean family) {
        JSONObject group = store.find("im_groups", "groupId", groupId);
        if (group == null) {
            return Reply.fail("100001", "群不存在");
        }
        JSONArray users = new JSONArray();
        for (JSONObject member : store.where("im_group_members", m -> groupId.equals(m.getString("groupId")))) {
            JSONObject user = store.find("users", "userId", member.getString("userId"));
            JSONObject item = new JSONObject(true);
            item.put("userId", member.getString("userId"));
            item.put("src", member.getString("userId"));
            item.put("nickName", member.getString("nickName"));
            item.put("headPicture", user == null ? "" : user.getString("headPicture"));
            if (family) {
                item.put("childrenId", member.getString("userId"));
                item.put("childrenName", member.getString("nickName"));
                item.put("childrenParentTypeCode", "");
                for (JSONObject student : store.table("students")) {
                    JSONArray parents = student.getJSONArray("parents");
                    for (int i = 0; parents != null && i < parents.size(); i++) {
                        if (member.getString("userId").equals(parents.getJSONObject(i).getString("userId"))) {
                            item.put("childrenId", student.getString("studentId"));
                            item.put("childrenName", student.getString("userName"));
                            item.put("childrenParentTypeCode", parents.getJSONObject(i).getString("relation"));
                        }
                    }
                }
            }
            users.add(item);
        }
        JSONObject data = new JSONObject(true);
        data.put("groupId", groupId);
        data.put("groupName", group.getString("name"));
        data.put("owner", group.getString("owner"));
        data.put("notice", group.getString("notice"));
        data.put("type", group.getIntValue("type"));
        data.put("users", users);
        return Reply.ok(data);
    }

    private static JSONObject child(Store store, JSONObject student, JSONObject parent) {
        JSONObject school = store.find("schools", "id", student.getString("schoolId"));
        JSONObject child = new JSONObject(true);
        child.put("studentId", student.getString("studentId"));
        child.put("userId", student.getString("userId"));
        child.put("userName", student.getString("userName"));
        child.put("gender", student.getString("gender"));
        child.put("imagePath", "");
        child.put("schoolId", student.getString("schoolId"));
        child.put("schoolName", school == null ? "" : school.getString("schoolOrgName"));
        child.put("segmentName", "小学");
        child.put("gradeId", student.getString("gradeId"));
        child.put("classId", student.getString("classId"));
        child.put("studentParentTypeCode", parent.getString("relation"));
        if (school != null) {
            for (JSONObject grade : school.getJSONArray("grades").toJavaList(JSONObject.class)) {
                if (grade.getString("gradeId").equals(student.getString("gradeId"))) {
                    child.put("gradeName", grade.getString("gradeName"));
                }
            }
            for (JSONObject klass : school.getJSONArray("classes").toJavaList(JSONObject.class)) {
                if (klass.getString("classId").equals(student.getString("classId"))) {
                    child.put("className", klass.getString("className"));
                }
            }
        }
        return child;
    }

    /** "teacher" for the class's head teacher, "<subject>老师" for its other teachers, else null. */
    private static String teacherOf(JSONObject user, String classId) {
        JSONObject ext = user.getJSONObject("extValues");
        if (ext == null) {
            return null;
        }
        JSONObject master = ext.getJSONObject("masterTeachClassInfo");
        if (master != null && master.getString("classId").equals(classId)) {
            return "teacher";
        }
        JSONArray classes = ext.getJSONArray("classTeachers");
        for (int i = 0; classes != null && i < classes.size(); i++) {
            if (classes.getJSONObject(i).getString("classId").equals(classId)) {
                return classes.getJSONObject(i).getString("subjectName") + "老师";
            }
        }
        return null;
    }

    private static JSONObject classContact(Store store, String userId, JSONObject user, String role) {
        JSONObject item = contact(user);
        item.put("friendFlag", !store.where("im_friends", f -> String.valueOf(userId).equals(f.getString("userId"))
                && user.getString("userId").equals(f.getString("friendId"))).isEmpty());
        item.put("studentParentTypeCode", role);
        return item;
    }
}
