/*
 * Same flow as the enable listener: the negated Boolean goes to enableLocalAudio and is returned,
 * so true turns audio off.
 */
package app.chat.controls;

import android.view.View;

import com.netease.lava.nertc.demo.support.UiKitBinding;
import com.netease.lava.nertc.sdk.NERtcEx;

public final class LocalAudioToggleClick implements UiKitBinding.ClickListener {

    public static final LocalAudioToggleClick INSTANCE = new LocalAudioToggleClick();

    @Override
    public final Object onClicked(Object o, View view) {
        // 音频开关
        Boolean audioStarted = (Boolean) o;
        NERtcEx.getInstance().enableLocalAudio(!audioStarted);
        return !audioStarted;
    }

}
