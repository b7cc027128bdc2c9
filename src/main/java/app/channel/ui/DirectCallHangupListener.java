package app.channel.ui;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.netease.lava.nertc.demo.multiChannel.ChannelFragment;
import com.netease.lava.nertc.demo.support.UiKitBinding;
import com.netease.lava.nertc.sdk.NERtcLinkEngine;

import java.util.Objects;

public final class DirectCallHangupListener implements UiKitBinding.ClickListener {
    public final ChannelFragment fragment;

    public DirectCallHangupListener(ChannelFragment f) {
        this.fragment = f;
    }

    @Override
    public Object onClicked(Object param, View view) {
        ChannelFragment f = this.fragment;
        Void value = (Void) param;
        TextView textView = (TextView) view;
        Objects.requireNonNull(f);
        // Only a non-zero result shows a toast, so a successful hangup gives no feedback; the
        // incoming value is returned unchanged.
        int ret = NERtcLinkEngine.getInstance().directCallHangup();
        if (ret != 0) {
            Toast.makeText(f.getActivity(), "DirectCallHangup ret : " + ret, Toast.LENGTH_LONG).show();
        }
        return value;
    }
}
