/*
 * Handles a pick in a single-choice dialog of audio effect presets: it stores the chosen index on
 * the activity, applies the same index to the NERtcEx engine, then closes the dialog.
 */
package app.chat.controls;

import android.content.DialogInterface;

import com.netease.lava.nertc.demo.BaseActivity;
import com.netease.lava.nertc.sdk.NERtcEx;

public final class AudioEffectDialogListener implements DialogInterface.OnClickListener {
    public final BaseActivity activity;

    public AudioEffectDialogListener(BaseActivity primaryActivity) {
        this.activity = primaryActivity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int effectPreset) {
        activity.audioEffectPreset = effectPreset;
        NERtcEx.getInstance().setAudioEffectPreset(effectPreset);
        dialogInterface.dismiss();
    }
}
