/*
 * Click handler that asks for a demo token for the fragment's uid. The token service is built from
 * the activity's token URL and app key, and the reply goes to a ChannelTokenCallback that holds
 * the fragment and the edit field.
 */
package app.channel.ui;

import android.view.View;
import android.widget.EditText;

import com.netease.lava.nertc.demo.DemoTokenService;
import com.netease.lava.nertc.demo.multiChannel.ChannelFragment;

public final class GetTokenClickListener implements View.OnClickListener {
    public final ChannelFragment channelFragment;
    public final EditText editText;
    public GetTokenClickListener(final ChannelFragment channelFragment, EditText editText) {
        this.channelFragment = channelFragment;
        this.editText = editText;
    }
    @Override
    public void onClick(View v) {
        // A new service is built on each click from the activity's current URL and key, so changes
        // to those fields apply to the next request.
        DemoTokenService tokenService = new DemoTokenService(
                channelFragment.mActivity.mGetTokenUrl, channelFragment.mActivity.mAppKey);
        // The uid is sent as text, and handling of the reply is left to the ChannelTokenCallback.
        tokenService.getDemoToken(String.valueOf(channelFragment.mUid), new ChannelTokenCallback(channelFragment, editText));
    }
}
