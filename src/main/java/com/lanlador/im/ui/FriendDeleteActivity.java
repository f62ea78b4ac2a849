/*
 * Confirms and carries out either deleting a friend or leaving a group, depending on the chatType
 * of the UserTypeBean passed in the launching intent. initView reads the bean, wires the cancel
 * and delete buttons and fills the title and warning text. The delete button then sends a JSON
 * request through the IM client, and the reply is handled in a callback. When the reply matches,
 * the activity sets RESULT_OK with the extra "return"=true and finishes, so the caller that
 * launched it with REQUEST_CODE can react. A successful group exit also removes the group from
 * local contacts, chats, chat content and verify messages, and posts a DeleteFriendEven on
 * EventBus.
 */
package com.lanlador.im.ui;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.briviria.base.BaseApplication;
import com.briviria.utils.Logger;
import com.common.helper.UserHelper;
import com.exam.shuo.commonlib.base.BaseTitleActivity;
import com.exam.shuo.commonlib.utils.GsonUtil;
import com.example.shuoim.R;
import com.lanlador.im.common.Command;
import com.lanlador.im.common.ImStatus;
import com.lanlador.im.db.VerifyMessageTable;
import com.lanlador.im.module.UserTypeBean;
import com.lanlador.im.module.evenBean.DeleteFriendEven;
import com.lanlador.im.module.request.DeleteFriendRequest;
import com.lanlador.im.module.request.ExitGroupRequest;
import com.lanlador.im.module.request.IMMessage;
import com.lanlador.im.module.response.BaseRespond;
import com.lanlador.im.module.response.RelievingFriendsResponse;
import com.lanlador.im.net.netty.IMClient;
import com.lanlador.im.net.netty.MessageManager;
import com.lanlador.im.utils.ChatContentHelper;
import com.lanlador.im.utils.ChatListHelper;
import com.lanlador.im.utils.ContactsHelper;

import org.greenrobot.eventbus.EventBus;

/**
 * @Description : 删除好友或退出群聊
 */
public class FriendDeleteActivity extends BaseTitleActivity {

    public static final String TAG = "FriendDeleteActivity";
    public static final int REQUEST_CODE = 1102;
    /**
     * Callers must supply this through startAction. initView assigns it only when the extra is
     * present, and iniData reads its fields right afterwards.
     */
    private UserTypeBean userTypeBean;
    /**
     * Assigned only in the group branch of iniData. The exit-group reply handler uses it as the
     * key for every local cleanup step.
     */
    private String groupId;

    /**
     * The bean travels as a Serializable extra under the TAG key. The activity is started for a
     * result under REQUEST_CODE, so the caller receives what startBackAction sets.
     */
    public static void startAction(Activity activity, UserTypeBean userTypeBean) {
        Intent intent = new Intent(activity, FriendDeleteActivity.class);
        intent.putExtra(TAG, userTypeBean);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected int getContentView() {
        return R.layout.friend_delete_activity;
    }

    @Override
    protected void initView() {
        Intent intent = getIntent();
        if (intent != null && intent.getSerializableExtra(TAG) != null) {
            userTypeBean = (UserTypeBean) intent.getSerializableExtra(TAG);
        }

        findViewById(R.id.friend_delete_cancel_btn).setOnClickListener(view ->finish());
        findViewById(R.id.friend_delete_delete_btn).setOnClickListener(view -> onDeleteClick());
        // This must run after userTypeBean has been read, because it picks the title, the warning
        // and groupId from the bean.
        iniData();
    }

    private void onDeleteClick() {
        // A chatType of 2 takes the friend path. Any other value, including the 1 that
        // GroupListActivity sets for groups, takes the group-exit path.
        if (userTypeBean.chatType==2){
            onDeleteFriendRequest();
        }else {
            onMemberExitGroup();
        }
    }

    private void iniData(){
        if (userTypeBean.chatType==2){
            setTitle(R.string.delete_friend);
            String hinf = BaseApplication.getContext().getResources().getString(R.string.delete_friend_hind);
            // The friend's name is substituted into the placeholder of the warning string
            // resource.
            holder.setText(R.id.friend_delete_warn_tv, String.format(hinf, userTypeBean.name));
        }else {
            setTitle(R.string.delete_group_title);
            holder.setText(R.id.friend_delete_warn_tv, BaseApplication.getContext().getString(R.string.delete_group_hind));
            // For groups, the bean's src field holds the group id.
            groupId = userTypeBean.src;
        }

    }


    //删除好友请求
    private void onDeleteFriendRequest() {
        // The request carries the command number and the friend id taken from src.
        DeleteFriendRequest deleteFreiendRequest = new DeleteFriendRequest(Command.SEND_DELETE_FRIEND_REQ.getNumber(), userTypeBean.src);
        Logger.d(TAG, " delete friend =" + JSON.toJSONString(deleteFreiendRequest));
        // The JSON is encoded to bytes with the platform default charset.
        IMMessage iMmessage = new IMMessage(Command.SEND_DELETE_FRIEND_REQ, JSON.toJSONString(deleteFreiendRequest).getBytes());
        IMClient.getInstance().send(iMmessage, delFriendCallBack);
    }

    /**
     * onSuccess and onFailure only log. The screen closes only from OnReceive, so a send failure
     * leaves the user on this page.
     */
    private MessageManager.IMCallback delFriendCallBack = new MessageManager.IMCallback() {

        @Override
        public void onSuccess() {
            Logger.d(TAG, "DeleteFriend : onSuccess");
        }

        @Override
        public void onFailure(Throwable e) {
            Logger.d(TAG, "DeleteFriend : onFailure = " + e.getMessage());
            e.printStackTrace();

        }

        @Override
        public void OnReceive(com.alibaba.fastjson.JSONObject js) {
            Logger.d(TAG, "DeleteFriend : OnReceive = " + js);
            RelievingFriendsResponse relievingFriendsResponse = js.toJavaObject(RelievingFriendsResponse.class);
            UserHelper.getInstance().getUserId();
            // The screen closes only when the code is C10028 and the returned data equals the
            // friend id that was sent. A reply about another friend, or any other code, leaves it
            // open.
            if (relievingFriendsResponse != null && relievingFriendsResponse.getCode() == ImStatus.C10028.getCode()) {
                if (userTypeBean.src.equals(relievingFriendsResponse.getData())) {
                    startBackAction();
                    finish();
                }
            }
        }
    };

    //离开群
    private void onMemberExitGroup() {
        ExitGroupRequest exitGroupRequest = new ExitGroupRequest();
        exitGroupRequest.setCmd(Command.SEND_EXIT_GROUP_REQ.getNumber());
        exitGroupRequest.setGroup_id(userTypeBean.src);
        // Unlike the friend path, which uses fastjson, this request body is serialized with
        // GsonUtil.
        IMMessage iMmessage = new IMMessage(Command.SEND_EXIT_GROUP_REQ, GsonUtil.beanTojsonStr(exitGroupRequest).getBytes());

        IMClient.getInstance().send(iMmessage, new MessageManager.IMCallback() {
            @Override
            public void onSuccess() {
                Logger.d(TAG, "ExitGroup : onSuccess");
            }

            @Override
            public void onFailure(Throwable e) {
                Logger.d(TAG, "ExitGroup : onFailure = " + e.getMessage());
                e.printStackTrace();
            }

            @Override
            public void OnReceive(JSONObject js) {
                Logger.d(TAG, "ExitGroup : OnReceive = " + js);
                BaseRespond baseRespond = js.toJavaObject(BaseRespond.class);
                // C10000 triggers the full local cleanup. C10023 only returns and closes, leaving
                // local data untouched. Any other code keeps the screen open.
                if (ImStatus.C10000.getCode()==baseRespond.getCode()) {
                    // The event is posted before local deletion so that subscribers such as
                    // GroupListActivity drop the group from their list.
                    sendDeleteFriendEven(groupId);
                    ContactsHelper.getInstance().deletFriend(groupId);
                    ChatListHelper.getInstance().deleteChat(groupId);
                    ChatContentHelper.getInstance().deleteUserAllChatContent(groupId);
                    // The result must be set before finish(), otherwise the caller would not
                    // receive the "return" extra.
                    startBackAction();
                    new VerifyMessageTable().deleteVerifyMessage(groupId);
                    finish();
                }else  if(baseRespond.getCode() ==ImStatus.C10023.getCode()){
                    startBackAction();
                    finish();
                }
            }
        });


    }

    /**
     * A result code of -1 equals Activity.RESULT_OK.
     */
    private void startBackAction() {
        Intent intent = new Intent();
        intent.putExtra("return", true);
        setResult(-1, intent);
    }

    /**
     * Static so it needs no activity state. The event goes to the default EventBus, and each
     * subscriber receives it on its declared thread mode.
     */
    private static void sendDeleteFriendEven(String delID) {
        DeleteFriendEven deleteFriendEven = new DeleteFriendEven();
        deleteFriendEven.setDeleteId(delID);
        EventBus.getDefault().post(deleteFriendEven);
    }
}
