/*
 * Detail screen for a one-to-one chat with the friend whose id arrives in the "friendId" extra. It
 * opens the chat record search with type 2 and shows a toast for complaints. It can also delete
 * the friend: a DeleteFriendRequest is serialized to JSON bytes and sent through IMClient. When
 * the reply carries ImStatus.C10028, a DeleteFriendEven with that id is posted on EventBus and the
 * screen closes. Both switches report to onCheckedChanged, and neither case changes any state.
 */
package com.lanlador.im.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Switch;

import com.alibaba.fastjson.JSONObject;
import com.briviria.utils.Logger;
import com.exam.shuo.commonlib.base.BaseTitleActivity;
import com.exam.shuo.commonlib.utils.GsonUtil;
import com.exam.shuo.commonlib.utils.ToastUtils;
import com.example.shuoim.R;
import com.lanlador.im.common.Command;
import com.lanlador.im.common.ImStatus;
import com.lanlador.im.module.evenBean.DeleteFriendEven;
import com.lanlador.im.module.request.DeleteFriendRequest;
import com.lanlador.im.module.request.IMMessage;
import com.lanlador.im.module.response.RelievingFriendsResponse;
import com.lanlador.im.net.netty.IMClient;
import com.lanlador.im.net.netty.MessageManager;

import org.greenrobot.eventbus.EventBus;

public class ChatPersonalDetailActivity extends BaseTitleActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private static final String TAG = "ChatPersonalDetailActivity";
    private Switch mSwMessageFree;
    private Switch mSwMessageCeiling;
    private RelativeLayout mRltComplaint;
    private Button mBtnDelete;
    /**
     * Stays null when the extra is missing; deletion then returns early, and the record search
     * receives null.
     */
    private String friendId;


    /**
     * The "friendId" key must match the one read in initView.
     */
    public static void startInstance(Context context, String id) {
        Intent intent = new Intent(context, ChatPersonalDetailActivity.class);
        intent.putExtra("friendId", id);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_chat_personal_detail;
    }

    @Override
    protected void initView() {
        Intent intent = getIntent();
        // The field is only assigned when the extra is present.
        if (intent != null && intent.getStringExtra("friendId") != null) {
            friendId = intent.getStringExtra("friendId");
        }
        setTitle(R.string.chat_personal_detail_title);
        mSwMessageFree = findViewById(R.id.switch_message_free);
        mSwMessageCeiling = findViewById(R.id.switch_message_ceiling);
        mRltComplaint = findViewById(R.id.rlt_complaint);
        mBtnDelete = findViewById(R.id.btn_delete);
        mRltComplaint.setOnClickListener(this);
        mBtnDelete.setOnClickListener(this);
        mSwMessageFree.setOnCheckedChangeListener(this);
        mSwMessageCeiling.setOnCheckedChangeListener(this);
        findViewById(R.id.rlt_find_logs).setOnClickListener(v -> {
            // Type 2 is passed; ChatRecordIndexActivity shows its group-member entry only for type
            // 1, so it stays hidden here.
            ChatRecordIndexActivity.startAction(ChatPersonalDetailActivity.this, friendId, 2);
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlt_complaint:
                ToastUtils.show("complaint");
                break;
            case R.id.btn_delete:
                // 解除好友关系
                onDeleteFriendRequest();
                break;

            default:
                break;
        }
    }

    private void onDeleteFriendRequest() {
        // Without a friend id nothing is sent.
        if (friendId == null) {
            return;
        }

        // The command number goes both into the JSON payload and onto the IMMessage itself.
        DeleteFriendRequest request = new DeleteFriendRequest(Command.SEND_DELETE_FRIEND_REQ.getNumber(), friendId);
        IMMessage message = new IMMessage(Command.SEND_DELETE_FRIEND_REQ, GsonUtil.beanTojsonStr(request).getBytes());
        // onSuccess and onFailure only log; the outcome is acted on only in OnReceive.
        IMClient.getInstance().send(message, new MessageManager.IMCallback() {
            @Override
            public void onSuccess() {
                Logger.d(TAG, "DeleteFriend : onSuccess");
            }

            @Override
            public void onFailure(Throwable cause) {
                Logger.d(TAG, "DeleteFriend : Throwable = " + cause.getMessage());
            }

            @Override
            public void OnReceive(JSONObject jsonObject) {
                Logger.d(TAG, "DeleteFriend : OnReceive = " + jsonObject);
                // The reply JSON is mapped with fastjson. Any code other than C10028, or a null
                // mapping, leaves the screen open with no feedback.
                RelievingFriendsResponse response = jsonObject.toJavaObject(RelievingFriendsResponse.class);
                if (response != null) {
                    if (response.getCode() == ImStatus.C10028.getCode()) {
                        DeleteFriendEven even = new DeleteFriendEven();
                        even.setDeleteId(friendId);
                        // The event carries the deleted id for subscribers, and the screen
                        // finishes right after posting.
                        EventBus.getDefault().post(even);
                        finish();
                    }
                }
            }
        });

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.switch_message_free:
                break;

            // This case has no break of its own and falls through to default.
            case R.id.switch_message_ceiling:

            default:
                break;
        }
    }
}
