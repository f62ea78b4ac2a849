/*
 * Passes conversation list paging, deletion and update requests to a new ChatListTable on each
 * call, behind one instance that the nested holder class creates on the first getInstance call.
 */
package com.lanlador.im.utils;

import com.lanlador.im.dao.ChatDao;
import com.lanlador.im.db.ChatListTable;

import java.util.List;

/**会话列表数据库管理类*/
public class ChatListHelper {

    private ChatListHelper(){}

    public static ChatListHelper getInstance(){
        return Inner.INSTANCE;
    }

    private static class Inner{
        static ChatListHelper INSTANCE = new ChatListHelper();
    }

    /**查询会话列表数据*/
    public List<ChatDao> queryChatList(int startIndex , int results){
        return new ChatListTable().getLatestChats(startIndex, results);
    }

    /**删除一条会话列表*/
    public boolean deleteChat(String uId){
        return new ChatListTable().deleteChat(uId);
    }

    /**更新单条头像和名称*/
    public void updateChat(String uId,String portrait){
        // The portrait argument is handed to updateName; no separate name value is passed.
        new ChatListTable().updateName(uId,portrait);
    }
}
