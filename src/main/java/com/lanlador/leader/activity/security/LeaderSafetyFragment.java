/*
 * Drives the leader home tab: it observes LiveData from LeaderViewModel, starts the requests and
 * pushes results into the delegate's views. onViewCreated registers observers against the view
 * lifecycle, binds the work-app grid, then runs loadData to fill the fixed shortcut list and fire
 * the network calls, and initData to set profile text, the grids and their click listeners.
 * centerAppList, workPlaceList and doorList are shared with their adapters and changed in place,
 * so a click position indexes the same data the grid shows. Work apps load in two stages: the
 * authorised app list, then one detail request per app.
 */
package com.lanlador.leader.activity.security;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.briviria.base.BaseFragment;
import com.common.constant.URLS;
import com.common.dao.SchoolDoorBean;
import com.common.helper.UserHelper;
import com.exam.shuo.commonlib.utils.ToastUtils;
import com.example.test_webview_demo.BrowserActivity;
import com.lanlador.im.dao.children.ChildrenDao;
import com.lanlador.leader.R;
import com.lanlador.leader.dao.CenterAppDetailDao;
import com.lanlador.leader.dao.CenterAppListDao;
import com.lanlador.news.activity.detail.NewsDetailActivity;
import com.lanlador.news.dao.news.NewsContentData;
import com.lanlador.zkzx.center_campus.bean.CenterAppItem;
import com.lanlador.zkzx.center_campus.main.FlutterCampusCommonActivity;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/Leader/LeaderFragment")
public class LeaderSafetyFragment extends BaseFragment<LeaderDelegate> {
    private List<CenterAppItem> centerAppList = new ArrayList<>();
    private LeaderViewModel viewModel;
    private static final String TAG = "LeaderSafetyFragment";
    private List<CenterAppDetailDao.DataBean> workPlaceList = new ArrayList<>();
    private List<SchoolDoorBean.DataBean.RecordsBean> doorList = new ArrayList<>();

    @Override
    protected Class<LeaderDelegate> getDelegateClass() {
        return LeaderDelegate.class;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewModel = ViewModelProviders.of(this).get(LeaderViewModel.class);
        viewModel.getStudentAttendCountLiveData().observe(getViewLifecycleOwner(), this::handleAttendCount);
        viewModel.getCenterAppListData().observe(getViewLifecycleOwner(), this::handleCenterAppList);
        viewModel.getCenterAppDetailLiveData().observe(getViewLifecycleOwner(),this::handleCenterAppDetail);
        viewModel.getNewsDataLiveData().observe(getViewLifecycleOwner(),this::handleNewsData);
        viewModel.getSchoolDoorLiveData().observe(getViewLifecycleOwner(),this::handleSchoolDoor);

        viewModel.getErrorInfo().observe(getViewLifecycleOwner(), this::handleFailure);
        // Empty results go down the same failure path, with the value cast to Throwable.
        viewModel.getEmptyInfo().observe(getViewLifecycleOwner(), error -> handleFailure((Throwable) error));
        // Binding the work-app adapter here lets setWorkPlaceOnItemClick in initData find an
        // adapter, and later detail results mutate this same list.
        viewDelegate.setAppListAdapter(workPlaceList);
        loadData();
        // loadData runs first so getCenterItems has filled the shortcut list before initData
        // builds the card adapter from it.
        initData();
    }

    private void handleSchoolDoor(List<SchoolDoorBean.DataBean.RecordsBean> list) {
        // Copies into doorList instead of passing the new list, because once built the gateway
        // adapter only follows the list it was created with; the list must be non-null for addAll.
        doorList.clear();
        doorList.addAll(list);
        viewDelegate.setAdapterGateway(doorList);
    }

    private void initData() {
        viewDelegate.setUserHead(UserHelper.getInstance().getHeadUrl());
        viewDelegate.setUserName(UserHelper.getInstance().getUserName());
        // Adapters are created here before their listeners are set, since each listener setter
        // does nothing without an adapter.
        viewDelegate.setAdapterGateway(doorList);
        viewDelegate.setDescriber("校领导\t\t");
        viewDelegate.setCenterAppAdapter(centerAppList);
        viewDelegate.setCardClickListener((adapter, view, position) -> {
            onItemClick(centerAppList.get(position));
        });

        viewDelegate.setGatewayOnItemClickLister((adapter, view, position) -> {
            onGatewayItemClick(doorList.get(position));
        });

        viewDelegate.setWorkPlaceOnItemClick((adapter, view, position) -> {
            onWorkPlaceItemClick(workPlaceList.get(position));
        });
    }

    private void onWorkPlaceItemClick(CenterAppDetailDao.DataBean bean) {
        // Opens the app's page in the in-app browser, titled with the app name, with the app id in
        // the path and the user's token as a query parameter.
        String appId = bean.getAppId();
        String token = UserHelper.getInstance().getUserToken();

        BrowserActivity.startAction(getActivity(),bean.getAppName(),
                URLS.WEB_MAIN_URL+"appIndex/"+appId+"?token="+token);
    }

    private void onGatewayItemClick(SchoolDoorBean.DataBean.RecordsBean bean) {
        // Opens the campus information list for the clicked gateway's school organisation, titled
        // with its name.
        String schoolDoorId = bean.getSchoolOrgId();

        BrowserActivity.startAction(getActivity(),bean.getSchoolOrgName(),
                URLS.WEB_MAIN_URL+"listCampusInformation?schoolOrgId="+schoolDoorId);
    }




    private void handleTeacherClass(List<ChildrenDao.ChildDao> data) {
        if (data != null&&data.size()>0) {
            viewDelegate.setDescriber("科任教师\t\t"+data.get(0).subjectName);
        }
    }



    private void getCenterItems() {
        // Clearing first keeps a repeat call from doubling the eight shortcuts, which fill two
        // rows of the four-column grid.
        centerAppList.clear();
        centerAppList.add(new CenterAppItem(0,"classCourse",R.mipmap.school_timetable,"课程表"));
        centerAppList.add(new CenterAppItem(0,"attendance",R.mipmap.student_attendance,"学生考勤"));
        centerAppList.add(new CenterAppItem(2,"",R.mipmap.my_attendance,"我的考勤"));
        centerAppList.add(new CenterAppItem(1,"",R.mipmap.center_notice,"通知"));
        centerAppList.add(new CenterAppItem(2,"",R.mipmap.week_duty_day,"值周值日"));
        centerAppList.add(new CenterAppItem(2,"StudentIllnessListApp",R.mipmap.my_leave,"我的请假"));
        centerAppList.add(new CenterAppItem(2,"",R.mipmap.center_study_notes,"学习笔记"));
        centerAppList.add(new CenterAppItem(2,"",R.mipmap.center_face,"一脸通"));
    }



    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void bindEvenListener() {

        if (getActivity() == null) {
            return;
        }


        viewDelegate.setOnClickListener(R.id.home_user_card, view ->{
            // Opens a Flutter page through ARouter with initial route SpaceMainApp, space type 4
            // and the user's school id as orgId.
            ARouter.getInstance().build("/Center/FlutterParentCommonActivity")
                    .withString("initialRoute","SpaceMainApp")
                    .withInt("spaceType",4)
                    .withString("orgId",UserHelper.getInstance().getSchoolId())
                    .navigation();
        });
        viewDelegate.setOnClickListener(R.id.home_attendance_rlt, view -> {
            String systemMessageListUrl = URLS.SYSTEM_MESSAGE_LIST_WEB
                    + UserHelper.getInstance().getUserToken();
            BrowserActivity.startAction(this.getActivity(), com.example.shuoim.R.string.chat_system_message_list_title, systemMessageListUrl);
        });
        viewDelegate.setOnClickListener(R.id.home_ea_more_llt, view -> {
        });

        viewDelegate.setOnClickListener(R.id.home_news_rlt, view -> {
        });


    }

    private void loadData() {
        getCenterItems();
        viewModel.getSchoolOrgData();
        // Shows the refresh header; only the attendance count result or a failure closes it.
        viewDelegate.autoRefresh();
        viewModel.getAttendanceCount();
        // The authorised apps for the user's school arrive in handleCenterAppList.
        viewModel.getAppOrgAuthPt(UserHelper.getInstance().getSchoolId(),1,100);
        viewModel.getNewsData();
    }

    /**
     * Shared by every request (the view model reports through both error and empty info): it stops
     * the refresh header as failed and shows the error message.
     */
    private void handleFailure(Throwable throwable) {
        throwable.printStackTrace();
        viewDelegate.finishRefresh(false);
        ToastUtils.show(throwable.getMessage());
    }

    private void handleAttendCount(String count) {
        viewDelegate.finishRefresh(true);
        viewDelegate.setAttendCount(count);
    }

    private List<CenterAppListDao.DataBean.RecordsBean> authorAppList;

    private void handleCenterAppList(CenterAppListDao.DataBean data) {
        // Starts the detail stage: the list is emptied and one getAppInfoPt request is fired per
        // record, each answered separately through handleCenterAppDetail; a null record list
        // leaves the list empty.
        authorAppList = data.getRecords();
        workPlaceList.clear();
        if (authorAppList != null) {
            for (CenterAppListDao.DataBean.RecordsBean record : authorAppList) {
               viewModel.getAppInfoPt(record.getAppId());
            }
        }
    }

    private void handleCenterAppDetail(CenterAppDetailDao.DataBean data) {
        if (data != null) {
            // Details are appended in the order responses arrive, not necessarily record order; a
            // null detail is skipped but the grid is still refreshed.
            workPlaceList.add(data);
        }
        viewDelegate.setAppListAdapter(workPlaceList);
    }

    private void handleNewsData(NewsContentData data) {
        // Null data or records leave the previous news list in place; a click opens the article
        // detail by its id and title.
        if (data != null&&data.getRecords() != null) {
            viewDelegate.setNewsContentAdapter(data.getRecords(), newsContentItem -> NewsDetailActivity
                    .startAction(getActivity(),newsContentItem.getArticleId(),newsContentItem.getTitle()));
        }
    }

    private void onItemClick(CenterAppItem item) {
        // Items with isNative 0 go to onJumpNative, 1 opens the Flutter campus page with the
        // item's router, and 2 or any other value leaves the click without effect.
        switch (item.isNative) {
            case 0:
                onJumpNative(item.router);
                break;
            case 1:
                FlutterCampusCommonActivity.newInstance(getActivity(), item.router);
                break;
            case 2:
                break;
            default:
                break;
        }
    }

    private void onJumpNative(String router) {
        StringBuilder urlBuilder = new StringBuilder();
        // Switching on a String throws NullPointerException when router is null, so native items
        // need a non-null router.
        switch (router) {
            // The keys attendance, substitute, dormitory and bullying all open the same student
            // management screen.
            case "attendance":
                ARouter.getInstance().build("/Teacher/StudentManageActivity").navigation();
                break;
            case "classCourse":
                ARouter.getInstance().build("/Teacher/ClassesCourseActivity").navigation();
                break;
            case "substitute":
                ARouter.getInstance().build("/Teacher/StudentManageActivity").navigation();
                break;
            case "dormitory":
                ARouter.getInstance().build("/Teacher/StudentManageActivity").navigation();
                break;
            case "bullying":
                ARouter.getInstance().build("/Teacher/StudentManageActivity").navigation();
                break;
            case "leave":
                // Builds the leave record path with the user type as groupId plus the token, then
                // appends it to URLS.WEB_MAIN_URL.
                urlBuilder.append("qingJiaJiLu").append("?groupId=").append(UserHelper.getInstance().getUserType())
                        .append("&token=").append(UserHelper.getInstance().getUserToken());
                BrowserActivity.startAction(getActivity(), com.lanlador.zkzx.center_campus.R.string.user_day_off_record,
                        URLS.WEB_MAIN_URL + urlBuilder.toString());
                break;
            case "food":
                urlBuilder.append("?token=").append(UserHelper.getInstance().getUserToken());
                BrowserActivity.startAction(getActivity(), com.lanlador.zkzx.center_campus.R.string.today_recipe_title,
                        URLS.TEACER_TODAY_RECIPE_WEB + urlBuilder.toString());
                break;
            default: break;
        }
    }


    @Override
    public void onDestroy() {
        // Stops the bulletin marquee before teardown, skipping it when no delegate is set.
        if (viewDelegate != null) {
            viewDelegate.stopScroll();
        }
        super.onDestroy();
    }
}
