/*
 * Money has only a getter and is filled when the data is parsed. Title and the relative percent
 * are assigned in code afterwards, because the largest amount must be known first.
 */
package com.zenreren.yougouadmin.model.entity;

/**
 * 销售统计的一根柱: 标题, 金额, 占最大金额的比例 (由页面算出)
 */
public class Statistics {
    private String title;
    private double money;
    private double percent;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public double getMoney() {
        return money;
    }

    public double getPercent() {
        return percent;
    }

    public void setPercent(double percent) {
        this.percent = percent;
    }
}
