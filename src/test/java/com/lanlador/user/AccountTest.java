/*
 * Drives the account screens end to end under Robolectric: code login, registration, password
 * change and recovery, logout, feedback with photos, the version update, and ID binding. Each test
 * starts from StandIns, either through reset and launch or through loginAs. It then clicks through
 * screens with open or fromLogin, which click a view and take the started screen from
 * StandIns.next. It asserts on toasts, on the class of the screen reached, or on records in the
 * backend store. Tests that edit shared store records, such as passwords and app version fields,
 * put the seeded values back in finally blocks so that later tests still see them.
 */
package com.lanlador.user;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.common.helper.UserHelper;
import com.common.update.DownloadService;
import com.lanlador.school.StandIns;
import com.lanlador.user.activity.mine.SettingActivity;
import com.lanlador.user.activity.user.IdBindActivity;
import com.lanlador.user.activity.user.login.LoginActivity;
import com.lanlador.user.activity.user.register.RegisterActivity;
import com.lanlador.user.mine.MineTabsTest;
import com.luck.picture.lib.PictureSelectorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The user account screens, from the login screen or a main page's mine tab. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Compared with getClass().getName() of the screen reached after a login with the teacher
     * account 13800000001.
     */
    private static final String TEACHER_PAGE = "com.lanlador.teacher.activity.main.TeacherActivity";

    @Test
    public void codeLoginRefusesAWrongCode() {
        // fromLogin resets first, so the code login always starts from a fresh launch with no
        // session.
        Activity verify = fromLogin(R.id.user_login_verify_login_tv);
        typeHope(verify, R.id.verify_login_phone_et, "13800000001");
        String code = smsCode(verify, R.id.verify_login_code_btn, "13800000001");
        // Picks a code that always differs from the issued one: if 111111 was issued it types
        // 222222, otherwise it types 111111.
        typeHope(verify, R.id.verify_login_code_et, code.equals("111111") ? "222222" : "111111");
        verify.findViewById(R.id.verify_login_btn).performClick();
        // The error toast must appear before the right code is tried on the same screen, so the
        // second click is a fresh attempt.
        StandIns.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));

        // Retyping the issued code on the same screen shows that a refused attempt doesn't block a
        // later correct one.
        typeHope(verify, R.id.verify_login_code_et, code);
        verify.findViewById(R.id.verify_login_btn).performClick();
        assertEquals(TEACHER_PAGE, StandIns.next().getClass().getName());
    }

    @Test
    public void registeredAccountLogsIn() {
        // Registers 13900000009 with an issued SMS code, then logs that same number in by code.
        Activity register = fromLogin(R.id.user_login_register_tv);
        typeHope(register, R.id.register_phone_et, "13900000009");
        // smsCode runs before the text is typed, so the field holds the code issued for this
        // number and not an older one.
        typeHope(register, R.id.register_code_et, smsCode(register, R.id.register_code_btn, "13900000009"));
        register.findViewById(R.id.register_btn).performClick();
        // The register screen finishing is the sign of success; the toast is only checked after
        // that.
        StandIns.waitFor(register::isFinishing);
        assertEquals("成功", ShadowToast.getTextOfLatestToast());

        // fromLogin resets again, so this login starts from no session rather than from the
        // registration.
        Activity verify = fromLogin(R.id.user_login_verify_login_tv);
        typeHope(verify, R.id.verify_login_phone_et, "13900000009");
        typeHope(verify, R.id.verify_login_code_et, smsCode(verify, R.id.verify_login_code_btn, "13900000009"));
        verify.findViewById(R.id.verify_login_btn).performClick();
        assertEquals(TEACHER_PAGE, StandIns.next().getClass().getName());
    }

    @Test
    public void changedPasswordLogsInAndTheOldOneNot() {
        // Goes through the security account's settings and account screen to the password change
        // screen.
        Activity account = open(settings(), R.id.setting_account_tv);
        Activity change = open(account, R.id.setting_modify_password_tv);
        // Everything after this point runs inside try so that the seeded password is written back
        // even when an assert fails.
        try {
            // Three attempts run in order on one screen: a wrong old password, then new entries
            // that differ, then a valid change.
            changePassword(change, "000000", "654321", "654321");
            StandIns.waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
            changePassword(change, "123456", "654321", "654320");
            // Asserted right after the click with no wait, unlike the wrong-old-password toast
            // above.
            assertEquals("两次密码不一致，请重新输入", ShadowToast.getTextOfLatestToast());
            changePassword(change, "123456", "654321", "654321");
            StandIns.waitFor(change::isFinishing);
            // After success, UserHelper holds the new password.
            assertEquals("654321", UserHelper.getInstance().getPassword());

            // Relaunching after reset shows the login screen, where the old password 123456 is
            // refused and 654321 is accepted.
            StandIns.reset();
            Activity login = StandIns.launch();
            ((TextView) login.findViewById(R.id.user_login_account_et)).setText("13800000002");
            ((TextView) login.findViewById(R.id.user_login_password_et)).setText("123456");
            login.findViewById(R.id.user_login_btn).performClick();
            StandIns.waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
            ((TextView) login.findViewById(R.id.user_login_password_et)).setText("654321");
            login.findViewById(R.id.user_login_btn).performClick();
            assertEquals("com.lanlador.protection.activity.main.SecurityActivity",
                    StandIns.next().getClass().getName());
        } finally {
            // Restores 123456 in the store, because other tests log 13800000002 in with that
            // password.
            StandIns.backend().store().find("users", "account", "13800000002").put("password", "123456");
        }
    }

    @Test
    public void forgottenPasswordChecksBothEntries() {
        // The forgotten-password flow, opened from the login screen's forget link.
        Activity find = fromLogin(R.id.user_login_forget_tv);
        ((EditText) find.findViewById(R.id.et_phone)).setText("13800000001");
        // With only the phone filled in, Next stays disabled.
        assertTrue(!find.findViewById(R.id.btn_next).isEnabled());
        ((EditText) find.findViewById(R.id.et_code)).setText("123456");
        // The code 123456 is typed directly and not read from smsCodes; the click opens the
        // set-password screen.
        find.findViewById(R.id.btn_next).performClick();
        Activity set = StandIns.next();
        ((EditText) set.findViewById(R.id.et_password)).setText("654321");
        ((EditText) set.findViewById(R.id.et_password_sure)).setText("654320");
        // Different password entries keep the user on this screen with the mismatch toast,
        // asserted right after the click with no wait.
        set.findViewById(R.id.btn_complete).performClick();
        assertEquals("两次密码不一致，请重新输入", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void logoutEndsTheSession() {
        // The teacher logs in. Opening the reminder settings must leave push bindings for
        // u-teacher in the store before logout.
        Activity main = StandIns.loginAs("13800000001");
        MineTabsTest.openMineTab(main);
        Activity settings = open(main, R.id.im_me_teacher_setting_tv);
        assertEquals("com.example.test_webview_demo.BrowserActivity",
                open(settings, R.id.setting_help_tv).getClass().getName());
        open(settings, R.id.setting_reminder_tv);
        // pushBindings lists the store records whose subjectId is u-teacher.
        assertTrue(!pushBindings().isEmpty());

        // Logout opens LoginActivity and afterwards removes the teacher's push bindings. A later
        // launch still lands on the login screen, so no auto-login is left.
        settings.findViewById(R.id.setting_exit_logon_btn).performClick();
        assertTrue(StandIns.next() instanceof LoginActivity);
        StandIns.waitFor(() -> pushBindings().isEmpty());
        Activity login = StandIns.launch();
        assertTrue(login instanceof LoginActivity);

        // the next account on the phone (security staff, no class) shows none of the teacher's class
        ((TextView) login.findViewById(R.id.user_login_account_et)).setText("13800000002");
        ((TextView) login.findViewById(R.id.user_login_password_et)).setText("123456");
        login.findViewById(R.id.user_login_btn).performClick();
        Activity security = StandIns.next();
        MineTabsTest.openMineTab(security);
        Activity info = open(security, R.id.im_me_teacher_head_llt);
        // An empty class field shows that nothing of the teacher's session carried over.
        assertEquals("", ((TextView) info.findViewById(R.id.my_information_class)).getText().toString());

        // settings that the system brought back, with no screen of this run behind them, log out too
        Activity restored = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // SettingActivity is built directly, outside any navigation chain, and its logout must
        // still start LoginActivity.
        restored.findViewById(R.id.setting_exit_logon_btn).performClick();
        assertTrue(StandIns.next() instanceof LoginActivity);
    }

    @Test
    public void feedbackIsStoredWithBothPhotos() throws Exception {
        // Reached from the security account's settings, so the stored feedback is expected under
        // userId u-security.
        Activity feedback = open(settings(), R.id.setting_complaint_feedback_tv);
        // Writes two PNG files into the picker's folder so that its grid shows exactly two items.
        File folder = PictureSelectorActivity.folder(feedback);
        folder.mkdirs();
        // The loop runs for sizes 32 and 33 only; the different sizes make the two files differ.
        for (int size = 32; size <= 33; size++) {
            try (FileOutputStream out = new FileOutputStream(new File(folder, "lamp" + size + ".png"))) {
                Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        ((EditText) feedback.findViewById(R.id.user_feedback_help_et)).setText("操场的路灯坏了");
        RecyclerView photos = feedback.findViewById(R.id.user_feedback_help_rv);
        // Before any pick, the photo list has a single cell, the add cell.
        StandIns.waitFor(() -> photos.getChildCount() == 1);
        photos.getChildAt(0).findViewById(com.exam.shuo.commonlib.R.id.iv_photo).performClick();
        // Robolectric doesn't run a started activity by itself. The test starts the picker's
        // intent with StandIns.start and later hands the picker's result back with receiveResult.
        ShadowActivity.IntentForResult pick = shadowOf(feedback).getNextStartedActivityForResult();
        Activity picker = StandIns.start(pick.intent);
        GridView grid = StandIns.find(picker.getWindow().getDecorView(), GridView.class);
        // Two grid children, one for each PNG written above.
        StandIns.waitFor(() -> grid.getChildCount() == 2);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        ArrayList<View> done = new ArrayList<>();
        picker.getWindow().getDecorView().findViewsWithText(done, "完成", View.FIND_VIEWS_WITH_TEXT);
        // Clicks the first view in the picker whose text is 完成.
        done.get(0).performClick();
        shadowOf(feedback).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // the picker opened again and left without a choice keeps both photos and the add cell
        StandIns.waitFor(() -> photos.getChildCount() == 3);
        // Index 2 is the add cell after two photos; a cancelled result with null data follows.
        photos.getChildAt(2).findViewById(com.exam.shuo.commonlib.R.id.iv_photo).performClick();
        shadowOf(feedback).receiveResult(shadowOf(feedback).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        StandIns.waitFor(() -> photos.getChildCount() == 3);

        // Submitting stores a feedback record; the wait ends once a record for u-security exists.
        feedback.findViewById(R.id.user_feedback_help_btn).performClick();
        StandIns.waitFor(() -> !StandIns.backend().store().where("feedback",
                f -> "u-security".equals(f.getString("userId"))).isEmpty());
        String content = StandIns.backend().store().where("feedback",
                f -> "u-security".equals(f.getString("userId"))).get(0).getString("complaintContent");
        // The content must hold two http URLs containing /group1/, then the typed text, joined by
        // commas. The content is passed as the assert message so that a failure shows it.
        assertTrue(content, content.matches("http://\\S+/group1/\\S+,http://\\S+/group1/\\S+,操场的路灯坏了"));
    }

    @Test
    public void versionCheckDownloadsANewerVersion() throws Exception {
        // The version screen, reached from the security account's settings.
        Activity version = open(settings(), R.id.setting_version_tv);
        // The appVersionsPtVO object of the version record for this app id. Setting versionInfo to
        // ver1.0 makes the check report the newest version; finally puts back ver1.1, which
        // startDownload's dialog title expects.
        JSONObject latest = StandIns.backend().store().find("appVersions", "appId", "com.lanlador.schoolyard")
                .getJSONObject("appVersionsPtVO");
        latest.put("versionInfo", "ver1.0");
        try {
            version.findViewById(R.id.version_update_tv).performClick();
            StandIns.waitFor(() -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            latest.put("versionInfo", "ver1.1");
        }

        // the system binds the download service when the dialog asks for it
        Application app = RuntimeEnvironment.getApplication();
        // Registers the service's binder so that bindService calls for this component receive it.
        DownloadService service = Robolectric.setupService(DownloadService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadService.class),
                service.onBind(null));
        // Each wait below needs exactly one notification with the given title.
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // a file the server no longer has: the download says it failed
        latest.put("filePath", "/fileapp/removed/school-1.1.apk");
        try {
            // The first download uses a file path the server doesn't serve and must end with the
            // 下载失败 title.
            startDownload(version);
            StandIns.waitFor(() -> shadowOf(notifications).getAllNotifications().size() == 1 && "下载失败".equals(
                    shadowOf(notifications).getAllNotifications().get(0).extras.getString(Notification.EXTRA_TITLE)));
        } finally {
            latest.put("filePath", "/fileapp/download/school-1.1.apk");
        }

        // Because exactly one notification is required, the finished download's notification must
        // take the place of the failed one.
        startDownload(version);
        StandIns.waitFor(() -> shadowOf(notifications).getAllNotifications().size() == 1 && "下载完成".equals(
                shadowOf(notifications).getAllNotifications().get(0).extras.getString(Notification.EXTRA_TITLE)));
        // school.server is host:httpPort:imPort, and only the host and HTTP port are used here.
        String[] server = System.getProperty("school.server").split(":");
        // The downloaded file must match, byte for byte, what the server serves at the same path.
        try (InputStream in = new URL("http://" + server[0] + ":" + server[1] + "/fileapp/download/school-1.1.apk").openStream()) {
            assertArrayEquals(readAll(in), Files.readAllBytes(new File(
                    app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "school-1.1.apk").toPath()));
        }
    }

    /** Asks for the newer version and takes it. */
    private static void startDownload(Activity version) {
        // The click must open a DialogFragment tagged "dialog"; the wait covers its appearing
        // after the check returns.
        version.findViewById(R.id.version_update_tv).performClick();
        FragmentManager fragments = ((FragmentActivity) version).getSupportFragmentManager();
        StandIns.waitFor(() -> fragments.findFragmentByTag("dialog") != null);
        View dialog = ((DialogFragment) fragments.findFragmentByTag("dialog")).getDialog().getWindow().getDecorView();
        // The title names ver1.1, the version restored in the store above.
        assertEquals("是否升级到ver1.1版本？",
                ((TextView) dialog.findViewById(com.exam.shuo.commonlib.R.id.update_title_tv)).getText().toString());
        dialog.findViewById(com.exam.shuo.commonlib.R.id.update_ok_tv).performClick();
        // Returns only after the dialog is gone, so the caller's notification waits start after
        // the download was accepted.
        StandIns.waitFor(() -> fragments.findFragmentByTag("dialog") == null);
    }

    @Test
    public void idBindLeadsToRegister() {
        // After reset, IdBindActivity is built directly with an 18-digit ID number.
        StandIns.reset();
        Activity bind = Robolectric.buildActivity(IdBindActivity.class).setup().get();
        ((EditText) bind.findViewById(R.id.user_login_account_et)).setText("440101201001010011");
        bind.findViewById(R.id.btn_login).performClick();
        Activity info = StandIns.next();
        info.findViewById(R.id.tv_select_are).performClick();
        ListView areas = shadowOf(info.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.mListView);
        // Position 2 of the popup's list must set the area text to 白云区.
        areas.performItemClick(null, 2, 2);
        assertEquals("白云区", ((TextView) info.findViewById(R.id.tv_select_are)).getText().toString());
        info.findViewById(R.id.btn_next).performClick();
        // Next on the information screen leads to RegisterActivity.
        assertTrue(StandIns.next() instanceof RegisterActivity);
    }

    /** The security account's settings, from its main page's mine tab. */
    private static Activity settings() {
        // loginAs replaces any earlier session, so every caller gets a fresh security login.
        Activity main = StandIns.loginAs("13800000002");
        MineTabsTest.openMineTab(main);
        return open(main, R.id.user_me_security_setting_tv);
    }

    /**
     * Reset clears the session, so launch shows the login screen whose view is clicked.
     */
    private static Activity fromLogin(int id) {
        StandIns.reset();
        return open(StandIns.launch(), id);
    }

    /**
     * Assumes the click starts a screen; StandIns.next returns it.
     */
    private static Activity open(Activity from, int id) {
        from.findViewById(id).performClick();
        return StandIns.next();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        // Reads until read returns 0 or -1, appending only the bytes filled each time.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /**
     * The id names a compound view; the text goes into its inner edit_hope_input field.
     */
    private static void typeHope(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id).findViewById(com.exam.shuo.commonlib.R.id.edit_hope_input)).setText(text);
    }

    /** Asks for a code with the screen's button and reads the code the stand-in issued. */
    private static String smsCode(Activity activity, int button, String mobile) {
        // Removes earlier codes for this mobile, so the find below can only return the code this
        // click issued.
        StandIns.backend().store().remove("smsCodes", c -> mobile.equals(c.getString("mobile")));
        activity.findViewById(button).performClick();
        StandIns.waitFor(() -> "验证码发送成功!".equals(ShadowToast.getTextOfLatestToast()));
        return StandIns.backend().store().find("smsCodes", "mobile", mobile).getString("code");
    }

    private static List<JSONObject> pushBindings() {
        return StandIns.backend().store().where("pushBindings", b -> "u-teacher".equals(b.getString("subjectId")));
    }

    /**
     * Fills the old, new and confirm fields, then clicks the button; the callers check the
     * outcome.
     */
    private static void changePassword(Activity change, String old, String password, String again) {
        ((EditText) change.findViewById(R.id.change_password_old_et)).setText(old);
        ((EditText) change.findViewById(R.id.change_password_new_et)).setText(password);
        ((EditText) change.findViewById(R.id.change_password_sure_et)).setText(again);
        change.findViewById(R.id.change_password_btn).performClick();
    }
}
