/*
 * A goods category: an id string and its display name, both read-only.
 */
package com.zenreren.yougouadmin.model.entity;

/**
 * 商品分类
 */
public class GoodsType {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
