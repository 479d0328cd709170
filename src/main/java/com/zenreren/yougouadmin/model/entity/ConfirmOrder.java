/*
 * Carries the price breakdown of an order being confirmed as read-only strings. The server
 * supplies each amount, including the final payment; nothing here adds goods, freight and bean
 * deduction together.
 */
package com.zenreren.yougouadmin.model.entity;

/**
 * 确认订单的价格明细
 */
public class ConfirmOrder {
    /**
     * 商品金额
     */
    private String amount;
    /**
     * 运费
     */
    private String transport;
    /**
     * 可用棋豆
     */
    private String score;
    /**
     * 棋豆抵扣金额
     */
    private String bean;
    /**
     * 实付
     */
    private String payment;

    public String getAmount() {
        return amount;
    }

    public String getTransport() {
        return transport;
    }

    public String getScore() {
        return score;
    }

    public String getBean() {
        return bean;
    }

    public String getPayment() {
        return payment;
    }
}
