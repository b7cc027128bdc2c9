/*
 * On click, builds a token service from the activity's token URL and app key and requests a token
 * for the fragment's uid. The reply goes to a TokenCallbackHandler that carries the fragment, the
 * EditText and the relay configuration.
 */
package app.channel.ui;

import android.view.View;
import android.widget.EditText;

import com.netease.lava.nertc.demo.DemoTokenService;
import com.netease.lava.nertc.demo.multiChannel.ChannelFragment;
import com.netease.lava.nertc.sdk.NERtcMediaRelayParam;

    public final class TokenRequestListener implements View.OnClickListener {
        public final ChannelFragment channelFragment;
        public final EditText editText;
        public final NERtcMediaRelayParam.ChannelMediaRelayConfiguration relayConfig;

        public TokenRequestListener(ChannelFragment channelFragment, EditText editText, NERtcMediaRelayParam.ChannelMediaRelayConfiguration relayConfig) {
            this.channelFragment = channelFragment;
            this.editText = editText;
            this.relayConfig = relayConfig;
        }

        @Override
        public void onClick(View v) {
            ChannelFragment channelFragment = this.channelFragment;
            // A new service is built on each click from the current URL and key fields.
            DemoTokenService tokenService = new DemoTokenService(channelFragment.mActivity.mGetTokenUrl, channelFragment.mActivity.mAppKey);
            // The numeric uid is turned into text for the account. For example, uid 123 becomes
            // "123".
            String account = String.valueOf(channelFragment.mUid);
            tokenService.getDemoToken(account, new TokenCallbackHandler(channelFragment, editText, relayConfig));
        }
    }
