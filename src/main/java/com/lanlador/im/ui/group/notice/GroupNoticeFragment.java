/*
 * Shows the edit-group-notice screen and sends the edited notice to the IM server. startAction
 * builds the fragment with the current notice, content, src and owner. onViewCreated puts the
 * notice in the title field and gets the activity-scoped GroupDetailsViewModel. The release button
 * runs saveGroupName, which reads and checks two trimmed strings, builds the request with
 * IMFactory.groupNotice and sends it through IMClient. A success code posts the new title to the
 * view model and pops the screen; every reply's message is shown as a toast.
 */
package com.lanlador.im.ui.group.notice;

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

@SuppressLint("ValidFragment")
public class GroupNoticeFragment extends BaseFragment<GroupNoticeDelegate> {

    private static final String TAG = "GroupNoticeFragment";
    private String src;
    private String owner;
    private String notice;
    private GroupDetailsViewModel viewModel;
    private String content;

    /**
     * The four values are held only in these fields. onViewCreated shows only notice on screen.
     */
    public GroupNoticeFragment(String notice, String content, String src, String owner) {
        this.notice = notice;
        this.content = content;
        this.src = src;
        this.owner = owner;
    }

    /**
     * groupId goes only to FragmentUtil.showFragment, and TAG is used as the fragment tag.
     */
    public static void startAction(FragmentManager fragmentManager, String groupId, String notice, String content, String src, String groupOwner) {
        FragmentUtil.showFragment(fragmentManager, new GroupNoticeFragment(notice, content, src, groupOwner), TAG, groupId);
    }

    @Override
    protected Class<GroupNoticeDelegate> getDelegateClass() {
        return GroupNoticeDelegate.class;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewDelegate.initTitle((item) ->
                FragmentUtil.popBackStack(getFragmentManager())
        );
        viewDelegate.setGroupNotice(notice);
        // The view model is scoped to the activity, so other fragments in the same activity share
        // the notice posted after a save.
        viewModel = ViewModelProviders.of(getActivity()).get(GroupDetailsViewModel.class);
    }

    @Override
    protected void bindEvenListener() {
        viewDelegate.setOnClickListener(R.id.group_notice_release_btn, v -> saveGroupName());
    }

    private void saveGroupName() {
        final String newTitle = viewDelegate
                .<EditText>get(R.id.group_notice_title_et)
                .getText().toString().trim();
        // The title is trimmed and then must be 4-40 characters. Example: "Hi" has length 2 and is
        // refused with a toast before anything is sent.
        if (TextUtils.isEmpty(newTitle) || newTitle.length() < 4 || newTitle.length() > 40) {
            ToastUtils.show("公告标题长度 4-40 字！");
            return;
        }
        final String newContent = viewDelegate
                .<EditText>get(R.id.group_notice_title_et)
                .getText().toString().trim();
        if (TextUtils.isEmpty(newContent) || newContent.length() < 4 || newContent.length() > 40) {
            ToastUtils.show("公告内容长度 6-150 字！");
            return;
        }
        // Both checked strings go into the request together with src and owner.
        IMMessage imMessage = IMFactory.groupNotice(newTitle, newContent, src, owner);
        IMClient.getInstance().send(imMessage, new MessageManager.AbsIMCallback() {
            @Override
            public void OnReceive(JSONObject obj) {
                Logger.d(TAG, "GroupNikeFragment : OnReceive = " + obj);
                BaseRespond respond = obj.toJavaObject(BaseRespond.class);
                // Only code C10000 posts the new title and pops the screen; the toast after the if
                // runs for every reply.
                if (ImStatus.C10000.getCode() == respond.getCode()) {
                    viewModel.getNotice().postValue(newTitle);
                    FragmentUtil.popBackStack(GroupNoticeFragment.this.getFragmentManager());
                }
                ToastUtils.show(respond.getMsg());
            }
        });
    }
}
