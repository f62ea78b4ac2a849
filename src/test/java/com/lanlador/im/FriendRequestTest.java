/*
 * Runs a friend request across two logins in one process. The security user searches for the head,
 * opens the stranger profile and sends a request with a message. The leader then logs in, sees the
 * request, opens it, recreates that screen, and accepts it from a fresh requests list. Both
 * contact lists are then checked. Genders are written to the store first, so the sex icons on the
 * profile and on the request page can be checked by drawable resource id. The @After method writes
 * the gender fields back and removes every friend row between the two users, so the test can start
 * again from not-friends.
 */
package com.lanlador.im;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.widget.EditText;
import android.widget.TextView;

import com.example.shuoim.R;
import com.lanlador.school.StandIns;
import com.lanlador.stub.backend.Store;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.lanlador.im.ImScreens.LEADER;
import static com.lanlador.im.ImScreens.SECURITY;
import static com.lanlador.im.ImScreens.chatTab;
import static com.lanlador.im.ImScreens.click;
import static com.lanlador.im.ImScreens.find;
import static com.lanlador.im.ImScreens.login;
import static com.lanlador.im.ImScreens.titleMenu;
import static com.lanlador.im.ImScreens.waitForText;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The security officer finds the head of school, asks to be friends, the head opens the request
 * (also once the screen is turned) and accepts, and each then has the other in the address book.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class FriendRequestTest {

    @Test
    public void findAskAcceptAndBothHaveTheOther() throws Exception {
        // the head is a man, the officer a woman: each profile shows its sex icon
        Store store = StandIns.backend().store();
        // Written before either login, so the profiles loaded later read these values.
        store.find("users", "userId", "u-leader").put("gender", "M");
        store.find("users", "userId", "u-security").put("gender", "F");
        Activity security = chatTab(login(SECURITY));
        Activity contacts = contacts(security);
        // They must not be friends yet, so the final checks show that accepting the request added
        // each contact.
        assertNull(find(contacts, "张校长"));
        // 通讯录 "+": 添加朋友 opens the requests, whose search finds people and groups
        titleMenu(contacts);
        ImScreens.popup("添加朋友");
        Activity requests = StandIns.next();
        click(requests, "搜索用户或群");
        Activity search = StandIns.next();
        ((EditText) search.findViewById(R.id.search_stranger_text_et)).setText("张校长");
        click(search, "搜索");
        click(search, "张校长");
        Activity stranger = StandIns.next();
        // sexIcon gives 0 until the name view and its right drawable exist, so waitFor keeps
        // polling until the profile has loaded and shows the male icon.
        StandIns.waitFor(() -> sexIcon(stranger, R.id.strange_friend_detail_name_tv) == R.mipmap.sex_sigle_male);
        click(stranger, "加为好友");
        Activity ask = StandIns.next();
        ((EditText) ask.findViewById(R.id.add_stranger_msg_ib)).setText("我是安保处李安保");
        click(ask, "发送");
        Activity sent = StandIns.next();
        waitForText(sent, "发送成功");
        StandIns.screenshot(sent, "im_friend_request_sent");

        Activity leader = chatTab(login(LEADER));
        Activity leaderContacts = contacts(leader);
        // Index 0 taps the first right icon of the leader's contacts title bar, which opens the
        // requests list; titleMenu would tap the last one.
        ImScreens.titleIcon(leaderContacts, 0);
        Activity leaderRequests = StandIns.next();
        waitForText(leaderRequests, "我是安保处李安保");
        StandIns.screenshot(leaderRequests, "im_friend_request_received");
        // the request's page shows who asks, also once the screen is turned
        click(leaderRequests, "我是安保处李安保");
        // The request's detail is shown on the same activity, so the icon is looked up in
        // leaderRequests itself.
        StandIns.waitFor(() -> sexIcon(leaderRequests, R.id.verify_detail_name_tv) == R.mipmap.sex_sigle_girl);
        // A recreated activity must show the icon again on its own, as after a rotation.
        Activity turned = StandIns.recreate(leaderRequests);
        StandIns.waitFor(() -> sexIcon(turned, R.id.verify_detail_name_tv) == R.mipmap.sex_sigle_girl);
        // The recreated screen is closed and the requests list is opened anew before accepting.
        turned.finish();
        ImScreens.titleIcon(leaderContacts, 0);
        Activity again = StandIns.next();
        click(again, "接受");
        // Waiting for 已添加 shows the accept has gone through before the screen is closed.
        waitForText(again, "已添加");
        again.finish();
        // A new login builds a fresh main screen, so the contacts list is loaded again and must
        // now hold the officer.
        waitForText(contacts(chatTab(login(LEADER))), "李安保");

        // The officer's side is checked the same way, so the friendship must exist in both
        // directions.
        waitForText(contacts(chatTab(login(SECURITY))), "张校长");
    }

    @After
    public void notFriendsAgain() {
        Store store = StandIns.backend().store();
        // Writes "2" and "1" back whatever the test set.
        store.find("users", "userId", "u-leader").put("gender", "2");
        store.find("users", "userId", "u-security").put("gender", "1");
        // Matches either user in either column, so rows in both directions are removed.
        store.remove("im_friends", f -> f.getString("userId").matches("u-security|u-leader")
                && f.getString("friendId").matches("u-security|u-leader"));
    }

    /** The sex icon right of a profile's name, or 0. */
    private static int sexIcon(Activity activity, int nameId) {
        // findViewById gives null while the page isn't showing; the null check lets waitFor keep
        // polling instead of throwing.
        TextView name = activity.findViewById(nameId);
        // getCompoundDrawables returns left, top, right, bottom, so index 2 is the icon right of
        // the name.
        Drawable icon = name == null ? null : name.getCompoundDrawables()[2];
        // Robolectric's drawable shadow keeps the resource id the drawable was made from, so it
        // can be compared with R.mipmap ids; 0 means no icon.
        return icon == null ? 0 : shadowOf(icon).getCreatedFromResId();
    }

    private static Activity contacts(Activity main) {
        // The last title icon of the main screen opens the contacts page.
        titleMenu(main);
        return StandIns.next();
    }
}
