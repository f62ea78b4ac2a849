/*
 * Plays whole conversations in the chat screen: an image picked through the picture selector, a
 * text, a recall, a photo from the camera intent, and local copy and delete. It also checks what
 * the other user sees after logging in later. openChatWith is the shared way in, going from the
 * contacts icon to the friend to the send-message button, and other tests reuse it. items counts
 * adapter entries, and the waits poll until that count has grown and no sending spinner is left in
 * the view tree. picture writes a solid-colour PNG into the picker's folder, and shownColour looks
 * for that colour in the received chat, which shows the received image was loaded with the
 * picture's colour.
 */
package com.lanlador.im;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.example.shuoim.R;
import com.lanlador.school.StandIns;
import com.luck.picture.lib.PictureSelectorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static com.lanlador.im.ImScreens.SECURITY;
import static com.lanlador.im.ImScreens.TEACHER;
import static com.lanlador.im.ImScreens.chatTab;
import static com.lanlador.im.ImScreens.click;
import static com.lanlador.im.ImScreens.find;
import static com.lanlador.im.ImScreens.login;
import static com.lanlador.im.ImScreens.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A conversation between two app users through the IM stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class ChatTest {

    /** A text, an image and a recall go from the teacher to the security officer, in both chat lists. */
    @Test
    public void textImageAndRecallReachTheOtherUser() throws Exception {
        Activity teacher = chatTab(login(TEACHER));
        Activity chat = openChatWith(teacher, "李安保");
        // Baseline item count, so the waits below look for exactly the new messages, whatever the
        // chat already held.
        int before = items(chat);

        click(chat, R.id.chat_more_ib);
        click(chat, "图片");
        // The file is written before the picker screen is handled in result, so the picker's grid
        // has it at position 0.
        picture("blackboard.png");
        ImScreens.result(chat, picker -> {
            GridView grid = grid(picker);
            grid.performItemClick(grid.getChildAt(0), 0, 0);
            // The button's text carries the selection count, so clicking it by this text also
            // confirms exactly one picture is selected.
            click(picker, "完成(1/9)");
        });
        ((EditText) chat.findViewById(R.id.chat_input_et)).setText("明天八点开会");
        click(chat, R.id.chat_more_ib);
        // Two new items (the image and the text) and no sending spinner anywhere in the view tree
        // mean both sends have finished.
        StandIns.waitFor(() -> items(chat) == before + 2 && !StandIns.viewTree(chat).contains("chat_msg_status_sending_pb"));

        find(chat, "明天八点开会").performLongClick();
        // The long click opened a popup, and the shadow hands back the latest one so its recall
        // entry can be clicked.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.chat_edit_recall_tv).performClick();
        waitForText(chat, "您撤回一条消息");
        StandIns.screenshot(chat, "im_chat_teacher");

        chat.finish();
        // Back in the chat list, the conversation's last line is the recall notice.
        waitForText(teacher, "您撤回一条消息");
        StandIns.screenshot(teacher, "im_chat_list_teacher");

        // the security officer was offline: everything waits for his login
        Activity security = chatTab(login(SECURITY));
        // On the receiving side the same recall shows with the other party's wording, delivered
        // once this user logs in.
        waitForText(security, "对方撤回了一条消息");
        assertNotNull(find(security, "王老师"));
        assertNotNull(find(security, "2"));
        StandIns.screenshot(security, "im_chat_list_security");
        click(security, "王老师");
        Activity received = StandIns.next();
        waitForText(received, "对方撤回了一条消息");
        // the picture itself, fetched from where the upload put it
        StandIns.waitFor(() -> shownColour(received.getWindow().getDecorView()) == Color.rgb(0x2E, 0x7D, 0x32));
        StandIns.screenshot(received, "im_chat_security");
    }

    /** 拍照: the camera (a device, played here) writes the photo where the chat asked; it is sent. */
    @Test
    public void aPhotoFromTheCamera() throws Exception {
        Activity chat = openChatWith(chatTab(login(TEACHER)), "赵主任");
        int before = items(chat);
        click(chat, R.id.chat_more_ib);
        click(chat, "拍照");
        // No camera runs: the test takes the started capture intent and writes the photo itself to
        // the uri the chat put in EXTRA_OUTPUT.
        android.content.Intent camera = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        android.net.Uri photo = camera.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        try (java.io.OutputStream out = chat.getContentResolver().openOutputStream(photo)) {
            Bitmap bitmap = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // RESULT_OK comes back with an empty intent, because the photo is already at the uri the
        // chat chose.
        shadowOf(chat).receiveResult(camera, Activity.RESULT_OK, new android.content.Intent());
        StandIns.waitFor(() -> items(chat) == before + 1 && !StandIns.viewTree(chat).contains("chat_msg_status_sending_pb"));
        // Neither a spinner nor an error icon remains, so the photo was sent.
        org.junit.Assert.assertFalse(StandIns.viewTree(chat).contains("chat_msg_status_error_iv"));
    }

    /** Copy puts a text on the clipboard; delete takes a message out of this chat only. */
    @Test
    public void copyAndDeleteLocally() throws Exception {
        Activity chat = openChatWith(chatTab(login(TEACHER)), "赵主任");
        ImScreens.send(chat, "请把钥匙放在门卫室");
        ImScreens.send(chat, "这条发错了");
        find(chat, "请把钥匙放在门卫室").performLongClick();
        ImScreens.popup("复制");
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager) chat.getSystemService(
                android.content.Context.CLIPBOARD_SERVICE);
        // Copy puts the text into the primary clip's first item.
        assertEquals("请把钥匙放在门卫室", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        find(chat, "这条发错了").performLongClick();
        ImScreens.popup("删除");
        StandIns.waitFor(() -> find(chat, "这条发错了") == null);
        chat.finish();
        // Reopening the chat after a fresh login shows the kept message but not the deleted one,
        // so the delete was written to local storage, not only removed from the screen.
        Activity again = openChatWith(chatTab(login(TEACHER)), "赵主任");
        waitForText(again, "请把钥匙放在门卫室");
        org.junit.Assert.assertNull(find(again, "这条发错了"));
    }

    /** The chat tab's contacts icon, the friend in the address book, 发消息. */
    static Activity openChatWith(Activity main, String friend) {
        // Each StandIns.next returns the activity started by the click before it, so these steps
        // have to run in exactly this order.
        clickContacts(main);
        Activity contacts = StandIns.next();
        click(contacts, friend);
        Activity detail = StandIns.next();
        click(detail, R.id.friend_detail_send_message);
        return StandIns.next();
    }

    static void clickContacts(Activity main) {
        ImScreens.titleMenu(main);
    }

    static int items(Activity chat) {
        // Counts adapter items rather than laid-out rows, so messages scrolled out of view count
        // too.
        return ((androidx.recyclerview.widget.RecyclerView) chat.findViewById(R.id.recycler_view)).getAdapter().getItemCount();
    }

    static GridView grid(Activity picker) {
        // Searches depth-first from the decor view and returns null when no grid exists, which
        // makes the caller's cast yield null.
        return (GridView) findGrid(picker.getWindow().getDecorView());
    }

    private static android.view.View findGrid(android.view.View view) {
        if (view instanceof GridView) {
            return view;
        }
        // Children are tried in order, and the first GridView found anywhere below wins.
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                android.view.View found = findGrid(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The centre colour of the first image message's picture, or 0 while none shows. */
    private static int shownColour(View view) {
        // Only the message picture view counts. A drawable that is not a BitmapDrawable, or has no
        // bitmap, gives 0.
        if (view instanceof ImageView && view.getId() == R.id.chat_msg_content_v) {
            Object shown = ((ImageView) view).getDrawable();
            Bitmap bitmap = shown instanceof BitmapDrawable ? ((BitmapDrawable) shown).getBitmap() : null;
            // Samples the centre: for a 64 by 48 bitmap this is pixel (32, 24).
            return bitmap == null ? 0 : bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            int colour = shownColour(((ViewGroup) view).getChildAt(i));
            // Zero means no picture was found in that subtree, so the search goes on with the next
            // child.
            if (colour != 0) {
                return colour;
            }
        }
        return 0;
    }

    /** A picture in the folder the picker lists. */
    static File picture(String name) throws Exception {
        // The picker lists this folder, and mkdirs creates it when it does not exist yet.
        File folder = PictureSelectorActivity.folder(RuntimeEnvironment.getApplication());
        folder.mkdirs();
        File file = new File(folder, name);
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        // The same rgb value is what textImageAndRecallReachTheOtherUser waits for on the
        // receiving side.
        bitmap.eraseColor(Color.rgb(0x2E, 0x7D, 0x32));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
