/*
 * Profile tab for the security role, registered with ARouter under /User/MySecurityFragment.
 * BaseFragment creates a SecurityDelegate and exposes it as viewDelegate. The name and gender from
 * UserHelper are set once the view exists, and the avatar is reloaded on each resume.
 * bindEvenListener wires the menu rows: some start activities through their startAction helpers,
 * and three navigate by ARouter path.
 */
package com.lanlador.user.activity.main.security;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.briviria.base.BaseFragment;
import com.briviria.utils.Logger;
import com.common.helper.UserHelper;
import com.lanlador.user.R;
import com.lanlador.user.activity.information.schoolyard.SchoolYardInformationActivity;
import com.lanlador.user.activity.mine.SettingActivity;
import com.lanlador.user.activity.mine.collection.CollectionActivity;
import com.lanlador.user.activity.mine.comment.CommentActivity;

@Route(path = "/User/MySecurityFragment")
public class SecurityMineFragment extends BaseFragment<SecurityDelegate> {
    private static final String TAG = "SecurityMineFragment";
    @Override
    protected Class<SecurityDelegate> getDelegateClass() {
        return SecurityDelegate.class;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewDelegate.setUserName(UserHelper.getInstance().getUserName());
        viewDelegate.setUserGender(UserHelper.getInstance().getGender());
        // Logs the gender as read again from UserHelper, not the value that was handed to the
        // delegate.
        Logger.d(TAG,"gender="+UserHelper.getInstance().getGender());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reading the URL on each resume picks up an avatar changed elsewhere while this tab was
        // in the background.
        String headUrl = UserHelper.getInstance().getHeadUrl();
        viewDelegate.setUserHead(headUrl);
    }

    @Override
    protected void bindEvenListener() {
        // With no host Activity, no listeners are bound, so the rows stay inert.
        if (getActivity() == null) return;
        viewDelegate.setOnClickListener(R.id.user_me_security_collections_tv, v -> {
            CollectionActivity.startAction(getActivity());
        });
        viewDelegate.setOnClickListener(R.id.user_me_security_comment_tv, v -> {
            CommentActivity.startAction(getActivity());
        });
        viewDelegate.setOnClickListener(R.id.user_me_security_setting_tv, v -> {
            SettingActivity.startAction(getActivity());
        });
        viewDelegate.setOnClickListener(R.id.im_me_teacher_head_llt, v -> {
            SchoolYardInformationActivity.startAction(getActivity());
        });
        viewDelegate.setOnClickListener(R.id.user_me_security_accident_tv, v -> {
            // These record screens are reached by path string only, so the compiler does not check
            // a mistyped path; it only shows up when the row is tapped.
            ARouter.getInstance().build("/Security/AccidentRecordActivity").navigation();
        });
        viewDelegate.setOnClickListener(R.id.user_me_security_inspection_tv, v -> {
            ARouter.getInstance().build("/Security/InspectionRecordActivity").navigation();
        });
        viewDelegate.setOnClickListener(R.id.user_me_security_danger_tv, v -> {
            ARouter.getInstance().build("/Security/HiddenDangerRecordActivity").navigation();
        });
    }
}
