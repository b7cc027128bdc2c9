/*
 * Routes a click on a settings preference to the fragment's audio mixing file chooser, passing
 * along the clicked preference.
 */
package com.netease.lava.nertc.demo.settings.listeners;

import android.preference.Preference;

import com.netease.lava.nertc.demo.settings.SettingsFragment;

public final class AudioMixFileClickListener implements Preference.OnPreferenceClickListener {
    public final SettingsFragment fragment;

    public AudioMixFileClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        this.fragment.chooseAudioMixFile(preference);
        // Returning false tells the preference framework that the click was not consumed, so its
        // default click handling still runs.
        return false;
    }
}
