/*
 * Base record for a wholesale goods item, with id, name, cover image path and price as strings;
 * GoodInfo extends it to add the detail fields.
 */
package com.zenreren.yougouadmin.model.entity;

/**
 * 批发商城列表中的商品
 */
public class LocalGood {
    private String id;
    private String name;
    private String head_img;
    private String price;
    /**
     * 棋豆 (积分)
     */
    private String score;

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
}
