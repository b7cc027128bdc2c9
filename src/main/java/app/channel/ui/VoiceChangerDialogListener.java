package app.channel.ui;

import a.b.i.a.h;

import android.view.View;
import android.widget.TextView;

import com.netease.lava.nertc.demo.R;
import com.netease.lava.nertc.demo.multiChannel.BaseFragment;
import com.netease.lava.nertc.demo.support.UiKitBinding;

/**
 * Opens the voice-changer dialog with the fragment's current audioEffectPreset preselected.
 */
public final class VoiceChangerDialogListener implements UiKitBinding.ClickListener {
    public final BaseFragment fragment;

    public VoiceChangerDialogListener(BaseFragment f) {
        this.fragment = f;
    }

    @Override
    public Object onClicked(Object param, View view) {
        BaseFragment f = this.fragment;
        Boolean value = (Boolean) param;
        TextView tv = (TextView) view;
        h.a_2 builder = new h.a_2(f.mActivity);
        // dialog title
        builder.a_4.d = "变声";
        builder.b(R.array.setting_voice_changer, f.audioEffectPreset, new AudioEffectPresetListener(f));
        builder.a().show();
        // The value is returned unchanged; opening the dialog doesn't flip the toggle.
        return value;
    }
}
