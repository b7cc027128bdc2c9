package com.netease.yunxin.lite.model;

import com.netease.yunxin.lite.annotation.Keep;

/**
 * The engine's callbacks for a last-mile probe.
 */
@Keep
public interface LiteSDKProbeEngineSink {
    void onProbeResult(LiteSDKProbeResult result);

    /**
     * The network quality level measured so far.
     */
    void onProbeNetworkQuality(int level);
}
