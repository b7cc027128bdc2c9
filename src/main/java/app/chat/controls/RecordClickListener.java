/*
 * Passes a click to BaseActivity.onMockCrashClick with the Void value and the view cast to
 * TextView, then returns the value it received; a non-TextView view throws ClassCastException.
 */
package app.chat.controls;

import android.view.View;
import android.widget.TextView;

import com.netease.lava.nertc.demo.BaseActivity;
import com.netease.lava.nertc.demo.support.UiKitBinding;

public final class RecordClickListener implements UiKitBinding.ClickListener {

    public final BaseActivity activity;

    public RecordClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object onClicked(Object value, View view) {
        Void voidValue = (Void) value;
        activity.onMockCrashClick(voidValue, (TextView) view);
        return voidValue;
    }

}
