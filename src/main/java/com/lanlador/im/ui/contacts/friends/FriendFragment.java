/*
 * Shows the signed-in user's friends from one list that the delegate's adapter, header decoration
 * and index bar all read. Each value from FriendViewModel refills that list. The fragment then
 * posts the list to the activity-scoped ContactsViewModel, keyed by this fragment's position, and
 * rewrites the friend rows in ContactsTable on a pool thread. EventBus events on the main thread
 * remove or insert single friends in the same list, and tapping a row opens one of two detail
 * screens chosen by the contact's type.
 */
package com.lanlador.im.ui.contacts.friends;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import com.briviria.base.BaseFragment;
import com.briviria.utils.Logger;
import com.briviria.utils.ThreadPool;
import com.lanlador.im.dao.ContactDao;
import com.lanlador.im.db.ContactsTable;
import com.lanlador.im.module.UserTypeBean;
import com.lanlador.im.module.evenBean.DeleteFriendEven;
import com.lanlador.im.module.evenBean.UpdateFriendListEven;
import com.lanlador.im.ui.FriendAddDetailActivity;
import com.lanlador.im.ui.contacts.ContactsViewModel;
import com.lanlador.im.ui.friend.detail.FriendDetailActivity;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressLint("ValidFragment")
public class FriendFragment extends BaseFragment<FriendDelegate> {
    private static final String TAG = "FriendFragment";

    /**
     * The delegate keeps this same instance, so it is cleared and refilled rather than replaced.
     */
    private List<ContactDao> friends = new ArrayList<>();
    /**
     * Key this fragment uses when it posts its list to ContactsViewModel.
     */
    private int position;

    public FriendFragment(int position) {
        this.position = position;
    }

    @Override
    protected Class<FriendDelegate> getDelegateClass() {
        return FriendDelegate.class;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.d(TAG, "onCreate");
        // The isRegistered check stops a second registration of the same instance, which EventBus
        // refuses with an exception.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Logger.d(TAG, "onViewCreated");
        if(getActivity() == null){
            return;
        }
        // The listener has the RadioGroup callback shape, and checkedId carries the tapped row's
        // position.
        viewDelegate.initRecyclerView(friends, (group, checkedId) -> FriendFragment.this.displayDetail(checkedId));

        //刷新通讯录所有数据
        ContactsViewModel viewModel = ViewModelProviders.of(getActivity()).get(ContactsViewModel.class);
        // This ViewModel is scoped to the fragment, so the first getFriends call starts the
        // network fetch once per fragment instance.
        FriendViewModel friendViewModel = ViewModelProviders.of(FriendFragment.this).get(FriendViewModel.class);
        friendViewModel.getFriends().observe(getViewLifecycleOwner(), newFriends -> {
            friends.clear();
            friends.addAll(newFriends);
            viewDelegate.notifyDataSetChanged(friends);
            viewModel.getContacts(getContext()).setValue(new AbstractMap.SimpleEntry<>(position, newFriends));
            // A copy is passed, so the pool thread loops over a snapshot while the main thread may
            // keep editing friends.
            saveFriendsToDB(new ArrayList<>(friends));
        });
    }

    private void saveFriendsToDB(List<ContactDao> contacts) {
        ThreadPool.execute(() -> {
            ContactsTable table = new ContactsTable();
            table.deleteAllFriend();
            for(ContactDao contact: contacts){
                table.addContact(contact);
            }
        });

    }

    private void displayDetail(int position) {
        // position indexes friends as it is shown now and must lie in 0..size-1.
        ContactDao data = friends.get(position);
        UserTypeBean userType = new UserTypeBean();
        userType.src = data.src;
        userType.chatType = 2;
        userType.name = data.name;
        userType.headUrl = data.headUrl;
        userType.honorific = data.honorific;

        // Type 2 opens FriendDetailActivity. Any other type opens FriendAddDetailActivity, and
        // both get the same UserTypeBean.
        if(data.type == 2){
            FriendDetailActivity.startAction(getActivity(), userType);
        }else{
            FriendAddDetailActivity.startAction(getActivity(), userType);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteFriendEven(DeleteFriendEven even) {
        if (even == null || TextUtils.isEmpty(even.getDeleteId())){
            return;
        }

        String deleteId = even.getDeleteId();
        for (int i = 0; i < friends.size(); i++) {
            ContactDao item = friends.get(i);
            if (deleteId.equals(item.src)){
                friends.remove(item);
            }
            viewDelegate.notifyDataSetChanged(friends);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdataFriendListEven(UpdateFriendListEven even){
        if (even == null || even.getContactDao() == null) {
            return;
        }
        ContactDao contactDao = even.getContactDao();
        contactDao.isFriend = true;
        // The index defaults to the end, so a new contact is appended. A contact that contains (by
        // equals) finds is replaced in place: one at index 3 is removed and put back at 3.
        int index = friends.size();
        if(friends.contains(contactDao)){
            index = friends.indexOf(contactDao);
            friends.remove(index);
        }
        friends.add(index, contactDao);
        viewDelegate.notifyDataSetChanged(friends);
    }

    @Override
    public void onDestroy() {
        // Unregistering here matches the registration in onCreate.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
