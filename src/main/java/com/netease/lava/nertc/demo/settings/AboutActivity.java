package com.netease.lava.nertc.demo.settings;

import android.app.Activity;
import android.os.Bundle;

/**
 * Hosts AboutFragment (the SDK's version and build); opened from the last row of the settings.
 */
public class AboutActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().replace(android.R.id.content, new AboutFragment()).commit();
        }
    }
}
