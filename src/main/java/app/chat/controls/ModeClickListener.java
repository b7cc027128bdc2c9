/*
 * Forwards a click to MultiChatActivity.showMediaRelayDialog, passing the Void value and the
 * clicked view cast to TextView, and returns the value it received; a view that is not a TextView
 * throws ClassCastException.
 */
package app.chat.controls;

import android.view.View;
import android.widget.TextView;

import com.netease.lava.nertc.demo.MultiChatActivity;
import com.netease.lava.nertc.demo.support.UiKitBinding;

public final class ModeClickListener implements UiKitBinding.ClickListener {

    public final MultiChatActivity activity;

    public ModeClickListener(MultiChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object onClicked(Object value, View view) {
        Void voidValue = (Void) value;
        activity.showMediaRelayDialog(voidValue, (TextView) view);
        return voidValue;
    }

}
