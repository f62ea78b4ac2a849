/*
 * Holds the verification-message list and the chosen message in LiveData, loading pages from the
 * local table on a thread pool. getVerifyMessages must be called before fetchVerifyMessages,
 * because the latter posts into the LiveData that the former creates.
 */
package com.lanlador.im.ui.friend.verify;

import androidx.lifecycle.MutableLiveData;

import com.briviria.utils.ThreadPool;
import com.common.base.StatusViewModel;
import com.lanlador.im.dao.VerifyMessageDao;
import com.lanlador.im.db.VerifyMessageTable;

import java.util.List;

public class VerifyListViewModel extends StatusViewModel {
    private MutableLiveData<List<VerifyMessageDao>> verifyMessages;

    private MutableLiveData<VerifyMessageDao> selectedVerifyMessage;

    private VerifyMessageTable table = new VerifyMessageTable();

    /**
     * Only the first call starts a load. Later calls return the same LiveData and ignore their
     * arguments.
     */
    MutableLiveData<List<VerifyMessageDao>> getVerifyMessages(int pageIndex, int page) {
        if (verifyMessages == null) {
            verifyMessages = new MutableLiveData<>();
            fetchVerifyMessages(pageIndex, page);
        }
        return verifyMessages;
    }

    void fetchVerifyMessages(int pageIndex, int page) {
        // postValue is used because this runs off the main thread. Each call replaces the value
        // with that page alone; it does not append.
        ThreadPool.execute(() -> verifyMessages.postValue(table.getVerifyMessages(pageIndex, page)));
    }

    /**
     * The detail screen posts an accepted message here through the activity-scoped instance.
     */
    public MutableLiveData<VerifyMessageDao> getSelectedVerifyMessage() {
        if (selectedVerifyMessage == null) {
            selectedVerifyMessage = new MutableLiveData<>();
        }
        return selectedVerifyMessage;
    }
}
