/*
 * Holds a contact's user name plus a selete flag marking whether the entry is chosen; they default
 * to null and false.
 */
package com.lanlador.im.module.response;

/**
 * 通讯录中的联系人（可选中）
 */
public class ContactsBean {
    private String userName;
    private boolean selete;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public boolean isSelete() {
        return selete;
    }

    public void setSelete(boolean selete) {
        this.selete = selete;
    }
}
