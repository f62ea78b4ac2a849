/*
 * Holds string constants that name pieces of data such as user, school, class, chat, push and
 * heart-rate details. Only the string values matter to code that matches on them, not the Java
 * names.
 */
package com.exam.shuo.commonlib.utils;

public class SharedPreferences_Parameter {
    /**
     * These five are static but not final, so their values can be reassigned at runtime, unlike
     * the final constants below.
     */
    public static String USER_CENTER="user_center";
    public static String SOCIAL_CENTER="social_center";
    public static String SOCIAL_GATHER="social_gather";
    public static String IMSERVER="im_server";
    public static String IMPORT="imPort";

    public static final String USER_TOKEN = "user_token";
    public static final String USER_DATA = "user_data";
    public static final String USER_ID = "user_id";
    public static final String CURRENT_STUDENT_ID = "current_student_id";
    public static final String CURRENT_SCHOOL_ID = "current_school_id";
    /**
     * The string value, not the constant name, is what gets compared. Changing it breaks agreement
     * with anything already written under the old value.
     */
    public static final String USER_NAME = "user_naem";
    public static final String USER_HEAD_URL = "user_head_url";
    public static final String USER_GENDER = "user_gender";

    public static final String CURRENT_CLASS_ID = "current_class_id";

    public static final String CLASS_NAME = "class_name";
    public static final String TEACHER_CLASS = "teacher_class";
    public static final String MASTER_TEACH_CLASS_ID = "master_teach_class_id";
    public static final String MASTER_TEACHER = "master_teacher";

    //  用户类型
    public static final String USER_TYPE = "userType";
    //  用户账号
    public static final String USER_ACCOUNT = "user_account";
    //  用户登录密码
    public static final String USER_PASSWORD = "user_password";
    //  小孩userId
    public static final String USER_CHILDREN = "user_children";
    public static final String USER_PARENT_ID = "user_parent_id";
    public static final String USER_BIND_CHILDREN = "user_bind_children";
    //   学校ID
    public static final String SCHOOL_ID = "SCHOOL_ID";
    //   用户好友列表
    public static final String USER_FRIENDS = "user_friends";
    //   当前会话
    public static final String CHAT_FRIENDS = "chat_friends";
    //   推送 token
    public static final String PUSH_TOKEN = "push_token";
    public static final String FIRST_GUIDE = "first_guide";

    /**
     * These two values read heart_check rather than heart_rate, so code must use the constants,
     * not retyped strings.
     */
    public static final String HEART_RATE_CHECK_LONG_TIME = "heart_check_long_time";
    public static final String HEART_RATE_CHECK_START_TIME = "heart_check_start_time";

    //  用户未读好友添加信息
    public static final String UNREAD_VERIFY_MESSAGE = "unread_verify_message";
    public static final String CURRENT_STUDENT_USER_ID = "current_student_user_id";

    /**
     * Unlike the others, this constant's name is lower camel case and equals its own value.
     */
    public static final String gradeId = "gradeId";

    /**
     * The value ends with a space, and that space is part of the key, so a retyped "verify_friend"
     * will not match it.
     */
    public static final String VERIFY_FRIEND = "verify_friend ";
}
