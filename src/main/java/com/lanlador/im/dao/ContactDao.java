/*
 * Represents one contact (a friend, a classmate's parent or a group) for a pinyin-indexed list,
 * and builds it from chat objects or from friend, group, class-parent and group-creation JSON.
 * Contacts are equal exactly when their src matches. Entries marked top skip pinyin indexing and
 * the suspension header, and fromClassmateParentsJSON marks teachers that way.
 */
package com.lanlador.im.dao;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.briviria.utils.TimeUtil;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.mcxtzhang.indexlib.IndexBar.bean.BaseIndexPinyinBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ContactDao extends BaseIndexPinyinBean implements Serializable, MultiItemEntity {
    public String name;  // 名称，个人名或者群聊名
    public int type = -1;   // ChatDao.ChatType
    public String src; // 来源id，个人是用户id，群即为群id
    public String owner; // 个人无，群为群主id
    public String headUrl; // 头像
    public String nickName; // 昵称
    public String mobilePhone; // 手机号
    public String description; // 签名
    public String timestamp;
    public String userId;
    public String childrenId;
    public String childrenHeadPicture;
    public boolean sex;
    /** 孩子与家长的关系编码 */
    public String childrenParentTypeCode;
    /** 孩子的姓名 */
    public String childrenName;
    /** 孩子的性别 0：女 1：男 */
    public String childrenGender;
    public String headPicture;
    public String groupId;
    /**
     * Defaults to empty; fromClassmateParentsJSON overwrites it and may replace it with the
     * head-teacher label.
     */
    public String honorific = "";
    public boolean isSelete = false;
    public boolean isFriend = false;
    public boolean enabled = true;
    // recyclerView顶部搜索item使用
    public boolean gone = false;

    public ContactDao() {
    }

    /** 兼容转换 */
    public static ContactDao fromChatDao(ChatDao d) {
        // Copies only identity fields; headUrl and the rest stay unset.
        ContactDao contact = new ContactDao();
        contact.name = d.name;
        contact.src = d.src;
        contact.owner = d.owner;
        contact.type = d.type;
        return contact;
    }

    public static ContactDao fromChatContentDao(ChatContentDao d) {
        ContactDao contact = new ContactDao();
        // In a group chat name holds the group name, so the person's senderName is used instead;
        // type becomes acquaintance whatever the chat type.
        contact.name = d.chatType == ChatDao.ChatType.group ? d.senderName : d.name;
        contact.src = d.src;
        contact.type = ChatDao.ChatType.acquaintance;
        contact.headUrl = d.headUrl;
        return contact;
    }


    public boolean isTop() {
        return isTop;
    }

    /**
     * Returns this so calls can be chained.
     */
    public ContactDao setTop(boolean top) {
        isTop = top;
        return this;
    }

    /**
     * Defaults to false; fromClassmateParentsJSON sets it for teachers.
     */
    private boolean isTop = false;

    @Override
    public String getTarget() {
        // name is the text the base class converts to pinyin for indexing.
        return name;
    }

    @Override
    public boolean isNeedToPinyin() {
        // For top entries the index tag is cleared as a side effect and pinyin conversion is
        // skipped.
        if (isTop) {
            setBaseIndexTag("");
        }
        return !isTop;
    }

    @Override
    public boolean isShowSuspension() {
        return !isTop;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }

        ContactDao contact = (ContactDao) obj;

        // Equality uses only src; the same-reference test also covers two null ids.
        return src == contact.src || (src != null && src.equals(contact.src));
    }

    @Override
    public int hashCode() {
        // Consistent with equals: a null src hashes to 0, otherwise src's hash plus 31.
        return src == null ? 0 : src.hashCode() + 31;
    }

    public static ContactDao fromCreateGroupMessage(JSONObject jsonObject) {
        if (jsonObject == null || !jsonObject.containsKey("data")) {
            return null;
        }
        JSONObject jsonObject1 = jsonObject.getJSONObject("data");
        // Requires data to contain an extras key; otherwise returns null.
        if (jsonObject1 == null || !jsonObject1.containsKey("extras")) {
            return null;
        }
        JSONObject data = jsonObject.getJSONObject("data");
        if (data == null || data.isEmpty()) {
            return null;
        }

        ContactDao contact = new ContactDao();
        // A missing createTime reads as 0 before formatting.
        contact.timestamp = TimeUtil.formatTimestamp(jsonObject1.getLongValue("createTime"), null);
        contact.headUrl = data.containsKey("headUrl") ? data.getString("headUrl") : "";
        contact.name = data.getString("name");
        // The group id is read from group_id, and the owner from owner or, when that key is
        // absent, from groupOwner.
        contact.src = data.getString("group_id");
        contact.owner = data.getString(data.containsKey("owner") ? "owner" : "groupOwner");
        contact.type = ChatDao.ChatType.group;
        return contact;
    }

    public static List<ContactDao> fromFriendsJSON(JSONArray jsonArray) {
        // Each of the three list parsers returns a new empty list for null or empty input and
        // reads each element as an object.
        if (jsonArray == null || jsonArray.isEmpty()) {
            return new ArrayList<>();
        }
        List<ContactDao> dataSet = new ArrayList<>();
        for (int i = 0; i < jsonArray.size(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);

            ContactDao contact = new ContactDao();
            contact.headUrl = jsonObject.getString("photoUrl");
            contact.src = jsonObject.getString("userId");
            contact.name = jsonObject.getString("userName"); // nickName userName
            contact.mobilePhone = jsonObject.getString("mobilePhone");
            contact.type = ChatDao.ChatType.friend;
            // Only this parser sets isFriend; the class-parent parser expresses friendship through
            // type instead.
            contact.isFriend = true;
            dataSet.add(contact);
        }

        return dataSet;
    }

    public static List<ContactDao> fromGroupJSON(JSONArray jsonArray) {
        if (jsonArray == null || jsonArray.isEmpty()) {
            return new ArrayList<>();
        }
        List<ContactDao> dataSet = new ArrayList<>();
        for (int i = 0; i < jsonArray.size(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);

            ContactDao contact = new ContactDao();
            contact.name = jsonObject.getString("name");
            contact.src = jsonObject.getString("groupId");
            contact.owner = jsonObject.getString("owner");
            contact.headUrl = jsonObject.containsKey("photoUrl") ? jsonObject.getString("photoUrl") : "";
            contact.type = ChatDao.ChatType.group;
            dataSet.add(contact);
        }
        return dataSet;
    }

    public static List<ContactDao> fromClassmateParentsJSON(JSONArray jsonArray) {
        if (jsonArray == null || jsonArray.isEmpty()) {
            return new ArrayList<>();
        }
        List<ContactDao> dataSet = new ArrayList<>();
        for (int i = 0; i < jsonArray.size(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);

            ContactDao number = new ContactDao();
            number.headUrl = jsonObject.getString("photoUrl");
            number.src = jsonObject.getString("userId");
            number.name = jsonObject.getString("userName"); // nickName userName
            number.mobilePhone = jsonObject.getString("mobilePhone");
            number.honorific = jsonObject.getString("studentParentTypeCode");
            // friendFlag is unboxed, so each element must carry it; true gives friend, false
            // stranger.
            number.type = jsonObject.getBoolean("friendFlag") ? ChatDao.ChatType.friend : ChatDao.ChatType.stranger;
            // Worked example: a code containing teacher becomes the head-teacher label, which then
            // matches the next test, so the contact is marked top and typed teacher (4) whatever
            // friendFlag said.
            if (null != number.honorific && number.honorific.contains("teacher")) {
                number.honorific = "班主任";
            }
            if (null != number.honorific && (number.honorific.contains("班主任") || number.honorific.contains("老师"))) {
                number.isTop = true;
                number.type = ChatDao.ChatType.teacher;
            }
            dataSet.add(number);
        }

        return dataSet;
    }

    @Override
    public int getItemType() {
        // Every contact reports item type 1 to the multi-type adapter.
        return 1;
    }
}
