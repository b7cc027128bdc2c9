/*
 * Shows the settings screen with a toolbar whose navigation button closes it through a shared
 * close listener; launch opens it for a result so the caller can tell it apart by request code.
 */
package com.netease.lava.nertc.demo.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.netease.lava.nertc.demo.R;
import com.netease.lava.nertc.demo.settings.listeners.SettingActivityCloseListener;

public class SettingActivity extends AppCompatActivity {

    /**
     * The request code launch passes to startActivityForResult; the calling activity matches it in
     * its result callback.
     */
    public static int SETTING_REQUEST_CODE = 9999;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_layout);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.setting_title);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new SettingActivityCloseListener(this));
    }

    /**
     * Requires a live Activity, since the result comes back to that activity.
     */
    public static void launch(Activity from) {
        Intent intent = new Intent();
        intent.setClass(from, SettingActivity.class);
        from.startActivityForResult(intent, SETTING_REQUEST_CODE);
    }
}
