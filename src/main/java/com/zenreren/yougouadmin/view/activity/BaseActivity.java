/*
 * Gives the app's screens a shared shell with a title bar, a request helper and empty listener
 * defaults. onCreate locks portrait and sets activity_base. init then registers the activity,
 * tints the status bar, wires the title bar and inflates the subclass's getLayout() into
 * content_layout. After that it binds ButterKnife and calls initView, initData and initListener,
 * in that order. get and post send xUtils requests and hand each reply to getOnSuccess, getOnError
 * and getOnFinish, tagged with the caller's order number so a subclass can tell its requests
 * apart.
 */
package com.zenreren.yougouadmin.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gyf.barlibrary.ImmersionBar;
import com.zenreren.yougouadmin.R;
import com.zenreren.yougouadmin.model.utils.ActivityGroupUtils;
import com.zenreren.yougouadmin.model.utils.Debug;
import com.zenreren.yougouadmin.model.utils.DialogUtils;
import com.zenreren.yougouadmin.model.utils.PreferencesUtils;
import com.zenreren.yougouadmin.model.utils.SizeUtils;
import com.zenreren.yougouadmin.model.utils.Tools;
import com.zenreren.yougouadmin.presenter.myinterface.DataCallBack;
import com.zenreren.yougouadmin.presenter.net.HttpResponseHandler;
import com.zenreren.yougouadmin.presenter.net.NetMessage;
import com.zenreren.yougouadmin.view.dialog.CommonDialog;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 说明：基础Activity
 */

public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener, TextWatcher, DataCallBack, AdapterView.OnItemSelectedListener, CommonDialog.DialogClickListener, TextView.OnEditorActionListener {
    /**
     * Both this and context hold this same instance once init runs; getActivity and getContext
     * return them.
     */
    private Activity activity;
    private Context context;
    private LinearLayout contentLayout;
    private RelativeLayout rlTopBar;

    /**
     * These title-bar views are looked up in initTitleBar and stay null until init has run, so the
     * title setters must not be called earlier.
     */
    private TextView tvTitle, tvLeft, tvUnreadMessage;
    private TextView tvRight;
    private ImageView imgBack;

    private ImageView imgTitle, imgLeft, imgRight;

    private LinearLayout.LayoutParams layoutParams;
    private LayoutInflater layoutInflater;
    /**
     * Built in init before any subclass hook runs, so initView and later code can use it.
     */
    public SizeUtils sizeUtils;
    public PreferencesUtils preferencesUtils;
    /**
     * Holds the most recently parsed response, written by the get and post callbacks.
     */
    private JSONObject jsonObject = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // activity_base supplies top_bar and content_layout, so it must be set before init looks
        // them up.
        setContentView(R.layout.activity_base);
        init();
    }

    private void init() {
        context = this;
        activity = this;
        sizeUtils = new SizeUtils(activity);
        // Registers this activity with ActivityGroupUtils at creation.
        ActivityGroupUtils.addActivity(this);
        preferencesUtils = PreferencesUtils.get(this);
        ImmersionBar.with(this).statusBarColor(R.color.main_color).init();

        contentLayout = findViewById(R.id.content_layout);
        layoutInflater = LayoutInflater.from(this);
        layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // This runs before the subclass layout is added, so findViewById can only find the
        // title-bar ids in the shell.
        initTitleBar();
        //加载activity的布局
        contentLayout.addView(layoutInflater.inflate(getLayout(), null), layoutParams);
        // Binding must follow addView, or @BindView fields in the subclass layout would not be
        // found. initView relies on those fields, so it comes next.
        ButterKnife.bind(this);
        initView();
        initData();
        initListener();

    }

    public void initTitleBar() {
        // Only top_bar is searched inside contentLayout; the other views come from the whole
        // window. The back icon is the only one given a listener here.
        rlTopBar = contentLayout.findViewById(R.id.top_bar);
        imgBack = findViewById(R.id.img_back);
        tvRight = findViewById(R.id.tv_right);
        tvTitle = findViewById(R.id.tv_title);
        imgTitle = findViewById(R.id.img_title);
        tvLeft = findViewById(R.id.tv_left);
        imgLeft = findViewById(R.id.img_left);
        imgRight = findViewById(R.id.img_right);
        tvUnreadMessage = findViewById(R.id.tv_unread_massage);
        imgBack.setOnClickListener(this);
    }

    /**
     * Returns the layout resource that init inflates into the content area under the title bar.
     */
    protected abstract int getLayout();

    public abstract void initView();

    @Override
    public void onClick(View view) {
        // Only img_back is handled here: it hides the keyboard and finishes. A subclass that
        // overrides onClick keeps this behaviour only by calling super.
        switch (view.getId()) {
            case R.id.img_back:
                Tools.hideSoftInput(getActivity());
                finish();
                break;
        }
    }

    @Override
    public void setTitle(int resId) {
        // Sets only the text, unlike setTitle(String), which also resets the bar's other views.
        tvTitle.setText(getString(resId));
    }

    /**
     * Puts the bar back to its plain layout: title text with back icon. The right text is made
     * INVISIBLE, which keeps its space in the layout, while the right and title images are GONE
     * and take no space.
     */
    public void setTitle(String titleTx) {
        showTitleBar();
        hideImageRight();
        tvRight.setVisibility(View.INVISIBLE);
        tvTitle.setText(titleTx);
        imgTitle.setVisibility(View.GONE);
        imgBack.setVisibility(View.VISIBLE);
    }

    /**
     * Same layout as setTitle(String), but the back icon is INVISIBLE, so its space stays and no
     * tap reaches it.
     */
    public void setTitleWithOutLeft(String titleTx) {
        showTitleBar();
        hideImageRight();
        tvRight.setVisibility(View.INVISIBLE);
        tvTitle.setText(titleTx);
        imgTitle.setVisibility(View.GONE);
        imgBack.setVisibility(View.INVISIBLE);
    }

    /**
     * Also fixes the bar height at 40dp. At a density of 2.0 that is 80 px; the float result is
     * truncated by the int cast.
     */
    public void setTitleWithHeight(String titleTx) {
        showTitleBar();
        hideImageRight();
        tvRight.setVisibility(View.INVISIBLE);
        tvTitle.setText(titleTx);
        imgTitle.setVisibility(View.GONE);
        imgBack.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams params = rlTopBar.getLayoutParams();
        params.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
        rlTopBar.setLayoutParams(params);
    }

    /**
     * Hides or shows the tv_unread_massage badge; the two methods change only its visibility.
     */
    public void hideRead() {
        tvUnreadMessage.setVisibility(View.GONE);
    }

    public void showRead() {
        tvUnreadMessage.setVisibility(View.VISIBLE);
    }

    /**
     * Changes only the bar background and the title and right text colours; the icons keep their
     * images.
     */
    public void setTopBgWhite() {
        rlTopBar.setBackgroundColor(getResources().getColor(R.color.white));
        tvTitle.setTextColor(getResources().getColor(R.color.text_color_deep_black));
        tvRight.setTextColor(getResources().getColor(R.color.text_color_deep_black));
    }

    /**
     * The check skips setVisibility when the bar is already in the wanted state; hideTitleBar does
     * the same for GONE.
     */
    public void showTitleBar() {
        if (rlTopBar.getVisibility() != View.VISIBLE) {
            rlTopBar.setVisibility(View.VISIBLE);
        }
    }

    public void hideTitleBar() {
        if (rlTopBar.getVisibility() != View.GONE) {
            rlTopBar.setVisibility(View.GONE);
        }
    }

    /**
     * Swaps the text title for img_title and keeps the back icon visible. The title text is GONE,
     * so a later setTitle(String) does not bring it back, because that method never sets tvTitle
     * visible.
     */
    public void showImageTitle() {
        showTitleBar();
        hideImageRight();
        tvRight.setVisibility(View.INVISIBLE);
        tvTitle.setVisibility(View.GONE);
        imgTitle.setVisibility(View.VISIBLE);
        imgBack.setVisibility(View.VISIBLE);
    }

    /**
     * tvLeft gets this activity as its listener, but onClick here has no case for it. The tap does
     * nothing unless a subclass handles that id.
     */
    public void showLeftText(String text) {
        imgBack.setVisibility(View.GONE);
        tvLeft.setVisibility(View.VISIBLE);
        tvLeft.setText(text);
        tvLeft.setOnClickListener(this);
    }

    /**
     * Same as the one-argument form, except taps go to the given listener.
     */
    public void showLeftText(String text, View.OnClickListener btClickListener) {
        imgBack.setVisibility(View.GONE);
        tvLeft.setVisibility(View.VISIBLE);
        tvLeft.setText(text);
        tvLeft.setOnClickListener(btClickListener);
    }

    /**
     * Hides both the back icon and the left text, so imgLeft is the only view left on that side.
     */
    public void showImageLeft(int icon, View.OnClickListener btClickListener) {
        tvLeft.setVisibility(View.GONE);
        imgBack.setVisibility(View.GONE);
        imgLeft.setVisibility(View.VISIBLE);
        imgLeft.setImageResource(icon);
        imgLeft.setOnClickListener(btClickListener);
    }

    /**
     * Takes a View visibility constant: VISIBLE, INVISIBLE or GONE.
     */
    public void setTitleRightTvVisible(int visible) {
        tvRight.setVisibility(visible);
    }

    public void setTitleRightTvText(String text) {
        tvRight.setText(text);
    }

    public void hideTitleBackBt() {
        imgBack.setVisibility(View.INVISIBLE);
    }

    public void hideTitleRight() {
        tvRight.setVisibility(View.INVISIBLE);
    }

    public void hideImageRight() {
        imgRight.setVisibility(View.GONE);
    }

    /**
     * Unlike the String overload, this sets no listener and leaves imgRight as it was. Taps go to
     * whatever listener tvRight already had.
     */
    public void showTitleRightBt(int resId) {
        tvRight.setText(getString(resId));
        tvRight.setVisibility(View.VISIBLE);
    }

    public void showTitleRightBt(String btText, View.OnClickListener btClickListener) {
        tvRight.setText(btText);
        tvRight.setVisibility(View.VISIBLE);
        imgRight.setVisibility(View.GONE);
        tvRight.setOnClickListener(btClickListener);
    }

    /**
     * The right text and right image take turns: showing the image makes the text GONE.
     */
    public void showImageRight(int icon, View.OnClickListener btClickListener) {
        tvRight.setVisibility(View.GONE);
        imgRight.setImageResource(icon);
        imgRight.setVisibility(View.VISIBLE);
        imgRight.setOnClickListener(btClickListener);
    }

    /**
     * No listener is set, so imgRight keeps any listener it was given before.
     */
    public void showImageRight(int icon) {
        tvRight.setVisibility(View.GONE);
        imgRight.setImageResource(icon);
        imgRight.setVisibility(View.VISIBLE);
    }

    public abstract void initData();

    /**
     * Passes the text to Tools.ShowInfo with this activity's context.
     */
    public void showInfo(String info) {
        Tools.ShowInfo(getContext(), info);
    }

    public void startNewActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    /**
     * Puts the value in the "data" extra, the same as startNewActivityWithData(Class, String). The
     * target must read "data" with the matching type: getStringExtra here, getIntExtra for the int
     * overloads.
     */
    public void startNewActivity(Class<?> cls, String data) {
        Intent intent = new Intent(this, cls);
        intent.putExtra("data", data);
        startActivity(intent);
    }

    public void startNewActivityWithData(Class<?> cls, String data) {
        Intent intent = new Intent(this, cls);
        intent.putExtra("data", data);
        startActivity(intent);
    }

    public void startNewActivityWithData(Class<?> cls, int data) {
        Intent intent = new Intent(this, cls);
        intent.putExtra("data", data);
        startActivity(intent);
    }

    /**
     * Sends both "data" and "title" string extras.
     */
    public void startNewActivityWithDataAndTitle(Class<?> cls, String data, String title) {
        Intent intent = new Intent(this, cls);
        intent.putExtra("data", data);
        intent.putExtra("title", title);
        startActivity(intent);
    }

    public void startNewActivityWithData(Class<?> cls, String data, int requestCode) {
        Intent intent = new Intent(this, cls);
        intent.putExtra("data", data);
        startActivityForResult(intent, requestCode);
    }

    public void startNewActivityWithData(Class<?> cls, int data, int requestCode) {
        Intent intent = new Intent(this, cls);
        intent.putExtra("data", data);
        startActivityForResult(intent, requestCode);
    }

    /**
     * Sends "data" and "value" extras and waits for a result under the given request code.
     */
    public void startNewActivityWithData(Class<?> cls, String data, String value, int requestCode) {
        Intent intent = new Intent(this, cls);
        intent.putExtra("data", data);
        intent.putExtra("value", value);
        startActivityForResult(intent, requestCode);
    }

    public void startNewActivityForResult(Class<?> cls, int requestCode) {
        startActivityForResult(new Intent(this, cls), requestCode);
    }

    /**
     * Uses the fixed request code 100, so onActivityResult must check for 100.
     */
    public void startNewActivityForResult(Class<?> cls) {
        startActivityForResult(new Intent(this, cls), 100);
    }

    public void startNewActivityForResultWithData(Class<?> cls, String data, int requestCode) {
        Intent intent = new Intent(this, cls);
        intent.putExtra("data", data);
        startActivityForResult(intent, requestCode);
    }

    /**
     * An empty hook that init calls last, after the views are bound and initData has started.
     */
    public void initListener() {

    }

    public Context getContext() {
        return context;
    }


    public Activity getActivity() {
        return activity;
    }

    /**
     * These DataCallBack and listener methods are empty defaults, so a subclass overrides only the
     * ones it uses.
     */
    @Override
    public void solve(String result) {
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
     * Returning false leaves the editor action unconsumed, so the default IME handling still runs.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        return false;
    }

    public void oneShare() {

    }

    /**
     * "".equals(str) handles null, so the order of the two checks does not matter. null and ""
     * give false, while " " gives true because whitespace is not trimmed.
     */
    public boolean stringIsNotEmpty(String str) {

        return !("".equals(str) || str == null);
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

    /**
     * Empty defaults for the dialog's confirm and cancel callbacks.
     */
    public void dialogSure() {

    }

    public void dialogCancel() {

    }

    /**
     * When isShow is true, a loading dialog opens before the request. order goes unchanged to each
     * hook, so a subclass can tell its requests apart. A subclass returns data through its
     * getOnSuccess override.
     */
    public void get(RequestParams params, final boolean isShow, final int order) {
        if (isShow) {
            DialogUtils.showWithStatus(activity);
        }
        x.http().get(params, new HttpResponseHandler() {
            @Override
            public void onSuccess(NetMessage netMessage) {
                Log.e("发送请求", "请求参数：" + params.toString());
                Debug.logE("发送请求", "请求结果：" + netMessage.getJson());
                try {
                    jsonObject = new JSONObject(netMessage.getJson());
                    // code 0 routes to getOnSuccess. Any other code routes to getOnError and then
                    // a toast with "message". If the body is not JSON or has no "code", or the
                    // success hook throws, the outer catch routes to getOnError.
                    if (jsonObject.getInt("code") == 0) {
                        try {
                            // getString returns a non-string value as its JSON text. For example,
                            // "result":[{...}] arrives as "[{...}]", ready for list parsing. If
                            // "result" is missing, as in {"code":0}, the hook is called again with
                            // "". The same happens when the hook itself throws JSONException.
                            getOnSuccess(jsonObject.getString("result"), order);
                        } catch (JSONException e) {
                            getOnSuccess("", order);
                            e.printStackTrace();
                        }
                    } else {
                        // The error hook runs before the toast. optString gives "" when "message"
                        // is absent.
                        getOnError(order);
                        showInfo(jsonObject.optString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    getOnError(order);
                }
            }

            @Override
            public void onError(Throwable ex) {
                // getOnError runs first, then the toast wording depends on whether the device
                // reports a network.
                getOnError(order);
                Debug.logE("发送请求", "失败：" + ex.toString());
                if (!Tools.isNetworkAvailable(activity))
                    Tools.ShowInfo(activity, "当前网络不可用");
                else {
                    Tools.ShowInfo(activity, "获取失败请稍后再试");
                }
            }


            @Override
            public void onFinish() {
                // The dialog is dismissed even when isShow was false, and getOnFinish runs
                // afterwards. Subclasses use that hook to end their loading indicators.
                DialogUtils.disMissDialog();
                getOnFinish();
            }
        });
    }

    /**
     * Works the same as get, with the same code/result/message handling and the same hooks; only
     * the HTTP method differs.
     */
    public void post(RequestParams params, final boolean isShow, final int order) {
        if (isShow) {
            DialogUtils.showWithStatus(activity);
        }
        x.http().post(params, new HttpResponseHandler() {
            @Override
            public void onSuccess(NetMessage netMessage) {
                Log.e("发送请求", "请求参数:" + params);
                Debug.logE("发送请求", "请求结果：" + netMessage.getJson());
                try {
                    jsonObject = new JSONObject(netMessage.getJson());
                    if (jsonObject.getInt("code") == 0) {
                        try {
                            getOnSuccess(jsonObject.getString("result"), order);
                        } catch (JSONException e) {
                            getOnSuccess("", order);
                            e.printStackTrace();
                        }
                    } else {
                        getOnError(order);
                        showInfo(jsonObject.optString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    getOnError(order);
                }
            }

            @Override
            public void onError(Throwable ex) {
                getOnError(order);
                Debug.logE("发送请求", "失败：" + ex.toString());
                if (!Tools.isNetworkAvailable(activity))
                    Tools.ShowInfo(activity, "当前网络不可用");
                else {
                    Tools.ShowInfo(activity, "获取失败请稍后再试");
                }
            }


            @Override
            public void onFinish() {
                DialogUtils.disMissDialog();
                getOnFinish();
            }
        });
    }

    /**
     * A no-op default. Subclasses switch on order and pass the "result" text, or "", to their
     * parser.
     */
    public void getOnSuccess(String result, int order) {
    }

    /**
     * Called on a non-zero code, on a parse or hook failure, and on a transport error. Subclasses
     * can undo state here, as the paging screen does.
     */
    public void getOnError(int order) {

    }

    public void getOnFinish() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hides the soft keyboard when the activity is destroyed, as the back icon also does
        // before it finishes.
        Tools.hideSoftInput(getActivity());
    }
}
