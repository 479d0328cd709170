package com.zenreren.yougouadmin.model.entity;

/**
 * 权限（/index/power），MainActivity只保存不读取
 */
public class Power {
}
