/*
 * Screen without a title bar that passes its "url" intent extra to InstallUtils.updateApk as soon
 * as its view is set up; it loads no data and adds no listeners.
 */
package com.zenreren.yougouadmin.view.activity;

import com.zenreren.yougouadmin.R;
import com.zenreren.yougouadmin.downapk.InstallUtils;

public class DownApkActivity extends BaseActivity {
    @Override
    protected int getLayout() {
        return R.layout.activity_down_apk;
    }

    @Override
    public void initView() {
        hideTitleBar();
        String url = getIntent().getStringExtra("url");
        InstallUtils.updateApk(getActivity(),url);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }
}
