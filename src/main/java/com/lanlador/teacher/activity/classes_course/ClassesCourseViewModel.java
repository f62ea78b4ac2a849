/*
 * Fetches the course schedule of the user's grade for one date and publishes it to the activity.
 * fetchCourseScheduling sends an authorised GET with the grade id and date; the callback parses
 * the JSON body and sets either courseScheduling or the inherited error LiveData, both of which
 * the activity observes.
 */
package com.lanlador.teacher.activity.classes_course;

import androidx.lifecycle.MutableLiveData;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.briviria.net.http.HttpClient;
import com.briviria.net.http.IHttpCallback;
import com.briviria.utils.Logger;
import com.common.base.StatusViewModel;
import com.common.business.BusinessException;
import com.common.business.JsonUtil;
import com.common.constant.URLS;
import com.lanlador.bus.service.UserService;
import com.lanlador.teacher.dao.CourseSchedulingDao;

import java.io.IOException;

public class ClassesCourseViewModel extends StatusViewModel {

    private static final String TAG = "ClassesCourseViewModel";

    @Autowired
    UserService userService;
    private MutableLiveData<CourseSchedulingDao> courseScheduling;


    {
        ARouter.getInstance().inject(this);
    }

    public MutableLiveData<CourseSchedulingDao> getCourseScheduling() {
        // Created lazily on first access, so the activity's observer and the HTTP callback share
        // one instance.
        if (courseScheduling == null) {
            courseScheduling = new MutableLiveData<>();
        }
        return courseScheduling;
    }

    /**
     * 请求课程列表数据
     */
    void fetchCourseScheduling(String calendarDate) {
        HttpClient.build(URLS.Teacher.CourseScheduling)
                .setHeader("Authorization", "Bearer " + userService.getToken())
                .addParam("gradeId", userService.getGradeId())
                .addParam("calendarDt", calendarDate)
                .get(new IHttpCallback<String>() {
            @Override
            public void onProgress(long total, long current, double progress) {

            }

            @Override
            public void onSuccess(String content) {
                Logger.d(TAG, "fetchCourseScheduling = " + content);
                JSONObject jsonObject = JSON.parseObject(content);
                // A response the server marks unsuccessful is routed through this callback's own
                // onFailure with its message, so business errors reach the same error LiveData as
                // network failures.
                if (!JsonUtil.isSuccessful(jsonObject)) {
                    onFailure(new BusinessException(jsonObject.getString("message")));
                    return;
                }
                // A successful response without data publishes null, which the activity treats as
                // an empty list.
                if (!JsonUtil.hasData(jsonObject)) {
                    getCourseScheduling().setValue(null);
                    return;
                }
                // The whole JSON object, not just its data field, is mapped onto
                // CourseSchedulingDao.
                CourseSchedulingDao dao = jsonObject.toJavaObject(CourseSchedulingDao.class);
                getCourseScheduling().setValue(dao);
            }

            @Override
            public void onFailure(IOException exception) {
                getErrorInfo().setValue(exception);
            }

            @Override
            public void onFinish() {

            }
        });
    }
}
