/*
 * Click listener for a stateless button. The state is passed, with the sender cast to TextView, to
 * the fragment's openDirectCallWindow.
 */
package app.channel.ui;

import android.view.View;
import android.widget.TextView;

import com.netease.lava.nertc.demo.multiChannel.ChannelFragment;
import com.netease.lava.nertc.demo.support.UiKitBinding;

    public final class ChannelVoidToggleListener implements UiKitBinding.ClickListener {
        public final ChannelFragment channelFragment;

        public ChannelVoidToggleListener(ChannelFragment channelFragment) {
            this.channelFragment = channelFragment;
        }

        @Override
        public Object onClicked(Object state, View sender) {
            // A cast to Void succeeds only for null, so the state here is always null.
            Void value = (Void) state;
            channelFragment.openDirectCallWindow(value, (TextView) sender);
            return value;
        }
    }
