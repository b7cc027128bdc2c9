package com.netease.yunxin.lite.model.pstn;

import com.netease.yunxin.lite.annotation.Keep;

/**
 * Parameters the link engine is initialised with.
 */
@Keep
public class LinkEngineParameter {
}
