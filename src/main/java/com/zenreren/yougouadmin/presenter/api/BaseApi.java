package com.zenreren.yougouadmin.presenter.api;

public class BaseApi {


    private static String OUTER_BASE_URL = System.getProperty("yougou.base_url", "http://203.0.113.18");
    private static String IN_BASE_URL = "http://172.16.0.93";
    public static String IMAGE_URL = System.getProperty("yougou.image_url", "http://images.example/image/");

    public static String getUrl(String url){
        return OUTER_BASE_URL + url;
    }

}
