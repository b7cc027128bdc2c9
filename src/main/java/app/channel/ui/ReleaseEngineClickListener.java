/*
 * Stateless click handler, shared through INSTANCE, that releases the NERtcLinkEngine singleton
 * and returns userData unchanged.
 */
package app.channel.ui;

import android.view.View;

import com.netease.lava.nertc.demo.support.UiKitBinding;
import com.netease.lava.nertc.sdk.NERtcLinkEngine;

// 释放
public final class ReleaseEngineClickListener implements UiKitBinding.ClickListener {
    public static final ReleaseEngineClickListener INSTANCE = new ReleaseEngineClickListener();
    @Override
    public Object onClicked(Object userData, View view) {
        NERtcLinkEngine.getInstance().release();
        return userData;
    }
}
