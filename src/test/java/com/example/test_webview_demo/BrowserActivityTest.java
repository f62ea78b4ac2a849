/*
 * Drives the browser screen and the web fragment against the StandIns backend. One test opens a
 * teacher's 我的请假 tile, then checks the loaded address, the owner of its token and the page the
 * backend serves. Another starts the browser directly and fills the web view's history through its
 * shadow. It checks that back steps back once before finishing and that the close button finishes
 * at once. The third does the same with the web fragment inside the safety education screen.
 * Recursive helpers find views by their text, their type and their position.
 */
package com.example.test_webview_demo;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.common.constant.URLS;
import com.lanlador.school.StandIns;
import com.lanlador.user.activity.safetyEducation.SafetyEducationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The browser screen and the web fragment: the page asked for (from the stand-in, with the login
 * token), and back going back in the page history before it closes the screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class BrowserActivityTest {

    /** A teacher's home tile opens its web page, with the token the login was given. */
    @Test
    public void teacherHomeTileOpensItsPageWithTheToken() throws Exception {
        Activity home = StandIns.loginAs("13800000001");
        click(home.getWindow().getDecorView(), "我的请假");
        Activity browser = StandIns.next();
        assertTrue(browser instanceof BrowserActivity);

        // The shadow records the last address handed to loadUrl.
        String url = shadowOf((WebView) browser.findViewById(R.id.browser_web_view)).getLastLoadedUrl();
        // The trailing ? makes the page path match whole, with the query following it.
        assertTrue(url, url.startsWith(URLS.WEB_MAIN_URL + "teacher/listSchoolTeacherLeave?"));
        String token = Uri.parse(url).getQueryParameter("token");
        // The token must be one the backend issued at login to u-teacher.
        assertEquals("u-teacher", StandIns.backend().store().userByToken(token).getString("userId"));
        // the stand-in's page for that address shows the token it was given
        try (InputStream in = new URL(url).openStream()) {
            // The \\A delimiter makes the Scanner return the whole stream as one token.
            assertTrue(new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next()
                    .contains("token = " + token));
        }
        assertTrue(StandIns.viewTree(browser).contains("\"我的请假\""));
        StandIns.screenshot(browser, "browser");
    }

    /** Back goes back in the page history, then closes; the close menu closes at once. */
    @Test
    public void backGoesBackInHistoryThenCloses() {
        StandIns.reset();
        // A bare Activity serves as the caller, so this test needs no login.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        BrowserActivity.startAction(caller, "帮助", URLS.WEB_MAIN_URL + "first");
        Activity browser = StandIns.next();
        WebView web = browser.findViewById(R.id.browser_web_view);
        // the page was shown, then a link on it followed
        shadowOf(web).pushEntryToHistory(URLS.WEB_MAIN_URL + "first");
        shadowOf(web).pushEntryToHistory(URLS.WEB_MAIN_URL + "second");

        // The first back finds history and goes back; the second finds none and finishes.
        browser.onBackPressed();
        assertEquals(URLS.WEB_MAIN_URL + "first", web.getUrl());
        assertFalse(browser.isFinishing());
        browser.onBackPressed();
        assertTrue(browser.isFinishing());

        BrowserActivity.startAction(caller, "帮助", URLS.WEB_MAIN_URL + "first");
        Activity again = StandIns.next();
        shadowOf((WebView) again.findViewById(R.id.browser_web_view)).pushEntryToHistory(URLS.WEB_MAIN_URL + "first");
        shadowOf((WebView) again.findViewById(R.id.browser_web_view)).pushEntryToHistory(URLS.WEB_MAIN_URL + "second");
        // The title bar is the content's first child; its last image button is the close button,
        // which finishes even with history left.
        ViewGroup titleBar = (ViewGroup) ((ViewGroup) again.findViewById(android.R.id.content)).getChildAt(0);
        lastImageButton(titleBar).performClick();
        assertTrue(again.isFinishing());
    }

    /** The web fragment inside a screen: its page, and the screen's back button going back first. */
    @Test
    public void webFragmentGoesBackThenClosesItsScreen() {
        StandIns.loginAs("13800000001");
        SafetyEducationActivity screen = Robolectric.buildActivity(SafetyEducationActivity.class).setup().get();
        WebView web = findWebView(screen.getWindow().getDecorView());
        String url = shadowOf(web).getLastLoadedUrl();
        // The fragment's address carries userId before token, the order this prefix checks.
        assertTrue(url, url.startsWith(URLS.USER_SAFETY_EDUCATION_WEB + "?userId=u-teacher&token="));
        shadowOf(web).pushEntryToHistory(url);
        shadowOf(web).pushEntryToHistory(URLS.USER_SAFETY_EDUCATION_WEB + "/lesson");
        ViewGroup titleBar = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        // The title bar's first image button is back, which steps the web view back before it
        // closes the screen.
        ImageButton back = firstImageButton(titleBar);

        back.performClick();
        assertEquals(url, web.getUrl());
        assertFalse(screen.isFinishing());
        back.performClick();
        assertTrue(screen.isFinishing());
    }

    /** Taps the view showing this text (or the list row or button that holds it). */
    static void click(View root, String text) {
        View view = find(root, text);
        // Climbs to the nearest clickable ancestor, stopping where the parent is not a View, as at
        // the window root.
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /**
     * Searches depth-first in child order, so the first match in layout order wins.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        // Only the outermost call, on a view with no parent, reports the miss; nested calls return
        // null, so their siblings are still searched.
        if (view.getParent() == null) {
            throw new AssertionError("no view shows " + text);
        }
        return null;
    }

    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = findWebView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        // Null when the tree holds no WebView.
        return null;
    }

    /**
     * Searches depth-first in child order, returning the first ImageButton in layout order.
     */
    private static ImageButton firstImageButton(View view) {
        if (view instanceof ImageButton) {
            return (ImageButton) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ImageButton found = firstImageButton(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static ImageButton lastImageButton(View view) {
        if (view instanceof ImageButton) {
            return (ImageButton) view;
        }
        if (view instanceof ViewGroup) {
            // Children are searched from last to first, so the button found is the one in the last
            // branch that has one.
            for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
                ImageButton found = lastImageButton(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
