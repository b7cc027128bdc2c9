/*
 * Lenient string-to-number helpers that never throw on bad input. They fall back to a default or
 * zero instead, so callers can pass raw text fields straight in.
 */
package com.netease.lava.nertc.demo.utils;

import android.text.TextUtils;

public class DemoUtil {

    /**
     * text is parsed last and wins when valid; fallbackText is the fallback, and 0 results if
     * neither parses, null and overflow included.
     */
    public static int parseInWithRadix(String text, String fallbackText, int radix){
        int rv = 0;
        try {
            rv = Integer.parseInt(fallbackText, radix);
        } catch (NumberFormatException e2){
        }
        try {
            rv = Integer.parseInt(text, radix);
        } catch (NumberFormatException e1){
        }
        return rv;
    }

    public static float parseStrToFloat(String text) {
        // Null and empty strings return 0 without a parse. Other unparseable text, such as "abc",
        // is caught below and also gives 0.
        if (TextUtils.isEmpty(text)) {
            return 0;
        }
        float result = 0;
        try {
            result = Float.parseFloat(text);
        } catch (Exception e) {
        }

        return result;
    }

    public static int parseStrToInt(String text) {
       return parseStrToInt(text, 0);
    }


    public static int parseStrToInt(String text, int defaultValue) {
        if (TextUtils.isEmpty(text)) {
            return defaultValue;
        }
        // Starting result at the default lets a failed parse fall through to it, e.g. "12a" with
        // default 5 returns 5.
        int result = defaultValue;
        try {
            result = Integer.parseInt(text);
        } catch (Exception e) {
        }

        return result;
    }
}
