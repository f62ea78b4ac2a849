/*
 * Searches contacts by name in memory and opens their detail screens. The full contact list
 * arrives as a sticky ContactSearchEven on EventBus, so an event posted before this screen opens
 * is still delivered when initView registers. Each text change filters that list by substring into
 * mDatas, which the adapter displays, and shows a hint when nothing matches. Tapping a row opens
 * the friend detail screen or the add-friend screen depending on isFriend, and friends also get a
 * call button.
 */
package com.lanlador.im.ui;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.exam.shuo.commonlib.base.BaseTitleActivity;
import com.exam.shuo.commonlib.utils.CommonUtils;
import com.example.shuoim.R;
import com.lanlador.im.dao.ContactDao;
import com.lanlador.im.module.UserTypeBean;
import com.lanlador.im.module.evenBean.ContactSearchEven;
import com.lanlador.im.ui.friend.detail.FriendDetailActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 查询联系人
 */
public class SearchLocationActivity extends BaseTitleActivity {

    private EditText mEt;
    private RecyclerView mRv;
    private ImageView mIvClean;
    /**
     * The full searchable list, replaced whenever a new event arrives.
     */
    private List<ContactDao> mDataResouce = new ArrayList<>();
    /**
     * The filtered rows shown by the adapter; every search clears and refills it.
     */
    private List<ContactDao> mDatas = new ArrayList<>();
    private SearchLocationAdpate adpate;

    public static void startAction(Context mContext) {
        Intent intent = new Intent(mContext, SearchLocationActivity.class);
        mContext.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.search_friend_activity;
    }

    @Override
    protected void initView() {
        // Registering first lets a sticky event posted earlier fill mDataResouce during setup.
        EventBus.getDefault().register(this);
        setTitle(R.string.search_content_title);

        mEt = findViewById(R.id.et_search);
        mRv = findViewById(R.id.recyclerView);
        mIvClean = findViewById(R.id.iv_clean);

        // Clearing the field also empties the results and hides the no-match hint; the watcher
        // then hides this button.
        mIvClean.setOnClickListener(v -> {
            mEt.setText("");
            mDatas.clear();
            adpate.notifyDataSetChanged();
            holder.setVisibility(R.id.search_hint_tv, View.GONE);
        });
        mEt.addTextChangedListener(new SearchTextWatcher());
        initData();
    }

    private void initData() {
        mRv.setLayoutManager(new LinearLayoutManager(this));
        adpate = new SearchLocationAdpate(this, R.layout.search_location_item, mDatas);
        mRv.setAdapter(adpate);
        // The position indexes into mDatas, the list the adapter shows.
        adpate.setOnItemClickListener((adapter, view, position) -> {
            ContactDao dao = mDatas.get(position);
            itemClick(dao);
        });
    }


    /**
     * 跳转到好友详情页面或者添加好友页面
     */
    private void itemClick(ContactDao dao) {
        UserTypeBean userTypeBean = new UserTypeBean();
        userTypeBean.src = dao.src;
        userTypeBean.name = dao.name;
        userTypeBean.honorific = dao.honorific;
        // Fixed at 2, so SendFriendRequestActivity, which treats only chatType 1 as a group, takes
        // its friend path for these contacts.
        userTypeBean.chatType = 2;
        // isFriend may have been forced to true by the adapter's convert for contacts whose
        // honorific was "teacher".
        if (dao.isFriend) {
            FriendDetailActivity.startAction(this, userTypeBean);
        } else {
            FriendAddDetailActivity.startAction(this, userTypeBean);
        }
    }

    /**
     * Runs on the main thread and only stores the list; results refresh on the next keystroke.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onContactSearchEven(ContactSearchEven even) {
        mDataResouce.clear();
        mDataResouce.addAll(even.datas);
    }


    /**
     * Matching is a case-sensitive substring test, so "Li" matches "Lily" but not "lily".
     */
    private void searchLocationData(String str) {
        mDatas.clear();
        for (ContactDao dao : mDataResouce) {
            if (dao.name.contains(str)) {
                mDatas.add(dao);
            }
        }
        // The hint shows whenever no contact matches, including when no contact list has arrived.
        if (mDatas.size() == 0) {
            holder.setVisibility(R.id.search_hint_tv, View.VISIBLE);
        } else {
            holder.setVisibility(R.id.search_hint_tv, View.GONE);
        }
        adpate.notifyDataSetChanged();
    }


    public class SearchTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            // Trimming makes whitespace-only input count as empty, which clears the results
            // without a search.
            String str = s.toString().trim();

            if (str.length() > 0) {

                mIvClean.setVisibility(View.VISIBLE);

                searchLocationData(str);
            } else {
                mIvClean.setVisibility(View.GONE);

                // An empty query clears the rows but leaves the hint as it was.
                mDatas.clear();
                adpate.notifyDataSetChanged();
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the register in initView so the destroyed activity gets no further events.
        EventBus.getDefault().unregister(this);
    }

    public class SearchLocationAdpate extends BaseQuickAdapter<ContactDao, BaseViewHolder> {
        private Context mContext;

        public SearchLocationAdpate(Context mContext, int layoutResId, @Nullable List<ContactDao> data) {
            super(layoutResId, data);
            this.mContext = mContext;
        }

        @Override
        protected void convert(BaseViewHolder holder, ContactDao dao) {
            holder.setText(R.id.contacts_organization_item_name_tv, dao.name);
            // convert changes the contact itself: a "teacher" honorific is replaced by the
            // localized string and isFriend is set, so a later tap opens the friend detail screen.
            if ("teacher".equals(dao.honorific)) {
                dao.honorific = mContext.getString(R.string.headmaster);
                dao.isFriend = true;
            }
            if (dao.isFriend) {
                holder.setVisible(R.id.iv_phone, true);
                // The listener captures this row's contact, so the call goes to the number of the
                // contact currently shown.
                holder.getView(R.id.iv_phone).setOnClickListener(v -> {
                    CommonUtils.callPhone(SearchLocationActivity.this, dao.mobilePhone);
                });
            } else {
                holder.setVisible(R.id.iv_phone, false);
            }
        }
    }
}
