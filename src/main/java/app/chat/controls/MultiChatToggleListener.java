/*
 * Forwards a toggle to MultiChatActivity.toggleUserList with the button's Boolean state and the
 * clicked view cast to TextView.
 */
package app.chat.controls;

import android.view.View;
import android.widget.TextView;

import com.netease.lava.nertc.demo.MultiChatActivity;
import com.netease.lava.nertc.demo.support.UiKitBinding;

public final class MultiChatToggleListener implements UiKitBinding.ClickListener {

    public final MultiChatActivity activity;

    public MultiChatToggleListener(MultiChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object onClicked(Object value, View view) {
        Boolean checked = (Boolean) value;
        TextView textView = (TextView) view;
        activity.toggleUserList(checked, textView);
        // The incoming value is returned unchanged; unlike the camera and join handlers, no
        // negation is done here.
        return checked;
    }

}
