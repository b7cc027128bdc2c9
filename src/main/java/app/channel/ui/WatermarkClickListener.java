/*
 * Opens the local video watermark settings screen on click, passing false as the second launch
 * argument, and returns the toggle state unchanged.
 */
package app.channel.ui;

import android.view.View;

import com.netease.lava.nertc.demo.multiChannel.BaseFragment;
import com.netease.lava.nertc.demo.settings.LocalVideoWatermarkActivity;
import com.netease.lava.nertc.demo.support.UiKitBinding;

public final class WatermarkClickListener implements UiKitBinding.ClickListener {
    public final BaseFragment fragment;

    @Override // com.netease.lava.nertc.demo.support.UiKitBinding.ClickListener
    public final Object onClicked(Object state, View view) {
        // A non-Boolean state throws ClassCastException here before the screen is launched.
        Boolean checked = (Boolean) state;
        LocalVideoWatermarkActivity.launch(fragment.getActivity(), false);
        return checked;
    }

    public WatermarkClickListener(BaseFragment baseFragment) {
        this.fragment = baseFragment;
    }
}
