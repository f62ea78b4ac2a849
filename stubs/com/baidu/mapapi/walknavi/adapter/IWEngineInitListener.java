// Stand-in for the Baidu walk navigation SDK (com.baidu.mapapi.walknavi): told how starting the
// navigation engine went.
package com.baidu.mapapi.walknavi.adapter;

public interface IWEngineInitListener {
    void engineInitSuccess();

    void engineInitFail();
}
