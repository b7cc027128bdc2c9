/*
 * Lets one preference change reach two handlers, first the fragment and then the wrapped listener,
 * before the new value is accepted.
 */
package com.netease.lava.nertc.demo.settings.listeners;

import android.preference.Preference;

import com.netease.lava.nertc.demo.settings.SettingsFragment;

public final class SettingsChangeForwarder implements Preference.OnPreferenceChangeListener {
    public final SettingsFragment fragment;
    public final Preference.OnPreferenceChangeListener changeListener;

    public SettingsChangeForwarder(SettingsFragment fragment, Preference.OnPreferenceChangeListener changeListener) {
        this.fragment = fragment;
        this.changeListener = changeListener;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        // Both handlers' return values are ignored and true is returned, so the preference always
        // stores newValue even if either handler would reject it.
        fragment.onPreferenceChange(preference, newValue);
        changeListener.onPreferenceChange(preference, newValue);
        return true;
    }
}
