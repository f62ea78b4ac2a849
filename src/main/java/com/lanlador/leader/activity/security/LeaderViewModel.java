/*
 * Loads the leader screen's data. Each LiveData field is created lazily by its getter, and each
 * network method fetches one dataset and either publishes it to the matching field or reports
 * failures through getEmptyInfo() from StatusViewModel. The constructor asks ARouter to inject
 * userService, whose token is sent as a Bearer Authorization header on every request. The
 * attendance and centre-list calls go through HttpClient and use postValue; the app-detail, news,
 * organisation and gate calls each build a fresh OkHttp client and Retrofit instance against
 * userCenterURL and use setValue. Callbacks write to the fields without null checks, so the
 * matching getter must be called before a request is started. getSchoolOrgData fans out into one
 * getSchoolOrgListData call per organisation, and getTeacherClass parses a class JSON string held
 * by UserHelper.
 */
package com.lanlador.leader.activity.security;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.briviria.net.http.HttpClient;
import com.briviria.net.http.IHttpCallback;
import com.briviria.utils.Logger;
import com.common.base.StatusViewModel;
import com.common.constant.URLS;
import com.common.dao.SchoolDoorBean;
import com.common.dao.SchoolOrgBean;
import com.common.helper.UserHelper;
import com.lanlador.bus.service.UserService;
import com.lanlador.im.dao.children.ChildrenDao;
import com.lanlador.leader.api.ApiService;
import com.lanlador.leader.dao.CenterAppDetailDao;
import com.lanlador.leader.dao.CenterAppListDao;
import com.lanlador.news.dao.news.NewsContenBean;
import com.lanlador.news.dao.news.NewsContentData;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 负责人 安全版 ViewModel
 */
public class LeaderViewModel extends StatusViewModel {
    private static final String TAG = "StudentManageViewModel";

    /**
     * Set by the generated ARouter injector during the constructor; every request method reads the
     * token from it, so it must be non-null before any of them runs.
     */
    @Autowired
    UserService userService;

    private MutableLiveData<String> studentAttendCountLiveData;  // 获取考勤数据
    private MutableLiveData<List<ChildrenDao.ChildDao>> teachersLiveData; // 获取教师班级数据

    private MutableLiveData<CenterAppListDao.DataBean> centerAppListData; // 获取教育中心列表数据
    private MutableLiveData<CenterAppDetailDao.DataBean> centerAppDetailLiveData; // 获取教育中心列表对应详情数据
    private MutableLiveData<NewsContentData> newsDataLiveData; // 获取新闻数据
    private MutableLiveData<List<SchoolDoorBean.DataBean.RecordsBean>> schoolDoorLiveData;// 获取园所组织下的卡口列表
    private MutableLiveData<String> schoolOrgLiveData;// 获取园所组织列表

    public LeaderViewModel() {
        // Must finish before any request method runs, because each one dereferences userService.
        ARouter.getInstance().inject(this);
    }

    public MutableLiveData<String> getStudentAttendCountLiveData() {
        // Lazy creation: getAttendanceCount posts straight into this field, so this getter has to
        // be called before that request completes.
        if (studentAttendCountLiveData == null) {
            studentAttendCountLiveData = new MutableLiveData<>();
        }
        return studentAttendCountLiveData; // 每周每个班级出勤人数总和
    }

    public MutableLiveData<CenterAppDetailDao.DataBean> getCenterAppDetailLiveData() {
        if (centerAppDetailLiveData == null) {
            centerAppDetailLiveData = new MutableLiveData<>();
        }
        return centerAppDetailLiveData;
    }

    public MutableLiveData<CenterAppListDao.DataBean> getCenterAppListData() {
        if (centerAppListData == null) {
            centerAppListData = new MutableLiveData<>();
        }
        return centerAppListData;
    }

    public MutableLiveData<NewsContentData> getNewsDataLiveData() {
        if (newsDataLiveData == null) {
            newsDataLiveData = new MutableLiveData<>();
        }
        return newsDataLiveData;
    }

    public MutableLiveData<List<SchoolDoorBean.DataBean.RecordsBean>> getSchoolDoorLiveData() {
        if (schoolDoorLiveData == null) {
            schoolDoorLiveData = new MutableLiveData<>();
        }
        return schoolDoorLiveData;
    }
    public MutableLiveData<List<ChildrenDao.ChildDao>> getTeachersLiveData() {
        if (teachersLiveData == null) {
            teachersLiveData = new MutableLiveData<>();
        }
        return teachersLiveData;
    }

    public MutableLiveData<String> getSchoolOrgLiveData() {
        if (schoolOrgLiveData == null) {
            schoolOrgLiveData = new MutableLiveData<>();
        }
        return schoolOrgLiveData;
    }

    /**
     * 获得每周每个班级出勤人数总和
     */
    public void getAttendanceCount(){
        HttpClient.build(URLS.Teacher.ATTENDANCE_COUNT)
                .setHeader("Authorization",   "Bearer " + userService.getToken() )
                .addParam("isRead","N")
                .get(new IHttpCallback<String>() {
                    @Override
                    public void onProgress(long progress, long total, double speed) {
                    }

                    @Override
                    public void onSuccess(String result) {
                        // The body is parsed as a JSON object and its data member is forwarded as
                        // a raw string, e.g. {"data":"[...]","message":"ok"} posts "[...]"; a
                        // missing or null data member instead posts the message text to
                        // getEmptyInfo.
                        JSONObject jsonObject = JSONObject.parseObject(result);
                        String data = jsonObject.getString("data");

                        if (data != null) {
                            studentAttendCountLiveData.postValue(data);
                        } else {
                            getEmptyInfo().postValue(new Throwable(jsonObject.getString("message")));
                        }

                    }

                    @Override
                    public void onFailure(IOException e) {
                        // Network failures land on the same error LiveData as a missing data
                        // member, so observers cannot tell the two apart by channel.
                        getEmptyInfo().postValue(new Throwable(e.getMessage()));
                        e.printStackTrace();
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    /**
     * 获取教育中心列表数据
     * @param schoolOrgId 园所组织id
     */
    public void getAppOrgAuthPt(String schoolOrgId, int page, int limit){
        // page and limit are sent as decimal strings, e.g. page 2 and limit 10 become "2" and
        // "10"; schoolOrgId is passed through unchanged.
        HttpClient.build(URLS.Teacher.APP_ORGAUTHPT)
                .setHeader("Authorization",   "Bearer " + userService.getToken() )
                .addParam("schoolOrgId",schoolOrgId)
                .addParam("limit", String.valueOf(limit))
                .addParam("page", String.valueOf(page))
                .get(new IHttpCallback<String>() {
                    @Override
                    public void onProgress(long progress, long total, double speed) {
                    }

                    @Override
                    public void onSuccess(String result) {

                        CenterAppListDao centerAppListDao = JSONObject.parseObject(result, CenterAppListDao.class);
                        // CenterAppListDao.isSuccess decides between publishing the data bean and
                        // posting the server message as an error.
                        if (centerAppListDao.isSuccess()){
                            centerAppListData.postValue(centerAppListDao.getData());
                        }else{
                            getEmptyInfo().postValue(new Throwable(centerAppListDao.message));
                        }

                    }

                    @Override
                    public void onFailure(IOException e) {
                        getEmptyInfo().postValue(new Throwable(e.getMessage()));
                        e.printStackTrace();
                    }

                    @Override
                    public void onFinish() {

                    }
                });

    }

    /**
     * 获取教育中心对应单个的详情信息
     * @param appId 教育中心某个具体条目对应的ID
     */
    public void getAppInfoPt(String appId){

        Logger.e(TAG,"请求 appId=="+appId);

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // The interceptor runs for each request, so the token is read when the call executes, not
        // when this method is entered.
        builder.addInterceptor(chain -> {
            Request request = chain.request().newBuilder()
                    .header("Authorization", "Bearer " + userService.getToken())
                    .build();
            return chain.proceed(request);
        });
        // A new client and Retrofit instance are built on every call; GsonConverterFactory maps
        // the JSON body onto CenterAppDetailDao.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(URLS.Config.userCenterURL)
                .addConverterFactory(GsonConverterFactory.create())
                .client(builder.build())
                .build();


        Call<CenterAppDetailDao> appInfo = retrofit.create(ApiService.AppInfoService.class)
                .getAppInfo(appId);
        appInfo.enqueue(new Callback<CenterAppDetailDao>() {
            @Override
            public void onResponse(Call<CenterAppDetailDao> call, Response<CenterAppDetailDao> response) {
                Logger.e(TAG,"请求返回数据 data=="+String.valueOf(response.body()));
                // 非 2xx 响应时 body 为空
                if (response.body() != null) {
                    // setValue is usable because Retrofit on Android delivers enqueue callbacks on
                    // the main thread; when the body is null, neither this LiveData nor
                    // getEmptyInfo is updated.
                    centerAppDetailLiveData.setValue(response.body().getData());
                }
            }

            @Override
            public void onFailure(Call<CenterAppDetailDao> call, Throwable t) {
                // Only transport-level failures arrive here; HTTP error statuses go to onResponse
                // with a null body.
                getEmptyInfo().postValue(new Throwable(t.getMessage()));
                t.printStackTrace();
            }
        });

    }

    /**
     * 获取新闻数据
     */
    public void getNewsData(){
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(chain -> {
            Request request = chain.request().newBuilder()
                    .header("Authorization", "Bearer " + userService.getToken())
                    .build();
            return chain.proceed(request);
        });
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(URLS.Config.userCenterURL)
                .addConverterFactory(GsonConverterFactory.create())
                .client(builder.build())
                .build();

        // All arguments are fixed apart from the school id from UserHelper: 1, 30, "publishedDt"
        // and false. Repeated calls therefore send the same query.
        Call<NewsContenBean> newsData = retrofit.create(ApiService.NewsService.class)
                .getNewsData(1, 30, UserHelper.getInstance().getSchoolId(), "publishedDt", false);
        newsData.enqueue(new Callback<NewsContenBean>() {
            @Override
            public void onResponse(Call<NewsContenBean> call, Response<NewsContenBean> response) {
                // 非 2xx 响应时 body 为空
                if (response.body() != null) {
                    // Only the data part is published; any other fields of NewsContenBean are
                    // dropped.
                    newsDataLiveData.setValue(response.body().getData());
                }
            }

            @Override
            public void onFailure(Call<NewsContenBean> call, Throwable t) {
                getEmptyInfo().postValue(new Throwable(t.getMessage()));
                t.printStackTrace();
            }
        });

    }

    /**
     * 获取园区列表信息
     */
    public void getSchoolOrgData(){

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(chain -> {
            Request request = chain.request().newBuilder()
                    .header("Authorization", "Bearer " + userService.getToken())
                    .build();
            return chain.proceed(request);
        });
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(URLS.Config.userCenterURL)
                .addConverterFactory(GsonConverterFactory.create())
                .client(builder.build())
                .build();

        Call<SchoolOrgBean> schoolOrgData = retrofit.create(ApiService.SchoolOrgService.class)
                .getSchoolOrgService(true);
        schoolOrgData.enqueue(new Callback<SchoolOrgBean>() {
            @Override
            public void onResponse(Call<SchoolOrgBean> call, Response<SchoolOrgBean> response) {
                SchoolOrgBean schoolOrgBean = response.body();
                if (schoolOrgBean != null){
                    List<SchoolOrgBean.DataBean> data = schoolOrgBean.getData();
                    // One gate request per organisation. With three organisations, three requests
                    // run at once, and each success overwrites schoolDoorLiveData, so observers
                    // end with whichever answer arrived last.
                    for (SchoolOrgBean.DataBean bean:data){
                        // Nothing is published to schoolOrgLiveData here; the organisation list is
                        // used only to drive the per-organisation gate requests.
                        getSchoolOrgListData(bean.getSchoolOrgId());
                    }
                }

            }

            @Override
            public void onFailure(Call<SchoolOrgBean> call, Throwable t) {
                getEmptyInfo().postValue(new Throwable(t.getMessage()));
                t.printStackTrace();
            }
        });
    }

    /**
     * 获取园所列表信息下的卡口数据
     * @param schoolOrgId 园所列表下某一个item对应的id
     */
    public void getSchoolOrgListData(String schoolOrgId){
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(chain -> {
            Request request = chain.request().newBuilder()
                    .header("Authorization", "Bearer " + userService.getToken())
                    .build();
            return chain.proceed(request);
        });
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(URLS.Config.userCenterURL)
                .addConverterFactory(GsonConverterFactory.create())
                .client(builder.build())
                .build();

        Call<SchoolDoorBean> schoolDoorBeanCall = retrofit.create(ApiService.SchoolOrgListService.class)
                .getSchoolOrgListService(schoolOrgId, true);
        schoolDoorBeanCall.enqueue(new Callback<SchoolDoorBean>() {
            @Override
            public void onResponse(Call<SchoolDoorBean> call, Response<SchoolDoorBean> response) {
                SchoolDoorBean schoolDoorBean = response.body();
                if (schoolDoorBean != null){
                    SchoolDoorBean.DataBean dataBean = schoolDoorBean.getData();
                    // Empty record lists are skipped, so an organisation with no gates never
                    // clears a list published earlier.
                    if (dataBean != null && dataBean.getRecords().size()>0){
                        schoolDoorLiveData.setValue(dataBean.getRecords());
                    }
                }

            }

            @Override
            public void onFailure(Call<SchoolDoorBean> call, Throwable t) {
                // A failure for one organisation reports an error but does not cancel the requests
                // for the others.
                getEmptyInfo().postValue(new Throwable(t.getMessage()));
                t.printStackTrace();
            }
        });
    }

    /**
     * 获取领导的班级信息
     */
    public void getTeacherClass(){
        // Returns without posting when no class string is stored, so observers keep whatever value
        // they had.
        String teacherClass = UserHelper.getInstance().getTeacherClass();
        if (TextUtils.isEmpty(teacherClass)){
            return;
        }
        List<ChildrenDao.ChildDao> mClasses = new ArrayList<>();

        // Expects a JSON array of objects, e.g. [{"classId":"1","className":"A"}] yields one
        // ChildDao with classId "1" and className "A" and the other fields unset.
        JSONArray jsonArray = JSONObject.parseArray(teacherClass);
        for (int i = 0; i < jsonArray.size(); i++) {
            JSONObject jsonObject = (JSONObject) jsonArray.get(i);
            if (jsonObject == null) {
                // A null element ends the parse with nothing posted, and classes collected before
                // it are discarded.
                return;
            }
            ChildrenDao.ChildDao childDao = new ChildrenDao.ChildDao();
            if (jsonObject.containsKey("classId")) {
                childDao.classId = jsonObject.getString("classId");
            }
            if (jsonObject.containsKey("className")) {
                childDao.className = jsonObject.getString("className");
            }
            // The school id is read from the upper-case key SCHOOL_ID, unlike the camel-case keys
            // around it; an absent key leaves the field at its default.
            if (jsonObject.containsKey("SCHOOL_ID")) {
                childDao.schoolId = jsonObject.getString("SCHOOL_ID");
            }
            if (jsonObject.containsKey("subjectName")) {
                childDao.subjectName = jsonObject.getString("subjectName");
            }
            if (jsonObject.containsKey("teacherName")) {
                childDao.teacherName = jsonObject.getString("teacherName");
            }
            mClasses.add(childDao);
        }
        // postValue lets this run off the main thread; each call publishes a newly built list.
        teachersLiveData.postValue(mClasses);
    }
}
