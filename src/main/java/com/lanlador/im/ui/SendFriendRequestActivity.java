/*
 * Sends a friend or group join request with a verification message over the IM client. initView
 * reads the target UserTypeBean from the "BUNDLE_DATA" extra, and a text watcher keeps isSend and
 * the clear button in step with the input. The send button calls onAddRequst, which validates the
 * input and chooses the group path for chatType 1 or the friend path otherwise. Both paths wrap
 * the message in a nested JSON payload and send it; an accepted reply opens CommitSuccessActivity,
 * posts AddFriendSuccessEven and closes this screen.
 */
package com.lanlador.im.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.collection.ArrayMap;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.briviria.utils.Logger;
import com.common.helper.UserHelper;
import com.exam.shuo.commonlib.base.BaseTitleActivity;
import com.exam.shuo.commonlib.utils.ToastUtils;
import com.example.shuoim.R;
import com.lanlador.im.common.Command;
import com.lanlador.im.common.ImStatus;
import com.lanlador.im.module.UserTypeBean;
import com.lanlador.im.module.evenBean.AddFriendSuccessEven;
import com.lanlador.im.module.request.IMMessage;
import com.lanlador.im.module.response.BaseRespond;
import com.lanlador.im.net.netty.IMClient;
import com.lanlador.im.net.netty.MessageManager;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 发送好友申请验证信息
 */
public class SendFriendRequestActivity extends BaseTitleActivity {
    private static final String TAG = "SendFriendRequestActivity";
    private EditText mEtInput;
    private Button mBtnSend;
    private ImageView mIvClean;
    /**
     * True while the input holds any characters, set by MyTextWatcher; onAddRequst sends nothing
     * while it is false.
     */
    private boolean isSend = false;
    private UserTypeBean userTypeBean;
    /**
     * The signed-in user's id, used to block sending a friend request to oneself.
     */
    private String userId;

    public static void startAction(Context mContext, UserTypeBean userTypeBean) {
        Intent intent = new Intent(mContext, SendFriendRequestActivity.class);
        // The bean travels as a Serializable extra and is read back with getSerializableExtra.
        intent.putExtra("BUNDLE_DATA", userTypeBean);
        mContext.startActivity(intent);

    }

    @Override
    protected int getContentView() {
        return R.layout.send_add_contacts_activity;
    }

    @Override
    protected void initView() {
        EventBus.getDefault().isRegistered(this);
        Intent intent = getIntent();
        // Without the extra, userTypeBean stays null and onAddRequst returns without sending.
        if (intent != null && intent.getSerializableExtra("BUNDLE_DATA") != null) {
            userTypeBean = (UserTypeBean) intent.getSerializableExtra("BUNDLE_DATA");
        }
        setTitle(R.string.information_validation_message_title);

        mEtInput = findViewById(R.id.et_input);
        mBtnSend = findViewById(R.id.btn_send);
        mIvClean = findViewById(R.id.send_add_clean_iv);
        userId = UserHelper.getInstance().getUserId();
        mEtInput.addTextChangedListener(new MyTextWatcher());

        findViewById(R.id.btn_send).setOnClickListener(v -> {
            onAddRequst();
        });

        mIvClean.setOnClickListener(v -> {
            mEtInput.setText("");
        });
    }

    private void onAddRequst() {
        String input = mEtInput.getText().toString().trim();
        // The trimmed check catches whitespace-only input, which the watcher still counts as
        // sendable because it tests untrimmed length.
        if (TextUtils.isEmpty(input)) {
            ToastUtils.show(R.string.empty_input);
            return;
        }
        // Missing target data ends the request silently, with no toast.
        if (!isSend || userTypeBean == null || userTypeBean.src == null)
            return;
        //添加群
        if (userTypeBean.chatType == 1) {
            this.onAddGroupRequest(userTypeBean.name, userTypeBean.src, input);
        } else {
            //添加好友
            this.onAddFriendRequest(userTypeBean.name, userTypeBean.src, input);
        }

    }


    /**
     * 添加群
     */
    private void onAddGroupRequest(String chatName, String groupId, String contentStr) {
        // Builds {"groupId": id, "content": {name, msg, len, headUrl, senderName}}; len is the
        // trimmed message length, so "hi there" gives 8.
        Map<String, Object> formatMap = new ArrayMap<>();
        formatMap.put("name", chatName);
        formatMap.put("msg", contentStr);
        formatMap.put("len", contentStr.length());
        formatMap.put("headUrl", UserHelper.getInstance().getHeadUrl());
        formatMap.put("senderName", UserHelper.getInstance().getUserName());

        Map<String, Object> contentMap = new ArrayMap<>();
        contentMap.put("groupId", groupId);
        contentMap.put("content", formatMap);

        IMMessage message = new IMMessage(Command.SEND_APPLY_GROUP_REQ, JSON.toJSONString(contentMap));
        IMClient.getInstance().send(message, new MessageManager.IMCallback() {
            @Override
            public void OnReceive(JSONObject data) {
                CommitSuccessActivity.startAction(SendFriendRequestActivity.this, userTypeBean.name);
                onSendEvenBusSuccess();
                finish();
            }

            @Override
            public void onSuccess() {

            }

            @Override
            public void onFailure(Throwable throwable) {

            }
        });
    }


    /**
     * 添加好友
     */
    private void onAddFriendRequest(String chatName, String userId, String contentStr) {
        // Sending to one's own id shows a toast and sends nothing.
        if (userId.equals(this.userId)) {
            ToastUtils.show(R.string.not_add_oneself);
            return;
        }
        Map<String, Object> formatMap = new ArrayMap<>();
        formatMap.put("name", chatName);
        formatMap.put("msg", contentStr);
        formatMap.put("len", contentStr.length());
        formatMap.put("headUrl", UserHelper.getInstance().getHeadUrl());
        formatMap.put("senderName", UserHelper.getInstance().getUserName());

        Map<String, Object> contentMap = new ArrayMap<>();
        // The friend payload matches the group one except that "to" carries the target id instead
        // of "groupId".
        contentMap.put("to", userId);
        contentMap.put("content", formatMap);
        IMMessage message = new IMMessage(Command.SEND_APPLY_FRIEND_REQ, JSON.toJSONString(contentMap));
        // Uses the shared callBack field, which checks the response code before treating the
        // request as done.
        IMClient.getInstance().send(message, callBack);
    }

    private MessageManager.IMCallback callBack = new MessageManager.IMCallback() {
        @Override
        public void onSuccess() {
        }

        @Override
        public void OnReceive(JSONObject data) {
            Logger.e(TAG, " data = " + data.toJSONString());
            JSONObject data2 = data;
            // Only C10000 and C10011 count as done. Any other code shows the server's message,
            // and a reply without a code leaves the screen open too.
            if (data2.getString("code") != null) {
                BaseRespond respond = data2.toJavaObject(BaseRespond.class);
                if (respond.getCode() != ImStatus.C10000.getCode() && respond.getCode() != ImStatus.C10011.getCode()) {
                    // The toast is posted to the main looper rather than shown directly from the
                    // callback.
                    new Handler(Looper.getMainLooper()).post(() -> ToastUtils.show(respond.getMsg()));
                    return;
                }
                // userTypeBean is non-null here because onAddRequst returned early when it was
                // missing.
                CommitSuccessActivity.startAction(SendFriendRequestActivity.this, userTypeBean.name);
                onSendEvenBusSuccess();
                finish();
            }
        }

        @Override
        public void onFailure(Throwable throwable) {

        }
    };

    /**
     * Posts an AddFriendSuccessEven with sendSuccess set to true for any subscriber; both request
     * paths call it before finishing.
     */
    private void onSendEvenBusSuccess() {
        AddFriendSuccessEven even = new AddFriendSuccessEven();
        even.sendSuccess = true;
        EventBus.getDefault().post(even);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private class MyTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Uses untrimmed length, so a single space shows the clear button and sets isSend.
            if (s.length() > 0) {
                mIvClean.setVisibility(View.VISIBLE);
                isSend = true;
            } else {
                mIvClean.setVisibility(View.GONE);
                isSend = false;
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
}
