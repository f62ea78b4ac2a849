/*
 * Lets the group owner pick members to remove. It copies the member list held by the
 * activity-scoped GroupDetailsViewModel into its own list, marks every member selected, disables
 * the owner's entry, and filters the list by name as the search text changes. The title's confirm
 * action collects the enabled, selected entries, sends a delete request through IMClient, and
 * keeps those entries in checkedFriends. The reply callback reads checkedFriends, so it acts on
 * the set from the latest commit; on success it publishes that set on the view model and drops it
 * from the list.
 */
package com.lanlador.im.ui.group.member.delete;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProviders;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.briviria.base.BaseFragment;
import com.briviria.utils.AppExecutors;
import com.briviria.utils.FragmentUtil;
import com.briviria.utils.Logger;
import com.exam.shuo.commonlib.utils.ToastUtils;
import com.lanlador.im.common.ImStatus;
import com.lanlador.im.dao.ContactDao;
import com.lanlador.im.factory.IMFactory;
import com.lanlador.im.module.request.IMMessage;
import com.lanlador.im.net.netty.IMClient;
import com.lanlador.im.net.netty.MessageManager;
import com.lanlador.im.ui.group.detail.GroupDetailsViewModel;
import com.lanlador.im.ui.group.member.GroupMemberDelegate;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@SuppressLint("ValidFragment")
public class GroupDeleteMemberFragment extends BaseFragment<GroupMemberDelegate> {
    private static final String TAG = "GroupDeleteMemberFragment";

    private final String name;
    private final String owner, groupId;
    GroupDetailsViewModel viewModel;
    /**
     * Entries sent in the last delete request; commit sets it and the reply callback reads it.
     */
    List<ContactDao> checkedFriends;

    public GroupDeleteMemberFragment(String name, String groupId, String owner) {
        this.name = name;
        this.owner = owner;
        this.groupId = groupId;
    }

    public static void startAction(FragmentManager fragmentManager, String name, String groupId, String owner) {
        FragmentUtil.showFragment(fragmentManager,
                new GroupDeleteMemberFragment(name, groupId, owner),
                TAG,
                null);
    }

    @Override
    protected Class<GroupMemberDelegate> getDelegateClass() {
        return GroupMemberDelegate.class;
    }

    /**
     * Backing list for the recycler view; filtering only toggles each entry's gone flag, so this
     * list keeps every member until a delete succeeds.
     */
    List<ContactDao> friends = new ArrayList<>();

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewDelegate.initTitleView(
                "删除成员",
                v -> FragmentUtil.popBackStack(getFragmentManager()),
                v -> commit());

        FragmentActivity activity = getActivity();
        if (activity == null) return;

        viewDelegate.initRecyclerView(friends);

        viewModel = ViewModelProviders.of(activity).get(GroupDetailsViewModel.class);
        // Reads the current value once instead of observing, so members loaded after this point
        // are not shown; a null or empty value leaves the list empty.
        List<ContactDao> contactDaos = viewModel.getGroupMembers().getValue();
        setRecyclerView(contactDaos);

        viewDelegate.initSearchView(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s == null || s.length() == 0) {
                    for (ContactDao friend : friends) {
                        friend.gone = false;
                    }
                    viewDelegate.notifyDataSetChanged(friends);
                } else {
                    for (ContactDao friend : friends) {
                        // Keeps entries whose name contains the typed text, case-sensitive; for
                        // example typing "an" hides "Bob" but keeps "Dana".
                        friend.gone = !friend.name.contains(s);
                    }
                    viewDelegate.notifyDataSetChanged(friends);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void setRecyclerView(List<ContactDao> groupMembers) {
        if (groupMembers == null || groupMembers.isEmpty()) return;
        for (ContactDao groupMember : groupMembers) {
            // Every member starts selected, so confirming without changes would remove all members
            // except the owner.
            groupMember.isSelete = true;
            // The entry whose src equals owner is disabled, and getCheckedFriends skips disabled
            // entries, so the owner is never sent for removal.
            groupMember.enabled = !owner.equals(groupMember.src);

            // Falls back to the nickname so that the search filter and the "nick" field in the
            // request have a name to use.
            if (TextUtils.isEmpty(groupMember.name)) groupMember.name = groupMember.nickName;
            friends.add(groupMember);
        }
        viewDelegate.notifyDataSetChanged(friends);
    }

    private void commit() {
        checkedFriends = getCheckedFriends();

        if (checkedFriends.isEmpty()) {
            ToastUtils.show("您还没有选择好友！");
            return;
        }

        List<Map<String, String>> members = convert(checkedFriends);
        IMMessage message = IMFactory.deleteGroupMember(name, groupId, owner, members);
        Logger.d(TAG, "message = " + JSON.toJSONString(message));
        IMClient.getInstance().send(message, callback);
    }

    private List<ContactDao> getCheckedFriends() {
        List<ContactDao> contactDaos = new ArrayList<>();
        for (ContactDao friend : friends) {
            // Hidden (gone) entries still count if selected, because filtering never touches
            // isSelete.
            if (friend.enabled && friend.isSelete) {
                contactDaos.add(friend);
            }
        }
        return contactDaos;
    }

    @NonNull
    private List<Map<String, String>> convert(List<ContactDao> contactDaos) {
        List<Map<String, String>> arrayList = new ArrayList<>();
        for (ContactDao contactDao : contactDaos) {
            Map<String, String> map = new ArrayMap<>();
            // Each member becomes a two-key map; for example src "u1" and name "Ann" give {id=u1,
            // nick=Ann}.
            map.put("id", contactDao.src);
            map.put("nick", contactDao.name);
            arrayList.add(map);
        }
        return arrayList;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the reply callback under key 29L so that it is not called after the fragment
        // is destroyed.
        MessageManager.getInstance().removeOnReceiveListener(29L, callback);
    }

    private MessageManager.IMCallback callback = new MessageManager.IMCallback() {
        @Override
        public void onSuccess() {

        }

        @Override
        public void onFailure(Throwable e) {
            e.printStackTrace();
        }

        @Override
        public void OnReceive(JSONObject jsonObject) {
            Logger.d(TAG, "delete group member : " + jsonObject);

            // Toasts and list updates are posted to the main thread, so the reply is handled there
            // whatever thread delivers it.
            AppExecutors.getInstance().mainThread().execute(() -> {
                // Either of two ImStatus codes counts as success; any other code shows the reply's
                // msg text instead.
                if (jsonObject.getInteger("code") == ImStatus.C10000.getCode()
                        || jsonObject.getInteger("code") == ImStatus.C10023.getStatus()) {
                    ToastUtils.show("删除成功");
                    // postValue passes the removed members to observers of this shared view model,
                    // so other screens using it can update.
                    viewModel.getRemovedMembers().postValue(checkedFriends);
                    friends.removeAll(checkedFriends);
                    viewDelegate.notifyDataSetChanged(friends);
                } else {
                    ToastUtils.show(jsonObject.getString("msg"));
                }
            });

        }
    };

}
