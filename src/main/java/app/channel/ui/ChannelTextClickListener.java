/*
 * Click handler that opens the fragment's media relay dialog for the clicked text view and returns
 * the same value, so the bound state never changes.
 */
package app.channel.ui;

import android.view.View;
import android.widget.TextView;

import com.netease.lava.nertc.demo.multiChannel.ChannelFragment;
import com.netease.lava.nertc.demo.support.UiKitBinding;

public final class ChannelTextClickListener implements UiKitBinding.ClickListener {

    public final ChannelFragment channelFragment;

    public ChannelTextClickListener(ChannelFragment channelFragment) {
        this.channelFragment = channelFragment;
    }


    @Override
    public Object onClicked(Object value, View view) {
        // Void has no instances, so only null passes this cast; any non-null value throws a
        // ClassCastException.
        Void nullValue = (Void) value;
        // The clicked view must be a TextView or this cast fails.
        channelFragment.showMediaRelayDialog(nullValue, (TextView) view);
        return nullValue;
    }
}
