/*
 * Shows the edit-group-name screen and sends the new name to the IM server. startAction builds the
 * fragment with the current name, src and owner, and onCreate restores them after recreation.
 * onViewCreated fills the field and attaches to the activity-scoped GroupDetailsViewModel. The
 * save button runs saveGroupName, which trims and checks the text, builds a request with
 * IMFactory.groupName and sends it through the IMClient singleton. A success reply posts the new
 * group info and name to LiveData and pops the screen; any other code shows a failure toast.
 */
package com.lanlador.im.ui.group.name;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProviders;

import com.alibaba.fastjson.JSONObject;
import com.briviria.base.BaseFragment;
import com.briviria.utils.FragmentUtil;
import com.briviria.utils.Logger;
import com.exam.shuo.commonlib.utils.ToastUtils;
import com.example.shuoim.R;
import com.lanlador.im.common.ImStatus;
import com.lanlador.im.dao.ChatDao;
import com.lanlador.im.factory.IMFactory;
import com.lanlador.im.helper.group.GroupHelper;
import com.lanlador.im.module.request.IMMessage;
import com.lanlador.im.module.response.BaseRespond;
import com.lanlador.im.net.netty.IMClient;
import com.lanlador.im.net.netty.MessageManager;
import com.lanlador.im.ui.group.detail.GroupDetailsViewModel;

/**
 * The lint check is silenced because the values come in through the constructor instead of
 * arguments. They are also kept in the saved instance state so that a recreated instance has them.
 */
@SuppressLint("ValidFragment")
public class GroupNameFragment extends BaseFragment<GroupNameDelegate> {

    /**
     * Used both as the log tag and as the fragment tag passed to FragmentUtil.showFragment.
     */
    private static final String TAG = "GroupNoticeFragment";
    private String src;
    private String owner;
    private String name;
    private GroupDetailsViewModel viewModel;
    /**
     * Bundle keys that onSaveInstanceState writes and onCreate reads back, so the two methods must
     * use the same three keys.
     */
    private static final String KEY_NAME = "group_name";
    private static final String KEY_SRC = "group_src";
    private static final String KEY_OWNER = "group_owner";

    /**
     * The framework uses this constructor when it recreates the fragment; the fields are then
     * filled from the saved state in onCreate.
     */
    public GroupNameFragment() {
    }

    public GroupNameFragment(String groupName, String src, String owner) {
        this.name = groupName;
        this.src = src;
        this.owner = owner;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bundle is null on first creation, so the constructor values stay; on recreation the
        // saved values replace them.
        if (savedInstanceState != null) {
            name = savedInstanceState.getString(KEY_NAME);
            src = savedInstanceState.getString(KEY_SRC);
            owner = savedInstanceState.getString(KEY_OWNER);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_NAME, name);
        outState.putString(KEY_SRC, src);
        outState.putString(KEY_OWNER, owner);
    }

    /**
     * groupId goes only to FragmentUtil.showFragment; this fragment does not keep it.
     */
    public static void startAction(FragmentManager fragmentManager, String groupId, String groupName, String src, String groupOwner) {
        FragmentUtil.showFragment(fragmentManager, new GroupNameFragment(groupName, src, groupOwner), TAG, groupId);
    }

    @Override
    protected Class<GroupNameDelegate> getDelegateClass() {
        return GroupNameDelegate.class;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewDelegate.initTitle((item) ->
                FragmentUtil.popBackStack(getFragmentManager())
        );
        viewDelegate.setGroupName(name);
        // The view model is scoped to the activity, so any fragment in the same activity that asks
        // for GroupDetailsViewModel sees the name posted after a save.
        viewModel = ViewModelProviders.of(getActivity()).get(GroupDetailsViewModel.class);
    }

    @Override
    protected void bindEvenListener() {
        viewDelegate.setOnClickListener(R.id.group_name_save_btn, v -> saveGroupName());
    }

    private void saveGroupName() {
        final String groupName = viewDelegate
                .<EditText>get(R.id.group_name_et)
                .getText().toString().trim();
        // The text is trimmed first, so a name of only spaces becomes empty and is refused.
        // Example: "  Team  " trims to "Team", length 4, and is sent; a 41-character name is
        // refused with a toast and nothing is sent.
        if (TextUtils.isEmpty(groupName) || groupName.length() < 1 || groupName.length() > 40) {
            ToastUtils.show("群名称长度 1-40 字！");
            return;
        }
        IMMessage imMessage = IMFactory.groupName(groupName, src, owner);
        // The reply comes back in this callback. It updates LiveData with postValue, which may be
        // called from any thread.
        IMClient.getInstance().send(imMessage, new MessageManager.AbsIMCallback() {
            @Override
            public void OnReceive(JSONObject obj) {
                Logger.d(TAG, "commitGroupName : OnReceive = " + obj);
                BaseRespond respond = obj.toJavaObject(BaseRespond.class);
                // Only a C10000 reply changes anything. Any other code leaves the screen open and
                // shows a failure message.
                if (ImStatus.C10000.getCode() == respond.getCode()) {
                    // The reply object is turned into a ChatDao and pushed to the shared group
                    // info. The trimmed name then goes to the view model, and only after that is
                    // the screen popped.
                    ChatDao chatDao = ChatDao.fromGroupNewInfo(obj);
                    GroupHelper.getInstance().getGroupInfo().postValue(chatDao);
                    viewModel.getGroupName().postValue(groupName);
                    FragmentUtil.popBackStack(GroupNameFragment.this.getFragmentManager());
                } else {
                    // The toast is posted to the main looper, so it shows on the UI thread
                    // whatever thread delivers the reply.
                    new Handler(Looper.getMainLooper()).post(() -> ToastUtils.show("群名称修改失败！"));
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
