package com.zenreren.yougouadmin;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.google.gson.JsonParser;
import com.zenreren.yougouadmin.view.activity.MapActivity;
import com.zenreren.yougouadmin.view.activity.MyStaffActivity;
import com.zenreren.yougouadmin.view.dialog.CommonDialog;
import com.zenreren.yougouadmin.view.dialog.GenderDialog;
import com.zenreren.yougouadmin.view.sideview.WaveSideBar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The staff list (pinyin order, index bar, search), a row's call and map actions, and the two dialogs.
 */
public class StaffTest extends ServerTestBase {

    private MyStaffActivity openStaff() throws Exception {
        logIn();
        MyStaffActivity activity = Robolectric.buildActivity(MyStaffActivity.class).setup().get();
        settle();
        return activity;
    }

    private static RecyclerView list(Activity activity) {
        return (RecyclerView) activity.findViewById(R.id.rv_contacts);
    }

    /** The nicknames of all rows, in list order. */
    private static List<String> names(RecyclerView rv) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            names.add(((TextView) row(rv, i).findViewById(R.id.tv_name)).getText().toString());
        }
        return names;
    }

    private static int firstShown(RecyclerView rv) throws InterruptedException {
        settle();
        return ((LinearLayoutManager) rv.getLayoutManager()).findFirstVisibleItemPosition();
    }

    @Test
    public void listIsInPinyinOrderWithIndexBarAndSearch() throws Exception {
        // a name filed under # whose first character ('_') comes between 'A' and 'a': capital A and Z names must
        // sort as their lower case letter (the comparator's capital test), not as their code before '_'
        SERVER.list("staff").add(new JsonParser().parse("{\"nickname\":\"_小白\",\"phone\":\"13700000015\"}"));
        MyStaffActivity activity = openStaff();
        RecyclerView rv = list(activity);
        List<String> names = names(rv);
        assertEquals(Arrays.asList("8号店员", "_小白", "Anna", "阿明", "Bob", "白云", "陈刚", "杜鹃", "方芳", "何静", "李想",
                "孙悦", "王芳", "Zoe", "张三"), names);

        WaveSideBar sideBar = (WaveSideBar) activity.findViewById(R.id.side_bar);
        assertEquals(View.VISIBLE, sideBar.getVisibility());
        List<String> letters = new ArrayList<>();
        for (int i = 0; i < sideBar.getChildCount(); i++) {
            letters.add(((TextView) sideBar.getChildAt(i)).getText().toString());
        }
        assertEquals(Arrays.asList("#", "A", "B", "C", "D", "F", "H", "L", "S", "W", "Z"), letters);

        sideBar.getChildAt(letters.indexOf("D")).performClick();
        assertEquals(names.indexOf("杜鹃"), firstShown(rv));

        EditText search = (EditText) activity.findViewById(R.id.search_content);
        search.setText("陈");
        assertEquals(names.indexOf("杜鹃"), firstShown(rv));
        search.setText("陈刚");
        assertEquals(names.indexOf("陈刚"), firstShown(rv));
    }

    @Test
    public void rowCallsTheMemberThroughCallDialog() throws Exception {
        MyStaffActivity activity = openStaff();
        RecyclerView rv = list(activity);
        row(rv, names(rv).indexOf("Bob")).findViewById(R.id.tv_call).performClick();

        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView phone = (TextView) dialog.findViewById(R.id.text_content);
        assertEquals("13700000004", phone.getText().toString());
        dialog.findViewById(R.id.text_sure).performClick();
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:13700000004", call.getDataString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void mapShowsShopAndMemberPositions() throws Exception {
        MyApplication.lat = 30.28;
        MyApplication.lng = 120.13;
        MyStaffActivity activity = openStaff();
        RecyclerView rv = list(activity);
        row(rv, names(rv).indexOf("王芳")).findViewById(R.id.tv_position).performClick();

        MapActivity map = startedFrom(activity);
        assertNotNull(map);
        BaiduMap baiduMap = ((MapView) map.findViewById(R.id.mapView)).getMap();
        assertEquals(30.28, baiduMap.mapStatus.target.latitude, 1e-9);
        assertEquals(120.13, baiduMap.mapStatus.target.longitude, 1e-9);
        assertEquals(15f, baiduMap.mapStatus.zoom, 0f);
        assertEquals(30.28, baiduMap.myLocationData.latitude, 1e-9);
        assertEquals(120.13, baiduMap.myLocationData.longitude, 1e-9);
        assertEquals(2, baiduMap.overlays.size());
        MarkerOptions own = (MarkerOptions) baiduMap.overlays.get(0);
        MarkerOptions member = (MarkerOptions) baiduMap.overlays.get(1);
        assertEquals(R.mipmap.map_red, own.icon.resourceId);
        assertEquals(30.28, own.position.latitude, 1e-9);
        assertEquals(R.mipmap.map_blue, member.icon.resourceId);
        assertEquals(30.2869, member.position.latitude, 1e-9);
        assertEquals(120.1339, member.position.longitude, 1e-9);
    }

    @Test
    public void dialogsReportTheChoiceAndClose() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> said = new ArrayList<>();
        CommonDialog.DialogClickListener common = new CommonDialog.DialogClickListener() {
            @Override
            public void dialogSure() {
                said.add("sure");
            }

            @Override
            public void dialogCancel() {
                said.add("cancel");
            }
        };
        for (int button : new int[]{R.id.text_sure, R.id.text_cancel}) {
            CommonDialog dialog = new CommonDialog(activity);
            dialog.setDialogClickListener(common);
            dialog.show();
            dialog.findViewById(button).performClick();
            assertFalse(dialog.isShowing());
        }
        for (int button : new int[]{R.id.tv_man, R.id.tv_woman}) {
            GenderDialog dialog = new GenderDialog(activity);
            dialog.setDialogClickListener(gender -> said.add("gender " + gender));
            dialog.show();
            shadowOf(Looper.getMainLooper()).idle(); // shown: attached to its window
            dialog.findViewById(button).performClick();
            shadowOf(Looper.getMainLooper()).idle(); // ButterKnife's debounce (a static flag) lifts
            assertFalse(dialog.isShowing());
        }
        assertEquals(Arrays.asList("sure", "cancel", "gender 1", "gender 2"), said);
    }
}
