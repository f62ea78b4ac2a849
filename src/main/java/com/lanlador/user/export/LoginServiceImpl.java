/*
 * Runs a login from an activity and turns its results into stored user data and a pass or fail
 * signal for that screen. login and loginVerificationCode first call observe, which fetches the
 * activity's LoginResultModel and, for a new LoginViewModel, subscribes to its user-info, error
 * and success streams; then they start the request on that view model. saveUserInfo copies the
 * returned JSON into UserHelper and collects its group ids into users. handleSuccess checks those
 * groups against the running app's package name before posting success or a BusinessException.
 * registerPush separately posts the device token with the stored user id and bearer token.
 */
package com.lanlador.user.export;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.UiThread;
import androidx.appcompat.app.AppCompatActivity;
import androidx.collection.ArrayMap;
import androidx.lifecycle.ViewModelProviders;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.briviria.base.BaseApplication;
import com.briviria.net.http.HttpClient;
import com.briviria.net.http.IHttpCallback;
import com.briviria.utils.Logger;
import com.common.business.BusinessException;
import com.common.constant.URLS;
import com.common.helper.UserHelper;
import com.exam.shuo.commonlib.utils.DateTimeUtil;
import com.lanlador.bus.service.LoginService;
import com.lanlador.db.BaseDatabase;
import com.lanlador.user.activity.user.login.LoginResultModel;
import com.lanlador.user.activity.user.login.LoginViewModel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

/**
 *
 * 功能：登录逻辑服务
 */
@Route(path = "/User/LoginService",name = "Login 服务")
public class LoginServiceImpl implements LoginService {
    private String TAG = this.getClass().getSimpleName();
    /**
     * Replaced on every observe call, so results go to the screen that made the latest request.
     */
    private LoginResultModel resultModel;
    /**
     * The view model last subscribed to, compared by identity in observe so a second set of
     * observers is not added.
     */
    private LoginViewModel viewModel;

    /**
     * Group ids from the latest user info: saveUserInfo fills it, handleSuccess and the two group
     * checks read it, and it is posted as-is to LoginSuccess.
     */
    private ArrayList<CharSequence> users = new  ArrayList<>();

    @Override
    public void init(Context context) {

    }

    @Override
    public void login(AppCompatActivity activity, String account, String password, LoginServiceCallBack back) {


        // observe runs before the request so resultModel and the subscriptions exist when the view
        // model reports back.
        observe(activity);
        viewModel.loginPassword(account,password);
    }

    @Override
    public void loginVerificationCode(AppCompatActivity activity, String account, String verificationCode, LoginService.LoginServiceCallBack back) {
        observe(activity);
        viewModel.loginSecurityCode(account,verificationCode);
    }

    /**
     * Results go to the caller's LoginResultModel. The caller's LoginViewModel is observed once,
     * so that a second try from the same screen neither repeats its results nor gets the last
     * error again.
     */
    private void observe(AppCompatActivity activity) {
        resultModel = ViewModelProviders.of(activity).get(LoginResultModel.class);
        LoginViewModel model = ViewModelProviders.of(activity).get(LoginViewModel.class);
        // ViewModelProviders returns the same instance for the same activity, so identity here
        // means the observers are already attached.
        if (model == viewModel) {
            return;
        }
        viewModel = model;
        // Observers are bound to the activity's lifecycle and stop with it; handleSuccess reads
        // the list that saveUserInfo fills, so it judges whatever user info arrived last.
        viewModel.getUserInfo().observe(activity, object->saveUserInfo(object));
        viewModel.getErrorInfo().observe(activity, throwable ->handleFailure(throwable));
        viewModel.getSuccessInfo().observe(activity,success-> handleSuccess(success));
    }

    private void saveUserInfo(JSONObject object) {
        Logger.d(TAG, "userInfo received, userId = " + object.getString("userId"));
        // Cleared first so group ids from an earlier login don't carry into this one.
        users.clear();
        JSONArray jsonArray = object.getJSONArray("groupIds");
        if(jsonArray == null || jsonArray.isEmpty()){

        }else {
            for (int i = 0;i<jsonArray.size();i++){
                // Each element is cast to CharSequence, so group ids must be strings or this
                // throws ClassCastException.
                users.add((CharSequence) jsonArray.get(i));
            }
        }
        // User type is set only for exactly one group; with none or several it keeps its old
        // value.
        if(users.size() ==1){
            UserHelper.getInstance().setUserType(users.get(0).toString());
        }


        UserHelper.getInstance().setUserData(object.toJSONString());
        UserHelper.getInstance().setUserId(object.getString("userId"));
        UserHelper.getInstance().setUserToken(object.getString("access_token"));
        UserHelper.getInstance().setHeadUrl(object.getString("headPicture"));
        UserHelper.getInstance().setUserName(object.getString("firstName"));
        UserHelper.getInstance().setUserSex(object.getString("gender"));
        UserHelper.getInstance().setMasterTeacher(object.getBoolean("isMasterTeacher"));
        UserHelper.getInstance().setLoginTimestamp(DateTimeUtil.getTimesTamp());

        if(object.containsKey("extValues")){
            JSONObject jsonObject = object.getJSONObject("extValues");

            if(jsonObject !=null && jsonObject.containsKey("parent")){
                JSONObject jsonObject1 = jsonObject.getJSONObject("parent");
                Logger.d(TAG,"parentId = "+jsonObject1.getString("parentId"));
                UserHelper.getInstance().setParentId(jsonObject1.getString("parentId"));
            }

            if(jsonObject !=null && jsonObject.containsKey("masterTeachClassInfo")){
                JSONObject jsonObject1 = jsonObject.getJSONObject("masterTeachClassInfo");
                String gradeId = jsonObject1.getString("gradeId");
                String classId = jsonObject1.getString("classId");
                String className = jsonObject1.getString("className");
                UserHelper.getInstance().setGradeId(gradeId);
                UserHelper.getInstance().setClassId(classId);
                UserHelper.getInstance().setClassName(className);
            }

            //老师的schoolId
            if(jsonObject !=null && jsonObject.containsKey("teacher")){
                // Runs after the top-level setters, so the teacher entry's userId and gender
                // replace the ones stored above.
                JSONObject jsonObject1 = jsonObject.getJSONObject("teacher");
                String schoolId =jsonObject1.getString("SCHOOL_ID");
                UserHelper.getInstance().setUserId(jsonObject1.getString("userId"));
                UserHelper.getInstance().setSchoolId(schoolId);
                if(jsonObject1.containsKey("gender")){
                    UserHelper.getInstance().setUserSex(jsonObject1.getString("gender"));
                }
            }
            if(jsonObject !=null && jsonObject.containsKey("classTeachers")) {
                // A classTeachers value that can't be read as an array is printed and skipped;
                // everything stored before it stays.
                try {
                    JSONArray jsonArray1 = jsonObject.getJSONArray("classTeachers");
                    UserHelper.getInstance().setTeacherClass(jsonArray1.toJSONString());
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

        }
    }

    @UiThread
    private void handleFailure(Throwable throwable) {
        throwable.printStackTrace();
        // postValue hands the error to the main thread for the screen's LoginFail observers.
        resultModel.getLoginFail().postValue((Exception) throwable);
    }

    private void handleSuccess(Map.Entry<Boolean, String> response) {
        // A false key swaps in a fresh empty list, leaving the list given earlier to LoginSuccess
        // untouched, and makes both group checks return false, so every branch below posts the
        // failure.
        if(!response.getKey()){
            users = new ArrayList<>();
        }

            // The running package decides which accounts may log in: the parents app needs the
            // parent group, the schoolyard app needs any other group, and every other package
            // fails.
            String packageName = BaseApplication.getContext().getPackageName();
            if(!TextUtils.isEmpty(packageName) && "com.lanlador.parents".equals(packageName)){
                if(hasParentApp()){
                    resultModel.getLoginSuccess().postValue(users);
                    // The database is opened only after success is posted and is named from the
                    // stored user id, e.g. 42 gives 42_hope.db.
                    BaseDatabase.initDataBase(BaseApplication.getContext(), UserHelper.getInstance().getUserId()+ "_hope.db");
                    Logger.d(TAG,"handleSuccess1");
                }else{
                    resultModel.getLoginFail().postValue(new BusinessException("不是该端账号!"));
                }
            }else if(!TextUtils.isEmpty(packageName) && "com.lanlador.schoolyard".equals(packageName)){
                if(hasSchoolYardApp()){
                    resultModel.getLoginSuccess().postValue(users);
                    BaseDatabase.initDataBase(BaseApplication.getContext(), UserHelper.getInstance().getUserId()+ "_hope.db");
                }else{
                    resultModel.getLoginFail().postValue(new BusinessException("不是该端账号!"));
                }

            }else{
                resultModel.getLoginFail().postValue(new BusinessException("不是该端账号!"));
            }

    }

    /**
     * True as soon as one group differs, ignoring case, from group-school-parent:
     * [group-school-parent, group-teacher] passes, while [GROUP-SCHOOL-PARENT] alone fails.
     */
    private boolean hasSchoolYardApp() {
        for(int i=0;i<users.size();i++) {
            Logger.d(TAG, "s=" + users.get(i).toString() + " result="+"group_school_parent".equals(users.get(i).toString())
                    +"group-school-parent".equalsIgnoreCase(users.get(i).toString()));
            if(!"group-school-parent".equalsIgnoreCase(users.get(i).toString())){
                return true;
            }
        }
        return false;
    }

    private boolean hasParentApp() {
        for(int i=0;i<users.size();i++) {
            // Exact, case-sensitive match, unlike the schoolyard check.
            if("group-school-parent".equals(users.get(i).toString())){
                return true;

            }
        }
        return false;
    }

    @Override
    public void registerPush(String device_token) {
        // Id, parent id and name come from UserHelper, so the body reflects the last saved login.
        ArrayMap<String,Object> params = new ArrayMap<>();
        params.put("subjectId",UserHelper.getInstance().getUserId());
        params.put("loginId",UserHelper.getInstance().getParentId());
        params.put("userName",UserHelper.getInstance().getUserName());
        params.put("loginValue","YOUR_PUSH_APP_ID"+","+device_token);
        params.put("loginName","android");
        // Logs only whether a token is stored, not the token itself.
        Logger.d(TAG,"TOKEN present ="+!TextUtils.isEmpty(UserHelper.getInstance().getUserToken()));
        HttpClient.build(URLS.PUSH_REGISTRATION)
                .addParams(params)
                .setHeader("Content-Type","application/json")
                .setHeader("Authorization", "Bearer " + UserHelper.getInstance().getUserToken())
                .post(new IHttpCallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        // The reply is only logged; neither callback retries or reports to a
                        // caller.
                        Logger.d(TAG,"pushRegistration result ="+data);
                    }

                    @Override
                    public void onFailure(IOException e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onProgress(long total, long current, double progress) {

                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }


}
