package app.chat.controls;

import android.view.View;

import a.b.i.a.h;

import com.netease.lava.nertc.demo.BaseActivity;
import com.netease.lava.nertc.demo.R;
import com.netease.lava.nertc.demo.support.UiKitBinding;

public final class VoiceChangerClick implements UiKitBinding.ClickListener {
    public final BaseActivity activity;

    public VoiceChangerClick(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * Passes R.array.setting_voice_changer, activity.audioEffectPreset and an
     * AudioEffectDialogListener to the builder, then shows the result. The input is returned
     * unchanged.
     */
    @Override
    public final Object onClicked(Object isChecked, View view) {
        BaseActivity activity = this.activity;
        h.a_2 builder = new h.a_2(activity);
        builder.a_4.d = "变声";
        builder.b(R.array.setting_voice_changer, activity.audioEffectPreset, new AudioEffectDialogListener(activity));
        builder.a().show();
        return isChecked;
    }
}
