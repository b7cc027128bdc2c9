/*
 * Click handler that forwards a press to the channel fragment's openHighPriorityWindow, passing
 * along the bound data and the clicked view.
 */
package app.channel.ui;

import android.view.View;
import android.widget.TextView;

import com.netease.lava.nertc.demo.multiChannel.ChannelFragment;
import com.netease.lava.nertc.demo.support.UiKitBinding;

public final class ChannelFragmentClickAdapter implements UiKitBinding.ClickListener {
    public final ChannelFragment channelFragment;
    public ChannelFragmentClickAdapter(ChannelFragment channelFragment) {
        this.channelFragment = channelFragment;
    }
    @Override
    public Object onClicked(Object userData, View view) {
        // The Void cast only succeeds when userData is null, and the view must be a TextView, or a
        // ClassCastException is thrown.
        channelFragment.openHighPriorityWindow((Void) userData, (TextView) view);
        return userData;
    }
}
