/*
 * Click handler that starts or stops audio recording through the engine and returns the toggle's
 * next state. The incoming value decides the action: true builds a recording configuration from
 * the fragment's file name, sample rate, quality, position and cycle-time settings and starts
 * recording, while false stops it. The flipped value is returned only when the engine call returns
 * 0; otherwise a toast shows the return code and the value is handed back unchanged.
 */
package app.channel.ui;

import android.os.Environment;
import android.text.TextUtils;
import android.view.View;

import com.netease.lava.nertc.demo.multiChannel.BaseFragment;
import com.netease.lava.nertc.demo.support.UiKitBinding;
import com.netease.lava.nertc.sdk.NERtcEx;
import com.netease.lava.nertc.sdk.audio.NERtcAudioRecordingConfiguration;

import java.io.File;

public final class AudioRecordClickListener implements UiKitBinding.ClickListener {

    public final BaseFragment fragment;

    public AudioRecordClickListener(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Object onClicked(Object value, View view) {
        boolean newValue = !(Boolean) value;

        // Without a file name nothing is started or stopped, and the toggle keeps its current
        // value.
        if (TextUtils.isEmpty(fragment.audioRecordName)) {
            fragment.showToast("请先设置录制文件名");
            return value;
        }
        int ret;
        // 当前值为 true 时开始录制，否则停止录制
        if (!newValue) {
            // Files go under the app-specific external directory "audio_record";
            // getExternalFilesDir returns null when shared storage is unavailable, so the public
            // external storage root is used instead.
            File dir = fragment.mActivity.getExternalFilesDir("audio_record");
            if (dir == null) {
                dir = Environment.getExternalStorageDirectory();
            }
            // The result of mkdirs is not checked; it returns false both on failure and when the
            // directory already exists.
            dir.mkdirs();


            NERtcAudioRecordingConfiguration recordingConfiguration = new NERtcAudioRecordingConfiguration();
            recordingConfiguration.recordFilePath = new File(dir, fragment.audioRecordName).getAbsolutePath();
            recordingConfiguration.recordSampleRate = fragment.audioRecordSampleRate;
            recordingConfiguration.recordQuality = fragment.audioRecordQuality;

            int position = fragment.audioRecordPosition;

            // Position 1 selects recording only and 2 selects playback only; 0 and every other
            // number, for example 5, fall back to mixed recording and playback.
            recordingConfiguration.recordPosition = position == 0 ? NERtcAudioRecordingConfiguration.NERtcAudioRecordingPosition.MIXED_RECORDING_AND_PLAYBACK :
                    position == 1 ? NERtcAudioRecordingConfiguration.NERtcAudioRecordingPosition.RECORDING :
                            position == 2 ? NERtcAudioRecordingConfiguration.NERtcAudioRecordingPosition.PLAYBACK :
                                    NERtcAudioRecordingConfiguration.NERtcAudioRecordingPosition.MIXED_RECORDING_AND_PLAYBACK;


            int cycleTime = fragment.audioRecordCycleTime;
            // Only the seconds values 0, 10, 60, 360 and 900 have matching constants; any other
            // number, for example 30, falls back to CYCLE_TIME_0.
            recordingConfiguration.recordCycleTime = cycleTime == 0 ? NERtcAudioRecordingConfiguration.NERtcAudioRecordingCycleTime.CYCLE_TIME_0 :
                    cycleTime == 10 ? NERtcAudioRecordingConfiguration.NERtcAudioRecordingCycleTime.CYCLE_TIME_10 :
                            cycleTime == 60 ? NERtcAudioRecordingConfiguration.NERtcAudioRecordingCycleTime.CYCLE_TIME_60 :
                                    cycleTime == 360 ? NERtcAudioRecordingConfiguration.NERtcAudioRecordingCycleTime.CYCLE_TIME_360 :
                                            cycleTime == 900 ? NERtcAudioRecordingConfiguration.NERtcAudioRecordingCycleTime.CYCLE_TIME_900 :
                                                    NERtcAudioRecordingConfiguration.NERtcAudioRecordingCycleTime.CYCLE_TIME_0;

            ret = NERtcEx.getInstance().startAudioRecordingWithConfig(recordingConfiguration);

        } else {
            ret = NERtcEx.getInstance().stopAudioRecording();
        }


        // On success the flipped value becomes the toggle's new state.
        if (ret == 0) {
            return newValue;
        } else {
            // The toast wording follows the action that was attempted: the start text when
            // recording was being started, the stop text otherwise.
            fragment.showToast((!newValue ? "音频录制增强" : "停止录制增强") + "失败 ， ret : " + ret);
        }
        return value;
    }
}
