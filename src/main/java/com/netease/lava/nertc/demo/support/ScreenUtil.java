/*
 * Converts dp to pixels by system density, rounded: 48dp at density 2.5 gives 120.
 */
package com.netease.lava.nertc.demo.support;

import android.content.res.Resources;

public class ScreenUtil {
    public static int dp2px(float dpValue) {
        float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5F);
    }
}
