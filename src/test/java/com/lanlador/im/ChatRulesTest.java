/*
 * Checks the rules the conversation rests on, using ImPeer connections and the ImServer. The cases
 * are: a login with a wrong token is refused; recall is offered and accepted only within a time
 * window; the client logs back in after the same user logs in elsewhere; logout in settings ends
 * the connection on both sides; a message sent without a connection is marked failed. Connection
 * changes are observed by polling IMClient.getInstance().isLogin() and StandIns.im().isOnline
 * through StandIns.waitFor. The recall test sets ImServer.recallWindowMs to 0 and restores the
 * saved value in finally, so later tests see the old window.
 */
package com.lanlador.im;

import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.example.shuoim.R;
import com.lanlador.bus.service.IMService;
import com.lanlador.im.dao.ChatContentDao;
import com.lanlador.im.net.netty.IMClient;
import com.lanlador.im.utils.ChatContentHelper;
import com.lanlador.school.StandIns;
import com.lanlador.stub.im.ImServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.lanlador.im.ImScreens.TEACHER;
import static com.lanlador.im.ImScreens.chatTab;
import static com.lanlador.im.ImScreens.find;
import static com.lanlador.im.ImScreens.login;
import static com.lanlador.im.ImScreens.send;
import static com.lanlador.im.ImScreens.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The rules the conversation rests on. */
@RunWith(RobolectricTestRunner.class)
public class ChatRulesTest {

    @Test
    public void aWrongTokenIsRefused() throws Exception {
        StandIns.reset();
        try (ImPeer peer = new ImPeer("u-security", "not-a-token")) {
            JSONObject reply = peer.await(1);
            // The type 1 login reply carries code 10001 for the wrong token.
            assertEquals(10001, reply.getIntValue("code"));
        }
    }

    /** The app offers no recall for its own message older than two minutes; the stand-in refuses one. */
    @Test
    public void recallIsOnlyWithinTwoMinutes() throws Exception {
        Activity teacher = chatTab(login(TEACHER));
        // The timestamp is 180_000 ms, three minutes, in the past, beyond the two-minute limit, so
        // the app must not offer recall for this message.
        ChatContentDao old = new ChatContentDao(ChatContentDao.Owner.SELF, "三分钟前的通知", 7,
                ChatContentDao.Type.TEXT, ChatContentDao.Status.SEND_SUCCESS, System.currentTimeMillis() - 180_000, "");
        old.src = "u-teacher";
        old.msgId = "old-message";
        // Saving straight into the local store under the "u-security" conversation makes the
        // message show up when that chat opens, with no server round trip.
        ChatContentHelper.getInstance().saveChatContent("u-security", old);
        Activity chat = ChatTest.openChatWith(teacher, "李安保");
        waitForText(chat, "三分钟前的通知");
        find(chat, "三分钟前的通知").performLongClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The recall entry in the long-press popup is GONE for the old message.
        assertEquals(View.GONE, popup.getContentView().findViewById(R.id.chat_edit_recall_tv).getVisibility());

        long window = ImServer.recallWindowMs;
        // With a window of 0, any recall is already too late; the 5 ms sleep below makes sure some
        // time has passed since the send.
        ImServer.recallWindowMs = 0;
        try (ImPeer security = new ImPeer("u-security")) {
            security.await(1);
            security.sendText("u-teacher", "李安保", "发错了");
            // The type 11 message carries, in data.id, the id of the text just sent, and that id
            // is the one the recall must name.
            String id = security.await(11).getJSONObject("data").getString("id");
            Thread.sleep(5);
            JSONObject recall = new JSONObject();
            recall.put("id", id);
            recall.put("to", "u-teacher");
            security.send(15, recall);
            // The recall request goes out as type 15, and the server's type 16 answer carries code
            // 10001 for the refused recall.
            assertEquals(10001, security.await(16).getIntValue("code"));
        } finally {
            ImServer.recallWindowMs = window;
        }
    }

    /** A dropped connection (the same user logged in elsewhere) comes back, and messages with it. */
    @Test
    public void theConnectionComesBack() throws Exception {
        Activity teacher = chatTab(login(TEACHER));
        try (ImPeer elsewhere = new ImPeer("u-teacher")) {
            // A second login as u-teacher makes the app's client drop. The wait sits inside the
            // try, so the other login is still open while the drop is checked.
            elsewhere.await(1);
            StandIns.waitFor(() -> !IMClient.getInstance().isLogin());
        }
        // Once that peer has closed, the app's client logs in again by itself, and the message
        // below proves messages reach it again.
        StandIns.waitFor(() -> IMClient.getInstance().isLogin());
        try (ImPeer security = new ImPeer("u-security")) {
            security.await(1);
            security.sendText("u-teacher", "李安保", "重新连上了吗");
            waitForText(teacher, "重新连上了吗");
        }
    }

    /** Logging out in the settings ends the IM connection too. */
    @Test
    public void logoutInTheSettingsEndsTheConnection() {
        Activity main = login(ImScreens.SECURITY);
        com.lanlador.user.mine.MineTabsTest.openMineTab(main);
        main.findViewById(com.lanlador.user.R.id.user_me_security_setting_tv).performClick();
        Activity settings = StandIns.next();
        settings.findViewById(com.lanlador.user.R.id.setting_exit_logon_btn).performClick();
        // Both sides are checked: the app's client is logged out, and the server no longer lists
        // "u-security" as online.
        StandIns.waitFor(() -> !IMClient.getInstance().isLogin() && !StandIns.im().isOnline("u-security"));
    }

    /** Without the IM connection a message stays in the chat, marked as not sent. */
    @Test
    public void aMessageThatCannotBeSentIsMarkedFailed() {
        Activity chat = ChatTest.openChatWith(chatTab(login(TEACHER)), "李安保");
        // Ends the IM login through the ARouter service while the chat screen stays open, so the
        // send below has no connection.
        ARouter.getInstance().navigation(IMService.class).logout();
        send(chat, "断网时的消息");
        // The error icon appears on the message, and the next check shows its text still stays in
        // the chat.
        StandIns.waitFor(() -> chat.findViewById(R.id.chat_msg_status_error_iv).isShown());
        assertNotNull(find(chat, "断网时的消息"));
    }
}
