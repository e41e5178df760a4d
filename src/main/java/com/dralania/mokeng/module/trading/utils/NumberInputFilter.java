/*
 * Limits a text field to one digit per edit, refusing a leading zero into an empty field and any
 * edit whose resulting number would exceed the int maximum.
 */
package com.dralania.mokeng.module.trading.utils;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NumberInputFilter implements InputFilter {
    private Pattern mPattern;
    private static final String ZERO = "0";
    private static final int MAX_VALUE = Integer.MAX_VALUE;

    public NumberInputFilter() {
        // matches() must span the whole source, so only a single digit passes; a pasted "12" is
        // dropped.
        mPattern = Pattern.compile("([0-9])");
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String sourceText = source.toString();
        String destText = dest.toString();
        //验证删除等按键
        if (TextUtils.isEmpty(sourceText)) {
            return "";
        }
        //验证非数字的情况
        Matcher matcher = mPattern.matcher(source);
        if (!matcher.matches()) {
            return "";
        }
        //不允许以0开头
        if (ZERO.equals(source.toString()) && TextUtils.isEmpty(destText)) {
            return "";
        }

        //验证输入数值大小，不可以超过上限
        double sumText = Double.parseDouble(destText.substring(0, dstart) + sourceText + destText.substring(dend));
        if (sumText > MAX_VALUE) {
            // The replaced span stands in for the new input, so dest is left unchanged; in the
            // example above it is the empty span at the end.
            return dest.subSequence(dstart, dend);
        }
        return sourceText;
    }
}
