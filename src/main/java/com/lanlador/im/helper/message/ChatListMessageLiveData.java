package com.lanlador.im.helper.message;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.MutableLiveData;

import com.lanlador.im.dao.ChatDao;
import com.lanlador.im.dao.ContactDao;
import com.lanlador.im.db.ChatListTable;
import com.lanlador.im.db.ContactsTable;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 分发前先更新联系人表和最近聊天表
 */
public class ChatListMessageLiveData extends MutableLiveData<ChatDao> {
    private ChatListTable chatTable = new ChatListTable();
    private ContactsTable contactsTable = new ContactsTable();
    private AtomicBoolean isAsynchronized = new AtomicBoolean(false);

    /**
     * Writes the contact and recent-chat rows on the posting thread before dispatch. The flag lets
     * the resulting main-thread setValue through, and a direct setValue throws.
     */
    @Override
    public void postValue(ChatDao chatDao) {
        ContactDao contactDao = ContactDao.fromChatDao(chatDao);
        contactsTable.addOrUpdateContact(contactDao);
        chatTable.addOrUpdateChat(chatDao);

        // Each value is handed to the main thread, which sets the flag right before its own
        // setValue, so a post made while an earlier one is being delivered can't clear it.
        new Handler(Looper.getMainLooper()).post(() -> {
            isAsynchronized.set(true);
            setValue(chatDao);
        });
    }

    @Override
    public void setValue(ChatDao chatDao) {
        if (!isAsynchronized.get())
            throw new RuntimeException("请调用 postValue()！");

        isAsynchronized.set(false);
        super.setValue(chatDao);
    }
}
