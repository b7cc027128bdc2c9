/*
 * Opens a single-choice dialog of voice changer options from the setting_voice_changer array,
 * preselecting the activity's audioEffectPreset index. The choice is handled by
 * AudioEffectDialogListener, and the input value is returned unchanged.
 */
package app.chat.controls;

import android.view.View;

import android.support.v7.app.AlertDialog;

import com.netease.lava.nertc.demo.BaseActivity;
import com.netease.lava.nertc.demo.R;
import com.netease.lava.nertc.demo.support.UiKitBinding;

public final class VoiceChangerClick implements UiKitBinding.ClickListener {
    public final BaseActivity activity;

    public VoiceChangerClick(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object onClicked(Object isChecked, View view) {
        BaseActivity activity = this.activity;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("变声");
        // A checked index of -1 shows the list with nothing selected.
        builder.setSingleChoiceItems(R.array.setting_voice_changer, activity.audioEffectPreset, new AudioEffectDialogListener(activity));
        builder.create().show();
        return isChecked;
    }
}
