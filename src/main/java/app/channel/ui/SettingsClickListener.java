/*
 * Opens SettingActivity from the fragment's host activity on click and returns the incoming state
 * unchanged. The activity is started for a result with SETTING_REQUEST_CODE, so the fragment can
 * match the reply when it comes back.
 */
package app.channel.ui;

import android.content.Intent;
import android.view.View;

import com.netease.lava.nertc.demo.multiChannel.BaseFragment;
import com.netease.lava.nertc.demo.settings.SettingActivity;
import com.netease.lava.nertc.demo.support.UiKitBinding;

public final class SettingsClickListener implements UiKitBinding.ClickListener {
    public final BaseFragment fragment;

    @Override
    public final Object onClicked(final Object state, final View view) {
        BaseFragment fragment = this.fragment;
        Intent intent = new Intent();
        intent.setClass(fragment.mActivity, SettingActivity.class);
        fragment.startActivityForResult(intent, SettingActivity.SETTING_REQUEST_CODE);
        return state;
    }

    public SettingsClickListener(BaseFragment fragment) {
        this.fragment = fragment;
    }
}
