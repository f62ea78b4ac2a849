/*
 * Builds the outgoing IMMessage frames for login, heartbeat, friend and group operations, recall,
 * offline fetches, read receipts and chat. Most static methods fill either a request bean or an
 * ArrayMap, serialize it with fastjson and pair the JSON with a Command. The JSON is passed as a
 * String or, after getBytes, as bytes in the platform default charset. Several builders read the
 * current user's id and name from UserHelper, while those taking a prebuilt JSON string pass it
 * through unchanged. Constructing an instance asks ARouter to inject the static userService field.
 */
package com.lanlador.im.factory;

import androidx.collection.ArrayMap;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.briviria.utils.Logger;
import com.common.helper.UserHelper;
import com.lanlador.bus.service.UserService;
import com.lanlador.im.common.Command;
import com.lanlador.im.module.request.GroupAddMemberReqBean;
import com.lanlador.im.module.request.GroupExitReqBean;
import com.lanlador.im.module.request.IMHeartBean;
import com.lanlador.im.module.request.IMLoginBean;
import com.lanlador.im.module.request.IMMessage;
import com.lanlador.im.module.request.OfflineMessageReqBean;
import com.lanlador.im.module.request.ReadMessageRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * explain：网络请求通信帧对象构建工厂
 */
public class IMFactory {

    private static final String TAG = "IMFactory";
    /**
     * Static, so an injection through any one IMFactory instance sets it for the whole class.
     */
    @Autowired
    static UserService userService;

    public IMFactory() {

        // ARouter hands this object to the matching Autowired injector, which assigns userService.
        ARouter.getInstance().inject(this);
    }

    /**
     * 发送登录请求
     */
    public static IMMessage login(String token) {
        // The command number goes both inside the JSON body and into the IMMessage; the body is
        // serialized twice, once for the log line and once for the bytes.
        IMLoginBean loginBean = new IMLoginBean(Command.SEND_LOGIN_REQ.getNumber(), token);
        Logger.d(TAG, "login loginBean : " + JSON.toJSONString(loginBean));
        byte[] param = JSON.toJSONString(loginBean).getBytes();
        return new IMMessage(Command.SEND_LOGIN_REQ, param);
    }

    /**
     * 心跳
     */
    public static IMMessage heartBeat() {
        // The heartbeat body carries only the value 0 given to IMHeartBean, with no user or token
        // data.
        IMHeartBean mIMHeartBean = new IMHeartBean(0);
        return new IMMessage(Command.SEND_HEART_REQ, JSON.toJSONString(mIMHeartBean));
    }

    /**
     * 好友申请
     */
    public static IMMessage addFriend(String from, String to, String name, String headUrl) {

        Map<String, Object> content = new ArrayMap<>();
        content.put("name", name);
        // The from id travels as content.msg, and name is sent both as name and as senderName.
        content.put("msg", from);
        // len is the character count of from, so "1001" gives 4; a null from throws
        // NullPointerException here.
        content.put("len", from.length());
        content.put("headUrl", headUrl);
        content.put("senderName", name);
        Map<String, Object> map = new ArrayMap<>();
        map.put("cmd", Command.SEND_APPLY_FRIEND_REQ.getNumber());
        map.put("to", to);
        map.put("content", content);

        String str = JSON.toJSONString(map);
        Logger.d(TAG, "add friend : " + str);
        return new IMMessage(Command.SEND_APPLY_FRIEND_REQ, str);
    }

    /**
     * 好友验证
     *
     * @to 接收方userId
     */
    public static IMMessage verifyFriend(String from, String to) {
        Map<String, Object> map = new ArrayMap<>();
        // Every friend verification sends the fixed values chatType 10 and msgType 6; verifyGroup
        // sends the same pair plus groupId.
        map.put("chatType", 10);
        map.put("cmd", Command.SEND_VERIFY_FRIEND_REQ.getNumber());
        map.put("from", from);
        map.put("msgType", 6);
        map.put("to", to);
        return new IMMessage(Command.SEND_VERIFY_FRIEND_REQ, JSON.toJSONString(map));
    }

    /**
     * 删除好友
     */
    public static IMMessage deleteFriend(String serviceChatNoContent) {

        // The caller's JSON string is sent as given, with nothing added or checked here.
        return new IMMessage(Command.SEND_DELETE_FRIEND_REQ, serviceChatNoContent);
    }

    /**
     * 创建群
     *
     * @serviceChatNoContent 后台发送消息体  json字符串形式
     */
    public static IMMessage createGroup(String serviceChatNoContent) {

        return new IMMessage(Command.SEND_CREATE_GROUP_REQ, serviceChatNoContent);
    }

    /**
     * 退群
     */
    public static IMMessage deleteGroup(String groupId) {
        GroupExitReqBean groupExitReqBean = new GroupExitReqBean(Command.SEND_EXIT_GROUP_REQ.getNumber());
        List<GroupExitReqBean.UsersDao> users = new ArrayList<>();
        // The request lists only the current user, taken from UserHelper, as the member leaving
        // groupId.
        GroupExitReqBean.UsersDao members = new GroupExitReqBean.UsersDao();
        members.id = UserHelper.getInstance().getUserId();
        members.nick = UserHelper.getInstance().getUserName();
        users.add(members);
        groupExitReqBean.groupId = groupId;
        groupExitReqBean.users = users;
        Logger.d(TAG, "deleteGroup : " + JSON.toJSONString(groupExitReqBean));
        return new IMMessage(Command.SEND_EXIT_GROUP_REQ, JSON.toJSONString(groupExitReqBean));
    }

    /**
     * 解散群组(群主操作)
     *
     * @groupId 要解散的群组id
     */
    public static IMMessage dissolveGroup(String groupId, String groupName) {
        GroupExitReqBean groupExitReqBean = new GroupExitReqBean(Command.SEND_DISSOLVE_GROUP_REQ.getNumber());
        List<GroupExitReqBean.UsersDao> users = new ArrayList<>();
        GroupExitReqBean.UsersDao members = new GroupExitReqBean.UsersDao();
        members.id = UserHelper.getInstance().getUserId();
        members.nick = UserHelper.getInstance().getUserName();
        users.add(members);
        groupExitReqBean.groupId = groupId;
        groupExitReqBean.groupName = groupName;
        // Unlike deleteGroup, this also sends groupName and sets owner to the current user's id,
        // so the caller cannot name another owner.
        groupExitReqBean.owner = UserHelper.getInstance().getUserId();
        groupExitReqBean.users = users;
        Logger.d(TAG, "dissolveGroup : " + JSON.toJSONString(groupExitReqBean));
        return new IMMessage(Command.SEND_DISSOLVE_GROUP_REQ, JSON.toJSONString(groupExitReqBean));
    }


    /**
     * 入群申请
     */
    public static IMMessage addGroup(String name, String msg, String groupId, String senderName, String headUrl) {

        Map<String, Object> content = new ArrayMap<>();
        content.put("name", name);
        content.put("msg", msg);
        // A null msg throws NullPointerException on length(); name is sent both inside content and
        // at the top level.
        content.put("len", msg.length());
        content.put("headUrl", headUrl);
        content.put("senderName", senderName);
        Map<String, Object> map = new ArrayMap<>();
        map.put("cmd", Command.SEND_APPLY_GROUP_REQ.getNumber());
        map.put("groupId", groupId);
        map.put("content", content);
        map.put("name", name);

        String str = JSON.toJSONString(map);
        Logger.d(TAG, "add group : " + str);
        return new IMMessage(Command.SEND_APPLY_GROUP_REQ, str);
    }

    /**
     * 群验证
     *
     * @to 接收方userId
     */
    public static IMMessage verifyGroup(String from, String groupId, String to) {
        Map<String, Object> map = new ArrayMap<>();
        map.put("chatType", 10);
        map.put("cmd", Command.SEND_VERITY_GROUP_REQ.getNumber());
        map.put("from", from);
        map.put("groupId", groupId);
        map.put("msgType", 6);
        map.put("to", to);
        Logger.d(TAG, "verifyGroup = " + JSON.toJSONString(map));
        // The payload matches verifyFriend's plus groupId, but it is handed over as bytes rather
        // than as a String.
        return new IMMessage(Command.SEND_VERITY_GROUP_REQ, JSON.toJSONString(map).getBytes());
    }

    /**
     * 修改群名称  (群主操作)
     *
     * @name 修改后的群名称
     */
    public static IMMessage groupName(String name, String groupId, String owner) {
        Map<String, Object> map = new ArrayMap<>();
        // The cmd key is included in the body, and owner is passed through exactly as the caller
        // gave it.
        map.put("cmd", Command.SEND_MODIFY_GROUP_REQ.getNumber());
        map.put("groupId", groupId);
        map.put("name", name);
        map.put("owner", owner);
        return new IMMessage(Command.SEND_MODIFY_GROUP_REQ, JSON.toJSONString(map));
    }


    /**
     * 修改群昵称
     *
     * @nike 新的群昵称
     */
    public static IMMessage groupNike(String nike, String groupId, String owner) {
        Map<String, Object> map = new ArrayMap<>();
        // This payload has no cmd key; only groupId, nike and owner are sent.
        map.put("groupId", groupId);
        map.put("nike", nike);
        map.put("owner", owner);
        return new IMMessage(Command.SEND_NIKE_GROUP_REQ, JSON.toJSONString(map));
    }

    /**
     * 群组公告
     *
     * @content 公告内容
     */
    public static IMMessage groupNotice(String notice, String content, String groupId, String owner) {
        Map<String, Object> map = new ArrayMap<>();
        // The group key is spelled group_id here, not groupId as in the other group requests.
        map.put("group_id", groupId);
        map.put("notice", notice);
        map.put("content", content);
        map.put("owner", owner);
        return new IMMessage(Command.SEND_NOTICE_GROUP_REQ, JSON.toJSONString(map));
    }

    /**
     * 增加群成员
     *
     * @group_id 群id
     * @name     群名称
     */
    public static IMMessage addGroupMember(String name, String groupId, String owner, List<GroupAddMemberReqBean.UsersDao> users) {
        // users is passed through unchanged, with no check for an empty list.
        GroupAddMemberReqBean groupAddMemberReqBean = new GroupAddMemberReqBean(Command.SEND_ADD_MEMBERS_GROUP_REQ.getNumber());
        groupAddMemberReqBean.groupId = groupId;
        groupAddMemberReqBean.name = name;
        groupAddMemberReqBean.owner = owner;
        groupAddMemberReqBean.users = users;
        Logger.d(TAG, "addGroupMember = " + JSON.toJSONString(groupAddMemberReqBean));
        return new IMMessage(Command.SEND_ADD_MEMBERS_GROUP_REQ, JSON.toJSONString(groupAddMemberReqBean).getBytes());
    }

    /**
     * 踢人/减人(群主操作)
     *
     * @groupName 群名称
     */
    public static IMMessage deleteGroupMember(String groupName, String groupId, String owner, List<Map<String, String>> users) {
        Map<String, Object> map = new ArrayMap<>();
        map.put("cmd", Command.SEND_KICKER_GROUP_REQ.getNumber());
        map.put("groupName", groupName);
        map.put("groupId", groupId);
        map.put("owner", owner);
        // Each map in users is serialized as its own JSON object, with whatever keys the caller
        // chose.
        map.put("users", users);
        return new IMMessage(Command.SEND_KICKER_GROUP_REQ, JSON.toJSONString(map).getBytes());
    }

    /***
     * 撤回消息
     *
     * @param type       chatType 2 一对一，其他为群聊
     * @param messageId  messageId
     * @param createTime createTime
     * @param userId     发送或者接受方  单聊传userId 群聊传 groupId
     */
    public static IMMessage recallMessage(int type, String messageId, long createTime, String userId) {
        Map<String, Object> map = new ArrayMap<>();
        // chatType is the string "3" in both branches, whatever the type argument.
        map.put("chatType", "3");
        map.put("id", messageId);
        map.put("createTime", createTime);
        IMMessage message;
        // Example: type 2 sends SEND_WITHDRAW_PRIVATE_MESSAGE_REQ addressed by to, while type 1 or
        // any other value sends SEND_WITHDRAW_PUBLIC_MESSAGE_REQ addressed by groupId.
        if (type == 2) {
            map.put("cmd", Command.SEND_WITHDRAW_PRIVATE_MESSAGE_REQ.getNumber());
            map.put("to", userId);
            message = new IMMessage(Command.SEND_WITHDRAW_PRIVATE_MESSAGE_REQ, JSON.toJSONString(map).getBytes());
        } else {
            // For a group recall, users is a single object holding the current user's nick, not a
            // list.
            Map<String, Object> mapUsers = new ArrayMap<>();
            mapUsers.put("nick", UserHelper.getInstance().getUserName());
            map.put("cmd", Command.SEND_WITHDRAW_PUBLIC_MESSAGE_REQ.getNumber());
            map.put("groupId", userId);
            map.put("users", mapUsers);
            message = new IMMessage(Command.SEND_WITHDRAW_PUBLIC_MESSAGE_REQ, JSON.toJSONString(map).getBytes());
        }
        // The log comes after the branch, so it shows the cmd and addressing key that were
        // actually chosen.
        Logger.d("IMFactory", "from=" + UserHelper.getInstance().getUserId() + "JSON.toJSONString(map) = " + JSON.toJSONString(map));
        return message;
    }

    /**
     * 获取离线消息
     */
    public static IMMessage getOfflineMessage() {
        // Uses the same SEND_LINE_CHAT_REQ command as the two per-session offline requests, built
        // from OfflineMessageReqBean with 0 instead of a target id.
        OfflineMessageReqBean offlineMessageReqBean = new OfflineMessageReqBean(Command.SEND_LINE_CHAT_REQ.getNumber(), 0);
        return new IMMessage(Command.SEND_LINE_CHAT_REQ, JSON.toJSONString(offlineMessageReqBean));
    }


    /**
     * 获取离线好友消息
     */
    public static IMMessage getOfflineFriendMessage(String userId, long timeLimit) {
        Map<String, Object> map = new ArrayMap<>();
        map.put("cmd", Command.SEND_LINE_CHAT_REQ.getNumber());
        // type 1 with fromUserId asks for one friend's offline messages up to endTime;
        // getOfflineGroupMessage uses the same shape with groupId instead.
        map.put("type", 1);
        map.put("fromUserId", userId);
        map.put("endTime", timeLimit);
        return new IMMessage(Command.SEND_LINE_CHAT_REQ, JSON.toJSONString(map).getBytes());
    }

    /**
     * 获取离线群消息
     */
    public static IMMessage getOfflineGroupMessage(String groupId, long timeLimit) {
        Map<String, Object> map = new ArrayMap<>();
        map.put("cmd", Command.SEND_LINE_CHAT_REQ.getNumber());
        map.put("type", 1);
        map.put("groupId", groupId);
        map.put("endTime", timeLimit);
        return new IMMessage(Command.SEND_LINE_CHAT_REQ, JSON.toJSONString(map).getBytes());
    }

    /**
     * 群禁言
     * seconds ：禁言时间,单位:秒
     * groupId：要禁言的群id
     * users：要禁言的成员
     */
    public static IMMessage groupSilence(String groupId, long timeLimit, int type, List<GroupAddMemberReqBean.UsersDao> users) {
        Map<String, Object> map = new ArrayMap<>();
        map.put("cmd", Command.SEND_SHUT_UP_REQ.getNumber());
        // timeLimit is sent as seconds, and type and users pass through unchanged.
        map.put("seconds", timeLimit);
        map.put("type", type);
        map.put("groupId", groupId);
        map.put("users", users);
        Logger.d(TAG, "groupSilence = " + JSON.toJSONString(map));
        return new IMMessage(Command.SEND_SHUT_UP_REQ, JSON.toJSONString(map).getBytes());
    }

    /**
     * 消息已读
     *
     * @param chatType  消息类型
     * @param msgId     服务器返回消息msgId
     * @param sessionId groupId
     */
    public static IMMessage readMessage(int chatType, long msgId, String sessionId) {

        ReadMessageRequest mReadMessageRequest = new ReadMessageRequest(Command.SEND_READ_CHAT_REQ.getNumber());
        List<ReadMessageRequest.ReadMessageReqBodyListDao> list = new ArrayList<>();
        // Each call sends one read receipt: a single-entry list whose score is the server msgId
        // for sessionId.
        ReadMessageRequest.ReadMessageReqBodyListDao dao = new ReadMessageRequest.ReadMessageReqBodyListDao();
        dao.chatType = chatType;
        dao.score = msgId;
        dao.sessionId = sessionId;
        list.add(dao);
        mReadMessageRequest.readMessageReqBodyList = list;
        return new IMMessage(Command.SEND_READ_CHAT_REQ, JSON.toJSONString(mReadMessageRequest).getBytes());
    }

    /**
     * 聊天消息（文字、图片、语音、视频）
     *
     * @serviceChatNoContent 后台发送消息体  json字符串形式
     */
    public static IMMessage sendMessage(String serviceChatNoContent) {

        // Chat content of any kind arrives already serialized; this method only attaches
        // SEND_CHAT_REQ.
        return new IMMessage(Command.SEND_CHAT_REQ, serviceChatNoContent);
    }


}
