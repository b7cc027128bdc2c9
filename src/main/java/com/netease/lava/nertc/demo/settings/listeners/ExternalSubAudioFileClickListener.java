/*
 * Routes a click on a settings preference to the fragment's external sub audio file chooser,
 * passing along the clicked preference.
 */
package com.netease.lava.nertc.demo.settings.listeners;

import android.preference.Preference;

import com.netease.lava.nertc.demo.settings.SettingsFragment;

public final class ExternalSubAudioFileClickListener implements Preference.OnPreferenceClickListener {
    public final SettingsFragment fragment;

    public ExternalSubAudioFileClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        this.fragment.chooseExternalSubAudioFile(preference);
        // Returning false tells the preference framework that the click was not consumed, so its
        // default click handling still runs.
        return false;
    }
}
