/*
 * Shows the edit-group-nickname screen and sends the new nickname to the IM server. startAction
 * creates the fragment with the current nickname, src and owner; onCreate and onSaveInstanceState
 * carry these across recreation. onViewCreated fills the field and gets the activity-scoped
 * GroupDetailsViewModel that the reply callback writes to. saveGroupName trims and checks the
 * nickname, builds the request with IMFactory.groupNike and sends it through IMClient. Every reply
 * shows the server's message as a toast, and a success code also updates the view model and pops
 * the screen.
 */
package com.lanlador.im.ui.group.nike;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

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
import com.lanlador.im.factory.IMFactory;
import com.lanlador.im.module.request.IMMessage;
import com.lanlador.im.module.response.BaseRespond;
import com.lanlador.im.net.netty.IMClient;
import com.lanlador.im.net.netty.MessageManager;
import com.lanlador.im.ui.group.detail.GroupDetailsViewModel;

/**
 * The lint check is silenced because the values come in through the constructor. They are held
 * in this instance's fields and kept in the saved state so that a restored instance gets them back.
 */
@SuppressLint("ValidFragment")
public class GroupNikeFragment extends BaseFragment<GroupNikeDelegate> {

    private static final String TAG = "GroupNoticeFragment";
    private String src;
    private String owner;
    private String nike;
    private GroupDetailsViewModel viewModel;

    /**
     * The framework uses this constructor on recreation; the fields are then restored in onCreate.
     */
    public GroupNikeFragment() {
    }

    public GroupNikeFragment(String nikeName, String src, String owner) {
        this.nike = nikeName;
        this.src = src;
        this.owner = owner;
    }

    /**
     * groupId goes only to FragmentUtil.showFragment, and TAG is used as the fragment tag.
     */
    public static void startAction(FragmentManager fragmentManager, String groupId, String nikeName, String src, String groupOwner) {
        FragmentUtil.showFragment(fragmentManager, new GroupNikeFragment(nikeName, src, groupOwner), TAG, groupId);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bundle is null on first creation, so the constructor values stay. Otherwise the
        // values are read back under the same plain keys that onSaveInstanceState writes.
        if (savedInstanceState != null) {
            nike = savedInstanceState.getString("nike");
            src = savedInstanceState.getString("src");
            owner = savedInstanceState.getString("owner");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("nike", nike);
        outState.putString("src", src);
        outState.putString("owner", owner);
    }

    @Override
    protected Class<GroupNikeDelegate> getDelegateClass() {
        return GroupNikeDelegate.class;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewDelegate.initTitle((item) ->
                FragmentUtil.popBackStack(getFragmentManager())
        );
        viewDelegate.setGroupName(nike);
        // The view model must be set here before a save reply arrives, because the callback posts
        // to it.
        viewModel = ViewModelProviders.of(getActivity()).get(GroupDetailsViewModel.class);
    }

    @Override
    protected void bindEvenListener() {
        viewDelegate.setOnClickListener(R.id.group_nike_save_btn, v -> saveGroupName());
    }

    private void saveGroupName() {
        final String nikeName = viewDelegate
                .<EditText>get(R.id.group_nike_et)
                .getText().toString().trim();
        // The 4-40 bounds apply to the trimmed text. Example: " ab  " trims to "ab", length 2, and
        // is refused with a toast; "abcd" is sent.
        if (TextUtils.isEmpty(nikeName) || nikeName.length() < 4 || nikeName.length() > 40) {
            ToastUtils.show("群昵称长度 4-40 字！");
            return;
        }
        IMMessage imMessage = IMFactory.groupNike(nikeName, src, owner);
        IMClient.getInstance().send(imMessage, new MessageManager.AbsIMCallback() {
            @Override
            public void OnReceive(JSONObject obj) {
                Logger.d(TAG, "GroupNikeFragment : OnReceive = " + obj);
                BaseRespond respond = obj.toJavaObject(BaseRespond.class);
                // Only code C10000 posts the nickname and closes the screen.
                if (ImStatus.C10000.getCode() == respond.getCode()) {
                    viewModel.getNikeName().postValue(nikeName);
                    FragmentUtil.popBackStack(GroupNikeFragment.this.getFragmentManager());
                }
                // This runs after the if, so the server's message is shown for every reply,
                // success or not.
                ToastUtils.show(respond.getMsg());
            }
        });
    }
}
