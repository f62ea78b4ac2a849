/*
 * Event payload for one chat record; the field is public, so the getter and setter are optional.
 */
package com.lanlador.im.module.evenBean;

import com.lanlador.im.dao.ChatDao;

public class UpdateChatUserDataEven {

    public ChatDao chatDao;

    public ChatDao getChatDao() {
        return chatDao;
    }

    public void setChatDao(ChatDao chatDao) {
        this.chatDao = chatDao;
    }
}
