/*
 * Drives the chat tab as the teacher while two ImPeer connections send messages to the teacher. It
 * checks three things: that the newest conversation moves to the top, that the unread badge grows
 * by one, and that opening a conversation clears its unread count. unread and row read only the
 * rows currently laid out in chat_list_rv, through their tv_title and tv_message_number views. Two
 * messages that must be ordered are sent more than a second apart, because the list compares times
 * only to the second. The read state is checked in ChatListHelper's stored list rather than on
 * screen.
 */
package com.lanlador.im;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.shuoim.R;
import com.lanlador.im.dao.ChatDao;
import com.lanlador.im.utils.ChatListHelper;
import com.lanlador.school.StandIns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static com.lanlador.im.ImScreens.TEACHER;
import static com.lanlador.im.ImScreens.chatTab;
import static com.lanlador.im.ImScreens.click;
import static com.lanlador.im.ImScreens.find;
import static com.lanlador.im.ImScreens.login;
import static com.lanlador.im.ImScreens.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** The chat list: conversations received live, newest on top, unread counts, tap opens. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class ChatListTest {

    @Test
    public void newMessagesMoveTheirConversationUp() throws Exception {
        Activity teacher = chatTab(login(TEACHER));
        try (ImPeer security = new ImPeer("u-security"); ImPeer leader = new ImPeer("u-leader")) {
            // Type 1 is the reply to a peer's login, as the refused-token test in ChatRulesTest
            // shows, so waiting for it ensures both peers are logged in before anything is sent.
            security.await(1);
            leader.await(1);
            security.sendText("u-teacher", "李安保", "校门口有车辆违停");
            waitForText(teacher, "校门口有车辆违停");
            // The baseline badge value makes the later check relative, so messages left from
            // earlier runs don't change the result.
            int unread = unread(teacher, "李安保");
            Thread.sleep(1100); // the list orders by time, to the second
            leader.sendText("u-teacher", "张校长", "下午三点开安全会议");
            waitForText(teacher, "下午三点开安全会议");
            // The conversation with the later message sits in row 0 and pushes the earlier one
            // down to row 1.
            assertEquals("张校长", row(teacher, 0));
            assertEquals("李安保", row(teacher, 1));

            Thread.sleep(1100);
            security.sendText("u-teacher", "李安保", "已经处理好了");
            waitForText(teacher, "已经处理好了");
            assertEquals("李安保", row(teacher, 0));
            // One more message from the same sender raises that row's badge by exactly one and
            // moves the row back to the top.
            assertEquals(unread + 1, unread(teacher, "李安保"));
            StandIns.screenshot(teacher, "im_chat_list");

            click(teacher, "李安保");
            Activity chat = StandIns.next();
            waitForText(chat, "已经处理好了");
            assertNotNull(find(chat, "校门口有车辆违停"));
            // read: the conversation has no unread messages left
            StandIns.waitFor(() -> {
                // Polls the stored conversations until the one whose src is "u-security" reports
                // zero unread; returning false while it is absent keeps waitFor polling.
                for (ChatDao conversation : ChatListHelper.getInstance().queryChatList(0, 100)) {
                    if ("u-security".equals(conversation.src)) {
                        return conversation.unreadCount == 0;
                    }
                }
                return false;
            });
        }
    }

    /** The unread count shown in the conversation's row (0 when none shows). */
    private static int unread(Activity main, String name) {
        RecyclerView list = main.findViewById(R.id.chat_list_rv);
        // Only laid-out children are scanned, so a row scrolled out of view is not found and ends
        // in the AssertionError below.
        for (int i = 0; i < list.getChildCount(); i++) {
            android.view.View row = list.getChildAt(i);
            if (name.contentEquals(((TextView) row.findViewById(R.id.tv_title)).getText())) {
                TextView count = row.findViewById(R.id.tv_message_number);
                // A hidden badge counts as 0; a shown badge's text is parsed as an int.
                return count.isShown() ? Integer.parseInt(count.getText().toString()) : 0;
            }
        }
        throw new AssertionError("no row " + name);
    }

    /** The name shown in the list's row. */
    private static String row(Activity main, int position) {
        RecyclerView list = main.findViewById(R.id.chat_list_rv);
        // Waits until at least position + 1 rows are laid out, so getChildAt below does not return
        // null.
        StandIns.waitFor(() -> list.getChildCount() > position);
        return ((TextView) list.getChildAt(position).findViewById(R.id.tv_title)).getText().toString();
    }
}
