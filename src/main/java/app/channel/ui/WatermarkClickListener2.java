/*
 * Click handler that opens the local video watermark settings screen from the fragment's host
 * activity and returns userData unchanged.
 */
package app.channel.ui;

import android.view.View;

import com.netease.lava.nertc.demo.multiChannel.BaseFragment;
import com.netease.lava.nertc.demo.settings.LocalVideoWatermarkActivity;
import com.netease.lava.nertc.demo.support.UiKitBinding;

// 水印设置
public final class WatermarkClickListener2 implements UiKitBinding.ClickListener {
    public final BaseFragment baseFragment;
    public WatermarkClickListener2(BaseFragment baseFragment) {
        this.baseFragment = baseFragment;
    }
    @Override
    public Object onClicked(Object userData, View widget) {
        // The host activity is looked up at click time, and the true argument is passed to launch
        // as it is.
        LocalVideoWatermarkActivity.launch(baseFragment.getActivity(), true);
        return userData;
    }
}
