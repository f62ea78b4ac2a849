/*
 * Shows a group the user has not joined, built from the ContactDao handed over in the intent, and
 * loads its members and notice through the view model. onCreate fills the header, wires the member
 * grid to the shared data list and registers observers for members, errors and notice before the
 * first fetch. Member results refill that list in place and refresh the delegate; errors swap in a
 * retry view that calls loadData again. Tapping a member opens friend detail when ContactsHelper
 * knows that user as a friend, otherwise stranger detail.
 */
package com.lanlador.im.ui.stranger.detail.group;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.lifecycle.ViewModelProviders;

import com.alibaba.fastjson.JSON;
import com.briviria.base.BaseActivity;
import com.briviria.utils.Logger;
import com.common.dialog.DialogUtils;
import com.exam.shuo.commonlib.utils.ToastUtils;
import com.example.shuoim.R;
import com.lanlador.im.dao.ContactDao;
import com.lanlador.im.module.UserTypeBean;
import com.lanlador.im.ui.friend.detail.FriendDetailActivity;
import com.lanlador.im.ui.stranger.add.AddStrangerActivity;
import com.lanlador.im.ui.stranger.detail.friend.StrangeFriendDetailActivity;
import com.lanlador.im.utils.ContactsHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Description   : 陌生群详情
 */
public class StrangeGroupDetailActivity extends BaseActivity<StrangeGroupDetailDelegate> {
    private static final String TAG = "StrangeGroupDetailActivity";

    private DialogUtils dialogUtils;
    private ContactDao contact;
    /**
     * The delegate's adapter wraps this exact list instance, so it is cleared and refilled rather
     * than reassigned; a new list would leave the grid showing the old one.
     */
    private List<ContactDao> data = new ArrayList<>();
    private StrangeGroupDetailViewModel viewModel;

    public static void startAction(Context context, ContactDao contactDao) {
        Intent intent = new Intent(context, StrangeGroupDetailActivity.class);
        // The contact is stored under TAG, the same key onCreate reads with getSerializableExtra;
        // onCreate reads contact.src and contact.name without a null check, so a contact must be
        // supplied.
        intent.putExtra(TAG, contactDao);
        context.startActivity(intent);
    }

    @Override
    protected Class<StrangeGroupDetailDelegate> getDelegateClass() {
        return StrangeGroupDetailDelegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dialogUtils = new DialogUtils();
        contact = (ContactDao) getIntent().getSerializableExtra(TAG);
        Logger.d(TAG, "contact = " + JSON.toJSONString(contact));
        viewDelegate.setTitle(v -> StrangeGroupDetailActivity.this.finish());
        viewDelegate.setGroupID(contact.src);
        viewDelegate.setGroupName(contact.name);
        // The member click reuses RadioGroup.OnCheckedChangeListener: the delegate passes a null
        // group and the adapter position as checkedId, which showDetail uses as an index into
        // data.
        viewDelegate.setMemberList(data, (group, checkedId) -> showDetail(checkedId));

        viewModel = ViewModelProviders.of(this).get(StrangeGroupDetailViewModel.class);
        viewModel.getErrorInfo().observe(this, this::handleFailure);
        viewModel.getGroupMembers().observe(this, this::handleSuccess);
        viewModel.getGroupNotice().observe(this, notice -> viewDelegate.setGroupNotice(notice));

        loadData();
    }

    private void loadData() {
        // The progress dialog opened here is closed by both handleSuccess and handleFailure, and
        // again in onDestroy if the activity closes mid-request.
        dialogUtils.showProgress(this);
        viewModel.fetchGroupMembers(contact.src);
    }

    @Override
    protected void bindEvenListener() {
        // The add and report buttons both open AddStrangerActivity with this group's contact.
        viewDelegate.setOnClickListener(R.id.strange_group_detail_add_btn, v ->
                AddStrangerActivity.startAction(StrangeGroupDetailActivity.this, contact));
        viewDelegate.setOnClickListener(R.id.strange_group_detail_report_btn, v ->
                AddStrangerActivity.startAction(StrangeGroupDetailActivity.this, contact));
    }

    private void handleSuccess(List<ContactDao> contactDaos) {
        Logger.d(TAG, "data = " + JSON.toJSONString(contactDaos));
        dialogUtils.dismissProgress();
        viewDelegate.showContentView();
        // A null member list leaves the previous entries untouched, though the content view is
        // still shown.
        if (contactDaos != null) {
            data.clear();
            data.addAll(contactDaos);
            viewDelegate.notifyDataSetChanged();
        }
    }

    private void handleFailure(Throwable throwable) {
        throwable.printStackTrace();
        dialogUtils.dismissProgress();
        // Refreshing after an error makes the delegate recompute grid visibility and the
        // more-members button for whatever data is still held.
        viewDelegate.showErrorView(null, v -> loadData());
        viewDelegate.notifyDataSetChanged();
        ToastUtils.show(throwable.getMessage());
    }

    /**
     * position comes from the adapter that renders data, so it indexes the same list.
     */
    private void showDetail(int position) {
        ContactDao item = this.data.get(position);
        // Members built by the view model carry only nickName and src, so name is filled from
        // nickName on the shared item before it is passed to the stranger screen.
        if (TextUtils.isEmpty(item.name)) {
            item.name = item.nickName;
        }
        UserTypeBean bean = new UserTypeBean();
        bean.src = item.src;
        bean.name = TextUtils.isEmpty(item.nickName) ? item.name : item.nickName;
        bean.headUrl = item.headUrl;
        bean.chatType = 2;
        // Friendship is looked up by src, which the view model fills from each member's userId.
        if (ContactsHelper.getInstance().getFriend(bean.src) == null) {
            StrangeFriendDetailActivity.startAction(this, item);
        } else {
            // 进入好友详情
            FriendDetailActivity.startAction(this, bean);
        }
    }

    @Override
    protected void onDestroy() {
        dialogUtils.dismissProgress();
        super.onDestroy();
    }
}
