/*
 * Click handler that runs the fragment's join/leave test. It does not use the view, and it returns
 * the bound value unchanged so the binding keeps its state.
 */
package app.channel.ui;

import android.view.View;

import com.netease.lava.nertc.demo.multiChannel.BaseFragment;
import com.netease.lava.nertc.demo.support.UiKitBinding;

public final class JoinLeaveTestClickListener implements UiKitBinding.ClickListener {
    public final BaseFragment fragment;

    public JoinLeaveTestClickListener(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Object onClicked(Object param, View view) {
        Boolean value = (Boolean) param;
        fragment.joinLeaveTest();
        return value;
    }
}
