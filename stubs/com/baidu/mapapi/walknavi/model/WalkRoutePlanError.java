// Stand-in for the Baidu walk navigation SDK (com.baidu.mapapi.walknavi): why a route was not
// planned.
package com.baidu.mapapi.walknavi.model;

public enum WalkRoutePlanError {
    /** There is no navigation engine here. */
    ENGINE_INIT_FAIL
}
