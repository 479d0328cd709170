/*
 * Carries what one order's detail view shows: buyer contact, freight, status, the creation,
 * payment, delivery and completion times, and one entry per goods line.
 */
package com.zenreren.yougouadmin.model.entity;

import java.util.List;

/**
 * 订单详情
 */
public class OrderInfo {
    private String nickname;
    private String phone;
    private String address;
    /**
     * 运费
     */
    private String transport;
    private String status;
    /**
     * 时间 (秒), "0" 为尚未发生
     */
    private String create_time;
    /**
     * Follows the same seconds-or-"0" convention as create_time. Multiply by 1000 before calling
     * MyTimeUtils.getYYMMDDHHMML, which takes milliseconds.
     */
    private String pay_time;
    private String deliver_time;
    private String done_time;
    /**
     * Null when the response has no goods_map; each element is one goods line.
     */
    private List<GoodsMapBean> goods_map;

    public String getNickname() {
        return nickname;
    }

    public String getPhone() {
        return phone;
    }

    public String getAddress() {
        return address;
    }

    public String getTransport() {
        return transport;
    }

    public String getStatus() {
        return status;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getPay_time() {
        return pay_time;
    }

    public String getDeliver_time() {
        return deliver_time;
    }

    public String getDone_time() {
        return done_time;
    }

    public List<GoodsMapBean> getGoods_map() {
        return goods_map;
    }

    /**
     * 订单中的一种商品
     */
    public static class GoodsMapBean {
        private String goods_name;
        /**
         * Count and price arrive as strings and must be parsed before any arithmetic.
         */
        private String count;
        private String price;

        public String getGoods_name() {
            return goods_name;
        }

        public String getCount() {
            return count;
        }

        public String getPrice() {
            return price;
        }
    }
}
