/*
 * Stand-in for the app's IM server, which can't be had here. A netty server on this machine that
 * speaks the app's frame protocol (version 2, mask, short command, int body length, long
 * sequence, UTF-8 JSON body), checks the login token against the tokens the backend stand-in's
 * login issued, keeps friendships and groups in the backend stand-in's Store (tables im_friends,
 * im_groups, im_group_members, seeded from seed/*.json, so the HTTP address book sees the same
 * data), relays chat frames between connected users, keeps them for offline users, and answers
 * each request command the way the app's code reads the reply: {command, code, msg, data}.
 * Replies carry the request's sequence; pushes carry sequence 0.
 */
package com.lanlador.stub.im;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lanlador.stub.backend.Store;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import io.netty.bootstrap.ServerBootstrap;
import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioServerSocketChannel;
import io.netty.handler.codec.LengthFieldBasedFrameDecoder;
import io.netty.util.AttributeKey;
import io.netty.util.concurrent.DefaultThreadFactory;

public class ImServer {

    // command numbers of the protocol (the app's com.lanlador.im.common.Command)
    static final int LOGIN = 1, HEART = 2;
    static final int CHAT = 11, CHAT_PUSH = 12, LINE_CHAT = 13, READ_CHAT = 14;
    static final int WITHDRAW_PRIVATE = 15, WITHDRAW_PRIVATE_RESP = 16, WITHDRAW_PRIVATE_PUSH = 17;
    static final int WITHDRAW_PUBLIC = 18, WITHDRAW_PUBLIC_RESP = 19, WITHDRAW_PUBLIC_PUSH = 20;
    static final int APPLY_FRIEND = 21, APPLY_FRIEND_RESP = 22, APPLY_FRIEND_PUSH = 23;
    static final int CREATE_GROUP = 24, CREATE_GROUP_RESP = 25, CREATE_GROUP_PUSH = 26;
    static final int ADD_MEMBERS = 27, ADD_MEMBERS_PUSH = 28, KICKER = 29, KICKER_PUSH = 30;
    static final int EXIT_GROUP = 31, DISSOLVE = 32, DISSOLVE_PUSH = 33;
    static final int MODIFY_GROUP = 34, MODIFY_GROUP_PUSH = 35, NIKE_GROUP = 37, NOTICE_GROUP = 38;
    static final int SHUT_UP = 39, SHUT_UP_PUSH = 40;
    static final int APPLY_GROUP = 41, APPLY_GROUP_RESP = 42, APPLY_GROUP_PUSH = 43;
    static final int VERITY_GROUP = 44, VERITY_GROUP_PUSH = 45;
    static final int VERIFY_FRIEND = 46, VERIFY_FRIEND_PUSH = 47, DELETE_FRIEND = 48, DELETE_FRIEND_PUSH = 49;

    // reply codes (the app's ImStatus), and the refusal code
    static final int OK = 10000, APPLIED = 10011, LEFT_GROUP = 10023, FRIEND_DELETED = 10028, REFUSED = 10001;

    /** A message can be recalled for this long after it was sent (a test may shorten it). */
    public static long recallWindowMs = 2 * 60 * 1000;

    private static final AttributeKey<String> USER = AttributeKey.valueOf("imUser");

    private final Store store;
    private final Map<String, Channel> online = new HashMap<>();
    /** chat messages waiting for an offline user (answered to its offline-message request) */
    private final Map<String, List<JSONObject>> offlineChats = new HashMap<>();
    /** other pushes waiting for an offline user (sent after its offline messages) */
    private final Map<String, List<Object[]>> offlinePushes = new HashMap<>();
    /** every chat message by id, with its recipients, for recall and history */
    private final Map<String, JSONObject> messages = new LinkedHashMap<>();
    /** pending friend requests "from>to" and group requests "from>groupId" */
    private final List<String> applications = new ArrayList<>();

    private EventLoopGroup boss;
    private EventLoopGroup workers;
    private Channel server;

    public ImServer(Store store) {
        this.store = store;
    }

    public synchronized ImServer start(String host, int port) throws InterruptedException {
        boss = new NioEventLoopGroup(1, new DefaultThreadFactory("im-stand-in-boss", true));
        workers = new NioEventLoopGroup(2, new DefaultThreadFactory("im-stand-in", true));
        server = new ServerBootstrap()
                .group(boss, workers)
                .channel(NioServerSocketChannel.class)
                .childHandler(new ChannelInitializer<SocketChannel>() {
                    @Override
                    protected void initChannel(SocketChannel ch) {
                        ch.pipeline().addLast(new LengthFieldBasedFrameDecoder(16 * 1024 * 1024, 4, 4, 8, 0),
                                new Handler());
                    }
                })
                .bind(host, port).sync().channel();
        return this;
    }

    public synchronized void stop() {
        if (server != null) {
            server.close();
            boss.shutdownGracefully();
            workers.shutdownGracefully();
            server = null;
        }
    }

    /** Whether the user has a logged-in connection. */
    public synchronized boolean isOnline(String userId) {
        Channel channel = online.get(userId);
        return channel != null && channel.isActive();
    }

    private class Handler extends SimpleChannelInboundHandler<ByteBuf> {
        @Override
        protected void channelRead0(ChannelHandlerContext ctx, ByteBuf frame) {
            if (frame.readByte() != 2) {
                return;
            }
            frame.readByte();
            int command = frame.readShort();
            int length = frame.readInt();
            long sequence = frame.readLong();
            byte[] body = new byte[length];
            frame.readBytes(body);
            JSONObject request = JSON.parseObject(new String(body, StandardCharsets.UTF_8));
            synchronized (ImServer.this) {
                handle(ctx.channel(), command, sequence, request == null ? new JSONObject() : request);
            }
        }

        @Override
        public void channelInactive(ChannelHandlerContext ctx) {
            synchronized (ImServer.this) {
                String user = ctx.channel().attr(USER).get();
                if (user != null && online.get(user) == ctx.channel()) {
                    online.remove(user);
                }
            }
        }

        @Override
        public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) {
            cause.printStackTrace();
            ctx.close();
        }
    }

    // ------------------------------------------------------------------ requests

    private void handle(Channel channel, int command, long seq, JSONObject request) {
        String me = channel.attr(USER).get();
        if (command == LOGIN) {
            login(channel, seq, request);
            return;
        }
        if (me == null) {
            write(channel, command, seq, reply(command, REFUSED, "请先登录", null));
            channel.close();
            return;
        }
        switch (command) {
            case HEART:
            case READ_CHAT:
                write(channel, command, seq, reply(command, OK, "成功", null));
                break;
            case CHAT:
                chat(channel, seq, me, request);
                break;
            case LINE_CHAT:
                offline(channel, seq, me, request);
                break;
            case WITHDRAW_PRIVATE:
            case WITHDRAW_PUBLIC:
                recall(channel, command, seq, me, request);
                break;
            case APPLY_FRIEND:
                applyFriend(channel, seq, me, request);
                break;
            case VERIFY_FRIEND:
                verifyFriend(channel, seq, me, request);
                break;
            case DELETE_FRIEND:
                deleteFriend(channel, seq, me, request);
                break;
            case CREATE_GROUP:
            case CREATE_GROUP_RESP:
                createGroup(channel, seq, me, request);
                break;
            case ADD_MEMBERS:
                addMembers(channel, seq, me, request);
                break;
            case KICKER:
                kick(channel, seq, me, request);
                break;
            case EXIT_GROUP:
                exitGroup(channel, seq, me, request);
                break;
            case DISSOLVE:
                dissolve(channel, seq, me, request);
                break;
            case MODIFY_GROUP:
                rename(channel, seq, me, request);
                break;
            case NIKE_GROUP:
                nickName(channel, seq, me, request);
                break;
            case NOTICE_GROUP:
                notice(channel, seq, me, request);
                break;
            case SHUT_UP:
                shutUp(channel, seq, me, request);
                break;
            case APPLY_GROUP:
                applyGroup(channel, seq, me, request);
                break;
            case VERITY_GROUP:
                verifyGroup(channel, seq, me, request);
                break;
            default:
                write(channel, command, seq, reply(command, REFUSED, "未知命令", null));
        }
    }

    private void login(Channel channel, long seq, JSONObject request) {
        JSONObject user = store.userByToken(request.getString("token"));
        if (user == null) {
            write(channel, LOGIN, seq, reply(LOGIN, REFUSED, "登录失败：token 无效", null));
            channel.close();
            return;
        }
        String userId = user.getString("userId");
        Channel old = online.put(userId, channel);
        if (old != null && old != channel) {
            old.attr(USER).set(null);
            old.close();
        }
        channel.attr(USER).set(userId);
        JSONObject data = new JSONObject();
        data.put("userId", userId);
        write(channel, LOGIN, seq, reply(LOGIN, OK, "登录成功", data));
    }

    /** A chat message to a user (chatType 2) or to a group's other members (chatType 1). */
    private void chat(Channel channel, long seq, String me, JSONObject request) {
        int chatType = request.getIntValue("chatType");
        List<String> to = new ArrayList<>();
        if (chatType == 1) {
            String groupId = request.getString("groupId");
            JSONObject member = member(groupId, me);
            if (member == null) {
                write(channel, CHAT, seq, reply(CHAT, REFUSED, "您不在该群中", null));
                return;
            }
            if (member.getBooleanValue("silenced")) {
                write(channel, CHAT, seq, reply(CHAT, REFUSED, "您已被禁言", null));
                return;
            }
            to.addAll(memberIds(groupId));
            to.remove(me);
        } else {
            String userId = request.getString("to");
            if (user(userId) == null) {
                write(channel, CHAT, seq, reply(CHAT, REFUSED, "用户不存在", null));
                return;
            }
            to.add(userId);
        }
        JSONObject data = new JSONObject(true);
        data.put("id", UUID.randomUUID().toString().replace("-", ""));
        data.put("from", me);
        if (chatType == 1) {
            data.put("groupId", request.getString("groupId"));
        }
        data.put("chatType", chatType);
        data.put("msgType", request.getIntValue("msgType"));
        data.put("createTime", System.currentTimeMillis());
        data.put("content", request.getJSONObject("content"));

        JSONObject record = new JSONObject();
        record.put("data", data);
        record.put("to", to);
        messages.put(data.getString("id"), record);
        for (String userId : to) {
            if (isOnline(userId)) {
                write(online.get(userId), CHAT_PUSH, 0, reply(CHAT_PUSH, OK, "成功", data));
            } else {
                offlineChats.computeIfAbsent(userId, k -> new ArrayList<>()).add(data);
            }
        }
        JSONObject sent = new JSONObject();
        sent.put("id", data.getString("id"));
        sent.put("createTime", data.getLongValue("createTime"));
        write(channel, CHAT, seq, reply(CHAT, OK, "成功", sent));
    }

    /**
     * Offline messages: type 0 takes the messages kept for me, by session
     * ({sessionId: {"messages": [...]}}), then sends the other pushes that waited for me; type 1
     * answers one session's messages before endTime.
     */
    private void offline(Channel channel, long seq, String me, JSONObject request) {
        JSONObject data = new JSONObject(true);
        if (request.getIntValue("type") == 0) {
            List<JSONObject> kept = offlineChats.remove(me);
            if (kept != null) {
                for (JSONObject message : kept) {
                    addToSession(data, message);
                }
            }
            write(channel, LINE_CHAT, seq, reply(LINE_CHAT, OK, "成功", data));
            List<Object[]> pushes = offlinePushes.remove(me);
            if (pushes != null) {
                for (Object[] push : pushes) {
                    write(channel, (Integer) push[0], 0, (JSONObject) push[1]);
                }
            }
            return;
        }
        String groupId = request.getString("groupId");
        String fromUserId = request.getString("fromUserId");
        long endTime = request.getLongValue("endTime");
        for (JSONObject record : messages.values()) {
            JSONObject message = record.getJSONObject("data");
            boolean inSession = groupId != null ? groupId.equals(message.getString("groupId"))
                    : fromUserId != null && message.getString("groupId") == null
                    && (fromUserId.equals(message.getString("from")) && record.getJSONArray("to").contains(me)
                    || me.equals(message.getString("from")) && record.getJSONArray("to").contains(fromUserId));
            if (inSession && message.getLongValue("createTime") < endTime) {
                addToSession(data, message);
            }
        }
        write(channel, LINE_CHAT, seq, reply(LINE_CHAT, OK, "成功", data));
    }

    private static void addToSession(JSONObject data, JSONObject message) {
        String session = message.getString("groupId") != null ? message.getString("groupId") : message.getString("from");
        JSONObject group = data.getJSONObject(session);
        if (group == null) {
            group = new JSONObject();
            group.put("messages", new JSONArray());
            data.put(session, group);
        }
        group.getJSONArray("messages").add(message);
    }

    /** Recall of one's own message within the recall window. */
    private void recall(Channel channel, int command, long seq, String me, JSONObject request) {
        boolean isPrivate = command == WITHDRAW_PRIVATE;
        int replyCommand = isPrivate ? WITHDRAW_PRIVATE_RESP : WITHDRAW_PUBLIC_RESP;
        JSONObject record = messages.get(request.getString("id"));
        if (record == null || !me.equals(record.getJSONObject("data").getString("from"))) {
            write(channel, replyCommand, seq, reply(replyCommand, REFUSED, "消息不存在", null));
            return;
        }
        JSONObject message = record.getJSONObject("data");
        if (System.currentTimeMillis() - message.getLongValue("createTime") > recallWindowMs) {
            write(channel, replyCommand, seq, reply(replyCommand, REFUSED, "发送时间超过2分钟的消息，不能被撤回", null));
            return;
        }
        messages.remove(message.getString("id"));
        // an offline recipient gets the message first, then the recall (pushes wait behind it)
        for (String userId : record.getJSONArray("to").toJavaList(String.class)) {
            JSONObject pushed = new JSONObject();
            pushed.put("id", message.getString("id"));
            // the recipient's session: the sender for a private message, else the group
            if (isPrivate) {
                pushed.put("to", me);
            } else {
                pushed.put("groupId", message.getString("groupId"));
            }
            int pushCommand = isPrivate ? WITHDRAW_PRIVATE_PUSH : WITHDRAW_PUBLIC_PUSH;
            push(userId, pushCommand, reply(pushCommand, OK, "撤回了一条消息", pushed));
        }
        JSONObject data = new JSONObject();
        data.put("id", message.getString("id"));
        if (isPrivate) {
            data.put("to", request.getString("to"));
        } else {
            data.put("groupId", request.getString("groupId"));
        }
        write(channel, replyCommand, seq, reply(replyCommand, OK, "成功", data));
    }

    // ------------------------------------------------------------------ friends

    private void applyFriend(Channel channel, long seq, String me, JSONObject request) {
        String to = request.getString("to");
        if (user(to) == null || me.equals(to)) {
            write(channel, APPLY_FRIEND_RESP, seq, reply(APPLY_FRIEND_RESP, REFUSED, "不能添加该用户", null));
            return;
        }
        if (isFriend(me, to)) {
            write(channel, APPLY_FRIEND_RESP, seq, reply(APPLY_FRIEND_RESP, REFUSED, "你们已经是好友了", null));
            return;
        }
        if (!applications.contains(me + ">" + to)) {
            applications.add(me + ">" + to);
        }
        JSONObject data = new JSONObject(true);
        data.put("chatType", 23);
        data.put("from", me);
        data.put("createTime", System.currentTimeMillis());
        data.put("content", request.getJSONObject("content"));
        push(to, APPLY_FRIEND_PUSH, reply(APPLY_FRIEND_PUSH, OK, "好友申请", data));
        write(channel, APPLY_FRIEND_RESP, seq, reply(APPLY_FRIEND_RESP, APPLIED, "好友申请已发送，等待对方验证", null));
    }

    /** Accepting a friend request ("from" is me, "to" the user who asked). */
    private void verifyFriend(Channel channel, long seq, String me, JSONObject request) {
        String applicant = request.getString("to");
        if (!applications.remove(applicant + ">" + me)) {
            write(channel, VERIFY_FRIEND, seq, reply(VERIFY_FRIEND, REFUSED, "没有该好友申请", null));
            return;
        }
        if (!isFriend(me, applicant)) {
            addFriend(me, applicant);
            addFriend(applicant, me);
        }
        write(channel, VERIFY_FRIEND, seq, reply(VERIFY_FRIEND, OK, "成功", null));
        JSONObject toApplicant = new JSONObject();
        toApplicant.put("id", me);
        push(applicant, VERIFY_FRIEND_PUSH, reply(VERIFY_FRIEND_PUSH, OK,
                name(me) + "通过了你的好友验证，现在可以开始聊天了", toApplicant));
        JSONObject toMe = new JSONObject();
        toMe.put("id", applicant);
        push(me, VERIFY_FRIEND_PUSH, reply(VERIFY_FRIEND_PUSH, OK,
                "你已添加了" + name(applicant) + "，现在可以开始聊天了", toMe));
    }

    private void deleteFriend(Channel channel, long seq, String me, JSONObject request) {
        String friend = request.getString("to");
        if (!isFriend(me, friend)) {
            write(channel, DELETE_FRIEND, seq, reply(DELETE_FRIEND, REFUSED, "你们还不是好友", null));
            return;
        }
        store.remove("im_friends", r -> me.equals(r.getString("userId")) && friend.equals(r.getString("friendId"))
                || friend.equals(r.getString("userId")) && me.equals(r.getString("friendId")));
        write(channel, DELETE_FRIEND, seq, reply(DELETE_FRIEND, FRIEND_DELETED, "已解除好友关系", friend));
        // both sides clear the friend away (data: the other one)
        push(me, DELETE_FRIEND_PUSH, reply(DELETE_FRIEND_PUSH, FRIEND_DELETED, "已解除好友关系", friend));
        push(friend, DELETE_FRIEND_PUSH, reply(DELETE_FRIEND_PUSH, FRIEND_DELETED, "已解除好友关系", me));
    }

    // ------------------------------------------------------------------ groups

    private void createGroup(Channel channel, long seq, String me, JSONObject request) {
        String groupId = "g-" + store.nextId();
        JSONObject group = new JSONObject(true);
        group.put("groupId", groupId);
        group.put("name", request.getString("name"));
        group.put("owner", me);
        group.put("notice", "");
        group.put("type", 1);
        store.add("im_groups", group);
        addMember(groupId, me);
        JSONArray users = request.getJSONArray("users");
        for (int i = 0; users != null && i < users.size(); i++) {
            addMember(groupId, users.getJSONObject(i).getString("id"));
        }
        JSONObject data = new JSONObject(true);
        data.put("createTime", System.currentTimeMillis());
        data.put("result", 1);
        data.put("groupId", groupId);
        data.put("extras", extras(group));
        write(channel, CREATE_GROUP_RESP, seq, reply(CREATE_GROUP_RESP, OK, "成功", data));
        notifyMembers(groupId, null, CREATE_GROUP_PUSH, name(me) + "创建了群聊");
    }

    private void addMembers(Channel channel, long seq, String me, JSONObject request) {
        String groupId = request.getString("groupId");
        if (!isOwner(groupId, me)) {
            write(channel, ADD_MEMBERS, seq, reply(ADD_MEMBERS, REFUSED, "只有群主可以添加成员", null));
            return;
        }
        List<String> names = new ArrayList<>();
        JSONArray users = request.getJSONArray("users");
        for (int i = 0; users != null && i < users.size(); i++) {
            String userId = users.getJSONObject(i).getString("id");
            if (member(groupId, userId) == null && user(userId) != null) {
                addMember(groupId, userId);
                names.add(name(userId));
            }
        }
        write(channel, ADD_MEMBERS, seq, reply(ADD_MEMBERS, OK, "成功", null));
        notifyMembers(groupId, null, ADD_MEMBERS_PUSH, String.join("、", names) + "加入了群聊");
    }

    private void kick(Channel channel, long seq, String me, JSONObject request) {
        String groupId = request.getString("groupId");
        if (!isOwner(groupId, me)) {
            write(channel, KICKER, seq, reply(KICKER, REFUSED, "只有群主可以移除成员", null));
            return;
        }
        JSONArray users = request.getJSONArray("users");
        for (int i = 0; users != null && i < users.size(); i++) {
            String userId = users.getJSONObject(i).getString("id");
            if (!me.equals(userId) && removeMember(groupId, userId)) {
                push(userId, KICKER_PUSH, reply(KICKER_PUSH, LEFT_GROUP, "你已被移出群聊", groupRef(groupId)));
            }
        }
        write(channel, KICKER, seq, reply(KICKER, OK, "成功", null));
    }

    private void exitGroup(Channel channel, long seq, String me, JSONObject request) {
        String groupId = request.containsKey("groupId") ? request.getString("groupId") : request.getString("group_id");
        if (isOwner(groupId, me)) {
            write(channel, EXIT_GROUP, seq, reply(EXIT_GROUP, REFUSED, "群主不能退出群聊，请解散群聊", null));
            return;
        }
        if (!removeMember(groupId, me)) {
            write(channel, EXIT_GROUP, seq, reply(EXIT_GROUP, LEFT_GROUP, "您已不在该群中", groupRef(groupId)));
            return;
        }
        write(channel, EXIT_GROUP, seq, reply(EXIT_GROUP, OK, "成功", groupRef(groupId)));
    }

    private void dissolve(Channel channel, long seq, String me, JSONObject request) {
        String groupId = request.getString("groupId");
        if (!isOwner(groupId, me)) {
            write(channel, DISSOLVE, seq, reply(DISSOLVE, REFUSED, "只有群主可以解散群聊", null));
            return;
        }
        List<String> members = memberIds(groupId);
        store.remove("im_group_members", r -> groupId.equals(r.getString("groupId")));
        store.remove("im_groups", r -> groupId.equals(r.getString("groupId")));
        for (String userId : members) {
            if (!me.equals(userId)) {
                push(userId, DISSOLVE_PUSH, reply(DISSOLVE_PUSH, LEFT_GROUP, "群聊已解散", groupRef(groupId)));
            }
        }
        write(channel, DISSOLVE, seq, reply(DISSOLVE, OK, "成功", groupRef(groupId)));
    }

    private void rename(Channel channel, long seq, String me, JSONObject request) {
        String groupId = request.getString("groupId");
        if (!isOwner(groupId, me)) {
            write(channel, MODIFY_GROUP, seq, reply(MODIFY_GROUP, REFUSED, "只有群主可以修改群名", null));
            return;
        }
        JSONObject group = store.find("im_groups", "groupId", groupId);
        group.put("name", request.getString("name"));
        JSONObject data = new JSONObject(true);
        data.put("name", group.getString("name"));
        data.put("groupId", groupId);
        data.put("owner", me);
        write(channel, MODIFY_GROUP, seq, reply(MODIFY_GROUP, OK, "成功", data));
        for (String userId : memberIds(groupId)) {
            if (!me.equals(userId)) {
                push(userId, MODIFY_GROUP_PUSH, reply(MODIFY_GROUP_PUSH, OK, "群名已修改", data));
            }
        }
    }

    private void nickName(Channel channel, long seq, String me, JSONObject request) {
        JSONObject member = member(request.getString("groupId"), me);
        if (member == null) {
            write(channel, NIKE_GROUP, seq, reply(NIKE_GROUP, REFUSED, "您不在该群中", null));
            return;
        }
        member.put("nickName", request.getString("nike"));
        write(channel, NIKE_GROUP, seq, reply(NIKE_GROUP, OK, "成功", null));
    }

    private void notice(Channel channel, long seq, String me, JSONObject request) {
        String groupId = request.getString("group_id");
        if (!isOwner(groupId, me)) {
            write(channel, NOTICE_GROUP, seq, reply(NOTICE_GROUP, REFUSED, "只有群主可以发布群公告", null));
            return;
        }
        store.find("im_groups", "groupId", groupId).put("notice", request.getString("notice"));
        write(channel, NOTICE_GROUP, seq, reply(NOTICE_GROUP, OK, "成功", null));
    }

    /** Silences (type 0) or lets speak again (type 1) members of my group. */
    private void shutUp(Channel channel, long seq, String me, JSONObject request) {
        String groupId = request.getString("groupId");
        if (!isOwner(groupId, me)) {
            write(channel, SHUT_UP, seq, reply(SHUT_UP, REFUSED, "只有群主可以禁言", null));
            return;
        }
        int type = request.getIntValue("type");
        JSONArray users = new JSONArray();
        JSONArray asked = request.getJSONArray("users");
        for (int i = 0; asked != null && i < asked.size(); i++) {
            String userId = asked.getJSONObject(i).getString("id");
            JSONObject member = member(groupId, userId);
            if (member != null && !me.equals(userId)) {
                member.put("silenced", type == 0);
                JSONObject user = new JSONObject();
                user.put("id", userId);
                user.put("nick", member.getString("nickName"));
                users.add(user);
            }
        }
        write(channel, SHUT_UP, seq, reply(SHUT_UP, OK, "成功", null));
        JSONObject data = new JSONObject(true);
        data.put("groupId", groupId);
        data.put("type", type);
        data.put("users", users);
        for (String userId : memberIds(groupId)) {
            push(userId, SHUT_UP_PUSH, reply(SHUT_UP_PUSH, OK, "禁言", data));
        }
    }

    private void applyGroup(Channel channel, long seq, String me, JSONObject request) {
        String groupId = request.getString("groupId");
        JSONObject group = store.find("im_groups", "groupId", groupId);
        if (group == null) {
            write(channel, APPLY_GROUP_RESP, seq, reply(APPLY_GROUP_RESP, REFUSED, "群不存在", null));
            return;
        }
        if (member(groupId, me) != null) {
            write(channel, APPLY_GROUP_RESP, seq, reply(APPLY_GROUP_RESP, REFUSED, "您已在该群中", null));
            return;
        }
        if (!applications.contains(me + ">" + groupId)) {
            applications.add(me + ">" + groupId);
        }
        JSONObject data = new JSONObject(true);
        data.put("chatType", 10);
        data.put("from", me);
        data.put("groupId", groupId);
        data.put("createTime", System.currentTimeMillis());
        data.put("content", request.getJSONObject("content"));
        push(group.getString("owner"), APPLY_GROUP_PUSH, reply(APPLY_GROUP_PUSH, OK, "入群申请", data));
        write(channel, APPLY_GROUP_RESP, seq, reply(APPLY_GROUP_RESP, APPLIED, "入群申请已发送，等待群主验证", null));
    }

    /** The owner accepts a request to join ("to" is the user who asked). */
    private void verifyGroup(Channel channel, long seq, String me, JSONObject request) {
        String groupId = request.getString("groupId");
        String applicant = request.getString("to");
        if (!isOwner(groupId, me) || !applications.remove(applicant + ">" + groupId)) {
            write(channel, VERITY_GROUP, seq, reply(VERITY_GROUP, REFUSED, "没有该入群申请", null));
            return;
        }
        addMember(groupId, applicant);
        write(channel, VERITY_GROUP, seq, reply(VERITY_GROUP, OK, "成功", null));
        notifyMembers(groupId, null, VERITY_GROUP_PUSH, name(applicant) + "加入了群聊");
    }

    // ------------------------------------------------------------------ data

    private JSONObject user(String userId) {
        return userId == null ? null : store.find("users", "userId", userId);
    }

    private String name(String userId) {
        JSONObject user = user(userId);
        return user == null ? userId : user.getString("firstName");
    }

    private boolean isFriend(String userId, String friendId) {
        return !store.where("im_friends", r -> userId.equals(r.getString("userId"))
                && friendId.equals(r.getString("friendId"))).isEmpty();
    }

    private void addFriend(String userId, String friendId) {
        JSONObject friend = new JSONObject(true);
        friend.put("userId", userId);
        friend.put("friendId", friendId);
        friend.put("remark", "");
        store.add("im_friends", friend);
    }

    private JSONObject member(String groupId, String userId) {
        List<JSONObject> found = store.where("im_group_members", r -> String.valueOf(groupId).equals(r.getString("groupId"))
                && String.valueOf(userId).equals(r.getString("userId")));
        return found.isEmpty() ? null : found.get(0);
    }

    private List<String> memberIds(String groupId) {
        List<String> ids = new ArrayList<>();
        for (JSONObject member : store.where("im_group_members", r -> String.valueOf(groupId).equals(r.getString("groupId")))) {
            ids.add(member.getString("userId"));
        }
        return ids;
    }

    private void addMember(String groupId, String userId) {
        if (member(groupId, userId) != null) {
            return;
        }
        JSONObject member = new JSONObject(true);
        member.put("groupId", groupId);
        member.put("userId", userId);
        member.put("nickName", name(userId));
        member.put("silenced", false);
        store.add("im_group_members", member);
    }

    private boolean removeMember(String groupId, String userId) {
        return store.remove("im_group_members", r -> String.valueOf(groupId).equals(r.getString("groupId"))
                && String.valueOf(userId).equals(r.getString("userId")));
    }

    private boolean isOwner(String groupId, String userId) {
        JSONObject group = groupId == null ? null : store.find("im_groups", "groupId", groupId);
        return group != null && userId.equals(group.getString("owner"));
    }

    private static JSONObject extras(JSONObject group) {
        JSONObject extras = new JSONObject(true);
        extras.put("groupId", group.getString("groupId"));
        extras.put("owner", group.getString("owner"));
        extras.put("name", group.getString("name"));
        extras.put("type", "1");
        return extras;
    }

    private static JSONObject groupRef(String groupId) {
        JSONObject data = new JSONObject();
        data.put("groupId", groupId);
        return data;
    }

    /** A notice to every member of a group ({msg, data: {createTime, extras}}). */
    private void notifyMembers(String groupId, String except, int command, String msg) {
        JSONObject data = new JSONObject(true);
        data.put("createTime", System.currentTimeMillis());
        data.put("extras", extras(store.find("im_groups", "groupId", groupId)));
        for (String userId : memberIds(groupId)) {
            if (!userId.equals(except)) {
                push(userId, command, reply(command, OK, msg, data));
            }
        }
    }

    // ------------------------------------------------------------------ frames

    private static JSONObject reply(int command, int code, String msg, Object data) {
        JSONObject reply = new JSONObject(true);
        reply.put("command", command);
        reply.put("code", code);
        reply.put("msg", msg);
        reply.put("data", data);
        return reply;
    }

    /** Sends a push now, or keeps it until the user's next login. */
    private void push(String userId, int command, JSONObject body) {
        if (isOnline(userId)) {
            write(online.get(userId), command, 0, body);
        } else {
            offlinePushes.computeIfAbsent(userId, k -> new ArrayList<>()).add(new Object[]{command, body});
        }
    }

    private static void write(Channel channel, int command, long seq, JSONObject body) {
        byte[] bytes = JSON.toJSONString(body).getBytes(StandardCharsets.UTF_8);
        ByteBuf frame = Unpooled.buffer(16 + bytes.length);
        frame.writeByte(2);
        frame.writeByte(0);
        frame.writeShort(command);
        frame.writeInt(bytes.length);
        frame.writeLong(seq);
        frame.writeBytes(bytes);
        channel.writeAndFlush(frame);
    }

    /** Starts the stand-in on its own, with the backend stand-in: java ... ImServer [httpPort imPort]. */
    public static void main(String[] args) throws Exception {
        int httpPort = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        int imPort = args.length > 1 ? Integer.parseInt(args[1]) : 18081;
        com.lanlador.stub.backend.BackendServer backend = new com.lanlador.stub.backend.BackendServer()
                .start("127.0.0.1", httpPort);
        new ImServer(backend.store()).start("127.0.0.1", imPort);
        System.out.println("IM stand-in on 127.0.0.1:" + imPort + ", backend on http://127.0.0.1:" + httpPort);
    }
}
