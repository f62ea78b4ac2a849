/*
 * Event payload holding one chat record behind a getter and setter; it is null until the setter
 * runs.
 */
package com.lanlador.im.module.evenBean;

import com.lanlador.im.dao.ChatDao;

/**
 * 更新会话用户
 */
public class UpdateChatUserEven {
    private ChatDao chatContact;

    public ChatDao getChatContact() {
        return chatContact;
    }

    public void setChatContact(ChatDao chatContact) {
        this.chatContact = chatContact;
    }
}
