// Stand-in for the Baidu walk navigation SDK (com.baidu.mapapi.walknavi): told how planning a walk
// route went.
package com.baidu.mapapi.walknavi.adapter;

import com.baidu.mapapi.walknavi.model.WalkRoutePlanError;

public interface IWRoutePlanListener {
    void onRoutePlanStart();

    void onRoutePlanSuccess();

    void onRoutePlanFail(WalkRoutePlanError error);
}
