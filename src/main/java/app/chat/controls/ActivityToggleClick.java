/*
 * Click listener that passes the bound Boolean and the clicked view, cast to TextView, to the
 * activity's voice-pitch layout toggle.
 */
package app.chat.controls;

import android.view.View;
import android.widget.TextView;

import com.netease.lava.nertc.demo.BaseActivity;
import com.netease.lava.nertc.demo.support.UiKitBinding;

public final class ActivityToggleClick implements UiKitBinding.ClickListener {

    public final BaseActivity activity;

    public ActivityToggleClick(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object onClicked(Object o, View view) {
        Boolean isVoicePitch = (Boolean) o;
        activity.toggleVoicePitchLayout(isVoicePitch, (TextView) view);
        // Returns the input as received, so this click does not invert the state itself.
        return o;
    }

}
