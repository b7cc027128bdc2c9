/*
 * Click handler that inverts the Boolean flag, stores it in the fragment's printBatteryInfo field
 * and returns it.
 */
package app.channel.ui;

import android.view.View;

import com.netease.lava.nertc.demo.multiChannel.BaseFragment;
import com.netease.lava.nertc.demo.support.UiKitBinding;

// 电量变化开关
public final class ToggleBatteryInfoClickListener implements UiKitBinding.ClickListener {
    public final BaseFragment baseFragment;
    public ToggleBatteryInfoClickListener(BaseFragment baseFragment) {
        this.baseFragment = baseFragment;
    }
    @Override
    public Object onClicked(Object userData, View view) {
        // An assignment expression yields the value it stored, so the field and the return value
        // always match; for example, input false stores and returns true.
        return baseFragment.printBatteryInfo = !((boolean)userData);
    }
}
