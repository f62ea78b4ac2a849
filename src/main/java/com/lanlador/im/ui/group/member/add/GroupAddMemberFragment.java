/*
 * Fragment for inviting friends to a group. It gets the friend list from a fragment-scoped
 * FriendViewModel and marks friends already in the group, known from the activity-scoped
 * GroupDetailsViewModel, as selected but disabled. The search box filters rows by name. commit
 * sends an IM add-member message for every enabled and selected friend, and GroupAddMemberCallback
 * handles the reply. The friends list is the one instance shared by the adapter, this fragment and
 * the callback.
 */
package com.lanlador.im.ui.group.member.add;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProviders;

import com.briviria.base.BaseFragment;
import com.briviria.utils.FragmentUtil;
import com.briviria.utils.Logger;
import com.exam.shuo.commonlib.utils.ToastUtils;
import com.lanlador.im.dao.ContactDao;
import com.lanlador.im.factory.IMFactory;
import com.lanlador.im.module.request.GroupAddMemberReqBean;
import com.lanlador.im.module.request.IMMessage;
import com.lanlador.im.net.netty.IMClient;
import com.lanlador.im.ui.contacts.friends.FriendViewModel;
import com.lanlador.im.ui.group.detail.GroupDetailsViewModel;
import com.lanlador.im.ui.group.member.GroupMemberDelegate;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class GroupAddMemberFragment extends BaseFragment<GroupMemberDelegate> {

    private static final String TAG = "GroupAddMemberFragment";
    final private String name;//群名称
    final private String owner;//群主id
    final private String groupId;//群id
    GroupDetailsViewModel groupDetailsViewModel;
    /**
     * Never reassigned; handleSuccess clears and refills it, so the adapter built from this
     * instance stays in sync.
     */
    List<ContactDao> friends = new ArrayList<>();//好友List

    public GroupAddMemberFragment(String name, String groupId, String owner) {
        this.name = name;
        this.owner = owner;
        this.groupId = groupId;
    }
    public static void startAction(FragmentManager fragmentManager,String name, String groupId, String owner) {
        GroupAddMemberFragment subFragment = new GroupAddMemberFragment(name,groupId,owner);
        FragmentUtil.showFragment(fragmentManager,subFragment,TAG,null);
    }
    @Override
    protected Class<GroupMemberDelegate> getDelegateClass() {
        return GroupMemberDelegate.class;
    }
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //群成员！=null 设置该成员为禁用状态
        viewDelegate.initRecyclerView(friends);
        viewDelegate.initTitleView("添加成员",v -> FragmentUtil.popBackStack(getFragmentManager()),v -> commit());
        FragmentActivity activity = getActivity();
        if(activity==null){
            return;
        }
        //ViewModel 共享： 负责不同Fragment,不同页面 同一ViewModel 数据的共享与回取
        groupDetailsViewModel = ViewModelProviders.of(activity).get(GroupDetailsViewModel.class);
        FriendViewModel model = ViewModelProviders.of(this).get(FriendViewModel.class);

        model.getErrorInfo().observe(this,this::handleFailure);
        model.getFriends().observe(this,this::handleSuccess);

        viewDelegate.initSearchView(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty query makes every row visible again.
                if(s==null || s.length()==0){
                    for(ContactDao dao: friends){
                        dao.gone = false;
                    }
                    viewDelegate.notifyDataSetChanged(friends);
                }else {
                    for(ContactDao dao: friends){
                        // Case-sensitive substring match on name. For example, the query "An"
                        // keeps "Andy" and hides "bob".
                        dao.gone = !dao.name.contains(s);
                    }
                    viewDelegate.notifyDataSetChanged(friends);
                }
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void afterTextChanged(Editable s) {

            }

        });

    }

    /**
     * If no group members are known yet, the friends are shown unchanged; otherwise each friend's
     * flags are set from membership.
     */
    private void handleSuccess(List<ContactDao> data) {
        friends.clear();
        List<ContactDao> groupMembers = groupDetailsViewModel.getGroupMembers().getValue();
        if(groupMembers == null){
            friends.addAll(data);
            viewDelegate.notifyDataSetChanged(friends);
            return;
        }
        //已在群内的成员设为选中且禁用
        for(ContactDao dao:data){
            // Membership uses ContactDao's equals through List.contains, so an existing member
            // comes out selected and disabled, and anyone else unselected and enabled.
            dao.isSelete = groupMembers.contains(dao);
            dao.enabled = !groupMembers.contains(dao);
            friends.add(dao);
        }

        viewDelegate.notifyDataSetChanged(friends);
    }
    private void handleFailure(final Throwable ex) {
        ex.printStackTrace();
        Logger.e(TAG,ex.getMessage());
    }
    //提交
    private void commit() {
        // 获取被邀请人
        List<GroupAddMemberReqBean.UsersDao> usersDaoa = convert();
        // Nothing is sent when no enabled friend is checked.
        if(usersDaoa.isEmpty()){
            ToastUtils.show("您还没有选择好友！");
            return;
        }
        //发送邀请信息
        IMMessage imMsg = IMFactory.addGroupMember(name, groupId, owner,usersDaoa);
        // The callback keeps this fragment to read its checked friends and list when the reply
        // arrives.
        IMClient.getInstance().send(imMsg,new GroupAddMemberCallback(this));
    }


    /**
     * Uses the same enabled-and-selected filter as getCheckedFriends and maps src to id and name
     * to nick.
     */
    private List<GroupAddMemberReqBean.UsersDao> convert() {
        List<GroupAddMemberReqBean.UsersDao> beans = new ArrayList<>();
        for(ContactDao dao:friends){
            if(dao.enabled && dao.isSelete){
                GroupAddMemberReqBean.UsersDao users =  new GroupAddMemberReqBean.UsersDao();
                users.id = dao.src;
                users.nick = dao.name;
                beans.add(users);
            }
        }
        return beans;
    }



    /**
     * 返回需要新加的成员
     */
    final List<ContactDao> getCheckedFriends( ) {
        List<ContactDao> choosed = new ArrayList<>();
        //获取被邀请人
        for(ContactDao dao:friends){
            if(dao.enabled && dao.isSelete) {
                choosed.add(dao);
            }
        }
        return choosed;
    }
}
