/*
 * Stores each incoming chat message and, when an observer is active, delivers it on the main
 * thread. For group messages (chatType 1) it first adds the sender as an acquaintance contact if
 * unknown and adds the group itself as a contact. It then appends the message to its conversation
 * table, keeps the returned row id and swaps in the stored avatar.
 */
package com.lanlador.im.helper.message;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.MutableLiveData;

import com.lanlador.im.dao.ChatContentDao;
import com.lanlador.im.dao.ChatDao;
import com.lanlador.im.dao.ContactDao;
import com.lanlador.im.db.ChatContentTable;
import com.lanlador.im.db.ContactsTable;

import java.util.concurrent.atomic.AtomicBoolean;

public class ChatMessageLiveData extends MutableLiveData<ChatContentDao> {
    private ContactsTable contactsTable = new ContactsTable();
    private AtomicBoolean isAsynchronized = new AtomicBoolean(false);

    @Override
    public void postValue(ChatContentDao chatContentDao) {
        if (chatContentDao.chatType == 1) {
            ContactDao contact = contactsTable.getContact(chatContentDao.src);
            if (null == contact) {
                contact = new ContactDao();
                contact.name = chatContentDao.senderName;
                contact.src = chatContentDao.src;
                contact.type = ChatDao.ChatType.acquaintance;
                contact.headUrl = chatContentDao.headUrl;
                contactsTable.addContact(contact);
            }

            ContactDao contactDao = new ContactDao();
            contactDao.name = chatContentDao.name;
            contactDao.src = chatContentDao.groupId;
            contactDao.type = chatContentDao.chatType;

            contactsTable.addContact(contactDao);
        }
        // Private chats (chatType 2) are keyed by sender id, any other type by groupId.
        String tableId = chatContentDao.chatType == 2
                ? chatContentDao.src : chatContentDao.groupId;
        ChatContentTable table = new ChatContentTable(tableId);
        // The row id from addMessage is written back, so observers receive the record with its
        // database id.
        chatContentDao.id = table.addMessage(chatContentDao);
        //需要将头像给修正
        ContactDao contact = contactsTable.getContact(chatContentDao.src);
        // The stored avatar replaces the message's own only when it is non-null and differs;
        // otherwise the message's avatar stays.
        if (null != contact && null != contact.headUrl && !contact.headUrl.equals(chatContentDao.headUrl))
            chatContentDao.headUrl = contact.headUrl;

        // Without an active observer the message is stored but not delivered.
        if (hasActiveObservers()) {
            // Each value is handed to the main thread, which sets the flag right before its own
            // setValue, so a post made while an earlier one is being delivered can't clear it.
            new Handler(Looper.getMainLooper()).post(() -> {
                isAsynchronized.set(true);
                setValue(chatContentDao);
            });
        }
    }

    @Override
    public void setValue(ChatContentDao chatContentDao) {
        // Only the task scheduled by postValue sets the flag, so direct calls throw.
        if (!isAsynchronized.get())
            throw new RuntimeException("请调用 postValue()！");

        isAsynchronized.set(false);
        super.setValue(chatContentDao);
    }


}
