/*
 * Shows a safety-education web page inside a fragment and adds a title-bar text entry that opens a
 * second web page in a browser activity. onCreate builds one query string from the signed-in
 * user's id and token and the current student's ids, and appends it to both web URLs. The web
 * fragment is added only when the container is empty, so a recreated activity keeps its restored
 * fragment instead of stacking a second one. The back key closes the whole activity rather than
 * stepping back through the fragment's back stack entry.
 */
package com.lanlador.user.activity.safetyEducation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ImageButton;

import androidx.fragment.app.Fragment;

import com.briviria.base.BaseActivity;
import com.common.constant.URLS;
import com.common.helper.UserHelper;
import com.example.test_webview_demo.BrowserActivity;
import com.example.test_webview_demo.webView.WebFragment;
import com.lanlador.user.R;

public class SafetyEducationActivity extends BaseActivity<SafetyEducationDelegate> {
    private static final String TAG= SafetyEducationActivity.class.getSimpleName();
    /**
     * Title-bar icon from the delegate, passed to the web fragment together with the page URL.
     */
    private ImageButton  leftView;

    public static void startAction(Context context) {
        Intent intent = new Intent(context, SafetyEducationActivity.class);
        context.startActivity(intent);

    }
    @Override
    protected Class<SafetyEducationDelegate> getDelegateClass() {
        return SafetyEducationDelegate.class;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
         leftView = viewDelegate.getLeftView();
        // Built once and shared by the fragment URL and the menu click lambda, giving
        // ?userId=…&token=…&studentUserId=…&studentId=…; the ids are read only at creation, so a
        // later change of current student is not picked up until the activity is created again.
        StringBuilder params = new StringBuilder();
        params.append("?userId=");
        params.append(UserHelper.getInstance().getUserId());
        params.append("&token=");
        params.append(UserHelper.getInstance().getUserToken());
        params.append("&studentUserId=");
        params.append(UserHelper.getInstance().getCurrentStudentUserId());
        params.append("&studentId=");
        params.append(UserHelper.getInstance().getCurrentStudentId());
        // After a configuration change the fragment manager restores the fragment into this
        // container, so it is non-null and nothing is added.
        if (getSupportFragmentManager().findFragmentById(R.id.safety_education_fl) == null) {
            Fragment fragment=  WebFragment.startAction(URLS.USER_SAFETY_EDUCATION_WEB+params.toString(),leftView);
            getSupportFragmentManager().beginTransaction().addToBackStack(null).add(R.id.safety_education_fl,fragment).commit();
        }
        viewDelegate.setMenuClickListener(v->{
            BrowserActivity.startAction(SafetyEducationActivity.this, R.string.user_safety_errors,URLS.USER_SAFETY_ERRORS_WEB+params.toString());
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        //拦截back键，直接关闭页面
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
        }
        // The event still reaches the superclass after finish(); the repeat-count check means only
        // the first press of a held key triggers finish().
        return super.onKeyDown(keyCode, event);
    }


}
