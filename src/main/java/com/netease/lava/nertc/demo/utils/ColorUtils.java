/*
 * Forces full alpha on an RGB int: 0x80123456 becomes 0xFF123456.
 */
package com.netease.lava.nertc.demo.utils;

import android.graphics.Color;

public class ColorUtils {

    public static int toOpaqueArgb(int rgb) {
        return Color.argb(255, (rgb & 0xff0000) >> 16,  (rgb & 0x00ff00) >> 8, (rgb & 0x0000ff));
    }

}
