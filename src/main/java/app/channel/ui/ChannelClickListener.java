/*
 * Passes a click on a bound toggle to the fragment's channel handler with the current checked
 * state and the clicked view, then returns the state unchanged.
 */
package app.channel.ui;

import android.view.View;
import android.widget.TextView;

import com.netease.lava.nertc.demo.multiChannel.ChannelFragment;
import com.netease.lava.nertc.demo.support.UiKitBinding;

public final class ChannelClickListener implements UiKitBinding.ClickListener {
    public final ChannelFragment fragment;

    public ChannelClickListener(ChannelFragment channelFragment) {
        this.fragment = channelFragment;
    }

    @Override // com.netease.lava.nertc.demo.support.UiKitBinding.ClickListener
    public final Object onClicked(Object state, View view) {
        Boolean checked = (Boolean) state;
        // The view must be a TextView, or the cast throws ClassCastException before the handler
        // runs.
        fragment.onChannelButtonClicked(checked, (TextView) view);
        return checked;
    }
}
