/*
 * Hosts the moments screen for one page type and one student. startAction packs both values into
 * the Intent, and onCreate reads them back and builds a single DynamicConditionFragment that it
 * hands to the view delegate. The toolbar listeners close the screen, show a placeholder toast or
 * open the release screen with the same student id. onCreate must finish before the camera
 * listener runs, because that listener reads mStudentUserId, which is filled from the Intent only
 * there.
 */
package com.lanlador.teacher.dynamic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.briviria.base.BaseActivity;
import com.exam.shuo.commonlib.utils.KeyBoardUtils;
import com.exam.shuo.commonlib.utils.ToastUtils;
import com.lanlador.teacher.dynamic.release.DynamicReleaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态
 */
@Route(path = "/Teacher/DynamicConditionActivity")
public class DynamicConditionActivity extends BaseActivity<DynamicConditionDelegate> {
    private static final String TAG = "DynamicConditionActivity";
    private List<Fragment> fragments = new ArrayList<>();
    private String mStudentUserId;


    /**
     * The page type is stored under the TAG string as key, so onCreate must read it with that same
     * key; if the extra is absent the page type falls back to 0.
     */
    public static void startAction(Context context, int pageType, String studentUserId) {
        Intent intent = new Intent(context, DynamicConditionActivity.class);
        intent.putExtra(TAG, pageType);
        intent.putExtra("STUDENT_USER_ID", studentUserId);
        context.startActivity(intent);
    }

    @Override
    protected Class<DynamicConditionDelegate> getDelegateClass() {
        return DynamicConditionDelegate.class;
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mStudentUserId = getIntent().getStringExtra("STUDENT_USER_ID");
        // The fragment is built with the page type and the student id taken from the intent.
        fragments.add(DynamicConditionFragment.startAction(getIntent().getIntExtra(TAG, 0), mStudentUserId));
        // A one-element list is passed, so the delegate shows only this fragment.
        viewDelegate.setFragments(getSupportFragmentManager(), fragments);
    }



    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        // The soft keyboard is hidden before finish so it does not stay open over the previous
        // screen.
        viewDelegate.setBackListener(v -> {
            KeyBoardUtils.hideSoftInput(DynamicConditionActivity.this);
            finish();
        });
        viewDelegate.setSearchListener(v -> {
            // Search currently only shows a "search" toast.
            ToastUtils.show("search");
        });
        // The release screen gets the same student id that this screen was opened with.
        viewDelegate.setCameraListener(v ->
                DynamicReleaseActivity.startAction(DynamicConditionActivity.this, mStudentUserId));
    }




}
