/*
 * Builds the app's server endpoints and web-page addresses by joining fixed paths onto base
 * addresses held in the nested Config class. Each constant built from Config is computed once,
 * when its enclosing class is initialized, so Config.init has to run before the first read of any
 * URLS field; a later init changes Config but leaves already built strings as they were. Security,
 * Leader and Teacher are separate nested classes that are initialized on their own first access,
 * so they read Config at that later moment and can end up with a different base than the outer
 * fields. A few addresses are complete literals and ignore Config entirely. Constants ending in a
 * slash, a question mark or an equals sign expect the caller to append an identifier or query
 * text.
 */
package com.common.constant;

import com.briviria.utils.Logger;

/**
 * Config.userCenterURL and its siblings are not final, so none of these fields is a compile-time
 * constant and javac cannot inline them into callers. Each one is evaluated in declaration order
 * during URLS class initialization. The first read of a Config field here triggers Config's own
 * initialization, so its default values are in place before any concatenation uses them.
 */
public class URLS {

    /**
     * This is the first field to read Config.userCenterURL, and that read is what initializes
     * Config if nothing else has done so. It is static but not final, so it can be reassigned at
     * runtime. It holds the same path as FASTDFS_UPLOAD further down, but it is a separate field,
     * so reassigning this one leaves FASTDFS_UPLOAD unchanged. The trailing slash lets a caller
     * append a path segment.
     */
    public static String FILE_SERVER_URL = Config.userCenterURL + "/fileapp/fastdfs/upload/";

    /**
     * This and the next two addresses are complete literals that are not built from Config.
     * Calling Config.init has no effect on them, whenever it is called.
     */
    public static final String EXAMINATION_WEB = "https://m.ydl.com/ceshi/313";
    //  测一测
    public static final String NETWORK_ADDICTION_WEB = "https://www.ydl.com/ceshi/1742";
    //成瘾检测
    public static final String EXCHANGE_WEB = "https://m.ydl.com/ceshi/start/1079";

    /**
     * Worked example of the ordering rule: if Config.init(B, ...) runs before URLS is first
     * touched, this field holds B followed by the path. If init runs only after URLS has loaded,
     * the field keeps the default userCenterURL prefix for the life of the process, because the
     * concatenation is never redone.
     */
    public static final String PLAYGROUP_ABLE_QUOTE_READ_LIST = Config.userCenterURL + "/mt/spedu/interestCourseClassPt/getStudentGradeInterestClass";
    /**
     * This field shares its service prefix with the line above and differs only in the last
     * segment. Both are fixed at the moment URLS initializes.
     */
    public static final String PLAYGROUP_STUDY_AND_FINISH_LIST = Config.userCenterURL + "/mt/spedu/interestCourseClassPt/getStudentClass";
    //0家园通信-----------------------------------------------------------------------------------//
    //家园通信-未读列表
    public final static String USER_BULLETIN_RECEIPT_LIST = Config.userCenterURL + "/mt/security/bulletinInfoPt/receiptHistory";
    //家园通信-未读数量&通知列表
    public final static String SCHOOL_USER_BULLETIN_RECEIPT_NUMBER = Config.userCenterURL + "/mt/security/bulletinUserReceiptPt/getReceiptRecord";
    //家园通信-通知列表
    public final static String SCHOOL_USER_BULLETIN_RECEIPT_LIST = Config.userCenterURL + "/mt/security/bulletinUserReceiptPt/page";

    //0个人资料------------------------------------------------------------------------------------//
    //获取其他家庭成员
    public final static String USER_FAMILY_MEMBER = Config.userCenterURL + "/mt/parent/user/basicStudentParentPt/parentShipByParentUserId";

    /**
     * These account fields are final, so code elsewhere cannot reassign them. The extra spaces
     * before the plus sign in the next line do not change the resulting string.
     */
    public final static String USER_CHANGE_PASSWORD = Config.userCenterURL + "/user/aaSubjectLoginPt/changePassword";
    /**
     * Several fields just below are static but not final, for example the registration, version
     * and login addresses. Assigning a new value to one of them changes only that field and never
     * recomputes any other constant.
     */
    public final static String USER_ADD_FAMILY_MEMBER = Config.userCenterURL  + "/mt/user/parent/add";
    //0账号注册------------------------------------------------------------------------------------//
    public static String USER_REGISTER = Config.userCenterURL   + "/user/aaSubjectLoginPt/register";

    //获取版本信息
    public static String USER_VERSION_INFORMATION = Config.userCenterURL   + "/base/appListPt/latestVersion";
    //手机验证码登录
    public static String USER_VERIFY_CODE_LOGIN = Config.userCenterURL   + "/auth/mobile/token";
    //家长账号修改个人信息

    public final static String USER_HEAD_CHANGE = Config.userCenterURL + "/user/aaSubjectPt/editPt";
    //个人中心用户反馈帮助
    public final static String USER_FEEDBACK_HELP = Config.userCenterURL + "/base/complaintSuggestPt/add";
    //获验证码
    public static final String VERIFICATION_CODE = Config.userCenterURL + "/user/smsCode?mobile=";
    //家长角色账号登录接口
    public static String USER_ACOUNT_LOGIN = Config.userCenterURL + "/auth/oauth/token?";
    //0家园通信-----------------------------------------------------------------------------------//
    //获取家长下面的所有小孩
  public static final String PARENT_CHILDS = Config.userCenterURL + "/user/parentClientPt/childs";
    //请假->获取学校列表
    public static final String SCHOOL_ORG = Config.userCenterURL + "/mt/parent/base/basicSchoolOrgPt/listParents";
    //模糊搜索学校列表--》机构列表带独立加盟机构
  public static final String SCHOOL_ORG_DETAIL = Config.userCenterURL +"/am/schooltool/schoolOrgOpen/page";
    //判断注册关联账号是否存在
    public static final String  PARENT_IS_RELATION= Config.userCenterURL + "/user/parentClientRegisterPt/isRelation";
    //根据身份证验证个人信息
    public static final String  PARENT_INFOBY_DEDTAIL= Config.userCenterURL + "/user/login/verification";
    //根据用户编号查询用户详细信息
    public static final String LOGIN_USERINFO = Config.userCenterURL + "/user/login/userInfo?";
    /**
     * The trailing slash means callers append a user identifier as the final path segment. The
     * base URL is fixed at class initialization like the others.
     */
    public static final String USER_INFO = Config.userCenterURL + "/user/loginAppUser/";

    /**
     * As with USER_INFO, the string ends in a slash so that the caller appends an identifier.
     * Nothing here checks that the appended value is non-empty.
     */
    public static final String PARENT_DATA_BYID = Config.userCenterURL + "/user/basicParentAd/";
  //根据用户ID查询详情
    public static final String PARENT_DATA_BY_USERID = Config.userCenterURL + "/user/basicUserAggregationAd/stuOrParInfoByUserId?subjectType=parent&userId=";

    //上传文件路径
    public static final String FASTDFS_UPLOAD = Config.userCenterURL + "/fileapp/fastdfs/upload/";
    //0假期类型获取------------------------------------------------------------------------------------//
    ////获取请假类型
    public static final String LEAVE_STUDENT_TYPE = Config.userCenterURL + "/attendance/stuLeaveRedis/stuLeaveType";
    //0安保管理-------------------------------------------------------------------------------------//
    //校园资讯
    public static final String SECURITY_CAMPUS_INFORMATION = Config.userCenterURL + "/am/news/publishArticle/page";
    //早检获取校车校牌
    public static final String SECURITY_STUDENT_CHECK = Config.userCenterURL +  "/mt/attendance/common/schoolPlaceStudentCheckPt/studentTimelineChecks";
    //查看学生今日食谱
    public static final String SECURITY_FOOD_STUDENT_LIST = Config.userCenterURL + "/mt/parent/security/food/studentMenuDailyPt/page";
    //0成长日记--------------------------------------------------------------------------------------//
    //成长日记-优秀学生-列表接口
    public static final String TRACK_RECORD_STUDENT_HONOR_LIST = Config.userCenterURL + "/mt/base/parent/classHonorPt/page";
    //成长日记-优秀学生-表彰列表接口
    public static final String TRACK_RECORD_STUDENT_MODEL_LIST = Config.userCenterURL + "/mt/base/parent/classPacesetterPt/page";
    //成长日记-优秀作品列表
    public static final String TRACK_RECORD_STUDENT_PRODUCTION_LIST = Config.userCenterURL + "/mt/base/parent/classBestWorkPt/page";
    //成长日记-学生评价列表
    public static final String TRACK_RECORD_STUDENT_REMARK_LIST = Config.userCenterURL +  "/mt/base/parent/classStudentCommentPt/page";
    //0习惯养成------------------------------------------------------------------------------//
    //习惯养成-习惯养成列表
    public static final String HABIT_FORMATION_STUDENT_LIST = Config.userCenterURL + "/mt/habit/parent/assignmentPt/pageToday";
    //获取老幼关系类型
    public final static String OLD_YOUNG_RELATION = Config.userCenterURL + "/mt/user/parent/listStudentParentType/";
    //0web网页--------------------------------------------------------------------------------------//

    //习惯养成---完成习惯接口
    public static final String HABIT_FINISH_COMMIT_WEB = Config.webURL + "/addHabitAssignmentRecord";
    //成长日记---优秀学生列表
    public static final String TRACK_RECORD_STUDENT_HONOR_WEB = Config.webURL + "/detailClassHonor-par/";

   // 成长日记---表彰列表
    public static final String TRACK_RECORD_STUDENT_MODEL_WEB = Config.webURL + "/detailClassPacesetter-par/";

   // 成长日记---优秀作品列表
    public static final String TRACK_RECORD_STUDENT_WORK_WEB = Config.webURL + "/detailClassBestWork-par/";

  //  成长日记---学生评价列表
    public static final String TRACK_RECORD_STUDENT_COMMENT_WEB = Config.webURL + "/detailClassStudentComment-par/";

  //  请假说明
    public static final String LEAVE_STUDENT_EXPLAIN_WEB = Config.webURL + "/qingJiaShuoMing";

 //   家长食谱
    public static final String PARENT_TODAY_RECIPE_WEB = Config.webURL + "/foodParent";

//   安保食谱
    public static final String PROTECTION_TODAY_RECIPE_WEB = Config.webURL + "/foodSecuritier";


 //   家长家访网页
    public static final String PARENT_FAMILY_VISIT_WEB = Config.webURL + "/listStudentFamilyVisit-par";

  //  家长家会网页
    public static final String PARENT_PARENTS_MEETING_WEB = Config.webURL + "/listClassMeetingInfo-par";

  //  家委会成员网页
    public static final String PARENT_HOUSE_COMMITTEE_WEB = Config.webURL + "/listClassParentCommitteeMember-par";

  //  视频宣传网页
    public static final String PARENT_VIDEO_PUBLICITY_WEB = Config.webURL + "/schooltool/listSchoolPlaceCamera";

  //  心理健康网页
   public static final String PARENT_MENTAL_HEALTH_WEB = Config.webURL + "/parent/listQuestionInfo";

   // 问答详情网页
    public static final String PARENT_QUESTION_ANSWER_WEB = Config.webURL + "/parent/listQuestionInfo";

    // 校园信息网页
    public static final String PARENT_CAMPUS_PORTAL_WEB = Config.webURL + "/listCampusInformation";

//   班委会列表网页
    public static final String PARENT_CLASS_COMMITTEE_WEB = Config.webURL + "/listClassCommitteeMember-par";

    //成长日记网页
    public static final String TRACK_RECORD_WEB = Config.webURL + "/growUp";

//    习惯养成网页
    public static final String HABIT_FORMATION_WEB = Config.webURL + "/deailyAssignment";

   // 习惯养成网页--添加
  public static final String HABIT_FORMATION_ADD_WEB = Config.webURL + "/addHabitAssignment";

  //  宿舍管理网页
   public static final String DORMITORY_MANAGEMENT_WEB = Config.webURL + "/detailBasicSchoolDormitoryStudent/";

  //  领导食谱网页
    public static final String LEADER_TODAY_RECIPE_WEB = Config.webURL + "/foodLeader";

   // 安保机构列表
    public static final String  PROTECTION_MAP_MARKER_ZONE = Config.userCenterURL + "/mt/securityOrg/securityOrganizationPt/list";

   //  教师食谱网页
    public static final String TEACER_TODAY_RECIPE_WEB = Config.webURL + "/foodTeacer";

    //扫码看食品安全
    public static final String SCAN_FOOD_SAFETY_WEB = Config.webURL + "/detailSchoolPoductDaily";

    //个人档案网页
    public static final String SECURITY_PERSONAL_FILE_WEB = Config.webURL + "/filesList";

    //老幼关系网页---保护部分
    public static final String SECURITY_OLD_YOUNG_WEB = Config.webURL + "/oldyoung";

//  老幼关系网页---家长部门
    public static final String SECURITY_OLD_YOUNG_NOTICELIST_WEB = Config.webURL + "/parentsOldYoungNoticeList";

    //查看班级课程和介绍 user
    public static final String PLAY_GROUP_DETAIL_WEB = Config.webURL + "/detailInterestCourseClass/";

    //兴趣班列表 parent
    public static final String PLAY_GROUP_LIST_WEB = Config.webURL + "/selfInterestCourseClass";

    //系统错误统计接口
  public static final String SYSTEM_ERROR_URL = Config.userCenterURL +  "/mt/common/base/systemErrorLogPt/add";

    //  提交请假信息
    public static final String STUDENT_LEAVEPT_ADD = Config.userCenterURL +  "/mt/attendance/studentLeavePt/add";
   // 查询请假记录--逻辑分页
   public static final String STUDENT_LEAVE_RECORD = Config.userCenterURL + "/attendance/studentLeavePt/parentPage";
   // 请假详情
   public static final String LEAVE_RECORD_DETAIL = Config.userCenterURL + "/mt/attendance/studentLeavePt/detail";

  //  我的孩子 -----------------------------------------------------------------------------------//
    public static final String CHILDREN_HEALTH_INFORMATION = Config.userCenterURL + "/user/aaSubjectAggregationPt/fieldValueByFileName";
  //   健康信息

    public static final String CHILDREN_BASIC_INFORMATION = Config.userCenterURL + "/user/parentClientPt/child";
  //  基本信息

    public static final String CHILDREN_INFORMATION_EDIT = Config.userCenterURL + "/user/aaSubjectAggregationPt/fieldInfoWithRule";
  //  修改信息
    //授权信息
    public static final String AUTHORIZE_STUDENT_DETAIL = Config.userCenterURL + "/user/parentClientPt/authorizeByStuId";

    //检验是否有权限
    public static final String AUTHORIZE_GRANT_TRANSFER = Config.userCenterURL + "/mt/security/studentGrantTransferPt/check";

    // 授权管理详情
    public static final String AUTHORIZE_RECORD_DETAIL = Config.webURL + "/accredit";

   // 授权记录
    public static final String AUTHORIZE_RECORD_LIST = Config.userCenterURL + "/mt/security/studentGrantTransferPt/pageHistory";
  //保存授权时的数据
    public static final String  AUTHORIZE_SAVE_DATA = Config.userCenterURL + "/mt/security/studentGrantTransferPt/add";

    //获取授权时的数据
    public static final String  AUTHORIZE_DETAIL_DATA= Config.userCenterURL + "/mt/security/studentGrantTransferPt/detail";

  //授权分享链接
    public static final String AUTHORIZE_SHARE_WEB = Config.webURL + "/accredit";


   // 提交授权---分享短信的url
    public static final String AUTHORIZATION_MESSAGE_WEB = Config.webURL + "/saomashouquan";
    //撤销授权
    public static final String AUTHORIZE_DETAIL_REPEAL = Config.userCenterURL + "/mt/security/studentGrantTransferPt/repeal";
//------------------------------------------新闻资讯-----------------------------------------step3
//  新闻资讯分类列表
    public static final String NEWS_CLASSIFY_LIST = Config.userCenterURL + "/news/publishColumn/treeList";

 //  新闻资讯分类列表
    public static final String NEWS_CLASSIFY_TEACHER_LIST = Config.userCenterURL + "/mt/news/publishColumnPt/getColumnTree";

 //   新闻资讯列表
    public static final String NEWS_CONTENT_LIST = Config.userCenterURL + "/mt/news/teacher/publishArticlePt/mobilePage";

 //   最新文章列表
    public static final String NEWS_LAST_LIST= Config.userCenterURL + "/mt/news/publishArticlePt/publishArticlePage";

  //  热门搜索
    public static final String NEWS_SEARCH_HOT= Config.userCenterURL + "/mt/news/publishArticlePt/searchHot";

   // 搜索文章
    public static final String NEWS_SEARCH= Config.userCenterURL + "/news/publishArticlePt/search";

    //获取文章详情
    public static final String NEWS_DETAIL_DATA = Config.userCenterURL + "/news/publishArticlePt/detail";

    //新闻资讯详情的web
    public static final String NEWS_DETAIL_WEB = Config.webURL + "/newsDetail?articleId=";

    //文章评论列表
    public static final String NEWS_DETAIL_COMMENT_LIST = Config.userCenterURL + "/mt/common/base/entityReplyInfoPt/page";

    //评论资讯文章
    public static final String NEWS_ARTICLE_CONTENT= Config.userCenterURL + "/mt/common/base/entityReplyInfoPt/add";

  //  文章收藏
    public static final String NEWS_ARTICLE_FAVOR= Config.userCenterURL + "/mt/common/base/entityCollectionPt/add";

    //取消收藏
    public static final String NEWS_ARTICLE_FAVOR_DELETE= Config.userCenterURL + "/mt/common/base/entityCollectionPt";

    //点赞文章
    public static final String NEWS_ARTICLE_PRAISE= Config.userCenterURL + "/mt/common/base/entityEvaluatePt/add";

  // 取消点赞
    public static final String NEWS_ARTICLE_PRAISE_DELETE= Config.userCenterURL + "/mt/common/base/entityEvaluatePt";

  // 评论回复点赞
    public static final String NEWS_COMMENT_REPLY_LIKE= Config.userCenterURL + "/mt/common/base/entityEvaluatePt/add";

//------------------------------------------课程表--------------------------step4----------------------------------------------------
 //   今日课程表
    public static final String COURSE_SAME_DAY= Config.userCenterURL + "/mt/base/orgSchoolTimelineDetailPt/getLearnFrSchoolTimeline";

 //   考勤记录查询home
    public static final String COURSE_ATTENDANCE_RECORD= Config.userCenterURL + "/mt/attendance/parent/studentTimelineCheckDetailPt";
 //   编辑学生的休息时间
    public static final String COURSE_REST_SCHEDULE= Config.userCenterURL + "/mt/base/parent/classCourseTablePt/parentTimeLineList";

    //    学年学期里面的内容
    public static final String SCHOOL_CALENDAR= Config.userCenterURL + "/mt/base/orgSchoolCalendarDetailPt/getCalenderDetailList";

    //    学年学期里面的节日假期
    public static final String SCHOOL_CALENDAR_HOLIDAY= Config.userCenterURL + "/base/publicHolidayAd/getAll";
  //  查看考勤的web
    public static final String COURSE_ATTENDANCE_RECORD_WEB= Config.webURL + "/listStudentTimelineCheck2/";
//-----------------------------信鸽接口--------------------step5------------------------------
 //   信鸽绑定接口
  public static final String PUSH_REGISTRATION = Config.userCenterURL + "/mt/user/common/xinGePt/bind";
  //  信鸽解除绑定
    public static final String UNBUND_PUSH_REGISTRATION= Config.userCenterURL + "/mt/user/common/xinGePt/unbind/";
    //---------------------------用户记录查看---------------------step6-------------------------------
  //  查看评论
    public static final String USER_COMMENT_LIST = Config.userCenterURL + "/mt/common/base/entityEvaluatePt/page";
  //  查看浏览
    public static final String USER_BROWSE_LIST = Config.userCenterURL + "/mt/common/base/entityReadinfoPt/page";
  // --------------------------收藏列表---------------------step7----------------------------------------
 //   收藏列表
    public static final String USER_COLLECTION_LIST= Config.userCenterURL + "/mt/common/base/entityCollectionPt/page";
    //---------------------------------web地址-------------------step8------------------------------
    //个人中心帮助
    public static final String USER_SETTING_HELP_WEB = Config.webURL + "/helpcenter/parent";
   //个人中心关于我们
    public static final String USER_SETTING_ABOUT_US_WEB = Config.webURL + "/protocol/useProtocol";
  //个人中心------安全教育
 public static final String USER_SAFETY_EDUCATION_WEB = Config.webURL + "/personal_safe_edu";
  //个人中心学生时间的考勤情况接口
 public static final String PARENT_STUDENT_TIMELINE_CHECK_WEB = Config.webURL + "/parent/listStudentTimelineCheck";
//个人中心错题本
 public static final String USER_SAFETY_ERRORS_WEB = Config.webURL + "/wrong";

 //某一些页面中 webview------加载网页的地址
  public static final String WEB_MAIN_URL = Config.webURL + "/";

 //---------------------------------家园通信（系统通告）接口-------------------------------------step9-
//通知公告列表
public static final String IM_BULLETIN_LIST = Config.userCenterURL + "/mt/security/bulletinInfoPt/pageParent";
//点击查看公告时的回执接口
 public static final String IM_BULLETIN_RECEIPT = Config.userCenterURL + "/mt/security/bulletinUserReceiptPt/receiping";

// 快捷回执的列表
 public static final String IM_BULLETIN_RECEIPT_SHORTCUT = Config.userCenterURL + "/base/codeInt/listCodeInt";
//点赞
public static final String IM_BULLETIN_FAVOR = Config.userCenterURL + "/mt/security/bulletinInfoPt/increaseFavorNum";
// 某个公告详情的网页
  public static final String BULLETIN_DETAIL_WEB = Config.webURL + "/bulltinDetail";
// 互动人数列表
 public static final String BULLETIN_USER_WEB = Config.webURL + "/listBulletinUser";

 //获取系统消息列表的接口
  public static final String SYSTEM_MESSAGE_LIST_WEB = Config.webURL + "/listSystemMessage?token=";

    //----------------------------------------我家成员用户中心（家长，学生，老师）可以增加相应信息事宜
    public static final String FAMILY_RELATION = Config.userCenterURL + "/userapp/base/codeInt/list";
    //--------------------------------------------安管类型用户-------------------------------------
    public static final String SECURITY_EQUIPMENT_LIST = Config.userCenterURL + "/user/aaSubjectDevice/select";
    /**
     * Pairs with SECURITY_EQUIPMENT_LIST on the previous line. That one queries a subject's
     * devices and this one adds a binding. Both are built from userCenterURL at URLS
     * initialization.
     */
    public static final String SECURITY_EQUIPMENT_BIND = Config.userCenterURL + "/user/aaSubjectDeviceAd/add";
    //-----------------------------------------------------------------------------------------------------------
   // 家园通信--------通知列表(学生)
    public static final String SCHOOL_USER_BULLETIN_LIST = Config.userCenterURL + "/mt/security/bulletinInfoPt/pageStudent";
//----------------------------------------------通讯录
    //根据用户ID批量获取用户信息
    public static final String USER_MAP_BY_ID = Config.userCenterURL + "/user/basicUserAggregationAd/stuOrParInfoListByUserId";

    //获取群的相关信息
    public static final  String GRPUP_SIMPLE_DETAIL = Config.socialCenterUrl + "/group/simple/";
    //根据id获取群聊相关信息
    public static final  String GRPUP_BY_ID = Config.socialCenterUrl + "/group/simple/";
    //获取群列表
    public static final  String USER_ALL_GROUP = Config.socialCenterUrl + "/group/";

    //群成员禁言/解禁
    public static final  String GRPUP_MEMBER_UNCAGED = Config.socialCenterUrl + "/disableSendMsgPt/";
    //我在群里边的昵称
    public static final  String GRPUP_EDIT_USERNAME = Config.socialCenterUrl + "/group/editUserName/";
 //修改他人备注
    public static final  String FRIEND_CHANGE_REMARK = Config.socialCenterUrl + "/friend/";
    //---------------------------------------Dynamic---------------------

      //动态列表
    public static final  String DYNAMIC_CONDITION_LIST = Config.socialCenterUrl + "/userTimeLineAd";
      // 微聊我的添加历史记录
    public static final  String DYNAMIC_CONDITION_HISTORY_LIST = Config.socialCenterUrl + "/momentAd/history";
     //发动态
    public static final  String DYNAMIC_RELEASE = Config.socialCenterUrl + "/momentAd";
    //获取标签
    public static final  String DYNAMIC_RELEASE_LABEL = Config.socialCenterUrl + "/sysCircleAd/";
//删除微聊
    public static final  String DYNAMIC_DELETE = Config.socialCenterUrl + "/momentAd";
     //点赞微聊动态
    public static final  String DYNAMIC_CONDITION_PRAISE= Config.socialCenterUrl + "/momentPraisePt";
     //回复微聊动态
    public static final  String DYNAMIC_COMMENT= Config.socialCenterUrl + "/momentComment";
     //追加回复
    public static final  String DYNAMIC_COMMENT_REPLY= Config.socialCenterUrl + "/momentComment/reply";
     //删除评论接口
    public static final  String DYNAMIC_DELETE_COMMENT= Config.socialCenterUrl + "/momentComment";
//-----------------------------------------------im未读离线消息-----------------------------------------
  public static final  String IM_OFFLINE_MESSAGE= Config.socialCenterUrl + "/chatMessagesPt";
 //--------------------------------------通讯录-----------------------------------------------------
 //群成员
     public static final String GROUP_MEMBER_DETAIL= Config.socialGatherUrl + "/groupPt/groupDetail/";
  //家长群成员详情(包括管理老师和班主任)
    public static final String GROUP_MEMBER_FAMILY_DETAIL= Config.socialGatherUrl + "/groupPt/groupDetailParent/";
  //用户所有好友
    public static final String USER_ALL_FRIENDS= Config.socialGatherUrl + "/friendPt/addressList/";
    //搜索联系人
    public static final String SEARCH_CONTANST= Config.socialGatherUrl + "/friendPt/groupAndFriendList";
    //老师班级通讯录
    public static final String CLASS_CONTACTS= Config.socialGatherUrl + "/groupPt/addressList";

    //--------------------------------------服务器地址配置----------------------------
    public static class  Config {
        /**
         * Log tag used only by the four debug lines at the end of init.
         */
        private static final String TAG = "URLS.Config";
        /**
         * Default port that stays in effect until init replaces it. No URLS constant uses it; it
         * is read only through getImServerPort, which returns the current value.
         */
        private static int imServerPort = 2001;
        /**
         * Default IM host. It holds a bare host rather than a full address, and it is exposed only
         * through getImServerHost, so it is never concatenated into any constant in this class.
         */
        private static String imServerHost = "203.0.113.10";
        /**
         * Private, yet read directly by the social-center constants in the enclosing class,
         * because Java lets a top-level class reach the private members of its nested classes.
         * Those constants capture whatever value this field holds when URLS initializes.
         */
        private static String socialCenterUrl = "http://203.0.113.10:9999/social";
        /**
         * Private base for the social-gather constants, such as the group and friend address
         * lists. The same capture-at-initialization rule applies to it.
         */
        private static String socialGatherUrl = "http://203.0.113.10:9999/hsi";
        /**
         * Unlike its private siblings, this base is public and mutable, so outside code can read
         * it directly and sees the current value. URLS fields built from it do not follow later
         * changes.
         */
        public static String userCenterURL = "http://203.0.113.10:9999";
        /**
         * Returns the live field, so after a later init call it reports the new port. This differs
         * from the URLS string constants, which keep the value they were built with.
         */
        public static int getImServerPort() {
            return imServerPort;
        }
        /**
         * Its position between the two getters does not affect when it is set. All static
         * initializers of Config run in textual order during class initialization, before any
         * getter or init call can run.
         */
        private static String webURL = "http://203.0.113.10:5188";

        /**
         * Returns the current host, so it reflects the most recent init call even if the URLS
         * constants were built earlier.
         */
        public static String getImServerHost() {
            return imServerHost;
        }

        /**
         * Overwrites all six settings in one call without any validation. A null base is stored as
         * is, and any constant built afterwards would then start with the text null, because Java
         * string concatenation turns a null reference into that word. A zero or negative port is
         * also stored unchanged. Calling this method does not initialize or refresh URLS,
         * Security, Leader or Teacher.
         */
        public static void init(String userCenterURL, String socialCenterUrl, String socialGatherUrl,
                                String imServerHost, String webURL, int imServerPort) {
            // Each parameter shadows the field of the same name, so the assignments are written
            // through the class name. All six are assigned before any logging happens, which means
            // the log lines report the new values.
            Config.userCenterURL = userCenterURL;
            Config.socialCenterUrl = socialCenterUrl;
            Config.socialGatherUrl = socialGatherUrl;
            Config.imServerHost = imServerHost;
            Config.webURL = webURL;
            Config.imServerPort = imServerPort;
            // The four log lines report the user center, the IM host with its port, the social
            // center and the social gather base. The web base is not among them.
            Logger.d(TAG, "用户中心 : " + Config.userCenterURL);
            Logger.d(TAG, "IM服务器 : " + Config.imServerHost + ":" + Config.imServerPort);
            Logger.d(TAG, "社交中心 : " + Config.socialCenterUrl);
            Logger.d(TAG, "社交聚合 : " + Config.socialGatherUrl);
        }
    }


    /**
     * Initialized separately from URLS, on the first read of one of its fields, so it uses the
     * userCenterURL that Config holds at that moment. That can differ from the base the outer
     * constants captured if init ran in between. dangerLevel and accidentType resolve to the same
     * path as IM_BULLETIN_RECEIPT_SHORTCUT.
     */
    public static  class Security {
        //安管-安全巡查-查询安全巡查记录
        public static final String inspectionRecordList = Config.userCenterURL + "/mt/security/checkResultPt/safeOfficer";
        // 安管-安全巡查-添加安全巡查记录
        public static final String addInspection = Config.userCenterURL + "/mt/security/checkResultPt/add";
        // 安管-安全巡查-获取安全巡查者对应的校车牌号和门禁点
        public static final String securityPlaceDetail = Config.userCenterURL + "/mt/base/schoolSecurityPlacePt/detail";
        // 安管-安全巡查-获取安全巡查者对应的主管领导和安全员
        public static final String reportPersons = Config.userCenterURL + "/mt/security/schoolSecurityAccidentPt/getDepPeople";
        // 级别查询接口(安全隐患后台返回1，2，3，4)
        public static final String dangerLevel = Config.userCenterURL + "/base/codeInt/listCodeInt";
        // 上报事故
        public static final String securityAccidentAdd = Config.userCenterURL + "/mt/security/schoolSecurityAccidentPt/add";
        //查询事故类型接口
        public static final String accidentType = Config.userCenterURL +  "/base/codeInt/listCodeInt";

    }
    /**
     * Like Security, this class builds its fields on first access from Config's state at that
     * time. Its inspectionRecordList shares its base path with the Security one and differs only
     * in the last segment.
     */
    public static  class Leader {
        //安管-领导 安全隐患记录
        public static final String dangerRecordList = Config.userCenterURL + "/mt/security/schoolSecurityDangerPt/page";

        //安管-领导 事故上报记录
        public static final String accidentRecordList = Config.userCenterURL + "/mt/security/schoolSecurityAccidentPt/page";

        //安管-领导-查询领导的安全巡查记录
        public static final String inspectionRecordList = Config.userCenterURL +  "/mt/security/checkResultPt/scLeader";

    }
    /**
     * Also initialized independently on first access. APP_INFOPT ends in a slash, so callers
     * append an identifier segment, and ATTENDANCE_COUNT shares its base path with
     * STUDENT_ATTENDANCE.
     */
    public static  class Teacher {
        //老师考勤列表
        public static final String ALL_STUDENTS = Config.userCenterURL + "/mt/attendance/studentSituation/attendanceCheck";

        //课程表,漫游课程表
        public static final String CourseScheduling = Config.userCenterURL + "/mt/base/orgSchoolTimelineDetailPt/getClassTimeline";

        //刷卡考勤提醒列表
        public static final String STUDENT_ATTENDANCE = Config.userCenterURL + "/mt/common/base/systemMessagePt/page";
        //刷卡考勤未读数量
        public static final String ATTENDANCE_COUNT = Config.userCenterURL + "/mt/common/base/systemMessagePt/count";
        //教师端应用首页应用展示接口
        public static final String APP_ORGAUTHPT = Config.userCenterURL +  "/mt/teacher/schoolapp/appOrgAuthPt/page";
        //教师端应用首页应用展示接口
        public static final String APP_INFOPT= Config.userCenterURL +  "/mt/teacher/schoolapp/appInfoPt/";


    }

}
