package com.zenreren.yougouadmin.model.entity;

import java.util.List;

/**
 * 批发商品详情
 */
public class GoodInfo {
    private String id;
    private String name;
    private String head_img;
    private String price;
    /**
     * 棋豆 (积分)
     */
    private String score;
    /**
     * 库存
     */
    private String count;
    /**
     * 已售
     */
    private String sold;
    /**
     * "0" 金额购买, "1" 积分兑换
     */
    private String type;
    private List<String> img;
    private List<String> details;
    /**
     * 规格
     */
    private String[] size;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getHead_img() {
        return head_img;
    }

    public String getPrice() {
        return price;
    }

    public String getScore() {
        return score;
    }

    public String getCount() {
        return count;
    }

    public String getSold() {
        return sold;
    }

    public String getType() {
        return type;
    }

    public List<String> getImg() {
        return img;
    }

    public List<String> getDetails() {
        return details;
    }

    public String[] getSize() {
        return size;
    }
}
