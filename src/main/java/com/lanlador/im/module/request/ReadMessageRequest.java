/*
 * Read-receipt request holding a list of entries, each naming a chat type, a session id and the
 * message sequence up to which messages were read.
 */
package com.lanlador.im.module.request;

import com.lanlador.im.module.IMBaseEntity;

import java.util.List;

/**
 * 已读消息上报
 */
public class ReadMessageRequest extends IMBaseEntity {
    public ReadMessageRequest(int cmd) {
        super(cmd);
    }

    public List<ReadMessageReqBodyListDao> readMessageReqBodyList;
    public static class ReadMessageReqBodyListDao{
        public int chatType;//  1个人会话/2群组会话（服务端使用，确定上报类型）
        public String sessionId;// 会话id（个人：对方id/ 群组：群组id）
        public long score;// 消息seq（上报至该seq的所有自己未读的消息）
    }
}
