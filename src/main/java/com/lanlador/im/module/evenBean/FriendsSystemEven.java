/*
 * Event payload holding a list of contact beans through a getter and setter. The setter stores the
 * list reference as given, without copying it.
 */
package com.lanlador.im.module.evenBean;

import com.lanlador.im.module.response.ContactsBean;

import java.util.List;

/**
 * 好友闸门刷新
 */
public class FriendsSystemEven {

    private List<ContactsBean> friends;
    public List<ContactsBean> getFriends() {
        return friends;
    }

    public void setFriends(List<ContactsBean> friends) {
        this.friends = friends;
    }

}
