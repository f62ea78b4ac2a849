/*
 * Sends an IM request through IMClient and turns the server's reply into LiveData for the
 * activity. The shared callback posts the reply's msg to the response LiveData and posts an error
 * unless the reply code is one of two success statuses.
 */
package com.lanlador.im.ui.stranger.add;

import android.accounts.NetworkErrorException;

import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSONObject;
import com.briviria.utils.Logger;
import com.common.base.StatusViewModel;
import com.common.business.BusinessException;
import com.lanlador.im.common.ImStatus;
import com.lanlador.im.module.request.IMMessage;
import com.lanlador.im.net.netty.IMClient;
import com.lanlador.im.net.netty.MessageManager;

public class AddStrangerViewModel extends StatusViewModel {
    private static final String TAG = "AddStrangerViewModel";
    private MutableLiveData<String> responseMessage;
    /**
     * This holds the last command passed to getResponseMessage and is only used to unregister the
     * callback in onCleared.
     */
    private long mCmd;
    private MessageManager.IMCallback callBack = new MessageManager.IMCallback() {
        @Override
        public void onSuccess() {

        }

        @Override
        public void onFailure(Throwable throwable) {
            Logger.d(TAG, "onFailure ");
            // The original throwable is kept as the cause, but the activity only shows the fixed
            // message.
            getErrorInfo().postValue(new NetworkErrorException("消息发送失败, 请稍候再试！", throwable));
        }

        @Override
        public void OnReceive(JSONObject data) {
            Logger.d(TAG, "data = " + data);
            // A reply with no command field leaves this at 0.
            long command=0;
            if (data.containsKey("command")){
                 command = Long.parseLong(data.getString("command"));
            }
            // The msg is posted before the code check, so the activity's success observer fires
            // even for a reply that goes on to onFailure. postValue lets this run off the main
            // thread.
            getResponseMessage(command).postValue(data.getString("msg"));
            // Codes C10000 and C10011 end here as success. Any other code, or a missing code, is
            // reported as a BusinessException carrying msg.
            if (data.containsKey("code") && ( data.getInteger("code") == ImStatus.C10000.getStatus()||data.getInteger("code") == ImStatus.C10011.getStatus())){
                return;
            }
            onFailure(new BusinessException(data.getString("msg")));
        }
    };

    MutableLiveData<String> getResponseMessage(long  command) {
        // Each call overwrites mCmd, and all commands share one LiveData.
        mCmd = command;
        if (responseMessage == null) {
            responseMessage = new MutableLiveData<>();
        }
        return responseMessage;
    }

    @Override
    protected void onCleared() {
        MessageManager.getInstance().removeOnReceiveListener(mCmd, callBack);
    }

    void commit(IMMessage message) {
        IMClient.getInstance().send(message, callBack);
    }
}
