/*
 * Checks the app's start and login against the backend through StandIns. It covers each seeded
 * account reaching its role's main page, the identity chooser for an account with several roles,
 * and auto-login on a later launch. It also covers the local checks and the server refusal on the
 * login screen, and the long-press switch of server address. Tests that change a stored password
 * or the server setting put it back in finally blocks.
 */
package com.lanlador.user;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.common.constant.URLS;
import com.common.helper.UserHelper;
import com.lanlador.school.StandIns;
import com.lanlador.user.activity.user.identity.IdentityChooseActivity;
import com.lanlador.user.activity.user.login.LoginActivity;
import com.lanlador.user.activity.user.login.ServerConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app's start and login, from the launcher against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * loginAs returns the screen reached; afterwards UserHelper holds the school id and the
     * password of that account.
     */
    @Test
    public void eachRoleReachesItsMainPage() {
        assertEquals("com.lanlador.teacher.activity.main.TeacherActivity",
                StandIns.loginAs("13800000001").getClass().getName());
        assertEquals("school-1", UserHelper.getInstance().getSchoolId());
        assertEquals("123456", UserHelper.getInstance().getPassword());
        assertEquals("com.lanlador.protection.activity.main.SecurityActivity",
                StandIns.loginAs("13800000002").getClass().getName());
        assertEquals("com.lanlador.leader.activity.main.LeaderActivity",
                StandIns.loginAs("13800000003").getClass().getName());
    }

    @Test
    public void severalRolesChooseOne() {
        // 13800000004 has several roles, so login lands on the chooser instead of a main page.
        Activity choose = StandIns.loginAs("13800000004");
        assertTrue(choose instanceof IdentityChooseActivity);
        RecyclerView list = choose.findViewById(R.id.identity_choose_rv);
        // Three rows must be laid out before the loop looks for the row whose text is 安防.
        StandIns.waitFor(() -> list.getChildCount() == 3);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView row = (TextView) list.getChildAt(i);
            if ("安防".contentEquals(row.getText())) {
                row.performClick();
            }
        }
        assertEquals("com.lanlador.protection.activity.main.SecurityActivity",
                StandIns.next().getClass().getName());
        // Choosing a role sets the user type to that role's group.
        assertEquals("group-school-security", UserHelper.getInstance().getUserType());
    }

    @Test
    public void autoLoginAtTheNextStart() {
        // After one login, the next launch skips the login screen and goes straight to the
        // chooser.
        StandIns.loginAs("13800000004");
        assertTrue(StandIns.launch() instanceof IdentityChooseActivity);

        // the password changed elsewhere: the start falls back to the login screen with the error
        StandIns.backend().store().find("users", "account", "13800000004").put("password", "654321");
        try {
            // Auto-login with a password the server now rejects falls back to the login screen and
            // shows the refusal toast.
            assertTrue(StandIns.launch() instanceof LoginActivity);
            assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        } finally {
            StandIns.backend().store().find("users", "account", "13800000004").put("password", "123456");
        }
    }

    @Test
    public void shortAccountAndWrongPasswordRefused() {
        // After reset no session is kept, so launch shows the login screen.
        StandIns.reset();
        Activity login = StandIns.launch();
        // The account has ten digits and fails the phone check; the toast is asserted with no
        // wait.
        type(login, "1380000000", "123456");
        assertEquals("手机号码有误！", ShadowToast.getTextOfLatestToast());
        // A five-character password fails the local check in the same way.
        type(login, "13800000001", "12345");
        assertEquals("密码有误！", ShadowToast.getTextOfLatestToast());
        // A seven-character wrong password passes both checks and is refused by the server, so
        // this toast needs a wait.
        type(login, "13800000001", "1234567");
        StandIns.waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // No screen was started and no account stored after the three refusals.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertNull(UserHelper.getInstance().getUserAccount());
    }

    @Test
    public void longPressOnTheIconSelectsTheServer() {
        StandIns.reset();
        Activity login = StandIns.launch();
        // The long press opens a dialog whose input starts with the current school.server value.
        login.findViewById(R.id.login_icon).performLongClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        EditText input = (EditText) shadowOf(dialog).getView();
        assertEquals(System.getProperty("school.server"), input.getText().toString());

        // A value with two parts is refused with the host:httpPort:imPort format toast.
        input.setText("127.0.0.1:80");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandIns.waitFor(() -> "格式: host:httpPort:imPort".equals(ShadowToast.getTextOfLatestToast()));

        // Three parts are saved, and the toast says they take effect after restarting the app.
        input.setText("127.0.0.1:18081:18082");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandIns.waitFor(() -> "重启应用后生效".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("127.0.0.1:18081:18082", ServerConfig.getServer());
        try {
            // Constructing ServerConfig rebuilds userCenterURL from the saved host and HTTP port.
            new ServerConfig();
            assertEquals("http://127.0.0.1:18081", URLS.Config.userCenterURL);
        } finally {
            // Reset and a fresh ServerConfig run even when an assert fails, so the URLs are
            // rebuilt after the setting typed here.
            StandIns.reset();
            new ServerConfig();
        }
    }

    private static void type(Activity login, String account, String password) {
        ((TextView) login.findViewById(R.id.user_login_account_et)).setText(account);
        ((TextView) login.findViewById(R.id.user_login_password_et)).setText(password);
        // Each call clicks login once; the callers read the toast that results.
        login.findViewById(R.id.user_login_btn).performClick();
    }
}
