/*
 * Has the security user find a group by searching part of its name, view the group's page, and
 * send a join request with a message. The teacher, as owner, then logs in, opens the request from
 * the requests list and approves it. The test waits for the store's im_group_members table to hold
 * exactly one row pairing g-1 with u-security. It then checks that the member's group list shows
 * the group. The @After method deletes that row, so the security user is again outside g-1.
 */
package com.lanlador.im;

import android.app.Activity;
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
import static com.lanlador.im.ImScreens.login;
import static com.lanlador.im.ImScreens.titleMenu;
import static com.lanlador.im.ImScreens.waitForText;

/** A stranger group found, asked to join, the owner lets the member in from the request's page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class GroupJoinTest {

    @Test
    public void askToJoinAndTheOwnerLetsIn() throws Exception {
        Activity contacts = ContactsTest.contacts(chatTab(login(SECURITY)));
        titleMenu(contacts);
        ImScreens.popup("添加朋友");
        Activity requests = StandIns.next();
        click(requests, "搜索用户或群");
        Activity search = StandIns.next();
        ((EditText) search.findViewById(R.id.search_stranger_text_et)).setText("家长群");
        click(search, "搜索");
        // The search text is only part of the name; the full group name is tapped in the results.
        click(search, "一年级1班家长群");
        Activity group = StandIns.next();
        // The notice and a member name show the group's page has loaded before the join is asked.
        waitForText(group, "请各位家长按时接送孩子");
        waitForText(group, "陈家长");
        StandIns.screenshot(group, "im_stranger_group");
        click(group, "申请加入");
        Activity ask = StandIns.next();
        ((EditText) ask.findViewById(R.id.add_stranger_msg_ib)).setText("我是学校安保李安保");
        click(ask, "发送");
        waitForText(StandIns.next(), "发送成功");

        Activity ownerContacts = ContactsTest.contacts(chatTab(login(TEACHER)));
        ImScreens.titleIcon(ownerContacts, 0);
        Activity ownerRequests = StandIns.next();
        // This entry marks the request as a join for this group, unlike a friend request.
        waitForText(ownerRequests, "申请加入 : 一年级1班家长群");
        click(ownerRequests, "我是学校安保李安保");
        // The request's details open on the same activity, so the approve button is looked for
        // there.
        waitForText(ownerRequests, "详细资料");
        click(ownerRequests, "通过验证");
        waitForText(ownerRequests, "已添加");
        // size() == 1 requires exactly one row, so neither a missing nor a duplicated membership
        // passes.
        StandIns.waitFor(() -> StandIns.backend().store().where("im_group_members",
                m -> "g-1".equals(m.getString("groupId")) && "u-security".equals(m.getString("userId"))).size() == 1);

        // A fresh login reloads the contacts, so the group joined above must appear under 群聊.
        Activity memberContacts = ContactsTest.contacts(chatTab(login(SECURITY)));
        click(memberContacts, "群聊");
        waitForText(StandIns.next(), "一年级1班家长群");
    }

    @After
    public void notAMember() {
        // Deletes only the membership the test added; the group itself stays.
        StandIns.backend().store().remove("im_group_members",
                m -> "g-1".equals(m.getString("groupId")) && "u-security".equals(m.getString("userId")));
    }
}
