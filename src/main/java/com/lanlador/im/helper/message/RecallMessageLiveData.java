/*
 * Applies a recall to storage, then publishes it through LiveData's own postValue. The chat list's
 * last message for src and the stored message with that msgId are overwritten with the recall
 * text.
 */
package com.lanlador.im.helper.message;

import androidx.lifecycle.MutableLiveData;

import com.lanlador.im.dao.ChatContentDao;
import com.lanlador.im.db.ChatContentTable;
import com.lanlador.im.db.ChatListTable;

import java.util.concurrent.atomic.AtomicBoolean;

public class RecallMessageLiveData extends MutableLiveData<ChatContentDao> {
    private ChatListTable chatListTable = new ChatListTable();
    private AtomicBoolean isAsynchronized = new AtomicBoolean(false);

    @Override
    public void postValue(ChatContentDao chatContentDao) {
        ChatContentTable table = new ChatContentTable(chatContentDao.src);
        chatListTable.updateLastMsg(chatContentDao.src, chatContentDao.msg);
        table.updateLastMsg(chatContentDao.msgId, chatContentDao.msg, 5);
        isAsynchronized.set(true);
        super.postValue(chatContentDao);
    }

    @Override
    public void setValue(ChatContentDao chatContentDao) {
        // setValue does not check the flag, so direct calls on the main thread are accepted.
        isAsynchronized.set(false);
        super.setValue(chatContentDao);
    }


}
