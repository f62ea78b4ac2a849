/*
 * Event payload carrying one contact record in a public field, null until set.
 */
package com.lanlador.im.module.evenBean;

import com.lanlador.im.dao.ContactDao;

public class EditContactEven {
    public ContactDao contactsBean;
}
