/*
 * Handles the camera switch button: it flips the Boolean the button holds, asks NERtcEx to switch
 * the camera, and resets the button found under "flash" to FALSE.
 */
package app.chat.controls;

import android.view.View;

import com.netease.lava.nertc.demo.ChatActivity;
import com.netease.lava.nertc.demo.support.UiKitBinding;
import com.netease.lava.nertc.sdk.NERtcEx;

public final class CameraSwitchListener implements UiKitBinding.ClickListener {

    public final ChatActivity activity;

    public CameraSwitchListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object onClicked(Object value, View view) {
        Boolean frontCamera = (Boolean) value;
        // The negation becomes the button's new state, so true in gives false out.
        boolean toggled = !frontCamera;
        NERtcEx.getInstance().switchCamera();
        // The flash button is forced to FALSE on every switch, whatever state it held before.
        activity.getUiKitButtons().find("flash", Boolean.class).setState(Boolean.FALSE);
        return toggled;
    }

}
