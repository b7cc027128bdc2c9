/*
 * Treats the Boolean as whether local video is enabled, passes its negation to enableLocalVideo
 * and returns it, so true disables video.
 */
package app.chat.controls;

import android.view.View;

import com.netease.lava.nertc.demo.support.UiKitBinding;
import com.netease.lava.nertc.sdk.NERtcEx;

public final class LocalVideoEnableClick implements UiKitBinding.ClickListener {

    public static final LocalVideoEnableClick INSTANCE = new LocalVideoEnableClick();

    @Override
    public final Object onClicked(Object o, View view) {
        Boolean enabled = (Boolean) o;
        NERtcEx.getInstance().enableLocalVideo(!enabled);
        return !enabled;
    }

}
