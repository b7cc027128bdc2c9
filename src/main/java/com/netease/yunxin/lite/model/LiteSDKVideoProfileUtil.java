package com.netease.yunxin.lite.model;

import com.netease.yunxin.lite.annotation.Keep;

/**
 * A video profile and crop mode, and the resolution the engine gives for them.
 */
@Keep
public class LiteSDKVideoProfileUtil {
    public int profile;
    public int cropMode;
    public int width;
    public int height;

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
