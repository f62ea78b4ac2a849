package com.zenvirex.flutter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.idlefish.flutterboost.containers.BoostFlutterActivity;

import java.util.HashMap;
import java.util.Map;

public class PageRouter {

    /**
     * A key in pageName, so it opens as a Flutter route rather than through the prefix checks.
     */
    public final static String FLUTTER_PAGE_URL = "sample://flutterPage";
    /**
     * Not a key in pageName; it is matched by prefix and opens FlutterFragmentPageActivity.
     */
    public final static String FLUTTER_FRAGMENT_PAGE_URL = "sample://flutterFragmentPage";
    /**
     * Matched by prefix only. No other constant here starts with this text, so the order of the
     * prefix checks does not change the outcome for these four constants.
     */
    public final static String NATIVE_PAGE_URL = "sample://nativePage";
    public final static String NATIVE_NEW_PAGE_URL = "sample://newNativePage";
    public final static String MAIN_NATIVE_PAGE_URL = "sample://mainNativePage";
    public final static String CONSUMABLE_PAGE_URL = "sample://ConsumableListApp";
    public final static String USER_PAGE_URL = "sample://ConsumableUseListPage";
    public final static String USEBACK_PAGE_URL = "sample://UseBackTabsParentViewPage";
    public final static String CHECK_PAGE_URL = "sample://ConsumableCheckListPage";
    public final static String INSTORAGE_PAGE_URL = "sample://ConsumableInstorageListPage";
    public final static String SCRAP_PAGE_URL = "sample://ConsumableScrapListPage";
    public final static String OUTSTORAGE_PAGE_URL = "sample://ConsumableOutstorageListPage";
    public final static String ALLOT_PAGE_URL = "sample://ConsumableAllotListPage";
    public final static String STATISTICS_PAGE_URL = "sample://LineChartPage";
    public final static String SECURITY_MESSAGE_PAGE_URL = "sample://SchoolSecurityMessageTmpListApp";
    public final static String REPAIR_INFO_PAGE_URL = "sample://RepairInfoListApp";
    public final static String STORAGE_PLACE_PAGE_URL = "sample://StoragePlacePage";
    public final static String ALLOT_DETAIL_PLACE_PAGE_URL = "sample://ConsumableAllotRecordDetail";//调拨单
    /// 盘点单
    public static final String CHECK_DETAIL_PLACE_PAGE_URL = "sample://ConsumableCheckRecordDetail";
    /// 入库单
    public static final String INSTORAGE_DETAIL_PAGE_URL = "sample://ConsumableInstorageRecordDetail";
    /// 出库单
    public static final String OUTSTORAGE_DETAIL_PAGE_URL = "sample://ConsumableOutstorageRecordDetail";
    /// 报废单
    public static final String SCRAP_DETAIL_PAGE_URL = "sample://ConsumableScrapRecordDetail";
    /// 领用单
    public static final String USE_DETAIL_PAGE_URL = "sample://ConsumableUseDetail";
    /// 库存查询
    public static final String WASTAGE_PAGE_URL = "sample://ConsumableWastageListApp";
    //扫码填写
    public static final String SCAN_CODE_PAGE_URL = "sample://ScanCode";
    /// 公共空间用户
    public static final String SPACE_USER_PAGE_URL = "sample://SpaceUserPage";
    /// 公共空间访客
    public static final String SPACE_VISIT_PAGE_URL = "sample://SpaceVisitPage";
    //公共空间
    public static final String SPACE_MAIN_PAGE_URL = "sample://SpaceMainPage";
    /// 重点关注
    public static final String MEMO_STUDENT_LIST_PAGE_URL = "sample://MemoStudentListApp";
    /// 微安全消息
    public static final String PARENT_SECURITY_MESSAGE_URL = "sample://ParentSecurityMessageListViewApp";
    /// 行政教学班主车辆信息
    public static final String TEACHER_CAR_RECORD_URL = "sample://TeacherCarRecordViewApp";
    /**
     * Only PARENT_LOST_CAMPUS_URL is put into pageName. LOST_PARENT_URL holds the same text as
     * PARENT_LOSTTHING_URL, so both share that one map entry.
     */
    public static final String PARENT_LOST_CAMPUS_URL = "sample://LostThingCampus";
    public static final String LOST_PARENT_URL = "sample://LostThingParent";
    //冲突纠纷 事故记录
    public static final String STUDENT_BULLY_PAGE_URL = "sample://SchoolStudentBullyListPage";
    // 疾病记录
    public static final String STUDENT_ILLNESS_PAGE_URL = "sample://SchoolStudentIllnessListApp";
    // 体测异常
    public static final String BODY_ABNORMAL_PAGE_URL = "sample://StudentBodyAbnormalListApp";
    // 学生练习记录
    public static final String STUDENT_PRACTICE_PAGE_URL = "sample://FamilyStudentPracticeListApp";

    // =========班级德育============

    // 任务管理
    public static final String SCHOOL_TASK_PAGE_URL = "sample://SchoolTaskListApp";
    // 评价管理
    public static final String CLASS_STUDENT_COMMENT_PAGE_URL = "sample://ClassStudentCommentListApp";
    // 评价详情
    public static final String STUDENT_REVIEWS_PAGE_URL = "sample://StudentReviewsListTabViewApp";

    //==========微信等家长移动端route==========

    // 老师评价
    public static final String EVALUATION_TEACHER_PAGE_URL = "sample://SchoolEvaluationTeacherClassListViewApp";//教师选择
    // 任务记录
    public static final String PARENT_SCHOOL_TASK_URL = "sample://SchoolTaskListApp";
    // 体测记录
    public static final String PARENT_BODY_ABNORMAL_URL = "sample://SchoolStudentBodyabnormalListApp";
    // 疾病记录 -> 上报
    public static final String PARENT_ILLNESS_URL = "sample://SchoolStudentIllnessListApp";
    // 疾病事件
    public static final String PARENT_ILLNESS_INCIDENT_URL = "sample://FamilyIllnessIncidentListApp";
    // 家庭练习
    public static final String PARENT_PRACTICE_URL = "sample://FamilyStudentPracticeListApp";
    // 消息中心
    public static final String PARENT_MAILLIST_URL = "sample://MailParentListView";
    // 失物招领
    public static final String PARENT_LOSTTHING_URL = "sample://LostThingParent";
    // 微信管理
    public static final String PARENT_MYTEACHER_URL = "sample://MyTeacherListPage";
    // 微信老师评价
    public static final String PARENT_EVALUATION_TEACHER_URL = "sample://ParentEvaluationTeacherItemListPage";


    public static final Map<String,String> pageName = new HashMap<String,String>(){
        {
            // These three keys are bare words rather than URLs, so only an exact match finds them.
            put("first","first");
            put("second","second");
            put("tab","tab");
            put(FLUTTER_PAGE_URL,"flutterPage");
            put(CONSUMABLE_PAGE_URL,"ConsumableListApp");
            put(USER_PAGE_URL,"ConsumableUseListPage");
            put(USEBACK_PAGE_URL,"UseBackTabsParentViewPage");
            put(CHECK_PAGE_URL,"ConsumableCheckListPage");
            put(INSTORAGE_PAGE_URL,"ConsumableInstorageListPage");
            put(SCRAP_PAGE_URL,"ConsumableScrapListPage");
            put(OUTSTORAGE_PAGE_URL,"ConsumableOutstorageListPage");
            put(ALLOT_PAGE_URL,"ConsumableAllotListPage");
            put(STATISTICS_PAGE_URL,"LineChartPage");
            put(SECURITY_MESSAGE_PAGE_URL,"SchoolSecurityMessageTmpListApp");
            put(REPAIR_INFO_PAGE_URL,"RepairInfoListApp");
            put(STORAGE_PLACE_PAGE_URL,"StoragePlacePage");
            put(ALLOT_DETAIL_PLACE_PAGE_URL,"ConsumableAllotRecordDetail");
            put(CHECK_DETAIL_PLACE_PAGE_URL,"ConsumableCheckRecordDetail");
            put(INSTORAGE_DETAIL_PAGE_URL,"ConsumableInstorageRecordDetail");
            put(OUTSTORAGE_DETAIL_PAGE_URL,"ConsumableOutstorageRecordDetail");
            put(SCRAP_DETAIL_PAGE_URL,"ConsumableScrapRecordDetail");
            put(USE_DETAIL_PAGE_URL,"ConsumableUseDetail");
            put(WASTAGE_PAGE_URL,"ConsumableWastageListApp");
            put(SCAN_CODE_PAGE_URL,"ScanCode");
            put(SPACE_VISIT_PAGE_URL,"SpaceVisitPage");
            put(SPACE_USER_PAGE_URL,"SpaceUserPage");
            put(SPACE_MAIN_PAGE_URL,"SpaceMainPage");
            put(MEMO_STUDENT_LIST_PAGE_URL,"MemoStudentListApp");
            put(PARENT_SECURITY_MESSAGE_URL,"ParentSecurityMessageListViewApp");
            put(TEACHER_CAR_RECORD_URL,"TeacherCarRecordViewApp");
            put(PARENT_LOST_CAMPUS_URL,"LostThingCampus");
            put(PARENT_LOSTTHING_URL,"LostThingParent");
            put(STUDENT_ILLNESS_PAGE_URL,"SchoolStudentIllnessListApp");
            put(BODY_ABNORMAL_PAGE_URL,"StudentBodyAbnormalListApp");
            put(STUDENT_PRACTICE_PAGE_URL,"FamilyStudentPracticeListApp");
            put(STUDENT_BULLY_PAGE_URL,"SchoolStudentBullyListPage");
            put(SCHOOL_TASK_PAGE_URL,"SchoolTaskListApp");
            put(CLASS_STUDENT_COMMENT_PAGE_URL,"ClassStudentCommentListApp");
            put(STUDENT_REVIEWS_PAGE_URL,"StudentReviewsListTabViewApp");
            //家长移动端
            put(EVALUATION_TEACHER_PAGE_URL,"SchoolEvaluationTeacherClassListViewApp");
            // Same key text as SCHOOL_TASK_PAGE_URL with the same value, so this put replaces the
            // entry with an equal one. The puts for PARENT_ILLNESS_URL, PARENT_PRACTICE_URL and
            // the second PARENT_LOSTTHING_URL do the same.
            put(PARENT_SCHOOL_TASK_URL,"SchoolTaskListApp");
            put(PARENT_BODY_ABNORMAL_URL,"SchoolStudentBodyabnormalListApp");
            put(PARENT_ILLNESS_URL,"SchoolStudentIllnessListApp");
            put(PARENT_ILLNESS_INCIDENT_URL,"FamilyIllnessIncidentListApp");
            put(PARENT_PRACTICE_URL,"FamilyStudentPracticeListApp");
            put(PARENT_MAILLIST_URL,"MailParentListView");
            put(PARENT_LOSTTHING_URL,"LostThingParent");
            put(PARENT_MYTEACHER_URL,"MyTeacherListPage");
            put(PARENT_EVALUATION_TEACHER_URL,"ParentEvaluationTeacherItemListPage");
        }
    };



    /**
     * Uses request code 0. Because it is non-negative, an Activity caller started via
     * startActivityForResult still gets the result back with code 0.
     */
    public static boolean openPageByUrl(Context context, String url, Map params) {
        return openPageByUrl(context, url, params, 0);
    }


    /**
     * A pageName match takes priority over the prefix checks. Only the Flutter branch uses
     * urlParams and requestCode; the native branches ignore both.
     */
    public static boolean openPageByUrl(Context context, String url, Map urlParams, int requestCode) {
        // Splits on a literal '?', escaped because split takes a regex, and keeps the text before
        // the first one; a URL with no '?' is kept whole. A null url throws here, outside the try,
        // so the exception reaches the caller instead of becoming false.
        String realUrl = url.split("\\?")[0];
        Log.i("openPageByUrl",realUrl + " context:"+context);
        try {
            if(pageName.containsKey(realUrl)){
                Log.i("openPageByUrl"," startActivity:"+pageName.get(realUrl));
                // Each call builds a new engine, and url() receives the route name from the map,
                // not the original URL.
                BoostFlutterActivity.NewEngineIntentBuilder builder = BoostFlutterActivity.withNewEngine().url(pageName.get(realUrl));
                // urlParams are passed through as given, including null. Opaque background mode
                // makes the Flutter activity draw its own background instead of a see-through
                // window.
                Intent intent = builder.params(urlParams).backgroundMode(BoostFlutterActivity.BackgroundMode.opaque).build(context);
                // Only an Activity can start for result. Any other Context falls back to
                // startActivity, and requestCode is then unused.
                if (context instanceof Activity) {
                    ((Activity) context).startActivityForResult(intent, requestCode);
                } else {
                    context.startActivity(intent);
                }
                return true;
            }else if(url.startsWith(FLUTTER_FRAGMENT_PAGE_URL)) {
                Intent intent = new Intent(context,FlutterFragmentPageActivity.class);
                // Native targets start with a plain startActivity even when the caller is an
                // Activity, so no result comes back from them.
                context.startActivity(intent);
                return true;
            } else if(url.startsWith(NATIVE_PAGE_URL)) {
                Intent intent = new Intent(context,NativePageActivity.class);
                context.startActivity(intent);
                return true;
            } else if(url.startsWith(NATIVE_NEW_PAGE_URL)) {
                Intent intent = new Intent(context,NewNativePageActivity.class);
                context.startActivity(intent);
                return true;
            } else if(url.startsWith(MAIN_NATIVE_PAGE_URL)) {
                Intent intent = new Intent(context,MainNativePageActivity.class);
                context.startActivity(intent);
                return true;
            }
        } catch (Throwable t) {
            return false;
        }
        // Reached when neither the map nor any prefix matches, so nothing is started.
        return false;
    }


}
