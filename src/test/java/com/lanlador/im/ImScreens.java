package com.lanlador.im;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.lanlador.im.net.netty.IMClient;
import com.lanlador.school.StandIns;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test support for the IM screens: logging a user in (app and IM), the chat tab, finding and
 * tapping what a screen shows.
 */
final class ImScreens {

    static final String TEACHER = "13800000001";
    static final String SECURITY = "13800000002";
    static final String LEADER = "13800000003";

    private ImScreens() {
    }

    /** Logs in from the app's start and waits until the app's IM connection is logged in too. */
    static Activity login(String account) {
        freeStreams();
        Activity main = StandIns.loginAs(account);
        StandIns.waitFor(() -> IMClient.getInstance().isLogin());
        return main;
    }

    /**
     * The IM's message streams live as long as the process, across tests; Robolectric drops the
     * main looper's queue after each test, so a value posted at a test's end stays pending and
     * would hold back every later post, and it leaves earlier tests' screens alive, still
     * observing (an old chat would read the new messages). Clears both.
     */
    private static void freeStreams() {
        try {
            java.lang.reflect.Field pending = androidx.lifecycle.LiveData.class.getDeclaredField("mPendingData");
            java.lang.reflect.Field notSet = androidx.lifecycle.LiveData.class.getDeclaredField("NOT_SET");
            pending.setAccessible(true);
            notSet.setAccessible(true);
            com.lanlador.im.helper.message.MessageHelper streams = com.lanlador.im.helper.message.MessageHelper.getInstance();
            for (androidx.lifecycle.LiveData<?> stream : new androidx.lifecycle.LiveData<?>[]{
                    streams.getChatMessage(), streams.getChatListMessage(), streams.getAcceptMessage(),
                    streams.getRecallMessage(), streams.getReadMessage(), streams.getVerificationMessage(),
                    com.lanlador.im.helper.group.GroupHelper.getInstance().getGroupInfo(),
                    com.lanlador.im.helper.system.SystemHelper.getInstance().getUnreadVerifyMessageCount()}) {
                pending.set(stream, notSet.get(null));
                java.lang.reflect.Field observers = androidx.lifecycle.LiveData.class.getDeclaredField("mObservers");
                observers.setAccessible(true);
                List<Object> old = new ArrayList<>();
                for (Object entry : (Iterable<?>) observers.get(stream)) {
                    old.add(((java.util.Map.Entry<?, ?>) entry).getKey());
                }
                for (Object observer : old) {
                    ((androidx.lifecycle.LiveData<Object>) stream).removeObserver((androidx.lifecycle.Observer<Object>) observer);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Switches a role's main page to its chat tab (消息). */
    static Activity chatTab(Activity main) {
        TabHost tabs = main.findViewById(android.R.id.tabhost);
        tabs.setCurrentTab(1);
        StandIns.waitFor(() -> find(main, "消息") != null);
        return main;
    }

    /** Waits until the screen shows the text (in a visible view). */
    static void waitForText(Activity activity, String text) {
        StandIns.waitFor(() -> find(activity, text) != null);
    }

    /** The visible view (not an input box) whose text is exactly this, or null. */
    static TextView find(Activity activity, String text) {
        List<TextView> found = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), text, found);
        return found.isEmpty() ? null : found.get(0);
    }

    private static void collect(View view, String text, List<TextView> found) {
        if (view.getVisibility() != View.VISIBLE || view.isAttachedToWindow() && !view.isShown()) {
            return;
        }
        if (view instanceof TextView && !(view instanceof android.widget.EditText)
                && text.contentEquals(((TextView) view).getText())) {
            found.add((TextView) view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), text, found);
            }
        }
    }

    /** Taps the view showing the text (or the list row holding it). */
    static void click(Activity activity, String text) {
        waitForText(activity, text);
        View view = find(activity, text);
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        settle();
    }

    /** Taps a view by id. */
    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        settle();
    }

    /** Runs the main looper through half a second (screens slide in and out). */
    static void settle() {
        StandIns.waitFor(() -> true);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
    }

    /** Taps the last icon on the right of a screen's title bar (TitleView). */
    static void titleMenu(Activity activity) {
        titleIcon(activity, -1);
    }

    /** Taps an icon on the right of the title bar: 0 the first, -1 the last. */
    static void titleIcon(Activity activity, int index) {
        StandIns.waitFor(() -> titleView(activity.getWindow().getDecorView()) != null);
        com.briviria.view.TitleView title = titleView(activity.getWindow().getDecorView());
        ViewGroup right = (ViewGroup) title.getChildAt(title.getChildCount() - 1);
        right.getChildAt(index < 0 ? right.getChildCount() + index : index).performClick();
        StandIns.waitFor(() -> true);
    }

    /** Taps a text button of the title bar. */
    static void titleText(Activity activity, String text) {
        com.briviria.view.TitleView title = titleView(activity.getWindow().getDecorView());
        List<TextView> found = new ArrayList<>();
        collect(title, text, found);
        found.get(0).performClick();
        StandIns.waitFor(() -> true);
    }

    /** Taps the item with this text in the menu that popped up last. */
    static void popup(String text) {
        View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        List<TextView> found = new ArrayList<>();
        collect(content, text, found);
        found.get(0).performClick();
        StandIns.waitFor(() -> true);
    }

    /** The title bar on top (a fragment's shown over its activity's comes later in the tree). */
    private static com.briviria.view.TitleView titleView(View view) {
        com.briviria.view.TitleView last = null;
        if (view instanceof com.briviria.view.TitleView && view.isShown()) {
            last = (com.briviria.view.TitleView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                com.briviria.view.TitleView found = titleView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    last = found;
                }
            }
        }
        return last;
    }

    /** Types a text message in the chat and sends it. */
    static void send(Activity chat, String text) {
        ((TextView) chat.findViewById(com.example.shuoim.R.id.chat_input_et)).setText(text);
        click(chat, com.example.shuoim.R.id.chat_more_ib);
        waitForText(chat, text);
    }

    /**
     * Answers the screen the activity started for a result (a picker): starts it, lets the action
     * run on it, and hands its result back.
     */
    static void result(Activity from, java.util.function.Consumer<Activity> action) {
        Intent[] started = new Intent[1];
        StandIns.waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity()) != null);
        Activity picker = StandIns.start(started[0]);
        action.accept(picker);
        StandIns.waitFor(picker::isFinishing);
        shadowOf(from).receiveResult(started[0], shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        StandIns.waitFor(() -> true);
    }
}
