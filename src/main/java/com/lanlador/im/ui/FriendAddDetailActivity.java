/*
 * Profile screen shown before adding a user as a friend. It reads a UserTypeBean from the
 * Serializable "BUNDLE_DATA" extra, sets its chatType to 2 and loads the user by the bean's src
 * field. It fills the header views and, when the user has an id, loads that user's children into a
 * RecyclerView. The add button opens SendFriendRequestActivity with the same bean. The screen
 * stays registered on EventBus from initView until onDestroy, and finishes when an
 * AddFriendSuccessEven with sendSuccess true arrives on the main thread.
 */
package com.lanlador.im.ui;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.exam.shuo.commonlib.base.BaseTitleActivity;
import com.exam.shuo.commonlib.utils.ImageLoader;
import com.example.shuoim.R;
import com.lanlador.im.common.interfaces.UserPresenter;
import com.lanlador.im.module.UserTypeBean;
import com.lanlador.im.module.evenBean.AddFriendSuccessEven;
import com.lanlador.user.adapter.ChildrenAdapter;
import com.lanlador.user.dao.ChildrenBean;
import com.lanlador.user.dao.ChildrenData;
import com.lanlador.user.dao.UserData;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FriendAddDetailActivity extends BaseTitleActivity {

    private static final String TAG = "FriendAddDetailActivity";
    private ImageView mIvHead;
    private TextView mTvName, mTvContent, mTvDescribe, mTvRemarks;
    private RecyclerView mRv;
    private ChildrenAdapter adapter;
    /**
     * The same list instance is handed to the adapter, so it is refilled in place rather than
     * replaced.
     */
    private List<ChildrenData> childrenData = new ArrayList<>();
    /**
     * initView dereferences this without a null check, so the extra must be present.
     */
    private UserTypeBean userTypeBean;
    private UserData data;

    public static void startAction(Context context, UserTypeBean typeBean) {

        Intent intent = new Intent(context, FriendAddDetailActivity.class);
        intent.putExtra("BUNDLE_DATA", typeBean);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.application_friend_detail;
    }

    @Override
    protected void initView() {
        // Registered first thing in initView and unregistered in onDestroy, so events can close
        // the screen while it is alive.
        EventBus.getDefault().register(this);
        Intent intent = getIntent();
        if (intent != null && intent.getSerializableExtra("BUNDLE_DATA") != null) {
            userTypeBean = (UserTypeBean) intent.getSerializableExtra("BUNDLE_DATA");
        }


        setTitle(R.string.information_add_mail_list_friend_title);
        mIvHead = findViewById(R.id.iv_head);
        mTvName = findViewById(R.id.contacts_organization_item_name_tv);
        mTvContent = findViewById(R.id.tv_content);
        mTvDescribe = findViewById(R.id.tv_describe);
        mTvRemarks = findViewById(R.id.tv_remarks);
        mRv = findViewById(R.id.application_friend_rv);
        holder.setVisibility(R.id.rlt_remarks, View.GONE);
        mRv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ChildrenAdapter(this, R.layout.user_children_recycle_item, childrenData);
        mRv.setAdapter(adapter);
        // chatType is set before the bean is passed on to SendFriendRequestActivity.
        userTypeBean.chatType = 2;
        findViewById(R.id.btn_add_friend).setOnClickListener((v) -> {
            SendFriendRequestActivity.startAction(this, userTypeBean);
        });


        initData();
    }

    /**
     * 获取用户信息
     */
    private void initData() {

        // The fetched user is kept in data and rendered, using the bean's src as the lookup key.
        UserPresenter.getInstance().getUserInformation(userTypeBean.src, (u) -> {
            data = u;
            setUserData(u);
        });
    }

    private void setUserData(UserData data) {
        // A null user leaves all views untouched and skips the children lookup.
        if (data == null) {
            return;
        }
        ImageLoader.loadHead(this, data.getHeadPicture(), mIvHead, R.mipmap.ic_head_default, R.mipmap.ic_head_default);
        mTvName.setText(data.getUserName());
        mTvContent.setText("ID:" + data.getUserId());
        mTvRemarks.setText(data.getUserName());

        // Only the exact value "M" gives the male icon; any other gender, including null, shows
        // the other icon.
        if ("M".equals(data.getGender())) {
            holder.setImageResource(R.id.iv_gender, R.mipmap.sex_sigle_male);
        } else {
            holder.setImageResource(R.id.iv_gender, R.mipmap.sex_sigle_girl);
        }


        String parentId = data.getId();
        // Children are looked up by getId, not by the getUserId shown as "ID:"; a blank id skips
        // the lookup.
        if (TextUtils.isEmpty(parentId)) {
            return;
        }
        UserPresenter.getInstance().getParentChildren(this, parentId, (bean) -> {
            updateChildrenData(bean);
        });


    }

    private void updateChildrenData(ChildrenBean bean) {
        // The update applies only when resultCode is "000000" and message is "success"; any other
        // reply leaves the list as it was.
        if ("000000".equals(bean.getResultCode()) && "success".equals(bean.getMessage())) {
            // The list is cleared before the size check, so a null or empty result still empties
            // it.
            childrenData.clear();
            List<ChildrenData> data = (List<ChildrenData>) bean.getData();
            if (data == null || data.size() <= 0) {
                return;
            }
            childrenData.addAll(data);
            adapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddFriendSuccessEven(AddFriendSuccessEven even) {
        // Events with sendSuccess false are ignored and the screen stays open.
        if (even.sendSuccess) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
