/*
 * Event payload pairing the id to delete with a chat type. chatType defaults to 0 if never set,
 * which equals UserTypeBean.Type.FRIEND.
 */
package com.lanlador.im.module.evenBean;

public class DeleteFriendEven {

    private String deleteId;
    private int chatType;

    public void setChatType(int chatType) {
        this.chatType = chatType;
    }

    public String getDeleteId() {
        return deleteId;
    }

    public void setDeleteId(String deleteId) {
        this.deleteId = deleteId;
    }

    public int getChatType() {
        return chatType;
    }
}
