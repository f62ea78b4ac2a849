/*
 * Robolectric tests of Flutter page routing. The first logs in as the teacher and taps the home
 * user card. It reads the container's route name and its "params" entry, a JSON string, from the
 * BoostFlutterActivity that opens. The second starts from a bare activity without a login and
 * calls PageRouter.openPageByUrl directly. It checks that an unknown URL returns false and starts
 * nothing, and that the native URL leads through two native pages to a FlutterActivity.
 */
package com.zenvirex.flutter;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.common.helper.UserHelper;
import com.idlefish.flutterboost.containers.BoostFlutterActivity;
import com.lanlador.school.StandIns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import io.flutter.embedding.android.FlutterActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Flutter pages: a route opens the Flutter container with its route name and parameters; the
 * routes PageRouter maps to native pages open those pages.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class PageRouterTest {

    /** The teacher's user card opens the Flutter space page with the teacher's parameters. */
    @Test
    public void teacherCardOpensItsFlutterPage() throws Exception {
        Activity home = StandIns.loginAs("13800000001");
        home.findViewById(com.lanlador.teacher.R.id.home_user_card).performClick();
        Activity page = StandIns.next();

        // If the card opened another activity, this cast throws and fails the test.
        BoostFlutterActivity container = (BoostFlutterActivity) page;
        assertEquals("SpaceMainPage", container.getContainerUrl());
        // The parameters map holds one JSON string under "params", parsed here with fastjson.
        JSONObject params = JSON.parseObject((String) container.getContainerUrlParams().get("params"));
        // The token must be the one the login stored in UserHelper.
        assertEquals(UserHelper.getInstance().getUserToken(), params.getString("token"));
        assertEquals("u-teacher", params.getString("userId"));
        assertEquals(0, params.getIntValue("spaceType"));
        // The route name must also appear among the page's view texts.
        assertTrue(StandIns.viewTree(page).contains("SpaceMainPage"));
        StandIns.screenshot(page, "flutter_page");
    }

    /** Native routes open their native pages; their Flutter button finds the engine the app cached. */
    @Test
    public void nativeRoutesOpenNativePages() {
        StandIns.reset();
        // A bare activity set up to resumed serves as caller, so no app screen or login is
        // involved.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        assertFalse(PageRouter.openPageByUrl(caller, "sample://noSuchPage", null));
        // A null queue shows that the false return started nothing.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // openPageByUrl returns true here once the page has been started.
        assertTrue(PageRouter.openPageByUrl(caller, PageRouter.NATIVE_PAGE_URL, null));
        Activity nativePage = StandIns.next();
        assertTrue(nativePage instanceof NativePageActivity);
        nativePage.findViewById(R.id.open_native).performClick();
        Activity mainNative = StandIns.next();
        assertTrue(mainNative instanceof MainNativePageActivity);
        mainNative.findViewById(R.id.toFlutterBtn).performClick();
        assertTrue(StandIns.next() instanceof FlutterActivity);
    }
}
