/*
 * Robolectric test of the staff information screen opened from the mine tab's header. It checks
 * the name, phone and class shown, then writes one red 64×64 PNG into the picker's folder. Tapping
 * the head image only queues a for-result intent, so the test starts the picker itself, selects
 * the single grid item and taps done. It then hands the picker's result back to the information
 * screen by hand. Finally it waits for the uploaded head URL in UserHelper and checks the toast
 * and the stored user record.
 */
package com.lanlador.user.mine;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.common.helper.UserHelper;
import com.lanlador.school.StandIns;
import com.lanlador.user.R;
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
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The school staff's own information, from the "mine" tab's header: the user's data, and a new
 * head image picked, uploaded and stored.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class SchoolInformationTest {

    @Test
    public void headImageIsChanged() throws Exception {
        Activity main = StandIns.loginAs("13800000001");
        MineTabsTest.openMineTab(main);
        main.findViewById(R.id.im_me_teacher_head_llt).performClick();
        Activity info = StandIns.next();
        assertEquals("王老师", text(info, R.id.my_information_nickName));
        assertEquals("13800000001", text(info, R.id.my_information_phone));
        assertEquals("一年级1班", text(info, R.id.my_information_class));

        // A single file in the picker's folder makes the grid hold exactly one item; mkdirs
        // creates the folder if it is absent.
        File folder = PictureSelectorActivity.folder(info);
        folder.mkdirs();
        Bitmap picture = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        // Try-with-resources closes the stream, so the PNG is complete on disk before the picker
        // lists it.
        try (FileOutputStream out = new FileOutputStream(new File(folder, "head.png"))) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        info.findViewById(R.id.my_information_head_rtl).performClick();
        // Robolectric does not launch the for-result intent, so it is read from the shadow and
        // started by hand.
        ShadowActivity.IntentForResult pick = shadowOf(info).getNextStartedActivityForResult();
        Activity picker = StandIns.start(pick.intent);
        GridView grid = StandIns.find(picker.getWindow().getDecorView(), GridView.class);
        StandIns.waitFor(() -> grid.getChildCount() == 1);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        ArrayList<View> done = new ArrayList<>();
        // If no view shows this label, get(0) below throws and fails the test.
        picker.getWindow().getDecorView().findViewsWithText(done, "完成(1/1)", View.FIND_VIEWS_WITH_TEXT);
        done.get(0).performClick();
        // The picker's result code and data reach the info screen's result handling only through
        // this call.
        shadowOf(info).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        // The upload completes asynchronously, so the test polls until the head URL contains the
        // /group1/ path.
        StandIns.waitFor(() -> String.valueOf(UserHelper.getInstance().getHeadUrl()).contains("/group1/"));
        assertEquals("修改成功!", ShadowToast.getTextOfLatestToast());
        // The stored record for u-teacher must match the URL held in the session.
        assertEquals(UserHelper.getInstance().getHeadUrl(),
                StandIns.backend().store().find("users", "userId", "u-teacher").getString("headPicture"));
        StandIns.screenshot(info, "schoolyard_information");
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
