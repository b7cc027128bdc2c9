package app.chat.controls;

import android.view.View;

import com.netease.lava.nertc.demo.support.UiKitBinding;
import com.netease.lava.nertc.sdk.NERtcEx;

public final class SuperResolutionToggleClick implements UiKitBinding.ClickListener {
    public static final SuperResolutionToggleClick INSTANCE = new SuperResolutionToggleClick();

    /**
     * The negated flag is both sent to enableSuperResolution and returned,
     * whatever the call reports.
     */
    @Override
    public final Object onClicked(Object isEnabled, View view) {
        NERtcEx.getInstance().enableSuperResolution(!((Boolean) isEnabled).booleanValue());
        return Boolean.valueOf(!((Boolean) isEnabled).booleanValue());
    }
}
