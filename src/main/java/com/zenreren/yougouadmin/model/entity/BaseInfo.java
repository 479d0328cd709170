/*
 * Carries a merchant's image path, name, address and trade amount as strings, and its visit and
 * order counts as ints, all exposed through getters only.
 */
package com.zenreren.yougouadmin.model.entity;

/**
 * 首页商家信息
 */
public class BaseInfo {
    private String img;
    private String name;
    private String address;
    private String trade_money;
    private int visit_count;
    private int order_count;

    public String getImg() {
        return img;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getTrade_money() {
        return trade_money;
    }

    public int getVisit_count() {
        return visit_count;
    }

    public int getOrder_count() {
        return order_count;
    }
}
