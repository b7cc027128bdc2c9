/*
 * Click listener that moves the activity to the next voice-change mode, sets the recording and
 * playback frame formats, and installs or clears the activity's frame observer.
 */
package app.chat.controls;

import android.util.Log;
import android.view.View;

import com.netease.lava.nertc.demo.BaseActivity;
import com.netease.lava.nertc.demo.VoiceChangeFrameObserver;
import com.netease.lava.nertc.demo.support.UiKitBinding;
import com.netease.lava.nertc.sdk.NERtcEx;
import com.netease.lava.nertc.sdk.audio.NERtcAudioFrameRequestFormat;

public final class VoiceChangeClick implements UiKitBinding.ClickListener {

    public final BaseActivity activity;

    public VoiceChangeClick(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object onClicked(Object o, View view) {
        Integer index = (Integer) o;
        // Modes cycle through 0 to 3; for example, index 3 gives (3 + 1) % 4 = 0, which turns the
        // effect off.
        int mode = (index + 1) % 4;
        Log.i("Base_Chat_Log", "Voice change :" + mode);
        // Recording frames are requested as 2-channel 44100 Hz and playback frames as 1-channel
        // 16000 Hz, both set before the observer is assigned.
        NERtcAudioFrameRequestFormat recordConfig = new NERtcAudioFrameRequestFormat();
        recordConfig.setChannels(2);
        recordConfig.setSampleRate(44100);
        NERtcEx.getInstance().setRecordingAudioFrameParameters(recordConfig);
        NERtcAudioFrameRequestFormat playbackConfig = new NERtcAudioFrameRequestFormat();
        playbackConfig.setChannels(1);
        playbackConfig.setSampleRate(16000);
        NERtcEx.getInstance().setPlaybackAudioFrameParameters(playbackConfig);
        // Mode 0 stores null and passes it to the SDK; any other mode builds a new observer for
        // that mode, and the activity keeps the reference.
        activity.voiceObserver = (mode == 0) ? null : new VoiceChangeFrameObserver(activity, mode);
        NERtcEx.getInstance().setAudioFrameObserver(activity.voiceObserver);
        // Returns the new mode as the state for the next click.
        return mode;
    }

}
