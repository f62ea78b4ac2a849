package com.lanlador.im.module.response;

/**
 * 聊天消息体
 */
public class MessageBodyBean {
}
