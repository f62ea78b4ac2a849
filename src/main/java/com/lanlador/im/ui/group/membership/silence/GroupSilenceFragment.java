/*
 * Lets the user pick the family members of students in a group and sends a request to silence
 * them. setUpdateData stores the members, groups them by child and hands the groups to the
 * delegate. Checkbox callbacks from the adapter update the shared ContactDao flags and redraw the
 * list. The send button collects every flagged member and sends one message through IMClient; it
 * closes the screen once a response arrives, or shows a toast on failure. The group id comes from
 * the fragment arguments, read in onViewCreated.
 */
package com.lanlador.im.ui.group.membership.silence;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONObject;
import com.briviria.base.BaseFragment;
import com.briviria.utils.AppExecutors;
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

public class GroupSilenceFragment extends BaseFragment<GroupSilenceDelegate> implements SilenceAdapterBack.OnMemberSelectChangeListener {
    private static final String TAG = "GroupSilenceFragment";
    /**
     * Holds the same ContactDao objects as the group sub-items, so a flag set here is what the
     * rows display after a refresh.
     */
    private List<ContactDao> allMember=new ArrayList<>();
    private String mGroupId;
    private List<MultiItemEntity> students = new ArrayList<>();
    /**
     * Reused across calls and cleared each time; the keys are child ids.
     */
    private Map<String, Object> map = new ArrayMap<>();

    public static Fragment newInstance(String groupId) {
        GroupSilenceFragment fragment = new GroupSilenceFragment();
        Bundle bundle = new Bundle();
        bundle.putString("GROUP_ID", groupId);
        fragment.setArguments(bundle);
        return fragment;

    }

    @Override
    protected Class<GroupSilenceDelegate> getDelegateClass() {
        return GroupSilenceDelegate.class;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mGroupId = getArguments().getString("GROUP_ID");
    }

    /**
     * Copies references into allMember, not the objects themselves, so selection state is shared
     * with the adapter rows.
     */
    public void setUpdateData(List<ContactDao> dataList) {
        allMember.clear();
        allMember.addAll(dataList);
        reorganizationData(dataList);
    }

    private void reorganizationData(List<ContactDao> dataList) {
        students.clear();
        map.clear();
        // A later member with the same childrenId replaces an earlier one, so the group's name,
        // picture and group id come from the last member listed for that child.
        for (ContactDao l : dataList) {
            map.put(l.childrenId, l);
        }
        // ArrayMap orders its entries by key hash, so the groups may not appear in input order.
        Set<Map.Entry<String, Object>> entries = map.entrySet();
        for (Map.Entry<String, Object> e : entries
        ) {
           ContactDao c= (ContactDao) e.getValue();
            String childrenId =e.getKey();
            GroupSilenceChildrenBean children = new GroupSilenceChildrenBean();
            children.childrenId=childrenId;
            children.nickName=c.childrenName;
            children.childrenHeadPicture=c.childrenHeadPicture;
            children.groupId=c.groupId;
            // Every member with this childrenId is attached, not just the one kept; e.g. three
            // members sharing childrenId A give one group A with three rows.
            for(ContactDao l:dataList) {
                if (childrenId.equals(l.childrenId)){
                    children.addSubItem(l);
                }
            }
            students.add(children);

        }
        viewDelegate.setAdapter(students);
        // Must come after setAdapter, which creates a new adapter without a listener.
        viewDelegate.setSelectChangeListener(this);
    }

    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        viewDelegate.setOnClickListener(R.id.group_silence_btn, view -> commitSilence());
    }

    private void commitSilence() {
        List<GroupAddMemberReqBean.UsersDao> list = getChooseMember();
        // An empty selection sends nothing and only shows a prompt.
        if (list != null && list.size() > 0) {
            // The same factory call as the unsilence screen, except that it passes 3000L and 0
            // where that screen passes 0L and 1.
            IMMessage message = IMFactory.groupSilence(mGroupId, 3000L, 0, list);
            IMClient.getInstance().send(message, new MessageManager.IMCallback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void OnReceive(JSONObject data) {
                    Logger.d(TAG, "OnReceive data =" + data.toJSONString());
                    // Posted to the main thread so the toast and finish run there, whatever thread
                    // delivers the callback; getActivity is checked because the fragment may have
                    // been detached by then.
                    AppExecutors.getInstance().mainThread().execute(() -> {
                        ToastUtils.show("禁言成功");
                        if (getActivity() != null) {
                            getActivity().finish();
                        }
                    });
                }

                @Override
                public void onFailure(Throwable cause) {
                    Logger.d(TAG, "onFailure cause =" + cause);
                    AppExecutors.getInstance().mainThread().execute(() -> ToastUtils.show("禁言失败"));
                }
            });
        } else {
            ToastUtils.show("请选择要禁言的学生家庭成员!");
        }
    }

    /**
     * Walks allMember rather than the adapter's visible rows, so selected members inside collapsed
     * groups are included.
     */
    private List<GroupAddMemberReqBean.UsersDao> getChooseMember() {
        List<GroupAddMemberReqBean.UsersDao> chooseItems = new ArrayList<>();
        for (ContactDao contactsDao : allMember) {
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
    public void onDestroy() {
        super.onDestroy();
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
