package com.netease.yunxin.lite.util;

/**
 * String checks.
 */
public class StringUtils {
    /**
     * True when the text has at least one character that is not whitespace.
     */
    public static boolean isNotBlank(String text) {
        return text != null && !text.trim().isEmpty();
    }
}
