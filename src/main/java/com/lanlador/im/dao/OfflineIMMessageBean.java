/*
 * Typed shape of an offline message response: data carries a session id, a list of message records
 * and a refresh flag, with each record's fields kept as plain values.
 */
package com.lanlador.im.dao;

import com.common.business.BaseDao;

import java.util.List;

public class OfflineIMMessageBean extends BaseDao {


    public DataDao data;

    public static class DataDao {
        public String sessionId;
        public List<ChatMessagesEo> chatMessagesEoList;
        public boolean refresh;
    }

    public static class ChatMessagesEo {
        public long score;
        public String bid;
        public String msgId;
        public int msgType;
        public String to;
        public int state;
        public int historyMsg;
        public String from;
        public String sessionId;
        public long createTime;
        public String updateBy;
        public String createBy;
        public int chatType;
        public long updateTime;
        public String docType;
        /**
         * Held as a string, not as a nested object.
         */
        public String content;
    }
}
