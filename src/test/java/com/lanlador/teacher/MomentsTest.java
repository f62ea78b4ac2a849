/*
 * Drives the teacher's moments screen under Robolectric: it logs in, opens the moments list, posts
 * a moment with one photo picked through the picture selector, praises it, sends an empty comment
 * that a toast refuses and then a real one, replies to another moment's comment, and deletes the
 * comment and then the moment. Each step is checked in two places: on screen through list() and
 * row(), and in the backend store through stored() or find(). The field moments is set once the
 * list screen starts, and every helper reads it. Rows are looked up again on each check rather
 * than kept, so each check reads the holder bound at that position at that moment.
 */
package com.lanlador.teacher;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.lanlador.school.StandIns;
import com.lanlador.teacher.dynamic.DynamicConditionActivity;
import com.lanlador.teacher.dynamic.release.DynamicReleaseActivity;
import com.luck.picture.lib.PictureSelectorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Moments, as a teacher: the list from the stand-in, a new moment from the release screen, praise,
 * comment (an empty one refused), reply, delete a comment and the moment; each shows in the list
 * and in the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class MomentsTest {

    /**
     * The moments list screen. It is set once the list screen has started and is then read by
     * list(), row(), comment() and dialog().
     */
    private Activity moments;

    private RecyclerView list() {
        return moments.findViewById(R.id.dynamic_condition_rv);
    }

    /**
     * findViewHolderForAdapterPosition gives null for a position that is not laid out, so this
     * throws for such a row. The test only reads rows after waiting until the list has laid out
     * every item.
     */
    private View row(int position) {
        return list().findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Only the centre pixel is sampled. The picked photo is solid Color.BLUE (0,0,255), which
     * passes all three bounds. A grey with equal channels can never pass: if its blue is above
     * 200, its red is not below 60.
     */
    private static boolean isBlue(Bitmap shown) {
        int centre = shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
        return Color.blue(centre) > 200 && Color.red(centre) < 60 && Color.green(centre) < 60;
    }

    /**
     * The text is set exactly as given, so an empty string reaches the screen's own empty check
     * and is refused there.
     */
    private void comment(View button, String text) {
        button.performClick();
        ((EditText) moments.findViewById(R.id.dynamic_comment_input_edt)).setText(text);
        moments.findViewById(R.id.dynamic_comment_input_submit_btn).performClick();
    }

    /**
     * Only rows with state 1 count. The final check reads state 0 on a deleted moment, so a row
     * with any other state drops out of this list.
     */
    private List<JSONObject> stored(String table, String momentId) {
        return StandIns.backend().store().where(table, x -> momentId.equals(x.getString("momentId"))
                && x.getIntValue("state") == 1);
    }

    @Test
    public void postPraiseCommentReplyAndDelete() throws Exception {
        Activity main = StandIns.loginAs("13800000001");
        // The start call only records an intent; next() builds and resumes the activity it asked
        // for.
        DynamicConditionActivity.startAction(main, 3, null);
        moments = StandIns.next();
        // Waits until both moments already in the store are in the adapter and one of their
        // comments is drawn, so posting starts from a fully loaded list.
        StandIns.waitFor(() -> list().getAdapter().getItemCount() == 2
                && StandIns.viewTree(moments).contains("演练组织得很好！"));

        // On the list screen this label opens the release screen. The same label is tapped again
        // later, on the release screen, to post.
        StandIns.withText(moments.getWindow().getDecorView(), "发布").performClick();
        Activity release = StandIns.next();
        assertTrue(release instanceof DynamicReleaseActivity);
        // The class names load after the screen starts, so the test waits for the label before
        // tapping it to pick the class.
        StandIns.waitFor(() -> StandIns.viewTree(release).contains("一年级1班"));
        StandIns.withText(release.getWindow().getDecorView(), "一年级1班").performClick();
        ((EditText) release.findViewById(R.id.dynamic_release_content_edt)).setText("今天的升旗仪式很精彩");
        // The picker lists this folder. Writing one 64x64 PNG there gives it exactly one image,
        // which the grid check further down waits for.
        File folder = PictureSelectorActivity.folder(release);
        folder.mkdirs();
        Bitmap photo = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(new File(folder, "flag.png"))) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        RecyclerView photos = release.findViewById(R.id.dynamic_release_photo_rv);
        // Robolectric only records a start-for-result. The test builds the picker from that intent
        // itself and later hands the picker's result back with receiveResult.
        photos.getChildAt(0).findViewById(com.exam.shuo.commonlib.R.id.iv_photo).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(release).getNextStartedActivityForResult();
        Activity picker = StandIns.start(pick.intent);
        GridView grid = StandIns.find(picker.getWindow().getDecorView(), GridView.class);
        StandIns.waitFor(() -> grid.getChildCount() == 1);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        // After one pick, the done button's label carries the count 1.
        StandIns.withText(picker.getWindow().getDecorView(), "完成(1/9)").performClick();
        shadowOf(release).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // Two cells: the picked photo, plus one more cell.
        StandIns.waitFor(() -> photos.getChildCount() == 2);
        // the picked photo itself shows in its cell (blue, not the grey placeholder)
        ImageView cell = photos.getChildAt(0).findViewById(com.exam.shuo.commonlib.R.id.iv_photo);
        StandIns.waitFor(() -> cell.getDrawable() instanceof BitmapDrawable && isBlue(((BitmapDrawable) cell.getDrawable()).getBitmap()));
        StandIns.screenshot(release, "moment_release");
        StandIns.withText(release.getWindow().getDecorView(), "发布").performClick();
        // Posting closes the release screen. The list only shows the new moment after that.
        StandIns.waitFor(release::isFinishing);
        // The item count and the child count must both reach 3, so row(0) to row(2) all have
        // holders. The new moment is expected first, at position 0.
        StandIns.waitFor(() -> list().getAdapter().getItemCount() == 3 && list().getChildCount() == 3);
        assertEquals("今天的升旗仪式很精彩",
                ((TextView) row(0).findViewById(R.id.dynamic_condition_user_content)).getText().toString());
        assertEquals("王老师", ((TextView) row(0).findViewById(R.id.dynamic_condition_user_name)).getText().toString());
        // The moment is found in the store by its text. Its bid is the id that stored() and the
        // final state check use.
        JSONObject posted = StandIns.backend().store().find("moments", "content", "今天的升旗仪式很精彩");
        String momentId = posted.getString("bid");
        assertEquals(1, posted.getJSONArray("images").size());
        assertEquals(1, ((RecyclerView) row(0).findViewById(R.id.dynamic_condition_image_rv)).getAdapter().getItemCount());

        CheckBox praise = row(0).findViewById(R.id.dynamic_condition_forvo);
        praise.performClick();
        // The praise checkbox shows the praise count as its text, so "1" means the praise went
        // through.
        StandIns.waitFor(() -> "1".equals(((CheckBox) row(0).findViewById(R.id.dynamic_condition_forvo)).getText().toString()));
        assertTrue(((CheckBox) row(0).findViewById(R.id.dynamic_condition_forvo)).isChecked());
        assertEquals(1, stored("moment_praises", momentId).size());

        // Nothing is stored for the refused comment: the size 1 check below counts only the real
        // comment.
        comment(row(0).findViewById(R.id.dynamic_condition_comment), "");
        assertEquals("内容不能为空!", ShadowToast.getTextOfLatestToast());
        comment(row(0).findViewById(R.id.dynamic_condition_comment), "同学们站得很整齐");
        // The comment checkbox's text is the comment count.
        StandIns.waitFor(() -> "1".equals(((CheckBox) row(0).findViewById(R.id.dynamic_condition_comment)).getText().toString())
                && StandIns.viewTree(moments).contains("同学们站得很整齐"));
        assertEquals(1, stored("moment_comments", momentId).size());
        StandIns.screenshot(moments, "moments");

        // a reply to the leader's comment under the older moment
        RecyclerView comments = row(2).findViewById(R.id.dynamic_comment_rv);
        // Tapping another user's comment opens the input as a reply. The drawn reply is prefixed
        // with "@" and that author's name.
        comments.getChildAt(0).performClick();
        ((EditText) moments.findViewById(R.id.dynamic_comment_input_edt)).setText("谢谢校长");
        moments.findViewById(R.id.dynamic_comment_input_submit_btn).performClick();
        StandIns.waitFor(() -> StandIns.viewTree(moments).contains("@张校长 谢谢校长"));

        // delete the comment, then the moment
        RecyclerView own = row(0).findViewById(R.id.dynamic_comment_rv);
        // Tapping one's own comment opens a confirmation DialogFragment, which dialog() finds,
        // instead of a reply input.
        own.getChildAt(0).performClick();
        StandIns.waitFor(() -> dialog() != null);
        dialog().getDialog().findViewById(com.exam.shuo.commonlib.R.id.common_operation_dialog_confirm_tv).performClick();
        // Waits until the comment is gone both from the drawn list and from the store's live rows.
        StandIns.waitFor(() -> !StandIns.viewTree(moments).contains("同学们站得很整齐")
                && stored("moment_comments", momentId).isEmpty());

        // The more button opens a PopupWindow. Robolectric records it, and getLatestPopupWindow
        // returns it.
        row(0).findViewById(R.id.dynamic_condition_user_more).performClick();
        PopupWindow menu = shadowOf(moments.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.dynamic_delete_iv).performClick();
        StandIns.waitFor(() -> list().getAdapter().getItemCount() == 2);
        // The moment's row is still in the store after the delete, with state 0.
        assertEquals(0, StandIns.backend().store().find("moments", "bid", momentId).getIntValue("state"));
    }

    /**
     * Returns the first DialogFragment the activity's support fragment manager holds, or null.
     * waitFor polls it until the dialog has been added.
     */
    private DialogFragment dialog() {
        for (Fragment fragment : ((FragmentActivity) moments).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DialogFragment) {
                return (DialogFragment) fragment;
            }
        }
        return null;
    }
}
