/*
 * Holds one process-wide LiveData with the count of unread friend and group verification messages,
 * shared through the single instance; until something sets it, getValue returns null.
 */
package com.lanlador.im.helper.system;

import androidx.lifecycle.MutableLiveData;

/**
 * 系统通知类状态（未读的验证消息数）
 */
public class SystemHelper {

    private static final SystemHelper INSTANCE = new SystemHelper();

    private final MutableLiveData<Long> unreadVerifyMessageCount = new MutableLiveData<>();

    private SystemHelper() {
    }

    public static SystemHelper getInstance() {
        return INSTANCE;
    }

    /**
     * 未读的加好友、加群验证消息数
     */
    public MutableLiveData<Long> getUnreadVerifyMessageCount() {
        return unreadVerifyMessageCount;
    }
}
