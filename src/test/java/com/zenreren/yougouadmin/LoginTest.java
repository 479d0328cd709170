/*
 * Drives LoginActivity through Robolectric against the in-process server, which ServerTestBase
 * resets before each test. Each test types into the phone and password fields, taps the login
 * button, then reads the latest toast, the stored "userInfo" preference and the next started
 * activity. A good login must store the server's token and make a later launch skip straight to
 * MainActivity. A wrong password, or an empty phone or password, must leave the screen open and
 * store no user, and the empty fields must also send no request.
 */
package com.zenreren.yougouadmin;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.zenreren.yougouadmin.model.entity.UserInfo;
import com.zenreren.yougouadmin.model.utils.MyGsonUtils;
import com.zenreren.yougouadmin.model.utils.PreferencesUtils;
import com.zenreren.yougouadmin.view.activity.LoginActivity;
import com.zenreren.yougouadmin.view.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.MerchantServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Logging in (LoginActivity, the launcher) against the server replacement. */
public class LoginTest extends ServerTestBase {

    /**
     * Builds a fresh LoginActivity on each call; tap settles afterwards, so the server's reply and
     * its toast are in place when the caller asserts.
     */
    private static LoginActivity tapLogin(String phone, String password) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.tv_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        tap(login, R.id.login);
        return login;
    }

    @Test
    public void seededAccountLogsInAndTheNextStartSkipsLogin() throws Exception {
        LoginActivity login = tapLogin("13800138000", "123456");

        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        UserInfo user = MyGsonUtils.getBeanByJson(PreferencesUtils.get(login).getString("userInfo"), UserInfo.class);
        // The expected token is the first seeded account's, the same account whose phone and
        // password were typed.
        assertEquals(MerchantServer.str(SERVER.list("accounts").get(0).getAsJsonObject(), "token"), user.getToken());
        assertTrue(login.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());

        // Preferences keep the stored user within the test, so a second launch finishes itself at
        // once and starts MainActivity without any tap.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertTrue(again.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wrongPasswordShowsTheRefusalAndStays() throws Exception {
        LoginActivity wrong = tapLogin("13800138000", "654321");
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(wrong.isFinishing());
        // Reads back as "" when no user was saved, as it also does in the empty-input test, so
        // this proves the refusal stored nothing.
        assertEquals("", PreferencesUtils.get(wrong).getString("userInfo"));
    }

    @Test
    public void launcherPromptsForAnEmptyPhoneOrPasswordAndSendsNothing() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Start what the manifest names as launcher, the way the home screen would.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Resolving the class from the launch intent checks that the manifest's launcher really is
        // LoginActivity instead of assuming it.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        assertEquals(LoginActivity.class, launcher);
        Activity login = Robolectric.buildActivity(launcher, launch).setup().get();
        settle();
        // Taken only after the launch has settled, so any answer sent during startup is excluded;
        // an unchanged value later proves the taps reached no server.
        long lastAnswer = SERVER.lastAnswer;

        tap(login, R.id.login);
        assertEquals("请输入电话号码", ShadowToast.getTextOfLatestToast());
        ((EditText) login.findViewById(R.id.tv_phone)).setText("13800138000");
        tap(login, R.id.login);
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());

        // Nothing reached the server, no progress dialog opened, no user was stored, the screen stayed.
        assertEquals(lastAnswer, SERVER.lastAnswer);
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("", PreferencesUtils.get(app).getString("userInfo"));
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
