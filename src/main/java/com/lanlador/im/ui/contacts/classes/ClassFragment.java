/*
 * One address-book page for a single child's class. It is built with its page position and the
 * child. When the view exists it binds the list through FriendDelegate and requests the class
 * contacts using the user id, class id and school id. A successful reply replaces the page's own
 * list, refreshes the view and posts the same list, keyed by position, into the activity-scoped
 * ContactsViewModel for searching. Tapping a row opens friend detail or add-friend, depending on
 * the contact's type.
 */
package com.lanlador.im.ui.contacts.classes;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.briviria.base.BaseFragment;
import com.briviria.net.http.HttpClient;
import com.briviria.net.http.IHttpCallback;
import com.common.business.JsonUtil;
import com.common.constant.URLS;
import com.common.helper.UserHelper;
import com.lanlador.im.dao.ChatDao;
import com.lanlador.im.dao.ContactDao;
import com.lanlador.im.dao.children.ChildrenDao;
import com.lanlador.im.module.UserTypeBean;
import com.lanlador.im.ui.FriendAddDetailActivity;
import com.lanlador.im.ui.contacts.ContactsViewModel;
import com.lanlador.im.ui.contacts.friends.FriendDelegate;
import com.lanlador.im.ui.friend.detail.FriendDetailActivity;

import java.io.IOException;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;

/**
 * 通讯录中一个班级的页面：孩子所在班级的老师和家长，班主任置顶
 */
@SuppressLint("ValidFragment")
public class ClassFragment extends BaseFragment<FriendDelegate> {

    /**
     * The delegate's RecyclerView is given this list, and it is refilled in place with clear and
     * addAll so that the reference stays the same.
     */
    private final List<ContactDao> contacts = new ArrayList<>();
    /**
     * Page index, used as the key when this page posts its contacts to the shared ViewModel.
     */
    private final int position;
    private final ChildrenDao.ChildDao childDao;

    /**
     * childDao must be non-null, because fetchContacts reads its classId and schoolId.
     */
    public ClassFragment(int position, ChildrenDao.ChildDao childDao) {
        this.position = position;
        this.childDao = childDao;
    }

    @Override
    protected Class<FriendDelegate> getDelegateClass() {
        return FriendDelegate.class;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The click callback's second argument is used as the row index into contacts.
        viewDelegate.initRecyclerView(contacts, (group, checkedId) -> displayDetail(checkedId));
        fetchContacts();
    }

    private void fetchContacts() {
        HttpClient.build(URLS.CLASS_CONTACTS)
                .addParam("userId", UserHelper.getInstance().getUserId())
                .addParam("classId", childDao.classId)
                .addParam("SCHOOL_ID", childDao.schoolId)
                .get(new IHttpCallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        JSONObject json = JSON.parseObject(data);
                        // The reply is dropped when the fragment has no activity, which the
                        // ViewModel lookup below needs, or when JsonUtil reports failure; in
                        // either case the current list is left as it was.
                        if (getActivity() == null || !JsonUtil.isSuccessful(json)) {
                            return;
                        }
                        List<ContactDao> list = ContactDao.fromClassmateParentsJSON(json.getJSONArray("data"));
                        contacts.clear();
                        contacts.addAll(list);
                        viewDelegate.notifyDataSetChanged(contacts);
                        // With the activity as owner, every class page of the activity shares one
                        // ContactsViewModel; the entry pairs this page's position with the freshly
                        // parsed list.
                        ViewModelProviders.of(getActivity()).get(ContactsViewModel.class)
                                .getContacts(getContext()).setValue(new AbstractMap.SimpleEntry<>(position, list));
                    }

                    @Override
                    public void onFailure(IOException e) {
                        // A network failure only prints the stack trace; the page keeps its
                        // previous contents and shows no error.
                        e.printStackTrace();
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
     * 好友打开好友详情，其他人打开添加好友
     */
    private void displayDetail(int index) {
        // index comes from the delegate's row click and must be a valid position in contacts.
        ContactDao data = contacts.get(index);
        UserTypeBean userType = new UserTypeBean();
        userType.src = data.src;
        userType.chatType = ChatDao.ChatType.friend;
        userType.name = data.name;
        userType.headUrl = data.headUrl;
        userType.honorific = data.honorific;
        // Only friend-type contacts open the detail screen; every other type goes to add-friend
        // with the same bean, whose chatType is set to friend in both cases.
        if (data.type == ChatDao.ChatType.friend) {
            FriendDetailActivity.startAction(getActivity(), userType);
        } else {
            FriendAddDetailActivity.startAction(getActivity(), userType);
        }
    }
}
