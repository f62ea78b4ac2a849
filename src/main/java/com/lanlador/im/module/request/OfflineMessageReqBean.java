/*
 * Offline message request; type is cast through short, so values beyond the short range wrap
 * before being stored.
 */
package com.lanlador.im.module.request;

import com.lanlador.im.module.IMBaseEntity;

/**
 * 用来请求离线消息的
 */
public class OfflineMessageReqBean extends IMBaseEntity{
   public int type;

    public OfflineMessageReqBean(int cmd,int type) {
        super(cmd);
        this.type = (short)type;
    }
}
