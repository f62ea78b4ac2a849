/*
 * Saves, deletes and looks up contacts or groups by delegating each call to a new ContactsTable,
 * exposed through one instance that the nested holder class creates on first use.
 */
package com.lanlador.im.utils;

import com.lanlador.im.dao.ContactDao;
import com.lanlador.im.db.ContactsTable;

import java.util.List;

public class ContactsHelper {

    private ContactsHelper() {

    }

    public static ContactsHelper getInstance() {
        return Inner.INSTANCE;
    }

    private static class Inner {
        public static ContactsHelper INSTANCE = new ContactsHelper();
    }

    /**
     * 保存多个联系人
     */
    public void saveFriendsAndGroups(List<ContactDao> contacts, int type) {
        // A null or empty list saves nothing; otherwise each contact's type field is overwritten
        // in place with the given type before it is saved one by one, so the caller's objects keep
        // the new type afterwards.
        if (contacts != null && contacts.size() > 0) {
            for (ContactDao ve : contacts) {
                ve.type = type;
                savaOneFriendOrGroup(ve);
            }
        } else {
            return;
        }
    }

    /**
     * 保存一个联系人或群组
     */
    public void savaOneFriendOrGroup(ContactDao contact) {
        new ContactsTable().addContact(contact);
    }

    /**
     * 删除一个联系人
     *
     * @param uId
     */
    public void deletFriend(String uId) {
        new ContactsTable().deleteContact(uId);
    }

    /**
     * 删除全部联系人
     */
    public void deletAllFriend() {
        new ContactsTable().deleteAllContact();
    }


    /**
     * 查询好友信息
     *
     * @param uId
     * @return
     */
    public ContactDao getFriend(String uId) {
        ContactDao friendInformation = new ContactsTable().getFriendInformation(uId);
        return friendInformation;
    }
}
