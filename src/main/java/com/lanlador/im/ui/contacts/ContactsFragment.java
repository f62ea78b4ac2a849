/*
 * Runs the contacts screen inside a fragment. In onViewCreated it registers for EventBus, seeds
 * the page list with the friends entry and has the delegate build tabs and pager. It then observes
 * a fragment-scoped view model for errors, organization lists and per-page contacts. A
 * NewsFragmentTabEven with a class id selects the matching page, and the id is kept for
 * organization lists that arrive later. startAction launches ContactsActivity rather than adding
 * this fragment.
 */
package com.lanlador.im.ui.contacts;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.lifecycle.ViewModelProviders;

import com.briviria.base.BaseFragment;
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

public class ContactsFragment extends BaseFragment<ContactsDelegate> {

    private static final String TAG = "ContactsFragment";

    /**
     * Shared by reference with the pager adapter, so updates change its contents instead of
     * replacing it.
     */
    private List<ChildrenDao.ChildDao> organizations;
    /**
     * Last class id from the tab event; updateOrganizations matches against it when organizations
     * arrive.
     */
    private String classId;
    /**
     * Filled by the contacts observer and read by the search click using the current page index as
     * key.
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
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // EventBus throws on a second registration of the same subscriber, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        super.onViewCreated(view, savedInstanceState);

        organizations = new ArrayList<>();
        organizations.add(new ChildrenDao.ChildDao("我的好友", true));
        // Creates the adapter first, so later organization updates have something to notify.
        viewDelegate.initOrganization(organizations, 0);

        ContactsViewModel viewModel = ViewModelProviders.of(this).get(ContactsViewModel.class);
        viewModel.getErrorInfo().observe(this, this::handleFailure);
        viewModel.getChildrenList().observe(this, this::updateOrganizations);
        // The activity is passed as context, while the observers are tied to this fragment's
        // lifecycle.
        viewModel.getContacts(getActivity()).observe(this, contactsPair -> {
            List<ContactDao> contactDaoList = contacts.put(contactsPair.getKey(), contactsPair.getValue());
        });
        SystemHelper.getInstance().getUnreadVerifyMessageCount().observe(this, unreadCount -> {
            viewDelegate.showNewVerifyMsgIcon(unreadCount);
        });
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewsFragmentTabEven(NewsFragmentTabEven even) {
        // An empty class id is ignored and keeps any earlier one.
        if (TextUtils.isEmpty(even.getClassId())) {
            return;
        }

        classId = even.getClassId();
        // Selects the radio button whose id equals the matching index; with no match, the stored
        // id is tried again in updateOrganizations.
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

        viewDelegate.setTitle(v -> {
            FragmentUtil.popBackStack(getFragmentManager());
        }, v -> {
            VerifyListActivity.startAction(getActivity());
        }, v -> {


            // The popup's first item starts group creation, the second opens the verify list.
            viewDelegate.showPopupWindow(v1 -> {
                GroupCreateActivity.startAction(getActivity(), 1);
            }, v1 -> {
                VerifyListActivity.startAction(getActivity());
            });
        });

        viewDelegate.setOnClickListener(R.id.tv_search, view -> {
            // Sticky so the search activity started next receives the event once it registers; the
            // list is null if no contacts were cached for this page.
            ContactSearchEven even = new ContactSearchEven(contacts.get(viewDelegate.getCurrentPage()));
            EventBus.getDefault().postSticky(even);
            SearchLocationActivity.startAction(getActivity());
        });

        viewDelegate.setOnClickListener(R.id.group_layout, view -> {
            GroupListActivity.startInstance(getActivity());
        });

    }


    /**
     * Each non-empty emission replaces the list the adapter reads. The match index is offset
     * by 1 to skip the friends page.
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
        // Business exceptions show their own message; other failures show a generic network-error
        // text.
        ToastUtils.show(e instanceof BusinessException ? e.getMessage() : "网络访问错误！");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters after super.onDestroy, which ends delivery of tab events to this fragment.
        EventBus.getDefault().unregister(this);
    }
}
