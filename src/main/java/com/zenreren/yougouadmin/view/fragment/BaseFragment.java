/*
 * Provides the shared fragment setup and the request handling that the order screens build on.
 * onCreateView inflates getLayout once, injects views through xUtils and ButterKnife, optionally
 * sets up ImmersionBar, and then calls initView, initData and initListener in that order. get and
 * post send an xUtils request, unwrap a JSON reply in which code 0 means success, and report
 * through the overridable getOnSuccess, getOnError and getOnFinish hooks. Each hook is tagged with
 * the caller's order number, so one fragment can tell its requests apart. The empty listener
 * methods let subclasses override only what they use.
 */
package com.zenreren.yougouadmin.view.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.gyf.barlibrary.ImmersionBar;
import com.zenreren.yougouadmin.model.utils.Debug;
import com.zenreren.yougouadmin.model.utils.DialogUtils;
import com.zenreren.yougouadmin.model.utils.PreferencesUtils;
import com.zenreren.yougouadmin.model.utils.Tools;
import com.zenreren.yougouadmin.presenter.myinterface.DataCallBack;
import com.zenreren.yougouadmin.presenter.net.HttpResponseHandler;
import com.zenreren.yougouadmin.presenter.net.NetMessage;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

public abstract class BaseFragment extends Fragment implements View.OnClickListener, TextWatcher, DataCallBack, AdapterView.OnItemSelectedListener {
    /**
     * Cached root view. Once it is set, onCreateView returns it without repeating any setup, so
     * initView and initData run only once per instance.
     */
    private View view;
    private Unbinder unbinder;
    /**
     * Fragment的上下文
     */
    private Context context;
    /**
     * 初始化填充器
     */
    private LayoutInflater mInflater;
    /**
     * 获取持久化存储
     */
    public PreferencesUtils preferencesUtils;
    /**
     * xutils请求返回jsonOBject
     */
    private JSONObject jsonObject = null;
    protected ImmersionBar mImmersionBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Later calls skip every step below and return the cached view, so the bindings and
        // subclass setup from the first call stay in place.
        if (view == null) {
            context = getActivity();
            //初始化对象
            mInflater = LayoutInflater.from(context);
            //关联界面
            view = inflater.inflate(getLayout(), null);
            //获取持久化存储对象
            preferencesUtils = PreferencesUtils.get(context);
            //xUtils初始化绑定
            x.view().inject(this, view);
            //黄油刀绑定
            unbinder = ButterKnife.bind(this, view);
            // Runs before initView, so mImmersionBar is already set when subclass setup starts,
            // unless isImmersionBarEnabled is overridden to return false.
            if (isImmersionBarEnabled()) {
                initImmersionBar();
            }
            //布局
            initView(view);
            //数据
            initData();
            //注册监听
            initListener();
        }
        return view;
    }

    /**
     * 当前页面定义布局文件
     * return 布局资源文件
     */
    protected abstract int getLayout();

    /**
     * 初始化布局
     *
     * @param view
     */
    protected abstract void initView(View view);

    /**
     * 初始化数据
     */
    protected abstract void initData();

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        onMyOnclick(v);
    }

    /**
     * 定义点击事件
     */
    protected abstract void onMyOnclick(View view);

    /**
     * 弹出提示
     *
     * @param info
     */
    protected void showInfo(String info) {
        Tools.ShowInfo(context, info);
    }

    /**
     * 替代接口的方法，添加监听
     */
    protected void initListener() {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void solve(String result) {
    }

    /**
     * 点击跳转到新页面
     *
     * @param cls
     */
    public void startNewActivity(Class<?> cls) {
        startActivity(new Intent(getActivity(), cls));
    }

    /**
     * 点击跳转到新页面(带上参数)
     *
     * @param cls
     */
    public void startNewActivity(Class<?> cls, String data) {
        // The extra is always stored under the key data, and the target screen has to read it back
        // under that key.
        startActivity(new Intent(getActivity(), cls).putExtra("data", data));
    }

    /**
     * xutils请求方法(GET)
     *
     * @param params xutils的请求参数
     * @param isShow 是否显示弹框状态
     */
    public void get(final RequestParams params, boolean isShow, final int order) {
        // isShow only controls whether the loading dialog is shown here. onFinish below dismisses
        // the dialog through DialogUtils either way.
        if (isShow) {
            DialogUtils.showWithStatus(context);
        }
        x.http().get(params, new HttpResponseHandler() {
            @Override
            public void onSuccess(NetMessage message) {
                //输出
                Log.e("发送请求", "请求参数：" + params.toString());
                Debug.logE("发送请求", "请求结果：" + message.getJson());
                // A code 0 reply passes its result field on as a string. If result is missing,
                // getString throws and the hook receives an empty string instead. Any other code
                // calls getOnError first and then shows the reply's message field.
                try {
                    //解析JSON数据
                    jsonObject = new JSONObject(message.getJson());
                    //0为服务器链接正常返回
                    if (jsonObject.getInt("code") == 0) {
                        //重写服务器返回成功
                        try {
                            getOnSuccess(jsonObject.getString("result"), order);
                        } catch (JSONException e) {
                            getOnSuccess("", order);
                            e.printStackTrace();
                        }
                    } else {
                        //服务器返回数据不正常
                        getOnError(order);
                        showInfo(jsonObject.optString("message"));
                    }
                } catch (Exception e) {
                    // This catch also receives exceptions thrown inside a subclass's getOnSuccess,
                    // so a failure while handling a good reply is reported through getOnError as
                    // well. A reply that is not valid JSON fails in new JSONObject and also lands
                    // here.
                    e.printStackTrace();
                    getOnError(order);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                // 重写服务器返回失败
                getOnError(order);
                Debug.logE("发送请求", "失败：" + throwable.toString());
                // The toast text depends on whether a network is available at the moment the
                // failure is reported. getOnError has already been called by then.
                if (!Tools.isNetworkAvailable(context)) {
                    Tools.ShowInfo(context, "当前网络不可用");
                } else {
                    Tools.ShowInfo(context, "获取失败请稍后再试");
                }
            }

            // Dismisses the loading dialog before calling getOnFinish. Subclasses stop their
            // refresh indicators in getOnFinish rather than in the success or error hooks.
            @Override
            public void onFinish() {
                //关闭对话框
                DialogUtils.disMissDialog();
                //接收服务器返回finish
                getOnFinish();
            }
        });
    }

    /**
     * xutils请求方法(POST)
     *
     * @param params xutils的请求参数
     * @param isShow 是否显示弹框状态
     */
    public void post(final RequestParams params, boolean isShow, final int order) {
        // Reply handling is the same as in get, with the request sent as POST. Both callbacks must
        // be changed together if the reply format changes.
        if (isShow) {
            DialogUtils.showWithStatus(context);
        }
        x.http().post(params, new HttpResponseHandler() {
            @Override
            public void onSuccess(NetMessage message) {
                //输出
                Log.e("发送请求", "请求参数:" + params);
                Debug.logE("发送请求", "请求结果：" + message.getJson());
                try {
                    //解析JSON数据
                    jsonObject = new JSONObject(message.getJson());
                    //0为服务器链接正常返回
                    if (jsonObject.getInt("code") == 0) {
                        //重写服务器返回成功
                        try {
                            getOnSuccess(jsonObject.getString("result"), order);
                        } catch (JSONException e) {
                            getOnSuccess("", order);
                            e.printStackTrace();
                        }
                    } else {
                        //服务器返回数据不正常
                        getOnError(order);
                        showInfo(jsonObject.optString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    getOnError(order);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                // 重写服务器返回失败
                getOnError(order);
                Debug.logE("发送请求", "失败：" + throwable.toString());
                if (!Tools.isNetworkAvailable(context)) {
                    Tools.ShowInfo(context, "当前网络不可用");
                } else {
                    Tools.ShowInfo(context, "获取失败请稍后再试");
                }
            }

            @Override
            public void onFinish() {
                //关闭对话框
                DialogUtils.disMissDialog();
                //接收服务器返回finish
                getOnFinish();
            }
        });
    }

    /**
     * 重写服务器返回成功
     */
    public void getOnSuccess(String data, int order) {
    }

    /**
     * 重写服务器返回finish
     */
    public void getOnFinish() {
    }

    /**
     * 重写服务器返回失败
     */
    public void getOnError(int order) {
    }

    @Override
    public void dataBack(Object data, int order) {

    }

    @Override
    public void errorBack(String error) {

    }

    @Override
    public void finishBack() {

    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Releases the ButterKnife bindings and the ImmersionBar. unbinder is only assigned in
     * onCreateView, so this relies on the view having been created.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
        if (mImmersionBar != null) {
            mImmersionBar.destroy();
        }
    }

    /**
     * 切换到可见
     *
     * @param hidden
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        //  隐藏时，hidden=true   可见时，hidden=false
        if (!hidden) {
            if (mImmersionBar != null) {
                mImmersionBar.init();
            }
        }
    }

    /**
     * 是否可以实现沉浸式，当为true的时候才可以执行initImmersionBar方法
     * Immersion bar enabled boolean.
     *
     * @return the boolean
     */
    protected boolean isImmersionBarEnabled() {
        return true;
    }


    /**
     * Attaches ImmersionBar to the host activity with keyboard handling enabled. The instance is
     * kept in mImmersionBar so that onHiddenChanged can re-apply it and onDestroy can release it.
     */
    protected void initImmersionBar() {
        mImmersionBar = ImmersionBar.with(getActivity());
        mImmersionBar.keyboardEnable(true)
                .navigationBarWithKitkatEnable(false)//是否可以修改安卓4.4和emui3.1手机导航栏颜色，默认为true
                .init();
    }
}
