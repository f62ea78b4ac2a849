package com.lanlador.school;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.briviria.utils.ThreadPool;
import com.common.helper.UserHelper;
import com.exam.shuo.commonlib.utils.SharedPreferencesUtils;
import com.lanlador.school.main.SchoolyardActivity;
import com.lanlador.stub.backend.BackendServer;
import com.lanlador.stub.im.ImServer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test support: the stand-in servers on this machine (on the ports the build reserved, given to
 * the app by the server setting "school.server"), a clean app state, and driving the app from its
 * launcher.
 */
public final class StandIns {

    private static BackendServer backend;
    private static ImServer im;

    private StandIns() {
    }

    /** The backend stand-in, started once per test JVM. */
    public static synchronized BackendServer backend() {
        if (backend == null) {
            String[] server = System.getProperty("school.server").split(":");
            try {
                backend = new BackendServer().start(server[0], Integer.parseInt(server[1]));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return backend;
    }

    /** The IM stand-in, started once per test JVM, on the backend stand-in's data and tokens. */
    public static synchronized ImServer im() {
        if (im == null) {
            String[] server = System.getProperty("school.server").split(":");
            try {
                im = new ImServer(backend().store()).start(server[0], Integer.parseInt(server[2]));
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        return im;
    }

    /**
     * Starts the stand-ins, forgets any stored login, and grants the permissions the launcher
     * asks for (as a user would).
     */
    public static void reset() {
        backend();
        im();
        finishEarlierRequests();
        try {
            Field field = SharedPreferencesUtils.class.getDeclaredField("preferences");
            field.setAccessible(true);
            ((SharedPreferences) field.get(null)).edit().clear().commit();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        UserHelper.getInstance().loginOut();
        Application app = RuntimeEnvironment.getApplication();
        // ARouter sets itself up once per JVM: it gets this test's application as its context, and
        // its services are made again for it.
        try {
            Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
            context.setAccessible(true);
            context.set(null, app);
            Field providers = Class.forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredField("providers");
            providers.setAccessible(true);
            ((java.util.Map<?, ?>) providers.get(null)).clear();
            // EventBus too: earlier tests' screens would still be subscribed.
            Field bus = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CALL_PHONE, Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO);
    }

    /**
     * Requests of the test before may still be on their way: they finish and hand on their answers
     * now, while that test's user is still set, not into this test's start.
     */
    private static void finishEarlierRequests() {
        try {
            Field field = ThreadPool.class.getDeclaredField("sThreadPoolExecutor");
            field.setAccessible(true);
            ThreadPoolExecutor pool = (ThreadPoolExecutor) field.get(null);
            long end = System.currentTimeMillis() + 5_000;
            while ((pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()) && System.currentTimeMillis() < end) {
                Thread.sleep(10);
            }
        } catch (ReflectiveOperationException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the launcher and returns the screen it opens. */
    public static Activity launch() {
        Robolectric.buildActivity(SchoolyardActivity.class).setup();
        return next();
    }

    /**
     * Logs in from the app's start, as a user would: a clean state, the launcher, the login screen,
     * the account and the password "123456", the login button. Returns the page the app starts:
     * the role's main page, or IdentityChooseActivity for an account with several roles.
     */
    public static Activity loginAs(String account) {
        reset();
        Activity login = launch();
        ((TextView) login.findViewById(com.lanlador.user.R.id.user_login_account_et)).setText(account);
        ((TextView) login.findViewById(com.lanlador.user.R.id.user_login_password_et)).setText("123456");
        login.findViewById(com.lanlador.user.R.id.user_login_btn).performClick();
        return next();
    }

    /** Starts (created, resumed, visible) the activity that the app asked to start last. */
    public static Activity next() {
        Application app = RuntimeEnvironment.getApplication();
        Intent[] intent = new Intent[1];
        waitFor(() -> (intent[0] = shadowOf(app).getNextStartedActivity()) != null);
        return start(intent[0]);
    }

    public static Activity start(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Turns the screen: the activity is made anew from its saved state, as the system does. */
    public static Activity recreate(Activity activity) {
        try {
            Field field = ShadowActivity.class.getDeclaredField("controller");
            field.setAccessible(true);
            ActivityController<?> controller = (ActivityController<?>) field.get(shadowOf(activity));
            return controller.recreate().get();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper (and waits for the app's background work) until done, at most 10 s. */
    public static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The view tree of an activity as indented text: class, id name and text. */
    public static String viewTree(Activity activity) {
        StringBuilder out = new StringBuilder();
        dump(activity.getWindow().getDecorView(), "", out);
        return out.toString();
    }

    /** The first view of the type in the tree under view (view itself included), or null. */
    public static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The first text view in the tree under view that shows exactly the text, or null. */
    public static TextView withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void dump(View view, String indent, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        out.append(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                out.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException ignored) {
                // an id made in code has no name
            }
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(" \"").append(((TextView) view).getText()).append('"');
        }
        out.append('\n');
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                dump(group.getChildAt(i), indent + "  ", out);
            }
        }
    }

    /** Draws an activity's window into a PNG (needs @GraphicsMode(NATIVE) on the test). */
    public static File screenshot(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
