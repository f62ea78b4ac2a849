/*
 * Both notification callbacks parse the custom content JSON into CustomContentBean with fastjson
 * before acting on it. The shown callback can store a class id on UserHelper, then calls the
 * NotificationManager singleton, where NotificationServiceImpl.registerHandle stores handles by
 * message id. That singleton is the state this receiver shares with the service. The tapped
 * callback turns entity type and id into a PushOpenPageEvent.
 */
package com.lanlador.notification;

import android.content.Context;

import androidx.collection.ArrayMap;

import com.alibaba.fastjson.JSON;
import com.briviria.utils.Logger;
import com.common.helper.UserHelper;
import com.lanlador.bus.event.PushOpenPageEvent;
import com.lanlador.bus.service.NotificationService;
import com.lanlador.notification.modul.CustomContentBean;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Push callbacks. A shown notification updates state and reaches the handle registered for its
 * message id; a tapped one asks the main page to open the page it names. Every other callback
 * just logs.
 */
public class MyXGBaseReceiver extends XGPushBaseReceiver {
    private static final String TAG = "MyXGBaseReceiver";
    private Manger manger = new Manger();
    private final Map<Long, Opretio> map = new ArrayMap<>();

    @Override
    public void onRegisterResult(Context context, int i, XGPushRegisterResult xgPushRegisterResult) {
        Logger.d(TAG, "accessId =" + xgPushRegisterResult.getAccessId() + " deviceId=" + xgPushRegisterResult.getDeviceId());
        Logger.d(TAG, "onRegisterResult =" + i + " xgPushRegisterResult=" + xgPushRegisterResult);
    }

    @Override
    public void onUnregisterResult(Context context, int i) {
        Logger.d(TAG, "onUnregisterResult =" + i);
    }

    @Override
    public void onSetTagResult(Context context, int i, String s) {
        Logger.d(TAG, "onSetTagResult =" + i + " s=" + s);
    }

    @Override
    public void onDeleteTagResult(Context context, int i, String s) {
        Logger.d(TAG, "onDeleteTagResult =" + i + " s=" + s);
    }

    @Override
    public void onSetAccountResult(Context context, int i, String s) {
        Logger.d(TAG, "onSetAccountResult =" + i + " s=" + s);
    }

    @Override
    public void onDeleteAccountResult(Context context, int i, String s) {
        Logger.d(TAG, "onSetAccountResult =" + i + " s=" + s);
    }

    @Override
    public void onTextMessage(Context context, XGPushTextMessage xgPushTextMessage) {
        Logger.d(TAG, "onTextMessage = xgPushTextMessage=" + xgPushTextMessage);
    }

    @Override
    public void onNotificationClickedResult(Context context, XGPushClickedResult xgPushClickedResult) {
        String title = xgPushClickedResult.getTitle();
        String customContent = xgPushClickedResult.getCustomContent();
        // These values are only logged here; the page to open comes only from the custom content.
        long msgId = xgPushClickedResult.getMsgId();
        long actionType = xgPushClickedResult.getActionType();
        String activityName = xgPushClickedResult.getActivityName();
        String content = xgPushClickedResult.getContent();
        int notificationActionType = xgPushClickedResult.getNotificationActionType();
        Logger.d(TAG, "onNotifactionClickedResult title=" + title + " customContent=" + customContent
                + " msgId=" + msgId + " pushChannel=" + xgPushClickedResult.getPushChannel() + " actionType="
                + actionType + " activityName=" + activityName + " content1="
                + content + " notificationActionType=" + notificationActionType);
        // When parsing gives null, no event is posted and nothing opens.
        CustomContentBean customContentBean = JSON.parseObject(customContent, CustomContentBean.class);
        if (customContentBean != null) {
            // Sticky, so a main page that is not open yet gets it when it registers.
            EventBus.getDefault().postSticky(new PushOpenPageEvent(customContentBean.getEntityType(),
                    customContentBean.getEntityId()));
        }
    }

    @Override
    public void onNotificationShowedResult(Context context, XGPushShowedResult xgPushShowedResult) {
        String title = xgPushShowedResult.getTitle();
        String customContent = xgPushShowedResult.getCustomContent();
        long msgId = xgPushShowedResult.getMsgId();
        String content = xgPushShowedResult.getContent();
        int notificationActionType = xgPushShowedResult.getNotificationActionType();
        int pushChannel = xgPushShowedResult.getPushChannel();

        CustomContentBean customContentBean = JSON.parseObject(customContent, CustomContentBean.class);
        // The entity type "statistics" is skipped. "devicedata" stores the entity id as the user's
        // class id, and any other type changes nothing here.
        if (customContentBean != null && !"statistics".equals(customContentBean.getEntityType())) {
            if ("devicedata".equals(customContentBean.getEntityType())) {
                UserHelper.getInstance().setClassId(customContentBean.getEntityId());
            }
        }
        // The lookup uses the same message id that NotificationServiceImpl.registerHandle stored;
        // with no handle registered for it, nothing is called.
        NotificationService.Handle handle = NotificationManager.getInstance().find(msgId);
        if (handle != null) {
            handle.onRecivce();
        }

        Logger.d(TAG, "onNotifactionShowedResult title=" + title + " customContent=" + customContent
                + " msgId=" + msgId + " pushChannel=" + pushChannel +
                " content1=" + content + " notificationActionType=" + notificationActionType);
    }

    /**
     * Two messages are equal when msgId and actionType match; seq and opretio are left out of both
     * equals and hashCode.
     */
    private static class Message {
        private long msgId;
        private int actionType;
        private int seq;
        private Opretio opretio;

        public Message(long msgId, int actionType, Opretio opretio) {
            this.msgId = msgId;
            this.actionType = actionType;
            this.opretio = opretio;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            Message message = (Message) o;

            if (msgId != message.msgId) return false;
            return actionType == message.actionType;
        }

        @Override
        public int hashCode() {
            // Folds the 64-bit id into an int by xoring its high and low halves, then mixes in
            // actionType. Example: msgId 1 and actionType 2 give 1, then 31 * 1 + 2 = 33.
            int result = (int) (msgId ^ (msgId >>> 32));
            result = 31 * result + actionType;
            return result;
        }
    }

    /**
     * Looks up messages by a linear scan of the list.
     */
    private static class Manger {


        private List<Message> list = new ArrayList<>();

        /**
         * Returns the first message whose id and action type both match, or null; the long
         * actionType is compared against the widened int field.
         */
        public Message find(long msgId, long actionType) {
            for (Message message : list) {
                if (message.msgId == msgId && message.actionType == actionType) {
                    return message;
                }
            }
            return null;
        }

    }

    /**
     * Callback taking a message's title and content.
     */
    private interface Opretio {
        void onRecv(String title, String content);
    }

}
