/*
 * Tests the goods screens under Robolectric against the test server: paging and editing the goods
 * list, search, adding a good with its type, specs and photos, editing a good on its detail
 * screen, and paging its comments. Helpers open a screen logged in, look goods up by id in the
 * server's state and join a good's fields into one string for a single comparison. Photos are
 * chosen through a real picker screen, which pick() drives end to end: it ticks a row, deletes
 * files to simulate pictures gone before compression, passes the result back and waits for
 * compression to finish. Most checks compare the server's stored JSON after each action with the
 * rows on screen.
 */
package com.zenreren.yougouadmin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.zenreren.yougouadmin.model.utils.MyFlowView;
import com.zenreren.yougouadmin.view.activity.AddGoodsActivity;
import com.zenreren.yougouadmin.view.activity.ChooseTypeActivity;
import com.zenreren.yougouadmin.view.activity.CommentsListActivity;
import com.zenreren.yougouadmin.view.activity.GoodsInfoActivity;
import com.zenreren.yougouadmin.view.activity.GoodsManageActivity;
import com.zenreren.yougouadmin.view.activity.SearchGoodsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.Random;
import java.util.stream.Collectors;
import java.util.stream.StreamSupport;

import javax.imageio.ImageIO;

import server.MerchantServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The goods list, search, adding a good (type, specs, photos), the detail screen and its comments.
 */
public class GoodsTest extends ServerTestBase {

    /** Opens the screen logged in and lets it load. */
    private static <T extends Activity> T open(Class<T> cls, Intent intent) throws Exception {
        // Each call logs in again, so helpers can open several screens in one test.
        logIn();
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        settle();
        return activity;
    }

    private static GoodsInfoActivity openDetail() throws Exception {
        // The detail screen is always opened for goods id "1".
        return open(GoodsInfoActivity.class, new Intent().putExtra("data", "1"));
    }

    private static JsonObject goods(String id) {
        // Linear search through the server's goods array; null when no good has that id, which the
        // delete checks rely on.
        return StreamSupport.stream(SERVER.list("goods").spliterator(), false).map(JsonElement::getAsJsonObject)
                .filter(g -> id.equals(MerchantServer.str(g, "goods_id"))).findFirst().orElse(null);
    }

    private static String status(String id) {
        return MerchantServer.str(goods(id), "status");
    }

    private static String values(JsonObject goods, String... keys) {
        // Primitives are joined by their plain string, arrays and objects by their JSON text. So a
        // sizes array shows as ["小号"] while a price shows as 19.90, all joined by single spaces.
        return Arrays.stream(keys).map(k -> goods.get(k).isJsonPrimitive() ? goods.get(k).getAsString()
                : goods.get(k).toString()).collect(Collectors.joining(" "));
    }

    private static ListView list(Activity a) {
        return a.findViewById(R.id.listView);
    }

    private static int rows(Activity a) {
        return list(a).getAdapter().getCount();
    }

    private static <T extends View> T find(View view, Class<T> cls) {
        // Depth-first search in pre-order: the view itself is tested first, then each child
        // subtree in order, and the loop stops at the first match.
        T found = cls.isInstance(view) ? cls.cast(view) : null;
        for (int i = 0; found == null && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found = find(((ViewGroup) view).getChildAt(i), cls);
        }
        return found;
    }

    /** An image file of random pixels in the device's pictures folder. */
    private static File picture(String name, int size) throws Exception {
        // Pictures go to the public pictures folder, which is where the picker screen lists images
        // from in these tests.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        // The generator is seeded with the size, so pictures of the same size get identical pixels
        // on every run.
        Random random = new Random(size);
        for (int i = 0; i < size * size; i++) {
            // Pixel i goes to column i mod size and row i div size; for size 20, pixel 45 lands at
            // column 5, row 2.
            image.setRGB(i % size, i / size, random.nextInt());
        }
        File file = new File(dir, name);
        ImageIO.write(image, "png", file);
        return file;
    }

    /**
     * Ticks one row of the picker that `from` just started, confirms (the files `gone` deleted meanwhile), hands the
     * result back and waits until the compression's progress dialog closes.
     */
    private static void pick(Activity from, int row, File... gone) throws Exception {
        // The request is only peeked, leaving it queued; its intent is needed at the end to route
        // the result back to the caller.
        Intent request = shadowOf(from).peekNextStartedActivityForResult().intent;
        Activity picker = startedFrom(from);
        View root = picker.getWindow().getDecorView();
        find(root, ListView.class).performItemClick(null, row, row);
        // Deleting after the row is ticked but before confirming means the picker returns a path
        // that is missing by the time it is compressed.
        for (File file : gone) {
            assertTrue(file.delete());
        }
        find(root, Button.class).performClick();
        // The picker's result code and data are passed to the caller's onActivityResult by hand,
        // since nothing does this automatically here.
        shadowOf(from).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // The compression runs off the main thread with a progress dialog, so its closing marks
        // the moment the picked pictures have been added.
        assertTrue(waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()));
        settle();
    }

    @Test
    public void listPagesTogglesShelfAndDeletes() throws Exception {
        GoodsManageActivity a = open(GoodsManageActivity.class, null);
        // The first page holds 10 goods, and loading more appends the remaining 2, so the last
        // row, index 11, is the oldest seeded good.
        assertEquals(10, rows(a));
        ((TwinklingRefreshLayout) a.findViewById(R.id.refresh)).startLoadMore();
        settle();
        assertEquals(12, rows(a));
        assertEquals("东北大米5kg", text(row(list(a), 11), R.id.goods_name));

        // on sale -> off -> on: the server and the row follow, the row without a reload
        tap(row(list(a), 0), R.id.tv_up_down);
        assertEquals("2", status("12"));
        assertEquals("已下架", text(row(list(a), 0), R.id.goods_status));
        tap(row(list(a), 0), R.id.tv_up_down);
        assertEquals("1", status("12"));
        assertEquals("出售中", text(row(list(a), 0), R.id.goods_status));

        // under review: nothing is sent
        long lastAnswer = SERVER.lastAnswer;
        // Row 1 is under review, so toggling it sends no request.
        tap(row(list(a), 1), R.id.tv_up_down);
        assertEquals(lastAnswer, SERVER.lastAnswer);

        // delete: gone on the server, the list reloads from page 1 (replaced, not appended)
        tap(row(list(a), 2), R.id.tv_delete);
        assertNull(goods("10"));
        assertEquals(10, rows(a));
        assertEquals("香蕉1kg", text(row(list(a), 2), R.id.goods_name));

        row(list(a), 2).performClick();
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(GoodsInfoActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("9", detail.getStringExtra("data"));
    }

    @Test
    public void searchListsNamesHoldingTheQuery() throws Exception {
        SearchGoodsActivity a = open(SearchGoodsActivity.class, null);
        // An empty query is refused with a toast and leaves the list empty.
        a.findViewById(R.id.message).performClick();
        settle();
        assertEquals("请输入商品名称", ShadowToast.getTextOfLatestToast());
        assertEquals(0, rows(a));

        ((EditText) a.findViewById(R.id.tv_search)).setText("奶");
        a.findViewById(R.id.message).performClick();
        // The search runs asynchronously, so the test waits until both goods whose names contain 奶
        // are listed.
        assertTrue(waitFor(() -> rows(a) == 2));
        settle();
        assertEquals("酸奶200g*10 纯牛奶250ml*12", text(row(list(a), 0), R.id.goods_name) + " " + text(row(list(a), 1), R.id.goods_name));

        // Row 0 is good 8; once it is off the shelf, its button offers 上架.
        tap(row(list(a), 0), R.id.tv_up_down);
        assertEquals("2", status("8"));
        assertEquals("上架", text(row(list(a), 0), R.id.tv_up_down));
        // Deleting good 2 from the results closes the search screen.
        tap(row(list(a), 1), R.id.tv_delete);
        assertNull(goods("2"));
        assertTrue(a.isFinishing());
    }

    private static void addSpec(Activity a, String spec) {
        a.findViewById(R.id.add_follow).performClick();
        // The spec dialog is the latest AlertDialog; its view is the text field the spec is typed
        // into.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(spec);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The tag is added through the main looper, so it is run before the next spec is entered.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void set(Activity a, int id, String value) {
        ((TextView) a.findViewById(id)).setText(value);
    }

    private static void done(Activity a) throws InterruptedException {
        // tv_right is the save action, on both the add screen and the detail screen.
        a.findViewById(R.id.tv_right).performClick();
        settle();
    }

    @Test
    public void addGoodsUploadsPhotosThenSaves() throws Exception {
        // The 600-pixel picture is big enough to be compressed; the 20-pixel pictures are expected
        // to be kept as they are.
        File big = picture("a.png", 600);
        File small = picture("b.png", 20);
        GoodsManageActivity manage = open(GoodsManageActivity.class, null);
        manage.findViewById(R.id.message).performClick();
        AddGoodsActivity a = startedFrom(manage);
        settle();

        // name, price and a cover photo are needed; nothing is saved without them
        int count = SERVER.list("goods").size();
        // Saving checks name, price and cover photo in that order, and nothing reaches the
        // server's goods until all three are given.
        done(a);
        assertEquals("请输入商品名称", ShadowToast.getTextOfLatestToast());
        set(a, R.id.tv_name, "有机大米");
        done(a);
        assertEquals("请输入商品价格", ShadowToast.getTextOfLatestToast());
        set(a, R.id.tv_price, "19.9");
        done(a);
        assertEquals("请添加商品图片", ShadowToast.getTextOfLatestToast());
        assertEquals(count, SERVER.list("goods").size());

        // the chosen type shows in the form and is saved with the good
        a.findViewById(R.id.tv_type).performClick();
        ChooseTypeActivity types = startedFrom(a);
        // The type list loads asynchronously with five types; position 2 is 新鲜水果, which the save
        // stores as goods_type_id 3.
        assertTrue(waitFor(() -> rows(types) == 5));
        ((ListView) types.findViewById(R.id.listView)).performItemClick(null, 2, 2);
        assertTrue(types.isFinishing());
        assertEquals("新鲜水果", text(a, R.id.tv_type));

        // specs: two tags, an empty one adds none, a tapped tag goes
        addSpec(a, "大号");
        addSpec(a, "小号");
        // An empty spec adds no tag, and tapping the first tag removes 大号, leaving only 小号 to be
        // saved.
        addSpec(a, "");
        MyFlowView specs = a.findViewById(R.id.follow_view);
        assertEquals(2, specs.getChildCount());
        specs.getChildAt(0).performClick();
        assertEquals(1, specs.getChildCount());

        // covers: the big picture (compressed into the cache), then the small one (kept as it is) joins it; a
        // picture gone before it could be compressed adds nothing
        File gone = picture("c.png", 20);
        GridView grid = a.findViewById(R.id.gridView);
        // Cell 0 starts as the add cell; after each pick the next free cell is the add cell, hence
        // cells 1 and 2 below.
        grid.getAdapter().getView(0, null, grid).performClick();
        pick(a, 0);
        File cover = new File((String) grid.getAdapter().getItem(0));
        // The compressed cover is written to the app's cache folder and is smaller than the source
        // picture.
        assertEquals(a.getCacheDir(), cover.getParentFile());
        assertTrue(cover.length() < big.length());
        grid.getAdapter().getView(1, null, grid).performClick();
        pick(a, 1);
        grid.getAdapter().getView(2, null, grid).performClick();
        // c.png is deleted before compression, so cell 2 is still the add cell and the count stays
        // 3.
        pick(a, 2, gone);
        assertEquals(3, grid.getAdapter().getCount());
        // The small picture is used by its own path with no copy.
        assertEquals(small.getPath(), grid.getAdapter().getItem(1));
        // details: the small one, then the big one joins it
        a.findViewById(R.id.add_photo).performClick();
        pick(a, 1);
        a.findViewById(R.id.add_photo).performClick();
        pick(a, 0);
        // Detail pictures keep the order they were picked in: the small one first, then the big
        // one.
        assertEquals(small.getPath(), ((ListView) a.findViewById(R.id.listView)).getAdapter().getItem(0));

        set(a, R.id.tv_number, "30");
        set(a, R.id.tv_message, "新米");
        done(a);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
        JsonObject saved = SERVER.list("goods").get(0).getAsJsonObject();
        // The price 19.9 is stored as 19.90, a new good has status 0, and only the remaining 小号
        // spec is saved.
        assertEquals("有机大米 19.90 30 新米 0 [\"小号\"] 3", values(saved, "name", "price", "count", "describe", "status",
                "sizes", "goods_type_id"));
        // every image uploaded before the save, in order: the big picture as the compressed JPEG, the small as its PNG
        String jpg = "\"/upload/images/\\d+\\.jpg\"";
        String png = "\"/upload/images/\\d+\\.png\"";
        // Covers hold the big picture's JPEG, then the small picture's PNG; details hold them the
        // other way round, since the small one was picked first there.
        assertTrue(values(saved, "img", "details").matches("\\[" + jpg + "," + png + "] \\[" + png + "," + jpg + "]"));

        // The goods list reloads 100 ms after the save, and the new good is then its first row.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        settle();
        assertEquals("有机大米", text(row(list(manage), 0), R.id.goods_name));
    }

    @Test
    public void detailShowsSavesAndToggles() throws Exception {
        // b.png is deleted during the first pick below; c.png is picked afterwards.
        File gone = picture("b.png", 20);
        picture("c.png", 20);
        GoodsInfoActivity a = openDetail();
        // text with several ids joins their texts by single spaces, so one string checks the whole
        // screen.
        assertEquals("东北大米5kg 12.50 粮油调味 当季新米 产品评价(7) 4.4分 王小明 米很香，还会回购 立即下架",
                text(a, R.id.tv_name, R.id.tv_price, R.id.tv_type, R.id.tv_message, R.id.s_num, R.id.yv_score,
                        R.id.user_name, R.id.user_content, R.id.good_down));
        GridView grid = a.findViewById(R.id.gridView);
        assertEquals(3, grid.getAdapter().getCount());
        // The detail screen shows the server paths as stored; cover 1 and detail 0 are both
        // rice.png.
        assertEquals("/upload/images/rice.png", grid.getAdapter().getItem(1));
        assertEquals("/upload/images/rice.png", ((ListView) a.findViewById(R.id.listView)).getAdapter().getItem(0));

        // a picture gone before it could be compressed adds nothing; a new detail picture is the only upload and
        // the server's images are sent as they are
        a.findViewById(R.id.add_photo).performClick();
        pick(a, 0, gone);
        // The gone picture adds nothing, so the details list still holds only the server's image.
        assertEquals(1, ((ListView) a.findViewById(R.id.listView)).getAdapter().getCount());
        a.findViewById(R.id.add_photo).performClick();
        pick(a, 0);
        set(a, R.id.tv_name, "东北大米10kg");
        set(a, R.id.tv_price, "23.8");
        // Saving an existing good reports 修改成功 and stores 23.8 as 23.80.
        done(a);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        JsonObject saved = goods("1");
        assertEquals("东北大米10kg 23.80 [\"/upload/images/shop.png\",\"/upload/images/rice.png\"]",
                values(saved, "name", "price", "img"));
        // Server images are kept as they are and the new picture is uploaded as a PNG appended
        // after them.
        assertTrue(values(saved, "details").matches("\\[\"/upload/images/rice.png\",\"/upload/images/\\d+\\.png\"]"));

        // 立即下架, then 立即上架
        a = openDetail();
        a.findViewById(R.id.good_down).performClick();
        settle();
        assertEquals("2", status("1"));
        a = openDetail();
        assertEquals("立即上架", text(a, R.id.good_down));
        a.findViewById(R.id.good_down).performClick();
        settle();
        assertEquals("1", status("1"));
    }

    @Test
    public void allCommentsArePagedWithTheScore() throws Exception {
        GoodsInfoActivity info = openDetail();
        info.findViewById(R.id.all_comment).performClick();
        CommentsListActivity a = startedFrom(info);
        settle();
        // The score shows the good's average of 4.4, matching the detail screen.
        assertEquals("4.4", text(a, R.id.score));
        // Five comments per page: loading more adds the last two, and a refresh starts again from
        // page 1 and replaces the rows instead of appending them.
        assertEquals(5, rows(a));
        TwinklingRefreshLayout refresh = a.findViewById(R.id.refresh);
        refresh.startLoadMore();
        settle();
        assertEquals(7, rows(a));
        assertEquals("孙丽", text(row(list(a), 6), R.id.user_name));
        refresh.startRefresh();
        settle();
        assertEquals(5, rows(a));
    }
}
