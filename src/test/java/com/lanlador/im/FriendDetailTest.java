/*
 * Drives a friend's page from the teacher's contacts list. It changes the friend's remark through
 * an editor the page starts for a result, opens a chat from the page, then deletes the friend.
 * After the delete it checks both the contacts screen and the store's im_friends table. The @After
 * method rebuilds the friendship between u-teacher and u-multi in both directions with empty
 * remarks, so later tests find the same two rows whatever this test changed.
 */
package com.lanlador.im;

import android.app.Activity;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.example.shuoim.R;
import com.lanlador.school.StandIns;
import com.lanlador.stub.backend.Store;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.lanlador.im.ImScreens.TEACHER;
import static com.lanlador.im.ImScreens.chatTab;
import static com.lanlador.im.ImScreens.click;
import static com.lanlador.im.ImScreens.find;
import static com.lanlador.im.ImScreens.login;
import static com.lanlador.im.ImScreens.waitForText;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** A friend's page: the remark, a message, deleting the friend. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class FriendDetailTest {

    @Test
    public void remarkMessageAndDelete() throws Exception {
        Activity contacts = ContactsTest.contacts(chatTab(login(TEACHER)));
        click(contacts, "赵主任");
        // Read right after the tap, so it is the friend page the tap opened.
        Activity friend = StandIns.next();
        // The ID line shows the page has loaded the tapped friend before anything is changed.
        waitForText(friend, "ID:13800000004");

        click(friend, "备注");
        // The remark editor is started for a result, so ImScreens.result starts it, runs the
        // typing and saving on it, and hands its result back to the friend page; the new remark
        // shows only after that.
        ImScreens.result(friend, remark -> {
            ((EditText) remark.findViewById(R.id.group_change_input_et)).setText("赵老师");
            click(remark, "保存");
        });
        waitForText(friend, "赵老师");
        StandIns.screenshot(friend, "im_friend_detail");

        // The chat this opens must show the friend's name, which proves it is addressed to that
        // friend.
        click(friend, R.id.friend_detail_send_message);
        waitForText(StandIns.next(), "赵主任");

        click(friend, "删除好友");
        ImScreens.result(friend, delete -> click(delete, "确定"));
        // Deleting finishes the friend page; waiting for it keeps the contacts checks below from
        // running before the delete is done.
        StandIns.waitFor(friend::isFinishing);
        // Waiting for another contact first shows the list has been drawn, so the null check below
        // cannot pass on an empty screen.
        waitForText(contacts, "李安保");
        assertNull(find(contacts, "赵主任"));
        assertTrue(StandIns.backend().store().where("im_friends",
                f -> "u-teacher".equals(f.getString("userId")) && "u-multi".equals(f.getString("friendId"))).isEmpty());
    }

    @After
    public void friendsAgain() {
        Store store = StandIns.backend().store();
        // Removing every row between the two users before adding makes teardown give the same
        // result whether the test deleted none, one or both rows: exactly two rows remain, and the
        // remark set by the test is gone.
        store.remove("im_friends", f -> f.getString("userId").matches("u-teacher|u-multi")
                && f.getString("friendId").matches("u-teacher|u-multi"));
        for (String[] pair : new String[][]{{"u-teacher", "u-multi"}, {"u-multi", "u-teacher"}}) {
            JSONObject friend = new JSONObject();
            friend.put("userId", pair[0]);
            friend.put("friendId", pair[1]);
            friend.put("remark", "");
            store.add("im_friends", friend);
        }
    }
}
