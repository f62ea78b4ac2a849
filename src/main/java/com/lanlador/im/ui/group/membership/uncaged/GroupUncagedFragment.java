/*
 * Lets the user pick family members who are silenced and sends a request to lift their silence.
 * Data flows as on the silence screen: setUpdateData keeps the member list and groups it by child
 * for the delegate. Adapter checkbox callbacks change the shared ContactDao flags and redraw the
 * list. The button builds one request from the flagged members and finishes the activity when a
 * response arrives, or shows a toast on failure.
 */
package com.lanlador.im.ui.group.membership.uncaged;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONObject;
import com.briviria.base.BaseFragment;
import com.briviria.utils.Logger;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.exam.shuo.commonlib.utils.ToastUtils;
import com.example.shuoim.R;
import com.lanlador.im.dao.ContactDao;
import com.lanlador.im.factory.IMFactory;
import com.lanlador.im.module.request.GroupAddMemberReqBean;
import com.lanlador.im.module.request.IMMessage;
import com.lanlador.im.module.response.GroupSilenceChildrenBean;
import com.lanlador.im.net.netty.IMClient;
import com.lanlador.im.net.netty.MessageManager;
import com.lanlador.im.ui.group.membership.adapter.SilenceAdapterBack;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GroupUncagedFragment extends BaseFragment<GroupUncagedDelegate> implements SilenceAdapterBack.OnMemberSelectChangeListener {
    private static final String TAG = "GroupUncagedFragment";
    /**
     * Shares its element objects with the adapter's group rows; flags changed here show after
     * notifyDataSetChanged.
     */
    private List<ContactDao> allMember = new ArrayList<>();

    private String mGroupId;
    private List<MultiItemEntity> students = new ArrayList<>();


    public static Fragment newInstance(String groupId) {
        GroupUncagedFragment fragment = new GroupUncagedFragment();
        Bundle bundle = new Bundle();
        bundle.putString("GROUP_ID", groupId);
        fragment.setArguments(bundle);
        return fragment;

    }

    @Override
    protected Class<GroupUncagedDelegate> getDelegateClass() {
        return GroupUncagedDelegate.class;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mGroupId = getArguments().getString("GROUP_ID");

    }

    /**
     * Replaces the whole member list and rebuilds the groups, so earlier selections on members
     * missing from dataList are dropped.
     */
    public void setUpdateData(List<ContactDao> dataList) {
        allMember.clear();
        allMember.addAll(dataList);
        reorganizationData(dataList);
    }

    private void reorganizationData(List<ContactDao> dataList) {
        students.clear();
        // Built fresh on each call, with child ids as keys; a repeated id keeps the last member,
        // whose child name, picture and group id label the group.
        Map<String,Object> map=new ArrayMap<>();
        for (ContactDao l : dataList) {
            map.put(l.childrenId, l);
        }

        // ArrayMap iterates in key-hash order, so the group order need not match dataList.
        Set<Map.Entry<String, Object>> entries = map.entrySet();

        for (Map.Entry<String, Object> e : entries
        ) {
            ContactDao c= (ContactDao) e.getValue();
            String childrenId = e.getKey();
            GroupSilenceChildrenBean children = new GroupSilenceChildrenBean();
            children.childrenId = childrenId;
            children.nickName= c.childrenName;
            children.childrenHeadPicture=c.childrenHeadPicture;
            children.groupId = c.groupId;
            // Collects all members of this child; e.g. members with childrenId A, B, A yield group
            // A with two rows and group B with one.
            for (ContactDao l : dataList) {
                if (childrenId.equals(l.childrenId)) {
                    children.addSubItem(l);
                }
            }
            students.add(children);
        }
        viewDelegate.setAdapter(students);
        // Set after setAdapter because each call to it makes a new adapter with no listener.
        viewDelegate.setSelectChangeListener(GroupUncagedFragment.this);
    }

    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();

        viewDelegate.setOnClickListener(R.id.group_uncaged_btn, view -> commitUncaged());
    }


    private void commitUncaged() {
        List<GroupAddMemberReqBean.UsersDao> list = getChooseMember();
        // getChooseMember never returns null, so only emptiness is checked; with nothing flagged,
        // the prompt is shown and no message is sent.
        if (list.size() > 0) {
            // Differs from the silence request only in the 0L and 1 arguments; the member list is
            // built the same way.
            IMMessage message = IMFactory.groupSilence(mGroupId, 0L, 1, list);

            IMClient.getInstance().send(message, new MessageManager.IMCallback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void OnReceive(JSONObject data) {
                    Logger.d(TAG, "OnReceive data =" + data.toJSONString());
                    // Uses a Handler on the main looper so finish and the toast run on the UI
                    // thread; getActivity may be null if the fragment is detached before the reply
                    // arrives.
                    new Handler(Looper.getMainLooper()).post(() -> {
                        if (getActivity() != null) {
                            getActivity().finish();
                        }
                    });
                }

                @Override
                public void onFailure(Throwable cause) {
                    Logger.d(TAG, "onFailure cause =" + cause);
                    new Handler(Looper.getMainLooper()).post(() -> ToastUtils.show("解除禁言失败，请重试!"));
                }
            });

        } else {
            ToastUtils.show("请选择已禁言的学生家庭成员!");
        }
    }

    private List<GroupAddMemberReqBean.UsersDao> getChooseMember() {
        List<GroupAddMemberReqBean.UsersDao> chooseItems = new ArrayList<>();
        for (ContactDao contactsDao : allMember) {
            // Scans allMember, so selected members inside collapsed groups are still sent.
            if (contactsDao.isSelete) {
                GroupAddMemberReqBean.UsersDao user = new GroupAddMemberReqBean.UsersDao();
                user.id = contactsDao.userId;
                user.nick = contactsDao.nickName;
                chooseItems.add(user);
            }
        }
        return chooseItems;
    }

    @Override
    public void childrenSelect(String childrenId, boolean isSelete) {
        for (ContactDao c:allMember) {
            if (childrenId.equals(c.childrenId)){
                c.isSelete=isSelete;
            }
        }
      viewDelegate.notifyDataSetChanged();
    }

    @Override
    public void userSelect(String userId, boolean isSelete) {
        for (ContactDao c:allMember) {
            if (userId.equals(c.userId)){
                c.isSelete=isSelete;
            }
        }
        viewDelegate.notifyDataSetChanged();
    }
}
