package com.netease.lava.nertc.demo.mockServer;

import android.app.Application;
import android.preference.PreferenceManager;

import com.netease.lava.nertc.demo.R;

/**
 * The application. At start it connects the automation service to the automation driver, whose
 * address ("host:port") is the setting R.string.setting_automation_driver_key, by default this
 * machine; with no driver there the connection is refused and the app runs as usual.
 */
public class App extends Application {

    private static Application application;

    public static Application getApplication() {
        return application;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
        String driver = PreferenceManager.getDefaultSharedPreferences(this)
                .getString(getString(R.string.setting_automation_driver_key), getString(R.string.automation_driver_address));
        new RemoteClient(driver.substring(0, driver.lastIndexOf(':')),
                Integer.parseInt(driver.substring(driver.lastIndexOf(':') + 1))).start();
    }
}
