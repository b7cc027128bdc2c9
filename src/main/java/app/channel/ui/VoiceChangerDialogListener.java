/*
 * Opens a single-choice dialog listing the voice-changer presets from setting_voice_changer. The
 * fragment's current audioEffectPreset index is preselected, and each pick goes to an
 * AudioEffectPresetListener bound to the same fragment.
 */
package app.channel.ui;

import android.support.v7.app.AlertDialog;

import android.view.View;

import com.netease.lava.nertc.demo.R;
import com.netease.lava.nertc.demo.multiChannel.BaseFragment;
import com.netease.lava.nertc.demo.support.UiKitBinding;

public final class VoiceChangerDialogListener implements UiKitBinding.ClickListener {
    public final BaseFragment fragment;

    public VoiceChangerDialogListener(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Object onClicked(Object param, View view) {
        Boolean value = (Boolean) param;
        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.mActivity);
        // dialog title
        builder.setTitle("变声");
        builder.setSingleChoiceItems(R.array.setting_voice_changer, fragment.audioEffectPreset, new AudioEffectPresetListener(fragment));
        builder.create().show();
        // The bound value is returned unchanged; this click only shows the dialog.
        return value;
    }
}
