/*
 * Stores a group g-manage, owned by u-teacher with a parent member, before each test and deletes
 * its group and member rows after. The test drives the owner's group details screen: it adds
 * u-security, publishes a notice, silences u-security, removes a member, and deletes and leaves
 * the group. An ImPeer logged in as u-security collects IM frames meanwhile, and each step is
 * checked on screen and through a frame of a given command number or the store. Pages shown over
 * the details are fragments, so closed waits for their back stack to empty. tick finds a row's
 * check box by climbing up from the shown name.
 */
package com.lanlador.im;

import android.app.Activity;
import android.view.View;
import android.widget.CompoundButton;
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
import org.robolectric.annotation.Config;

import static com.lanlador.im.ImScreens.TEACHER;
import static com.lanlador.im.ImScreens.chatTab;
import static com.lanlador.im.ImScreens.click;
import static com.lanlador.im.ImScreens.find;
import static com.lanlador.im.ImScreens.login;
import static com.lanlador.im.ImScreens.titleMenu;
import static com.lanlador.im.ImScreens.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * A group's owner: adds a member, publishes a notice, silences the member (who then can't
 * speak), removes the member, dissolves the group; the member (over IM) hears each change.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class GroupManageTest {

    /**
     * One store shared by setup, the test and teardown.
     */
    private final Store store = StandIns.backend().store();

    @Before
    public void aGroup() {
        JSONObject group = new JSONObject();
        group.put("groupId", "g-manage");
        group.put("name", "家校安全群");
        group.put("owner", "u-teacher");
        group.put("notice", "");
        group.put("type", 1);
        store.add("im_groups", group);
        for (String[] member : new String[][]{{"u-teacher", "王老师"}, {"u-parent", "陈家长"}}) {
            JSONObject row = new JSONObject();
            row.put("groupId", "g-manage");
            row.put("userId", member[0]);
            row.put("nickName", member[1]);
            row.put("silenced", false);
            store.add("im_group_members", row);
        }
    }

    @Test
    public void ownerManagesTheGroup() throws Exception {
        Activity contacts = ContactsTest.contacts(chatTab(login(TEACHER)));
        click(contacts, "群聊");
        Activity groups = StandIns.next();
        click(groups, "家校安全群");
        Activity chat = StandIns.next();
        titleMenu(chat);
        Activity details = StandIns.next();
        waitForText(details, "陈家长");

        // try-with-resources closes the peer's socket even when an assertion fails, which also
        // ends its reader thread.
        try (ImPeer security = new ImPeer("u-security")) {
            // Waits for a frame with command 1, the number ImPeer logs in with, so the peer is
            // connected before any change it must hear.
            security.await(1);
            click(details, "添加成员");
            tick(details, "李安保", true);
            ImScreens.titleText(details, "完成");
            closed(details);
            waitForText(details, "李安保");
            // await returns the first matching frame of all received so far and nothing is removed
            // from the list, so a frame that arrived while the screen was working still counts.
            security.await(28);

            click(details, R.id.group_detail_group_notice_tv);
            ((EditText) details.findViewById(R.id.group_notice_title_et)).setText("本周五下午家长会");
            click(details, "发布");
            closed(details);
            waitForText(details, "本周五下午家长会");
            // The notice must also be saved in the store, not only shown.
            assertEquals("本周五下午家长会", store.find("im_groups", "groupId", "g-manage").getString("notice"));

            click(details, "群禁言");
            Activity silence = StandIns.next();
            waitForText(silence, "李安保");
            tick(silence, "李安保", true);
            click(silence, "禁言");
            // The peer must get a command 40 frame once silenced, before it tries to speak.
            security.await(40);
            JSONObject message = new JSONObject();
            // A group message (chatType 1 with a groupId) sent by the silenced member; the command
            // 11 frame it gets back must carry the refusal text.
            message.put("chatType", 1);
            message.put("msgType", 0);
            message.put("groupId", "g-manage");
            message.put("content", new JSONObject());
            security.send(11, message);
            assertEquals("您已被禁言", security.await(11).getString("msg"));

            click(details, "移除成员");
            // tick clicks only when the box differs, so this unticks the parent's row if it is
            // ticked; the name left to vanish below is the security user.
            tick(details, "陈家长", false);
            ImScreens.titleText(details, "完成");
            assertEquals(10023, security.await(30).getIntValue("code"));
            StandIns.waitFor(() -> find(details, "李安保") == null);
            ((androidx.fragment.app.FragmentActivity) details).getSupportFragmentManager().popBackStack();
            closed(details);
            StandIns.screenshot(details, "im_group_managed");

            click(details, "删除并退出");
            click(details, "确定");
            // Deleting and leaving as owner must delete the group row from the store.
            StandIns.waitFor(() -> store.find("im_groups", "groupId", "g-manage") == null);
        }
    }

    @After
    public void noGroup() {
        // Deletes the group and every member row of g-manage, whether the test got as far as
        // deleting the group or not.
        store.remove("im_groups", g -> "g-manage".equals(g.getString("groupId")));
        store.remove("im_group_members", m -> "g-manage".equals(m.getString("groupId")));
    }

    /** Waits until the page shown over the details (a fragment) has closed. */
    private static void closed(Activity details) {
        androidx.fragment.app.FragmentManager pages = ((androidx.fragment.app.FragmentActivity) details)
                .getSupportFragmentManager();
        StandIns.waitFor(() -> {
            // settle runs the main looper half a second on each poll, so fragment transactions and
            // slide animations can finish while waiting.
            ImScreens.settle();
            return pages.getBackStackEntryCount() == 0;
        });
    }

    /** Sets the pick box of the row showing the name. */
    private static void tick(Activity activity, String name, boolean checked) {
        waitForText(activity, name);
        View row = find(activity, name);
        CompoundButton box = null;
        // Climbs from the name view until some ancestor holds a visible box; the name must sit in
        // a row that has one.
        while (box == null) {
            row = (View) row.getParent();
            box = findBox(row);
        }
        // Clicking only on a difference makes tick set the state rather than toggle it, so a
        // second call with the same value changes nothing.
        if (box.isChecked() != checked) {
            box.performClick();
        }
        StandIns.waitFor(() -> true);
    }

    private static CompoundButton findBox(View view) {
        // isShown skips hidden boxes; the search is depth-first and returns the first visible box
        // in the subtree.
        if (view instanceof CompoundButton && view.isShown()) {
            return (CompoundButton) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                CompoundButton found = findBox(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
