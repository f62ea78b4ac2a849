/*
 * Lists the groups the current user belongs to, fetched over HTTP by user id, and opens a group's
 * chat when it is tapped. mDatas is the single list shared with the adapter: the fetch, the delete
 * event and setGroupData all change it in place before refreshing. The activity registers on
 * EventBus in initView and unregisters in onDestroy, and while registered it removes a group whose
 * id arrives in a DeleteFriendEven. The search button turns the loaded groups into ContactDao
 * entries, posts them as a sticky event and opens the search screen.
 */
package com.lanlador.im.ui;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.briviria.net.http.HttpClient;
import com.briviria.net.http.IHttpCallback;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.common.constant.URLS;
import com.common.helper.UserHelper;
import com.exam.shuo.commonlib.base.BaseTitleActivity;
import com.example.shuoim.R;
import com.lanlador.im.dao.ContactDao;
import com.lanlador.im.module.UserTypeBean;
import com.lanlador.im.module.evenBean.ContactSearchEven;
import com.lanlador.im.module.evenBean.DeleteFriendEven;
import com.lanlador.im.module.response.GroupAllResponse;
import com.lanlador.im.module.response.GroupUserData;
import com.lanlador.im.ui.chat.ChatActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GroupListActivity extends BaseTitleActivity {
    private static final String TAG = "GroupListActivity";
    private RecyclerView mRv;
    /**
     * Shared by reference with GroupAdapter, so any change here must be followed by a notify call
     * before the list updates on screen.
     */
    private List<GroupUserData> mDatas = new ArrayList<>();
    private GroupAdapter adapter;
    private String userId;

    public static void startInstance(Context context) {
        Intent intent = new Intent(context, GroupListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_group_list;
    }

    @Override
    protected void initView() {
        // Registered before any event can arrive. The matching unregister happens in onDestroy.
        EventBus.getDefault().register(this);
        setTitle(R.string.groups);
        mRv = findViewById(R.id.group_rv);
        userId = UserHelper.getInstance().getUserId();
        // initData must run first, because the fetch response calls adapter.notifyDataSetChanged
        // and would fail on a null adapter.
        initData();
        getGroupData();
        findViewById(R.id.tv_search).setOnClickListener(v -> {
            // Takes a snapshot of the groups loaded so far; before the fetch returns it is empty.
            List<ContactDao> contactDaoList = new ArrayList<>(mDatas.size());
            for (GroupUserData groupUserData : mDatas) {
                ContactDao contactDao = new ContactDao();
                contactDao.src = groupUserData.getGroupId();
                contactDao.name = groupUserData.getName();
                contactDao.headUrl = groupUserData.getPhotoUrl();
                // Every entry gets type 1, the same value intoGroupDetail uses as the group
                // chatType.
                contactDao.type = 1;
                contactDaoList.add(contactDao);
            }
            ContactSearchEven even = new ContactSearchEven(contactDaoList);
            // Posted as sticky so the search screen can still receive it after it starts.
            EventBus.getDefault().postSticky(even);
            SearchLocationActivity.startAction(this);
        });
    }

    private void initData() {
        adapter = new GroupAdapter(R.layout.item_group_layout, mDatas);
        mRv.setLayoutManager(new LinearLayoutManager(this));
        mRv.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter, view, position) -> {
            // Guards against a position that no longer exists in mDatas.
            if (mDatas.size() > position) {
                intoGroupDetail(mDatas.get(position));
            }
        });
    }


    /**
     * 进入到聊天详情
     *
     * @param contactBean GroupUserData
     */
    private void intoGroupDetail(GroupUserData contactBean) {
        UserTypeBean userTypeBean = new UserTypeBean();
        userTypeBean.src = contactBean.getGroupId();
        userTypeBean.name = contactBean.getName();
        userTypeBean.owner = contactBean.getOwner();
        // chatType 1 marks a group chat. Since it is not 2, FriendDeleteActivity takes its
        // group-exit path for this bean.
        userTypeBean.chatType = 1;
        ChatActivity.startAction(this, userTypeBean);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteFriendEven(DeleteFriendEven friendEven) {
        String delID = friendEven.getDeleteId();
        if (TextUtils.isEmpty(delID)) {
            return;
        }
        for (GroupUserData groupUserData : mDatas) {
            if (delID.equals(groupUserData.getGroupId())) {
                mDatas.remove(groupUserData);
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }

    private void getGroupData() {
        // Clears the list first. With an empty userId no request is sent and the list stays empty.
        mDatas.clear();
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        // The user id is appended directly to the URL path.
        HttpClient.build(URLS.USER_ALL_GROUP + userId)
                .bind(this)
                .get(new IHttpCallback<GroupAllResponse>() {
                    @Override
                    public void onSuccess(GroupAllResponse groupAllResponse) {
                        // Any code other than "000000" leaves the list cleared.
                        if (!"000000".equals(groupAllResponse.getResultCode())) {
                            return;
                        }
                        List<GroupUserData> data = groupAllResponse.getData();
                        setGroupData(data);
                    }

                    @Override
                    public void onFailure(IOException e) {

                    }

                    @Override
                    public void onProgress(long totalSize, long currentSize, double percent) {

                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }


    private void setGroupData(List<GroupUserData> groupUserDataList) {
        // A null or empty response list returns right after clearing.
        mDatas.clear();
        if (groupUserDataList == null || groupUserDataList.size() <= 0) {
            return;
        }
        mDatas.addAll(groupUserDataList);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public static class GroupAdapter extends BaseQuickAdapter<GroupUserData, BaseViewHolder> {

        public GroupAdapter(int layoutResId, @Nullable List<GroupUserData> data) {
            super(layoutResId, data);
        }


        @Override
        protected void convert(BaseViewHolder helper, GroupUserData item) {
            // Only the group name is bound to each row.
            helper.setText(R.id.group_item_tv_name, item.getName());
        }
    }
}
