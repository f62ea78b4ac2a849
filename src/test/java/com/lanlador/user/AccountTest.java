package com.lanlador.user;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.common.helper.UserHelper;
import com.lanlador.school.StandIns;
import com.lanlador.user.activity.user.IdBindActivity;
import com.lanlador.user.activity.user.identity.IdentityChooseActivity;
import com.lanlador.user.activity.user.login.LoginActivity;
import com.lanlador.user.activity.user.register.RegisterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The user account screens (issue 4), from the login screen or a main page's mine tab. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    private static final String TEACHER_PAGE = "com.lanlador.teacher.activity.main.TeacherActivity";

    @Test
    public void codeLoginRefusesAWrongCode() {
        Activity verify = fromLogin(R.id.user_login_verify_login_tv);
        typeHope(verify, R.id.verify_login_phone_et, "13800000004");
        String code = smsCode(verify, R.id.verify_login_code_btn, "13800000004");
        typeHope(verify, R.id.verify_login_code_et, code.equals("111111") ? "222222" : "111111");
        verify.findViewById(R.id.verify_login_btn).performClick();
        StandIns.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));

        typeHope(verify, R.id.verify_login_code_et, code);
        verify.findViewById(R.id.verify_login_btn).performClick();
        assertTrue(StandIns.next() instanceof IdentityChooseActivity);
    }

    @Test
    public void forgottenPasswordChecksBothEntries() {
        Activity find = fromLogin(R.id.user_login_forget_tv);
        ((EditText) find.findViewById(R.id.et_phone)).setText("13800000001");
        assertTrue(!find.findViewById(R.id.btn_next).isEnabled());
        ((EditText) find.findViewById(R.id.et_code)).setText("123456");
        find.findViewById(R.id.btn_next).performClick();
        Activity set = StandIns.next();
        ((EditText) set.findViewById(R.id.et_password)).setText("654321");
        ((EditText) set.findViewById(R.id.et_password_sure)).setText("654320");
        set.findViewById(R.id.btn_complete).performClick();
        assertEquals("两次密码不一致，请重新输入", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void idBindLeadsToRegister() {
        StandIns.reset();
        Activity bind = Robolectric.buildActivity(IdBindActivity.class).setup().get();
        ((EditText) bind.findViewById(R.id.user_login_account_et)).setText("440101201001010011");
        bind.findViewById(R.id.btn_login).performClick();
        Activity info = StandIns.next();
        info.findViewById(R.id.tv_select_are).performClick();
        ListView areas = shadowOf(info.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.mListView);
        areas.performItemClick(null, 2, 2);
        assertEquals("白云区", ((TextView) info.findViewById(R.id.tv_select_are)).getText().toString());
        info.findViewById(R.id.btn_next).performClick();
        assertTrue(StandIns.next() instanceof RegisterActivity);
    }

    /** The security account's settings, from its main page's mine tab. */
    private static Activity settings() {
        Activity main = StandIns.loginAs("13800000002");
        ((TabHost) main.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(3).performClick();
        StandIns.waitFor(() -> main.findViewById(R.id.user_me_security_setting_tv) != null);
        return open(main, R.id.user_me_security_setting_tv);
    }

    private static Activity fromLogin(int id) {
        StandIns.reset();
        return open(StandIns.launch(), id);
    }

    private static Activity open(Activity from, int id) {
        from.findViewById(id).performClick();
        return StandIns.next();
    }

    private static void typeHope(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id).findViewById(com.exam.shuo.commonlib.R.id.edit_hope_input)).setText(text);
    }

    /** Asks for a code with the screen's button and reads the code the stand-in issued. */
    private static String smsCode(Activity activity, int button, String mobile) {
        StandIns.backend().store().remove("smsCodes", c -> mobile.equals(c.getString("mobile")));
        activity.findViewById(button).performClick();
        StandIns.waitFor(() -> "验证码发送成功!".equals(ShadowToast.getTextOfLatestToast()));
        return StandIns.backend().store().find("smsCodes", "mobile", mobile).getString("code");
    }

    private static List<JSONObject> pushBindings() {
        return StandIns.backend().store().where("pushBindings", b -> "u-security".equals(b.getString("subjectId")));
    }

    private static void changePassword(Activity change, String old, String password, String again) {
        ((EditText) change.findViewById(R.id.change_password_old_et)).setText(old);
        ((EditText) change.findViewById(R.id.change_password_new_et)).setText(password);
        ((EditText) change.findViewById(R.id.change_password_sure_et)).setText(again);
        change.findViewById(R.id.change_password_btn).performClick();
    }
}
