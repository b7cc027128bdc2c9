/*
 * Forwards a click to the activity's onExposureClick, casting the bound value to Void and the
 * clicked view to TextView, then returns the value unchanged.
 */
package app.chat.controls;

import android.view.View;
import android.widget.TextView;

import com.netease.lava.nertc.demo.BaseActivity;
import com.netease.lava.nertc.demo.support.UiKitBinding;

public final class ActivityActionClick2 implements UiKitBinding.ClickListener {
    public final BaseActivity activity;

    public ActivityActionClick2(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object onClicked(Object value, View view) {
        this.activity.onExposureClick((Void) value, (TextView) view);
        return value;
    }
}
