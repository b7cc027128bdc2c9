/*
 * Pairs VideoRenderLayout with a LiteTextureView built from the same context, in both the code and
 * the XML-inflation constructor forms. Attributes go to the layout only; the inner view gets just
 * the context.
 */
package com.netease.lava.nertc.sdk.video;

import android.content.Context;
import android.util.AttributeSet;

import com.netease.yunxin.lite.video.render.LiteTextureView;

public class NERtcTextureView extends VideoRenderLayout<LiteTextureView> {

    public NERtcTextureView(Context context) {
        super(context, new LiteTextureView(context));
    }

    public NERtcTextureView(Context context, AttributeSet attrs) {
        super(context, attrs, new LiteTextureView(context));
    }
}
