/*
 * Keeps the signed-in user's profile and session values in one process-wide instance, backed by
 * SharedPreferences keys so they survive app restarts. Setters write both the in-memory field and
 * the stored key. Most getters return the field and reread the stored key when the field is null
 * or empty, while others read the store on every call. loginOut resets the stored session values
 * by passing null or false through the same setters.
 */
package com.common.helper;

import android.text.TextUtils;

import com.briviria.utils.Logger;
import com.exam.shuo.commonlib.utils.SharedPreferencesUtils;

public class UserHelper {
    /**
     * These fields act as read-through caches: a null field (or, for some getters, an empty one)
     * means the value has not been loaded yet, so the getter goes to the store.
     */
    private String userId;
    private String userAccount;
    private String userToken;
    private String userData;
    private String userChildrenData;
    private String parentId;
    private String headUrl;
    private String userName;
    private String gender;
    private String currentClassId;
    private String currentSchoolId;
    private String pushToken;
    private String className;
    private String schoolId;
    private boolean isMasterTeacher;

    private UserHelper() {
    }

    /**
     * The JVM initialises the holder class Inner on the first call, so the single instance is
     * created lazily and only once, even across threads.
     */
    public static UserHelper getInstance() {
        return Inner.INSTANCE;
    }

    public String getPushToken() {
        // Only null triggers a reload here, so while the store holds no token every call goes back
        // to the store until setPushToken runs.
        if (pushToken == null) {
            pushToken = SharedPreferencesUtils.getString("push_token", null);
        }
        return pushToken;
    }

    public void setPushToken(String token) {
        this.pushToken = token;
        SharedPreferencesUtils.setString("push_token", token);
    }

    public void setUserAccount(String account) {
        userAccount = account;
        SharedPreferencesUtils.setString("user_account", account);
    }

    public String getUserAccount() {
        // An empty string also counts as not loaded, so a cached "" is replaced by the stored
        // value on each call.
        if (TextUtils.isEmpty(userAccount))
            userAccount = SharedPreferencesUtils.getString("user_account", null);
        return userAccount;
    }

    /**
     * The password has no field; both set and get go straight to the store.
     */
    public void setPassword(String password) {
        SharedPreferencesUtils.setString("user_password", password);
    }

    public String getPassword() {
        return SharedPreferencesUtils.getString("user_password", null);
    }

    public String getUserId() {

        if (TextUtils.isEmpty(userId))
            userId = SharedPreferencesUtils.getString("user_id", null);
        return userId;
    }

    public void setUserId(String id) {
        userId = id;
        SharedPreferencesUtils.setString("user_id", id);
    }

    public String getCurrentClassId() {
        // The current class id and current school id are not cached, so every get reads the store
        // and sees a value written by the setter at once.
        return SharedPreferencesUtils.getString("current_class_id", null);
    }

    public void setCurrentClassId(String classId) {
        SharedPreferencesUtils.setString("current_class_id",
                classId);
    }

    public String getCurrentSchoolId() {
        return SharedPreferencesUtils.getString("current_school_id", null);
    }

    public void setCurrentSchoolId(String schoolId) {
        SharedPreferencesUtils.setString("current_school_id",
                schoolId);
    }

    public String getUserToken() {
        if (TextUtils.isEmpty(userToken))
            userToken = SharedPreferencesUtils.getString("user_token", null);
        return userToken;
    }

    public void setUserToken(String token) {
        userToken = token;
        SharedPreferencesUtils.setString("user_token", token);
    }

    public String getUserData() {
        if (userData == null)
            userData = SharedPreferencesUtils.getString("user_data", null);
        return userData;
    }

    public void setUserData(String userData) {
        this.userData = userData;
        SharedPreferencesUtils.setString("user_data",
                userData);
    }

    public String getUserChildrenData() {
        if (userChildrenData == null) {
            userChildrenData = SharedPreferencesUtils.getString("user_children",
                    null);
        }
        return userChildrenData;
    }

    public void setUserChildrenData(String data) {
        userChildrenData = data;
        SharedPreferencesUtils.setString("user_children", data);
    }

    public void setHeadUrl(String url) {
        headUrl = url;
        SharedPreferencesUtils.setString("user_head_url", url);
    }

    public String getHeadUrl() {
        if (headUrl == null)
            headUrl = SharedPreferencesUtils.getString("user_head_url", null);
        return headUrl;
    }

    public String getUserName() {
        if (TextUtils.isEmpty(userName))
            userName = SharedPreferencesUtils.getString("user_naem", null);
        return userName;
    }

    public void setUserName(String name) {
        userName = name;
        SharedPreferencesUtils.setString("user_naem", name);
    }

    public void setParentId(String id) {
        SharedPreferencesUtils.setString("user_parent_id", id);
        parentId = id;
    }

    public String getParentId() {
        if (TextUtils.isEmpty(parentId))
            parentId = SharedPreferencesUtils.getString("user_parent_id", null);

        return parentId;
    }

    public void setGradeId(String gradeId) {
        SharedPreferencesUtils.setString("gradeId", gradeId);
    }

    public String getGradeId() {
        // Returns "" rather than null when no grade was stored, unlike most getters above.
        return SharedPreferencesUtils.getString("gradeId","");
    }
    /**
     * 设置学校id
     */
    public void setSchoolId(String userId) {
        this.schoolId = userId;
        SharedPreferencesUtils.setString("SCHOOL_ID", this.schoolId);
    }

    public String getSchoolId() {
       // The field wins when set; when it is null (a fresh process or after loginOut) the stored
       // value is returned, or "" if absent, without being copied into the field.
       return null != schoolId ? schoolId : SharedPreferencesUtils.getString("SCHOOL_ID", "");
    }

    public boolean isBindChildren() {
        return SharedPreferencesUtils.getBoolean("user_bind_children", false);
    }

    public void setBindChildren(boolean bindChildren) {
        SharedPreferencesUtils.setBoolean("user_bind_children", bindChildren);
    }

    public void setUserSex(String sex) {
        gender = sex;
        SharedPreferencesUtils.setString("user_gender", sex);
    }

    public String getGender() {
        if (TextUtils.isEmpty(gender))
            gender = SharedPreferencesUtils.getString("user_gender", "M");
        return gender;
    }

    public void setUserType(String userType) {
        SharedPreferencesUtils.setString("userType", userType);
    }

    public String getUserType() {
       return SharedPreferencesUtils.getString("userType", "");
    }

    public void setClassId(String classId) {
        SharedPreferencesUtils.setString("master_teach_class_id", classId);
    }

    public String getClassId() {
        return SharedPreferencesUtils.getString("master_teach_class_id", "");
    }

    public void setTeacherClass(String teacherClass) {
        SharedPreferencesUtils.setString("teacher_class", teacherClass);
    }

    public String getTeacherClass() {
       return  SharedPreferencesUtils.getString("teacher_class", "");
    }

    public void setLoginTimestamp(long timestamp){
        String account = getUserId();
        Logger.d("userId=","userId="+account);
        // The timestamp is stored under the user id itself as the key, so each user keeps a
        // separate entry; for user id "42" the key is "42". Without a user id nothing is written.
        if (!TextUtils.isEmpty(account)){
            SharedPreferencesUtils.setLong(account, timestamp);
        }

    }

    public long getLoginTimestamp(){
        String account = getUserId();
        // This log line reads the store even when the id is empty; the return below still gives 0
        // in that case.
        Logger.d("userId=","getuserId="+account+" "+SharedPreferencesUtils.getLong(account, 0L));
        if (!TextUtils.isEmpty(account)){

            // Gives 0 both when no timestamp was ever saved for this user and, through the else
            // branch, when there is no user id.
            return SharedPreferencesUtils.getLong(account, 0L);
        }else{
            return 0L;
        }
    }

    public void setCurrentStudentId(String studentId){
        SharedPreferencesUtils.setString("current_student_id", studentId);
    }

    public String getCurrentStudentId(){
        return SharedPreferencesUtils.getString("current_student_id", null);
    }

    public void setCurrentStudentUserId(String userId){
        SharedPreferencesUtils.setString("current_student_user_id", userId);
    }

    public String getCurrentStudentUserId(){
        return SharedPreferencesUtils.getString("current_student_user_id", null);
    }

    public boolean isMasterTeacher() {
        // Read straight from the store on each call rather than from a field.
        return SharedPreferencesUtils.getBoolean("master_teacher", false);
    }

    public void setMasterTeacher(boolean masterTeacher) {
        Logger.e("setMasterTeacher","masterTeacher="+masterTeacher);
        SharedPreferencesUtils.setBoolean("master_teacher", masterTeacher);
    }

    public String getClassName() {
       if(className == null) {
           className = SharedPreferencesUtils.getString("class_name", null);
       }
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
        SharedPreferencesUtils.setString("class_name", className);
    }

    public void loginOut() {
        // Each setter writes null or false to both field and store. The push token, user type,
        // teacher class and per-user login timestamps are left in place; because the user id is
        // cleared, getLoginTimestamp returns 0 afterwards even though the old entry remains.
        setPassword(null);
        setUserAccount(null);
        setUserId(null);
        setUserToken(null);
        setUserName(null);
        setUserData(null);
        setHeadUrl(null);
        setParentId(null);
        setUserChildrenData(null);
        setGradeId(null);
        setClassId(null);
        setClassName(null);
        setMasterTeacher(false);
        setSchoolId(null);
        setUserSex(null);
        setBindChildren(false);
        setCurrentStudentId(null);
        setCurrentStudentUserId(null);
        setCurrentClassId(null);
        setCurrentSchoolId(null);
    }

    private static class Inner {
        /**
         * Built on first access to Inner, which only getInstance performs.
         */
        public static final UserHelper INSTANCE = new UserHelper();
    }

}
