/*
 * Reads the last known location from the first enabled provider that has one and stores its
 * coordinates in static fields of MyApplication. It then reverse-geocodes those coordinates to
 * find the city. All of this runs on the calling thread, and any exception stops the work without
 * touching the fields that have not been written yet.
 */
package com.zenreren.yougouadmin.view.service;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import com.zenreren.yougouadmin.MyApplication;

import java.util.List;

/**
 * 定位：最近一次位置写入MyApplication.lat/lng，所在城市写入MyApplication.cityId
 */
public class MapService {
    private Context context;

    public MapService(Context context) {
        this.context = context;
    }

    public void initLocation() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            // Only enabled providers are asked, in the order the manager returns them; if none has
            // a last location, all three fields keep their old values.
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null) {
                    MyApplication.lat = location.getLatitude();
                    MyApplication.lng = location.getLongitude();
                    // One result is enough. If the geocoder finds no address, lat and lng are
                    // still updated but cityId keeps its previous value.
                    List<Address> list = new Geocoder(context).getFromLocation(MyApplication.lat, MyApplication.lng, 1);
                    if (list != null && !list.isEmpty()) {
                        MyApplication.cityId = list.get(0).getLocality();
                    }
                    // Stops at the first provider with a location, so later providers are never
                    // asked even if their fix is more recent.
                    return;
                }
            }
        } catch (Exception e) {
            // 没有定位权限或地理编码不可用：保留原值
            e.printStackTrace();
        }
    }
}
