/*
 * One wholesale order row, with every field stored as a string. status has a setter, so a screen
 * can change a loaded row's state without fetching the list again.
 */
package com.zenreren.yougouadmin.model.entity;

/**
 * 批发订单列表项
 */
public class PiFaOrderList {
    private String trade_no;
    /**
     * 订单金额
     */
    private String total_price;
    /**
     * "0" 待付款, "1" 待发货, "2" 待收货, "3" 已完成
     */
    private String status;
    /**
     * 创建时间 (秒)
     */
    private String create_time;

    public String getTrade_no() {
        return trade_no;
    }

    public String getTotal_price() {
        return total_price;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCreate_time() {
        return create_time;
    }
}
