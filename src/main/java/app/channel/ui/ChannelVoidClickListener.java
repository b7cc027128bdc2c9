/*
 * Click handler that passes the bound data and the clicked view to the channel fragment's
 * applyVideoCorrection and returns the data untouched.
 */
package app.channel.ui;

import android.view.View;
import android.widget.TextView;

import com.netease.lava.nertc.demo.multiChannel.ChannelFragment;
import com.netease.lava.nertc.demo.support.UiKitBinding;

public final class ChannelVoidClickListener implements UiKitBinding.ClickListener {
    public final ChannelFragment channelFragment;
    public ChannelVoidClickListener(ChannelFragment channelFragment) {
        this.channelFragment = channelFragment;
    }
    @Override
    public Object onClicked(Object userData, View view) {
        // userData must be null for the Void cast to succeed, and the view must be a TextView, or
        // the cast throws.
        channelFragment.applyVideoCorrection((Void) userData, (TextView) view);
        return userData;
    }
}
