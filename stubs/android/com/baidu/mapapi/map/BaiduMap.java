// Stand-in for the Baidu map SDK (a renderer): keeps what the app gives the map: my location, the map status (centre, zoom) and the markers.
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    public MyLocationData myLocationData;
    public MapStatus mapStatus;
    public final List<OverlayOptions> overlays = new ArrayList<>();

    public void setMyLocationData(MyLocationData data) {
        myLocationData = data;
    }

    /** The status is taken at once (no animation). */
    public void animateMapStatus(MapStatusUpdate update) {
        mapStatus = update.mapStatus;
    }

    public void addOverlay(OverlayOptions options) {
        overlays.add(options);
    }

    public void addOverlays(List<OverlayOptions> options) {
        overlays.addAll(options);
    }
}
