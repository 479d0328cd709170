/*
 * Extends the wholesale list item with stock, sold count, purchase type, image and detail lists
 * and size options, so one object serves both the list fields and the detail page.
 */
package com.zenreren.yougouadmin.model.entity;

import java.util.List;

/**
 * 批发商品详情: 列表中的商品 (id, name, head_img, price, score) 加上详情字段
 */
public class GoodInfo extends LocalGood {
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
