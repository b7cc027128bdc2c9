/*
 * Routes a click on a settings preference to the fragment's external video file chooser, passing
 * along the clicked preference.
 */
package com.netease.lava.nertc.demo.settings.listeners;

import android.preference.Preference;

import com.netease.lava.nertc.demo.settings.SettingsFragment;

public final class ExternalVideoFileClickListener implements Preference.OnPreferenceClickListener {
    public final SettingsFragment fragment;

    public ExternalVideoFileClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        this.fragment.chooseExternalVideoFile(preference);
        // Returning false tells the preference framework that the click was not consumed, so its
        // default click handling still runs.
        return false;
    }
}
