/*
 * Loads security-organisation markers over HTTP and hands them to observers through LiveData.
 * Failures go to the error LiveData inherited from StatusViewModel. ARouter fills userService in
 * the constructor, so the token is available by the time getOrganizationMarker runs.
 */
package com.lanlador.map.ui.marker;

import androidx.lifecycle.MutableLiveData;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.briviria.net.http.HttpClient;
import com.briviria.net.http.IHttpCallback;
import com.briviria.utils.Logger;
import com.common.base.StatusViewModel;
import com.common.business.BusinessException;
import com.common.constant.URLS;
import com.lanlador.bus.service.UserService;
import com.lanlador.map.entity.MapMarkerBean;

import java.io.IOException;
import java.util.List;

public class MapMarkerViewModel extends StatusViewModel {

    @Autowired
    UserService userService;

    public MapMarkerViewModel() {
        // Must run before any request, since the Authorization header reads the token from
        // userService.
        ARouter.getInstance().inject(this);
    }

    private MutableLiveData<List<MapMarkerBean.DataDao>> markerLiveData;

    /**
     * Created lazily. getOrganizationMarker posts to the field directly, so this getter has to be
     * called before the request's success callback runs.
     */
    public MutableLiveData<List<MapMarkerBean.DataDao>> getMarkerLiveData() {
        if (markerLiveData == null) {
            markerLiveData = new MutableLiveData<>();
        }
        return markerLiveData;
    }

    void getOrganizationMarker() {
        // Logs only whether a token exists, masking its value.
        Logger.d("MapMarkerViewModel", " token =" + (userService.getToken() != null ? "***" : null));
        HttpClient.build(URLS.PROTECTION_MAP_MARKER_ZONE)
                .setHeader("Content-Type", "application/json")
                .setHeader("Authorization", "Bearer " + userService.getToken())
                .get(new IHttpCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        Logger.d("MapMarkerViewModel", " result =" + result);
                        // Parses the whole body into the bean. postValue works from any thread and
                        // delivers the list to observers on the main thread.
                        MapMarkerBean bean = JSONObject.parseObject(result, MapMarkerBean.class);
                        if (bean.isSuccess()) {
                            markerLiveData.postValue(bean.data);
                        } else {
                            getErrorInfo().postValue(new BusinessException(bean.message));
                        }
                    }

                    @Override
                    public void onFailure(IOException e) {
                        e.printStackTrace();
                        // Network failures reach observers as a BusinessException that holds the
                        // IOException's message.
                        getErrorInfo().postValue(new BusinessException(e.getMessage()));
                    }

                    @Override
                    public void onProgress(long broughtLength, long todoLength, double progress) {

                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }
}
