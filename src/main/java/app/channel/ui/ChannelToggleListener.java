/*
 * Click listener that passes the Boolean state and the clicked view, cast to TextView, to the
 * channel fragment's toggleUserList.
 */
package app.channel.ui;

import android.view.View;
import android.widget.TextView;

import com.netease.lava.nertc.demo.multiChannel.ChannelFragment;
import com.netease.lava.nertc.demo.support.UiKitBinding;

    public final class ChannelToggleListener implements UiKitBinding.ClickListener {
        public final ChannelFragment channelFragment;

        public ChannelToggleListener(ChannelFragment channelFragment) {
            this.channelFragment = channelFragment;
        }

        @Override
        public Object onClicked(Object state, View sender) {
            Boolean value = (Boolean) state;
            channelFragment.toggleUserList(value, (TextView) sender);
            // The incoming state is returned unchanged as the button's next state.
            return value;
        }
    }
