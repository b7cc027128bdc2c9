package com.netease.yunxin.lite.model;

/**
 * The kinds of extra beauty templates.
 */
public enum LiteSDKBeautyExtraTemplateType {
    kRTCBeautyExtraTemplateTypeFilter(0),
    kRTCBeautyExtraTemplateTypeSticker(1),
    kRTCBeautyExtraTemplateTypeMakeup(2);

    private final int value;

    LiteSDKBeautyExtraTemplateType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
