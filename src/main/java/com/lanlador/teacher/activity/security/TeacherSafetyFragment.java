/*
 * Builds a teacher home screen from several StudentManageViewModel streams: onViewCreated
 * subscribes to each stream, loadData fires the requests, and initData binds the adapters and
 * click handlers. Three list fields are handed to the delegate's adapters by reference, and the
 * click listeners index those same lists by position, so list contents and adapter rows stay in
 * step. The workplace list is filled in two stages: the authorised-app response triggers one
 * detail request per app, and each detail reply appends to the list and rebinds it. Taps lead to
 * native screens, ARouter paths, Flutter pages or web pages whose URLs carry the user token.
 */
package com.lanlador.teacher.activity.security;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.briviria.base.BaseFragment;
import com.common.constant.URLS;
import com.common.dao.FlutterParams;
import com.common.dao.SchoolDoorBean;
import com.common.helper.UserHelper;
import com.exam.shuo.commonlib.utils.DateTimeUtil;
import com.exam.shuo.commonlib.utils.ToastUtils;
import com.example.test_webview_demo.BrowserActivity;
import com.lanlador.im.bulletin.BulletinListActivity;
import com.lanlador.im.dao.children.ChildrenDao;
import com.lanlador.news.activity.detail.NewsDetailActivity;
import com.lanlador.news.dao.news.NewsContentData;
import com.lanlador.teacher.R;
import com.lanlador.teacher.activity.student.StudentManageViewModel;
import com.lanlador.teacher.dao.CenterAppDetailDao;
import com.lanlador.teacher.dao.CenterAppListDao;
import com.lanlador.teacher.dao.StudentAttendanceDao;
import com.lanlador.zkzx.center_campus.bean.CenterAppItem;
import com.lanlador.zkzx.center_campus.main.FlutterCampusCommonActivity;
import com.zenvirex.flutter.PageRouter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@Route(path = "/Teacher/TeacherFragment")
public class TeacherSafetyFragment extends BaseFragment<TeacherDelegate> {

    private final static String TAG = "TeacherSafetyFragment";

    /**
     * Fixed tile list, rebuilt by loadData; the card click listener reads it by adapter position.
     */
    private List<CenterAppItem> centerAppList = new ArrayList<>();

    /**
     * App details gathered one reply at a time; cleared whenever a new authorised-app list
     * arrives.
     */
    private List<CenterAppDetailDao.DataBean> workPlaceList = new ArrayList<>();

    /**
     * Gateway entries; appended by handleSchoolDoor and emptied in loadData.
     */
    private List<SchoolDoorBean.DataBean.RecordsBean> doorList = new ArrayList<>();

    private StudentManageViewModel viewModel;

    /**
     * Records from the latest authorised-app reply; each one's appId is used for a detail request.
     */
    private List<CenterAppListDao.DataBean.RecordsBean> authorAppList;

    @Override
    protected Class<TeacherDelegate> getDelegateClass() {
        return TeacherDelegate.class;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The view model must exist before loadData and initData run, since both call it.
        viewModel = ViewModelProviders.of(this).get(StudentManageViewModel.class);
        viewModel.getStudentAttendLiveData().observe(getViewLifecycleOwner(), this::handleStudentAttend);
        viewModel.getStudentAttendCountLiveData().observe(getViewLifecycleOwner(), this::handleAttendCount);
        viewModel.getCenterAppListData().observe(getViewLifecycleOwner(), this::handleCenterAppList);
        viewModel.getCenterAppDetailLiveData().observe(getViewLifecycleOwner(), this::handleCenterAppDetail);
        viewModel.getNewsDataLiveData().observe(getViewLifecycleOwner(), this::handleNewsData);
        viewModel.getSchoolDoorLiveData().observe(getViewLifecycleOwner(), this::handleSchoolDoor);
        viewModel.getErrorInfo().observe(getViewLifecycleOwner(), this::handleFailure);
        // Empty results take the same path as errors, cast to Throwable, so the refresh ends as
        // failed and the message is toasted.
        viewModel.getEmptyInfo().observe(getViewLifecycleOwner(), error -> handleFailure((Throwable) error));
        // Pulling the page down reloads the swipe reminders and their count.
        viewDelegate.setRefreshLayoutListener(refreshLayout -> {
            viewModel.getStudentAttendance(1);
            viewModel.getAttendanceCount();
        });
        ((TeacherDelegate) viewDelegate).setAppListAdapter(workPlaceList);
        loadData();
        initData();
    }

    private void handleSchoolDoor(List<SchoolDoorBean.DataBean.RecordsBean> data) {
        // Appends rather than replaces, so the old entries are removed only by the clear in
        // loadData.
        doorList.addAll(data);
        ((TeacherDelegate) viewDelegate).setAdapterGateway(doorList);
    }

    private void initData() {
        viewDelegate.setUserHead(UserHelper.getInstance().getHeadUrl());
        viewDelegate.setUserName(UserHelper.getInstance().getUserName());
        ((TeacherDelegate) viewDelegate).setAdapterGateway(doorList);
        // Master teachers get their label from the cached class name; other teachers need a
        // request, and handleTeacherClass sets the label when the reply comes.
        if (UserHelper.getInstance().isMasterTeacher()) {
            viewDelegate.setDescriber("班主任\t\t" + UserHelper.getInstance().getClassName());
        } else {
            viewModel.getTeachersLiveData().observe(getViewLifecycleOwner(), this::handleTeacherClass);
            viewModel.getTeacherClass();
        }
        ((TeacherDelegate) viewDelegate).setCenterAppAdapter(centerAppList);
        // Each listener looks up its item by position in the same list its adapter shows.
        viewDelegate.setCardClickListener((adapter, view, position) -> onItemClick(centerAppList.get(position)));
        viewDelegate.setGatewayOnItemClickLister((adapter, view, position) -> onGatewayItemClick(doorList.get(position)));
        viewDelegate.setWorkPlaceOnItemClick((adapter, view, position) -> onWorkPlaceItemClick(workPlaceList.get(position)));
    }

    private void onWorkPlaceItemClick(CenterAppDetailDao.DataBean dataBean) {
        String appId = dataBean.getAppId();
        String userToken = UserHelper.getInstance().getUserToken();
        // For appId "42" this gives WEB_MAIN_URL + "appIndex/42?token=" followed by the user
        // token.
        String url = URLS.WEB_MAIN_URL + "appIndex/" + appId + "?token=" + userToken;
        BrowserActivity.startAction(getActivity(), dataBean.getAppName(), url);
    }

    private void onGatewayItemClick(SchoolDoorBean.DataBean.RecordsBean recordsBean) {
        String schoolOrgId = recordsBean.getSchoolOrgId();
        String url = URLS.WEB_MAIN_URL + "listCampusInformation?schoolOrgId=" + schoolOrgId;
        BrowserActivity.startAction(getActivity(), recordsBean.getSchoolOrgName(), url);
    }

    private void handleTeacherClass(List<ChildrenDao.ChildDao> data) {
        // Only the first entry's subject is shown; a null or empty reply leaves the label
        // unchanged.
        if (data != null && data.size() > 0) {
            viewDelegate.setDescriber("科任教师\t\t" + data.get(0).subjectName);
        }
    }

    private void getCenterItems() {
        // Flag 0 routes through onJumpNative by the router key; the two flag-2 tiles fall into
        // onItemClick's default case, so tapping them does nothing.
        centerAppList.add(new CenterAppItem(0, "classCourse", R.mipmap.school_timetable, "课程表"));
        centerAppList.add(new CenterAppItem(0, "attendance", R.mipmap.student_attendance, "学生考勤"));
        centerAppList.add(new CenterAppItem(0, "myAttendance", R.mipmap.my_attendance, "我的考勤"));
        centerAppList.add(new CenterAppItem(0, "notice", R.mipmap.center_notice, "通知"));
        centerAppList.add(new CenterAppItem(0, "weekDutyDay", R.mipmap.week_duty_day, "值周值日"));
        centerAppList.add(new CenterAppItem(0, "myLeave", R.mipmap.my_leave, "我的请假"));
        centerAppList.add(new CenterAppItem(2, "", R.mipmap.center_study_notes, "学习笔记"));
        centerAppList.add(new CenterAppItem(2, "", R.mipmap.center_face, "一脸通"));
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void bindEvenListener() {
        // Without an attached activity no listeners are set, since every handler launches from the
        // activity.
        if (getActivity() == null) {
            return;
        }
        viewDelegate.setRightImageListener(v -> PageRouter.openPageByUrl(getActivity(), "sample://ScanCode", null));
        viewDelegate.setOnClickListener(R.id.home_user_card, v -> {
            HashMap<String, Object> params1 = new HashMap<>();
            // The user's token, id and class id go to the Flutter space page as one JSON string
            // under the "params" key, with space type 0.
            FlutterParams flutterParams = new FlutterParams(UserHelper.getInstance().getUserToken());
            flutterParams.setUserId(UserHelper.getInstance().getUserId());
            flutterParams.setSpaceType(0);
            flutterParams.setClassId(UserHelper.getInstance().getClassId());
            params1.put("params", JSON.toJSONString(flutterParams));
            PageRouter.openPageByUrl(getContext(), "sample://SpaceMainPage", params1);
        });
        viewDelegate.setOnClickListener(R.id.home_attendance_rlt, v -> {
            String url = URLS.SYSTEM_MESSAGE_LIST_WEB + UserHelper.getInstance().getUserToken();
            BrowserActivity.startAction(getActivity(), com.example.shuoim.R.string.chat_system_message_list_title, url);
        });
        viewDelegate.setOnClickListener(R.id.home_ea_more_llt, v -> {

        });
        viewDelegate.setOnClickListener(R.id.home_news_rlt, v -> {
        });

    }

    private void loadData() {
        // Clearing first keeps the tiles from doubling if loadData runs again.
        centerAppList.clear();
        getCenterItems();
        viewModel.getSchoolOrgData();
        doorList.clear();
        viewDelegate.autoRefresh();
        viewModel.getStudentAttendance(1);
        viewModel.getAttendanceCount();
        // The authorised-app request needs a school id, so with an empty id the workplace list
        // stays empty.
        if (!UserHelper.getInstance().getSchoolId().isEmpty()) {
            // Asks for page 1 with up to 100 apps; handleCenterAppList then requests each app's
            // details.
            viewModel.getAppOrgAuthPt(UserHelper.getInstance().getSchoolId(), 1, 100);
        }
        viewModel.getNewsData();
    }

    /**
     * Shared by every request (the view model reports through both error and empty info), so any
     * failing call ends the refresh as unsuccessful and toasts its message.
     */
    private void handleFailure(Throwable e) {
        e.printStackTrace();
        viewDelegate.finishRefresh(false);
        ToastUtils.show(e.getMessage());
    }

    private void handleStudentAttend(StudentAttendanceDao.DataBean data) {
        // The refresh is ended as successful even when data is null; with no records the earlier
        // bulletin text stays.
        viewDelegate.finishRefresh(true);
        if (data != null) {
            List<StudentAttendanceDao.DataBean.RecordsBean> records = data.getRecords();
            if (records != null && records.size() > 0) {
                List<String> attendData = new ArrayList<>();
                for (StudentAttendanceDao.DataBean.RecordsBean recordsBean : records) {
                    // Only the message text of each record is passed to the scrolling bulletin, in
                    // record order.
                    attendData.add(recordsBean.getMessageContent());
                }
                ((TeacherDelegate) viewDelegate).setBulletinData(attendData);
            }
        }
    }

    private void handleAttendCount(String num) {
        viewDelegate.setAttendCount(num);
    }

    private void handleCenterAppList(CenterAppListDao.DataBean dataBean) {
             // Assumes a non-null reply; only its records list is checked for null.
             authorAppList = dataBean.getRecords();
        if (authorAppList != null) {
            // Clearing before the detail requests are sent lets the replies to this round replace
            // the previous set.
            workPlaceList.clear();
            for (CenterAppListDao.DataBean.RecordsBean recordsBean : authorAppList) {
                viewModel.getAppInfoPt(recordsBean.getAppId());
            }
        }
    }
    private void handleCenterAppDetail(CenterAppDetailDao.DataBean dataBean){
        if (dataBean!= null) {
            // A null detail adds nothing, but the adapter is still rebound.
            workPlaceList.add(dataBean);
        }
        ((TeacherDelegate) viewDelegate).setAppListAdapter(workPlaceList);
    }

    private void handleNewsData(NewsContentData data) {
        if (data != null && data.getRecords() != null) {
            ((TeacherDelegate) viewDelegate).setNewsContentAdapter(data.getRecords(), item -> {
                NewsDetailActivity.startAction(getActivity(), item.getArticleId(), item.getTitle());
            });
        }
    }

    private void onItemClick(CenterAppItem item) {
        // 0 opens a native or web screen by router key, 1 opens the Flutter campus page with the
        // router key, and any other value does nothing.
        switch (item.isNative) {
            case 0:
                onJumpNative(item.router);
                break;
            case 1:
                FlutterCampusCommonActivity.newInstance(getActivity(), item.router);
                break;
            default:
                break;
        }
    }

    private void onJumpNative(String route) {
        StringBuilder url = new StringBuilder();
        switch (route) {
            case "food":
                //学校食材
                url.append("?token=").append(UserHelper.getInstance().getUserToken());
                BrowserActivity.startAction(getActivity(), com.lanlador.zkzx.center_campus.R.string.today_recipe_title, URLS.TEACER_TODAY_RECIPE_WEB + url.toString());
                break;
            case "classCourse":
                ARouter.getInstance().build("/Teacher/ClassesCourseActivity").navigation();

                break;
            case "dormitory":
                ARouter.getInstance().build("/Teacher/StudentManageActivity").navigation();
                break;
            case "bullying":
                ARouter.getInstance().build("/Teacher/StudentManageActivity").navigation();
                break;
            case "attendance":
                ARouter.getInstance().build("/Teacher/StudentManageActivity").navigation();
                break;
            case "myAttendance"://我的考勤
                // Gives
                // "teacher/addSchoolTeacherWorkCheck?calendarDt=<now>&userId=<id>&lng=0.000000&lat=0.000000&token=<token>"
                // after WEB_MAIN_URL, so fixed zero coordinates are always sent.
                url.append("teacher/addSchoolTeacherWorkCheck?").append("calendarDt=")
                        .append(DateTimeUtil.getCurrentDataAndTime()).append("&userId=")
                        .append(UserHelper.getInstance().getUserId()).append("&lng=")
                        .append("0.000000").append("&lat=")
                        .append("0.000000").append("&token=").append(UserHelper.getInstance().getUserToken());
                BrowserActivity.startAction(getActivity(), "我的考勤", URLS.WEB_MAIN_URL + url.toString());
                break;
            case "notice"://公告
                BulletinListActivity.startAction(getActivity());
                break;
            case "myLeave"://请假
                // The path ends in "?" and the token part starts with "&", so the query reads
                // "?&token=<token>".
                url.append("teacher/listSchoolTeacherLeave?")
                        .append("&token=").append(UserHelper.getInstance().getUserToken());
                BrowserActivity.startAction(getActivity(), "我的请假", URLS.WEB_MAIN_URL + url.toString());
                break;
            case "weekDutyDay":
                url.append("teacher/listSchoolBeonduty?")
                        .append("&token=").append(UserHelper.getInstance().getUserToken());
                BrowserActivity.startAction(getActivity(), "值周值日", URLS.WEB_MAIN_URL + url.toString());
                break;
            case "substitute"://代课

                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        // The delegate is only stopped when it exists; the stop runs before the base class tears
        // down.
        if (viewDelegate != null) {
            viewDelegate.stopScroll();
        }
        super.onDestroy();
    }
}
