/*
 * Hosts the contacts screen as a tab row over a pager, with page 0 for friends and one page per
 * organization. onCreate registers for EventBus, seeds the page list with the friends entry and
 * lets the delegate build the tabs and pager. It then observes the view model: failures become
 * toasts, organization lists replace the page list, and contact lists are cached per page for
 * search. A NewsFragmentTabEven with a class id selects the matching page, and the id is kept so a
 * later organization list can still select it.
 */
package com.lanlador.im.ui.contacts;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.collection.ArrayMap;
import androidx.lifecycle.ViewModelProviders;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.briviria.base.BaseActivity;
import com.briviria.utils.FragmentUtil;
import com.briviria.utils.Logger;
import com.example.shuoim.R;
import com.lanlador.bus.event.NewsFragmentTabEven;
import com.lanlador.im.dao.ContactDao;
import com.lanlador.im.dao.children.ChildrenDao;
import com.lanlador.im.helper.system.SystemHelper;
import com.lanlador.im.module.evenBean.ContactSearchEven;
import com.lanlador.im.ui.GroupListActivity;
import com.lanlador.im.ui.SearchLocationActivity;
import com.lanlador.im.ui.friend.verify.VerifyListActivity;
import com.lanlador.im.ui.group.create.GroupCreateActivity;
import com.common.business.BusinessException;
import com.exam.shuo.commonlib.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/IM/ChatListFragment")
public class ContactsActivity extends BaseActivity<ContactsDelegate> {

    private static final String TAG = "ContactsFragment";

    /**
     * Shared by reference with the pager adapter, so it is changed in place and never reassigned
     * after onCreate.
     */
    private List<ChildrenDao.ChildDao> organizations;
    /**
     * Last class id from the tab event; read again when an organization list arrives.
     */
    private String classId;
    /**
     * Keyed by the view model's pair key; the search click reads it back by the pager's current
     * page index.
     */
    private Map<Integer, List<ContactDao>> contacts = new ArrayMap<>();


    public static void startAction(Context context) {
        context.startActivity(new Intent(context, ContactsActivity.class));
    }

    @Override
    protected Class<ContactsDelegate> getDelegateClass() {
        return ContactsDelegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Guarded because EventBus throws if the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }


        organizations = new ArrayList<>();
        organizations.add(new ChildrenDao.ChildDao("我的好友", true));
        // Runs before the observers so the adapter exists when updateOrganizations asks the
        // delegate to notify it.
        viewDelegate.initOrganization(organizations, 0);

        ContactsViewModel viewModel = ViewModelProviders.of(this).get(ContactsViewModel.class);
        viewModel.getErrorInfo().observe(this, this::handleFailure);
        viewModel.getChildrenList().observe(this, this::updateOrganizations);
        viewModel.getContacts(this).observe(this, contactsPair -> {
            List<ContactDao> contactDaoList = contacts.put(contactsPair.getKey(), contactsPair.getValue());
        });
        SystemHelper.getInstance().getUnreadVerifyMessageCount().observe(this, unreadCount -> {
            viewDelegate.showNewVerifyMsgIcon(unreadCount);
        });
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewsFragmentTabEven(NewsFragmentTabEven even) {
        // Empty class ids are ignored and leave any stored id in place.
        if (TextUtils.isEmpty(even.getClassId())) {
            return;
        }

        classId = even.getClassId();
        // Checks the radio button whose id equals the matching index; if nothing matches, the
        // stored id can still be matched in updateOrganizations.
        for (int i = 0; i < organizations.size(); i++) {
            ChildrenDao.ChildDao childDao = organizations.get(i);
            Logger.e(TAG, "classId=" + classId + " childClassId=" + childDao.classId);
            if (childDao != null && !TextUtils.isEmpty(classId) && classId.equals(childDao.classId)) {
                viewDelegate.checkRadioGroup(i);
                return;
            }
        }
    }


    @Override
    protected void bindEvenListener() {

        viewDelegate.setBackListener(v -> finish());

        viewDelegate.setTitle(v -> {
            FragmentUtil.popBackStack(getSupportFragmentManager());
        }, v -> {
            VerifyListActivity.startAction(ContactsActivity.this);
        }, v -> {
            // The popup's first item opens group creation, the second opens the verify list.
            viewDelegate.showPopupWindow(v1 -> {
                GroupCreateActivity.startAction(ContactsActivity.this, 1);
            }, v1 -> {
                VerifyListActivity.startAction(ContactsActivity.this);
            });
        });

        viewDelegate.setOnClickListener(R.id.tv_search, view -> {
            // Posted sticky so the search screen, which starts after the post, still receives it
            // when it registers; the list is null if nothing was cached for this page index.
            ContactSearchEven even = new ContactSearchEven(contacts.get(viewDelegate.getCurrentPage()));
            EventBus.getDefault().postSticky(even);
            SearchLocationActivity.startAction(ContactsActivity.this);
        });

        viewDelegate.setOnClickListener(R.id.group_layout, view -> {
            GroupListActivity.startInstance(ContactsActivity.this);
        });

    }


    /**
     * Each non-empty emission replaces organizations, which is the same list the adapter
     * reads. The index is checked as i + 1 to skip the friends page.
     */
    private void updateOrganizations(List<ChildrenDao.ChildDao> list) {
        if (list != null && !list.isEmpty()) {
            this.organizations.clear();
            this.organizations.addAll(list);
            viewDelegate.updateOrganizations(list);
            for (int i = 0; i < list.size(); i++) {
                ChildrenDao.ChildDao childDao = list.get(i);
                Logger.e(TAG, "classId=" + classId + " childClassId=" + childDao.classId);
                if (childDao != null && !TextUtils.isEmpty(classId) && classId.equals(childDao.classId)) {
                    viewDelegate.checkRadioGroup(i + 1);
                    return;
                }
            }
        }
    }

    private void handleFailure(Throwable e) {
        e.printStackTrace();
        // Business exceptions show their own message; anything else shows a generic network-error
        // text.
        ToastUtils.show(e instanceof BusinessException ? e.getMessage() : "网络访问错误！");
    }


    @Override
    public void onDestroy() {
        // Unregisters before super.onDestroy so the subscription ends with the activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
