package app.chat.controls;

import android.view.View;
import android.widget.Toast;

import com.netease.lava.nertc.demo.MultiChatActivity;
import com.netease.lava.nertc.demo.support.UiKitBinding;
import com.netease.lava.nertc.sdk.NERtcLinkEngine;

public final class DirectCallHangupClick implements UiKitBinding.ClickListener {
    public final MultiChatActivity activity;

    public DirectCallHangupClick(MultiChatActivity activity) {
        this.activity = activity;
    }

    /**
     * A toast appears only for a non-zero result, with Toast.LENGTH_LONG. The input
     * is returned unchanged either way.
     */
    @Override
    public final Object onClicked(Object value, View view) {
        int ret = NERtcLinkEngine.getInstance().directCallHangup();
        if (ret != 0) {
            Toast.makeText(activity, "DirectCallHangup ret : " + ret, Toast.LENGTH_LONG).show();
        }
        return value;
    }
}
