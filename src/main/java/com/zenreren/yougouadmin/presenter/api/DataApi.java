/*
 * Lazily creates one shared instance on the first getInstance call and returns that same instance
 * afterward.
 */
package com.zenreren.yougouadmin.presenter.api;

public class DataApi extends BaseApi {

    public static DataApi dataApi;

    public static DataApi getInstance() {
        if (dataApi == null) {
            dataApi = new DataApi();
        }
        return dataApi;
    }


}
