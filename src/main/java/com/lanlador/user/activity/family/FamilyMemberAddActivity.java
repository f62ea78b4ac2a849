/*
 * Collects a new family member's details for a student and submits them. Each row of the form
 * opens an editing fragment over the whole content area. The fragment reports back through one of
 * the three listener interfaces the activity implements, and the activity either writes the value
 * into the view delegate or keeps the chosen relation or certificate item. On save,
 * submitAddMember reads the texts back from the delegate, builds the request map and hands it to
 * the view model. The view model's boolean LiveData, observed in onCreate, shows a toast with the
 * outcome and closes the screen on success.
 */
package com.lanlador.user.activity.family;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProviders;

import com.briviria.base.BaseActivity;
import com.common.gender.EditGenderFm;
import com.exam.shuo.commonlib.utils.ToastUtils;
import com.lanlador.user.R;
import com.lanlador.user.activity.family.certificateAndRelation.EditCertificateAndRelationFm;
import com.lanlador.user.activity.family.nameAndPhone.EditNameAndPhoneFm;
import com.lanlador.user.dao.FamilyRelationBean;

import java.util.HashMap;
import java.util.Map;

public class FamilyMemberAddActivity extends BaseActivity<FamilyMemberAddDelegate> implements EditNameAndPhoneFm.OnInformationListener,
        EditGenderFm.OnEditGenderListener, EditCertificateAndRelationFm.OnSelectRelationListener {

    /**
     * Maps the gender label shown in the gender field to the code sent to the server. Any other
     * text, including an empty field, looks up to null.
     */
    static Map<String, String> map = new HashMap<>();

    static {
        map.put("男","M");
        map.put("女","F");
    }

    private String TAG = FamilyMemberAddActivity.class.getSimpleName();
    /**
     * Read from the launching intent in onCreate. submitAddMember refuses to send when it is empty
     * or absent.
     */
    private String studentId;
    private FamilyMemberAddViewModel addViewModel;
    /**
     * The last items picked in the relation and certificate-type lists. They are passed back into
     * the list fragment so it can pre-check the current choice, and their ids go into the request.
     */
    private FamilyRelationBean.DataDao mRelationDao;
    private FamilyRelationBean.DataDao mCertificateDao;

    /**
     * The student id travels under the STUDENT_ID extra that onCreate reads back.
     */
    public static void startAction(Context context, String studentId) {
        Intent intent = new Intent(context, FamilyMemberAddActivity.class);
        intent.putExtra("STUDENT_ID", studentId);
        context.startActivity(intent);
    }

    @Override
    protected Class<FamilyMemberAddDelegate> getDelegateClass() {
        return FamilyMemberAddDelegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        studentId = getIntent().getStringExtra("STUDENT_ID");
        viewDelegate.setTitle(R.string.user_family_member_add_title, v -> finish());
        // The view model is scoped to this activity. getBooleanMutableLiveData is called here,
        // before any save, because it stores the context and creates the dialog helper that
        // addFamilyMember uses.
        addViewModel = ViewModelProviders.of(this).get(FamilyMemberAddViewModel.class);
        // True shows a success toast and closes the screen. False only shows a failure toast, so
        // the user stays on the filled form and can retry.
        addViewModel.getBooleanMutableLiveData(this).observe(this, aBoolean -> {
            if (aBoolean) {
                ToastUtils.show("添加成功");
                finish();
            } else {
                ToastUtils.show("添加失败");
            }
        });


    }

    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();

        // Name, phone and ID number share one text-editing fragment. The codes 101, 102 and 103
        // come back in onInformation to say which field the returned value belongs to, and the
        // current text is passed in as the starting value.
        viewDelegate.setOnClickListener(R.id.family_member_add_name_tv, v ->
                replaceFragment(EditNameAndPhoneFm.startAction(R.string.user_family_member_edit_name_title,
                101, viewDelegate.getNameText(), this)));
        viewDelegate.setOnClickListener(R.id.family_member_add_phone_tv, v ->
                replaceFragment(EditNameAndPhoneFm.startAction(R.string.user_family_member_edit_phone_title,
                102, viewDelegate.getPhoneText(), this)));
        // The certificate-type and relation rows open the same list fragment, told apart by its
        // type constant. Each receives the current selection so the matching row shows as checked.
        viewDelegate.setOnClickListener(R.id.family_member_add_type_tv, v ->
                replaceFragment(EditCertificateAndRelationFm.startAction(EditCertificateAndRelationFm.CERTIFICATE_TYPE, mCertificateDao, this)));
        viewDelegate.setOnClickListener(R.id.family_member_add_ID_tv, v ->
                replaceFragment(EditNameAndPhoneFm.startAction(R.string.user_family_member_edit_ID_number_title,
                103, viewDelegate.getIDNumberText(), this)));
        viewDelegate.setOnClickListener(R.id.family_member_add_gender_tv, v ->
                replaceFragment(EditGenderFm.startAction(viewDelegate.getGenderText(), this)));
        viewDelegate.setOnClickListener(R.id.family_member_add_relation_tv, v ->
                replaceFragment(EditCertificateAndRelationFm.startAction(EditCertificateAndRelationFm.RELATION_TYPE, mRelationDao, this)));
        viewDelegate.setOnClickListener(R.id.family_member_add_save_btn, v->submitAddMember());
    }

    /**
     * Replaces the whole content view with the editor and pushes it onto the back stack, so back,
     * or a pop from the fragment, returns to this form with its fields intact. The four animations
     * cover entering and popping.
     */
    private void replaceFragment(Fragment fragment) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left,
                R.anim.slide_in_left, R.anim.slide_out_right);
        ft.addToBackStack(fragment.toString()).replace(android.R.id.content, fragment).commit();
    }

    /**
     * Routes an edited value by the request code given when the fragment was opened. Unknown codes
     * are ignored.
     */
    @Override
    public void onInformation(int resultCode, String value) {
        switch (resultCode) {
            case 101:
                viewDelegate.setNameText(value);
                break;
            case 102:
                viewDelegate.setPhoneText(value);
                break;
            case 103:
                viewDelegate.setIDNumberText(value);
                break;
            default:
                break;
        }

    }

    @Override
    public void onEditGender(String gender) {
        viewDelegate.setGenderText(gender);
    }


    /**
     * The type says which list the item came from. A relation item is kept for
     * studentParentTypeCode and a certificate item for idCardTypeCode, and in both cases the
     * item's name is shown.
     */
    @Override
    public void onSelectRelation(int type, FamilyRelationBean.DataDao dao) {
        if (type == EditCertificateAndRelationFm.RELATION_TYPE) {
            mRelationDao = dao;
            viewDelegate.setRelationText(dao.name);
        }

        if (type == EditCertificateAndRelationFm.CERTIFICATE_TYPE) {
            mCertificateDao = dao;
            viewDelegate.setIDTypeText(dao.name);
        }

    }

    /**
     * Checks run in order and stop at the first failure with a toast, so at most one message shows
     * per tap. Student id, name, phone and relation are required, and the relation is sent as its
     * id under studentParentTypeCode. Gender (as M/F), certificate type and ID number are optional.
     */
    private void submitAddMember() {
        Map<String, Object> params = new HashMap<>();
        if (TextUtils.isEmpty(studentId)) {
            ToastUtils.show("数据出错!");
            return;
        }
        params.put("studentId", studentId);

        String name = viewDelegate.getNameText();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.show("请填写家长姓名!");
            return;
        }
        params.put("name", name);

        String phone = viewDelegate.getPhoneText();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show("请填写家长电话号码!");
            return;
        }
        params.put("telPhoneNum", phone);
        // Gender and ID number are sent even when unset: gender becomes null through getGender,
        // and the ID number becomes the field's empty text.
        params.put("gender", getGender(viewDelegate.getGenderText()));
        if (mCertificateDao != null) {
            params.put("idCardTypeCode", mCertificateDao.id);
        }
        params.put("idCardNum", viewDelegate.getIDNumberText());
        // The relation check comes after the name and phone checks. Example: with no name entered
        // and no relation chosen, only the name message shows.
        if (mRelationDao != null) {
            params.put("studentParentTypeCode", mRelationDao.id);
        } else {
            ToastUtils.show("请选择家长与孩子的关系!");
            return;
        }

        addViewModel.addFamilyMember(params);
    }

    /**
     * Example: "男" gives "M", and a blank gender field gives null.
     */
    private static String getGender(String gender){
        return map.get(gender);
    }
}
