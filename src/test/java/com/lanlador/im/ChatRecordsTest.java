/*
 * Sends two messages in a chat, then opens the chat's detail page through the title menu and from
 * there the record search. A keyword that appears in only one message must show that message and
 * leave the other out. A keyword found in no message must show the empty-result text. Each search
 * sets et_search and then clicks search_tv_commit.
 */
package com.lanlador.im;

import android.app.Activity;
import android.widget.EditText;

import com.example.shuoim.R;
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
import static com.lanlador.im.ImScreens.send;
import static com.lanlador.im.ImScreens.titleMenu;
import static com.lanlador.im.ImScreens.waitForText;
import static org.junit.Assert.assertNull;

/** The chat's detail page and searching the conversation's records. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class ChatRecordsTest {

    @Test
    public void searchFindsTheMatchingMessages() throws Exception {
        Activity chat = ChatTest.openChatWith(chatTab(login(TEACHER)), "赵主任");
        send(chat, "明天八点开会");
        send(chat, "周五交安全报告");

        titleMenu(chat);
        Activity detail = StandIns.next();
        click(detail, "查找聊天记录");
        Activity records = StandIns.next();
        ((EditText) records.findViewById(R.id.et_search)).setText("安全");
        click(records, R.id.search_tv_commit);
        waitForText(records, "周五交安全报告");
        // find returns null when no view shows the text, so this proves the non-matching message
        // is filtered out rather than just further down.
        assertNull(find(records, "明天八点开会"));
        StandIns.screenshot(records, "im_chat_records");

        ((EditText) records.findViewById(R.id.et_search)).setText("放假");
        click(records, R.id.search_tv_commit);
        // A keyword in neither message brings up the no-results text instead of an empty list.
        waitForText(records, "没有找到相关记录");
    }
}
