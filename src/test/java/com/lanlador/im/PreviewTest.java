/*
 * Sends a picture and then a video from a teacher's chat with one contact, and taps each sent row
 * to check which preview screen opens. The pick helper opens the media panel, presses the button
 * with the given label, and then, inside the picker's result callback, clicks the grid entry equal
 * to the file and confirms. Both messages must be listed and laid out before rows 0 and 1 are
 * read. Last, the player's route is navigated directly with a remote address.
 */
package com.lanlador.im;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.example.shuoim.R;
import com.lanlador.im.ui.PreviewVideoActivity;
import com.lanlador.school.StandIns;
import com.luck.picture.lib.PicturePreviewActivity;
import com.luck.picture.lib.PictureSelectorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;

import static com.lanlador.im.ImScreens.TEACHER;
import static com.lanlador.im.ImScreens.chatTab;
import static com.lanlador.im.ImScreens.click;
import static com.lanlador.im.ImScreens.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A picture and a video sent in the chat open full screen; the video route of other screens. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class PreviewTest {

    @Test
    public void sentPictureAndVideoOpenFullScreen() throws Exception {
        Activity chat = ChatTest.openChatWith(chatTab(login(TEACHER)), "赵主任");
        pick(chat, "图片", ChatTest.picture("notice.png"));
        // The video goes into the picker's own folder so that the picker grid lists it next to the
        // picture.
        File video = new File(PictureSelectorActivity.folder(RuntimeEnvironment.getApplication()), "drill.mp4");
        Files.write(video.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        pick(chat, "视频", video);
        // A count of exactly 2 assumes the conversation starts empty, so the picture and the video
        // are its only entries.
        StandIns.waitFor(() -> ChatTest.items(chat) == 2);

        RecyclerView list = chat.findViewById(R.id.recycler_view);
        // The adapter can report two items before the RecyclerView has laid out their rows, and
        // getChildAt would then return null.
        StandIns.waitFor(() -> list.getChildCount() == 2);
        // Row 0 is the picture because it was sent first; row 1 is the video.
        list.getChildAt(0).findViewById(R.id.chat_msg_content_v).performClick();
        Activity picture = StandIns.next();
        assertTrue(picture instanceof PicturePreviewActivity);

        list.getChildAt(1).findViewById(R.id.chat_video_play_iv).performClick();
        Activity player = StandIns.next();
        assertTrue(player instanceof PreviewVideoActivity);
        // The player must get the absolute local path of the picked file, not an uploaded address.
        assertEquals(video.getAbsolutePath(), player.getIntent().getStringExtra("VIDEO_PATH"));
        StandIns.screenshot(player, "im_preview_video");

        // the counselling list opens it by its route with a video's address
        ARouter.getInstance().build("/IM/PreviewVideoActivity").withString("VIDEO_PATH", "http://127.0.0.1/v.mp4")
                .navigation();
        assertTrue(StandIns.next() instanceof PreviewVideoActivity);
    }

    /** The media panel's button, then the file in the picker. */
    private static void pick(Activity chat, String button, File file) {
        click(chat, R.id.chat_more_ib);
        click(chat, button);
        ImScreens.result(chat, picker -> {
            GridView grid = ChatTest.grid(picker);
            for (int i = 0; i < grid.getCount(); i++) {
                // The match uses equals against the File itself; if no entry matches, nothing is
                // selected and the confirm click below finds no button with the expected count.
                if (grid.getItemAtPosition(i).equals(file)) {
                    View row = grid.getChildAt(i);
                    grid.performItemClick(row, i, i);
                }
            }
            // The label shows one chosen out of the button's limit: "完成(1/1)" for 视频 and "完成(1/9)"
            // for 图片.
            click(picker, "完成(1/" + (button.equals("视频") ? 1 : 9) + ")");
        });
    }
}
