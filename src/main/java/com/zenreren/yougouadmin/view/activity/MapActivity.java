/*
 * Shows the merchant's own position and one staff member's position on a Baidu map. Everything
 * happens in initView: it sets the my-location data, then animates the camera to the app-wide
 * lat/lng at zoom 15. It drops a red marker there and a blue marker at the coordinates of the
 * Staff passed in the launching Intent. initData does nothing.
 */
package com.zenreren.yougouadmin.view.activity;

import butterknife.BindView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.zenreren.yougouadmin.MyApplication;
import com.zenreren.yougouadmin.R;
import com.zenreren.yougouadmin.model.entity.Staff;

import java.util.ArrayList;
import java.util.List;

public class MapActivity extends BaseActivity {

    @BindView(R.id.mapView)
    MapView mapView;

    BaiduMap baiduMap;
    Staff staff;

    @Override
    protected int getLayout() {
        return R.layout.activity_map;
    }

    @Override
    public void initView() {
        setTitle("查看位置");
        // The Staff parcel is read under the empty-string key, so the caller must use that same
        // key; if it is absent this returns null and the marker step at staff.getLat() throws.
        staff=getIntent().getParcelableExtra("");
        baiduMap = mapView.getMap();
        // Accuracy and direction are both 0, so only the position from MyApplication.lat/lng is
        // used.
        MyLocationData locData = new MyLocationData.Builder()
                .accuracy(0)
                // 此处设置开发者获取到的方向信息，顺时针0-360
                .direction(0)
                .latitude(MyApplication.lat)
                .longitude(MyApplication.lng)
                .build();
        baiduMap.setMyLocationData(locData);
        LatLng point = new LatLng(MyApplication.lat, MyApplication.lng);
        // The camera is centred on the same point as the red marker, not on the staff member.
        MapStatus ms = new MapStatus.Builder()
                .target(new LatLng(MyApplication.lat, MyApplication.lng))
                .zoom(15)
                .build();
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(ms));
        BitmapDescriptor bitmap = BitmapDescriptorFactory
                .fromResource(R.mipmap.map_red);
        OverlayOptions option = new MarkerOptions()
                .position(point)
                .icon(bitmap);
        baiduMap.addOverlay(option);

        // The staff marker goes through addOverlays with a one-element list, and it is blue so it
        // stands apart from the red own-position marker.
        LatLng latLng = new LatLng(staff.getLat(), staff.getLng());
        List<OverlayOptions> options = new ArrayList<OverlayOptions>();
        options.add(new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromResource(R.mipmap.map_blue)));
        baiduMap.addOverlays(options);
    }

    @Override
    public void initData() {
    }

}
