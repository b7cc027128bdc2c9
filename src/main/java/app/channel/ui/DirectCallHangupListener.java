/*
 * Click handler that asks the link engine to hang up a direct call. A long toast shows the return
 * code only when that code is non-zero.
 */
package app.channel.ui;

import android.view.View;
import android.widget.Toast;

import com.netease.lava.nertc.demo.multiChannel.ChannelFragment;
import com.netease.lava.nertc.demo.support.UiKitBinding;
import com.netease.lava.nertc.sdk.NERtcLinkEngine;

public final class DirectCallHangupListener implements UiKitBinding.ClickListener {
    public final ChannelFragment fragment;

    public DirectCallHangupListener(ChannelFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Object onClicked(Object param, View view) {
        Void value = (Void) param;
        int ret = NERtcLinkEngine.getInstance().directCallHangup();
        if (ret != 0) {
            Toast.makeText(fragment.getActivity(), "DirectCallHangup ret : " + ret, Toast.LENGTH_LONG).show();
        }
        // The incoming value goes back unchanged, so the binding's state stays as it was.
        return value;
    }
}
