/*
 * Shows a group's details: its name and id, the member grid, the notice, and actions to add or
 * remove members, rename, edit the notice, view chat records, mute members, and delete or leave.
 * The group arrives as a serialized ChatDao extra. onCreate wires the GroupDetailsViewModel
 * LiveData to handlers, then loadData shows a progress dialog and asks the view model for the
 * member list. The data list is the same list handed to the delegate's adapter, so every update
 * changes it in place and then calls notifyDataSetChanged. Owner-only actions are decided by
 * comparing the injected UserService's user id with contact.owner.
 */
package com.lanlador.im.ui.group.detail;

import android.app.Activity;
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
import com.lanlador.im.dao.ChatDao;
import com.lanlador.im.dao.ContactDao;
import com.lanlador.im.module.UserTypeBean;
import com.lanlador.im.ui.ChatRecordIndexActivity;
import com.lanlador.im.ui.FriendAddDetailActivity;
import com.lanlador.im.ui.friend.detail.FriendDetailActivity;
import com.lanlador.im.ui.group.delete.GroupDeleteFragment;
import com.lanlador.im.ui.group.member.add.GroupAddMemberFragment;
import com.lanlador.im.ui.group.member.delete.GroupDeleteMemberFragment;
import com.lanlador.im.ui.group.membership.GroupMembershipActivity;
import com.lanlador.im.ui.group.name.GroupNameFragment;
import com.lanlador.im.ui.group.notice.GroupNoticeFragment;
import com.lanlador.im.utils.ContactsHelper;

import java.util.ArrayList;
import java.util.List;

public class GroupDetailsActivity extends BaseActivity<GroupDetailsDelegate> {

    private static final String TAG = "GroupDetailsActivity";

    private ChatDao contact;

    private GroupDetailsViewModel viewModel;

    private String nikeName = "";
    private String notice = "";
    private String noticeContent = "";
    /**
     * Backs the member grid adapter. It must be changed in place and never reassigned, or the
     * adapter keeps showing the old list.
     */
    private List<ContactDao> data = new ArrayList<>();
    private DialogUtils dialogUtils;
    /**
     * Set by ARouter injection in the constructor, before onCreate reads the user id from it.
     */
    @Autowired
    UserService userService;
    private String userId;

    public GroupDetailsActivity() {
        // 在使用了阿里路由的类中，在类的构造方法中有下面这行代码
        ARouter.getInstance().inject(this);
    }

    @Override
    protected Class<GroupDetailsDelegate> getDelegateClass() {
        return GroupDetailsDelegate.class;
    }

    /**
     * The ChatDao travels as a Serializable extra under the TAG key, which onCreate reads back.
     */
    public static void startAction(Activity activity, ChatDao contact) {
        Intent intent = new Intent(activity, GroupDetailsActivity.class);
        intent.putExtra(TAG, contact);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        dialogUtils = new DialogUtils();
        // userId and contact are assigned before super.onCreate; bindEvenListener dereferences
        // both without null checks.
        userId = userService.getUserId();
        contact = (ChatDao) getIntent().getSerializableExtra(TAG);
        super.onCreate(savedInstanceState);
        Logger.d(TAG, "contact = " + JSON.toJSONString(contact));

        viewModel = ViewModelProviders.of(this).get(GroupDetailsViewModel.class);
        viewModel.getErrorInfo().observe(this, this::handleFailure);
        viewModel.getGroupMembers().observe(this, this::handleSuccess);
        viewModel.getNewMembers().observe(this, this::addMembers);
        viewModel.getRemovedMembers().observe(this, this::removeMembers);
        // A rename updates the held ChatDao, so fragments opened later get the new name, then
        // redraws the header.
        viewModel.getGroupName().observe(this, name -> {
            contact.name = name;
            viewDelegate.setGroupInfo(contact, userId);
        });
        // Kept so the notice editor opens with the current text.
        viewModel.getNotice().observe(this, notice -> {
            this.notice = notice;
            viewDelegate.setNotice(notice);
        });

        viewModel.getNikeName().observe(this, nikeName-> {
            this.nikeName = nikeName;
            viewDelegate.setNikeName(nikeName);
        });

        // 群成员点击监听
        ((GroupDetailsDelegate) viewDelegate).setMemberList(data, (group, checkedId) -> showDetail(checkedId));

        viewDelegate.setTitle(view -> finish());
        viewDelegate.setGroupInfo(contact, userId);
        loadData();
    }

    private void loadData() {
        // The progress dialog is dismissed by handleSuccess or handleFailure. The error view's
        // retry calls this method again.
        dialogUtils.showProgress(GroupDetailsActivity.this);
        viewModel.fetchGroupMembers(contact.src, userId);
    }

    @Override
    protected void bindEvenListener() {
        viewDelegate.setOnClickListener(R.id.group_detail_add_member_ib, view -> {
            GroupAddMemberFragment.startAction(getSupportFragmentManager(), contact.name, contact.src, contact.owner);
        });
        viewDelegate.setOnClickListener(R.id.group_detail_delete_member_ib, view -> {
            GroupDeleteMemberFragment.startAction(getSupportFragmentManager(), contact.name, contact.src, contact.owner);
        });

        // Only the owner gets a click handler on the group name, so only the owner can open the
        // rename screen.
        if (userId.equals(contact.owner)) {
            viewDelegate.setOnClickListener(R.id.group_detail_group_name_tv, view -> {
                GroupNameFragment.startAction(getSupportFragmentManager(), TAG, contact.name, contact.src, contact.owner);
            });
        }

        viewDelegate.setOnClickListener(R.id.group_detail_group_notice_tv, view -> {
            GroupNoticeFragment.startAction(getSupportFragmentManager(), TAG, notice, noticeContent, contact.src, contact.owner);
        });
        viewDelegate.setOnClickListener(R.id.group_detail_group_transfer_tv, view -> {
            ToastUtils.show("群转让");
        });
        // 群聊天记录
        viewDelegate.setOnClickListener(R.id.group_detail_group_record_tv, view ->
                ChatRecordIndexActivity.startAction(this,contact.src,contact.type));
        // 删除群
        viewDelegate.setOnClickListener(R.id.group_detail_delete_btn, view -> {
            // Passes whether the current user owns the group, which makes the delete screen
            // dissolve the group rather than leave it.
            GroupDeleteFragment.startAction(getSupportFragmentManager(), TAG, contact.src, userId.equals(contact.owner), contact.name);
        });
        // 群禁言
        viewDelegate.setOnClickListener(R.id.group_detail_group_silence_tv, view -> {
            // Member management opens only once a non-empty member list has loaded.
            if(data!=null && data.size()>0){
                GroupMembershipActivity.startAction(this,contact.src);
            }
        });
    }

    /**
     * checkedId is the adapter position that the delegate passes through the listener, so it
     * indexes data directly.
     */
    private void showDetail(int checkedId) {
        ContactDao contactDao = data.get(checkedId);
        UserTypeBean user = new UserTypeBean();
        // Members without a src fall back to userId. The friend lookup then picks between the
        // add-friend page and the friend detail page.
        user.src = TextUtils.isEmpty(contactDao.src) ? contactDao.userId : contactDao.src;
        user.name = contactDao.nickName;
        user.chatType = 2;
        ContactsHelper contactsHelper = ContactsHelper.getInstance();
        if (contactsHelper.getFriend(user.src) == null) {
            FriendAddDetailActivity.startAction(this,user);
        } else {
            FriendDetailActivity.startAction(this, user);
        }
    }

    /**
     * Appends newly added members to the shown list and the LiveData's current list. A null or
     * empty list is ignored.
     */
    private void addMembers(List<ContactDao> dao) {
        if (dao == null || dao.isEmpty()) {
            return;
        }
        data.addAll(dao);
        viewDelegate.notifyDataSetChanged();
        // 与移除成员一样，成员 LiveData 的当前列表同步，移除成员页才能列出新成员
        viewModel.getGroupMembers().getValue().addAll(dao);
    }

    /**
     * removeAll matches entries with ContactDao.equals. The view model's current member list is
     * trimmed the same way, as in addMembers.
     */
    private void removeMembers(List<ContactDao> dao) {
        if (dao == null || dao.isEmpty()) {
            return;
        }
        data.removeAll(dao);
        viewDelegate.notifyDataSetChanged();
        viewModel.getGroupMembers().getValue().removeAll(dao);
    }

    /**
     * A null list still hides the progress dialog and shows the content, but leaves the current
     * members unchanged.
     */
    private void handleSuccess(List<ContactDao> dao) {
        Logger.d(TAG, "data = " + JSON.toJSONString(dao));
        viewDelegate.showContentView();
        if (dialogUtils != null) {
            dialogUtils.dismissProgress();
        }
        if (dao != null) {
            data.clear();
            data.addAll(dao);
            viewDelegate.notifyDataSetChanged();
        }
    }

    /**
     * Replaces the content with an error view whose retry reloads, and toasts the exception
     * message.
     */
    private void handleFailure(Throwable throwable) {
        throwable.printStackTrace();
        if (dialogUtils != null) {
            dialogUtils.dismissProgress();
        }
        viewDelegate.notifyDataSetChanged();
        viewDelegate.showErrorView(null, view -> loadData());

        ToastUtils.show(throwable.getMessage());
    }
}
