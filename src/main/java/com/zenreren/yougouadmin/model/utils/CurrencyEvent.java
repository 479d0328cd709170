/*
 * Immutable pair: the constructor fixes the payload and the type code, and only getters expose
 * them.
 */
package com.zenreren.yougouadmin.model.utils;

/**
 * EventBus通用事件：what区分事件，data为携带的数据
 */
public class CurrencyEvent<T> {
    private T data;
    private int what;

    public CurrencyEvent(T data, int what) {
        this.data = data;
        this.what = what;
    }

    public T getData() {
        return data;
    }

    public int getWhat() {
        return what;
    }
}
