/*
 * Holds the login token and an integer account type, both read-only.
 */
package com.zenreren.yougouadmin.model.entity;

/**
 * 登录返回的商家用户
 */
public class UserInfo {
    private String token;
    private int type;

    public String getToken() {
        return token;
    }

    public int getType() {
        return type;
    }
}
