/*
 * Wraps only the trade number the server returns for a created order.
 */
package com.zenreren.yougouadmin.model.entity;

/**
 * 新建的批发订单
 */
public class OrderBean {
    private String trade_no;

    public String getTrade_no() {
        return trade_no;
    }
}
