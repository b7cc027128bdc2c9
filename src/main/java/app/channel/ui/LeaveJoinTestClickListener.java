/*
 * Click handler that runs the fragment's leaveJoinTest and returns the incoming userData
 * unchanged, so the bound value stays as it was.
 */
package app.channel.ui;

import android.view.View;

import com.netease.lava.nertc.demo.multiChannel.BaseFragment;
import com.netease.lava.nertc.demo.support.UiKitBinding;

public final class LeaveJoinTestClickListener implements UiKitBinding.ClickListener {
    public final BaseFragment baseFragment;
    public LeaveJoinTestClickListener(BaseFragment baseFragment) {
        this.baseFragment = baseFragment;
    }
    @Override
    public Object onClicked(Object userData, View view) {
        baseFragment.leaveJoinTest();
        return userData;
    }
}
