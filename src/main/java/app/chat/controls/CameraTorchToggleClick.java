/*
 * Sets the camera torch to the negation of the input flag and returns that negation, ignoring the
 * SDK result; input false turns the torch on and returns true.
 */
package app.chat.controls;

import android.view.View;

import com.netease.lava.nertc.demo.support.UiKitBinding;
import com.netease.lava.nertc.sdk.NERtcEx;

public final class CameraTorchToggleClick implements UiKitBinding.ClickListener {
    public static final CameraTorchToggleClick INSTANCE = new CameraTorchToggleClick();

    @Override
    public final Object onClicked(Object isChecked, View view) {
        NERtcEx.getInstance().setCameraTorchOn(!((Boolean) isChecked).booleanValue());
        return Boolean.valueOf(!((Boolean) isChecked).booleanValue());
    }
}
