/*
 * Opens a dialog with a fixed title whose single-choice items come from the
 * setting_voice_beautifier array resource; each pick is handled by VoiceBeautifierPresetListener,
 * which is given the activity.
 */
package app.chat.controls;

import android.support.v7.app.AlertDialog;

import android.view.View;

import com.netease.lava.nertc.demo.BaseActivity;
import com.netease.lava.nertc.demo.R;
import com.netease.lava.nertc.demo.support.UiKitBinding;

public final class VoiceBeautifierListener implements UiKitBinding.ClickListener {
    public final BaseActivity activity;

    public VoiceBeautifierListener(BaseActivity primaryActivity) {
        this.activity = primaryActivity;
    }

    @Override // com.netease.lava.nertc.demo.support.UiKitBinding.ClickListener
    public final Object onClicked(Object value, View view) {
        BaseActivity activity = this.activity;
        // single-choice dialog listing the voice beautifier presets
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("美声");
        // activity.voiceBeautifierPreset is passed as the checked item, so the dialog opens with
        // the stored preset index selected.
        builder.setSingleChoiceItems(R.array.setting_voice_beautifier, activity.voiceBeautifierPreset, new VoiceBeautifierPresetListener(activity));
        builder.create().show();
        // The dialog is shown without waiting for a choice, and the button value is returned
        // unchanged.
        return value;
    }
}
