/*
 * Sets the activity's printBatteryInfo flag to the opposite of the input Boolean and returns the
 * new value; for example, input true stores and returns false. No SDK call is made.
 */
package app.chat.controls;

import android.view.View;

import com.netease.lava.nertc.demo.BaseActivity;
import com.netease.lava.nertc.demo.support.UiKitBinding;

public final class BatteryInfoToggleClick implements UiKitBinding.ClickListener {
    public final BaseActivity activity;

    public BatteryInfoToggleClick(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object onClicked(Object isChecked, View view) {
        BaseActivity activity = this.activity;
        activity.printBatteryInfo = !((Boolean) isChecked).booleanValue();
        return Boolean.valueOf(activity.printBatteryInfo);
    }
}
