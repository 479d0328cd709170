/*
 * Holds everything one goods item's detail view needs in a single object. Scalar fields are
 * strings, images, details and sizes are string lists, and a nested object summarizes its reviews.
 */
package com.zenreren.yougouadmin.model.entity;

import java.util.List;

/**
 * 商品详情
 */
public class GoodsInfo {
    private String name;
    private String price;
    private String count;
    private String describe;
    private String goods_type_id;
    /**
     * "0" 审核中, "1" 出售中, "2" 已下架
     */
    private String status;
    private List<String> img;
    private List<String> details;
    private List<String> sizes;
    /**
     * Null when the response has no comment_info, so check it before reading total or score.
     */
    private CommentInfo comment_info;

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getCount() {
        return count;
    }

    public String getDescribe() {
        return describe;
    }

    public String getGoods_type_id() {
        return goods_type_id;
    }

    public String getStatus() {
        return status;
    }

    public List<String> getImg() {
        return img;
    }

    public List<String> getDetails() {
        return details;
    }

    public List<String> getSizes() {
        return sizes;
    }

    public CommentInfo getComment_info() {
        return comment_info;
    }

    /**
     * 评论条数和平均分
     */
    public static class CommentInfo {
        /**
         * Here the count is an int and the score a float, unlike the string fields of the outer
         * class.
         */
        private int total;
        private float score;

        public int getTotal() {
            return total;
        }

        public float getScore() {
            return score;
        }
    }
}
