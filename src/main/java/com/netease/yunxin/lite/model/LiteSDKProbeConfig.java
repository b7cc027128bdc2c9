package com.netease.yunxin.lite.model;

import com.netease.yunxin.lite.annotation.Keep;

/**
 * What a last-mile probe measures and the bitrates it expects.
 */
@Keep
public class LiteSDKProbeConfig {
    public boolean upLink;
    public boolean downLink;
    public int expectedUpLinkBitrate;
    public int expectedDownLinkBitrate;
}
