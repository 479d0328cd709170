/*
 * Builds a new product from a form: name, price, stock, description, a type returned from
 * ChooseTypeActivity as CurrencyEvent 20003, spec tags kept in para, up to four cover images and
 * up to four detail images. Picked images are compressed on a worker thread and handed back
 * through a Handler as message 1 (covers) or 2 (details). Tapping the title button validates the
 * form, then uploads every image one request at a time as order 1, collecting the returned
 * filenames in upPhotos. After the last one it sends the product as order 2, broadcasts
 * CurrencyEvent 20004 and closes.
 */
package com.zenreren.yougouadmin.view.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zenreren.yougouadmin.R;
import com.zenreren.yougouadmin.model.entity.GoodsType;
import com.zenreren.yougouadmin.model.utils.CurrencyEvent;
import com.zenreren.yougouadmin.model.utils.DialogUtils;
import com.zenreren.yougouadmin.model.utils.MyFlowView;
import com.zenreren.yougouadmin.model.utils.ScreenTools;
import com.zenreren.yougouadmin.model.utils.Tools;
import com.zenreren.yougouadmin.presenter.net.HttpCent;
import com.zenreren.yougouadmin.view.adapter.AddPhotosAdapter;
import com.zenreren.yougouadmin.view.adapter.ChoosePhotoListViewAdapter;
import com.zenreren.yougouadmin.view.defindview.MoneyEditText;
import com.zenreren.yougouadmin.view.defindview.ShowAllGridView;
import com.zenreren.yougouadmin.view.defindview.ShowAllListView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * Description：添加商品页面
 */

public class AddGoodsActivity extends BaseActivity implements AddPhotosAdapter.OnClickAddListener{
    @BindView(R.id.follow_view)
    MyFlowView flowView;
    @BindView(R.id.tv_name)
    EditText tvName;
    @BindView(R.id.tv_price)
    MoneyEditText tvPrice;
    @BindView(R.id.tv_number)
    MoneyEditText tvNumber;
    @BindView(R.id.tv_message)
    EditText tvMessage;
    @BindView(R.id.gridView)
    ShowAllGridView gvPhotos;

    @BindView(R.id.tv_type)
    TextView tvType;

    /**
     * Cap on cover images; onClickAdd asks the picker only for the slots left, so with 1 cover
     * already chosen it allows 4 - 1 = 3.
     */
    private int photoCount = 4;

    private AddPhotosAdapter photosAdapter;

    private Handler handler;

    /**
     * Same cap for detail images, checked by addPhoto against the count held by
     * choosePhotoListViewAdapter.
     */
    private int photoListCount = 4;
    @BindView(R.id.listView)
    ShowAllListView listView;
    @BindView(R.id.add_photo)
    TextView addPhoto;

    private ChoosePhotoListViewAdapter choosePhotoListViewAdapter;

    private ArrayList<String> photos = new ArrayList<>();//选取的商品首页图片本地路径集合

    /**
     * Local paths of detail images; this same list is given to choosePhotoListViewAdapter, so the
     * handler appends to it and then notifies the adapter.
     */
    private List<String> photosList = new ArrayList<>();

    private ArrayList<String> upPhotos = new ArrayList<>();//上传服务器后返回的路径集合（前部分是首页图片，后部分是详情图片）

    private ArrayList<String> upPhotosList = new ArrayList<>();

    /***参数***/
    private String name;
    private String price;
    private String number;
    private String message;
    /**
     * Spec strings, added and removed together with their tag views in flowView and sent with the
     * product.
     */
    private ArrayList<String> para = new ArrayList<>();
    private String type;
    /**
     * Set only by the 20003 event; while it is null, the product is sent with an empty type id.
     */
    private GoodsType goodType;
    /**end***/

    @Override
    protected int getLayout() {
        return R.layout.activity_add_goods;
    }

    @Override
    public void initView() {
        setTitle("添加商品");
        // The activity is the listener, so the right title button arrives in onClick as
        // R.id.tv_right.
        showTitleRightBt("完成", this);
        // Registered here and unregistered in onDestroy, so the type choice from
        // ChooseTypeActivity can reach Event.
        EventBus.getDefault().register(this);

        photosAdapter = new AddPhotosAdapter(this, photoCount, this);
        gvPhotos.setAdapter(photosAdapter);
        photosAdapter.setCount(1);

        choosePhotoListViewAdapter = new ChoosePhotoListViewAdapter(this, photosList);
        listView.setAdapter(choosePhotoListViewAdapter);

    }


    @SuppressLint("HandlerLeak")
    @Override
    public void initData() {
        // Bound to the looper of the thread that runs initData; compressImage sends to it from its
        // worker thread, so it must exist before any picker result comes back.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // what matches the second argument of compressImage: 1 for the request 10001 cover
                // result, 2 for the request 10002 detail result.
                switch (msg.what) {
                    case 1:
                        DialogUtils.disMissDialog();
                        photos.addAll((List<String>) msg.obj);
                        // The picker offered only the free slots, so the new selection joins the
                        // covers chosen before.
                        photosAdapter.addAllData(photos);
                        break;
                    case 2:
                        DialogUtils.disMissDialog();
                        photosList.addAll((List<String>) msg.obj);
                        choosePhotoListViewAdapter.notifyDataSetChanged();
                        break;
                    default:
                        break;
                }
            }
        };
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_right:
                // Clearing first lets a second tap after a failed upload start over; stale
                // filenames would otherwise count toward the total checked in getOnSuccess and
                // shift the split between covers and details.
                upPhotos.clear();
                upPhotosList.clear();
                name = tvName.getText().toString();
                type = tvType.getText().toString();
                price = tvPrice.getText().toString();
                message = tvMessage.getText().toString();
                number = tvNumber.getText().toString();
                if(!stringIsNotEmpty(name)){
                    showInfo("请输入商品名称");
                    break;
                }
                if(!stringIsNotEmpty(price)){
                    showInfo("请输入商品价格");
                    break;
                }
                // At least one cover is required; detail images are optional.
                if (photos.size()==0){
                    showInfo("请添加商品图片");
                    break;
                }
                if(!stringIsNotEmpty(name)){
                    message="";
                }
                // Covers come before details here, the same order getOnSuccess uses to pick the
                // next file by index.
                List<String> list = new ArrayList<>();
                list.addAll(photos);
                list.addAll(photosList);
                // One upload request at a time, all with id 1. Each success appends one filename
                // to upPhotos and sends the next image, so the filenames keep this order.
                File file = new File(list.get(0));
                //上传图片
                post(HttpCent.imageUpload(this, file), true, 1);
                //校验通过后继续交给父类处理
            default:
                // Reached by fall-through after the first upload starts, and directly for every
                // other view; a failed check breaks out of the switch before this.
                super.onClick(v);
                break;
        }
    }

    @OnClick({R.id.add_follow, R.id.add_photo,R.id.tv_type})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.add_follow:
                dialogShow();
                break;
            case R.id.tv_type:
                startNewActivity(ChooseTypeActivity.class);
                break;
            case R.id.add_photo://添加商品详情图片
                addPhoto();
                break;
        }
    }

    private Dialog dialog;

    /**
     * The dialog and its EditText are built on first use and reused, so the field is cleared after
     * each accepted spec; a blank entry adds nothing.
     */
    private void dialogShow() {
        if (dialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            final EditText editText = new EditText(this);
            editText.setFocusable(true);
            editText.setHint("输入规格:例如颜色大小");
            editText.setBackgroundColor(getResources().getColor(R.color.light_gray));
            builder.setView(editText);
            builder.setTitle("添加规格");    //设置标题
            dialog = builder.setNegativeButton("取消", null).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    if (!TextUtils.isEmpty(editText.getText())) {
                        addFollowItemView(editText.getText().toString());
                        editText.setText("");
                        ScreenTools.hintKbOne(AddGoodsActivity.this);
                    }
                }
            }).create();
        }
        dialog.show();
    }

    /**
     * Each spec becomes a 70 x 36 dp tag with 5 px margins; tapping it removes the view and one
     * matching entry from para, so duplicates stay in step with the tags shown.
     */
    private void addFollowItemView(final String str) {
        ViewGroup.MarginLayoutParams linearParams = new ViewGroup.MarginLayoutParams(
                ScreenTools.instance(this).dip2px(70),
                ScreenTools.instance(this).dip2px(36));
        linearParams.setMargins(5, 5, 5, 5);
        final TextView textView = new TextView(this);
        textView.setBackgroundDrawable(getResources().getDrawable(R.drawable.text_view_background));
        textView.setTextColor(getResources().getColor(R.color.white));
        textView.setText(str);
        textView.setTag(str);
        textView.setGravity(Gravity.CENTER);
        textView.setLayoutParams(linearParams);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flowView.removeView(v);
                para.remove(str);
            }
        });
        para.add(str);
        flowView.addView(textView);
    }


    /**
     * Order 1 is one uploaded image, order 2 the saved product. Example with 2 covers and 1
     * detail: the first reply makes upPhotos size 1 and uploads photos.get(1); the second makes
     * size 2, and since 2 is not below 2 it uploads photosList.get(0); the third makes size 3,
     * equal to the total, so setGoods gets covers upPhotos[0..2) and details [2..3).
     */
    @Override
    public void getOnSuccess(String result, int order) {
        switch (order) {
            case 1:
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String image = jsonObject.getString("filename");

                    System.out.println(number+"---"+para);

                    upPhotos.add(image);
                    if (upPhotos.size() == photos.size()+photosList.size()) {//已经全部提交到服务端  开始提交其他
                        post(HttpCent.setGoods(this, "0", goodType == null ? "" : goodType.getId(), name, price, number, upPhotos.subList(0, photos.size()), upPhotos.subList(photos.size(), upPhotos.size()), message, para), true, 2);
                    } else {
                        int next = upPhotos.size();
                        post(HttpCent.imageUpload(this, new File(next < photos.size() ? photos.get(next) : photosList.get(next - photos.size()))), true, 1);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A reply without a filename is treated like a failed upload, which ends the
                    // chain.
                    getOnError(order);
                }
                break;
            case 2:
                showInfo("添加成功");
                EventBus.getDefault().post(new CurrencyEvent<>("",20004));
                finish();
                break;


        }
        super.getOnSuccess(result, order);
    }


    /**
     * An upload failure shows a retry prompt and sends nothing further, so the remaining images
     * stay unsent until the user taps the button again, which restarts from the first image.
     */
    @Override
    public void getOnError(int order) {
        switch (order) {
            case 1:
                showInfo("上传图片失败，请重试");
                break;
        }
        super.getOnError(order);
    }


    /**
     * Opens the picker with request code 10002 so the result lands in the detail list; with 1
     * detail image chosen, it allows 4 - 1 = 3 more.
     */
    public void addPhoto() {
        //所要选择的数量
        //photoListCount是此相册可选图片的总数量
        // choosePhotoListViewAdapter.getPhotoCount是已经被选取的图片数量
        Tools.startPhotoPicker(getActivity(), photoListCount - choosePhotoListViewAdapter.getPhotoCount(), 10002);
    }

    /**
     * position is not used: any tap on the add cell opens the picker with request 10001 for the
     * remaining cover slots.
     */
    @Override
    public void onClickAdd(int position) {
        Tools.startPhotoPicker(getActivity(), photoCount - photosAdapter.getPhotoCount(), 10001);

    }

    /**
     * The keyboard is hidden for every result, but only RESULT_OK with request 10001 or 10002
     * leads to compression.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Tools.hideSoftInput(getActivity());
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case 10001:
                        //返回照片集合
                        List<String> photosZip = new ArrayList<>();
                        // A confirmed but empty selection keeps the current covers, and nothing
                        // is compressed.
                        photosZip.addAll(data.getStringArrayListExtra("SELECTED_PHOTOS"));
                        //判断是否选择了照片
                        if (photosZip.size() != 0) {
                            compressImage(photosZip, 1);
                        }
                        break;
                    case 10002:
                        //返回照片集合
                        List<String> photosListZip = new ArrayList<>();
                        // Same as the cover case: the new paths join the detail list.
                        photosListZip.addAll(data.getStringArrayListExtra("SELECTED_PHOTOS"));
                        //判断是否选择了照片
                        if (photosListZip.size() != 0) {
                            compressImage(photosListZip, 2);
                        }
                        break;
                }
                break;
        }
    }

    /**
     * Shows the progress dialog, then runs Luban on a new thread; ignoreBy(100) leaves images
     * under 100 KB uncompressed. The output paths go to the handler with what as the message code,
     * and the handler closes the dialog.
     */
    public void compressImage(final List<String> path, final int what) {
        DialogUtils.showWithStatus(this);
        // Collects output paths from all callbacks of one compression run; a fresh list per call
        // keeps runs apart.
        final List<String> list = new ArrayList<>();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Luban.with(AddGoodsActivity.this)
                        .load(path)
                        .ignoreBy(100)
                        .setCompressListener(new OnCompressListener() {
                            // Counts inputs that failed so the completion check can still fire:
                            // with 3 inputs and 1 failure, the message goes out when list holds 2
                            // and failed is 1.
                            private int failed;

                            @Override
                            public void onStart() {

                            }
                            @Override
                            public void onSuccess(File file) {
                                list.add(file.getAbsolutePath());
                                // The handler gets the list only once every input file has
                                // produced an output or failed, so it never sees a partial list.
                                if (path.size() ==list.size() + failed) {
                                    Message msg = new Message();
                                    msg.what = what;
                                    msg.obj = list;
                                    handler.sendMessage(msg);
                                }
                            }
                            @Override
                            public void onError(Throwable e) {
                                // An image that can't be compressed is left out; the others
                                // still reach the handler, which closes the dialog.
                                failed++;
                                if (path.size() == list.size() + failed) {
                                    handler.sendMessage(handler.obtainMessage(what, list));
                                }
                            }
                        }).launch();    //启动压缩
            }
        }).start();
    }


    /**
     * Every CurrencyEvent posted on the bus reaches this method; only 20003, the chosen goods
     * type, is handled, and its id is later sent with the product.
     */
    @Subscribe
    public void Event(CurrencyEvent<GoodsType> event) {

        switch (event.getWhat()) {
            case 20003:
                goodType = event.getData();
                tvType.setText(goodType.getName());
                break;
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


}
