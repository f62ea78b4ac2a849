/*
 * Declares four Retrofit service interfaces as nested types of one holder class. Each method maps
 * to a single GET endpoint and returns a Call whose response body is converted into the named
 * bean. A Retrofit instance supplies the implementation, and the caller then executes or enqueues
 * the returned Call.
 */
package com.lanlador.teacher.api;

import com.common.dao.SchoolDoorBean;
import com.common.dao.SchoolOrgBean;
import com.lanlador.news.dao.news.NewsContenBean;
import com.lanlador.teacher.dao.CenterAppDetailDao;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public class ApiService {
    //系统新闻接口
    public interface NewsService {
        /**
         * The page, limit, schoolOrgId, orderByField and isAsc values are appended as query
         * parameters; isAsc is sent as the text true or false.
         */
        @GET("/am/news/publishArticle/page?")
        Call<NewsContenBean> getNewsData(@Query("page") int pageNum,
                                         @Query("limit") int pageSize,
                                         @Query("schoolOrgId") String schoolId,
                                         @Query("orderByField") String orderMethod,
                                         @Query("isAsc") boolean ifOrderAsc);
    }
    //中心应用详情
    public interface AppInfoService {
        /**
         * The {appId} segment is replaced by the argument, so appId "3" requests
         * /mt/teacher/schoolapp/appInfoPt/3.
         */
        @GET("/mt/teacher/schoolapp/appInfoPt/{appId}")
        Call<CenterAppDetailDao> getAppInfo(@Path("appId") String appId);
    }
    //校门列表
    public interface SchoolOrgListService {
        /**
         * Unlike the other services, the org id is sent as a query parameter rather than as a path
         * segment.
         */
        @GET("/am/schooltool/schoolOrgOpen/page")
        Call<SchoolDoorBean> getSchoolOrgListService(
                @Query("schoolOrgId") String schoolOrgId,
                @Query("includeCurrentSchool") boolean includeCurrentSchool);
    }
    //获取学校组织
    public interface SchoolOrgService {
        @GET("/mt/teacher/base/basicSchoolOrgPt/listParents")
        Call<SchoolOrgBean> getSchoolOrgService(
                @Query("includeCurrentSchool") boolean includeCurrentSchool);
    }
}
