/*
 * Unlike Utility.isEmpty, text made only of spaces is not treated as empty here.
 */
package com.calvevia.play.utils;

/**
 * 空字符串判断，null 也算空。
 */
public class TextUtils {

    public static boolean isEmpty(CharSequence str) {
        return android.text.TextUtils.isEmpty(str);
    }
}
