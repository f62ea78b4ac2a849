/*
 * Runs password login. It validates the form, asks LoginViewModel to log in, and reacts to three
 * LiveData streams. The user-info stream stores the profile in UserHelper and the identity list in
 * the users field. The success stream opens a per-user database, registers push and routes to the
 * main page UserService picks for those identities, while the error stream shows the message.
 * Stored credentials start an automatic login in onCreate, a long press on the login icon opens
 * server selection, and the LoginServiceCallBack methods repeat the routing for results delivered
 * through LoginService.
 */
package com.lanlador.user.activity.user.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.briviria.base.BaseActivity;
import com.briviria.base.BaseApplication;
import com.briviria.utils.Logger;
import com.common.helper.UserHelper;
import com.exam.shuo.commonlib.utils.DateTimeUtil;
import com.exam.shuo.commonlib.utils.ToastUtils;
import com.lanlador.bus.service.LoginService;
import com.lanlador.bus.service.NotificationService;
import com.lanlador.bus.service.UserService;
import com.lanlador.db.BaseDatabase;
import com.lanlador.user.R;
import com.lanlador.user.activity.user.FindPasswordActivity;
import com.lanlador.user.activity.user.identity.IdentityChooseActivity;
import com.lanlador.user.activity.user.register.RegisterActivity;
import com.lanlador.user.activity.user.verifyLogin.VerifyLoginActivity;

import java.util.ArrayList;
import java.util.Map;

@Route(path = "/User/LoginActivity")
public class LoginActivity extends BaseActivity<LoginDelegate> implements LoginService.LoginServiceCallBack{
    private static final String TAG = "LoginActivity";
    @Autowired
    LoginService loginService;

    @Autowired
    NotificationService notificationService;

    @Autowired
    UserService userService;
    private LoginViewModel viewModel;
    private DialogFragment loadingDialog;
    /**
     * Identity keys from the last user info. handleSuccess sets this to null when the result key
     * is false, which skips main-page routing.
     */
    private ArrayList<CharSequence> users = new ArrayList<>();

    public LoginActivity() {
        ARouter.getInstance().inject(this);
    }

    public static void startAction(@NonNull Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected Class<LoginDelegate> getDelegateClass() {
        return LoginDelegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = ViewModelProviders.of(this).get(LoginViewModel.class);
        // Observed once, before any request starts, so that each result reaches saveUserInfo,
        // handleFailure and handleSuccess once.
        viewModel.getUserInfo().observe(this, this::saveUserInfo);
        viewModel.getErrorInfo().observe(this, this::handleFailure);
        viewModel.getSuccessInfo().observe(this, this::handleSuccess);
        String account = UserHelper.getInstance().getUserAccount();
        String password = UserHelper.getInstance().getPassword();
        // Automatic login needs both stored values to be non-empty. The length checks in login are
        // not applied on this path.
        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(password)) {
            onLogin(account, password);
        }

        // One ServerConfig instance is kept for the activity's lifetime and reused by every long
        // press on the login icon.
        ServerConfig serverConfig = new ServerConfig();
        viewDelegate.setNetLongClickListener(v -> {
            serverConfig.selectServer(this);
            return true;
        });

    }

    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        // Clearing the account empties only the phone field and leaves the password as it is.
        viewDelegate.setOnClickListener(R.id.user_login_clean_account_iv, v -> viewDelegate.setPhoneNumber(""));
        viewDelegate.setOnClickListener(R.id.user_login_verify_login_tv, v -> VerifyLoginActivity.startAction(LoginActivity.this));
        viewDelegate.setOnClickListener(R.id.user_login_register_tv, v -> RegisterActivity.startAction(LoginActivity.this));
        viewDelegate.setOnClickListener(R.id.user_login_forget_tv, v -> startActivity(new Intent(LoginActivity.this, FindPasswordActivity.class)));
        viewDelegate.setOnClickListener(R.id.user_login_btn, v -> login());
    }

    private void login() {
        String account = viewDelegate.getPhoneNumber();
        // The trimmed account must be exactly 11 characters: an 11-character entry passes and a
        // 10-character one is rejected. No digit check is made here.
        if (account == null || account.length() != 11) {
            ToastUtils.show("手机号码有误！");
            return;
        }
        String password = viewDelegate.getPassword();
        // After trimming, a password of 6 to 16 characters inclusive is accepted. Lengths 6 and 16
        // pass, while 5 and 17 show the error toast.
        if (password == null || password.length() < 6 || password.length() > 16) {
            ToastUtils.show("密码有误！");
            return;
        }
        onLogin(account, password);
    }


    private void onLogin(String account, String password) {
        viewModel.loginPassword(account,password);

    }

    /**
     * Stores one login response in UserHelper. Later writes overwrite earlier ones, so when the
     * teacher block is present its userId and gender replace the top-level values; the order of
     * these blocks decides which value is kept.
     */
    private void saveUserInfo(JSONObject userInfo) {
        Logger.d(TAG, "userId = " + userInfo.getString("userId"));
        // The list is rebuilt on every response, so identities from an earlier login do not carry
        // over.
        users.clear();
        JSONArray jsonArray = userInfo.getJSONArray("groupIds");
        if (jsonArray != null && !jsonArray.isEmpty()) {
            for (int i = 0; i < jsonArray.size(); ++i) {
                // Each group id is cast to CharSequence, so the array must hold strings.
                users.add((CharSequence) jsonArray.get(i));
            }
        }
        // With exactly one identity the user type is set here. With several,
        // IdentityChooseActivity sets it after the user picks one.
        if (users.size() == 1) {
            UserHelper.getInstance().setUserType(users.get(0).toString());
        }

        //保存用户信息
        UserHelper.getInstance().setUserData(userInfo.toJSONString());
        //设置userId
        UserHelper.getInstance().setUserId(userInfo.getString("userId"));
        //设置accessToken
        UserHelper.getInstance().setUserToken(userInfo.getString("access_token"));
        //设置头像
        UserHelper.getInstance().setHeadUrl(userInfo.getString("headPicture"));
        //设置用户名
        UserHelper.getInstance().setUserName(userInfo.getString("firstName"));
        //设置性别
        UserHelper.getInstance().setUserSex(userInfo.getString("gender"));
        //设置是否是班主任
        UserHelper.getInstance().setMasterTeacher(userInfo.getBoolean("isMasterTeacher"));
        //设置登录时间戳
        UserHelper.getInstance().setLoginTimestamp(DateTimeUtil.getTimesTamp());

        // extValues is optional. Each nested block is applied only when its key exists, so a
        // missing block leaves the previously stored UserHelper values unchanged.
        if (userInfo.containsKey("extValues")) {
            JSONObject extValues = userInfo.getJSONObject("extValues");

            //家长信息
            if (extValues != null && extValues.containsKey("parent")) {
                JSONObject parent = extValues.getJSONObject("parent");
                Logger.d(TAG, "parentId = " + parent.getString("parentId"));
                //设置parentId
                UserHelper.getInstance().setParentId(parent.getString("parentId"));
            }

            //班级信息
            if (extValues != null && extValues.containsKey("masterTeachClassInfo")) {
                JSONObject masterTeachClassInfo = extValues.getJSONObject("masterTeachClassInfo");
                String gradeId = masterTeachClassInfo.getString("gradeId");
                String classId = masterTeachClassInfo.getString("classId");
                String className = masterTeachClassInfo.getString("className");
                //设置老师班级的gradeId
                UserHelper.getInstance().setGradeId(gradeId);
                //设置老师班级的classId
                UserHelper.getInstance().setClassId(classId);
                //设置老师班级的className
                UserHelper.getInstance().setClassName(className);
            }

            //教师信息
            if (extValues != null && extValues.containsKey("teacher")) {
                JSONObject teacher = extValues.getJSONObject("teacher");
                String schoolId = teacher.getString("SCHOOL_ID");
                //设置用户id
                UserHelper.getInstance().setUserId(teacher.getString("userId"));
                //设置schoolId
                UserHelper.getInstance().setSchoolId(schoolId);
                if (teacher.containsKey("gender")) {
                    UserHelper.getInstance().setUserSex(teacher.getString("gender"));
                }
            }

            if (extValues != null && extValues.containsKey("classTeachers")) {
                // The class list is stored as a JSON string. Any failure reading or serialising it
                // is printed, and the rest of the login data stays saved.
                try {
                    JSONArray classTeachers = extValues.getJSONArray("classTeachers");
                    UserHelper.getInstance().setTeacherClass(classTeachers.toJSONString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    @UiThread
    private void handleFailure(Throwable throwable) {
        throwable.printStackTrace();
        ToastUtils.show(throwable.getMessage());
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @MainThread
    private void handleSuccess(Map.Entry<Boolean, String> equipmentIdEntry) {
        if (equipmentIdEntry.getKey() == false) {
            users = null;
        }

        // The database opened after this is named after the user id stored in UserHelper, which
        // saveUserInfo writes. For example, user id 42 gives "42_hope.db", so each account gets
        // its own file.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        //初始化数据库
        BaseDatabase.initDataBase(BaseApplication.getContext(), UserHelper.getInstance().getUserId() + "_hope.db");

        // The callback passes an equipment id, and the view model registers it for push only when
        // it is non-empty.
        if (notificationService != null) {
            notificationService.register(UserHelper.getInstance().getUserId(), equipmentId -> {
                Logger.e(TAG, "handleSuccess equipmentId:" + equipmentId);
                if (!TextUtils.isEmpty(equipmentId)) {
                    //注册推送
                    viewModel.registerPush(equipmentId);
                }
            });
        }

        String mainPage = null;

        //登录成功跳转主页
        if (null != userService && null != users) {
            mainPage = userService.getMainPage(users);
        }
        // An empty or null main page, for example when users is null or UserService is absent,
        // leaves the user on the login screen.
        if (TextUtils.isEmpty(mainPage)) {
            return;
        }
        // The identity list is attached under USER_TYPE_TAG so an identity-choice route can read
        // it. For fragment routes navigation returns a Fragment instance, which replaces the
        // activity content instead of starting a new screen.
        Object result = ARouter.getInstance().build(mainPage)
                .withCharSequenceArrayList(IdentityChooseActivity.USER_TYPE_TAG, users)
                .navigation();
        if (result instanceof Fragment) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(android.R.id.content, (Fragment) result)
                    .commit();
        } else if ("/Parents/ParentsActivity".equals(mainPage)) {
            // The parents main page closes the login screen only inside the parents app package.
            // In any other package it shows the wrong-credentials toast and the screen stays open.
            if ("com.lanlador.parents".equals(BaseApplication.getContext().getPackageName())) {
                finish();
            }  else {
                ToastUtils.show("用户名或密码错误!");
            }
        } else {
            // Any other route closes the login screen after navigation.
            finish();
        }
    }



    @Override
    public void onLoginSuccess(ArrayList<CharSequence> users) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        if (notificationService != null) {
            notificationService.register(UserHelper.getInstance().getUserId(), equipmentId -> {
                Logger.e(TAG, "handleSuccess equipmentId:" + equipmentId);
                if (!TextUtils.isEmpty(equipmentId)) {
                    //注册推送
                    viewModel.registerPush(equipmentId);
                }
            });
        }
        String mainPage = null;
        //登录成功跳转主页
        if (null != userService && null != users) {
            mainPage = userService.getMainPage(users);
        }
        Object result = ARouter.getInstance().build(mainPage)
                .withCharSequenceArrayList(IdentityChooseActivity.USER_TYPE_TAG, users)
                .navigation();
        if (result instanceof Fragment) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(android.R.id.content, (Fragment) result)
                    .commit();
        } else if ("/Parents/ParentsActivity".equals(mainPage)) {
            if ("com.lanlador.parents".equals(BaseApplication.getContext().getPackageName())) {
                finish();
            }  else {
                ToastUtils.show("用户名或密码错误!");
            }
        } else {
            finish();
        }
    }

    @Override
    public void onLoginFailure(Exception e) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        ToastUtils.show(e.getMessage());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode != RESULT_OK) return;
        switch (requestCode){
            case 301:
                finish();
                break;
        }
    }
}
