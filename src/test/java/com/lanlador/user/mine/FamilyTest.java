/*
 * Covers the parent's information screen and adding a family member. loginParent logs the parent
 * in and returns the login screen. ParentInformationActivity.startAction records an intent, and
 * the test builds the screen from it with nextIntent. The add screen's dialogs are then filled one
 * by one, and the test checks the stored record and the refreshed list. Native graphics and a
 * fixed screen size and density apply to the whole class, including the screenshots.
 */
package com.lanlador.user.mine;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.common.helper.UserHelper;
import com.lanlador.school.StandIns;
import com.lanlador.user.R;
import com.lanlador.user.activity.family.FamilyMemberAddActivity;
import com.lanlador.user.activity.information.parent.ParentInformationActivity;
import com.lanlador.user.dao.ChildrenBean;
import com.lanlador.user.dao.ChildrenData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The parent's information screen (nothing in the app opens it: started on its own for the parent
 * logged in on the login screen): family members from the stand-in, and adding one.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class FamilyTest {

    @Test
    public void addedFamilyMemberIsListed() throws Exception {
        // The login screen serves as the context that startAction starts from.
        Activity login = loginParent();
        // One child goes to the screen inside a ChildrenBean.
        ChildrenData child = new ChildrenData();
        child.setStudentId("s-1");
        child.setUserName("陈小明");
        child.setSchoolName("示范学校");
        ChildrenBean children = new ChildrenBean();
        children.setData(Collections.singletonList(child));
        ParentInformationActivity.startAction(login, children);
        // The controller is kept so that the screen can be paused and resumed after the add.
        ActivityController<?> info = Robolectric.buildActivity(ParentInformationActivity.class, nextIntent()).setup();
        Activity infoScreen = (Activity) info.get();
        RecyclerView family = infoScreen.findViewById(R.id.my_information_family_rv);
        // The backend first supplies two family members.
        StandIns.waitFor(() -> family.getAdapter().getItemCount() == 2);
        assertEquals("陈家长", ((TextView) infoScreen.findViewById(R.id.my_information_nickName)).getText().toString());

        infoScreen.findViewById(R.id.my_information_family_add).performClick();
        Activity add = StandIns.next();
        assertTrue(add instanceof FamilyMemberAddActivity);
        // Saving the empty form stops at the name-required toast.
        add.findViewById(R.id.family_member_add_save_btn).performClick();
        assertEquals("请填写家长姓名!", ShadowToast.getTextOfLatestToast());

        edit(add, R.id.family_member_add_name_tv, "赵奶奶");
        // a number that is not a mobile number can't be confirmed
        add.findViewById(R.id.family_member_add_phone_tv).performClick();
        // The phone row's editor opens inside the add screen's window.
        StandIns.waitFor(() -> add.findViewById(R.id.edit_im_input_et) != null);
        ((EditText) add.findViewById(R.id.edit_im_input_et)).setText("1380000");
        // Seven digits keep confirm disabled; eleven digits enable it.
        assertFalse(add.findViewById(R.id.family_member_add_edit_btn).isEnabled());
        ((EditText) add.findViewById(R.id.edit_im_input_et)).setText("13800000009");
        add.findViewById(R.id.family_member_add_edit_btn).performClick();
        StandIns.waitFor(() -> "13800000009".contentEquals(((TextView) add.findViewById(R.id.family_member_add_phone_tv)).getText()));
        add.findViewById(R.id.family_member_add_gender_tv).performClick();
        StandIns.waitFor(() -> add.findViewById(R.id.family_gender_check_female) != null);
        // Choosing female and saving shows 女 in the gender row.
        add.findViewById(R.id.family_gender_check_female).performClick();
        add.findViewById(R.id.family_gender_save).performClick();
        StandIns.waitFor(() -> "女".contentEquals(((TextView) add.findViewById(R.id.family_member_add_gender_tv)).getText()));
        add.findViewById(R.id.family_member_add_relation_tv).performClick();
        // The relation list has five rows, and row index 3 is 奶奶.
        StandIns.waitFor(() -> add.findViewById(R.id.family_cr_rv) != null
                && ((RecyclerView) add.findViewById(R.id.family_cr_rv)).getChildCount() == 5);
        RecyclerView relations = add.findViewById(R.id.family_cr_rv);
        relations.getChildAt(3).performClick(); // 奶奶
        add.findViewById(R.id.family_cr_btn).performClick();
        StandIns.waitFor(() -> "奶奶".contentEquals(((TextView) add.findViewById(R.id.family_member_add_relation_tv)).getText()));
        add.findViewById(R.id.family_member_add_type_tv).performClick();
        // The ID type list has two rows, and row index 0 is 身份证.
        StandIns.waitFor(() -> add.findViewById(R.id.family_cr_rv) != null
                && ((RecyclerView) add.findViewById(R.id.family_cr_rv)).getChildCount() == 2);
        ((RecyclerView) add.findViewById(R.id.family_cr_rv)).getChildAt(0).performClick(); // 身份证
        add.findViewById(R.id.family_cr_btn).performClick();
        StandIns.waitFor(() -> "身份证".contentEquals(((TextView) add.findViewById(R.id.family_member_add_type_tv)).getText()));
        // An 18-character ID number ending in X.
        edit(add, R.id.family_member_add_ID_tv, "11010519491231002X");
        StandIns.screenshot(add, "family_member_add");

        add.findViewById(R.id.family_member_add_save_btn).performClick();
        StandIns.waitFor(add::isFinishing);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        JSONObject added = StandIns.backend().store().find("family", "userName", "赵奶奶");
        // The stored record has gender F, type code card-1 and the typed number.
        assertEquals("F card-1 11010519491231002X", added.getString("gender") + " "
                + added.getString("idCardTypeCode") + " " + added.getString("idCardNum"));
        // Pausing and resuming makes the screen load the family list again, now with three
        // members.
        info.pause().resume();
        StandIns.waitFor(() -> family.getAdapter().getItemCount() == 3);
        // The row views must be laid out too, because the new member's name is read from row index
        // 2.
        StandIns.waitFor(() -> family.getChildCount() == 3);
        assertEquals("赵奶奶", ((TextView) family.getChildAt(2).findViewById(R.id.application_tv_name)).getText().toString());
        StandIns.screenshot(infoScreen, "parent_information");
    }

    /** Logs the parent in on the login screen; this app keeps the login but shows no parent page. */
    static Activity loginParent() {
        // Reset first, so the launch shows the login screen whatever session an earlier test left.
        StandIns.reset();
        Activity login = StandIns.launch();
        ((TextView) login.findViewById(R.id.user_login_account_et)).setText("13800000005");
        ((TextView) login.findViewById(R.id.user_login_password_et)).setText("123456");
        login.findViewById(R.id.user_login_btn).performClick();
        // No parent page opens, so the wait is on UserHelper holding u-parent and its user data.
        StandIns.waitFor(() -> "u-parent".equals(UserHelper.getInstance().getUserId())
                && UserHelper.getInstance().getUserData() != null);
        return login;
    }

    static Intent nextIntent() {
        // Takes the intent most recently recorded as started on the application, which startAction
        // records.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Opens a row's text editor, types the value and confirms it. */
    private static void edit(Activity form, int row, String value) {
        // The row's click opens the shared text editor, and the wait covers its appearing.
        form.findViewById(row).performClick();
        StandIns.waitFor(() -> form.findViewById(R.id.edit_im_input_et) != null);
        ((EditText) form.findViewById(R.id.edit_im_input_et)).setText(value);
        form.findViewById(R.id.family_member_add_edit_btn).performClick();
        // The row shows the confirmed value before the next row is used.
        StandIns.waitFor(() -> value.contentEquals(((TextView) form.findViewById(row)).getText()));
    }
}
