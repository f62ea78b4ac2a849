/*
 * Represents one entry in a chat list, identified by its source id and owner, and converts to it
 * from a parsed message, a contact or a new-group push. getLastMsg turns msgType into the preview
 * text, passing raw text only for text and notification messages.
 */
package com.lanlador.im.dao;

import com.alibaba.fastjson.JSONObject;
import com.briviria.utils.TimeUtil;

import java.io.Serializable;

public class ChatDao implements Serializable {
    public String name; // 名称，对于个人是昵称，对于群是群名称
    public String src; // 来源id，个人是用户id，群即为群id
    public String owner; // 个人无，群为群主id
    public int type = -1; // ChatType
    public String lastMsg;
    // ChatContentDao.Type
    public int msgType;
    /**
     * -1 hides the badge; fromChatContentDao and fromGroupNewInfo leave it at -1.
     */
    public int unreadCount = -1;  //-1 不显示未读
    public String timestamp;
    // 个人是对方头像
    public String headUrl;
    public int chatStatus;

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }

        ChatDao chat = (ChatDao) obj;

        // Equality uses only src and owner, null-aware; a null owner and an empty owner are not
        // equal, so the same src can appear as two distinct chats.
        if (src != null ? !src.equals(chat.src) : chat.src != null) {
            return false;
        }
        return owner != null ? owner.equals(chat.owner) : chat.owner == null;
    }

    @Override
    public int hashCode() {
        // Mirrors equals: 31 times the src hash plus the owner hash, with null counting as 0.
        int result = src != null ? src.hashCode() : 0;
        result = 31 * result + (owner != null ? owner.hashCode() : 0);
        return result;
    }

    /** 兼容转换 */
    public static ChatDao fromChatContentDao(ChatContentDao d, boolean isGroup) {
        ChatDao chat = new ChatDao();
        chat.name = d.name;
        // Friend and stranger chats are keyed by the peer id; every other chatType, including
        // group, by groupId.
        chat.src = d.chatType == ChatType.friend || d.chatType == ChatType.stranger ? d.src : d.groupId;
        if (isGroup) {
            // When isGroup is true owner is empty for friend chats and the sender id otherwise;
            // when false it stays null.
            chat.owner = d.chatType == ChatType.friend ? "" : d.src;
        }
        chat.timestamp = TimeUtil.formatTimestamp(d.timestamp, null);
        chat.type = d.chatType;
        chat.lastMsg = d.msg;
        chat.msgType = d.type;
        // Only friend chats keep the peer avatar; the others get an empty string.
        chat.headUrl = d.chatType == ChatType.friend ? d.headUrl : "";
        return chat;
    }

    public static ChatDao fromContactDao(ContactDao d, String lastMsg, int unreadCount) {
        ChatDao chat = new ChatDao();
        chat.name = d.name;
        chat.src = d.src;
        chat.owner = d.owner;
        chat.type = d.type;
        chat.lastMsg = lastMsg;
        // Fixed to TEXT, so getLastMsg returns lastMsg as passed.
        chat.msgType = ChatContentDao.Type.TEXT;
        chat.unreadCount = unreadCount;
        chat.timestamp = d.timestamp;
        chat.headUrl = d.headUrl;
        return chat;
    }

    public static ChatDao fromGroupNewInfo(JSONObject jsonObject) {
        // Returns null when data is absent or empty; otherwise builds a group chat with the badge
        // hidden.
        if (jsonObject == null || !jsonObject.containsKey("data")) {
            return null;
        }
        JSONObject data = jsonObject.getJSONObject("data");
        if (data == null || data.isEmpty()) {
            return null;
        }

        ChatDao chat = new ChatDao();
        chat.name = data.getString("name");
        chat.src = data.getString("groupId");
        chat.owner = data.getString("owner");
        chat.type = ChatType.group;
        chat.unreadCount = -1;
        return chat;
    }

    public static class ChatType {
        /** 陌生人 */
        public static final int stranger = 0;
        /** 群聊 */
        public static final int group = 1;
        /** 好友 */
        public static final int friend = 2;
        /** 老师和家长，相识人 */
        public static int acquaintance = 3;
        /** 老师及以上 */
        public static int teacher = 4;
        /** 加群消息 */
        public static final int addGroup = 7;
        /** 退群消息 */
        public static final int exitGroup = 10;
        /** 加好友 */
        public static final int addFriend = 23;

        /**
         * Shares the value 10 with exitGroup, so a chatType of 10 matches both.
         */
        public static final int system = 10;
    }

    public String getLastMsg() {
        if (msgType == ChatContentDao.Type.TEXT || msgType == ChatContentDao.Type.NOTIFICATION) {
            return lastMsg;
        } else if (msgType == ChatContentDao.Type.IMAGE) {
            return "图片";
        } else if (msgType == ChatContentDao.Type.VOICE) {
            return "语音消息";
        } else if (msgType == ChatContentDao.Type.VIDEO) {
            return "视频";
        } else {
            return "";
        }
    }
}
