/*
 * Single-choice dialog listener that stores the picked index in the activity's
 * voiceBeautifierPreset, applies the same index as the SDK voice beautifier preset, and then
 * closes the dialog.
 */
package app.chat.controls;

import android.content.DialogInterface;

import com.netease.lava.nertc.demo.BaseActivity;
import com.netease.lava.nertc.sdk.NERtcEx;

public final class VoiceBeautifierPresetListener implements DialogInterface.OnClickListener {
    public final BaseActivity activity;

    public VoiceBeautifierPresetListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        this.activity.voiceBeautifierPreset = which;
        NERtcEx.getInstance().setVoiceBeautifierPreset(which);
        dialogInterface.dismiss();
    }
}
