/*
 * Owns the contacts screen's views: a radio group of tabs, a view pager, title icons and the add
 * popup. Radio button ids are set to page indexes, so a checked id goes straight to setCurrentItem
 * and a page index straight to check, keeping tabs and pages in step both ways. initWidget must
 * run first. initOrganization creates the adapter that updateOrganizations later notifies, and
 * setTitle creates the icon that showNewVerifyMsgIcon changes.
 */
package com.lanlador.im.ui.contacts;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.briviria.base.TitleDelegate;
import com.briviria.utils.BasePopupWindow;
import com.briviria.view.TitleView;
import com.example.shuoim.R;
import com.lanlador.im.dao.children.ChildrenDao;

import java.util.List;

public class ContactsDelegate extends TitleDelegate {


    private static final String TAG = "ContactsDelegate";
    private RadioGroup radioGroup;
    private ViewPager viewPager;
    private PagerAdapter adapter;
    private TitleView titleView;
    private BasePopupWindow popupWindow;
    private ImageButton addingIb;
    private ImageButton contactsIb;

    @Override
    public int getRootLayoutId() {
        return R.layout.im_contacts_activity;
    }

    @Override
    public void initWidget() {
        radioGroup = get(R.id.contacts_organizations_rg);
        viewPager = get(R.id.contacts_viewpager_vp);
        titleView = getTitleView();

    }

    void setBackListener(View.OnClickListener listener) {
        titleView.addLeftIcon(R.drawable.ic_chevron_left_wihte, listener);
    }

    void setTitle(View.OnClickListener onBackClick, View.OnClickListener onContactsClick, View.OnClickListener onAddClick) {
        titleView.setTitleText("通讯录");
        contactsIb = titleView.addRightIcon(R.mipmap.im_contacts_and_add_icon, onContactsClick);
        addingIb = titleView.addRightIcon(R.mipmap.common_add_icon, onAddClick);
    }

    void initOrganization(List<ChildrenDao.ChildDao> organizations, int position) {
        // The layout's first child is the friends tab; id 0 ties it to page 0.
        View radioButton = radioGroup.getChildAt(0);
        radioButton.setId(0);
        radioGroup.check(position);
        // The two listeners trigger each other, but the cycle stops because RadioGroup ignores a
        // check of the id already checked.
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            viewPager.setCurrentItem(checkedId);
        });

        adapter = new ContactsAdapter(getActivity().getSupportFragmentManager(), organizations);
        viewPager.setAdapter(adapter);
        // Keeps up to three pages on each side of the current one alive.
        viewPager.setOffscreenPageLimit(3);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                radioGroup.check(position);
            }
        });
    }

    void checkRadioGroup(int position) {
        radioGroup.check(position);
    }

    void updateOrganizations(List<ChildrenDao.ChildDao> organizations) {
        LayoutInflater mInflater = LayoutInflater.from(getActivity());
        // Drop buttons from an earlier list so ids keep running 0..n after the friends button.
        radioGroup.removeViews(1, radioGroup.getChildCount() - 1);
        for (int i = 0; i < organizations.size(); i++) {
            ChildrenDao.ChildDao organization = organizations.get(i);
            RadioButton radioButton = (RadioButton) mInflater.inflate(R.layout.item_mail_title_tab, radioGroup, false);
            // Ids start at 1 so organization i maps to page i + 1 after friends; e.g. two
            // organizations give buttons 0, 1 and 2.
            radioButton.setId(i + 1);
            radioButton.setText(organization.className);
            radioGroup.addView(radioButton);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * popupWindow is assigned after the listeners are set but before any click can run, so their
     * dismiss calls find it.
     */
    void showPopupWindow(View.OnClickListener onGroupOwnerClick, View.OnClickListener onFriendClick) {
        View root = LayoutInflater.from(getActivity()).inflate(R.layout.popup_information_add, null, false);
        root.findViewById(R.id.tv_add_group_owner).setOnClickListener(v -> {
            popupWindow.dismiss();
            onGroupOwnerClick.onClick(v);
        });
        root.findViewById(R.id.tv_add_friend).setOnClickListener(v -> {
            onFriendClick.onClick(v);
            popupWindow.dismiss();
        });
        popupWindow = BasePopupWindow.Builder.setContentView(root)
                .setAnchorView(addingIb)
                .setFocusable(true)
                .setTouchable(true)
                .create();
        popupWindow.showAsDropDown();
    }

    public void showNewVerifyMsgIcon(Long unreadCount) {
        // A null or zero count shows the normal icon; any other count shows the red variant.
        contactsIb.setImageResource((unreadCount == null || unreadCount == 0)
                ? R.mipmap.im_contacts_and_add_icon
                : R.mipmap.ic_menu_person_red);
    }


    /**
     * The host uses this index as the key into its cached contacts.
     */
    int getCurrentPage() {
        return viewPager.getCurrentItem();
    }

}
