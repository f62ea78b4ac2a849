/*
 * Supplies one fragment per entry of the host's organization list. Position 0 is always the
 * friends page, and each other position is a class page built from the entry at that same index.
 * The count follows the list's size, and since the list is the host's own, host changes show up
 * once notifyDataSetChanged is called.
 */
package com.lanlador.im.ui.contacts;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.briviria.utils.Logger;
import com.lanlador.im.dao.children.ChildrenDao;
import com.lanlador.im.ui.contacts.classes.ClassFragment;
import com.lanlador.im.ui.contacts.friends.FriendFragment;

import java.util.List;

public class ContactsAdapter extends FragmentStatePagerAdapter {

    private List<ChildrenDao.ChildDao> data;

    public ContactsAdapter(@NonNull FragmentManager fm, List<ChildrenDao.ChildDao> data) {
        super(fm);
        this.data = data;
    }


    @NonNull
    @Override
    public Fragment getItem(int position) {
        Logger.d("ContactsAdapter", "getItem:" + position);
        return position == 0 ? new FriendFragment(position) :
                new ClassFragment(position, data.get(position));
    }


    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }
}
