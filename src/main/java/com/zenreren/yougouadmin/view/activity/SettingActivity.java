/*
 * Loads the shop profile into editable fields, lets the user replace the shop picture and saves
 * everything back. Three requests share one callback, getOnSuccess, and it tells them apart by
 * order number: 1 fills the form from shopinfo, 2 stores the filename returned by an image upload,
 * and 3 confirms the save and closes the screen. The field img links them: it starts as the server
 * value, each finished upload replaces it, and the save sends it as it stands. A new picture
 * therefore counts only once its upload has returned.
 */
package com.zenreren.yougouadmin.view.activity;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenreren.yougouadmin.MyApplication;
import com.zenreren.yougouadmin.R;
import com.zenreren.yougouadmin.model.utils.ImageUtils;
import com.zenreren.yougouadmin.model.utils.Tools;
import com.zenreren.yougouadmin.presenter.net.HttpCent;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 店铺设置: 读取店铺信息, 修改后保存; 新图片先上传, 保存时带上传回的文件名
 */
public class SettingActivity extends BaseActivity {
    /**
     * Request code for the photo picker; onActivityResult acts only on results that carry this
     * code.
     */
    private static final int PICK_IMAGE = 1;

    @BindView(R.id.img_shop)
    ImageView imgShop;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_address)
    EditText etAddress;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_auto_receive)
    EditText etAutoReceive;
    @BindView(R.id.et_auto_close)
    EditText etAutoClose;
    @BindView(R.id.et_desc)
    EditText etDesc;

    /**
     * 店铺图片在服务器上的路径
     */
    private String img = "";

    @Override
    protected int getLayout() {
        return R.layout.activity_setting;
    }

    @Override
    public void initView() {
        setTitle("店铺设置");
    }

    /**
     * Sends request order 1, whose reply fills every field in getOnSuccess.
     */
    @Override
    public void initData() {
        get(HttpCent.shopinfo(this), true, 1);
    }

    @OnClick(R.id.img_shop)
    public void onClickImage() {
        // The picker is started with PICK_IMAGE, and onActivityResult uploads only the first path
        // it returns.
        Tools.startPhotoPicker(this, 1, PICK_IMAGE);
    }

    @OnClick(R.id.tv_save)
    public void onClickSave() {
        // Sends the field text, img and the location held in MyApplication.lng and lat as order 3.
        // If an upload has not returned yet, the previous img value is what goes out.
        post(HttpCent.setting(this, img, etName.getText().toString(), etAddress.getText().toString(),
                etPhone.getText().toString(), etAutoReceive.getText().toString(), etAutoClose.getText().toString(),
                String.valueOf(MyApplication.lng), String.valueOf(MyApplication.lat), etDesc.getText().toString()), true, 3);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK) {
            // The picker returns paths under the key SELECTED_PHOTOS; a null or empty list uploads
            // nothing.
            ArrayList<String> photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
            if (photos != null && !photos.isEmpty()) {
                post(HttpCent.imageUpload(this, new File(photos.get(0))), true, 2);
            }
        }
    }

    @Override
    public void getOnSuccess(String data, int order) {
        try {
            switch (order) {
                case 1:
                    JSONObject shop = new JSONObject(data);
                    // optString keeps a missing key from throwing. Case 2 uses getString, so a
                    // reply without filename throws, is only logged, and leaves img unchanged.
                    img = shop.optString("img");
                    ImageUtils.displayCircleImage(img, imgShop);
                    etName.setText(shop.optString("name"));
                    etAddress.setText(shop.optString("address"));
                    etPhone.setText(shop.optString("phone"));
                    etAutoReceive.setText(shop.optString("auto_receive"));
                    etAutoClose.setText(shop.optString("auto_close"));
                    etDesc.setText(shop.optString("desc"));
                    break;
                case 2:
                    img = new JSONObject(data).getString("filename");
                    ImageUtils.displayCircleImage(img, imgShop);
                    break;
                case 3:
                    showInfo("保存成功");
                    finish();
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The base handler runs after the switch for every order, in case 3 after finish has been
        // called.
        super.getOnSuccess(data, order);
    }
}
