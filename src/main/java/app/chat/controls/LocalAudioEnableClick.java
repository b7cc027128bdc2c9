/*
 * Treats the Boolean as whether local audio is enabled, passes its negation to enableLocalAudio
 * and returns it, so true disables audio.
 */
package app.chat.controls;

import android.view.View;

import com.netease.lava.nertc.demo.support.UiKitBinding;
import com.netease.lava.nertc.sdk.NERtcEx;

public final class LocalAudioEnableClick implements UiKitBinding.ClickListener {

    public static final LocalAudioEnableClick INSTANCE = new LocalAudioEnableClick();

    @Override
    public final Object onClicked(Object o, View view) {
        Boolean enabled = (Boolean) o;
        NERtcEx.getInstance().enableLocalAudio(!enabled);
        return !enabled;
    }

}
