/*
 * Runnable that hands prefetched channel-info response text to the SDK through parameters, then
 * joins the channel with the fragment's stored token. The join result then becomes the state of
 * the channel button. The parameters are applied before join is called, and the button update
 * comes last so it reflects the actual outcome.
 */
package app.channel.ui;

import com.netease.lava.nertc.demo.multiChannel.ChannelFragment;
import com.netease.lava.nertc.sdk.NERtcEx;
import com.netease.lava.nertc.sdk.NERtcParameters;
import com.netease.yunxin.lite.util.http.HttpStackResponse;

public final class ChannelInfoTask implements Runnable {
    public final ChannelFragment.ChannelInfoCallback callback;
    public final HttpStackResponse response;
    public ChannelInfoTask(ChannelFragment.ChannelInfoCallback callback, HttpStackResponse response) {
        this.callback = callback;
        this.response = response;
    }
    @Override
    public void run() {
        // hand the fetched channel info to the SDK instead of letting it query again
        NERtcParameters.Key responseKey = NERtcParameters.Key.createSpecializedKey("sdk.getChannelInfo.response");
        NERtcParameters.Key disableKey = NERtcParameters.Key.createSpecializedKey("sdk.disable.getChannelInfo");
        NERtcParameters parameters = new NERtcParameters();
        // Turning off the SDK's own lookup and supplying the response share one parameter set,
        // which a single setParameters call applies.
        parameters.set(disableKey, Boolean.TRUE);
        // A null response sends an empty string; otherwise a new String is built from
        // response.result.
        parameters.set(responseKey, response == null ? "" : new String(response.result));
        NERtcEx.getInstance().setParameters(parameters);
        ChannelFragment channelFragment = callback.fragment;
        // The boolean from join is kept so the button can show whether joining succeeded.
        boolean success = channelFragment.join(channelFragment.mToken);
        // The button is looked up under the key channel_btn with a Boolean state type, which
        // matches the success flag passed to setState.
        callback.fragment.getUiKitButtons()
                .find("channel_btn", Boolean.class)
                .setState(success);
    }
}
