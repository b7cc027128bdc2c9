/*
 * Passes a click to MultiChatActivity.openDirectCallDialog with the Void value and the view cast
 * to TextView, then returns the value it received; a non-TextView view throws ClassCastException.
 */
package app.chat.controls;

import android.view.View;
import android.widget.TextView;

import com.netease.lava.nertc.demo.MultiChatActivity;
import com.netease.lava.nertc.demo.support.UiKitBinding;

public final class ParticipantClickListener implements UiKitBinding.ClickListener {

    public final MultiChatActivity activity;

    public ParticipantClickListener(MultiChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object onClicked(Object value, View view) {
        Void voidValue = (Void) value;
        activity.openDirectCallDialog(voidValue, (TextView) view);
        return voidValue;
    }

}
