/*
 * Click handler that inverts the Boolean flag, stores it in the fragment's printStatsLog field and
 * returns it.
 */
package app.channel.ui;

import android.view.View;

import com.netease.lava.nertc.demo.multiChannel.BaseFragment;
import com.netease.lava.nertc.demo.support.UiKitBinding;

// 统计日志开关
public final class ToggleStatsLogClickListener implements UiKitBinding.ClickListener {
    public final BaseFragment baseFragment;
    public ToggleStatsLogClickListener(BaseFragment baseFragment) {
        this.baseFragment = baseFragment;
    }
    @Override
    public Object onClicked(Object userData, View view) {
        // An assignment expression yields the value it stored, so the field and the return value
        // always match; for example, input true stores and returns false.
        return baseFragment.printStatsLog = !((boolean)userData);
    }
}
