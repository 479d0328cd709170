/*
 * Shows one goods item fetched by the id and type passed in the Intent, and turns the chosen
 * quantity and spec into a one-item order. initView sets up the banner, the detail-image list and
 * the quantity watcher, then sends the detail request. A tag 1 response fills the banner, details,
 * texts and spec chips from the parsed GoodInfo. The quantity lives in num and is shared by the
 * watcher and the minus and plus buttons. It is capped by maxNum, which is read lazily from the
 * item's count, and buying needs a positive num and a non-null para.
 */
package com.zenreren.yougouadmin.view.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.bumptech.glide.Glide;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.zenreren.yougouadmin.R;
import com.zenreren.yougouadmin.model.entity.GoodInfo;
import com.zenreren.yougouadmin.model.entity.ShopCar;
import com.zenreren.yougouadmin.model.utils.MyFlowView;
import com.zenreren.yougouadmin.model.utils.MyGsonUtils;
import com.zenreren.yougouadmin.model.utils.ScreenTools;
import com.zenreren.yougouadmin.presenter.api.BaseApi;
import com.zenreren.yougouadmin.presenter.net.HttpCent;
import com.zenreren.yougouadmin.view.adapter.GoodImageAdapter;
import com.zenreren.yougouadmin.view.defindview.ShowAllListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

public class GoodsInfoActivity2 extends BaseActivity {
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.listView)
    ShowAllListView listView;
    @BindView(R.id.bottom)
    LinearLayout bottom;
    @BindView(R.id.refresh)
    TwinklingRefreshLayout refresh;
    @BindView(R.id.banner)
    BGABanner banner;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_qiDou)
    TextView tvQiDou;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_add_qiDou)
    TextView tvAddQiDou;
    @BindView(R.id.tv_color)
    TextView tvColor;
    @BindView(R.id.s_num)
    TextView sNum;
    @BindView(R.id.number)
    EditText editText;
    @BindView(R.id.user_image)
    ImageView userImage;    //评论人头像
    @BindView(R.id.user_name)
    TextView userName;    //评论人名字
    @BindView(R.id.ratingBar)
    MaterialRatingBar ratingBar;  //评分
    @BindView(R.id.user_content)
    TextView userContent;            //评论内容
    @BindView(R.id.score)
    TextView score;                   //评论分数
    @BindView(R.id.comment)
    RelativeLayout comment;
    @BindView(R.id.follow_view)
    MyFlowView follow_view;

    /**
     * Image names for the banner, cleared and refilled on each successful load; each name is
     * appended to BaseApi.IMAGE_URL when a page is drawn.
     */
    private List<String> listImage = new ArrayList<>();
    /**
     * Detail entries handed to GoodImageAdapter at construction; they are refilled in place and
     * then announced with notifyDataSetChanged.
     */
    private List<String> details = new ArrayList<>();
    /**
     * Order list sent to ConfirmOrderActivity; it is cleared before each purchase so it holds only
     * the current item.
     */
    private List<ShopCar> buyList = new ArrayList<>();
    private GoodInfo goodInfo;
    private ShopCar shopCar;
    private String goodId;
    /**
     * Intent extra, 0 when absent; it is sent with the detail request and forwarded to
     * ConfirmOrderActivity.
     */
    private int type;
    /**
     * Chosen quantity, starting at 1; the watcher sets it to 0 when the field is emptied.
     */
    private int num = 1;
    /**
     * Upper bound for num, where 0 means not yet known, so the watcher and the plus button read it
     * from goodInfo.getCount() once goodInfo exists. A count of 0 leaves it at 0, and it is read
     * again next time.
     */
    private int maxNum = 0;
    private String para;       //选中的规格
    private GoodImageAdapter adapter;
    /**
     * Currently highlighted spec chip, kept so the next chip click can reset its background.
     */
    private TextView oldText;

    @Override
    protected int getLayout() {
        return R.layout.activity_goods_info2;
    }

    @Override
    public void initView() {
        hideTitleBar();
        Intent intent = getIntent();
        goodId = intent.getStringExtra("data");
        type = intent.getIntExtra("type", 0);
        // Each banner page loads IMAGE_URL plus the image name through Glide, using the loading
        // image both as placeholder and on error.
        banner.setAdapter(new BGABanner.Adapter<ImageView, String>() {
            @Override
            public void fillBannerItem(BGABanner banner, ImageView itemView, String model, int position) {
                Glide.with(getActivity()).load(BaseApi.IMAGE_URL + model).placeholder(R.mipmap.ic_image_loading).error(R.mipmap.ic_image_loading).centerCrop().dontAnimate().into(itemView);
            }
        });
        banner.setDelegate(new BGABanner.Delegate<ImageView, String>() {
            @Override
            public void onBannerItemClick(BGABanner banner, ImageView itemView, String model, int position) {
                Toast.makeText(banner.getContext(), "点击了" + position, Toast.LENGTH_SHORT).show();
            }
        });

        adapter = new GoodImageAdapter(this, details);
        listView.setAdapter(adapter);

        // The detail request goes out before the refresh layout is put in pure scroll mode, so the
        // layout only gives overscroll bounce and no pull-to-refresh.
        getData();

        refresh.setPureScrollModeOn();

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s)) {
                    num = 0;
                } else {
                    num = Integer.valueOf(s.toString());
                    if (maxNum == 0 && goodInfo!=null) {
                        maxNum = Integer.valueOf(goodInfo.getCount());
                    }
                    if (num > maxNum) {
                        num = maxNum;
                        editText.setText("" + num);
                    }
                }
            }
        });
    }

    @Override
    public void initData() {
        refresh.startRefresh();
    }

    public void getData() {
        get(HttpCent.getPifaDetail(this, goodId, type), true, 1);
    }

    @Override
    public void getOnSuccess(String data, int order) {
        switch (order) {
            case 1:
                // The bottom bar appears only after a successful load. Both backing lists are
                // cleared first, so a reload replaces their contents rather than appending.
                bottom.setVisibility(View.VISIBLE);
                listImage.clear();
                details.clear();

                goodInfo = MyGsonUtils.getBeanByJson(data, GoodInfo.class);

                listImage.addAll(goodInfo.getImg());
                banner.setData(listImage, null);
                details.addAll(goodInfo.getDetails());
                adapter.notifyDataSetChanged();

                tvName.setText(goodInfo.getName());
                tvAddress.setText("生产商：" + goodInfo.getName());
                tvPrice.setText("￥" + goodInfo.getPrice());
                tvQiDou.setText(goodInfo.getScore());
                tvAddQiDou.setText(goodInfo.getScore());

                // Builds the spec chips from the size array; this also sets para to the first
                // size, so a purchase can go through without a chip being tapped.
                addFollowItemView(goodInfo.getSize());
                break;
            case 3:
                showInfo("已添加到购车");
                break;
        }
        super.getOnSuccess(data, order);
    }

    @Override
    public void getOnFinish() {
        // Ends both the refresh and load-more states after every request, before the base class
        // runs its own finish handling.
        refresh.finishRefreshing();
        refresh.finishLoadmore();
        super.getOnFinish();
    }

    @OnClick({R.id.back, R.id.reduce, R.id.add, R.id.add_goods, R.id.buy_good, R.id.comment})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.reduce:
                // Minus stops at 0; setText then runs the watcher, which parses the same number
                // back into num.
                if (num > 0) {
                    num--;
                }
                editText.setText("" + num);
                break;
            case R.id.add:
                // Plus stops at maxNum, reading it from the item's count first if it is still
                // unknown. With count 3 and num 3, the press leaves num at 3.
                if (maxNum == 0 && goodInfo!=null) {
                    maxNum = Integer.valueOf(goodInfo.getCount());
                }
                if (num < maxNum) {
                    num++;
                }
                editText.setText("" + num);
                break;
            case R.id.buy_good:
                // Checks run in order, a positive quantity first and then a chosen spec; para
                // stays null until spec chips have been built from a non-empty size array.
                if (num<=0) {
                    showInfo("请输入购买数量");
                }else {
                    if (para==null) {
                        showInfo("请选择规格");
                    }else {
                        // Copies the fields ConfirmOrderActivity needs from goodInfo into a fresh
                        // ShopCar, with num as the buy count and the chosen spec. The one-item
                        // list is passed as a Serializable extra together with type.
                        buyList.clear();
                        shopCar = new ShopCar();
                        shopCar.setGoods_id(goodInfo.getId());
                        shopCar.setName(goodInfo.getName());
                        shopCar.setCount(goodInfo.getCount());
                        shopCar.setSold(goodInfo.getSold());
                        shopCar.setHead_img(goodInfo.getHead_img());
                        shopCar.setStatus(goodInfo.getType());
                        shopCar.setBuy_count(""+num);
                        shopCar.setPrice(goodInfo.getPrice());
                        shopCar.setPara(para);
                        buyList.add(shopCar);

                        startActivity(new Intent(getActivity(), ConfirmOrderActivity.class).putExtra("buy", (Serializable) buyList).putExtra("type",type));
                    }
                }
                break;
            case R.id.add_goods:
                break;
            case R.id.comment:
                break;
        }

    }

    /**
     * Adds one chip per size to follow_view and tracks the selection through oldText and para;
     * null or empty input adds nothing and leaves para unchanged. All chips share one layout
     * params object sized 70 by 36 dp, with margins of 5 pixels.
     */
    private void addFollowItemView(String[] strings) {
        if ((strings==null) || (strings.length==0)) {
            return;
        }

        ViewGroup.MarginLayoutParams itemParams = new ViewGroup.MarginLayoutParams(ScreenTools.instance(this).dip2px(70), ScreenTools.instance(this).dip2px(36));
        itemParams.setMargins(5, 5, 5, 5);
        for (int i = 0; i < strings.length; i++) {
            final String item = strings[i];
            final TextView textView = new TextView(this);
            //第一个TextView默认选中
            if (i==0) {
                oldText=textView;
                //默认第一个数据
                para = item;
                textView.setBackgroundDrawable(getResources().getDrawable(R.drawable.text_view_background));
            }else {
                textView.setBackgroundDrawable(getResources().getDrawable(R.drawable.text_view_select_no));
            }
            textView.setTextColor(getResources().getColor(R.color.white));
            textView.setText(item);
            textView.setTag(item);
            textView.setGravity(Gravity.CENTER);
            textView.setLayoutParams(itemParams);

            // A click resets the previous chip's background when its tag differs, highlights this
            // chip, and records the chip in oldText and its text in para. Tags hold the size
            // strings, so chips are compared by text.
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (oldText != null) {
                        if (!oldText.getTag().equals(textView.getTag())) {
                            oldText.setBackgroundDrawable(getResources().getDrawable(R.drawable.text_view_select_no));
                        }
                    }
                    textView.setBackgroundDrawable(getResources().getDrawable(R.drawable.text_view_background));
                    oldText = textView;

                    para = item;
                }
            });
            follow_view.addView(textView);
        }
    }
}
