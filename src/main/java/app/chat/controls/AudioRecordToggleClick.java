/*
 * Starts or stops plain audio recording from a Boolean toggle, passing the file path, sample rate
 * and quality from the activity directly to startAudioRecording. An unset file name or a non-zero
 * return code shows a toast and returns the input; success returns the negated flag.
 */
package app.chat.controls;

import android.os.Environment;
import android.text.TextUtils;
import android.view.View;

import com.netease.lava.nertc.demo.BaseActivity;
import com.netease.lava.nertc.demo.support.UiKitBinding;
import com.netease.lava.nertc.sdk.NERtcEx;

import java.io.File;

public final class AudioRecordToggleClick implements UiKitBinding.ClickListener {
    public final BaseActivity activity;

    public AudioRecordToggleClick(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object onClicked(Object value, View view) {
        String msg;
        Boolean isChecked = (Boolean) value;
        BaseActivity activity = this.activity;
        // A null or empty name blocks stopping as well as starting, so no SDK call is made without
        // a name.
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
                dir.mkdirs();
                ret = NERtcEx.getInstance().startAudioRecording(new File(dir, activity.audioRecordName).getAbsolutePath(), activity.audioRecordSampleRate, activity.audioRecordQuality);
            } else {
                ret = NERtcEx.getInstance().stopAudioRecording();
            }
            if (ret == 0) {
                return Boolean.valueOf(!isChecked.booleanValue());
            }
            // The failure text says recording or stop recording according to the input flag,
            // followed by the return code.
            msg = (isChecked.booleanValue() ? "音频录制" : "停止录制") + "失败 ， ret : " + ret;
        }
        activity.showToast(msg);
        return isChecked;
    }
}
