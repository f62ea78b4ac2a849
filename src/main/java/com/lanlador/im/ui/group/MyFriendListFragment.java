/*
 * Lists the signed-in user's friends in an indexed RecyclerView where each row can be ticked for
 * selection. initView registers on the EventBus and ties the adapter, SuspensionDecoration and
 * IndexBar to one mDatas list. initData then asks UserPresenter for the friends, and updateFriends
 * refills that list. Ticking a row flips isSelete and posts EditContactEven. The EditContactEven
 * and DeleteChoiceContactEven handlers then sync or clear the tick on the entry with the same src,
 * and the registration lasts until onDestroy.
 */
package com.lanlador.im.ui.group;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.briviria.utils.Logger;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.common.helper.UserHelper;
import com.example.shuoim.R;
import com.lanlador.im.common.interfaces.UserPresenter;
import com.lanlador.im.dao.ContactDao;
import com.lanlador.im.module.evenBean.DeleteChoiceContactEven;
import com.lanlador.im.module.evenBean.EditContactEven;
import com.lanlador.im.utils.LogUtils;
import com.mcxtzhang.indexlib.IndexBar.widget.IndexBar;
import com.mcxtzhang.indexlib.suspension.SuspensionDecoration;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyFriendListFragment extends Fragment {
    private static final String TAG = "MyFriendListFragment";
    private RecyclerView mRv;

    private IndexBar mIndexBar;
    private LinearLayoutManager mManager;

    private TextView mTvSideBarHint;

    private SuspensionDecoration mDecoration;
    private List<ContactDao> mDatas = new ArrayList<>();

    private CreateGroupFriendAdapter mFriendAdpate;

    public static Fragment startAction(boolean deleteFriend) {
        MyFriendListFragment myFriendListFragment = new MyFriendListFragment();
        return myFriendListFragment;
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_system_mail_list, container, false);

        initView(view);
        initData();

        return view;
    }

    private void initView(View roots) {
        // onCreateView may run again for the same instance while the registration lasts until
        // onDestroy, and EventBus rejects a second register of the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mRv = roots.findViewById(R.id.rv);
        mManager = new LinearLayoutManager(getActivity());
        mRv.setLayoutManager(mManager);
        mFriendAdpate = new CreateGroupFriendAdapter(getActivity(), R.layout.item_create_group_contact, mDatas);

        mRv.setAdapter(mFriendAdpate);

        // The decoration and the index bar read this same mDatas instance, so updateFriends must
        // refill it in place rather than replace it.
        mDecoration = new SuspensionDecoration(getActivity(), mDatas);
        mDecoration.setColorTitleFont(getActivity().getResources().getColor(R.color.main_color));
        mDecoration.setColorTitleBg(0xFFFFFFFF);
        //如果add两个，那么按照先后顺序，依次渲染。
        mRv.addItemDecoration(mDecoration);

        mTvSideBarHint = roots.findViewById(R.id.tvSideBarHint);
        mIndexBar = roots.findViewById(R.id.indexBar);
        mIndexBar.setmPressedShowTextView(mTvSideBarHint)
                .setNeedRealIndex(true)
                .setmLayoutManager(mManager);
    }

    private void initData() {
        // With no signed-in user id no request is made and the list stays empty. The callback
        // passes the result list straight to updateFriends.
        String userId = UserHelper.getInstance().getUserId();
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        UserPresenter.getInstance().getUserFriends(getActivity(), userId, data -> {
            updateFriends(data);
        });
    }

    private void updateFriends(List<ContactDao> records) {
        mDatas.clear();
        Logger.d(TAG," data size ="+(records == null ? 0 : records.size()));
        // The adapter, index bar and decoration are told only when records has entries. A null or
        // empty result just clears mDatas.
        if (records != null && records.size() > 0) {
            mDatas.addAll(records);
            mFriendAdpate.notifyDataSetChanged();

            mIndexBar.setmSourceDatas(mDatas)
                    .invalidate();
            mDecoration.setmDatas(mDatas);
        }
    }

    public static class CreateGroupFriendAdapter extends BaseQuickAdapter<ContactDao, BaseViewHolder> {
        private Context mContext;

        public CreateGroupFriendAdapter(Context context, int layoutResId, @Nullable List<ContactDao> data) {
            super(layoutResId, data);
            mContext = context;
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, ContactDao my) {
            baseViewHolder.setText(R.id.tv_item_group_name, my.name);
            String flag = my.honorific;
            // Setting empty text when there is no honorific keeps a recycled row from showing the
            // previous contact's label.
            if(!TextUtils.isEmpty(flag)){
                baseViewHolder.setText(R.id.tv_honorific, "[ "+flag+" ]");
            } else {
                baseViewHolder.setText(R.id.tv_honorific, "");
            }
            ImageView iv = baseViewHolder.getView(R.id.iv_item_group_selete);
            boolean deleteChoiceContect = my.isSelete;
            if (deleteChoiceContect) {
                iv.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.choice_circular_selection_ic));
            } else {
                iv.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.choice_circular_normal_ic));
            }
            // Every row, including the user's own, can be toggled here. The flag changes before
            // the post so subscribers see the new value.
            iv.setOnClickListener((v) ->{
                my.isSelete = !my.isSelete;
                EditContactEven even = new EditContactEven();
                even.contactsBean = my;
                EventBus.getDefault().post(even);

            });
        }
    }

    /**
     * Clears the tick on the first entry whose src equals the event contact's src. If none match,
     * nothing changes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteChoiceContectEven(DeleteChoiceContactEven even) {
        ContactDao deleteChoiceContect = even.contactsBean;
        for (ContactDao my : mDatas) {
            if (deleteChoiceContect.src.equals(my.src)) {
                my.isSelete = false;
                mFriendAdpate.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Copies the event contact's tick onto the entry with the same src, so ticks made in the class
     * list show here as well.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEditContactEven(EditContactEven even) {
        ContactDao deleteChoiceContect = even.contactsBean;
        for (ContactDao my : mDatas) {
            if (deleteChoiceContect.src.equals(my.src)) {
                my.isSelete = deleteChoiceContect.isSelete;
                mFriendAdpate.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Unregistering only here keeps the one registration made in initView across recreations of
     * the view.
     */
    @Override
    public void onDestroy() {
        LogUtils.d(TAG, "onDestroy");
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
