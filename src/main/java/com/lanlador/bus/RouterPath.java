/*
 * Holds the string paths used as route keys, grouped into nested classes by the module that owns
 * each screen or fragment. Each path has the form "/Group/Name", and callers pass these constants
 * when navigating, so a path here must equal the one registered on its target. Several groups
 * reuse the same last segment under a different first segment, such as DynamicConditionActivity
 * under Security, Teacher and IM, and each of those is a separate destination.
 */
package com.lanlador.bus;

public class RouterPath {

    /**
     * PARENTS_DYNAMIC and DYNAMIC_RELEASE here sit under /Security, while the same-named constants
     * in Teacher and IM point under their own first segment.
     */
    public static class Security {
        public static final String SECURITY_ACTIVITY = "/Security/SecurityActivity";
        public static final String SECURITY_FRAGMENT = "/Security/SecurityFragment";
        public static final String HIDDEN_DANGER_RECORD_ACTIVITY = "/Security/HiddenDangerRecordActivity";
        public static final String ACCIDENT_RECORD_ACTIVITY = "/Security/AccidentRecordActivity";
        public static final String INSPECTION_RECORD_ACTIVITY = "/Security/InspectionRecordActivity";
        /**
         * The path ends in CourseNewActivity, whereas Teacher.CLASSES_COURSE ends in
         * ClassesCourseActivity, so the two constants lead to different screens.
         */
        public static final String CLASSES_COURSE_ACTIVITY = "/Security/CourseNewActivity";
        public static final String PARENTS_FRAGMENT ="/Security/ParentsFragment";
        public static final String PARENTS_DYNAMIC ="/Security/DynamicConditionActivity";
        public static final String LEAVE_ACTIVITY ="/Security/LeaveActivity";
        public static final String DYNAMIC_FRAGMENT ="/Security/DynamicConditionFragment";
        public static final String DYNAMIC_RELEASE ="/Security/DynamicReleaseActivity";
    }

    public static class Teacher{
        public static final String TEACHER_ACTIVITY = "/Teacher/TeacherActivity";
        public static final String TEACHER_FRAGMENT = "/Teacher/TeacherFragment";
        public static final String CLASSES_COURSE="/Teacher/ClassesCourseActivity";
        public static final String STUDENT_ATTENDANCE="/Teacher/StudentManageActivity";
        public static final String STUDENT_BULLETIN="/Teacher/UserBulletinActivity";
        public static final String PARENTS_DYNAMIC ="/Teacher/DynamicConditionActivity";
        public static final String DYNAMIC_RELEASE ="/Teacher/DynamicReleaseActivity";
    }

    public static class Parent {
        public static final String PARENTS_ACTIVITY = "/Parents/ParentsActivity";
    }

    public static class User {
        public static final String LOGIN_ACTIVITY = "/User/LoginActivity";
        public static final String MY_FRAGMENT = "/User/MyFragment";
        public static final String MY_LEADER_FRAGMENT = "/User/MyLeaderFragment";
        public static final String MY_SECURITY_FRAGMENT = "/User/MySecurityFragment";
        public static final String MY_TEACHER_FRAGMENT = "/User/MyTeacherFragment";
        public static final String IDENTITY_CHOOSE_ACTIVITY = "/User/IdentityChooseActivity";
    }


    public static class Web {
        public static final String WEB_ACTIVITY = "/Web/BrowserActivity";
    }

    public static class News {
        public static final String NEWS_LIST_FRAGMENT = "/News/NewsListFragment";
    }

    public static class IM {
        public static final String CHAT_LIST_FRAGMENT = "/IM/ChatListFragment";
        /**
         * Holds the same path string as CHAT_LIST_FRAGMENT, so a route built from either constant
         * reaches one destination.
         */
        public static final String CONTACTS_FRAGMENT = "/IM/ChatListFragment";
        public static final String PARENTS_DYNAMIC ="/IM/DynamicConditionActivity";
        public static final String DYNAMIC_RELEASE ="/IM/DynamicReleaseActivity";

        public static final String CON_VOID_ACTIVITY = "/IM/PreviewVideoActivity";
    }

    public static class Leader {
        public static final String LEADER_FRAGMENT = "/Leader/LeaderFragment";
        public static final String LEADER_ACTIVITY = "/Leader/LeaderActivity";
    }

    public static class Center {
        public static final String COMMON_FLUTTER = "/Center/FlutterParentCommonActivity";
    }

    /**
     * Both paths in this group start with /Security, so they resolve to Security-group
     * destinations even though the class is named Push.
     */
    public static class Push {
        public static final String AUTHORIZATION_DETAILS = "/Security/AuthorizeDetailActivity";
        public static final String LEAVE_DETAIL = "/Security/LeaveDetailActivity";
    }

}
