package com.zenreren.yougouadmin;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenreren.yougouadmin.model.entity.UserInfo;
import com.zenreren.yougouadmin.model.utils.DialogUtils;
import com.zenreren.yougouadmin.model.utils.MyGsonUtils;
import com.zenreren.yougouadmin.model.utils.PreferencesUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xutils.common.task.PriorityExecutor;
import org.xutils.http.HttpTask;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import server.MerchantServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests against the server replacement: one server per JVM (per Robolectric sandbox) on a free port,
 * BaseApi's settings pointed at it before BaseApi loads, the state back to the seed before each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {
    public static final MerchantServer SERVER = startServer();

    private static MerchantServer startServer() {
        MerchantServer server = MerchantServer.start(0);
        System.setProperty("yougou.base_url", server.baseUrl());
        System.setProperty("yougou.image_url", server.baseUrl());
        return server;
    }

    @Before
    public void resetServer() {
        SERVER.reset();
    }

    /**
     * Keeps one test's process-wide leftovers from the next: its requests finish and its progress dialog closes while
     * it still runs, ButterKnife takes clicks again, its screens leave the EventBus and the app's city and position
     * are unknown again.
     */
    @After
    public void finishTest() throws Exception {
        try {
            settle();
        } finally {
            DialogUtils.disMissDialog();
            staticField(DebouncingOnClickListener.class, "enabled").set(null, true);
            staticField(EventBus.class, "defaultInstance").set(null, null);
            MyApplication.cityId = null;
            MyApplication.lat = 0;
            MyApplication.lng = 0;
        }
    }

    private static Field staticField(Class<?> owner, String name) throws ReflectiveOperationException {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /** Logs the seeded account in through the login path and stores the reply as LoginActivity does. */
    protected static void logIn() throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(SERVER.baseUrl() + "/merchant/login/login").openConnection();
        c.setDoOutput(true);
        JsonObject account = SERVER.list("accounts").get(0).getAsJsonObject();
        try (OutputStream out = c.getOutputStream()) {
            out.write(("phone=" + MerchantServer.str(account, "phone") + "&password="
                    + MerchantServer.str(account, "password")).getBytes(StandardCharsets.UTF_8));
        }
        JsonObject reply = new JsonParser().parse(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8))
                .getAsJsonObject();
        PreferencesUtils.get(RuntimeEnvironment.getApplication()).putObject("userInfo",
                MyGsonUtils.getBeanByJson(reply.get("result").toString(), UserInfo.class));
    }

    /** Idles the main looper until the condition holds (true) or 10 s pass (false). */
    protected static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Lets the requests finish and the main looper run their replies: idles until xUtils' HTTP threads, the server
     * and the main looper have been quiet for 100 ms; fails if they are not within 10 s.
     */
    protected static void settle() throws InterruptedException {
        int quiet = 0;
        for (long end = System.currentTimeMillis() + 10000; quiet < 5; Thread.sleep(20)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("not settled");
            }
            shadowOf(Looper.getMainLooper()).idle();
            quiet = SERVER.busy > 0 || !shadowOf(Looper.getMainLooper()).isIdle() || working("HTTP_EXECUTOR")
                    || working("CACHE_EXECUTOR") ? 0 : quiet + 1;
        }
    }

    /** Whether one of xUtils' request pools (HttpTask's private executors) has a request queued or running. */
    private static boolean working(String pool) {
        try {
            ThreadPoolExecutor executor = ((PriorityExecutor) staticField(HttpTask.class, pool).get(null))
                    .getThreadPoolExecutor();
            return executor.getActiveCount() > 0 || !executor.getQueue().isEmpty();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The texts of the views with these ids, joined by spaces. */
    protected static String text(View view, int... ids) {
        StringBuilder texts = new StringBuilder();
        for (int id : ids) {
            texts.append(texts.length() == 0 ? "" : " ").append(((TextView) view.findViewById(id)).getText());
        }
        return texts.toString();
    }

    protected static String text(Activity activity, int... ids) {
        return text(activity.getWindow().getDecorView(), ids);
    }

    /** Clicks the view with this id, then settles. */
    protected static void tap(View view, int id) throws InterruptedException {
        view.findViewById(id).performClick();
        settle();
    }

    protected static void tap(Activity activity, int id) throws InterruptedException {
        tap(activity.getWindow().getDecorView(), id);
    }

    /** Row pos of a list (an AdapterView or a RecyclerView) as its adapter draws it. */
    @SuppressWarnings("unchecked")
    protected static View row(ViewGroup list, int pos) {
        if (list instanceof RecyclerView) {
            RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = ((RecyclerView) list).getAdapter();
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
            adapter.bindViewHolder(holder, pos);
            return holder.itemView;
        }
        return ((AdapterView<?>) list).getAdapter().getView(pos, null, list);
    }

    /** Creates, starts and resumes the activity that the given one started last (null if none). */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T startedFrom(Activity activity) throws ClassNotFoundException {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : (T) Robolectric.buildActivity(
                (Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
    }
}
