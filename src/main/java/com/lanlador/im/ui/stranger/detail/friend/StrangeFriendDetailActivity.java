/*
 * Shows a stranger's profile and children and offers a button to add them. The header is first
 * filled from the intent's contact, then loadData shows the loading view and asks the view model
 * for the user's details by contact.src. The details update the header, and the children list,
 * fetched next, replaces the shown list and reveals the content view. Any error shows an error
 * view whose click reruns loadData.
 */
package com.lanlador.im.ui.stranger.detail.friend;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProviders;

import com.briviria.base.BaseActivity;
import com.example.shuoim.R;
import com.lanlador.im.dao.ContactDao;
import com.lanlador.im.dao.children.ChildrenDao;
import com.lanlador.im.ui.stranger.add.AddStrangerActivity;

import java.util.ArrayList;
import java.util.List;

public class StrangeFriendDetailActivity extends BaseActivity<StrangeFriendDetailDelegate> {
    private static final String TAG = "StrangeFriendDetailActivity";
    private ContactDao contact;
    private StrangeFriendDetailViewModel viewModel;
    /**
     * The adapter is built on this exact list instance, so it must be filled in place and never
     * reassigned.
     */
    private List<ChildrenDao.ChildDao> children = new ArrayList<>();

    public static void startAction(Context context, ContactDao value) {
        Intent intent = new Intent(context, StrangeFriendDetailActivity.class);
        intent.putExtra(TAG, value);
        context.startActivity(intent);
    }

    @Override
    protected Class<StrangeFriendDetailDelegate> getDelegateClass() {
        return StrangeFriendDetailDelegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contact = (ContactDao) getIntent().getSerializableExtra(TAG);
        viewDelegate.setTitleView(v -> {
            finish();
        });
        viewDelegate.initChildrenList(children);
        // Name and head come from the intent first, so the header is not blank while the request
        // runs.
        viewDelegate.setUserName(contact.name);
        viewDelegate.setUserHead(contact.headUrl);

        viewModel = ViewModelProviders.of(this).get(StrangeFriendDetailViewModel.class);
        viewModel.getErrorInfo().observe(this, this::handleFailure);
        viewModel.getUserInfo().observe(this, this::getUserInfoSuccess);
        viewModel.getChildrenList().observe(this, this::getChildrenSuccess);
        // Observers are registered before the first request, so a reply cannot arrive unobserved.
        loadData();
    }

    @Override
    protected void bindEvenListener() {
        viewDelegate.setOnClickListener(R.id.strange_friend_detail_add_btn, v -> {
            // The same contact from the intent is forwarded, so its type decides whether
            // AddStrangerActivity sends a friend or group request.
            AddStrangerActivity.startAction(this, contact);
        });
    }

    private void loadData() {
        viewDelegate.showLoadingView();
        viewModel.fetchUserInfo(contact.src);
    }

    private void getUserInfoSuccess(ContactDao userInfo) {
        // Only sex, phone and head are taken from the fetched info. The name stays as the intent
        // gave it.
        viewDelegate.setUserSex(userInfo.sex);
        viewDelegate.setUserID(userInfo.mobilePhone);
        viewDelegate.setUserHead(userInfo.headUrl);
    }

    private void getChildrenSuccess(List<ChildrenDao.ChildDao> childrenDaos) {
        // The content view is shown only when the children arrive, not when the user info does.
        viewDelegate.showContentView();
        // The list's contents are replaced in place. It stays the list the adapter was built on.
        children.clear();
        children.addAll(childrenDaos);
        viewDelegate.notifyDataSetChanged();
    }

    private void handleFailure(Throwable throwable) {
        throwable.printStackTrace();
        // Retry repeats the whole chain, starting again from the user info request.
        viewDelegate.showErrorView(null, v -> {
            loadData();
        });
    }

    @Override
    protected void onDestroy() {
        viewDelegate.hideLoadingView();
        super.onDestroy();
    }
}
