/*
 * Shows the members of one class in an indexed RecyclerView where each row can be ticked for
 * selection. The ChildrenData passed to startAction supplies the school and class ids. initView
 * registers on the EventBus and ties the adapter, SuspensionDecoration and IndexBar to the single
 * mDatas list; getClassContacts then requests the members and updateClassContacts refills that
 * list. Ticking a row flips its isSelete flag and posts EditContactEven. DeleteChoiceContactEven,
 * EditContactEven and a sticky DeleteFriendEven clear, copy or remove entries matched by their src
 * user id, and the subscription lasts until onDestroy.
 */
package com.lanlador.im.ui.group;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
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

import com.briviria.net.http.HttpClient;
import com.briviria.net.http.IHttpCallback;
import com.briviria.utils.Logger;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.common.constant.URLS;
import com.common.helper.UserHelper;
import com.example.shuoim.R;
import com.lanlador.im.dao.ContactDao;
import com.lanlador.im.module.evenBean.DeleteChoiceContactEven;
import com.lanlador.im.module.evenBean.DeleteFriendEven;
import com.lanlador.im.module.evenBean.EditContactEven;
import com.lanlador.im.module.response.ContactsData;
import com.lanlador.im.module.response.ContactsResponse;
import com.lanlador.im.utils.LogUtils;
import com.lanlador.user.dao.ChildrenData;
import com.mcxtzhang.indexlib.IndexBar.widget.IndexBar;
import com.mcxtzhang.indexlib.suspension.SuspensionDecoration;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements OnItemClickListener so it can be handed to the adapter in initView; row taps are
 * routed to onItemClick.
 */
public class MyClassListFragment extends Fragment implements BaseQuickAdapter.OnItemClickListener {
    private static final String TAG = "MyClassListFragment";
    private RecyclerView mRv;

    private IndexBar mIndexBar;

    private LinearLayoutManager mManager;
    private TextView mTvSideBarHint;
    private SuspensionDecoration mDecoration;
    /**
     * The adapter, the decoration and, after a load, the index bar all hold this same list, so it
     * is only cleared, filled and trimmed, never reassigned.
     */
    private List<ContactDao> mDatas = new ArrayList<>();

    private ContactAdpate adpate;

    private ChildrenData childrenData;

    /**
     * Stores the class under "BUNDLE_DATA" in the arguments, the key initView reads back, so the
     * framework keeps it when it recreates the fragment. The value must be Serializable for
     * putSerializable.
     */
    public static Fragment startAction(ChildrenData childrenData) {
        MyClassListFragment myFriendListFragment = new MyClassListFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("BUNDLE_DATA",childrenData);
        myFriendListFragment.setArguments(bundle);
        return myFriendListFragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_class_mail_list, container, false);
        initView(view);
        return view;
    }

    private int offset = 1;
    private int count = 20;

    private void initView(View roots) {
        Bundle arguments = getArguments();
        if(arguments != null) {
            if (null != arguments.getSerializable("BUNDLE_DATA")) {
                childrenData = (ChildrenData) arguments.getSerializable("BUNDLE_DATA");
            }
        }
        // onCreateView can run again for the same instance while the registration lasts until
        // onDestroy, and EventBus rejects registering the same subscriber twice, hence the
        // isRegistered check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mRv = roots.findViewById(R.id.rv);
        mManager = new LinearLayoutManager(getActivity());
        mRv.setLayoutManager(mManager);
        adpate = new ContactAdpate(getActivity(), R.layout.item_create_group_contact, mDatas);
        mRv.setAdapter(adpate);
        // The decoration draws its section headers from the same mDatas list the adapter shows, so
        // both stay in step without copying.
        mDecoration = new SuspensionDecoration(getActivity(), mDatas);
        mDecoration.setColorTitleFont(getActivity().getResources().getColor(R.color.main_color));
        mDecoration.setColorTitleBg(0xFFFFFFFF);
        //如果add两个，那么按照先后顺序，依次渲染。
        mRv.addItemDecoration(mDecoration);
        mTvSideBarHint = roots.findViewById(R.id.tvSideBarHint);
        mIndexBar = roots.findViewById(R.id.indexBar);
        // The index bar's source data stays unset until updateClassContacts gives it the loaded
        // members.
        mIndexBar.setmPressedShowTextView(mTvSideBarHint)
                .setNeedRealIndex(true)
                .setmLayoutManager(mManager);
        adpate.setOnItemClickListener(this);
        // userId must be read before the request below, because getClassContacts checks it and
        // sends it. Without ChildrenData no request is made and the list stays empty.
        userId = UserHelper.getInstance().getUserId();
        if (null != childrenData){
            getClassContacts(childrenData);
        }
    }

    private String userId;
    //获取班级成员
    private void getClassContacts( ChildrenData childData) {
        // If the class id, school id or user id is empty, the method returns without a request and
        // the shown list is left as it was.
        String schoolId = childData.getSchoolId();
        String classId = childData.getClassId();
        if (TextUtils.isEmpty(classId) || TextUtils.isEmpty(schoolId) || TextUtils.isEmpty(userId)){
            return;
        }
        HttpClient.build(URLS.CLASS_CONTACTS)
                .addParam("userId", userId)
                .addParam("classId", classId)
                .addParam("SCHOOL_ID", schoolId)
                .get(new IHttpCallback<ContactsResponse>() {
                    @Override
                    public void onSuccess(ContactsResponse contactsResponse) {
                        Log.d("classContacts","result="+contactsResponse);
                        // Only a result code of "000000" is applied. Any other code, a null data
                        // list, or onFailure leaves the current list untouched.
                        if ("000000".equals(contactsResponse.getResultCode())) {
                            List<ContactsData> list = contactsResponse.getData();
                            if (list == null) {
                                return;
                            }
                            List<ContactDao> records = new ArrayList<>();
                            // userId becomes src, the key every event handler matches on.
                            // studentParentTypeCode becomes honorific, which the adapter tests for
                            // "teacher".
                            for (ContactsData item:list){
                                ContactDao tmp = new ContactDao();
                                tmp.mobilePhone = item.getMobilePhone();
                                tmp.src = item.getUserId();
                                tmp.name = item.getUserName();
                                tmp.headUrl = item.getPhotoUrl();
                                tmp.honorific = item.getStudentParentTypeCode();
                                records.add(tmp);
                            }
                            updateClassContacts(records);
                        }
                    }

                    @Override
                    public void onFailure(IOException e) {

                    }

                    @Override
                    public void onProgress(long total, long current, double progress) {

                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    /**
     * Refills mDatas in place and flags the first member as top. With null or empty input the list
     * is cleared, and the adapter, index bar and decoration are told as well.
     */
    private void updateClassContacts(List<ContactDao> records) {
        mDatas.clear();
        if (records != null && records.size() > 0) {
            List<ContactDao> items = records;
            // The first record in the order the server returned is the one flagged as top; nothing
            // here sorts the list.
            ContactDao myFriend = items.get(0);
            myFriend.setTop(true);
            mDatas.addAll(records);
            // A sticky DeleteFriendEven is delivered when the fragment registers, before any
            // members have loaded, so it is fetched again here and applied to the loaded list.
            DeleteFriendEven sticky = EventBus.getDefault().getStickyEvent(DeleteFriendEven.class);
            if (sticky != null) {
                onDeleteFriendEven(sticky);
            }
        }
        adpate.notifyDataSetChanged();

        mIndexBar.setmSourceDatas(mDatas)
                .invalidate();
        mDecoration.setmDatas(mDatas);
    }

    /**
     * Renders a row as name, bracketed honorific and a selection icon; clicking the icon toggles
     * the contact's selection and broadcasts it.
     */
    public static class ContactAdpate extends BaseQuickAdapter<ContactDao, BaseViewHolder> {
        private Context mContext;

        public ContactAdpate(Context context, int layoutResId, @Nullable List<ContactDao> data) {
            super(layoutResId, data);
            mContext = context;
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, ContactDao my) {
            Logger.d(TAG, "name:" + my.name);
            baseViewHolder.setText(R.id.tv_item_group_name, my.name);
            String flag = my.honorific;
            // A "teacher" code is shown as the headmaster string and marks the entry isFriend.
            // Other non-empty codes are shown as they are, so "mother" becomes "[ mother ]".
            if ("teacher".equals(flag)){
                flag = mContext.getString(R.string.headmaster);
                my.isFriend = true;
            }
            if(!TextUtils.isEmpty(flag)){
                baseViewHolder.setText(R.id.tv_item_group_honorific, "[ "+flag+" ]");
            }
            ImageView iv = baseViewHolder.getView(R.id.iv_item_group_selete);
            boolean deleteChoiceContect = my.isSelete;

            if (deleteChoiceContect){
                iv.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.choice_circular_selection_ic));
            } else {
                iv.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.choice_circular_normal_ic));
            }

            // This branch sets the final icon. The signed-in user's own row always gets
            // ic_circular_choice_wihte, whatever isSelete holds, and clicks on it are ignored
            // below.
            if (UserHelper.getInstance().getUserId().equals(my.src)) {
                iv.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.ic_circular_choice_wihte));
            }else if (deleteChoiceContect) {
                iv.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.choice_circular_selection_ic));
            } else {
                iv.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.choice_circular_normal_ic));
            }
            iv.setOnClickListener((v) ->{
                if (UserHelper.getInstance().getUserId().equals(my.src)) {
                    return;
                }
                // The flag is flipped on the shown object before posting. onEditContactEven here
                // then copies the value onto that same object and refreshes, and other subscribers
                // receive the new state.
                my.isSelete = !my.isSelete;
                EditContactEven even = new EditContactEven();
                even.contactsBean = my;
                EventBus.getDefault().post(even);

            });
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
    }

    /**
     * Clears the tick on the first entry whose src equals the event contact's src; that src must
     * be non-null. If nothing matches, nothing changes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteChoiceContectEven(DeleteChoiceContactEven even) {
        ContactDao deleteChoiceContect = even.contactsBean;
        for (ContactDao my : mDatas) {
            if (deleteChoiceContect.src.equals(my.src)) {
                my.isSelete = false;
                adpate.notifyDataSetChanged();
                break;
            }
        }
    }


    /**
     * Copies the event contact's isSelete onto the first entry with the same src, so a tick made
     * in this list or another list shows here too.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEditContactEven(EditContactEven even) {
        ContactDao deleteChoiceContect = even.contactsBean;
        for (ContactDao my : mDatas) {
            if (deleteChoiceContect.src.equals(my.src)) {
                my.isSelete = deleteChoiceContect.isSelete;
                adpate.notifyDataSetChanged();
                break;
            }
        }
    }


    /**
     * Sticky, so a removal posted before this fragment registers is still applied once the list loads.
     * The loop stops right after remove(i), so shifted indices are never visited. Null entries are
     * skipped, and deleteId must be non-null.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onDeleteFriendEven(DeleteFriendEven even) {
        String deleteId = even.getDeleteId();
        for (int i = 0; i < mDatas.size(); i++) {
            ContactDao my = mDatas.get(i);
            if (my == null) {
                continue;
            }
            if (deleteId.equals(my.src)) {
                mDatas.remove(i);
                adpate.notifyDataSetChanged();
                break;
            }
        }
    }
    /**
     * Unregistering only here keeps the single registration made in initView across view
     * recreation.
     */
    @Override
    public void onDestroy() {
        LogUtils.d("Fragment onDestroy");
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
