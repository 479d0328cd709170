/*
 * Logs the user in by phone and password, or skips straight to MainActivity when a stored user
 * record can already be parsed. A successful login response (tag 1) is parsed into UserInfo, saved
 * under the "userInfo" key, and leads to MainActivity. In both paths, finish() removes this screen
 * from the back stack.
 */
package com.zenreren.yougouadmin.view.activity;

import android.util.Log;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenreren.yougouadmin.R;
import com.zenreren.yougouadmin.model.entity.UserInfo;
import com.zenreren.yougouadmin.model.utils.MyGsonUtils;
import com.zenreren.yougouadmin.presenter.net.HttpCent;

public class LoginActivity extends BaseActivity {
    @BindView(R.id.tv_phone)
    EditText tvPhone;
    @BindView(R.id.password)
    EditText password;

    @Override
    protected int getLayout() {
        return R.layout.activity_login;
    }

    @Override
    public void initView() {
        setTitle("");

        // A stored record that parses to a non-null UserInfo counts as already logged in.
        UserInfo userInfo = MyGsonUtils.getBeanByJson(preferencesUtils.getString("userInfo"), UserInfo.class);
        if (userInfo != null) {
            startNewActivity(MainActivity.class);
            finish();
        }
    }

    @Override
    public void initData() {

    }

    @OnClick(R.id.login)
    public void onViewClicked() {
        String phone = tvPhone.getText().toString();
        String pass = password.getText().toString();

        // The prompts show when stringIsNotEmpty returns false for a field. Only when both checks
        // pass is the login request sent.
        if (!stringIsNotEmpty(phone)) {
            showInfo("请输入电话号码");
        }else if (!stringIsNotEmpty(pass)) {
            showInfo("请输入密码");
        }else {
            post(HttpCent.login(phone,pass),true,1);
        }
    }

    @Override
    public void getOnSuccess(String data, int order) {
        Log.e("发送请求结果:", String.valueOf(order));

        switch (order) {
            case 1:
                showInfo("登录成功");

                UserInfo userInfo = MyGsonUtils.getBeanByJson(data, UserInfo.class);
                // Saved under the same key that initView reads, so the next launch skips this
                // screen.
                preferencesUtils.putObject("userInfo",userInfo);

                startNewActivity(MainActivity.class);
                finish();
                break;
        }
        super.getOnSuccess(data, order);
    }
}
