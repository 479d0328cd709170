package com.zenreren.yougouadmin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import com.zenreren.yougouadmin.model.utils.PreferencesUtils;
import com.zenreren.yougouadmin.view.activity.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends ServerTestBase {

    @Test
    public void loginWithoutPhoneOrPasswordPromptsAndSendsNothing() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Start what the manifest names as launcher, the way the home screen would.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        assertEquals(LoginActivity.class, launcher);
        Activity login = Robolectric.buildActivity(launcher, launch).setup().get();
        settle();
        long lastAnswer = SERVER.lastAnswer;
        Button button = login.findViewById(R.id.login);
        assertEquals("登录", button.getText().toString());

        button.performClick();
        assertEquals("请输入电话号码", ShadowToast.getTextOfLatestToast());
        settle();

        ((EditText) login.findViewById(R.id.tv_phone)).setText("13800138000");
        button.performClick();
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());

        // Nothing reached the server, no progress dialog opened, no user was stored, the screen stayed.
        settle();
        assertEquals(lastAnswer, SERVER.lastAnswer);
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("", PreferencesUtils.get(app).getString("userInfo"));
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
