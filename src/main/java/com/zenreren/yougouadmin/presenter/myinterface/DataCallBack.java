/*
 * Callback contract for typed results tagged by an int, for errors, and for completion.
 */
package com.zenreren.yougouadmin.presenter.myinterface;

public interface DataCallBack<T> {
    void dataBack(T data, int whichData);

    void errorBack(String errormsg);

    void solve(String errormsg);

    void finishBack();
}
