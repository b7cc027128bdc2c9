/*
 * Token callback that, once a token arrives, starts media relay on the fragment. It passes the
 * token along with the EditText and the relay configuration captured at construction.
 */
package app.channel.ui;

import android.widget.EditText;

import com.netease.lava.nertc.demo.DemoTokenService;
import com.netease.lava.nertc.demo.multiChannel.ChannelFragment;
import com.netease.lava.nertc.sdk.NERtcMediaRelayParam;
import com.netease.yunxin.lite.util.ThreadUtils;

// Token获取回调
public final class TokenCallbackHandler implements DemoTokenService.DemoTokenCallback {
    public final ChannelFragment channelFragment;
    public final EditText editText;
    public final NERtcMediaRelayParam.ChannelMediaRelayConfiguration relayConfiguration;
    public TokenCallbackHandler(ChannelFragment channelFragment, EditText editText, NERtcMediaRelayParam.ChannelMediaRelayConfiguration relayConfiguration) {
        this.channelFragment = channelFragment;
        this.editText = editText;
        this.relayConfiguration = relayConfiguration;
    }
    @Override
    public void onToken(final String token) {
        // runOnUiThread moves the startMediaRelay call onto the UI thread, since that call
        // receives an EditText and Android views may only be touched from that thread. The token
        // is final so that the lambda can capture it.
        ThreadUtils.runOnUiThread(() -> channelFragment.startMediaRelay(token, editText, relayConfiguration));
    }
}
