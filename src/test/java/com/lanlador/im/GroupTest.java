/*
 * Creates a group from the teacher's contacts by ticking two friends. It then checks the group's
 * default name, the creation line and a sent message. The owner renames the group on its details
 * page. The security user then logs in, sees the new name in the chat list and the earlier
 * messages, and leaves the group. The group's id is known only after creation, so it is read from
 * the store by the default name into groupId, which the @After method uses to delete the group and
 * its member rows; pickers and pick are shared with other tests in the package.
 */
package com.lanlador.im;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.example.shuoim.R;
import com.lanlador.school.StandIns;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.lanlador.im.ImScreens.SECURITY;
import static com.lanlador.im.ImScreens.TEACHER;
import static com.lanlador.im.ImScreens.chatTab;
import static com.lanlador.im.ImScreens.click;
import static com.lanlador.im.ImScreens.find;
import static com.lanlador.im.ImScreens.login;
import static com.lanlador.im.ImScreens.titleMenu;
import static com.lanlador.im.ImScreens.waitForText;

/**
 * A group created with two friends, renamed by its owner; a member sees the new name and
 * leaves.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class GroupTest {

    /**
     * Non-null from the start, so teardown's equals calls cannot throw if the test fails before
     * the id is read.
     */
    private String groupId = "";

    @Test
    public void createRenameAndAMemberSeesTheName() throws Exception {
        Activity teacher = chatTab(login(TEACHER));
        Activity create = pickers(teacher);
        pick(create, "李安保");
        pick(create, "张校长");
        ImScreens.titleText(create, "完成");
        Activity group = StandIns.next();
        // The expected name is the owner's name followed by the two picked names in tick order,
        // joined by commas.
        waitForText(group, "王老师,李安保,张校长");
        waitForText(group, "王老师创建了群聊");
        // Found by the default name, so this must run before the rename.
        groupId = StandIns.backend().store().find("im_groups", "name", "王老师,李安保,张校长").getString("groupId");
        ImScreens.send(group, "本周安全检查分工");

        titleMenu(group);
        Activity details = StandIns.next();
        // Tapping the name on the details page opens its editor, whose save button is tapped next.
        click(details, "王老师,李安保,张校长");
        ((EditText) details.findViewById(R.id.group_name_et)).setText("安全工作群");
        click(details, R.id.group_name_save_btn);
        waitForText(details, "安全工作群");
        StandIns.screenshot(details, "im_group_details");

        Activity security = chatTab(login(SECURITY));
        // The other member's chat list must show the new name, so the rename reached that member
        // too.
        waitForText(security, "安全工作群");
        StandIns.screenshot(security, "im_group_member_chat_list");
        click(security, "安全工作群");
        Activity memberChat = StandIns.next();
        waitForText(memberChat, "王老师创建了群聊");
        waitForText(memberChat, "本周安全检查分工");
        // The sender's name must be shown beside the owner's message in the member's view.
        waitForText(memberChat, "王老师");
        StandIns.screenshot(memberChat, "im_group_member_chat");

        // the member leaves
        titleMenu(memberChat);
        Activity memberDetails = StandIns.next();
        click(memberDetails, "删除并退出");
        click(memberDetails, "确定");
        // Leaving must delete only this member's row for the group; teardown deletes the rest.
        StandIns.waitFor(() -> StandIns.backend().store().where("im_group_members",
                m -> "u-security".equals(m.getString("userId")) && groupId.equals(m.getString("groupId"))).isEmpty());
    }

    @After
    public void noGroup() {
        StandIns.backend().store().remove("im_groups", g -> groupId.equals(g.getString("groupId")));
        StandIns.backend().store().remove("im_group_members", m -> groupId.equals(m.getString("groupId")));
    }

    /** The address book's "+": 发起群聊. */
    static Activity pickers(Activity main) {
        // The first titleMenu opens the contacts page from the main screen, and the second opens
        // the "+" menu there, whose 发起群聊 item opens the picker.
        titleMenu(main);
        Activity contacts = StandIns.next();
        titleMenu(contacts);
        ImScreens.popup("发起群聊");
        return StandIns.next();
    }

    /** Ticks a friend's circle in the picker. */
    static void pick(Activity create, String name) {
        waitForText(create, name);
        View row = find(create, name);
        // Climbs from the name to the row holding the select circle; the circle, not the name,
        // takes the tap.
        while (row.findViewById(R.id.iv_item_group_selete) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.iv_item_group_selete).performClick();
        StandIns.waitFor(() -> true);
    }
}
