/*
 * Builds a grid screen of campus apps from six fixed entry lists. The lists are filled once when
 * the fragment is created and are handed, with three banner image URLs, to CenterAppDelegate when
 * the view is made. A tap on any grid looks up the entry by its position and passes it to
 * onItemClick. Depending on the entry's isNative value, onItemClick either opens the entry's URL
 * through PageRouter with a JSON bundle of the signed-in user's data, or hands its router key to
 * onJumpNative. onJumpNative starts a native activity, an ARouter path, or a BrowserActivity page
 * whose URL is built from UserHelper values.
 */
package com.lanlador.zkzx.center_campus.main;

import android.os.Bundle;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.briviria.base.BaseFragment;
import com.common.constant.URLS;
import com.common.dao.FlutterParams;
import com.common.helper.UserHelper;
import com.exam.shuo.commonlib.utils.DateTimeUtil;
import com.exam.shuo.commonlib.utils.ToastUtils;
import com.example.test_webview_demo.BrowserActivity;
import com.lanlador.map.ui.marker.MapMarkerActivity;
import com.lanlador.protection.activity.accident.report.AccidentReportActivity;
import com.lanlador.protection.activity.inspection.task.InspectionTaskActivity;
import com.lanlador.zkzx.center_campus.R;
import com.lanlador.zkzx.center_campus.bean.CenterAppItem;
import com.zenvirex.flutter.PageRouter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The delegate receives the lists and listeners, while this fragment owns the entry data and
 * decides where each tap goes.
 */
public class CenterCampusFragment
        extends BaseFragment<CenterAppDelegate> {

    /**
     * Each list backs one grid and is filled only by its own init method. Its order is the index
     * order the click listeners in onViewCreated use to find the tapped entry.
     */
    List<CenterAppItem> safetyList = new ArrayList<>();          // 安全
    List<CenterAppItem> adminisList = new ArrayList<>();         // 行政
    List<CenterAppItem> educationalList = new ArrayList<>();       // 教务
    List<CenterAppItem> hsLinkList = new ArrayList<>();          // 家校互动
    List<CenterAppItem> serviceList = new ArrayList<>();         // 服务
    List<CenterAppItem> chemicalList = new ArrayList<>();        // 化学品


    @Override
    protected Class<CenterAppDelegate> getDelegateClass() {
        // Names the delegate class that fills BaseFragment's type parameter.
        return CenterAppDelegate.class;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Filling the lists here rather than in onViewCreated means a recreated view reuses them.
        // Each init method only appends, so calling it a second time would show every entry twice.
        initData();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        initSafetyList();
        initAdminisList();                //行政
        initEducationalList();            //教务
        initHsLinkList();                 // 家校互动
        initServiceList();                // 服务
        initChemicalList();               //化学品
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        // getImages builds a new list on each call, so each view creation gets its own list of
        // three URLs.
        viewDelegate.setPagerAdapter(getImages());
        viewDelegate.setSafetyAdapter(safetyList);
        viewDelegate.setAdminisAdapter(adminisList);
        viewDelegate.setEducationalAdapter(educationalList);
        viewDelegate.setHsLinAdapter(hsLinkList);
        viewDelegate.setServiceAdapter(serviceList);
        viewDelegate.setChemicalAdapter(chemicalList);

        // The position is used directly as an index into the same list that was given to the
        // matching adapter above. If an adapter and its listener were wired to different lists, a
        // tap would open the wrong entry or throw IndexOutOfBoundsException.
        viewDelegate.setSafetyItemClickListener((adapter, view, position) -> onItemClick(safetyList.get(position)));
        viewDelegate.setWisdomItemClickListener((adapter, view, position) -> onItemClick(adminisList.get(position)));
        viewDelegate.setEducationItemClickListener((adapter, view, position) -> onItemClick(educationalList.get(position)));
        viewDelegate.setHsLinItemClickListener((adapter, view, position) -> onItemClick(hsLinkList.get(position)));
        viewDelegate.setServiceItemClickListener((adapter, view, position) -> onItemClick(serviceList.get(position)));
        viewDelegate.setChemicalItemClickListener((adapter1, view1, position) -> onItemClick(chemicalList.get(position)));
    }

    private void onItemClick(CenterAppItem item) {
        HashMap pageParams = new HashMap();
        // FlutterParams starts from the current user token. userId, a spaceType of 0 and classId
        // are then set from the same UserHelper instance before fastjson turns the object into one
        // string.
        FlutterParams params = new FlutterParams(UserHelper.getInstance().getUserToken());
        params.setUserId(UserHelper.getInstance().getUserId());
        params.setSpaceType(0);
        params.setClassId(UserHelper.getInstance().getClassId());
        pageParams.put("params", JSON.toJSONString(params));

        // A value of 1 sends router to PageRouter as a URL, and 0 treats router as a key for
        // onJumpNative. Any other value, such as the 2 given to entries with an empty router,
        // makes the tap do nothing.
        switch (item.isNative) {
            case 1:
                PageRouter.openPageByUrl(getContext(), item.router, pageParams);
                break;

            case 0:
                onJumpNative(item.router);
                break;

            default:
                break;
        }
    }

    /**
     * 原生界面跳转
     */
    private void onJumpNative(String route) {
        StringBuilder url;
        // A null route would throw NullPointerException in this String switch. A key with no
        // matching case opens nothing, because there is no default branch.
        switch (route) {
            case "bulletin":
                //公告通知
                ARouter.getInstance().build("/Teacher/UserBulletinActivity").navigation();
                break;
            case "jointDefence"://联防
                // These three open native screens through each activity's own startAction with the
                // host activity. getActivity() returns null if the fragment is not attached.
                MapMarkerActivity.startAction(getActivity());
                break;
            case "inspectionTour":  //巡检
                InspectionTaskActivity.startAction(getActivity());
                break;
            case "hiddenDanger": //隐患
                AccidentReportActivity.startAction(getActivity());
                break;
            case "attendance": //学生考勤
                // The keys attendance, substitute, dormitory and bullying all build the same
                // ARouter path, so they open one screen.
                ARouter.getInstance().build("/Teacher/StudentManageActivity").navigation();
                break;
            case "classCourse":  //课程表
                ARouter.getInstance().build("/Teacher/ClassesCourseActivity").navigation();
                break;
            case "substitute": //亲属接送
                ARouter.getInstance().build("/Teacher/StudentManageActivity").navigation();
                break;
            case "dormitory": //学生宿舍
                ARouter.getInstance().build("/Teacher/StudentManageActivity").navigation();
                break;
            case "bullying": // 校园欺凌
                ARouter.getInstance().build("/Teacher/StudentManageActivity").navigation();
                break;
            case "leave": //学生请假
                // The web cases share one pattern: a relative path and query string are appended
                // to URLS.WEB_MAIN_URL and opened in BrowserActivity under a title. Here the title
                // is a string resource rather than literal text, and groupId is filled from
                // getUserType().
                url = new StringBuilder()
                        .append("qingJiaJiLu").append("?groupId=")
                        .append(UserHelper.getInstance().getUserType())
                        .append("&token=").append(UserHelper.getInstance().getUserToken());
                BrowserActivity.startAction(getActivity(), R.string.user_day_off_record, URLS.WEB_MAIN_URL + url.toString());
                break;

            case "myLeave":  //我的请假
                url = new StringBuilder().append("teacher/listSchoolTeacherLeave?")
                        .append("&token=").append(UserHelper.getInstance().getUserToken());
                BrowserActivity.startAction(getActivity(), "我的请假", URLS.WEB_MAIN_URL + url.toString());
                break;
            case "myAttendance":  //我的考勤
                // calendarDt is the current time from DateTimeUtil at the moment of the tap. lng
                // and lat are always sent as the fixed text 0.000000.
                url = new StringBuilder().append("teacher/addSchoolTeacherWorkCheck?")
                        .append("calendarDt=").append(DateTimeUtil.getCurrentDataAndTime())
                        .append("&userId=").append(UserHelper.getInstance().getUserId())
                        .append("&lng=").append("0.000000").append("&lat=").append("0.000000")
                        .append("&token=").append(UserHelper.getInstance().getUserToken());
                BrowserActivity.startAction(getActivity(), "我的考勤", URLS.WEB_MAIN_URL + url.toString());
                break;
            case "weekDutyDay":// 值周值日
                url = new StringBuilder().append("teacher/listSchoolBeonduty?")
                        .append("&token=").append(UserHelper.getInstance().getUserToken());
                BrowserActivity.startAction(getActivity(), "值周值日", URLS.WEB_MAIN_URL + url.toString());
                break;
            case "mySubstitute":  //我的代课
                url = new StringBuilder().append("teacher/listSchoolTeacherClassReplace?")
                        .append("&token=").append(UserHelper.getInstance().getUserToken());
                BrowserActivity.startAction(getActivity(), "我的代课", URLS.WEB_MAIN_URL + url.toString());
                break;

            case "studentGroup":  //学生小组
                url = new StringBuilder().append("teacher/studentGroup/listStudentGroup?")
                        .append("token=").append(UserHelper.getInstance().getUserToken());
                BrowserActivity.startAction(getActivity(), "学生小组", URLS.WEB_MAIN_URL + url.toString());
                break;
            case "teachingStudy":  //听课评课
                url = new StringBuilder().append("teacher/listSchoolTeacherClassLook?")
                        .append("token=").append(UserHelper.getInstance().getUserToken())
                        .append("&userId=").append(UserHelper.getInstance().getUserId());
                BrowserActivity.startAction(getActivity(), "听评课", URLS.WEB_MAIN_URL + url.toString());
                break;
            case "myFiles":  //我的档案
                url = new StringBuilder().append("teacherfiles?")
                        .append("token=").append(UserHelper.getInstance().getUserToken())
                        .append("&userId=").append(UserHelper.getInstance().getUserId());
                BrowserActivity.startAction(getActivity(), "我的档案", URLS.WEB_MAIN_URL + url.toString());
                break;

            case "rulesRegulations":  //规章制度
                url = new StringBuilder().append("teacher/listSchoolDocIndex?")
                        .append("token=").append(UserHelper.getInstance().getUserToken());
                BrowserActivity.startAction(getActivity(), "规章制度", URLS.WEB_MAIN_URL + url.toString());
                break;
            case "schoolService":  //校内服务
                url = new StringBuilder().append("teacher/listSchoolService?")
                        .append("token=").append(UserHelper.getInstance().getUserToken());
                BrowserActivity.startAction(getActivity(), "校内服务", URLS.WEB_MAIN_URL + url.toString());
                break;

            case "homeSchoolLink":  //家校通
                // groupId is the fixed text group-school-teacher and nothing here depends on the
                // tapped entry. So the four hsLinkList entries that share this key all open the
                // identical URL.
                url = new StringBuilder().append("schoolHomeLink?")
                        .append("groupId=").append("group-school-teacher")
                        .append("&userId=").append(UserHelper.getInstance().getUserId())
                        .append("&token=").append(UserHelper.getInstance().getUserToken());
                BrowserActivity.startAction(getActivity(), "家校通", URLS.WEB_MAIN_URL + url.toString());
                break;
            case "campusPortal":  //校园门户
                // This case identifies the school by getSchoolId(), sent as schoolOrgId, instead
                // of by the user id.
                url = new StringBuilder().append("listCampusInformation")
                        .append("?schoolOrgId=").append(UserHelper.getInstance().getSchoolId())
                        .append("&token=").append(UserHelper.getInstance().getUserToken());
                BrowserActivity.startAction(getActivity(), "校园门户", URLS.WEB_MAIN_URL + url.toString());
                break;

            case "teacherSafeEdu"://教育专栏
                url = new StringBuilder().append("teacher_safe_edu?")
                        .append("userId=").append(UserHelper.getInstance().getUserId())
                        .append("&token=").append(UserHelper.getInstance().getUserToken());
                BrowserActivity.startAction(getActivity(), "教育专栏", URLS.WEB_MAIN_URL + url.toString());
                break;

            case "food":
                // Unlike the other web cases, this query starts with its own ? and is appended to
                // URLS.TEACER_TODAY_RECIPE_WEB rather than WEB_MAIN_URL, with a string-resource
                // title.
                url = new StringBuilder().append("?token=").append(UserHelper.getInstance().getUserToken());
                BrowserActivity.startAction(getActivity(), R.string.today_recipe_title, URLS.TEACER_TODAY_RECIPE_WEB + url.toString());
                break;
        }
    }

    /**
     * 安全专区
     */
    private void initSafetyList() {
        safetyList.add(new CenterAppItem(0, "jointDefence", R.mipmap.student_ilness, "联防"));
        safetyList.add(new CenterAppItem(0, "inspectionTour", R.mipmap.student_attendance, "巡检"));
        safetyList.add(new CenterAppItem(0, "hiddenDanger", R.mipmap.student_leave, "隐患"));

        safetyList.add(new CenterAppItem(0, "attendance", R.mipmap.student_attendance, "学生考勤"));
        safetyList.add(new CenterAppItem(0, "leave", R.mipmap.student_leave, "学生请假"));

        safetyList.add(new CenterAppItem(1, "sample://SchoolStudentIllnessListApp", R.mipmap.student_ilness, "疾病上报"));
        safetyList.add(new CenterAppItem(1, "sample://StudentBodyAbnormalListApp", R.mipmap.symptoms_reported, "症状上报"));
        // The 2 entries here and further down open nothing when tapped, because onItemClick has no
        // branch for that value.
        safetyList.add(new CenterAppItem(2, "", R.mipmap.student_dormitory, "学生宿舍"));
        safetyList.add(new CenterAppItem(0, "food", R.mipmap.studnet_food, "食品安全"));
        safetyList.add(new CenterAppItem(2, "", R.mipmap.substitute_for, "亲属代接"));
        safetyList.add(new CenterAppItem(1, "sample://SchoolSecurityMessageTmpListApp", R.mipmap.safety_tix, "安全提醒"));
        safetyList.add(new CenterAppItem(1, "sample://FamilyStudentPracticeListApp", R.mipmap.safety_education, "安全教育"));
        safetyList.add(new CenterAppItem(1, "sample://SchoolStudentBullyListPage", R.mipmap.campus_bullying, "校园欺凌"));
        safetyList.add(new CenterAppItem(1, "sample://SchoolTaskListApp", R.mipmap.security_task, "安全任务"));
    }


    /**
     * 行政
     */
    private void initAdminisList() {
        // All four keys reach web cases in onJumpNative that append the user token to
        // URLS.WEB_MAIN_URL.
        adminisList.add(new CenterAppItem(0, "myAttendance", R.mipmap.my_attendance, "我的考勤"));
        adminisList.add(new CenterAppItem(0, "myLeave", R.mipmap.my_leave, "我的请假"));
        adminisList.add(new CenterAppItem(0, "mySubstitute", R.mipmap.my_substitute, "我的代课"));
        adminisList.add(new CenterAppItem(0, "weekDutyDay", R.mipmap.week_duty_day, "值周值日"));
    }

    /**
     * 教务
     */
    private void initEducationalList() {
        // classCourse opens an ARouter path, while studentGroup, teachingStudy and myFiles open
        // browser pages.
        educationalList.add(new CenterAppItem(0, "classCourse", R.mipmap.school_timetable, "课程表"));
        educationalList.add(new CenterAppItem(0, "studentGroup", R.mipmap.student_grouping, "学生小组"));
        educationalList.add(new CenterAppItem(1, "", R.mipmap.exams_grades, "考试与成绩"));
        educationalList.add(new CenterAppItem(1, "sample://ClassStudentCommentListApp", R.mipmap.teacher_omments, "教师评语"));

        educationalList.add(new CenterAppItem(1, "sample://StudentReviewsListTabViewApp", R.mipmap.student_evaluation, "学生评价"));
        educationalList.add(new CenterAppItem(1, "sample://SchoolEvaluationTeacherClassListViewApp", R.mipmap.student_review_teacher, "学生评教"));

        educationalList.add(new CenterAppItem(0, "teachingStudy", R.mipmap.teaching_study, "听课评课"));
        educationalList.add(new CenterAppItem(0, "myFiles", R.mipmap.my_files, "我的档案"));
    }

    /**
     * 家校互动
     */
    private void initHsLinkList() {
        // The first four entries share the key homeSchoolLink, so tapping any of them opens the
        // same page; only the icon and title differ.
        hsLinkList.add(new CenterAppItem(0, "homeSchoolLink", R.mipmap.parents_meeting, "家长会"));
        hsLinkList.add(new CenterAppItem(0, "homeSchoolLink", R.mipmap.home_committee, "家委会"));
        hsLinkList.add(new CenterAppItem(0, "homeSchoolLink", R.mipmap.class_committee, "班委会"));
        hsLinkList.add(new CenterAppItem(0, "homeSchoolLink", R.mipmap.home_visit, "家访"));
        hsLinkList.add(new CenterAppItem(2, "", R.mipmap.internet_message, "即时沟通"));
        hsLinkList.add(new CenterAppItem(0, "campusPortal", R.mipmap.campus_information, "校园门户"));
        hsLinkList.add(new CenterAppItem(0, "rulesRegulations", R.mipmap.rules_regulations, "规章制度"));
        hsLinkList.add(new CenterAppItem(0, "teacherSafeEdu", R.mipmap.safety_education, "教育专栏"));
        // bulletin is the only key that opens /Teacher/UserBulletinActivity.
        hsLinkList.add(new CenterAppItem(0, "bulletin", R.mipmap.safety_education, "学生通知"));
    }

    /**
     * 服务专区
     */
    private void initServiceList() {
        serviceList.add(new CenterAppItem(1, "sample://LostThingParent", R.mipmap.lost_found, "失物招领"));
        serviceList.add(new CenterAppItem(1, "sample://RepairInfoListApp", R.mipmap.repair_service, "报修服务"));
        serviceList.add(new CenterAppItem(0, "schoolService", R.mipmap.school_service, "校内服务"));
        serviceList.add(new CenterAppItem(1, "sample://TeacherCarRecordViewApp", R.mipmap.teachers_car, "我的车辆"));
    }

    /**
     * 化学品
     */
    private void initChemicalList() {
        // All fourteen entries take the PageRouter branch. Icons repeat across entries, so only
        // the URL and title tell them apart.
        chemicalList.add(new CenterAppItem(1, "sample://ConsumableListApp", R.mipmap.lost_found, "台账"));
        chemicalList.add(new CenterAppItem(1, "sample://ConsumableUseListPage", R.mipmap.repair_service, "领用"));
        chemicalList.add(new CenterAppItem(1, "sample://UseBackTabsParentViewPage", R.mipmap.school_service, "归还"));
        chemicalList.add(new CenterAppItem(1, "sample://ConsumableCheckListPage", R.mipmap.teachers_car, "盘点"));
        chemicalList.add(new CenterAppItem(1, "sample://ConsumableInstorageListPage", R.mipmap.teachers_car, "入库"));
        chemicalList.add(new CenterAppItem(1, "sample://ConsumableScrapListPage", R.mipmap.teachers_car, "清废"));
        chemicalList.add(new CenterAppItem(1, "sample://ConsumableOutstorageListPage", R.mipmap.teachers_car, "出库"));
        chemicalList.add(new CenterAppItem(1, "sample://ConsumableAllotListPage", R.mipmap.teachers_car, "调拨"));
        chemicalList.add(new CenterAppItem(1, "sample://LineChartPage", R.mipmap.repair_service, "统计"));
        chemicalList.add(new CenterAppItem(1, "sample://ScanCode", R.mipmap.repair_service, "扫码"));
        chemicalList.add(new CenterAppItem(1, "sample://SpaceMainPage", R.mipmap.repair_service, "发现"));
        chemicalList.add(new CenterAppItem(1, "sample://SpaceVisitPage", R.mipmap.repair_service, "访问TA空间"));
        chemicalList.add(new CenterAppItem(1, "sample://SpaceUserPage", R.mipmap.repair_service, "我的空间"));

        chemicalList.add(new CenterAppItem(1, "sample://StoragePlacePage", R.mipmap.repair_service, "存放地"));
    }

    /**
     * 轮播图片
     */
    private List<String> getImages() {
        // The three banner URLs are fixed remote images; nothing here checks whether they load.
        List<String> images = new ArrayList<>();
        images.add("https://mmbiz.qpic.cn/mmbiz_jpg/sI3za4NTRVLsDGAS3Lem41FO5W1s5CnMvTDLcibcN3Ba7PG15T1mSxJot9lT2aibgFXSF1aht6k8J3QmmcmSfKDw/640?wx_fmt=jpeg&tp=webp&wxfrom=5&wx_lazy=1&wx_co=1");
        images.add("https://mmbiz.qpic.cn/mmbiz_jpg/sI3za4NTRVLsDGAS3Lem41FO5W1s5CnMJyFa7YtrzTF5nJUoyM12icjw5ib88ePhTiaugLlVENTEj6wITOLO8szBw/640?wx_fmt=jpeg&tp=webp&wxfrom=5&wx_lazy=1&wx_co=1");
        images.add("https://mmbiz.qpic.cn/mmbiz_jpg/sI3za4NTRVLsDGAS3Lem41FO5W1s5CnMlFPq2lerg7B16FdW0hbIibyJYAzy9u4xDD9ysiby9dLZc6DnFeKu8P3A/640?wx_fmt=jpeg&tp=webp&wxfrom=5&wx_lazy=1&wx_co=1");
        return images;
    }

    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        // Clicking the menu icon only shows a toast; nothing else is started.
        viewDelegate.addMenuIcon(v -> {
            ToastUtils.show("搜索");
        });
    }
}
