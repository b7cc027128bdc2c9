/*
 * Passes a click to BaseActivity.onFocusClick with the Void value and the view cast to TextView,
 * then returns the same value it received; a non-TextView view throws ClassCastException.
 */
package app.chat.controls;

import android.view.View;
import android.widget.TextView;

import com.netease.lava.nertc.demo.BaseActivity;
import com.netease.lava.nertc.demo.support.UiKitBinding;

public final class OptionClickListener implements UiKitBinding.ClickListener {

    public final BaseActivity activity;

    public OptionClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object onClicked(Object value, View view) {
        Void voidValue = (Void) value;
        activity.onFocusClick(voidValue, (TextView) view);
        return voidValue;
    }

}
