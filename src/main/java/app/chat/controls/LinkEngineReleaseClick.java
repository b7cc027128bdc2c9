/*
 * Shared click listener that calls release on the link engine singleton at each click and returns
 * the bound state unchanged.
 */
package app.chat.controls;

import android.view.View;

import com.netease.lava.nertc.demo.support.UiKitBinding;
import com.netease.lava.nertc.sdk.NERtcLinkEngine;

public final class LinkEngineReleaseClick implements UiKitBinding.ClickListener {

    public static final LinkEngineReleaseClick INSTANCE = new LinkEngineReleaseClick();

    @Override
    public final Object onClicked(Object o, View view) {
        NERtcLinkEngine.getInstance().release();
        return o;
    }

}
