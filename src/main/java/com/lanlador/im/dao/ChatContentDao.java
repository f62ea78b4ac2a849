/*
 * Models one chat message and builds it from two JSON shapes: a single pushed message whose data
 * object wraps a content object, and an offline batch whose data maps each session to arrays of
 * such messages. Both parsers mark the result as coming from the other side (Owner.FRIEND) and
 * unread. For video messages only, they fill firstFrame from VideoHelper.saveVideoFirstFrame on
 * msg. The nested Owner, Type and Status constants give meaning to the owner, type and status
 * ints, and checkOwnAndType enforces the Owner and Type ranges.
 */
package com.lanlador.im.dao;

import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.briviria.utils.Logger;
import com.lanlador.im.media.VideoHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ChatContentDao {
    private static final String TAG = "ChatContentDao";
    /**
     * Starts at -1; neither constructor nor either parser here assigns it.
     */
    public long id = -1;
    // 聊天内容归属：0、好友 1、自己
    public int owner;
    // 聊天内容
    public String msg;
    // 聊天内容的长度（时长）
    public long length;
    // 内容类型：0、文字 1、图片路径或URL 2.语音路径或URL 3、视频路径或URL 4、给定字符串的标记，用于替代msg
    public int type;
    // 发送状态:0、发送中 1、发送成功 2、发送失败 3、未读 4、已读 5、撤回 6、删除
    public int status;
    // 消息的时间戳
    public long timestamp;
    // 对方头像url
    public String headUrl;
    // 私聊 群聊
    public int chatType;
    // 消息来源Id： 用户id 群组id
    public String src;
    // 实际发送者id
    // 收到来自其它用户发来的消息时，实际发送者id即为src，为该消息来源的用户id
    public String senderId;
    /**
     * Read from content.senderName by both parsers; ContactDao.fromChatContentDao uses it as the
     * contact name for group chats.
     */
    public String senderName;
    // 当chatType为私聊时，即为发送者的name
    // 当chatType为群聊时，name为群组name
    public String name;
    /**
     * Read from data.groupId; ChatDao and VerifyMessageDao use it in place of src for group-side
     * ids.
     */
    public String groupId;

    // 消息id
    public String msgId;

    // 视频消息用户显示封面（视频首帧）
    public String firstFrame;

    // 聊天视频消息播放暂停标记
    public boolean isPlaying;
    // 视频消息adapter中的当前位置
    public int position;
    // 视频消息用户滚动暂停播放
    public float percent;
    // 语音等自动播放待定
    public boolean autoPlay;

    public ChatContentDao() {
    }

    /**
     * Fills only the display fields; chatType, src, senderId, msgId and the rest keep their
     * defaults.
     */
    public ChatContentDao(int owner, String msg, long length, int type, int status, long timestamp, String headUrl) {
        this.owner = owner;
        this.msg = msg;
        this.length = length;
        this.type = type;
        this.status = status;
        this.timestamp = timestamp;
        this.headUrl = headUrl;
    }

    /** 解析通过socket自接方式收到的chat消息 */
    public static ChatContentDao fromChatMessageJSON(JSONObject jsonObject) {
        // A null input or one without data yields null rather than an exception.
        if (jsonObject == null || !jsonObject.containsKey("data")) {
            Log.d(TAG, "fromJSON : jsonObject = " + jsonObject);
            return null;
        }
        JSONObject data = jsonObject.getJSONObject("data");
        if (data == null || data.isEmpty()) {
            Logger.d(TAG, "fromJSON : data = " + data);
            return null;
        }
        JSONObject content = data.getJSONObject("content");
        if (content == null || content.isEmpty()) {
            Log.d(TAG, "fromJSON : content = " + content);
            return null;
        }
        ChatContentDao bean = new ChatContentDao();
        bean.owner = Owner.FRIEND;
        bean.name = content.getString("name");
        bean.senderName = content.getString("senderName");
        bean.msg = content.getString("msg");
        // len, msgType, createTime and chatType are unboxed into primitives, so the caller must
        // supply them; a missing one throws out of this method, since nothing here catches it.
        bean.length = content.getLong("len"); // 长度
        bean.type = data.getInteger("msgType"); // 消息类型
        bean.headUrl = content.getString("headUrl");
        bean.status = Status.UNREAD;
        bean.timestamp = data.getLong("createTime");
        bean.chatType = data.getInteger("chatType");
        bean.src = data.getString("from");
        bean.groupId = data.getString("groupId");
        bean.msgId = data.getString("id");

        // For a video message msg holds the video path or URL handed to VideoHelper; other types
        // get an empty firstFrame rather than null.
        if (bean.type == ChatContentDao.Type.VIDEO) {
            bean.firstFrame = VideoHelper.saveVideoFirstFrame(bean.msg, true);
        } else {
            bean.firstFrame = "";
        }
        // For group chats this is still data.from, while the group id sits in groupId.
        bean.senderId = bean.src;
        return bean;
    }

    /** 解析通过接口拿的消息，比如离线消息 */
    public static List<ChatContentDao> fromOfflineMessageJSON(JSONObject jsonObject) {
        // Any failure outside a single item, including a null argument, lands in the outer catch
        // and returns the messages gathered so far, possibly none.
        List<ChatContentDao> list = new ArrayList<>();
        try {

            JSONObject data = jsonObject.getJSONObject("data");
            if (data == null || data.isEmpty()) {
                return list;
            }

            // 遍历sessionId
            for (Map.Entry<String, Object> entry : data.entrySet()) {
                if (entry.getValue() == null) {
                    continue;
                }
                if (!(entry.getValue() instanceof JSONObject)) continue;


                JSONObject jo = (JSONObject) entry.getValue();
                String key = entry.getKey();

                // 遍历 chatMessagesEoList
                for (Map.Entry<String, Object> entryChild : jo.entrySet()) {
                    if (entryChild.getValue() == null) { continue; }
                    if (!(entryChild.getValue() instanceof JSONArray)) continue;

                    String key1 = entryChild.getKey();
                    JSONArray val = (JSONArray) entryChild.getValue();

                    for (int i = 0; i < val.size(); i++) {
                        // A missing content, or a missing len, msgType, createTime or chatType,
                        // throws. The catch below then skips only this message and the parse
                        // goes on.
                        try {
                        JSONObject data1 = val.getJSONObject(i);
                        JSONObject content = data1.getJSONObject("content");

                        ChatContentDao bean = new ChatContentDao();
                        bean.owner = Owner.FRIEND;
                        bean.name = content.getString("name");
                        bean.senderName = content.getString("senderName");
                        bean.msg = content.getString("msg");
                        bean.length = content.getLong("len");
                        bean.type = data1.getInteger("msgType"); // msgType
                        bean.status = Status.UNREAD;
                        bean.timestamp = data1.getLong("createTime"); // createTime
                        bean.headUrl = content.getString("headUrl"); // headUrl
                        bean.chatType = data1.getInteger("chatType"); // chatType
                        bean.src = data1.getString("from"); // from
                        bean.groupId = data1.getString("groupId"); // groupId
                        bean.msgId = data1.getString("id");
                        bean.firstFrame = bean.type == ChatContentDao.Type.VIDEO ? VideoHelper.saveVideoFirstFrame(bean.msg, true) : "";
                        list.add(bean);
                        } catch (Exception e) {
                            Logger.e(TAG, "fromOfflineMessageJSON item error : " + e.getMessage());
                        }
                    }

                }


            }

        } catch (Exception e) {
            Logger.e(TAG, "fromOfflineMessageJSON error : " + e.getMessage());
            e.printStackTrace();
        }
        return list;
    }

    /** 校验Owner 是对方还是自己 , 检验消息类型 */
    public static void checkOwnAndType(ChatContentDao data) {
        // Owner must be FRIEND or SELF (0 or 1); anything else, such as 2, throws a
        // RuntimeException.
        if (data.owner < Owner.FRIEND || data.owner > Owner.SELF) {
            throw new RuntimeException("content.groupOwner = " + data.owner);
        }
        // 0 to 8 pass; -1 or 9 throws a RuntimeException.
        if (data.type < ChatContentDao.Type.TEXT || data.type > ChatContentDao.Type.INNER) {
            throw new RuntimeException("content.chatType = " + data.type);
        }
    }


    public static class Owner {
        public static final int FRIEND = 0;
        public static final int SELF = 1;
    }

    /**
     * Type values are contiguous from TEXT to INNER, which the range check in checkOwnAndType
     * depends on; a new type beyond INNER fails that check unless its upper bound moves with it.
     */
    public static class Type {
        public static final int TEXT = 0;
        public static final int IMAGE = 1;
        public static final int VOICE = 2;
        public static final int VIDEO = 3;
        public static final int NOTIFICATION = 4;
        public static final int MUSIC = 5;
        public static final int NEWS = 6;
        public static final int REVIEW = 7;
        /** 内部使用的消息标记 */
        public static final int INNER = 8;
    }

    /**
     * Values for the status field; both parsers in this class set UNREAD on incoming messages.
     */
    public static class Status {
        public static final int SENDING = 0;
        public static final int SEND_SUCCESS = 1;
        public static final int SEND_FAILURE = 2;

        public static final int UNREAD = 3;
        public static final int ALREADY_READ = 4;

        public static final int RECALL = 5;
        public static final int DELETED = 6;
    }


}
