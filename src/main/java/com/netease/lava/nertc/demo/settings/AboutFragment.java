/*
 * A preference screen that shows the NERtc SDK's version and build details as summaries. onCreate
 * inflates the preference layout from XML, reads NERtc.version() and writes each field into the
 * summary of the preference whose key comes from a string resource. The two demo entries at the
 * end repeat the SDK version name and code.
 */
package com.netease.lava.nertc.demo.settings;

import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;

import com.netease.lava.nertc.demo.R;
import com.netease.lava.nertc.sdk.NERtc;
import com.netease.lava.nertc.sdk.NERtcVersion;

public class AboutFragment extends PreferenceFragment {
    /**
     * For a ListPreference the summary becomes the entry label that matches the value, and if no
     * entry matches the summary is left unchanged. Any other preference shows the value itself.
     * The preference must not be null.
     */
    private void bindPreferenceSummaryToValue(Preference preference, String value) {
        CharSequence displayValue = value;
        if (preference instanceof ListPreference) {
            // For list preferences, look up the correct display value in
            // the preference's 'entries' list.
            ListPreference listPreference = (ListPreference) preference;
            int index = listPreference.findIndexOfValue(value);

            if (index < 0) {
                return;
            }
            displayValue = listPreference.getEntries()[index];
        }

        preference.setSummary(displayValue);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.about_pref);

        NERtcVersion version = NERtc.version();
        bindPreferenceSummaryToValue(findPreference(getString(R.string.about_nertc_sdk_version_name_key)), version.versionName);
        // versionCode is numeric, so string concatenation turns it into text before it is shown.
        bindPreferenceSummaryToValue(findPreference(getString(R.string.about_nertc_sdk_version_code_key)), "" + version.versionCode);
        bindPreferenceSummaryToValue(findPreference(getString(R.string.about_nertc_sdk_build_tag_key)), version.buildRevision);
        bindPreferenceSummaryToValue(findPreference(getString(R.string.about_nertc_sdk_build_branch_key)), version.buildBranch);
        bindPreferenceSummaryToValue(findPreference(getString(R.string.about_nertc_sdk_build_time_key)), version.buildDate);
        bindPreferenceSummaryToValue(findPreference(getString(R.string.about_nertc_sdk_build_type_key)), version.buildType);
        bindPreferenceSummaryToValue(findPreference(getString(R.string.about_nertc_sdk_build_host_key)), version.buildHost);
        bindPreferenceSummaryToValue(findPreference(getString(R.string.about_nertc_sdk_build_lava_key)), version.engineRevision);

        // Calls NERtc.version() again, so these demo rows show the same name and code as the SDK
        // rows above.
        bindPreferenceSummaryToValue(findPreference(getString(R.string.about_nertc_demo_version_name_key)), NERtc.version().versionName);
        bindPreferenceSummaryToValue(findPreference(getString(R.string.about_nertc_demo_version_code_key)), "" + NERtc.version().versionCode);
    }
}
