/*
 * Answers user queries from the values that login saved in UserHelper, and picks the start route
 * after login from the running package and the user's group ids.
 */
package com.lanlador.user.export;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.briviria.base.BaseApplication;
import com.common.helper.UserHelper;
import com.lanlador.bus.service.UserService;
import com.lanlador.user.activity.user.identity.IdentityChooseActivity;

import java.util.List;

/**
 *
 * 功能：用户服务
 */
@Route(path = "/User/UserService",name = "用户服务")
public class UserServiceImpl implements UserService {


    @Override
    public void init(Context context) {

    }
    @Override
    public String getToken(){
        // The token saved from access_token when login user info arrives.
        return UserHelper.getInstance().getUserToken();
    }

    @Override
    public String getUserName() {
        return UserHelper.getInstance().getUserName();
    }

    @Override
    public String getUserAccount() {
        return UserHelper.getInstance().getUserAccount();
    }

    @Override
    public String getPassword() {
        // Returns whatever UserHelper holds as the password; this class never writes it.
        return UserHelper.getInstance().getPassword();
    }

    @Override
    public String getParentId() {
        return UserHelper.getInstance().getParentId();
    }

    @Override
    public String getUserId() {
        return UserHelper.getInstance().getUserId();
    }

    @Override
    public String getHeadUrl() {
        return UserHelper.getInstance().getHeadUrl();
    }

    @Override
    public String getGradeId() {
        return UserHelper.getInstance().getGradeId();
    }

    @Override
    public String getSchoolId() {
        return UserHelper.getInstance().getSchoolId();
    }

    @Override
    public String getMainPage(List<CharSequence> users) {
        // The parents app always opens ParentsActivity, whatever the groups; other apps route by
        // group count: none opens MyFragment, one is looked up in
        // IdentityChooseActivity.USER_TYPE_PATH by its id, and several open the identity chooser.
        if("com.lanlador.parents".equals(BaseApplication.getContext().getPackageName())){
            return "/Parents/ParentsActivity";
        }else{
            if(users ==null || users.size() ==0){
                return "/User/MyFragment";
            }else if(users.size() ==1){
                return IdentityChooseActivity.USER_TYPE_PATH.get(users.get(0).toString());
            }else{
                return "/User/IdentityChooseActivity";
            }
        }
    }
}
