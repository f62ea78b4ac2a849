/*
 * Lets the user pick contacts across a friends tab and one tab per child class, then sends a
 * group-creation request over the IM connection and opens the new group chat. Selections arrive as
 * sticky EditContactEven events and are kept, unique by src, in mHeaderDatas, which also feeds the
 * horizontal strip of chosen heads; deleting from that strip removes an entry again. The tab list
 * is built after an async children lookup, with the friends entry placed at index 0. The same
 * callback is registered as a receive listener in onCreate, passed to each send, and removed in
 * onDestroy.
 */
package com.lanlador.im.ui.group.create;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.briviria.base.BaseActivity;
import com.briviria.utils.Logger;
import com.common.helper.UserHelper;
import com.example.shuoim.R;
import com.lanlador.im.adpter.CreateCroupHeadAdapter;
import com.lanlador.im.common.Command;
import com.lanlador.im.common.interfaces.UserPresenter;
import com.lanlador.im.dao.ContactDao;
import com.lanlador.im.module.UserTypeBean;
import com.lanlador.im.module.evenBean.EditContactEven;
import com.lanlador.im.module.request.GroupCreateBean;
import com.lanlador.im.module.request.IMMessage;
import com.lanlador.im.module.response.GroupCreateIMResponse;
import com.lanlador.im.net.netty.IMClient;
import com.lanlador.im.net.netty.MessageManager;
import com.lanlador.im.ui.chat.ChatActivity;
import com.lanlador.im.ui.group.MyClassListFragment;
import com.lanlador.im.ui.group.MyFriendListFragment;
import com.lanlador.user.dao.ChildrenData;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GroupCreateActivity extends BaseActivity<GroupCreateDelegate> implements
        CreateCroupHeadAdapter.ISearchHeadItemDeleteListener {
    private static final String TAG = "GroupCreateActivity";
    /**
     * 创建群操作
     */
    public static final int CREATE_GROUP_TYPE = 1;
    /**
     * 增加成员操作
     */
    public static final int ADD_MEMBER_TYPE = 2;
    /**
     * 群聊id
     */
    private String groupId;
    /**
     * 群组的拥有id
     */
    private String groupOwner;
    private String groupName;
    private int type;
    private List<ContactDao> mDatas;
    /**
     * Chosen contacts in the order they were picked, with at most one entry per src; its size
     * gates group creation and it is the list shown by mHeadAdapter.
     */
    private List<ContactDao> mHeaderDatas;
    private CreateCroupHeadAdapter mHeadAdapter;
    private int offset = 0;
    private int count = 10;
    /**
     * 当前用户id
     */
    private String userId;

    /**
     * Tab sources: index 0 is the friends placeholder added in initData, later entries are
     * children from the server, so each index matches a tab and a pager page.
     */
    private List<ChildrenData> mChildrenList;
    /**
     * Titles parallel to mChildrenList by index, read back by TabPageAdapter.getPageTitle.
     */
    private List<String> mTabTitle;
    private TabPageAdapter pageAdapter;

    @Override
    protected Class<GroupCreateDelegate> getDelegateClass() {
        return GroupCreateDelegate.class;
    }

    /**
     * 创建群User
     */
    public static void startAction(Context context, int type) {
        Intent intent = new Intent(context, GroupCreateActivity.class);
        intent.putExtra("actionType", type);
        context.startActivity(intent);
    }

    /**
     * @param type        操作类型
     * @param groupId     当type == 2 时 需要添加当群聊ID
     */
    public static void startAction(Context context, int type, String groupId, String groupOwner, String groupName) {
        Intent intent = new Intent(context, GroupCreateActivity.class);
        intent.putExtra("actionType", type);
        intent.putExtra("groupId", groupId);
        intent.putExtra("groupOwner", groupOwner);
        intent.putExtra("sendName", groupName);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDatas = new ArrayList<>();
        mHeaderDatas = new ArrayList<>();
        mChildrenList = new ArrayList<>();
        mTabTitle = new ArrayList<>();

        Logger.d(TAG, "GroupCreateActivity created!!");

        Intent intent = getIntent();
        if (intent != null) {
            // -1 when the extra is absent; any value other than CREATE_GROUP_TYPE gets the
            // add-member title below.
            type = intent.getIntExtra("actionType", -1);
            groupId = intent.getStringExtra("groupId");
            groupOwner = intent.getStringExtra("groupOwner");
            groupName = intent.getStringExtra("sendName");
        }

        viewDelegate.setTitle(type == CREATE_GROUP_TYPE ? "创建群组" : "添加成员");

        userId = UserHelper.getInstance().getUserId();
        mHeadAdapter = new CreateCroupHeadAdapter(this, this);
        viewDelegate.setHeadAdapter(mHeadAdapter);
        // The lists and the header adapter are made above because registering delivers any
        // pending sticky EditContactEven at once.
        EventBus.getDefault().register(this);
        // Registers callback for the response command so replies dispatched by MessageManager
        // reach it; the same object is also handed to IMClient.send and is removed again in
        // onDestroy.
        MessageManager.getInstance().addOnReceiveListener(Command.SEND_CREATE_GROUP_RESP.getNumber(), callback);
        initData();
    }

    private void initData() {
        ChildrenData data = new ChildrenData();
        data.setClassName(getResources().getString(R.string.information_my_friend));
        // Inserted at index 0 before the async lookup, so pager position 0 is the friends list, as
        // TabPageAdapter.getItem expects.
        mChildrenList.add(0, data);
        String parentId = UserHelper.getInstance().getParentId();
        // Tabs are built only inside this callback; with null or empty children the page set is
        // just the friends tab.
        UserPresenter.getInstance().getParentChildren(this, parentId, bean -> {
            List<ChildrenData> children = bean.getData();
            if (null != children && children.size() > 0) {
                mChildrenList.addAll(children);
            }
            setTab(mChildrenList);
        });
    }

    private void setTab(List<ChildrenData> children) {
        for (int i = 0; i < children.size(); i++) {
            ChildrenData data = children.get(i);
            viewDelegate.setTabLayout(data.getClassName());
            mTabTitle.add(data.getClassName());
        }
        // The adapter holds these same list objects rather than copies, so later changes to them
        // show up in getCount and getPageTitle.
        pageAdapter = new TabPageAdapter(getSupportFragmentManager(), children, mTabTitle);
        viewDelegate.setViewPager(pageAdapter, children);
    }

    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        viewDelegate.setBackListener(v -> {
            finish();
        });
        viewDelegate.setMemuClickListener(v -> {
            onCreateGroup();
        });
    }


    /**
     * 创建群组
     */
    private void onCreateGroup() {
        // Needs at least two picked contacts besides the current user; with one or none only a
        // toast is shown.
        if (mHeaderDatas.size() > 1) {
            GroupCreateBean groupBean = new GroupCreateBean(Command.SEND_CREATE_GROUP_REQ.getNumber());
            groupBean.groupType = "1";
            List<GroupCreateBean.UsersDao> usersBeans = new ArrayList<>();
            StringBuilder stringBuilder = new StringBuilder();
            // The group name starts with the current user's name and gets ",nick" appended while
            // it is still under 10 chars; the check comes before each append, so the name can end
            // longer. E.g. a 4-char user name and 3-char nicks give lengths 4, 8, 12, then
            // appending stops.
            stringBuilder.append(UserHelper.getInstance().getUserName());

            for (int i = 0; i < mHeaderDatas.size(); i++) {
                GroupCreateBean.UsersDao usersBean = new GroupCreateBean.UsersDao();
                // Every picked contact is sent as a member, by src and name, including those left
                // out of the group name.
                usersBean.id = mHeaderDatas.get(i).src;
                usersBean.nick = mHeaderDatas.get(i).name;
                usersBeans.add(usersBean);
                if (stringBuilder.length() < 10) {
                    stringBuilder.append("," + usersBean.nick);
                }
            }
            groupBean.name = stringBuilder.toString();
            groupBean.users = usersBeans;

            Logger.d("TAG groupBean", JSON.toJSONString(groupBean));
            IMMessage message = new IMMessage(Command.SEND_CREATE_GROUP_RESP, JSON.toJSONString(groupBean));
            // The reply is handled in callback.OnReceive; onSuccess and onFailure do nothing.
            IMClient.getInstance().send(message, callback);
        } else {
            Toast.makeText(GroupCreateActivity.this, "群成员人数不能少于2", Toast.LENGTH_SHORT).show();
        }
    }

    private MessageManager.IMCallback callback = new MessageManager.IMCallback() {
        @Override
        public void onSuccess() {

        }

        @Override
        public void onFailure(Throwable cause) {
        }

        @Override
        public void OnReceive(JSONObject data) {
            Logger.d(TAG, "data = " + data);
            GroupCreateIMResponse response = null;
            try {
                // A response that fails to parse, or lacks data, is dropped without telling the
                // user.
                response = data.toJavaObject(GroupCreateIMResponse.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (response == null) {
                return;
            }

            GroupCreateIMResponse.DataDao dataDao = response.data;
            if (dataDao == null) {
                return;
            }

            GroupCreateIMResponse.DataDao.ExtrasDao extras = dataDao.extras;
            // Only the creator acts: when owner equals the current user id the new group chat is
            // opened with chatType 1 and this screen closes; other replies for this command are
            // ignored.
            if (extras != null && extras.owner != null) {
                Logger.d(TAG, "UserId  = " + UserHelper.getInstance().getUserId());
                Logger.d(TAG, "OwnerId = " + extras.owner);
                // 判断创建者
                if (UserHelper.getInstance().getUserId().equals(extras.owner)) {
                    // 进去聊天
                    UserTypeBean userTypeBean = new UserTypeBean();
                    userTypeBean.src = dataDao.groupId;
                    userTypeBean.chatType = 1;
                    userTypeBean.name = extras.name;
                    userTypeBean.owner = extras.owner;

                    ChatActivity.startAction(GroupCreateActivity.this, userTypeBean);
                    finish();
                }
                return;
            }


        }
    };

    /**
     * Sticky so a selection posted before registration is still delivered, and delivered on the
     * main thread. Adds when isSelete is set and removes when it is not, matching by src, so
     * repeated events neither duplicate an entry nor fail on a missing one.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEditContactEven(EditContactEven even) {
        if (even.contactsBean.isSelete) {
            if (isExistHeaderData(even.contactsBean) == -1) {
                mHeaderDatas.add(even.contactsBean);
            }
        } else {
            int index = isExistHeaderData(even.contactsBean);
            if (index != -1) {
                mHeaderDatas.remove(index);
            }
        }
        mHeadAdapter.setData(mHeaderDatas);
    }

    /**
     * Linear scan by src returning the first matching index or -1; bean.src must be non-null or
     * equals throws.
     */
    private int isExistHeaderData(ContactDao bean) {
        int position;
        for (position = 0; position < mHeaderDatas.size(); position++) {
            ContactDao headerBean = mHeaderDatas.get(position);
            if ((bean.src).equals(headerBean.src)) {
                return position;
            }
        }
        return -1;
    }

    @Override
    public void onHeadItemDeleteListener(ContactDao bean) {
        // Removes by List.remove(Object), so by equals on ContactDao, unlike the src match used in
        // isExistHeaderData.
        mHeaderDatas.remove(bean);
        mHeadAdapter.setData(mHeaderDatas);
        // Clears isSelete on only the first entry in mDatas with the same src, then stops.
        for (ContactDao contactsBean : mDatas) {
            if ((bean.src).equals(contactsBean.src)) {
                contactsBean.isSelete = false;
                return;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Undoes both registrations from onCreate so neither the event bus nor MessageManager
        // keeps calling into a destroyed activity.
        EventBus.getDefault().unregister(this);
        MessageManager.getInstance().removeOnReceiveListener(Command.SEND_CREATE_GROUP_RESP.getNumber(), callback);
        super.onDestroy();
    }

    /**
     * Page 0 is the friends list; every other page is a class list for the ChildrenData at the
     * same index, and the page count equals that list's size.
     */
    public static class TabPageAdapter extends FragmentStatePagerAdapter {

        private List<ChildrenData> childrenDataList;
        private List<String> tabNames;

        public TabPageAdapter(@NonNull FragmentManager fm, List<ChildrenData> data, List<String> tabNames) {
            super(fm);
            this.childrenDataList = data;
            this.tabNames = tabNames;
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                return MyFriendListFragment.startAction(true);
            } else {
                return MyClassListFragment.startAction(childrenDataList.get(position));
            }
        }

        @Override
        public int getCount() {
            return childrenDataList.size();
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return tabNames.get(position);
        }
    }
}
