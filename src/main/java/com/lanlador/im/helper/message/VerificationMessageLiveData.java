/*
 * Records each incoming verification message and its sender as a contact, then delivers the
 * message on the main thread only if an observer is active. Both writes happen whether or not
 * anyone observes. setValue accepts only calls made by the task postValue schedules.
 */
package com.lanlador.im.helper.message;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.MutableLiveData;

import com.lanlador.im.dao.ContactDao;
import com.lanlador.im.dao.VerifyMessageDao;
import com.lanlador.im.db.ContactsTable;
import com.lanlador.im.db.VerifyMessageTable;

import java.util.concurrent.atomic.AtomicBoolean;

public class VerificationMessageLiveData extends MutableLiveData<VerifyMessageDao> {
    private ContactsTable contactsTable = new ContactsTable();
    private VerifyMessageTable verifyTable = new VerifyMessageTable();

    private AtomicBoolean isAsynchronized = new AtomicBoolean(false);

    @Override
    public void postValue(VerifyMessageDao verifyDao) {
        verifyTable.addVerifyMessage(verifyDao);
        contactsTable.addContact(formVerifyMessageDao(verifyDao));
        if (hasActiveObservers()) {
            // Each value is handed to the main thread, which sets the flag right before its own
            // setValue, so a post made while an earlier one is being delivered can't clear it.
            new Handler(Looper.getMainLooper()).post(() -> {
                isAsynchronized.set(true);
                setValue(verifyDao);
            });
        }
    }

    @Override
    public void setValue(VerifyMessageDao verifyDao) {
        // Only postValue's task sets the flag, so direct calls throw.
        if (!isAsynchronized.get())
            throw new RuntimeException("请调用 postValue()！");

        isAsynchronized.set(false);
        super.setValue(verifyDao);
    }

    /**
     * Copies name, src and headUrl into a contact of type 0. Only for message type 7 is owner set,
     * to the sender id; otherwise owner keeps its default.
     */
    public static ContactDao formVerifyMessageDao(VerifyMessageDao dao) {
        ContactDao contactDao = new ContactDao();
        contactDao.name = dao.name;
        contactDao.src = dao.src;
        contactDao.type = 0;
        contactDao.headUrl = dao.headUrl;
        if (dao.type == 7)
            contactDao.owner = dao.sendId;
        return contactDao;
    }
}
