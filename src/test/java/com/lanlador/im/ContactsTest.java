/*
 * Opens the address book through the chat tab's title menu and checks four things: the friends
 * list, the local name search, the group list, and a class page shown when the logged-in teacher
 * also has a parent entry. The class test changes the user's extValues in the backend store before
 * logging in and removes the added key in finally. Later tests therefore see the user without it.
 * contacts is the shared entry that FriendAddTest uses too.
 */
package com.lanlador.im;

import android.app.Activity;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.example.shuoim.R;
import com.lanlador.im.ui.friend.detail.FriendDetailActivity;
import com.lanlador.school.StandIns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.lanlador.im.ImScreens.TEACHER;
import static com.lanlador.im.ImScreens.chatTab;
import static com.lanlador.im.ImScreens.click;
import static com.lanlador.im.ImScreens.find;
import static com.lanlador.im.ImScreens.login;
import static com.lanlador.im.ImScreens.titleMenu;
import static com.lanlador.im.ImScreens.waitForText;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The address book: friends, local search, groups, a class page for a parent. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class ContactsTest {

    @Test
    public void friendsSearchAndGroups() throws Exception {
        Activity contacts = contacts(chatTab(login(TEACHER)));
        waitForText(contacts, "李安保");
        for (String friend : new String[]{"张校长", "赵主任", "陈家长"}) {
            assertNotNull(friend, find(contacts, friend));
        }
        StandIns.screenshot(contacts, "im_contacts");

        click(contacts, "搜索");
        Activity search = StandIns.next();
        ((EditText) search.findViewById(R.id.et_search)).setText("李");
        waitForText(search, "李安保");
        assertNull(find(search, "张校长"));
        // a friend found by the search opens the friend's page
        click(search, "李安保");
        // A search result opens FriendDetailActivity for that friend.
        assertTrue(StandIns.next() instanceof FriendDetailActivity);

        click(contacts, "群聊");
        Activity groups = StandIns.next();
        click(groups, "一年级1班家长群");
        waitForText(StandIns.next(), "一年级1班家长群");
    }

    /** A teacher who is also a parent gets a page for the child's class: its teachers and parents. */
    @Test
    public void aParentHasThePageOfTheChildsClass() throws Exception {
        // The extValues object is changed in place before login, so the login that follows sees
        // the parent entry and the class shows up.
        JSONObject ext = StandIns.backend().store().find("users", "userId", "u-teacher").getJSONObject("extValues");
        JSONObject parent = new JSONObject();
        parent.put("parentId", "p-1");
        ext.put("parent", parent);
        try {
            Activity contacts = contacts(chatTab(login(TEACHER)));
            click(contacts, "一年级1班");
            waitForText(contacts, "陈家长");
            StandIns.screenshot(contacts, "im_contacts_class");
        } finally {
            // Removing only the added key leaves the rest of the user's extValues as they were.
            ext.remove("parent");
        }
    }

    static Activity contacts(Activity main) {
        // The title menu opens the address book, and StandIns.next returns that new activity.
        titleMenu(main);
        return StandIns.next();
    }
}
