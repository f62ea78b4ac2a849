/*
 * Wraps one ContactDao set in the constructor; getContactDao returns it, and there is no setter to
 * replace it.
 */
package com.lanlador.im.module.evenBean;

import com.lanlador.im.dao.ContactDao;

/**
 * 好友列表中新增或更新一个好友
 */
public class UpdateFriendListEven {
    private ContactDao contactDao;

    public UpdateFriendListEven(ContactDao contactDao) {
        this.contactDao = contactDao;
    }

    public ContactDao getContactDao() {
        return contactDao;
    }
}
