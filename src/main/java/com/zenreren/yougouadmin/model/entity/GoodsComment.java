/*
 * A single review with reviewer name, avatar path, text and score, all as strings. create_time is
 * in seconds, so multiply it by 1000 before passing it to MyTimeUtils.
 */
package com.zenreren.yougouadmin.model.entity;

/**
 * 商品评论
 */
public class GoodsComment {
    private String nickname;
    private String portrait;
    private String content;
    private String score;
    /**
     * 评论时间（秒）
     */
    private String create_time;

    public String getNickname() {
        return nickname;
    }

    public String getPortrait() {
        return portrait;
    }

    public String getContent() {
        return content;
    }

    public String getScore() {
        return score;
    }

    public String getCreate_time() {
        return create_time;
    }
}
