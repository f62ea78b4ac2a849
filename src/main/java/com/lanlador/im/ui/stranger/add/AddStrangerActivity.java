/*
 * Screen where the user types a verification message and sends a friend or group-join request for
 * the contact passed in its intent. onCreate reads the contact, gets the AddStrangerViewModel and
 * observes its error and response LiveData. The commit button builds an IMMessage through
 * IMFactory and hands it to the view model while a progress dialog shows. A response closes the
 * dialog, saves the contact to the local contacts table with type 0 and opens
 * CommitSuccessActivity. An error closes the dialog and toasts the throwable's message.
 */
package com.lanlador.im.ui.stranger.add;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.lifecycle.ViewModelProviders;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.briviria.base.BaseActivity;
import com.briviria.utils.Logger;
import com.common.dialog.DialogUtils;
import com.exam.shuo.commonlib.utils.ToastUtils;
import com.example.shuoim.R;
import com.lanlador.bus.service.UserService;
import com.lanlador.im.common.Command;
import com.lanlador.im.dao.ContactDao;
import com.lanlador.im.db.ContactsTable;
import com.lanlador.im.factory.IMFactory;
import com.lanlador.im.module.request.IMMessage;
import com.lanlador.im.ui.stranger.result.CommitSuccessActivity;

public class AddStrangerActivity extends BaseActivity<AddStrangerDelegate> {
    private static final String TAG = "AddStrangerActivity";

    private AddStrangerViewModel viewModel;
    @Autowired
    UserService userService;
    private ContactDao contact;
    private DialogUtils dialogUtils;

    public AddStrangerActivity() {
        // Injection runs in the constructor, so userService is filled before commit reads the
        // sender's name and head URL from it.
        ARouter.getInstance().inject(this);
    }

    /**
     * The contact is stored under the TAG key, and onCreate reads it back with
     * getSerializableExtra under the same key.
     */
    public static void startAction(Context context, ContactDao value) {
        Intent intent = new Intent(context, AddStrangerActivity.class);
        intent.putExtra(TAG, value);
        context.startActivity(intent);
    }

    @Override
    protected Class<AddStrangerDelegate> getDelegateClass() {
        return AddStrangerDelegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dialogUtils = new DialogUtils();
        contact = (ContactDao) getIntent().getSerializableExtra(TAG);
        viewModel = ViewModelProviders.of(this).get(AddStrangerViewModel.class);
        viewModel.getErrorInfo().observe(this, this::handleFailure);
        // Type 1 selects the group-apply response command and any other type selects the
        // friend-apply one. Both calls return the same LiveData, and the command passed becomes
        // the one whose listener onCleared removes.
        if (contact != null && contact.type == 1) {
            viewModel.getResponseMessage(Command.SEND_APPLY_GROUP_RESP.getNumber())
                    .observe(this, this::handleSuccess);
        } else {
            viewModel.getResponseMessage(Command.SEND_APPLY_FRIEND_RESP.getNumber())
                    .observe(this, this::handleSuccess);
        }
    }

    @Override
    protected void bindEvenListener() {
        viewDelegate.initTitleView(v -> finish());
        viewDelegate.setOnClickListener(R.id.add_stranger_commit_btn, v -> {
            commit();
        });
    }

    private void commit() {
        String message = viewDelegate.getMessage();
        // The message is already trimmed by the delegate, so input made only of spaces is also
        // rejected here.
        if (TextUtils.isEmpty(message)) {
            ToastUtils.show("验证消息为空！");
            return;
        }
        String userName = userService.getUserName();
        String headUrl = userService.getHeadUrl();
        // The group request also carries the contact's name. In both cases the target is
        // contact.src.
        IMMessage imMessage = contact.type == 1 ? IMFactory.addGroup(contact.name, message, contact.src, userName, headUrl)
                : IMFactory.addFriend(message, contact.src, userName, headUrl);
        // The dialog stays up until handleSuccess or handleFailure dismisses it.
        dialogUtils.showProgress(this);
        viewModel.commit(imMessage);
    }

    private void handleSuccess(String s) {
        dialogUtils.dismissProgress();
        // The contact is saved with type 0 rather than the 1 that chose a group request.
        contact.type = 0;
        Logger.d(TAG, "contact = " + JSON.toJSONString(contact));
        //修改本地数据库好友关系；
        new ContactsTable().addOrUpdateContact(contact);
        ToastUtils.show(s);
        CommitSuccessActivity.startAction(this);
        finish();

    }

    /**
     * This can run right after handleSuccess for the same reply, because the view model posts the
     * message before checking the reply code.
     */
    private void handleFailure(Throwable throwable) {
        Logger.d(TAG, "handleFailure");
        dialogUtils.dismissProgress();
        throwable.printStackTrace();
        ToastUtils.show(throwable.getMessage());
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps a still-open progress dialog from outliving the activity when it
        // is destroyed mid-request.
        dialogUtils.dismissProgress();
    }
}
