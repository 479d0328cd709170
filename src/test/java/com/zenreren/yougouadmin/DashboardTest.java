/*
 * Drives MainActivity under Robolectric against the test server and checks what the dashboard
 * shows and where its entries lead. The first test places the device at fixed coordinates and
 * seeds a city, then recomputes today's takings, today's visits and this month's orders from the
 * server's seeded data using MerchantServer's own rules. It compares those figures with the screen
 * and checks that the shop record on the server holds the city and coordinates. The second test
 * taps each entry in turn, checks which screen starts, and then logs out.
 */
package com.zenreren.yougouadmin;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zenreren.yougouadmin.model.utils.PreferencesUtils;
import com.zenreren.yougouadmin.view.activity.FixListActivity;
import com.zenreren.yougouadmin.view.activity.GoodsManageActivity;
import com.zenreren.yougouadmin.view.activity.LoginActivity;
import com.zenreren.yougouadmin.view.activity.MainActivity;
import com.zenreren.yougouadmin.view.activity.MyStaffActivity;
import com.zenreren.yougouadmin.view.activity.AddGoodsActivity;
import com.zenreren.yougouadmin.view.activity.OrderActivity;
import com.zenreren.yougouadmin.view.activity.PiFaMallActivity;
import com.zenreren.yougouadmin.view.activity.SellStatisticsActivity;
import com.zenreren.yougouadmin.view.activity.SettingActivity;
import com.zenreren.yougouadmin.view.activity.TiXianActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;

import server.MerchantServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The dashboard (MainActivity) against the server replacement. */
public class DashboardTest extends ServerTestBase {

    @Test
    public void showsTheShopsFiguresAndReportsTheCity() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Location access is granted before the activity is built, so the location read at startup
        // can succeed.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(31.23);
        here.setLongitude(121.47);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The GPS provider is enabled and given a fix of 31.23, 121.47, which the assertions at
        // the end expect to find in the shop record as lat and lng.
        shadowOf(locations).simulateLocation(here);
        // The value set here is the city the assertion below expects the server to hold, since
        // geocoding in this environment leaves it unchanged.
        MyApplication.cityId = "上海市";  // an earlier geocoding's city (this Geocoder finds none and keeps it)
        logIn();

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();

        // expected figures worked out from the seeded orders and visits by the server's own rules
        LocalDate today = LocalDate.now();
        double money = 0;
        int monthOrders = 0;
        // An order counts towards today's takings only if it is paid and its pay_time falls on
        // today; it counts towards this month's orders if its create_time has this year and month,
        // whether it is paid or not.
        for (JsonElement e : SERVER.list("orders")) {
            JsonObject order = e.getAsJsonObject();
            if (MerchantServer.isPaid(order) && today.equals(MerchantServer.day(MerchantServer.str(order, "pay_time")))) {
                money += MerchantServer.orderMoney(order);
            }
            LocalDate created = MerchantServer.day(MerchantServer.str(order, "create_time"));
            // Year and month are both compared, so an order from the same month of an earlier year
            // is not counted.
            monthOrders += created.getYear() == today.getYear() && created.getMonth() == today.getMonth() ? 1 : 0;
        }
        int visits = 0;
        // Each visit is a timestamp string, and only those falling on today are counted.
        for (JsonElement e : SERVER.obj("shop").getAsJsonArray("visits")) {
            visits += today.equals(MerchantServer.day(e.getAsString())) ? 1 : 0;
        }
        JsonObject shop = SERVER.obj("shop");
        assertEquals(MerchantServer.str(shop, "name"), text(main, R.id.m_name));
        assertEquals(MerchantServer.str(shop, "address"), text(main, R.id.m_address));
        // The takings are formatted by MerchantServer.money and prefixed with the yuan sign, as
        // the screen shows them.
        assertEquals("￥" + MerchantServer.money(money), text(main, R.id.day_price));
        assertEquals(String.valueOf(visits), text(main, R.id.fk));
        assertEquals(String.valueOf(monthOrders), text(main, R.id.month_order));
        // The funds amount is compared as the server stores it, with no reformatting.
        assertEquals(MerchantServer.str(SERVER.obj("funds"), "amount"), text(main, R.id.m_price));
        assertEquals("上海市", MerchantServer.str(shop, "city_id"));
        assertEquals("121.47", MerchantServer.str(shop, "lng"));
        assertEquals("31.23", MerchantServer.str(shop, "lat"));
    }

    @Test
    public void entriesOpenTheirScreensAndLogoutForgetsTheUser() throws Exception {
        logIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        // ids and screens are parallel arrays: tapping ids[i] must start screens[i], so both have
        // to be edited together.
        int[] ids = {R.id.img_right, R.id.addGood, R.id.yg, R.id.ti_xian, R.id.lin1, R.id.lin2, R.id.lin3, R.id.lin4,
                R.id.re_mall};
        Class<?>[] screens = {SettingActivity.class, AddGoodsActivity.class, MyStaffActivity.class, TiXianActivity.class,
                GoodsManageActivity.class, OrderActivity.class, SellStatisticsActivity.class, FixListActivity.class,
                PiFaMallActivity.class};
        for (int i = 0; i < ids.length; i++) {
            tap(main, ids[i]);  // settles: ButterKnife takes the next click only after the main looper ran
            // getNextStartedActivity takes each started intent off the queue, so each pass sees
            // only the screen its own tap started.
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }

        // Logging out must set the stored userInfo to the empty string and start LoginActivity,
        // which is still running when checked.
        main.findViewById(R.id.tc).performClick();
        assertEquals("", PreferencesUtils.get(main).getString("userInfo"));
        LoginActivity login = startedFrom(main);
        assertFalse(login.isFinishing());
    }
}
