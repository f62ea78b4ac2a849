/*
 * Lets the user remove themselves from a group: the owner dissolves it, anyone else leaves it. A
 * confirm click shows a loading dialog and sends the matching IM message through the shared
 * IMClient. The server's JSON reply arrives in OnReceive and goes to handleSuccess or
 * handleFailure. On success, the group's local records are deleted, a sticky delete event is
 * posted, and the user returns to the bottom activity. Cancel and the back icon just pop this
 * fragment.
 */
package com.lanlador.im.ui.group.delete;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.alibaba.fastjson.JSONObject;
import com.briviria.base.ActivityControler;
import com.briviria.base.BaseApplication;
import com.briviria.base.BaseFragment;
import com.briviria.utils.AppExecutors;
import com.briviria.utils.FragmentUtil;
import com.briviria.utils.Logger;
import com.common.business.BusinessException;
import com.common.dialog.DialogFactory;
import com.exam.shuo.commonlib.utils.ToastUtils;
import com.example.shuoim.R;
import com.lanlador.im.common.ImStatus;
import com.lanlador.im.db.ChatContentTable;
import com.lanlador.im.db.ChatListTable;
import com.lanlador.im.db.ContactsTable;
import com.lanlador.im.db.VerifyMessageTable;
import com.lanlador.im.factory.IMFactory;
import com.lanlador.im.module.evenBean.DeleteFriendEven;
import com.lanlador.im.module.request.IMMessage;
import com.lanlador.im.module.response.BaseRespond;
import com.lanlador.im.net.netty.IMClient;
import com.lanlador.im.net.netty.MessageManager;

import org.greenrobot.eventbus.EventBus;

@SuppressLint("ValidFragment")
public class GroupDeleteFragment extends BaseFragment<GroupDeleteDelegate> {

    private static final String TAG = "GroupDeleteFragment";
    /**
     * True when the current user owns the group. It chooses between dissolving and leaving, and
     * sets the wording of the result toasts.
     */
    private final boolean owner;
    private final String groupId;
    private final String groupName;
    /**
     * Created on each confirm click and dismissed by handleSuccess or handleFailure. It is null
     * until the first click.
     */
    private DialogFragment loadingDialog;

    public GroupDeleteFragment(String groupId, String groupName, boolean owner) {
        this.owner = owner;
        this.groupId = groupId;
        this.groupName = groupName;
    }

    /**
     * The src argument is the group id and name is the group name. The constructor takes them in
     * the order id, name, owner.
     */
    public static void startAction(FragmentManager fragmentManager, String tag, String src, boolean owner, String name) {
        GroupDeleteFragment fragment = new GroupDeleteFragment(src, name, owner);
        FragmentUtil.showFragment(fragmentManager, fragment, TAG, tag);
    }

    @Override
    protected Class<GroupDeleteDelegate> getDelegateClass() {
        return GroupDeleteDelegate.class;
    }

    @Override
    protected void bindEvenListener() {
        viewDelegate.initTitle(view -> FragmentUtil.popBackStack(getFragmentManager()));

        viewDelegate.setOnClickListener(R.id.group_delete_cancel_btn, view -> FragmentUtil.popBackStack(getFragmentManager()));
        viewDelegate.setOnClickListener(R.id.group_delete_confirm_btn, view -> deleteGroup());
    }

    private void deleteGroup() {
        loadingDialog = DialogFactory.createLoadingDialog();
        loadingDialog.show(getFragmentManager(), TAG);

        IMMessage message;
        if (owner) {
            message = IMFactory.dissolveGroup(groupId,groupName);
        } else {
            message = IMFactory.deleteGroup(groupId);
        }
        // onSuccess only logs. The outcome is decided from the reply in OnReceive, while onFailure
        // covers a send that failed.
        IMClient.getInstance().send(message, new MessageManager.IMCallback() {
            @Override
            public void onSuccess() {
                Log.d(TAG, "onSuccess: ");
            }

            @Override
            public void onFailure(Throwable throwable) {
                handleFailure(throwable);
            }

            @Override
            public void OnReceive(JSONObject data) {
                Logger.d(TAG, "deleteGroup : " + data);
                BaseRespond respond = data.toJavaObject(BaseRespond.class);
                // Either of the two status codes counts as success. Any other code is wrapped in a
                // BusinessException, so the server's message reaches the toast.
                if (ImStatus.C10000.getCode() == respond.getCode() || ImStatus.C10023.getCode() == respond.getCode()) {
                    handleSuccess();
                } else {
                    BusinessException e = new BusinessException(respond.getMsg());
                    handleFailure(e);
                }
            }
        });

    }

    /**
     * The toast text defaults to a delete or leave failure message, chosen by owner. A
     * BusinessException shows its own message instead, such as the server text from OnReceive. The
     * toast runs on the main thread through AppExecutors.
     */
    private void handleFailure(Throwable throwable) {
        throwable.printStackTrace();
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        AppExecutors.getInstance().mainThread().execute(() -> {
            String message = owner ? "删除失败！" : "退出失败！";
            if (throwable instanceof BusinessException) {
                message = throwable.getMessage();
            }
            ToastUtils.show(message);
        });

    }

    private void handleSuccess() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        // Local cleanup keyed by group id: the conversation entry, the contact row, the verify
        // messages and the group's own chat content table.
        new ChatListTable().deleteChat(groupId);
        new ContactsTable().deleteContact(groupId);
        new VerifyMessageTable().deleteVerifyMessage(groupId);
        new ChatContentTable(groupId).deleteTable();

        DeleteFriendEven deleteFriendEven = new DeleteFriendEven();
        deleteFriendEven.setChatType(1);
        deleteFriendEven.setDeleteId(groupId);

        // Posted sticky with chat type 1 and the group id, so subscribers that register after this
        // point still get the last event.
        EventBus.getDefault().postSticky(deleteFriendEven);

        AppExecutors.getInstance().mainThread().execute(() -> {
            String message = owner ? "删除成功！" : "退出成功！";
            ToastUtils.show(message);
            // If no bottom activity is known, the fragment just pops itself. Otherwise a new
            // intent for that activity's class is started with FLAG_ACTIVITY_NEW_TASK.
            Activity activity = ActivityControler.getInstance().getBottomActivity();
            Logger.d(TAG, "mainActivity = " + activity);
            if (activity == null) {
                FragmentUtil.popBackStack(getFragmentManager());
            } else {
                Intent intent = new Intent(BaseApplication.getContext(), activity.getClass());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });

    }
}
