/*
 * Adds a string data field, the removed friend's id, to BaseRespond's code and msg.
 */
package com.lanlador.im.module.response;

/**
 * 解除好友关系的回复，data 为被删除的好友id
 */
public class RelievingFriendsResponse extends BaseRespond {
    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
