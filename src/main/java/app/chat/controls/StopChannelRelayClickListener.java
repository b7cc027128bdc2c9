/*
 * Plain view click listener that stops the channel media relay and reports the outcome in a short
 * toast over the stored activity.
 */
package app.chat.controls;

import android.view.View;
import android.widget.Toast;

import com.netease.lava.nertc.demo.MultiChatActivity;
import com.netease.lava.nertc.sdk.NERtcEx;

public final class StopChannelRelayClickListener implements View.OnClickListener {
    public final MultiChatActivity activity;

    public StopChannelRelayClickListener(MultiChatActivity multiChatActivity) {
        this.activity = multiChatActivity;
    }

    /**
     * Zero from stopChannelMediaRelay means success, and anything else shows "stop failed".
     */
    @Override
    public final void onClick(View view) {
        // The return code is read only to pick the toast text; no state is kept, so each click
        // issues a new stop call.
        CharSequence message = NERtcEx.getInstance().stopChannelMediaRelay() == 0 ? "stop success" : "stop failed";
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }
}
