/*
 * Records a voice message by pressing and releasing the record view while a shadowed microphone
 * supplies timed audio, then checks what the peer receives. It reads that message's file over HTTP
 * and checks it against the bytes heard. It then echoes the same message back to the teacher with
 * a length, and plays it. The heard counter is shared between the microphone callback and the
 * final size check. The peer stays open only for the exchange; the playback checks run after it
 * closes.
 */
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
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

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
 * Voice: a recording (the shadowed microphone, the native encoder's stand-in) is
 * uploaded and reaches the other user as an AMR file of its length; a received voice message is
 * downloaded, shows its length and plays.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceTest {

    @Test
    public void aRecordingIsSentAndAReceivedVoicePlays() throws Exception {
        // Every source the player opens reports 3000 ms, so the received voice has a duration to
        // show and play.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        Activity chat = ChatTest.openChatWith(chatTab(login(TEACHER)), "李安保");
        int before = ChatTest.items(chat);

        // the microphone (a device, played here): 16-bit samples at 8000 Hz, in real time
        AtomicInteger heard = new AtomicInteger();
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] audio, int offset, int size, boolean blocking) {
                // At 16-bit samples and 8000 Hz there are 16000 bytes per second, or 16 per
                // millisecond, so a 320-byte read takes 20 ms on both the app's SystemClock and
                // the wall clock.
                SystemClock.sleep(size / 16);
                try {
                    Thread.sleep(size / 16);
                } catch (InterruptedException e) {
                    // An interrupted read reports no bytes and adds nothing to heard.
                    return 0;
                }
                heard.addAndGet(size);
                return size;
            }
        });
        try (ImPeer security = new ImPeer("u-security")) {
            security.await(1);
            click(chat, "语音");
            AudioRecordView record = chat.findViewById(R.id.chat_record_panel_tv);
            long now = SystemClock.uptimeMillis();
            // The press and the release are 500 ms apart, both in event time and in the real
            // sleep, so the recorder reads about that much audio.
            record.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
            Thread.sleep(500);
            record.dispatchTouchEvent(MotionEvent.obtain(now, now + 500, MotionEvent.ACTION_UP, 10, 10, 0));
            StandIns.waitFor(() -> ChatTest.items(chat) == before + 1);

            // The peer waits for a frame with command 12 whose data has msgType 2: the sent voice
            // as it arrives at the other user.
            JSONObject voice = security.await(f -> f.getIntValue("command") == 12
                    && f.getJSONObject("data").getIntValue("msgType") == 2).getJSONObject("data");
            JSONObject content = voice.getJSONObject("content");
            byte[] amr;
            try (InputStream in = new URL(content.getString("msg")).openStream()) {
                amr = in.readAllBytes();
            }
            // The file has to start with the 6-byte AMR header.
            assertEquals("#!AMR\n", new String(amr, 0, 6, StandardCharsets.US_ASCII));
            // one 20 ms frame for each 20 ms heard
            assertEquals(heard.get() / 320, amr.length - 6);
            StandIns.screenshot(chat, "im_voice_sent");

            // The same data goes back with len 3000 and to set to the teacher, sent as command 11;
            // 3000 ms shows as 3".
            content.put("len", 3000);
            voice.put("to", "u-teacher");
            security.send(11, voice);
            waitForText(chat, "3\"");
        }
        View dot = chat.findViewById(R.id.chat_audio_msg_status_dot_v);
        // The unread dot of the received voice has to be shown before the tap, and it must be gone
        // after playback has started.
        StandIns.waitFor(dot::isShown);
        View wave = ((View) find(chat, "3\"").getParent()).findViewById(R.id.chat_msg_content_v);
        wave.performClick();
        settle();
        assertFalse(dot.isShown());
    }
}
