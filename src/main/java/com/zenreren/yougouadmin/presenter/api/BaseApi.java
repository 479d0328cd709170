/*
 * Prefixes request paths with a base address that is read once, at class load, from a system
 * property with a fixed default.
 */
package com.zenreren.yougouadmin.presenter.api;

public class BaseApi {


    private static String OUTER_BASE_URL = System.getProperty("yougou.base_url", "https://203.0.113.18");
    private static String IN_BASE_URL = "https://172.16.0.93";
    public static String IMAGE_URL = System.getProperty("yougou.image_url", "https://images.example/image/");

    public static String getUrl(String url){
        // No slash is inserted between the two parts, so every path passed in must start with one.
        return OUTER_BASE_URL + url;
    }

}
