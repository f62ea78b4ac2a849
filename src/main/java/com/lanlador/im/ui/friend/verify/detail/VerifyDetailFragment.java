/*
 * Shows one verification request and lets the user accept it. The request arrives through
 * startAction and survives recreation as JSON in the saved state. On view creation, the fragment
 * asks VerifyDetailViewModel for the sender's profile and observes both the result and the error.
 * Accepting sends a group or friend verification through IMClient. A matching group reply updates
 * the local contact and message tables and posts the updated message to the activity-scoped
 * VerifyListViewModel before popping back. A friend acceptance is confirmed when MessageHelper
 * delivers an accept message with the same src.
 */
package com.lanlador.im.ui.friend.verify.detail;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProviders;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.briviria.base.BaseFragment;
import com.briviria.utils.FragmentUtil;
import com.briviria.utils.Logger;
import com.common.business.BusinessException;
import com.exam.shuo.commonlib.utils.ToastUtils;
import com.example.shuoim.R;
import com.lanlador.bus.service.UserService;
import com.lanlador.im.common.Command;
import com.lanlador.im.dao.ContactDao;
import com.lanlador.im.dao.VerifyMessageDao;
import com.lanlador.im.db.ContactsTable;
import com.lanlador.im.db.VerifyMessageTable;
import com.lanlador.im.factory.IMFactory;
import com.lanlador.im.helper.message.MessageHelper;
import com.lanlador.im.module.request.IMMessage;
import com.lanlador.im.net.netty.IMClient;
import com.lanlador.im.net.netty.MessageManager;
import com.lanlador.im.ui.friend.verify.VerifyListViewModel;

/**
 * The message arrives through a constructor, not through arguments. The fragment lint check flags
 * this, and the annotation silences it. The message is also kept in the saved instance state so
 * that a recreated instance has it.
 */
@SuppressLint("ValidFragment")
public class VerifyDetailFragment extends BaseFragment<VerifyDetailDelegate> {
    private static final String TAG = "VerifyDetailFragment";
    /**
     * Set by ARouter injection in the no-argument constructor. passVerification needs it for the
     * user id.
     */
    @Autowired
    UserService userService;
    private VerifyMessageDao verifyMessage;
    private VerifyDetailViewModel viewModel;
    private VerifyListViewModel verifyListViewModel;

    public VerifyDetailFragment() {
        // Every constructor passes through here, so userService is injected before onCreate.
        ARouter.getInstance().inject(this);
    }

    public VerifyDetailFragment(VerifyMessageDao verifyMessage) {
        this();
        this.verifyMessage = verifyMessage;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // When restoring, this overrides the constructor value, and it is the only source
            // after the fragment is recreated with the no-argument constructor. One of these two
            // paths must set verifyMessage before onViewCreated reads it.
            verifyMessage = JSON.parseObject(savedInstanceState.getString(TAG), VerifyMessageDao.class);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under TAG, the same key that onCreate reads.
        outState.putString(TAG, JSON.toJSONString(verifyMessage));
    }

    public static void startAction(FragmentManager fragmentManager, VerifyMessageDao verifyMessage) {
        // TAG also serves as the tag of the shown fragment.
        FragmentUtil.showFragment(fragmentManager, new VerifyDetailFragment(verifyMessage), TAG, null);
    }

    @Override
    protected Class<VerifyDetailDelegate> getDelegateClass() {
        return VerifyDetailDelegate.class;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Activity scope shares this model with the list screen, so the post in onPassGroup
        // reaches it. The detail model is scoped to this fragment only.
        verifyListViewModel = ViewModelProviders.of(getActivity()).get(VerifyListViewModel.class);
        viewModel = ViewModelProviders.of(this).get(VerifyDetailViewModel.class);
        viewModel.getUserInfo().observe(this, this::handleSuccess);
        viewModel.getErrorInfo().observe(this, this::handleFailure);

        viewDelegate.setTitleView(v -> FragmentUtil.popBackStack(getFragmentManager()));
        viewDelegate.setUserName(verifyMessage.sendName);
        viewDelegate.setMessage(verifyMessage.msg);

        // Friend acceptance is confirmed here, not in the send callback. Only a message whose src
        // equals this request's src disables the button; any other message just clears the loading
        // view.
        MessageHelper.getInstance().getAcceptMessage().observe(this, dao -> {
            Logger.d(TAG,"dao = "+ JSON.toJSONString(dao));
            viewDelegate.hideLoadingView();
            if (verifyMessage.src.equals(dao.src)) {
                viewDelegate.setAddButtonStatus(false);
                ToastUtils.show("验证成功");
            }
        });
        loadData();
    }

    @Override
    protected void bindEvenListener() {
        viewDelegate.setOnClickListener(R.id.verify_detail_add_btn, v -> passVerification());
    }

    private void passVerification() {
        viewDelegate.showLoadingView();
        // Type 7 is a request to join a group and also sends the applicant's sendId; every other
        // type is handled as a friend request.
        if (verifyMessage.type == 7) {
            IMMessage imMessage = IMFactory.verifyGroup(userService.getUserId(), verifyMessage.src, verifyMessage.sendId);
            IMClient.getInstance().send(imMessage, new MessageManager.AbsIMCallback() {
                @Override
                public void OnReceive(JSONObject data) {
                    Logger.d(TAG, "data = " + data);
                    viewDelegate.hideLoadingView();
                    // Only a reply carrying the group-verification command counts as success. Any
                    // other reply just clears the loading view.
                    if (data.getInteger("command") == Command.SEND_VERITY_GROUP_REQ.getNumber()) {
                        // Both tables get 1 for this src, matching the status that onPassGroup
                        // sets in memory.
                        new ContactsTable().changeContactType(verifyMessage.src, 1);
                        new VerifyMessageTable().changeMessageStatus(verifyMessage.src, 1);
                        onPassGroup();
                    }
                }

                @Override
                public void onFailure(Throwable e) {
                    super.onFailure(e);
                    viewDelegate.hideLoadingView();
                }
            });
        } else {
            IMMessage imMessage = IMFactory.verifyFriend(userService.getUserId(), verifyMessage.src);
            IMClient.getInstance().send(imMessage, new MessageManager.AbsIMCallback() {
                @Override
                public void OnReceive(JSONObject data) {
                    Logger.d(TAG, "data = " + data);
                    // Nothing beyond hiding the loading view happens here; the accept observer in
                    // onViewCreated reports success.
                    viewDelegate.hideLoadingView();
                }

                @Override
                public void onFailure(Throwable e) {
                    super.onFailure(e);
                    viewDelegate.hideLoadingView();
                }
            });
        }
    }

    private void onPassGroup() {
        // Status 1 makes the list draw a grey, non-clickable status button.
        verifyMessage.status = 1;
        verifyListViewModel.getSelectedVerifyMessage().postValue(verifyMessage);
        FragmentManager fragmentManager = getFragmentManager();
        // Null once the fragment is detached, in which case nothing is popped.
        if (fragmentManager != null) {
            fragmentManager.popBackStack();
        }
    }

    private void loadData() {
        viewDelegate.showLoadingView();
        // The profile is looked up by the sender's id, not by src.
        viewModel.fetchUserInfo(verifyMessage.sendId);
    }

    private void handleFailure(Throwable t) {
        t.printStackTrace();
        // A BusinessException carries a message meant for display, such as the format error from
        // the view model; any other error gets the generic text.
        ToastUtils.show(t instanceof BusinessException ? t.getMessage() : "网络访问错误！");
        // The retry action calls loadData again, which shows the loading view and fetches the
        // profile again.
        viewDelegate.showErrorView(null, v -> {
            loadData();
        });
    }

    private void handleSuccess(ContactDao data) {
        viewDelegate.showContentView();
        viewDelegate.setUserSex(data.sex);
        // The mobile phone number is shown as the ID.
        viewDelegate.setUserID(data.mobilePhone);
        viewDelegate.setUserHead(data.headUrl);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears a loading view that a pending send may still be showing.
        viewDelegate.hideLoadingView();
    }
}
