/*
 * Keeps a money amount to digits with at most two decimals by checking the text each edit would
 * produce and refusing any edit that breaks the format.
 */
package com.zenreren.yougouadmin.view.defindview;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 金额输入框：只能输入数字，小数点后最多两位
 */
public class MoneyEditText extends EditText {

    public MoneyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // For "12.3", typing "4" gives "12.34", which matches and is kept, while a further
                // "5" gives "12.345" and is refused. Deleting "12" from "12.34" would leave ".34",
                // which needs a digit before the point, so that deletion is undone. Clearing the
                // whole field gives the empty string, which the optional group accepts.
                String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                        + dest.subSequence(dend, dest.length());
                // 不合格式的输入或删除整段不生效
                return result.matches("(\\d+(\\.\\d{0,2})?)?") ? null : dest.subSequence(dstart, dend);
            }
        }});
    }
}
