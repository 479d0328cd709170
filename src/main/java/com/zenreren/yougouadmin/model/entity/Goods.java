/*
 * One goods row for listing and search, read through getters. Only status has a setter, so a
 * loaded row's status can be changed in place without reloading the list.
 */
package com.zenreren.yougouadmin.model.entity;

/**
 * 商品列表中的一项（商品管理、搜索）
 */
public class Goods {
    private String goods_id;
    private String name;
    private String price;
    private String count;
    private String cover;
    /**
     * "0" 审核中, "1" 出售中, "2" 已下架
     */
    private String status;

    public String getGoods_id() {
        return goods_id;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getCount() {
        return count;
    }

    public String getCover() {
        return cover;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
