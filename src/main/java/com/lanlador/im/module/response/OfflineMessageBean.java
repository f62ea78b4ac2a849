package com.lanlador.im.module.response;

/**
 * 收到离线消息的回复
 */
public class OfflineMessageBean {
}
