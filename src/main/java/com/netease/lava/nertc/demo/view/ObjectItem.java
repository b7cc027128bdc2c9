/*
 * Pairs an object's display name with a drawable resource ID, both public fields.
 */
package com.netease.lava.nertc.demo.view;

public class ObjectItem {

    public String name;
    public int drawableID;

    public ObjectItem(String name, int drawableID) {
        this.name = name;
        this.drawableID = drawableID;
    }
}
