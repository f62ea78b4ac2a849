/*
 * Profile tab for the leader role, registered with ARouter under /User/MyLeaderFragment so other
 * modules can build it by path. BaseFragment creates a LeaderDelegate from getDelegateClass and
 * exposes it as viewDelegate. This class reads the current user from the UserHelper singleton. It
 * fills in the name and gender once the view exists and reloads the avatar on each resume. In
 * bindEvenListener it wires each menu row to the screen it opens.
 */
package com.lanlador.user.activity.main.leader;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.briviria.base.BaseFragment;
import com.briviria.utils.Logger;
import com.common.constant.URLS;
import com.common.helper.UserHelper;
import com.example.test_webview_demo.BrowserActivity;
import com.lanlador.user.R;
import com.lanlador.user.activity.information.schoolyard.SchoolYardInformationActivity;
import com.lanlador.user.activity.mine.SettingActivity;
import com.lanlador.user.activity.mine.collection.CollectionActivity;
import com.lanlador.user.activity.mine.comment.CommentActivity;

@Route(path = "/User/MyLeaderFragment")
public class LeaderMineFragment extends BaseFragment<LeaderDelegate> {
    private static final String TAG = "TeacherMineFragment";
    @Override
    protected Class<LeaderDelegate> getDelegateClass() {
        return LeaderDelegate.class;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewDelegate.setUserName(UserHelper.getInstance().getUserName());
        viewDelegate.setUserGender(UserHelper.getInstance().getGender());
    }

    @Override
    public void onResume() {
        super.onResume();
        // The head URL is read on every resume, not only at view creation, so an avatar changed on
        // another screen shows when the user comes back.
        String headUrl = UserHelper.getInstance().getHeadUrl();
        viewDelegate.setUserHead(headUrl);
    }

    @Override
    protected void bindEvenListener() {
        // With no host Activity, binding is skipped, so no listener is registered and the rows do
        // nothing.
        if (getActivity() == null) return;
        viewDelegate.setOnClickListener(R.id.im_me_leader_collection_tv, v -> {
            CollectionActivity.startAction(getActivity());
        });
        viewDelegate.setOnClickListener(R.id.im_me_leader_comment_tv, v -> {
            CommentActivity.startAction(getActivity());
        });
        viewDelegate.setOnClickListener(R.id.im_me_leader_setting_tv, v -> {
            SettingActivity.startAction(getActivity());
        });
        viewDelegate.setOnClickListener(R.id.im_me_teacher_head_llt, v -> {
            SchoolYardInformationActivity.startAction(getActivity());
        });
        viewDelegate.setOnClickListener(R.id.im_me_leader_home_and_school_tv, v -> {
            // Builds a page path plus query. For example, user type 2, id 15 and token abc give
            // homeSchLink?groupId=2&userId=15&token=abc. The values are appended as they are,
            // without URL encoding.
            StringBuilder sb = new StringBuilder();
            sb.append("homeSchLink");

            sb.append("?groupId=").append(UserHelper.getInstance().getUserType());
            sb.append("&userId=").append(UserHelper.getInstance().getUserId());
            sb.append("&token=").append(UserHelper.getInstance().getUserToken());
            // the full URL carries the token, so only the page is logged
            Logger.d(TAG, "sb = " + URLS.WEB_MAIN_URL + "homeSchLink");
            // The web base URL is prefixed to the built path. The string resource user_jiaxiaotong
            // is passed along to BrowserActivity.
            BrowserActivity.startAction(getContext(), R.string.user_jiaxiaotong, URLS.WEB_MAIN_URL + sb.toString());
        });
    }
}
