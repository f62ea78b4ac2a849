/*
 * Shared string constants used as keys, covering user identity and login, children, push token,
 * guide flag, school and class ids, heart-rate check times, and chat and social data. Callers get
 * the value, not the field name, e.g. USER_NAME yields user_naem and schoolId yields SCHOOL_ID.
 */
package com.lanlador.user.constant;

public class SharedPreferences_Parameter {
    public static final String USER_TYPE = "userType";
    public static final String USER_PASSWORD = "user_password";
    public static final String USER_ACCOUNT = "user_account";
    public static final String USER_TOKEN = "user_token";
    public static final String USER_PARENT_ID = "user_parent_id";
    public static final String USER_CHILDREN = "user_children";
    public static final String USER_BIND_CHILDREN = "user_bind_children";
    public static final String PUSH_TOKEN = "push_token";
    public static final String FIRST_GUIDE = "first_guide";
    public static final String schoolId = "SCHOOL_ID";
    public static final String gradeId = "gradeId";
    public static final String USER_DATA = "user_data";
    public static final String HEART_RATE_CHECK_START_TIME = "heart_check_start_time";
    public static final String HEART_RATE_CHECK_LONG_TIME = "heart_check_long_time";

    public static final String USER_ID = "user_id";
    public static final String USER_NAME = "user_naem";
    public static final String USER_GENDER = "user_gender";
    public static final String USER_HEAD_URL = "user_head_url";

    public static final String TEACHER_CLASS = "teacher_class";
    public static final String MASTER_TEACH_CLASS_ID = "master_teach_class_id";

    /**
     * Not final, unlike most keys here, so any code can reassign it at runtime; the same holds for
     * the four cache keys below.
     */
    public static String IMSERVER = "im_server";
    public static final String CHAT_FRIENDS = "chat_friends";
    public static final String USER_FRIENDS = "user_friends";
    public static final String VERIFY_FRIEND = "verify_friend ";
    public static final String UNREAD_VERIFY_MESSAGE = "unread_verify_message";

    //查看个人家校圈动态缓存
    public static String SOCIAL_CENTER = "social_center";
    //查看个人和班级家校圈动态缓存
    public static String SOCIAL_GATHER = "social_gather";
    //个人中心查看缓存
    public static String USER_CENTER = "user_center";
    //储存HOPEIm链接
    public static String IMPORT = "imPort";
}
