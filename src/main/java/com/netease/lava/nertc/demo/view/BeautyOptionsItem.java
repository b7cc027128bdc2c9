/*
 * Holds only the display name of one beauty option, in a public field.
 */
package com.netease.lava.nertc.demo.view;

public class BeautyOptionsItem {
    public String name;

    public BeautyOptionsItem(String name) {
        this.name = name;
    }
}
