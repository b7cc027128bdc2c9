/*
 * Starts or stops enhanced audio recording from a Boolean toggle, building a
 * NERtcAudioRecordingConfiguration from the activity's audioRecord fields. If no file name is set,
 * it only shows a toast. A true input starts recording into the app's audio_record directory, and
 * a false input stops it. A zero return code returns the negated flag; any other code shows a
 * failure toast and returns the input unchanged.
 */
package app.chat.controls;

import android.os.Environment;
import android.text.TextUtils;
import android.view.View;

import com.netease.lava.nertc.demo.BaseActivity;
import com.netease.lava.nertc.demo.support.UiKitBinding;
import com.netease.lava.nertc.sdk.NERtcEx;
import com.netease.lava.nertc.sdk.audio.NERtcAudioRecordingConfiguration;
import com.netease.lava.nertc.sdk.audio.NERtcAudioRecordingConfiguration.NERtcAudioRecordingCycleTime;
import com.netease.lava.nertc.sdk.audio.NERtcAudioRecordingConfiguration.NERtcAudioRecordingPosition;

import java.io.File;

public final class AudioRecordConfigToggleClick implements UiKitBinding.ClickListener {
    public final BaseActivity activity;

    public AudioRecordConfigToggleClick(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object onClicked(Object value, View view) {
        String msg;
        Boolean isChecked = (Boolean) value;
        NERtcAudioRecordingConfiguration config;
        BaseActivity activity = this.activity;
        // TextUtils.isEmpty treats both null and an empty name as unset, so neither start nor stop
        // reaches the SDK in that case.
        if (TextUtils.isEmpty(activity.audioRecordName)) {
            msg = "请先设置录制文件名";
        } else {
            int ret;
            if (isChecked.booleanValue()) {
                File dir = activity.getExternalFilesDir("audio_record");
                // fall back to shared external storage when the app directory is unavailable
                if (dir == null) {
                    dir = Environment.getExternalStorageDirectory();
                }
                // mkdirs makes sure the target directory exists before the SDK writes the file;
                // its result is not checked.
                dir.mkdirs();
                config = new NERtcAudioRecordingConfiguration();
                config.recordFilePath = new File(dir, activity.audioRecordName).getAbsolutePath();
                config.recordSampleRate = activity.audioRecordSampleRate;
                config.recordQuality = activity.audioRecordQuality;
                // Position indices 0, 1 and 2 select mixed, recording-only and playback-only; any
                // other index leaves recordPosition unassigned here.
                switch (activity.audioRecordPosition) {
                    case 0:
                        config.recordPosition = NERtcAudioRecordingPosition.MIXED_RECORDING_AND_PLAYBACK;
                        break;
                    case 1:
                        config.recordPosition = NERtcAudioRecordingPosition.RECORDING;
                        break;
                    case 2:
                        config.recordPosition = NERtcAudioRecordingPosition.PLAYBACK;
                        break;
                }
                // Cycle times must match 0, 10, 60, 360 or 900 exactly; any other value, for
                // example 30, falls to the default branch and becomes CYCLE_TIME_60.
                switch (activity.audioRecordCycleTime) {
                    case 0:
                        config.recordCycleTime = NERtcAudioRecordingCycleTime.CYCLE_TIME_0;
                        break;
                    case 10:
                        config.recordCycleTime = NERtcAudioRecordingCycleTime.CYCLE_TIME_10;
                        break;
                    case 60:
                        config.recordCycleTime = NERtcAudioRecordingCycleTime.CYCLE_TIME_60;
                        break;
                    case 360:
                        config.recordCycleTime = NERtcAudioRecordingCycleTime.CYCLE_TIME_360;
                        break;
                    case 900:
                        config.recordCycleTime = NERtcAudioRecordingCycleTime.CYCLE_TIME_900;
                        break;
                    default:
                        config.recordCycleTime = NERtcAudioRecordingCycleTime.CYCLE_TIME_60;
                        break;
                }
                ret = NERtcEx.getInstance().startAudioRecordingWithConfig(config);
            } else {
                ret = NERtcEx.getInstance().stopAudioRecording();
            }
            // Success flips the state, so a true input that starts recording returns false.
            if (ret == 0) {
                return Boolean.valueOf(!isChecked.booleanValue());
            }
            // The failure text names start or stop by the input flag and appends the code, e.g. a
            // failed start returning -1 ends in ret : -1.
            msg = (isChecked.booleanValue() ? "音频录制增强" : "停止录制增强") + "失败 ， ret : " + ret;
        }
        activity.showToast(msg);
        return isChecked;
    }
}
