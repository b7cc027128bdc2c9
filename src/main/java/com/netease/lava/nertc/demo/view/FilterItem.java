/*
 * Plain holder pairing a filter's display name and icon bitmap with its model string, all in
 * public mutable fields.
 */
package com.netease.lava.nertc.demo.view;

import android.graphics.Bitmap;

public class FilterItem {

    public String name;//名称
    public Bitmap icon;//icon
    public String model;//model

    public FilterItem(String name, Bitmap icon, String model) {
        this.name = name;
        this.icon = icon;
        this.model = model;
    }
}
