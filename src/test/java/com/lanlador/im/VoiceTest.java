package com.lanlador.im;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.example.shuoim.R;
import com.lanlador.im.widget.AudioRecordView;
import com.lanlador.school.StandIns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import static com.lanlador.im.ImScreens.TEACHER;
import static com.lanlador.im.ImScreens.chatTab;
import static com.lanlador.im.ImScreens.click;
import static com.lanlador.im.ImScreens.find;
import static com.lanlador.im.ImScreens.login;
import static com.lanlador.im.ImScreens.settle;
import static com.lanlador.im.ImScreens.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * Issue 12, voice: without the native AMR encoder recording makes no message (and the chat goes
 * on); a received voice message is downloaded, shows its length and plays.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceTest {

    @Test
    public void recordingNeedsTheEncoderAndAReceivedVoicePlays() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        Activity chat = ChatTest.openChatWith(chatTab(login(TEACHER)), "李安保");
        int before = ChatTest.items(chat);

        click(chat, "语音");
        AudioRecordView record = chat.findViewById(R.id.chat_record_panel_tv);
        long now = SystemClock.uptimeMillis();
        record.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        Thread.sleep(300);
        record.dispatchTouchEvent(MotionEvent.obtain(now, now + 300, MotionEvent.ACTION_UP, 10, 10, 0));
        settle();
        assertEquals(before, ChatTest.items(chat));

        try (ImPeer security = new ImPeer("u-security")) {
            security.await(1);
            String[] server = System.getProperty("school.server").split(":");
            JSONObject content = new JSONObject();
            content.put("name", "李安保");
            content.put("senderName", "李安保");
            content.put("msg", "http://" + server[0] + ":" + server[1] + "/fileapp/download/voice.amr");
            content.put("len", 3000);
            content.put("headUrl", "");
            JSONObject voice = new JSONObject();
            voice.put("chatType", 2);
            voice.put("msgType", 2);
            voice.put("to", "u-teacher");
            voice.put("content", content);
            security.send(11, voice);
            waitForText(chat, "3\"");
        }
        View dot = chat.findViewById(R.id.chat_audio_msg_status_dot_v);
        StandIns.waitFor(dot::isShown);
        View wave = ((View) find(chat, "3\"").getParent()).findViewById(R.id.chat_msg_content_v);
        wave.performClick();
        settle();
        assertFalse(dot.isShown());
    }
}
