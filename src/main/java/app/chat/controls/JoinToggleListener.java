/*
 * Toggles room membership from a button holding the joined flag: false refreshes settings and
 * joins, true leaves, and the flipped flag is returned as the button's new state.
 */
package app.chat.controls;

import android.view.View;

import com.netease.lava.nertc.demo.BaseActivity;
import com.netease.lava.nertc.demo.support.UiKitBinding;

public final class JoinToggleListener implements UiKitBinding.ClickListener {
    public final BaseActivity activity;

    @Override // com.netease.lava.nertc.demo.support.UiKitBinding.ClickListener
    public final Object onClicked(Object value, View view) {
        BaseActivity activity = this.activity;
        Boolean joined = (Boolean) value;
        boolean joining = !joined;
        if (joining) {
            // updateSetting(false) runs before join, and join is given null as its argument.
            activity.updateSetting(false);
            activity.join(null);
        } else {
            activity.leave();
        }
        return joining;
    }

    public JoinToggleListener(BaseActivity primaryActivity) {
        this.activity = primaryActivity;
    }
}
