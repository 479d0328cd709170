/*
 * Carries a staff member's name, phone, coordinates and grouping letter. It implements Parcelable
 * so staff records can be passed between screens in Intents. Only pinyin has a setter, so the
 * grouping letter can be assigned after the record is loaded.
 */
package com.zenreren.yougouadmin.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 员工：昵称、电话和所在位置；pinyin 是列表按昵称拼音分组用的首字母（A-Z 或 #）。
 */
public class Staff implements Parcelable {
    private String nickname;
    private String phone;
    private double lat;
    private double lng;
    private String pinyin;

    public String getNickname() {
        return nickname;
    }

    public String getPhone() {
        return phone;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    /**
     * 分组字母，即侧边栏上的索引
     */
    public String getFirstName() {
        return pinyin;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: two strings, two doubles, then
     * a string. Changing one side without the other scrambles the values.
     */
    protected Staff(Parcel in) {
        nickname = in.readString();
        phone = in.readString();
        lat = in.readDouble();
        lng = in.readDouble();
        pinyin = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(nickname);
        dest.writeString(phone);
        dest.writeDouble(lat);
        dest.writeDouble(lng);
        dest.writeString(pinyin);
    }

    /**
     * 0 means none of the written fields are file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static CREATOR to rebuild Staff objects and arrays from a Parcel.
     */
    public static final Creator<Staff> CREATOR = new Creator<Staff>() {
        @Override
        public Staff createFromParcel(Parcel in) {
            return new Staff(in);
        }

        @Override
        public Staff[] newArray(int size) {
            return new Staff[size];
        }
    };
}
