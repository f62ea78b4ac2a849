/*
 * Backs the teacher's student management screens. Each public fetch method sends one authenticated
 * request, through either HttpClient or a Retrofit client built for that call, and publishes the
 * parsed result into its own MutableLiveData. Failures go to getEmptyInfo(), except in
 * fetchAllStudents, which reports through getErrorInfo(). The LiveData fields are created lazily
 * by their getters, but most callbacks write to the fields directly, so a screen must call the
 * matching getter, usually to observe it, before starting the request. The UserService that
 * supplies the bearer token is injected by ARouter in the constructor.
 */
package com.lanlador.teacher.activity.student;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.briviria.net.http.HttpClient;
import com.briviria.net.http.IHttpCallback;
import com.briviria.utils.Logger;
import com.common.base.StatusViewModel;
import com.common.business.BusinessException;
import com.common.constant.URLS;
import com.common.dao.SchoolDoorBean;
import com.common.dao.SchoolOrgBean;
import com.common.helper.UserHelper;
import com.lanlador.bus.service.UserService;
import com.lanlador.im.dao.children.ChildrenDao;
import com.lanlador.news.dao.news.NewsContenBean;
import com.lanlador.news.dao.news.NewsContentData;
import com.lanlador.teacher.api.ApiService;
import com.lanlador.teacher.dao.CenterAppDetailDao;
import com.lanlador.teacher.dao.CenterAppListDao;
import com.lanlador.teacher.dao.StudentAttendanceDao;
import com.lanlador.teacher.dao.StudentInfoDao;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class StudentManageViewModel extends StatusViewModel {
  private static final String TAG = "StudentManageViewModel";
  private MutableLiveData<StudentInfoDao> allStudentsLiveData;
  private MutableLiveData<StudentAttendanceDao.DataBean> studentAttendLiveData;
  private MutableLiveData<String> studentAttendCountLiveData;
  private MutableLiveData<CenterAppListDao.DataBean> centerAppListData;
  private MutableLiveData<CenterAppDetailDao.DataBean> centerAppDetailLiveData;
  private MutableLiveData<NewsContentData> newsDataLiveData;
  private MutableLiveData<List<SchoolDoorBean.DataBean.RecordsBean>> schoolDoorLiveData;
  private MutableLiveData<List<ChildrenDao.ChildDao>> teachersLiveData;

  private MutableLiveData<String> schoolOrgLiveData;

  /**
   * Set by ARouter in the constructor; every request reads its bearer token from here, so
   * injection has to succeed before any fetch runs.
   */
  @Autowired
  UserService userService;

  public StudentManageViewModel() {
    ARouter.getInstance().inject(this);
  }

  /**
   * Each getter creates its LiveData on the first call and returns the same instance afterwards;
   * the creation is not synchronized.
   */
  public MutableLiveData<StudentInfoDao> getAllStudentsLiveData() {
    if (allStudentsLiveData == null) allStudentsLiveData = new MutableLiveData<>();
    return allStudentsLiveData;
  }

  public MutableLiveData<StudentAttendanceDao.DataBean> getStudentAttendLiveData() {
    if (studentAttendLiveData == null) studentAttendLiveData = new MutableLiveData<>();
    return studentAttendLiveData;
  }

  public MutableLiveData<String> getStudentAttendCountLiveData() {
    if (studentAttendCountLiveData == null) studentAttendCountLiveData = new MutableLiveData<>();
    return studentAttendCountLiveData;
  }

  public MutableLiveData<CenterAppDetailDao.DataBean> getCenterAppDetailLiveData() {
    if (centerAppDetailLiveData == null) centerAppDetailLiveData = new MutableLiveData<>();
    return centerAppDetailLiveData;
  }

  public MutableLiveData<CenterAppListDao.DataBean> getCenterAppListData() {
    if (centerAppListData == null) centerAppListData = new MutableLiveData<>();
    return centerAppListData;
  }

  public MutableLiveData<NewsContentData> getNewsDataLiveData() {
    if (newsDataLiveData == null) newsDataLiveData = new MutableLiveData<>();
    return newsDataLiveData;
  }

  public MutableLiveData<List<SchoolDoorBean.DataBean.RecordsBean>> getSchoolDoorLiveData() {
    if (schoolDoorLiveData == null) schoolDoorLiveData = new MutableLiveData<>();
    return schoolDoorLiveData;
  }

  public MutableLiveData<List<ChildrenDao.ChildDao>> getTeachersLiveData() {
    if (teachersLiveData == null) teachersLiveData = new MutableLiveData<>();
    return teachersLiveData;
  }

  public MutableLiveData<String> getSchoolOrgLiveData() {
    if (schoolOrgLiveData == null) schoolOrgLiveData = new MutableLiveData<>();
    return schoolOrgLiveData;
  }

  /**
   * 学生出入校通知记录
   *
   * @param page
   */
  public void getStudentAttendance(int page) {
    // The page number is sent as the "pages" query parameter. The success branch posts to
    // studentAttendLiveData directly, so getStudentAttendLiveData() must have been called first.
    HttpClient
      .build(URLS.Teacher.STUDENT_ATTENDANCE)
      .setHeader("Authorization", "Bearer " + userService.getToken())
      .addParam("pages", String.valueOf(page))
      .get(new IHttpCallback<String>() {
        @Override
        public void onSuccess(String string) {
          StudentAttendanceDao studentAttendanceDao = JSONObject.parseObject(string, StudentAttendanceDao.class);
          // A body that cannot be parsed into an object, or that reports no success, becomes an
          // empty-info error; its message is null when there was no object to read it from.
          if (studentAttendanceDao == null || !studentAttendanceDao.isSuccess()) {
            getEmptyInfo().postValue(new Throwable(studentAttendanceDao == null ? null : studentAttendanceDao.message));
          } else {
            studentAttendLiveData.postValue(studentAttendanceDao.getData());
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

        @Override
        public void onProgress(long progress, long total, double percent) {
        }
      });
  }

  /**
   * 请求出入校未读消息数
   */
  public void getAttendanceCount() {
    // Only unread records are counted (isRead=N). The count reaches observers as the raw "data"
    // string, not as a number, and requires getStudentAttendCountLiveData() to have been called
    // first.
    HttpClient
      .build(URLS.Teacher.ATTENDANCE_COUNT)
      .setHeader("Authorization", "Bearer " + userService.getToken())
      .addParam("isRead", "N")
      .get(new IHttpCallback<String>() {
        @Override
        public void onSuccess(String string) {
          JSONObject jsonObject = JSONObject.parseObject(string);
          String data = jsonObject.getString("data");
          // A missing "data" key is treated as failure, and the server's "message" is forwarded
          // instead.
          if (data != null) {
            studentAttendCountLiveData.postValue(data);
          } else {
            getEmptyInfo().postValue(new Throwable(jsonObject.getString("message")));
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

        @Override
        public void onProgress(long progress, long total, double percent) {
        }
      });
  }

  /**
   * 查询机构授权平台列表
   *
   * @param schoolId
   * @param page
   * @param rows
   */
  public void getAppOrgAuthPt(String schoolId, int page, int rows) {
    // schoolId is sent as schoolOrgId and rows as "limit". The result goes straight into
    // centerAppListData, so getCenterAppListData() must be called beforehand.
    HttpClient.build(URLS.Teacher.APP_ORGAUTHPT)
      .setHeader("Authorization", "Bearer " + userService.getToken())
      .addParam("schoolOrgId", schoolId)
      .addParam("limit", String.valueOf(rows))
      .addParam("page", String.valueOf(page))
      .get(new IHttpCallback<String>() {
        @Override
        public void onSuccess(String result) {
          Logger.e(TAG, "机构授权result==" + result);
          final CenterAppListDao bean = JSONObject.parseObject(result, CenterAppListDao.class);
          if (bean != null && bean.isSuccess()) {
            centerAppListData.postValue(bean.getData());
          } else {
            // Transport failures and unsuccessful responses share the empty-info channel, so
            // observers can tell them apart only by their message.
            getEmptyInfo().postValue(new Throwable(bean == null ? null : bean.message));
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

        @Override
        public void onProgress(long progress, long total, double percent) {
        }
      });
  }

  /**
   * 查询平台详情
   * @param appId
   */
  public void getAppInfoPt(String appId) {
    Logger.e(TAG, "请求 appId==" + appId);
    // A fresh OkHttpClient and Retrofit instance are built on every call. The interceptor reads
    // the token when the request actually runs, not when the client is built.
    OkHttpClient.Builder okHttpBuilder = new OkHttpClient.Builder();
    okHttpBuilder.addInterceptor((Interceptor.Chain chain) -> {
      final Request request = chain.request();
      Request authorisedRequest = request.newBuilder()
        .header("Authorization", "Bearer " + userService.getToken())
        .build();
      return chain.proceed(authorisedRequest);
    });
    new Retrofit.Builder()
      .baseUrl(URLS.Config.userCenterURL)
      .addConverterFactory(GsonConverterFactory.create())
      .client(okHttpBuilder.build())
      .build()
      .create(ApiService.AppInfoService.class)
      .getAppInfo(appId)
      .enqueue(new Callback<CenterAppDetailDao>() {
        @Override
        public void onResponse(Call<CenterAppDetailDao> call, Response<CenterAppDetailDao> response) {
          Logger.e(TAG, "请求返回数据 data==" + response.body());
          // Retrofit leaves body() null for non-2xx responses; in that case nothing is published
          // and no error is posted. setValue is used because Retrofit delivers callbacks on the
          // Android main thread by default.
          if (response.body() != null) {
            centerAppDetailLiveData.setValue(response.body().getData());
          }
        }

        @Override
        public void onFailure(Call<CenterAppDetailDao> call, Throwable t) {
          // Retrofit also routes network errors and Gson conversion errors here.
          getEmptyInfo().postValue(new Throwable(t.getMessage()));
          t.printStackTrace();
        }
      });
  }

  /**
   * 查询新闻列表
   */
  public void getNewsData() {
    // This uses the same per-call client and token interceptor setup as getAppInfoPt.
    OkHttpClient.Builder okHttpBuilder = new OkHttpClient.Builder();
    okHttpBuilder.addInterceptor((Interceptor.Chain chain) -> {
      final Request request = chain.request();
      Request authorisedRequest = request.newBuilder()
        .header("Authorization", "Bearer " + userService.getToken())
        .build();
      return chain.proceed(authorisedRequest);
    });
    new Retrofit.Builder()
      .baseUrl(URLS.Config.userCenterURL)
      .addConverterFactory(GsonConverterFactory.create())
      .client(okHttpBuilder.build())
      .build()
      .create(ApiService.NewsService.class)
      .getNewsData(1, 30,
        UserHelper.getInstance().getSchoolId(), "publishedDt", false)
      .enqueue(new Callback<NewsContenBean>() {
        @Override
        public void onResponse(Call<NewsContenBean> call, Response<NewsContenBean> response) {
          final NewsContenBean newsContenBean = response.body();
          // A null body leaves newsDataLiveData untouched and reports no error.
          if (newsContenBean != null) newsDataLiveData.setValue(newsContenBean.getData());
        }

        @Override
        public void onFailure(Call<NewsContenBean> call, Throwable t) {
          getEmptyInfo().postValue(new Throwable(t.getMessage()));
          t.printStackTrace();
        }
      });
  }

  /**
   * 查询机构authlist
   */
  public void getSchoolOrgData() {
    // This is a two-stage lookup: this request lists the organisations, and its response starts
    // one getSchoolOrgListData request per organisation.
    OkHttpClient.Builder okHttpBuilder = new OkHttpClient.Builder();
    okHttpBuilder.addInterceptor((Interceptor.Chain chain) -> {
      final Request request = chain.request();
      Request authorisedRequest = request.newBuilder()
        .header("Authorization", "Bearer " + userService.getToken())
        .build();
      return chain.proceed(authorisedRequest);
    });
    new Retrofit.Builder()
      .baseUrl(URLS.Config.userCenterURL)
      .addConverterFactory(GsonConverterFactory.create())
      .client(okHttpBuilder.build())
      .build()
      .create(ApiService.SchoolOrgService.class)
      .getSchoolOrgService(true)
      .enqueue(new Callback<SchoolOrgBean>() {
        @Override
        public void onResponse(Call<SchoolOrgBean> call, Response<SchoolOrgBean> response) {
          final SchoolOrgBean schoolOrgBean = response.body();
          if (schoolOrgBean != null) {
            List<SchoolOrgBean.DataBean> orgBeans = schoolOrgBean.getData();
            // A null or empty list issues no follow-up requests and publishes nothing.
            if (orgBeans != null && orgBeans.size() > 0) {
              for (SchoolOrgBean.DataBean dataBean : orgBeans) {
                // The follow-ups run independently, and each one overwrites schoolDoorLiveData.
                // With two organisations holding 3 and 5 doors, the observer ends up with
                // whichever list arrives last, not all 8.
                getSchoolOrgListData(dataBean.getSchoolOrgId());
              }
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
   * 查询机构列表门
   *
   * @param schoolOrgId
   */
  public void getSchoolOrgListData(String schoolOrgId) {
    // This can also be called on its own with a known organisation id. The result goes directly to
    // schoolDoorLiveData, so getSchoolDoorLiveData() must be called first.
    OkHttpClient.Builder okHttpBuilder = new OkHttpClient.Builder();
    okHttpBuilder.addInterceptor((Interceptor.Chain chain) -> {
      final Request request = chain.request();
      Request authorisedRequest = request.newBuilder()
        .header("Authorization", "Bearer " + userService.getToken())
        .build();
      return chain.proceed(authorisedRequest);
    });
    new Retrofit.Builder()
      .baseUrl(URLS.Config.userCenterURL)
      .addConverterFactory(GsonConverterFactory.create())
      .client(okHttpBuilder.build())
      .build()
      .create(ApiService.SchoolOrgListService.class)
      .getSchoolOrgListService(schoolOrgId, true)
      .enqueue(new Callback<SchoolDoorBean>() {
        @Override
        public void onResponse(Call<SchoolDoorBean> call, Response<SchoolDoorBean> response) {
          final SchoolDoorBean schoolDoorBean = response.body();
          if (schoolDoorBean != null) {
            SchoolDoorBean.DataBean dataBean = schoolDoorBean.getData();
            // An empty records list is skipped, so the doors of a previously answered organisation
            // stay published.
            if (dataBean!= null && dataBean.getRecords().size() > 0) {
              schoolDoorLiveData.setValue(dataBean.getRecords());
            }
          }
        }

        @Override
        public void onFailure(Call<SchoolDoorBean> call, Throwable t) {
          getEmptyInfo().postValue(new Throwable(t.getMessage()));
          t.printStackTrace();
        }
      });
  }

  /**
   * 加载老师班级信息
   *
   */
  public void getTeacherClass() {
    // Builds the class list from the JSON array string cached in UserHelper, with no network
    // request; a null or empty cache publishes nothing.
    String teacherClass = UserHelper.getInstance().getTeacherClass();
    if (TextUtils.isEmpty(teacherClass)) return;
    List<ChildrenDao.ChildDao> list = new ArrayList<>();
    final JSONArray array = JSONObject.parseArray(teacherClass);
    for (int i = 0; i < array.size(); i++) {
      JSONObject obj = (JSONObject) array.get(i);
      // A null element ends the whole method with return, so none of the entries read so far are
      // posted.
      if (obj == null) {
        return;
      }
      ChildrenDao.ChildDao bean = new ChildrenDao.ChildDao();
      // Each key is copied only if present, so missing ones keep ChildDao's defaults. For example,
      // {"classId":"3","className":"A"} yields a bean with only classId and className set. The
      // school id key is spelled SCHOOL_ID, unlike the others.
      if (obj.containsKey("classId")) {
        bean.classId = obj.getString("classId");
      }
      if (obj.containsKey("className")) {
        bean.className = obj.getString("className");
      }
      if (obj.containsKey("SCHOOL_ID")) {
        bean.schoolId = obj.getString("SCHOOL_ID");
      }
      if (obj.containsKey("subjectName")) {
        bean.subjectName = obj.getString("subjectName");
      }
      if (obj.containsKey("teacherName")) {
        bean.teacherName = obj.getString("teacherName");
      }
      list.add(bean);
    }
    // An empty array still posts an empty list. getTeachersLiveData() must have been called before
    // this runs.
    teachersLiveData.postValue(list);
  }

  // 加载所有学生信息
  public void fetchAllStudents(String type) {
    // Unlike the other HttpClient calls, the callback is typed, so HttpClient hands over an
    // already parsed StudentInfoDao.
    final HttpClient httpClient = HttpClient.build(URLS.Teacher.ALL_STUDENTS)
      .setHeader("Authorization", "Bearer " + userService.getToken());
    // A null or empty type omits clickType entirely rather than sending an empty value.
    if (!TextUtils.isEmpty(type)) {
      httpClient.addParam("clickType", type);
    }

    httpClient.get(new IHttpCallback<StudentInfoDao>() {
      @Override
      public void onSuccess(StudentInfoDao dao) {
        Logger.d(TAG, "fetchAllStudents = " + JSON.toJSONString(dao));
        // A server-side failure is wrapped in BusinessException and sent to getErrorInfo rather
        // than getEmptyInfo.
        if (!dao.isSuccess()) {
          getErrorInfo().setValue(new BusinessException(dao.message));
          return;
        }
        // This goes through the getter, so this request needs no earlier getter call.
        getAllStudentsLiveData().setValue(dao);
      }

      @Override
      public void onFailure(IOException e) {
        e.printStackTrace();
        getErrorInfo().setValue(e);
      }

      @Override
      public void onFinish() {
      }

      @Override
      public void onProgress(long progress, long total, double percent) {
      }
    });
  }

}
