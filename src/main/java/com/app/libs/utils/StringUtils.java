package com.app.libs.utils;

public class StringUtils {

    /**
     * True for null or "". Whitespace and the text "null" are not empty.
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
