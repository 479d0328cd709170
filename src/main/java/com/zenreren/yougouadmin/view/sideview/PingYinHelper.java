/*
 * Turns Chinese text into pinyin with pinyin4j, one character at a time. Each character with a
 * reading becomes its first reading, and any other character is kept as it is.
 */
package com.zenreren.yougouadmin.view.sideview;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音：每个汉字换成它的第一个读音（小写、无声调），其他字符原样保留。
 */
public class PingYinHelper {

    public static String getPingYin(String inputString) {
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        // WITH_V writes ü as v, so 绿 gives "lv"; together with lowercase and no tones, 张三 gives
        // "zhangsan".
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
        StringBuilder output = new StringBuilder();
        // Leading and trailing whitespace is dropped before converting; inner spaces are kept as
        // characters.
        for (char c : inputString.trim().toCharArray()) {
            String[] temp = null;
            try {
                temp = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                e.printStackTrace();
            }
            // A null or empty array, which the library gives for characters with no reading and
            // which also follows a format exception, keeps the original character, so "A李" gives
            // "Ali".
            if (temp != null && temp.length > 0) {
                output.append(temp[0]);
            } else {
                output.append(c);
            }
        }
        return output.toString();
    }
}
