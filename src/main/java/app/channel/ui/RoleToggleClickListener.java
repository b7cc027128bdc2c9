/*
 * Each click flips the fragment's audience flag, copies it into the bound set_client_role toggle,
 * applies the role to the SDK and relabels the button. The role is passed as 1 for audience and 0
 * otherwise.
 */
package app.channel.ui;

import android.view.View;
import android.widget.Button;

import com.netease.lava.nertc.demo.multiChannel.BaseFragment;
import com.netease.lava.nertc.demo.multiChannel.ChannelFragment;
import com.netease.lava.nertc.sdk.NERtcEx;

public final class RoleToggleClickListener implements View.OnClickListener {
    public final ChannelFragment fragment;
    public final Button button;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        BaseFragment baseFragment = this.fragment;
        Button roleButton = this.button;
        baseFragment.mIsAudience = !baseFragment.mIsAudience;
        baseFragment.getUiKitButtons().find("set_client_role", Boolean.class).setState(baseFragment.mIsAudience);
        // With no channel object the role goes to the engine singleton; otherwise it is set on
        // that channel only.
        if (baseFragment.mRtcChannel == null) {
            NERtcEx.getInstance().setClientRole(baseFragment.mIsAudience ? 1 : 0);
        } else {
            baseFragment.mRtcChannel.setClientRole(baseFragment.mIsAudience ? 1 : 0);
        }
        // The text is one of two fixed strings, picked from the new flag.
        roleButton.setText(baseFragment.mIsAudience ? "\u5207\u4e3b\u64ad" : "\u5207\u89c2\u4f17");
    }

    public RoleToggleClickListener(ChannelFragment channelFragment, Button button) {
        this.fragment = channelFragment;
        this.button = button;
    }
}
