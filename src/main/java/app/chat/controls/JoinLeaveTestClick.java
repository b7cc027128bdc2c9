/*
 * Click listener that runs the activity's joinLeaveTest on each click and returns the bound state
 * unchanged.
 */
package app.chat.controls;

import android.view.View;

import com.netease.lava.nertc.demo.BaseActivity;
import com.netease.lava.nertc.demo.support.UiKitBinding;

public final class JoinLeaveTestClick implements UiKitBinding.ClickListener {

    public final BaseActivity activity;

    public JoinLeaveTestClick(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object onClicked(Object o, View view) {
        activity.joinLeaveTest();
        return o;
    }

}
