/*
 * Event payload carrying a single contact record, null until the sender assigns it.
 */
package com.lanlador.im.module.evenBean;

import com.lanlador.im.dao.ContactDao;

public class DeleteChoiceContactEven {
    public ContactDao contactsBean;
}
