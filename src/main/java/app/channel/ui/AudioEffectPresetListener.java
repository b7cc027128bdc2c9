/*
 * Dialog click handler for audio effect presets: the clicked item index is stored on the fragment,
 * passed unchanged to the engine as the preset value, and then the dialog is dismissed.
 */
package app.channel.ui;

import android.content.DialogInterface;

import com.netease.lava.nertc.demo.multiChannel.BaseFragment;
import com.netease.lava.nertc.sdk.NERtcEx;

/**
 * 设置预设音效
 */
public final class AudioEffectPresetListener implements DialogInterface.OnClickListener {
    public final BaseFragment fragment;

    public AudioEffectPresetListener(BaseFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The index is kept on the fragment as well as sent to the engine.
        fragment.audioEffectPreset = which;
        NERtcEx.getInstance().setAudioEffectPreset(which);
        dialog.dismiss();
    }
}
