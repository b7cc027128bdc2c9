/*
 * Closes the settings screen: any click on the view this listener is attached to finishes the held
 * activity, whichever view was clicked.
 */
package com.netease.lava.nertc.demo.settings.listeners;

import android.view.View;

import com.netease.lava.nertc.demo.settings.SettingActivity;

public final class SettingActivityCloseListener implements View.OnClickListener {
    public final SettingActivity activity;

    public SettingActivityCloseListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }
}
