/*
 * Groups the Retrofit endpoint interfaces for the school organisation, news and app-detail
 * requests. Each method returns a Call that the caller enqueues or executes, and the Query and
 * Path annotations turn its parameters into parts of the URL.
 */
package com.lanlador.leader.api;

import com.common.dao.SchoolDoorBean;
import com.common.dao.SchoolOrgBean;
import com.lanlador.leader.dao.CenterAppDetailDao;
import com.lanlador.news.dao.news.NewsContenBean;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public class ApiService {

    public interface SchoolOrgListService {
        /**
         * The path starts with a slash, so Retrofit resolves it against the host of the base URL
         * and drops any path the base URL carries.
         */
        @GET("/am/schooltool/schoolOrgOpen/page")
        public Call<SchoolDoorBean> getSchoolOrgListService(@Query("schoolOrgId") String schoolOrgId, @Query("includeCurrentSchool") boolean includeCurrentSchool);
    }

    public interface SchoolOrgService {
        // 获取学校列表
        @GET("/mt/teacher/base/basicSchoolOrgPt/listParents")
        public Call<SchoolOrgBean> getSchoolOrgService(@Query("includeCurrentSchool") boolean includeCurrentSchool);
    }

    public interface NewsService {
        // 资讯信息发布,获取资讯列表
        @GET("/am/news/publishArticle/page?")
        public Call<NewsContenBean> getNewsData(@Query("page") int page, @Query("limit") int limit, @Query("schoolOrgId") String schoolOrgId,
                                                @Query("orderByField") String orderByField, @Query("isAsc") boolean isAsc);
    }

    public interface AppInfoService {
        /**
         * Retrofit replaces {appId} with the getAppInfo argument, URL-encoded.
         */
        @GET("/mt/teacher/schoolapp/appInfoPt/{appId}")
        Call<CenterAppDetailDao> getAppInfo(@Path("appId") String appId);
    }
}
