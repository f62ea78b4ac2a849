/*
 * Builds a group with two members in the backend store before each test and afterwards removes the
 * group, its members and the friendship the test adds. Each run therefore starts without them. As
 * the security officer, the test opens the group chat's details and sends a friend request to the
 * group's head, whose ImPeer receives it as a type 23 message carrying the request text. While a
 * second request screen is open, it adds the friendship straight to the store, so that send is
 * refused with a toast and the screen stays open. Last, a request to oneself is refused with
 * another toast.
 */
package com.lanlador.im;

import android.app.Activity;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.example.shuoim.R;
import com.lanlador.school.StandIns;
import com.lanlador.stub.backend.Store;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.lanlador.im.ImScreens.SECURITY;
import static com.lanlador.im.ImScreens.chatTab;
import static com.lanlador.im.ImScreens.click;
import static com.lanlador.im.ImScreens.login;
import static com.lanlador.im.ImScreens.titleMenu;
import static com.lanlador.im.ImScreens.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * A group member who is no friend yet: the member's page, a friend request with a
 * message, the success page; and no request to oneself.
 */
@RunWith(RobolectricTestRunner.class)
public class FriendAddTest {

    /**
     * One store instance is shared by setup, the test and teardown, so all three see the same
     * rows.
     */
    private final Store store = StandIns.backend().store();

    @Before
    public void aGroup() {
        JSONObject group = new JSONObject();
        group.put("groupId", "g-add");
        group.put("name", "校园巡查群");
        group.put("owner", "u-leader");
        group.put("notice", "");
        group.put("type", 1);
        store.add("im_groups", group);
        // Each pair is a user id and the nickname shown in the group's member list, and the test
        // clicks members by that nickname.
        for (String[] member : new String[][]{{"u-leader", "张校长"}, {"u-security", "李安保"}}) {
            JSONObject row = new JSONObject();
            row.put("groupId", "g-add");
            row.put("userId", member[0]);
            row.put("nickName", member[1]);
            row.put("silenced", false);
            store.add("im_group_members", row);
        }
    }

    @Test
    public void askAMemberToBeFriends() throws Exception {
        Activity contacts = ContactsTest.contacts(chatTab(login(SECURITY)));
        click(contacts, "群聊");
        Activity groups = StandIns.next();
        click(groups, "校园巡查群");
        Activity chat = StandIns.next();
        titleMenu(chat);
        Activity details = StandIns.next();

        try (ImPeer leader = new ImPeer("u-leader")) {
            // The head's peer has to be logged in before the request is sent, so the type 23
            // message can reach it.
            leader.await(1);
            click(details, "张校长");
            Activity stranger = StandIns.next();
            // The member's page shows the user id, which proves it opened for the right member.
            waitForText(stranger, "ID:u-leader");
            click(stranger, "添加到通讯录");
            Activity request = StandIns.next();
            ((EditText) request.findViewById(R.id.et_input)).setText("我是李安保，请通过");
            click(request, "发送");
            waitForText(StandIns.next(), "发送成功");
            assertEquals("我是李安保，请通过",
                    leader.await(23).getJSONObject("data").getJSONObject("content").getString("msg"));

            // asked again after the head has taken the officer on: refused, and the screen stays
            click(stranger, "添加到通讯录");
            Activity again = StandIns.next();
            JSONObject friend = new JSONObject();
            friend.put("userId", "u-security");
            friend.put("friendId", "u-leader");
            // The friendship is added after the request screen opened but before its send, so the
            // refusal comes from the check made when sending.
            store.add("im_friends", friend);
            ((EditText) again.findViewById(R.id.et_input)).setText("再次申请");
            click(again, "发送");
            StandIns.waitFor(() -> "你们已经是好友了".equals(ShadowToast.getTextOfLatestToast()));
            // A refused request leaves the screen open instead of finishing it.
            assertFalse(again.isFinishing());
        }

        // After the peer has closed, the officer's own row in the same member list leads to a
        // request addressed to oneself.
        click(details, "李安保");
        Activity self = StandIns.next();
        click(self, "添加到通讯录");
        Activity request = StandIns.next();
        ((EditText) request.findViewById(R.id.et_input)).setText("加我自己");
        click(request, "发送");
        // Read without waiting: the test expects the refusal toast to be there as soon as the
        // click returns.
        assertEquals("不能添加自己为好友", ShadowToast.getTextOfLatestToast());
    }

    @After
    public void noGroup() {
        // Rows are removed by predicate, so only this test's group and members go.
        store.remove("im_groups", g -> "g-add".equals(g.getString("groupId")));
        store.remove("im_group_members", m -> "g-add".equals(m.getString("groupId")));
        // Only the one friendship row added in the test is removed.
        store.remove("im_friends", f -> "u-security".equals(f.getString("userId"))
                && "u-leader".equals(f.getString("friendId")));
    }
}
