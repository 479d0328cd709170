/*
 * Holds one chosen wholesale item, filled field by field through setters and read back through
 * getters. All fields are Strings and the class is Serializable, so the object can be put into an
 * Intent and read back intact on the next screen. count, sold and status can only be written,
 * since they have setters but no getters here.
 */
package com.zenreren.yougouadmin.model.entity;

import java.io.Serializable;

/**
 * 要购买的一件批发商品 (商品, 数量, 规格), 随 Intent 传给确认订单
 */
public class ShopCar implements Serializable {
    private String goods_id;
    private String name;
    private String count;
    private String sold;
    private String head_img;
    private String status;
    /**
     * 购买数量
     */
    private String buy_count;
    private String price;
    /**
     * 选中的规格
     */
    private String para;

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setSold(String sold) {
        this.sold = sold;
    }

    public String getHead_img() {
        return head_img;
    }

    public void setHead_img(String head_img) {
        this.head_img = head_img;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getBuy_count() {
        return buy_count;
    }

    public void setBuy_count(String buy_count) {
        this.buy_count = buy_count;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPara() {
        return para;
    }

    public void setPara(String para) {
        this.para = para;
    }
}
