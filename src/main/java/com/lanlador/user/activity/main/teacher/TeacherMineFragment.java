/*
 * Profile tab for the teacher role, registered with ARouter under /User/MyTeacherFragment.
 * BaseFragment builds a TeacherDelegate and exposes it as viewDelegate. This class fills in the
 * avatar, name and gender from the UserHelper singleton when the view is created, then reloads the
 * avatar on each resume. bindEvenListener wires the menu rows to screens. Depending on the row, a
 * screen opens through a startAction or newInstance helper, an ARouter path, or a web page in
 * BrowserActivity whose URL is built from the user's type, id and token.
 */
package com.lanlador.user.activity.main.teacher;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.briviria.base.BaseFragment;
import com.briviria.utils.Logger;
import com.common.constant.URLS;
import com.common.helper.UserHelper;
import com.example.test_webview_demo.BrowserActivity;
import com.lanlador.user.R;
import com.lanlador.user.activity.bulletin.UserBulletinActivity;
import com.lanlador.user.activity.information.schoolyard.SchoolYardInformationActivity;
import com.lanlador.user.activity.main.security_flutter.AddNoticeActivity;
import com.lanlador.user.activity.main.security_flutter.TeacherNoticeActivity;
import com.lanlador.user.activity.mine.SettingActivity;
import com.lanlador.user.activity.mine.browse.BrowseActivity;
import com.lanlador.user.activity.mine.collection.CollectionActivity;
import com.lanlador.user.activity.mine.comment.CommentActivity;

@Route(path = "/User/MyTeacherFragment")
public class TeacherMineFragment extends BaseFragment<TeacherDelegate> {

    private static final String TAG = "TeacherMineFragment";

    @Override
    protected Class<TeacherDelegate> getDelegateClass() {
        return TeacherDelegate.class;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onResume sets the avatar again, so on first display the image load is requested twice.
        viewDelegate.setUserHead(UserHelper.getInstance().getHeadUrl());
        viewDelegate.setUserName(UserHelper.getInstance().getUserName());
        viewDelegate.setUserGender(UserHelper.getInstance().getGender());
    }

    @Override
    public void onResume() {
        super.onResume();
        viewDelegate.setUserHead(UserHelper.getInstance().getHeadUrl());
    }

    @Override
    protected void bindEvenListener() {
        // Without a host Activity, none of the listeners below are registered.
        if (getActivity() == null) return;
        viewDelegate.setOnClickListener(R.id.im_me_teacher_collection_tv, v -> {
            CollectionActivity.startAction(getActivity());
        });
        viewDelegate.setOnClickListener(R.id.im_me_teacher_comment_tv, v -> {
            CommentActivity.startAction(getActivity());
        });
        viewDelegate.setOnClickListener(R.id.im_me_teacher_browse_tv, v -> {
            BrowseActivity.startAction(getActivity());
        });
        viewDelegate.setOnClickListener(R.id.im_me_teacher_setting_tv, v -> {
            SettingActivity.startAction(getActivity());
        });
        viewDelegate.setOnClickListener(R.id.im_me_teacher_head_llt, v -> {
            SchoolYardInformationActivity.startAction(getActivity());
        });
        // Tapping the avatar opens the /Center/FlutterParentCommonActivity route by path. It
        // passes initialRoute SpaceMainApp and spaceType 0 as extras, which the target reads by
        // those keys.
        viewDelegate.setOnClickListener(R.id.mine_user_head_iv, v -> {
            ARouter.getInstance().build("/Center/FlutterParentCommonActivity")
                    .withString("initialRoute", "SpaceMainApp")
                    .withInt("spaceType", 0).navigation();

        });
        viewDelegate.setOnClickListener(R.id.user_me_teacher_receipt_tv, v -> {
            UserBulletinActivity.startAction(getActivity());
        });
        viewDelegate.setOnClickListener(R.id.im_me_teacher_home_and_school_tv, v -> {
            StringBuilder sb = new StringBuilder();
            // For example, type 2, id 15 and token abc give
            // schoolHomeLink?groupId=2&userId=15&token=abc. Values are not URL-encoded.
            sb.append("schoolHomeLink");
            sb.append("?groupId=").append(UserHelper.getInstance().getUserType());
            sb.append("&userId=").append(UserHelper.getInstance().getUserId());
            sb.append("&token=").append(UserHelper.getInstance().getUserToken());
            // the full URL carries the token, so only the page is logged
            Logger.d(TAG, "sb = " + URLS.WEB_MAIN_URL + "schoolHomeLink");
            BrowserActivity.startAction(getContext(), R.string.user_jiaxiaotong, URLS.WEB_MAIN_URL + sb.toString());
        });

        viewDelegate.setOnClickListener(R.id.im_me_teacher_day_off_record_tv, v -> {
            StringBuilder sb = new StringBuilder();
            // Unlike the link above, this query has no userId. Type 3 with token abc gives
            // qingJiaJiLu?groupId=3&token=abc.
            sb.append("qingJiaJiLu");
            sb.append("?groupId=").append(UserHelper.getInstance().getUserType());
            sb.append("&token=").append(UserHelper.getInstance().getUserToken());
            BrowserActivity.startAction(getActivity(), R.string.user_day_off_record, URLS.WEB_MAIN_URL + sb.toString());
            // Logs after the browser is started, and only the page name without the query.
            Logger.d(TAG, "url = " + URLS.WEB_MAIN_URL + "qingJiaJiLu");
        });
        // Both notice screens are started by their own newInstance helpers with an explicit
        // intent, not through ARouter.
        viewDelegate.setOnClickListener(R.id.im_me_teacher_security_tv, v -> {
            TeacherNoticeActivity.newInstance(getActivity());
        });
        viewDelegate.setOnClickListener(R.id.im_me_teacher_add_security_tv, v -> {
            AddNoticeActivity.newInstance(getActivity());
        });
    }
}
