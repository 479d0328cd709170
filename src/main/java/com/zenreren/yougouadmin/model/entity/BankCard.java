/*
 * Read-only bank card record that carries an id string in addition to the holder, bank and card
 * number.
 */
package com.zenreren.yougouadmin.model.entity;

/**
 * 银行卡：nickname 持卡人，name 开户行，card 卡号。
 */
public class BankCard {
    private String id;
    private String nickname;
    private String name;
    private String card;

    public String getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getName() {
        return name;
    }

    public String getCard() {
        return card;
    }
}
