/*
 * Routes per-user chat message reads, fuzzy searches, saves and full deletion to a
 * ChatContentTable built for that user, through one shared instance. Every method creates a fresh
 * table object from the user id and returns its result unchanged, so this class keeps no state
 * between calls.
 */
package com.lanlador.im.utils;

import com.lanlador.im.dao.ChatContentDao;
import com.lanlador.im.db.ChatContentTable;

import java.util.List;

/**聊天内容数据处理工具类*/
public class ChatContentHelper {

    private ChatContentHelper(){}

    /**
     * The JVM initializes this holder class only when getInstance first reads it, so the single
     * instance is built once and on demand.
     */
    private static class Inner{
        static ChatContentHelper INSTANCE = new ChatContentHelper();
    }

    public static ChatContentHelper getInstance(){
        return Inner.INSTANCE;
    }

    /**
     * 查询聊天内容
     *
     * @param userID
     * @param startIndex
     * @param results
     *
     * @return
     */
    public List<ChatContentDao> quaryChatContent(String userID, int startIndex, int results){
        List<ChatContentDao> contents = new ChatContentTable(userID).getLatestMessage(startIndex,results);
        return contents;
    }

    /**
     * 模糊搜索匹配（消息记录）
     * @param userID    用户id
     * @param queryStr  条件字符串
     * @return
     */
    public List<ChatContentDao> quaryVagueChatContent(String userID, String queryStr){
       return new ChatContentTable(userID).getRelevantMessage(queryStr);
    }

    /**
     * 保存聊天内容
     * @param userID
     * @param dao
     * @return
     */
    public long saveChatContent(String userID, ChatContentDao dao){
        long id = new ChatContentTable(userID).addMessage(dao);
        return id;
    }

    /**
     * 删除一个用户全部聊天内容
     */
    public void deleteUserAllChatContent(String userId){
        new ChatContentTable(userId).deleteTable();
    }
}
