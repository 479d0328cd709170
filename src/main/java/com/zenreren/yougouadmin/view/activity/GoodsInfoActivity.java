/*
 * Edits an existing goods record whose id comes from the launching intent's "data" extra. Loading
 * is chained: the type list (request order 1) must arrive before the details (order 2), so the
 * stored type id can be shown as a name. Details that report comments then trigger a request for
 * the first comment page (order 6). Picked images are compressed on a worker thread and handed
 * back through the handler, where what 1 feeds the main photo grid and what 2 the detail list.
 * Saving uploads local main images (order 3), then local detail images (order 4), counting
 * responses against imgNum and showNum. Only when both counts are met does it post the whole
 * record (order 5), which also finishes the screen.
 */
package com.zenreren.yougouadmin.view.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.zenreren.yougouadmin.R;
import com.zenreren.yougouadmin.model.entity.GoodsComment;
import com.zenreren.yougouadmin.model.entity.GoodsInfo;
import com.zenreren.yougouadmin.model.entity.GoodsType;
import com.zenreren.yougouadmin.model.utils.CurrencyEvent;
import com.zenreren.yougouadmin.model.utils.DialogUtils;
import com.zenreren.yougouadmin.model.utils.ImageUtils;
import com.zenreren.yougouadmin.model.utils.MyGsonUtils;
import com.zenreren.yougouadmin.model.utils.Tools;
import com.zenreren.yougouadmin.presenter.net.HttpCent;
import com.zenreren.yougouadmin.view.adapter.ChoosePhotoListViewAdapter;
import com.zenreren.yougouadmin.view.adapter.ShowPhotoAdapter;
import com.zenreren.yougouadmin.view.defindview.MoneyEditText;
import com.zenreren.yougouadmin.view.defindview.ShowAllGridView;
import com.zenreren.yougouadmin.view.defindview.ShowAllListView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * Implements the photo adapter's callback so the grid adapter can call addPhoto(int) to open the
 * picker.
 */
public class GoodsInfoActivity extends BaseActivity implements ShowPhotoAdapter.AdapterClickListener {

    @BindView(R.id.tv_name)
    EditText tvName;
    @BindView(R.id.tv_price)
    MoneyEditText tvPrice;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.tv_message)
    EditText tvMessage;
    @BindView(R.id.gridView)
    ShowAllGridView gvPhotos;
    @BindView(R.id.add_photo)
    TextView addPhoto;
    @BindView(R.id.listView)
    ShowAllListView listView;
    @BindView(R.id.ratingBar)
    MaterialRatingBar ratingBar;
    @BindView(R.id.s_num)
    TextView s_num;
    @BindView(R.id.yv_score)
    TextView yv_score;
    @BindView(R.id.user_image)
    ImageView user_image;
    @BindView(R.id.user_content)
    TextView user_content;
    @BindView(R.id.user_name)
    TextView user_name;
    @BindView(R.id.rel_comment)
    RelativeLayout rel_comment;
    @BindView(R.id.all_comment)
    TextView all_comment;
    @BindView(R.id.good_down)
    TextView good_down;

    private String name;
    private String type;
    private String price;
    private String message;
    private ShowPhotoAdapter photosAdapter;//部分图片的适配器
    /**
     * Backs the detail image list view with photosList; its getPhotoCount limits further picks in
     * addPhoto().
     */
    private ChoosePhotoListViewAdapter choosePhotoListViewAdapter;
    private int photoCount = 4;//最多可添加张数
    private int photoListCount = 4;//最多可添加张数
    /**
     * Besides image paths it may hold one "add" placeholder string, always kept as the last entry.
     */
    private ArrayList<String> photos = new ArrayList<>();//所有图片的集合
    private List<String> photosList = new ArrayList<>();
    /**
     * Server filenames returned for uploaded main images, in the order responses arrive; cleared
     * on each save.
     */
    private ArrayList<String> upPhotos = new ArrayList<>();
    /**
     * Server filenames returned for uploaded detail images; cleared on each save.
     */
    private ArrayList<String> upPhotosList = new ArrayList<>();
    /**
     * Filled by the type list response and searched by id when the details arrive.
     */
    private List<GoodsType> goodsTypeList = new ArrayList<>();

    private Handler handler;
    /**
     * Parsed with Integer.valueOf for the details and sale requests, but passed as a string to the
     * comment and save requests.
     */
    private String goodId;
    /**
     * Null until the details response arrives; saving and both click handlers read its type id,
     * count, sizes and score.
     */
    private GoodsInfo goodsInfo;

    @Override
    protected int getLayout() {
        return R.layout.activity_goods_info;
    }

    @Override
    public void initView() {
        setTitle("商品详情");
        showTitleRightBt("完成", this);
        goodId = getIntent().getStringExtra("data");
        // The grid adapter shares the photos list, so later edits to it need only
        // notifyDataSetChanged.
        photosAdapter = new ShowPhotoAdapter(GoodsInfoActivity.this, photoCount, photos);
        gvPhotos.setAdapter(photosAdapter);
        photosAdapter.setAdapterClickListener(this);
        choosePhotoListViewAdapter = new ChoosePhotoListViewAdapter(this, photosList);
        listView.setAdapter(choosePhotoListViewAdapter);
    }

    @SuppressLint("HandlerLeak")
    @Override
    public void initData() {
        // Starts the load chain; details are requested only from the type list response.
        getDataType();
        // Receives compressed paths from compressImage; msg.what is the value passed there and
        // chooses the target list.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        DialogUtils.disMissDialog();
                        for (int i = 0; i < photos.size(); i++) {
                            // At most one "add" entry exists, because it is only appended when
                            // there are fewer than photoCount images.
                            if (photos.get(i).equals("add")) {
                                photos.remove(i);
                            }
                        }
                        // Example: two images plus "add", then two new paths: the placeholder is
                        // removed and the list holds four images, so at the cap of 4 no
                        // placeholder is re-added.
                        photos.addAll((List<String>) msg.obj);
                        if (photos.size() < photoCount) {
                            photos.add("add");
                        }
                        photosAdapter.notifyDataSetChanged();
                        break;
                    case 2:
                        DialogUtils.disMissDialog();
                        // Detail images have no placeholder, so new paths are simply appended.
                        photosList.addAll((List<String>) msg.obj);
                        choosePhotoListViewAdapter.notifyDataSetChanged();
                        break;
                }
            }
        };
    }

    private void getDataType() {
        get(HttpCent.getTypeList(this), true, 1);
    }

    private void getData() {
        get(HttpCent.details(this, Integer.valueOf(goodId)), true, 2);
    }

    /**
     * Dispatches by the order number given with each request: 1 types, 2 details, 3 main image
     * upload, 4 detail image upload, 5 save or sale toggle, 6 comments.
     */
    @Override
    public void getOnSuccess(String data, int order) {
        switch (order) {
            case 1:
                goodsTypeList.clear();
                List<GoodsType> list = MyGsonUtils.getBeanListData(data, new TypeToken<List<GoodsType>>() {
                });
                goodsTypeList.addAll(list);
                // Details are fetched only now, so the type lookup in case 2 has the full list.
                getData();
                break;
            case 2:
                goodsInfo = MyGsonUtils.getBeanByJson(data, GoodsInfo.class);
                for (int i = 0; i < goodsTypeList.size(); i++) {
                    // Type ids are compared with equals; if none match, the type text stays
                    // unchanged.
                    if (goodsInfo.getGoods_type_id().equals(goodsTypeList.get(i).getId())) {
                        tvType.setText(goodsTypeList.get(i).getName());
                    }
                }

                tvName.setText(goodsInfo.getName());
                tvPrice.setText(goodsInfo.getPrice());
                tvMessage.setText(goodsInfo.getDescribe());
                s_num.setText("产品评价(" + goodsInfo.getComment_info().getTotal() + ")");
                yv_score.setText(goodsInfo.getComment_info().getScore() + "分");
                ratingBar.setRating(goodsInfo.getComment_info().getScore());
                // With no comments the comment area is hidden and no comment request is made.
                if (goodsInfo.getComment_info().getTotal() == 0) {
                    rel_comment.setVisibility(View.GONE);
                } else {
                    get(HttpCent.comments(GoodsInfoActivity.this, goodId, 1), true, 6);
                    rel_comment.setVisibility(View.VISIBLE);
                }
                // Status 0 gets a label the sale button ignores; 1 and 2 get the labels that
                // onViewClicked maps back to a request.
                if (goodsInfo.getStatus().equals("0")) {
                    good_down.setText("审核中");
                } else if (goodsInfo.getStatus().equals("1")) {
                    good_down.setText("立即下架");
                } else if (goodsInfo.getStatus().equals("2")) {
                    good_down.setText("立即上架");
                }
                good_down.setVisibility(View.VISIBLE);

                // Server images are appended, then the placeholder if there are fewer than 4; for
                // example, 3 images give 3 paths plus "add".
                photos.addAll(goodsInfo.getImg());
                if (photos.size() < photoCount) {
                    photos.add("add");
                }
                photosAdapter.notifyDataSetChanged();
                photosList.addAll(goodsInfo.getDetails());
                choosePhotoListViewAdapter.notifyDataSetChanged();
                break;
            case 3:
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String image = jsonObject.getString("filename");
                    // One response arrives per posted main image; the detail stage starts only
                    // after all imgNum responses have returned.
                    upPhotos.add(image);
                    if (upPhotos.size() == imgNum) {
                        for (int i = 0; i < photosList.size(); i++) {
                            // Paths without "/upload/images/" are local files that still need
                            // uploading.
                            if (!photosList.get(i).contains("/upload/images/")) {
                                showNum = showNum + 1;
                                File file = new File(photosList.get(i));
                                post(HttpCent.imageUpload(this, file), true, 4);
                            }
                        }
                        // There are no local detail images, so the save is posted now, with the
                        // kept server images first and the new filenames after them.
                        if (showNum == 0) {
                            List<String> imageList = new ArrayList<>();
                            for (int i = 0; i < photos.size(); i++) {
                                if (photos.get(i).contains("upload")) {
                                    imageList.add(photos.get(i));
                                }
                            }
                            imageList.addAll(upPhotos);
                            post(HttpCent.setGoods(GoodsInfoActivity.this, goodId, goodsInfo.getGoods_type_id(), name, price,
                                    goodsInfo.getCount(), imageList, photosList, message, goodsInfo.getSizes()), true, 5);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showInfo("上传图片失败，请重试");
                }
                break;
            case 4:
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String image = jsonObject.getString("filename");
                    upPhotosList.add(image);
                    // Waits for all showNum detail uploads, which were started either from case 3
                    // or directly from onClick.
                    if (upPhotosList.size() == showNum) {
                        List<String> imageList = new ArrayList<>();
                        for (int i = 0; i < photos.size(); i++) {
                            if (photos.get(i).contains("/upload/images/")) {
                                imageList.add(photos.get(i));
                            }
                        }
                        imageList.addAll(upPhotos);

                        // iterate backwards so removals don't skip entries
                        for (int i = photosList.size() - 1; i >= 0; i--) {
                            if (!photosList.get(i).contains("/upload/images/")) {
                                photosList.remove(i);
                            }
                        }
                        // Local paths are replaced by the returned filenames, which land after the
                        // kept server images.
                        photosList.addAll(upPhotosList);
                        post(HttpCent.setGoods(GoodsInfoActivity.this, goodId, goodsInfo.getGoods_type_id(), name, price,
                                goodsInfo.getCount(), imageList, photosList, message, goodsInfo.getSizes()), true, 5);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showInfo("上传图片失败，请重试");
                }
                break;
            case 5:
                showInfo("修改成功");
                // Event code 20004 goes to EventBus subscribers before the screen closes; the sale
                // toggle also lands here, since it uses order 5 too.
                EventBus.getDefault().post(new CurrencyEvent<>("", 20004));
                finish();
                break;
            case 6:
                List<GoodsComment> dataList = MyGsonUtils.getBeanListData(data, new TypeToken<List<GoodsComment>>() {
                });
                // Only the first comment is shown; an empty page leaves the comment views as they
                // were.
                if (dataList.size() > 0) {
                    ImageUtils.displayCircleImage(dataList.get(0).getPortrait(), user_image);
                    user_content.setText(dataList.get(0).getContent());
                    user_name.setText(dataList.get(0).getNickname());
                }
                break;
        }
        // The base class is called for every order, after the case-specific work.
        super.getOnSuccess(data, order);
    }

    /**
     * Counts of main and detail images posted for upload in the current save; reset in onClick and
     * compared with the sizes of the response lists.
     */
    private int imgNum = 0;
    private int showNum = 0;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The title's right button, set up in initView.
            case R.id.tv_right:
                name = tvName.getText().toString();
                type = tvType.getText().toString();
                price = tvPrice.getText().toString();
                message = tvMessage.getText().toString();
                // A false result from stringIsNotEmpty shows the prompt, so it is used here as a
                // check that the text is present.
                if (!stringIsNotEmpty(name)) {
                    showInfo("请输入商品名称");
                    return;
                }
                if (!stringIsNotEmpty(price)) {
                    showInfo("请输入商品价格");
                    return;
                }
                // The "add" cell comes last, so a first cell "add" means no image is left.
                if (photos.size() == 0 || photos.get(0).equals("add")) {
                    showInfo("请添加商品图片");
                    return;
                }
                if (!stringIsNotEmpty(name)) {
                    message = "";
                }
                // Reset on every save so that counts from an earlier attempt can't satisfy the
                // checks in cases 3 and 4.
                upPhotos.clear();
                imgNum = 0;
                upPhotosList.clear();
                showNum = 0;
                // Each local main image is posted as its own request; the placeholder and server
                // paths are skipped.
                for (int i = 0; i < photos.size(); i++) {
                    if (!photos.get(i).contains("/upload/images/") && !photos.get(i).equals("add")) {
                        imgNum = imgNum + 1;
                        File file = new File(photos.get(i));
                        post(HttpCent.imageUpload(this, file), true, 3);
                    }
                }
                // With no main uploads, case 3 never runs, so the detail stage has to start here.
                if (imgNum == 0) {
                    //没有图片需要上传
                    for (int i = 0; i < photosList.size(); i++) {
                        if (!photosList.get(i).contains("/upload/images/")) {
                            showNum = showNum + 1;
                            File file = new File(photosList.get(i));
                            post(HttpCent.imageUpload(this, file), true, 4);
                        }
                    }
                    // Nothing to upload at all: save with the existing server images and the
                    // detail list.
                    if (showNum == 0) {
                        List<String> imageList = new ArrayList<>();
                        for (int i = 0; i < photos.size(); i++) {
                            if (photos.get(i).contains("/upload/images/") && !photos.get(i).equals("add")) {
                                imageList.add(photos.get(i));
                            }
                        }
                        post(HttpCent.setGoods(GoodsInfoActivity.this, goodId, goodsInfo.getGoods_type_id(), name, price,
                                goodsInfo.getCount(), imageList, photosList, message, goodsInfo.getSizes()), true, 5);
                    }
                }
                break;
        }
        // Every clicked view is passed on to the base class after handling.
        super.onClick(v);
    }

    @OnClick({R.id.all_comment, R.id.good_down, R.id.add_photo})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.all_comment:
                startActivity(new Intent(this, CommentsListActivity.class).
                        putExtra("goodId", goodId).putExtra("Score", String.valueOf(goodsInfo.getComment_info().getScore())));
                break;
            case R.id.good_down:
                // The button's current label decides the request: status 1's label sends 2 and
                // status 2's label sends 1, and the response is handled as order 5.
                if (!good_down.getText().equals("审核中")) {
                    if (good_down.getText().equals("立即下架")) {
                        post(HttpCent.is_sell(GoodsInfoActivity.this, 2, Integer.valueOf(goodId)), true, 5);
                    } else if (good_down.getText().equals("立即上架")) {
                        post(HttpCent.is_sell(GoodsInfoActivity.this, 1, Integer.valueOf(goodId)), true, 5);
                    }
                }
                break;
            case R.id.add_photo:
                addPhoto();
                break;
        }
    }

    public void addPhoto() {
        // The limit is the remaining room: with 4 allowed and 1 detail image already listed, 3
        // more can be picked.
        Tools.startPhotoPicker(getActivity(), photoListCount - choosePhotoListViewAdapter.getPhotoCount(), 10002);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        Tools.hideSoftInput(getActivity());
        // Request code 10001 comes from the grid and 10002 from the add button; the what value
        // passed to compressImage decides which list the result joins.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 10001:
                    List<String> pathNoCompress = new ArrayList<>();
                    pathNoCompress.addAll(intent.getStringArrayListExtra("SELECTED_PHOTOS"));
                    // An empty selection skips compression, so no progress dialog is left open.
                    if (pathNoCompress.size() != 0) {
                        compressImage(pathNoCompress, 1);
                    }
                    break;
                case 10002:
                    List<String> detailPathNoCompress = new ArrayList<>();
                    detailPathNoCompress.addAll(intent.getStringArrayListExtra("SELECTED_PHOTOS"));
                    if (detailPathNoCompress.size() != 0) {
                        compressImage(detailPathNoCompress, 2);
                    }
                    break;
            }
        }
    }

    public void compressImage(List<String> path, final int what) {
        // The handler closes this dialog once the batch message arrives.
        DialogUtils.showWithStatus(this);
        final List<String> list = new ArrayList<>();
        // Compression runs off the calling thread, and its results come back through the handler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Luban.with(GoodsInfoActivity.this)
                        .load(path)
                        .ignoreBy(100)
                        .setCompressListener(new OnCompressListener() {
                            // Failures are counted per batch, because each compressImage call
                            // creates its own listener.
                            private int failed;

                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onSuccess(File file) {
                                list.add(file.getAbsolutePath());
                                // The handler is messaged only after every input path has produced
                                // a compressed file or failed.
                                if (path.size() == list.size() + failed) {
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
                        }).launch();
            }
        }).start();
    }

    @Override
    public void addPhoto(int pos) {
        // The limit is photoCount minus pos; for example, pos 1 leaves 3 picks.
        Tools.startPhotoPicker(getActivity(), photoCount - pos, 10001);
    }
}
