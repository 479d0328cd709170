/*
 * Holds a delivery address as received: recipient, phone, address text and a default flag. It has
 * getters only, so its fields are set by JSON deserialization.
 */
package com.zenreren.yougouadmin.model.entity;

/**
 * 收货地址
 */
public class Address {
    private String name;
    private String phone;
    private String address;
    /**
     * "1" 默认地址
     */
    private String def;

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getAddress() {
        return address;
    }

    public String getDef() {
        return def;
    }
}
