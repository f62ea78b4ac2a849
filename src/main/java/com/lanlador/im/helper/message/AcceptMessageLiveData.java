/*
 * Turns friend-request, verification-result, group and mute notices from server JSON into
 * system-style chat records (type 4) and publishes them to observers. The static parsers build the
 * record and, as a side effect, update the matching stored contact. postValue then updates the
 * verification entry, stores the record in its conversation's content table and hands delivery to
 * the main thread. setValue accepts only calls made from the task that postValue schedules.
 */
package com.lanlador.im.helper.message;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.briviria.utils.MD5;
import com.common.helper.UserHelper;
import com.exam.shuo.commonlib.utils.DateTimeUtil;
import com.lanlador.im.common.Command;
import com.lanlador.im.dao.ChatContentDao;
import com.lanlador.im.dao.ContactDao;
import com.lanlador.im.db.ChatContentTable;
import com.lanlador.im.db.ContactsTable;
import com.lanlador.im.db.VerifyMessageTable;

import java.util.concurrent.atomic.AtomicBoolean;

public class AcceptMessageLiveData extends MutableLiveData<ChatContentDao> {
    /**
     * Set only inside the main-thread task scheduled by postValue and cleared by setValue; it is
     * the gate setValue checks.
     */
    private AtomicBoolean isAsynchronized = new AtomicBoolean(false);
    private VerifyMessageTable verifyMessageTable = new VerifyMessageTable();

    @Override
    public void postValue(ChatContentDao chatContentDao) {
        //更改验证消息状态
        String tableId = chatContentDao.chatType == 2
                ? chatContentDao.src : chatContentDao.groupId;
        // The key is the sender id for private chats (chatType 2) and the group id otherwise, and
        // the same key selects both the verification entry (set to status 1) and the content
        // table.
        verifyMessageTable.changeMessageStatus(tableId, 1);
        new ChatContentTable(tableId).addMessage(chatContentDao);

        // The value is delivered by calling this class's setValue on the main thread, with the
        // flag set on that thread just before, or that delivery would throw.
        new Handler(Looper.getMainLooper()).post(() -> {
            isAsynchronized.set(true);
            setValue(chatContentDao);
        });
    }

    @Override
    public void setValue(ChatContentDao chatContentDao) {
        // Throws for any call that did not come from postValue's task, including a plain setValue
        // made on the main thread.
        if (!isAsynchronized.get())
            throw new RuntimeException("请调用 postValue()！");

        // Cleared after one delivery. Each post sets the flag on the main thread right before its
        // own setValue, so every delivery finds the flag set.
        isAsynchronized.set(false);
        super.setValue(chatContentDao);
    }

    /**
     * The two friend commands go to the friend parser; every other command, including unknown
     * ones, falls through to the group parser.
     */
    public static ChatContentDao fromAcceptMessageJSON(JSONObject object) {
        Integer command = object.getInteger("command");

        //好友申请、验证结果的消息体
        if (command == Command.ACCESS_APPLY_FRIEND_RESP.getNumber()
                || command == Command.ACCESS_VERIFY_FRIEND_RESP.getNumber())
            return fromAcceptFriendMessageJSON(object);

        return fromAcceptGroupMessageJSON(object);
    }

    /**
     * Builds a private (chatType 2) record whose sender is data.id and returns null without data.
     * A known contact has its type set to 2 and is saved; for an unknown id, name and headUrl fall
     * back to empty strings. The timestamp comes from the local clock at parse time.
     */
    private static ChatContentDao fromAcceptFriendMessageJSON(JSONObject object) {
        if (!object.containsKey("data"))
            return null;

        JSONObject jsonObject = object.getJSONObject("data");
        ContactsTable table = ContactsTable.newInstance();
        ContactDao contactDao = table.getContact(jsonObject.getString("id"));
        if (null != contactDao) {
            contactDao.type = 2;
            table.addOrUpdateContact(contactDao);
        }
        ChatContentDao dao = new ChatContentDao();
        dao.name = null == contactDao ? "" : contactDao.name;
        dao.src = jsonObject.getString("id");
        dao.msg = object.getString("msg");
        dao.type = 4;
        dao.headUrl = null == contactDao ? "" : contactDao.headUrl;
        dao.timestamp = DateTimeUtil.getTimesTamp();
        dao.owner = 0;
        dao.chatType = 2;
        // The id is derived from the elapsed-realtime clock, not from any JSON field.
        dao.msgId = MD5.getMessageDigest(String.valueOf(SystemClock.elapsedRealtimeNanos()));
        return dao;
    }

    /**
     * Sender is extras.owner, or extras.groupOwner when owner is absent; group id is
     * extras.groupId, or extras.group when absent. headUrl defaults to empty and the timestamp is
     * data.createTime, which getLongValue reads as 0 when missing.
     */
    public static ChatContentDao fromAcceptGroupMessageJSON(JSONObject object) {
        if (!object.containsKey("data"))
            return null;
        JSONObject jsonObject = object.getJSONObject("data");
        JSONObject extras = jsonObject.getJSONObject("extras");

        if (!jsonObject.containsKey("extras"))
            return null;

        ChatContentDao dao = new ChatContentDao();
        dao.name = extras.getString("name");
        dao.src = extras.getString(extras.containsKey("owner") ? "owner" : "groupOwner");
        dao.msg = object.getString("msg");
        dao.type = 4;
        dao.headUrl = extras.containsKey("headUrl") ? extras.getString("headUrl") : "";
        dao.timestamp = jsonObject.getLongValue("createTime");
        dao.owner = 0;
        dao.groupId = extras.getString(extras.containsKey("groupId") ? "groupId" : "group");
        dao.chatType = 1;
        dao.msgId = MD5.getMessageDigest(String.valueOf(SystemClock.elapsedRealtimeNanos()));
        // Only a group already stored as a contact is touched, its type set to 1; unknown groups
        // are not added.
        ContactsTable table = ContactsTable.newInstance();
        ContactDao contactDao = table.getContact(dao.groupId);
        if (null != contactDao) {
            contactDao.type = 1;
            table.addOrUpdateContact(contactDao);
        }
        return dao;
    }

    /**
     * Builds a group notice: data.type 0 means muted, any other value means unmuted, and name, src
     * and groupId all hold the group id. Other users add only their nick until the last entry,
     * which carries the verb: users [A, B] with type 0 give "A、B已被禁言".
     */
    public static ChatContentDao fromAcceptSilenceMessageJSON(JSONObject object) {
        if (!object.containsKey("data"))
            return null;
        JSONObject data = object.getJSONObject("data");
        if (!data.containsKey("users"))
            return null;
        JSONArray array = data.getJSONArray("users");
        int type = data.getIntValue("type");
        ChatContentDao dao = new ChatContentDao();
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < array.size(); i++) {
            JSONObject object1 = array.getJSONObject(i);
            String id = object1.getString("id");
            String nick = object1.getString("nick");
            // The current user's phrase keeps a trailing separator unless it is last, so [me, B]
            // with type 0 gives "您已被禁言、B已被禁言".
            if (UserHelper.getInstance().getUserId().equals(id))
                builder.append(type == 0 ? "您已被禁言" : "禁言已解除").append(i == array.size() - 1 ? "" : "、");
            else {
                if (i == array.size() - 1)
                    builder.append(type == 0 ? nick + "已被禁言" : nick + "解除禁言");
                else
                    builder.append(nick + "、");
            }
        }
        dao.name = data.getString("groupId");
        dao.src = data.getString("groupId");
        dao.type = 4;
        dao.msg = builder.toString();
        dao.groupId = data.getString("groupId");
        dao.chatType = 1;
        dao.msgId = MD5.getMessageDigest(String.valueOf(SystemClock.elapsedRealtimeNanos()));
        return dao;
    }
}
