/*
 * Represents one pending add-friend or join-group request and builds it from a pushed JSON message
 * or a parsed ChatContentDao. Requests are equal when type, src and sendId all match, and the
 * Status values index the labels returned by getStatusText.
 */
package com.lanlador.im.dao;

import com.alibaba.fastjson.JSONObject;
import com.briviria.utils.TimeUtil;

public class VerifyMessageDao {
    public int type; // 消息类型：加群、加好友 与接收到的消息的chatType相同
    public String name;
    public String msg;
    public int status; // 状态：待验证，已接受
    public String timestamp;
    public String headUrl;
    /** 消息来源id：如果是群，则为群id；如果是加好友则为对方的用户id */
    public String src;
    /** 发送该 加群或加好友请求的用户id或群主id，对应ChatContentDao.src */
    public String sendId;
    public String sendName;

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }

        VerifyMessageDao message = (VerifyMessageDao) obj;
        if (type != message.type) {
            return false;
        }
        if (src != null ? !src.equals(message.src) : message.src != null) {
            return false;
        }
        return sendId != null ? sendId.equals(message.sendId) : message.sendId == null;
    }

    @Override
    public int hashCode() {
        // Combines the same three fields as equals, so equal requests hash alike.
        int result = type;
        result = 31 * result + (src != null ? src.hashCode() : 0);
        result = 31 * result + (sendId != null ? sendId.hashCode() : 0);
        return result;
    }

    public static VerifyMessageDao fromVerifyMessageJSON(JSONObject jsonObject) {
        // No null checks: jsonObject must hold data with a content object, and data must carry
        // chatType, whose unboxing throws if it is absent.
        JSONObject data = jsonObject.getJSONObject("data");
        JSONObject content = data.getJSONObject("content");
        VerifyMessageDao message = new VerifyMessageDao();
        // Raw chatType 10 becomes addGroup; any other value becomes addFriend.
        message.type = data.getInteger("chatType") == 10 ? ChatDao.ChatType.addGroup : ChatDao.ChatType.addFriend;
        // For a group request the name and src come from the group (name, groupId); for a friend
        // request they come from the sender (senderName, from).
        message.name = content.getString(message.type == ChatDao.ChatType.addGroup ? "name" : "senderName");
        message.src = data.getString(message.type == ChatDao.ChatType.addGroup ? "groupId" : "from");
        message.sendId = data.getString("from");
        message.sendName = content.getString("senderName");
        message.msg = content.getString("msg");
        message.status = VerifyMessageDao.Status.PENDING;
        message.timestamp = TimeUtil.formatTimestamp(data.getLongValue("createTime"), null);
        message.headUrl = content.getString("headUrl");
        return message;
    }

    public static class Status {
        public static final int PENDING = 0;
        public static final int ADDED = 1;
        public static final int POSTPONE = 2;
        public static final int WAITING = 3;
    }

    public static VerifyMessageDao fromChatContentDao(ChatContentDao d) {
        VerifyMessageDao verifyMessage = new VerifyMessageDao();
        verifyMessage.name = d.name;
        verifyMessage.msg = d.msg;
        verifyMessage.status = VerifyMessageDao.Status.PENDING;
        verifyMessage.type = d.chatType;
        // Unlike the JSON parser, type keeps the raw chatType, and src is the sender only when
        // that chatType equals addFriend.
        verifyMessage.src = d.chatType == ChatDao.ChatType.addFriend ? d.src : d.groupId;
        verifyMessage.timestamp = TimeUtil.formatTimestamp(d.timestamp, null);
        verifyMessage.headUrl = d.headUrl;
        verifyMessage.sendId = d.src;
        verifyMessage.sendName = d.senderName;
        return verifyMessage;
    }

    public static String getStatusText(int status) {
        // Indexes a four-label array by status: PENDING and POSTPONE share the accept label, and
        // values outside 0 to 3 throw ArrayIndexOutOfBoundsException.
        return new String[]{"接受", "已添加", "接受", "等待验证"}[status];
    }

    public static boolean chectStatus(int status) {
        // True for any status outside PENDING to POSTPONE, so WAITING (3) gives true and ADDED (1)
        // false.
        return status < VerifyMessageDao.Status.PENDING || status > VerifyMessageDao.Status.POSTPONE;
    }
}
