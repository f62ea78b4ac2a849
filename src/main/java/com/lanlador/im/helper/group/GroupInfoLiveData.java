package com.lanlador.im.helper.group;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.MutableLiveData;

import com.lanlador.im.dao.ChatDao;
import com.lanlador.im.dao.ContactDao;
import com.lanlador.im.db.ChatListTable;
import com.lanlador.im.db.ContactsTable;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 群信息变更（群名称、群公告、群主等）
 */
public class GroupInfoLiveData extends MutableLiveData<ChatDao> {

    /**
     * Set before each posted value's setValue and cleared by it, so a direct setValue call throws.
     */
    private AtomicBoolean isAsynchronized = new AtomicBoolean(false);

    /**
     * 在子线程调用，保存值到数据库
     * @param value
     */
    @Override
    public void postValue(ChatDao value) {
        // The database writes run on the calling thread before dispatch.
        ChatListTable table = new ChatListTable();

        table.addOrUpdateChat(value);

        ContactDao dao = ContactDao.fromChatDao(value);

        ContactsTable contactsTable = new ContactsTable();
        contactsTable.addOrUpdateContact(dao);

        // Each value is handed to the main thread, which sets the flag right before its own
        // setValue, so a post made while an earlier one is being delivered can't clear it.
        new Handler(Looper.getMainLooper()).post(() -> {
            isAsynchronized.set(true);
            setValue(value);
        });
    }

    /**
     * 在主线程调用，修改UI
     * @param value
     */
    @Override
    public void setValue(ChatDao value) {
        if(!isAsynchronized.get()){
            throw new RuntimeException("请调用 postValue()！");
        }
        isAsynchronized.set(false);

        super.setValue(value); // 主线程调用
    }
}
