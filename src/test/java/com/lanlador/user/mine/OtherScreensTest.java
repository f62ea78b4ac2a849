/*
 * Robolectric tests that start screens directly. The first test logs in as the teacher and checks
 * the safety page's WebView URL and the intent of its wrong-answers button. It also checks the
 * path and state recorded on a VideoView, text on the square index and the full-screen flag of the
 * notice window. The second test builds PsychologicalAdapter in a bare host activity without a
 * login and checks the intent each tapped section starts. next() pops the oldest intent from the
 * application's started-activity queue.
 */
package com.lanlador.user.mine;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.VideoView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.lanlador.school.StandIns;
import com.lanlador.user.R;
import com.lanlador.user.activity.main.security_flutter.AddNoticeActivity;
import com.lanlador.user.activity.psychologicalCounselling.adapter.PsychologicalAdapter;
import com.lanlador.user.activity.psychologicalCounselling.bean.PsychologicalBean;
import com.lanlador.user.activity.psychologicalCounselling.bean.PsychologicalFuorTowBean;
import com.lanlador.user.activity.psychologicalCounselling.bean.PsychologicalItemTowBean;
import com.lanlador.user.activity.psychologicalCounselling.view.MaxRecyclerView;
import com.lanlador.user.activity.safetyEducation.SafetyEducationActivity;
import com.lanlador.user.activity.square.SquareInfoIndextActivity;
import com.lanlador.user.activity.video.VideoViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The screens nothing in the app opens, each started on its own: safety education (two web pages),
 * video playback, the square index, the notice screens, and the counselling lists' sections.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class OtherScreensTest {

    @Test
    public void safetyEducationVideoAndSquare() throws Exception {
        Activity main = StandIns.loginAs("13800000001");
        SafetyEducationActivity.startAction(main);
        Activity safety = StandIns.next();
        // The page has no id here, so its WebView is located by type anywhere in the window.
        WebView page = StandIns.find(safety.getWindow().getDecorView(), WebView.class);
        // The URL carries the logged-in user's id, u-teacher, and a token.
        StandIns.waitFor(() -> String.valueOf(page.getUrl()).contains("/personal_safe_edu?userId=u-teacher&token="));
        StandIns.screenshot(safety, "safety_education");
        ArrayList<View> errors = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT collects views whose text contains the string; if none matches,
        // get(0) below throws and fails the test.
        safety.getWindow().getDecorView().findViewsWithText(errors, "我的错题", View.FIND_VIEWS_WITH_TEXT);
        errors.get(0).performClick();
        assertTrue(next().getStringExtra("URL").contains("/wrong?userId=u-teacher&token="));

        String url = "http://" + System.getProperty("school.server").split(":")[0] + "/video/safety.mp4";
        VideoViewActivity.startAction(main, url);
        VideoView video = StandIns.next().findViewById(R.id.videoView);
        // The shadow records the path set on the view; the START state only shows that start() was
        // called.
        assertEquals(url, shadowOf(video).getVideoPath());
        assertEquals(org.robolectric.shadows.ShadowVideoView.START, shadowOf(video).getCurrentVideoState());

        main.startActivity(new Intent(main, SquareInfoIndextActivity.class));
        Activity square = StandIns.next();
        assertTrue(StandIns.viewTree(square).contains("素质教育"));
        StandIns.screenshot(square, "square_info_index");

        // newInstance starts the activity itself, so the screen is fetched with StandIns.next.
        AddNoticeActivity.newInstance(main);
        Activity notice = StandIns.next();
        // The flag is tested as a bit, because other window flags may be set as well.
        assertTrue((notice.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
    }

    @Test
    public void counsellingSectionsOpenTheirPages() {
        // Reset without a login, since the adapter is built by hand and needs no user.
        StandIns.reset();
        Activity host = Robolectric.setupActivity(Activity.class);
        MaxRecyclerView list = new MaxRecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        PsychologicalItemTowBean course = new PsychologicalItemTowBean();
        course.setmStrTitle("情绪管理");
        course.setmStrVideoUrl("https://example.org/course");
        PsychologicalFuorTowBean video = new PsychologicalFuorTowBean();
        video.setmStrTitle("正确面对考试焦虑");
        video.setmStrVideoUrl("https://example.org/video.mp4");
        // The four PsychologicalBean entries give the four rows awaited below. The course and
        // video lists feed the sections tapped at rows 1 and 3.
        list.setAdapter(new PsychologicalAdapter(host, Arrays.asList(new PsychologicalBean(), new PsychologicalBean(),
                new PsychologicalBean(), new PsychologicalBean()), Collections.singletonList(course),
                Collections.singletonList(video)));
        host.setContentView(list);
        StandIns.waitFor(() -> list.getChildCount() == 4);

        host.findViewById(R.id.psych_item_test_one).performClick();
        // This URL is not among the adapter's inputs, so it comes from the adapter itself.
        assertEquals("https://www.ydl.com/ceshi/1742", next().getStringExtra("URL"));
        ((View) list.getChildAt(1).findViewById(R.id.text_tow_title).getParent().getParent().getParent()).performClick();
        // The tap above climbs three parents from the title to the view with the click listener; a
        // change in that item layout's nesting breaks it.
        assertEquals("https://example.org/course", next().getStringExtra("URL"));
        ((View) list.getChildAt(3).findViewById(R.id.text_psycho_fuor_title).getParent().getParent().getParent()).performClick();
        Intent preview = next();
        // The video section starts a preview activity and passes the path as VIDEO_PATH, not as
        // URL.
        assertTrue(preview.getComponent().getClassName().endsWith("PreviewVideoActivity"));
        assertEquals("https://example.org/video.mp4", preview.getStringExtra("VIDEO_PATH"));
    }

    private static Intent next() {
        Intent[] next = new Intent[1];
        StandIns.waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }
}
