/*
 * Describes one row of the order list as the server sends it. Every field, including price, status
 * code and creation time, is kept as a String, so callers parse numbers themselves.
 */
package com.zenreren.yougouadmin.model.entity;

/**
 * 订单列表项
 */
public class AllOrder {
    /**
     * 订单编号
     */
    private String trade_no;
    /**
     * 买家
     */
    private String nickname;
    /**
     * 订单金额 (商品合计加运费)
     */
    private String total_price;
    /**
     * 状态 "0" 待付款 ... "6" 已取消
     */
    private String status;
    /**
     * 创建时间 (秒)
     */
    private String create_time;

    public String getTrade_no() {
        return trade_no;
    }

    public String getNickname() {
        return nickname;
    }

    public String getTotal_price() {
        return total_price;
    }

    public String getStatus() {
        return status;
    }

    public String getCreate_time() {
        return create_time;
    }
}
