// Stand-in for the Baidu map SDK (com.baidu.mapapi): a place of interest on the map. The plain map
// shows none, so none is ever tapped.
package com.baidu.mapapi.map;

public final class MapPoi {
}
