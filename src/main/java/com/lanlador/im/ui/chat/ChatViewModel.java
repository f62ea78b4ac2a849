/*
 * Loads chat messages for a conversation from the local table on the disk executor and publishes
 * them through two LiveData fields. The first call to getLatestMessages creates its LiveData and
 * starts the one-time fetch; later calls return the same LiveData and ignore their arguments.
 * getMoreMessages must be called before fetchMoreMessageFromDB, because the worker posts straight
 * to that field. Each page is reversed before posting.
 */
package com.lanlador.im.ui.chat;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.briviria.utils.AppExecutors;
import com.lanlador.im.dao.ChatContentDao;
import com.lanlador.im.db.ChatContentTable;

import java.util.Collections;
import java.util.List;

/**
 * 描述：聊天界面的数据实现类
 */
public class ChatViewModel extends ViewModel {

    private MutableLiveData<List<ChatContentDao>> latestMessages;

    private MutableLiveData<List<ChatContentDao>> moreMessages;


    MutableLiveData<List<ChatContentDao>> getLatestMessages(String toId, int currentPage, int pageCount) {
        if (latestMessages == null) {
            latestMessages = new MutableLiveData<>();
            // The fetch runs once, when the LiveData is first created, and later page arguments
            // are not used.
            fetchLatestMessageFromDB(toId, currentPage, pageCount);
        }
        return latestMessages;
    }

    MutableLiveData<List<ChatContentDao>> getMoreMessages() {
        if (moreMessages == null) {
            moreMessages = new MutableLiveData<>();
        }
        return moreMessages;
    }

    /**
     * 从本地数据库中获取最新的聊天消息
     *
     * @param chatId      会话id
     * @param currentPage 分页时，页码
     * @param pageCount   分页时，每页的数据量
     */
    private void fetchLatestMessageFromDB(String chatId, int currentPage, int pageCount) {
        AppExecutors.getInstance().diskIO().execute(() -> {
            List<ChatContentDao> messages = new ChatContentTable(chatId).getLatestMessage(currentPage, pageCount);
            // 保证首次接收到的消息列表item是按发送时间先后排序，即旧消息置于上方，新消息置于下方
            Collections.reverse(messages);
            // postValue is used because this runs on the disk thread, not the main thread.
            latestMessages.postValue(messages);
        });
    }

    /**
     * 从本地数据库中获取更多的历史消息
     *
     * @param chatId      会话id
     * @param currentPage 分页时，页码
     * @param pageCount   分页时，每页的数据量
     */
    void fetchMoreMessageFromDB(String chatId, int currentPage, int pageCount) {
        AppExecutors.getInstance().diskIO().execute(() -> {
            // This uses the same table query as the first page and differs only in the page number
            // passed and the LiveData it posts to.
            List<ChatContentDao> messages = new ChatContentTable(chatId).getLatestMessage(currentPage, pageCount);
            // 获取到的消息列表item按发送时间先后排序，即旧消息置于上方，新消息置于下方
            Collections.reverse(messages);
            moreMessages.postValue(messages);
        });
    }

    @Override
    protected void onCleared() {
        super.onCleared();

    }
}
