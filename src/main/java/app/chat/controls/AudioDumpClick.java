/*
 * Click listener that starts or stops an SDK audio dump depending on the bound Boolean, and shows
 * a toast naming the action taken.
 */
package app.chat.controls;

import android.view.View;

import com.netease.lava.nertc.demo.BaseActivity;
import com.netease.lava.nertc.demo.support.UiKitBinding;
import com.netease.lava.nertc.sdk.NERtcEx;

public final class AudioDumpClick implements UiKitBinding.ClickListener {

    public final BaseActivity activity;

    public AudioDumpClick(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object onClicked(Object o, View view) {
        // The input is the current recording state, so its negation is the requested one: false
        // starts a dump and true stops it.
        boolean recordOn = !((Boolean) o);
        String recordTips;
        NERtcEx instance = NERtcEx.getInstance();
        if (recordOn) {
            instance.startAudioDump();
            recordTips = "录音开始";
        } else {
            instance.stopAudioDump();
            recordTips = "录音结束";
        }
        activity.showToast(recordTips);
        // Returns the new state, the negation of the input.
        return recordOn;
    }

}
