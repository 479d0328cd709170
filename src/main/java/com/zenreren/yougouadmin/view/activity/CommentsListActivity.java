/*
 * Shows one goods item's rating and its comments, loaded page by page. initView reads the "goodId"
 * and "Score" extras and sets up pull-to-refresh and load-more. initData starts a refresh, and the
 * first page comes from onRefresh. Pulling down resets page to 1, while load-more advances it.
 * Each reply uses order 6: page 1 replaces the list and later pages append to it. getOnError steps
 * page back after a failed load-more, and getOnFinish ends both loading indicators.
 */
package com.zenreren.yougouadmin.view.activity;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.reflect.TypeToken;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.LoadingView;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;
import com.zenreren.yougouadmin.R;
import com.zenreren.yougouadmin.model.entity.GoodsComment;
import com.zenreren.yougouadmin.model.utils.MyGsonUtils;
import com.zenreren.yougouadmin.presenter.net.HttpCent;
import com.zenreren.yougouadmin.view.adapter.GoodCommentAdapter;

import java.util.ArrayList;
import java.util.List;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

public class CommentsListActivity extends BaseActivity {

    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.ratingBar)
    MaterialRatingBar ratingBar;
    @BindView(R.id.score)
    TextView score;
    @BindView(R.id.refresh)
    TwinklingRefreshLayout refresh;

    private GoodCommentAdapter adapter;
    private List<GoodsComment> commentList = new ArrayList<>();
    /**
     * page starts at 1 and is shared by the refresh listener, getOnSuccess and getOnError.
     */
    private int page = 1;
    private String goodId;
    private float rating;

    @Override
    protected int getLayout() {
        return R.layout.activity_comment_list;
    }

    @Override
    public void initView() {
        setTitle("全部评论");
        Intent intent = getIntent();
        goodId = intent.getStringExtra("goodId");
        // The caller must send "Score" as a numeric string. For example, "4.5" sets the bar to
        // 4.5. A missing or non-numeric value throws here and stops the screen from starting.
        rating = Float.valueOf(intent.getStringExtra("Score"));
        ratingBar.setRating(rating);
        // Joining with "" turns the float into text, so a score of 4 shows as "4.0".
        score.setText("" + rating);
        adapter = new GoodCommentAdapter(this, commentList);
        listView.setAdapter(adapter);

        SinaRefreshView headerView = new SinaRefreshView(this);
        headerView.setArrowResource(R.mipmap.arrow_down);
        // An opaque ARGB colour for the header text.
        headerView.setTextColor(0xff745D5C);
        refresh.setHeaderView(headerView);
        LoadingView loadingView = new LoadingView(this);
        refresh.setBottomView(loadingView);
        refresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // Setting page back to 1 makes getOnSuccess clear the old comments before adding
                // the new ones.
                page = 1;
                getData(page);
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // page moves forward before the request. If the request fails, getOnError moves it
                // back.
                page++;
                getData(page);
            }
        });
    }


    @Override
    public void initData() {
        refresh.startRefresh();
    }

    private void getData(int page) {
        get(HttpCent.comments(this, goodId, page), true, 6);
    }

    @Override
    public void getOnSuccess(String result, int order) {
        switch (order) {
            case 6:
                List<GoodsComment> list = MyGsonUtils.getBeanListData(result, new TypeToken<List<GoodsComment>>() {
                });
                // The page field is read when the reply arrives. For example, page 2 appends its
                // comments after page 1's.
                if (page == 1) {
                    commentList.clear();
                }
                commentList.addAll(list);
                adapter.notifyDataSetChanged();
                break;
        }
        super.getOnSuccess(result, order);
    }

    @Override
    public void getOnError(int order) {
        // A failed load-more gives its page back, so the next one asks for the same page.
        if (order == 6 && page > 1) {
            page--;
        }
        super.getOnError(order);
    }

    @Override
    public void getOnFinish() {
        // Both indicators are ended because this hook cannot tell whether a refresh or a load-more
        // started the request.
        refresh.finishRefreshing();
        refresh.finishLoadmore();
        super.getOnFinish();
    }
}
