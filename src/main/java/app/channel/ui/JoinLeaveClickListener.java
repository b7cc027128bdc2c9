/*
 * Toggle handler that joins the channel with the fragment's stored token when the flipped value is
 * true and leaves it when false, returning the flipped value without checking any result.
 */
package app.channel.ui;

import android.view.View;

import com.netease.lava.nertc.demo.multiChannel.BaseFragment;
import com.netease.lava.nertc.demo.support.UiKitBinding;

public final class JoinLeaveClickListener implements UiKitBinding.ClickListener {

    public final BaseFragment fragment;

    public JoinLeaveClickListener(BaseFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public Object onClicked(Object value, View view) {
        // A null value throws a NullPointerException when it is unboxed here.
        boolean newValue = !(Boolean) value;
        // 开始/结束视频通话

        if (newValue) {
            fragment.join(fragment.mToken);
        } else {
            fragment.leave();
        }
        return newValue;
    }
}
