/*
 * Builds a settings screen from the setting_pref XML and keeps every listed preference's summary
 * showing its stored value. Each preference passes through bindPreferenceSummaryToValue, which
 * makes this fragment its change listener and then replays the stored value once so the summary is
 * filled in at startup. File-path preferences get click listeners that call the choose methods
 * here; these check a permission, then open a system document picker or FileBrowserActivity.
 * onActivityResult maps each request code back to one preference key and saves the returned path.
 * The app key and private server preferences can also be filled from a QR code scan started from
 * their dialog's neutral button.
 */
package com.netease.lava.nertc.demo.settings;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Process;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.SwitchPreference;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.widget.ListView;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import com.netease.lava.nertc.demo.R;
import com.netease.lava.nertc.demo.settings.listeners.AudioEffectFirstFileClickListener;
import com.netease.lava.nertc.demo.settings.listeners.AudioEffectSecondFileClickListener;
import com.netease.lava.nertc.demo.settings.listeners.AudioMixFileClickListener;
import com.netease.lava.nertc.demo.settings.listeners.ExternalAudioFileClickListener;
import com.netease.lava.nertc.demo.settings.listeners.ExternalSubAudioFileClickListener;
import com.netease.lava.nertc.demo.settings.listeners.ExternalVideoFileClickListener;
import com.netease.lava.nertc.demo.settings.listeners.VirtualBackgroundImageClickListener;
import com.netease.lava.nertc.demo.widget.NeutralEditTextPreference;

/**
 * Implements both listener interfaces: onPreferenceChange turns a new value into a summary, while
 * onSharedPreferenceChanged is registered in onCreate and removed in onDestroy but has an empty
 * body.
 */
public class SettingsFragment extends PreferenceFragment implements Preference.OnPreferenceChangeListener, SharedPreferences.OnSharedPreferenceChangeListener {
    private static final String TAG = "SettingsFragment";
    /**
     * Request codes for startActivityForResult; each one that has a case in onActivityResult sends
     * the result to exactly one preference key, so the values must stay distinct from each other.
     */
    private static final int REQUEST_MIX_CODE = 10000;
    private static final int REQUEST_EFFECT_CODE = 10001;
    private static final int REQUEST_EXTERNAL_CODE = 10002;
    private static final int REQUEST_EXTERNAL_AUDIO_CODE = 10003;
    private static final int REQUEST_QRCODE_SCANNER_APPKEY_CODE = 10004;
    private static final int REQUEST_QRCODE_SCANNER_PRIURL_CODE = 10005;
    private static final int REQUEST_QRCODE_SCANNER_LOGURL_CODE = 10006;
    private static final int REQUEST_VIRTUAL_BACKGROUND_IMG_CODE = 10007;
    private static final int REQUEST_EXTERNAL_SUB_AUDIO_CODE = 10008;
    private static final int REQUEST_EFFECT_CODE2 = 10009;


    /**
     * Static, so the list's scroll position outlives this fragment instance: onDestroyView saves
     * it and the next onActivityCreated restores it, for any instance in the same process.
     */
    public static int position;

    /**
     * Records which picker openFileChoose last launched, so inputFilePath knows how to read the
     * result; only the most recent launch counts, because every launch overwrites it.
     */
    private boolean systemFile = true;

    /**
     * Kept from onCreate, where the neutral buttons of these two dialogs are wired to start the QR
     * scanner.
     */
    private NeutralEditTextPreference appKeyEditTextPref;
    private NeutralEditTextPreference priUrlEditTextPref;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With readAgain false, the XML defaults are written into the default SharedPreferences
        // only on the first run, which lets bindPreferenceDefValue read real values; it has to run
        // before any binding below.
        PreferenceManager.setDefaultValues(getActivity().getBaseContext(), R.xml.setting_pref, false);
        // Must come before every findPreference call; before it the hierarchy is empty,
        // findPreference returns null and the bind calls would throw a NullPointerException.
        addPreferencesFromResource(R.xml.setting_pref);

        // 推拉流地址

        bindPreferenceSummaryToValue(findPreference(getString(R.string.dispatcher_forwarded_ip_key)));
        bindPreferenceSummaryToValue(findPreference(getString(R.string.setting_private_json_key)));
        // The assignment inside the argument stores the field and binds in one step, because
        // bindPreferenceSummaryToValue receives the same object; the cast only succeeds if the XML
        // declares this key as a NeutralEditTextPreference.
        bindPreferenceSummaryToValue(appKeyEditTextPref = (NeutralEditTextPreference) findPreference(getString(R.string.setting_app_key)));
        // The neutral button starts a scan whose result comes back to onActivityResult under
        // REQUEST_QRCODE_SCANNER_APPKEY_CODE and is written into this preference.
        appKeyEditTextPref.setOnNeutralButtonClickListener((dialog, which) -> {
            startQrCodeScannerIntent(REQUEST_QRCODE_SCANNER_APPKEY_CODE);
        });
        bindPreferenceSummaryToValue(priUrlEditTextPref = (NeutralEditTextPreference) findPreference(getString(R.string.setting_private_server)));
        // Same pattern for the private server address, using REQUEST_QRCODE_SCANNER_PRIURL_CODE.
        priUrlEditTextPref.setOnNeutralButtonClickListener((dialog, which) -> {
            startQrCodeScannerIntent(REQUEST_QRCODE_SCANNER_PRIURL_CODE);
        });
        bindPreferenceSummaryToValue(findPreference(getString(R.string.setting_server_uri_key)));
        bindPreferenceSummaryToValue(findPreference(getString(R.string.setting_quic_server_uri_key)));

        // 音视频质量参数
        bindPreferenceSummaryToValue(findPreference(getString(R.string.setting_vie_encode_mode_key)));
        bindPreferenceSummaryToValue(findPreference(getString(R.string.setting_vie_decode_mode_key)));
        bindPreferenceSummaryToValue(findPreference(getString(R.string.setting_vp8_mode_key)));
        bindPreferenceSummaryToValue(findPreference(getString(R.string.setting_vie_scale_key)));
        bindPreferenceSummaryToValue(findPreference(getString(R.string.setting_vie_sub_res_key)));
        // main
        bindPreferenceSummaryToValue(findPreference(getString(R.string.setting_vie_res_key)));
        bindPreferenceSummaryToValue(findPreference(getString(R.string.setting_vie_res_key_sub)));
        bindPreferenceSummaryToValue(findPreference(getString(R.string.setting_vie_capture_extra_rotation_key)));
        bindPreferenceSummaryToValue(findPreference(getString(R.string.setting_vie_capture_extra_rotation_key_sub)));
        bindPreferenceSummaryToValue(findPreference(getString(R.string.setting_vie_camera_type_key)));


        bindPreferenceSummaryToValue(findPreference(getString(R.string.setting_vie_capture_res_key)));
        bindPreferenceSummaryToValue(findPreference(getString(R.string.setting_vie_width_key)));
        bindPreferenceSummaryToValue(findPreference(getString(R.string.setting_vie_width_key_sub)));
        bindPreferenceSummaryToValue(findPreference(getString(R.string.setting_vie_height_key)));
        bindPreferenceSummaryToValue(findPreference(getString(R.string.setting_vie_height_key_sub)));
        bindPreferenceSummaryToValue(findPreference(getString(R.string.setting_vie_pub_key)));
        bindPreferenceSummaryToValue(findPreference(getString(R.string.setting_vie_degradation_key)));
        bindPreferenceSummaryToValue(findPreference(getString(R.string.setting_vie_degradation_key_sub)));
        bindPreferenceSummaryToValue(findPreference(getString(R.string.setting_vie_fps_key)));
        bindPreferenceSummaryToValue(findPreference(getString(R.string.setting_vie_fps_key_sub)));
        bindPreferenceSummaryToValue(findPreference(getString(R.string.setting_vie_bitrate_key)));
        bindPreferenceSummaryToValue(findPreference(getString(R.string.setting_vie_bitrate_key_sub)));
        bindPreferenceSummaryToValue(findPreference(getString(R.string.setting_vie_min_bitrate_key)));
        bindPreferenceSummaryToValue(findPreference(getString(R.string.setting_vie_min_bitrate_key_sub)));
        bindPreferenceSummaryToValue(findPreference(getString(R.string.setting_vie_min_fps_key)));
        bindPreferenceSummaryToValue(findPreference(getString(R.string.setting_vie_min_fps_key_sub)));

        // screen
        bindPreferenceSummaryToValue(findPreference(getString(R.string.setting_screen_degradation_key)));
        bindPreferenceSummaryToValue(findPreference(getString(R.string.setting_screen_fps_key)));
        bindPreferenceSummaryToValue(findPreference(getString(R.string.setting_screen_bitrate_key)));
        bindPreferenceSummaryToValue(findPreference(getString(R.string.setting_screen_min_bitrate_key)));
        bindPreferenceSummaryToValue(findPreference(getString(R.string.setting_screen_min_fps_key)));

        // public
        bindPreferenceSummaryToValue(findPreference(getString(R.string.setting_vie_screen_key)));
        bindPreferenceSummaryToValue(findPreference(getString(R.string.setting_server_record_mode_key)));
        bindPreferenceSummaryToValue(findPreference(getString(R.string.setting_multi_mode_users_key)));
        bindPreferenceSummaryToValue(findPreference(getString(R.string.setting_audio_profile_key)));
        bindPreferenceSummaryToValue(findPreference(getString(R.string.setting_audio_scenario_key)));
        bindPreferenceSummaryToValue(findPreference(getString(R.string.setting_vie_crop_mode_key)));
        bindPreferenceSummaryToValue(findPreference(getString(R.string.setting_vie_crop_mode_key_sub)));
        bindPreferenceSummaryToValue(findPreference(getString(R.string.setting_vie_color_format_key)));
        bindPreferenceSummaryToValue(findPreference(getString(R.string.setting_vie_color_format_key_sub)));
        bindPreferenceSummaryToValue(findPreference(getString(R.string.setting_channel_profile_key)));
        bindPreferenceSummaryToValue(findPreference(getString(R.string.setting_audio_mix_loop_key)));
        bindPreferenceSummaryToValue(findPreference(getString(R.string.setting_audio_mix_url_key)));
        bindPreferenceSummaryToValue(findPreference(getString(R.string.setting_audio_record_volume_key)));
        bindPreferenceSummaryToValue(findPreference(getString(R.string.setting_audio_playout_volume_key)));
        bindPreferenceSummaryToValue(findPreference(getString(R.string.setting_channel_audio_playout_volume_key)));
        bindPreferenceSummaryToValue(findPreference(getString(R.string.setting_audio_codec_bitrate_key)));

        // 第三方采集
        bindPreferenceSummaryToValue(findPreference(getString(R.string.setting_external_video_width_key)));
        bindPreferenceSummaryToValue(findPreference(getString(R.string.setting_external_video_height_key)));
        bindPreferenceSummaryToValue(findPreference(getString(R.string.setting_external_video_fps_key)));
        bindPreferenceSummaryToValue(findPreference(getString(R.string.setting_external_video_rotation_key)));
        bindPreferenceSummaryToValue(findPreference(getString(R.string.setting_external_audio_type_key)));
        bindPreferenceSummaryToValue(findPreference(getString(R.string.setting_external_audio_render_sample_rate_key)));
        bindPreferenceSummaryToValue(findPreference(getString(R.string.setting_external_audio_render_channel_key)));
        bindPreferenceSummaryToValue(findPreference(getString(R.string.setting_external_audio_sample_rate_key)));
        bindPreferenceSummaryToValue(findPreference(getString(R.string.setting_external_audio_channel_key)));
        // bindPreferenceSummaryToValue returns the preference it binds, so a click listener can be
        // chained on; the listener gets this fragment so it can call chooseExternalAudioFile,
        // whose result is stored under the same key.
        bindPreferenceSummaryToValue(findPreference(getString(R.string.setting_external_audio_path_key))).setOnPreferenceClickListener(new ExternalAudioFileClickListener(this));
        bindPreferenceSummaryToValue(findPreference(getString(R.string.setting_external_sub_audio_type_key)));
        bindPreferenceSummaryToValue(findPreference(getString(R.string.setting_external_sub_audio_sample_rate_key)));
        bindPreferenceSummaryToValue(findPreference(getString(R.string.setting_external_sub_audio_channel_key)));
        bindPreferenceSummaryToValue(findPreference(getString(R.string.setting_external_sub_audio_path_key))).setOnPreferenceClickListener(new ExternalSubAudioFileClickListener(this));
        bindPreferenceSummaryToValue(findPreference(getString(R.string.setting_external_video_type_key)));
        bindPreferenceSummaryToValue(findPreference(getString(R.string.setting_external_video_path_key))).setOnPreferenceClickListener(new ExternalVideoFileClickListener(this));

        // dump文件设置
        bindPreferenceSummaryToValue(findPreference(getString(R.string.setting_captured_yuv_dump_enable_key)));
        bindPreferenceSummaryToValue(findPreference(getString(R.string.setting_encode_yuv_dump_enable_key)));
        bindPreferenceSummaryToValue(findPreference(getString(R.string.setting_encoded_video_dump_enable_key)));
        bindPreferenceSummaryToValue(findPreference(getString(R.string.setting_decode_video_dump_enable_key)));
        bindPreferenceSummaryToValue(findPreference(getString(R.string.setting_decoded_yuv_dump_enable_key)));
        bindPreferenceSummaryToValue(findPreference(getString(R.string.setting_postprocessed_yuv_dump_enable_key)));
        bindPreferenceSummaryToValue(findPreference(getString(R.string.setting_captured_yuv_dump_space_key)));
        bindPreferenceSummaryToValue(findPreference(getString(R.string.setting_encode_yuv_dump_space_key)));
        bindPreferenceSummaryToValue(findPreference(getString(R.string.setting_encoded_video_dump_space_key)));
        bindPreferenceSummaryToValue(findPreference(getString(R.string.setting_decode_video_dump_space_key)));
        bindPreferenceSummaryToValue(findPreference(getString(R.string.setting_decoded_yuv_dump_space_key)));
        bindPreferenceSummaryToValue(findPreference(getString(R.string.setting_postprocessed_yuv_dump_space_key)));
        bindPreferenceSummaryToValue(findPreference(getString(R.string.setting_captured_yuv_dump_interval_key)));
        bindPreferenceSummaryToValue(findPreference(getString(R.string.setting_encode_yuv_dump_interval_key)));
        bindPreferenceSummaryToValue(findPreference(getString(R.string.setting_decoded_yuv_dump_interval_key)));
        bindPreferenceSummaryToValue(findPreference(getString(R.string.setting_postprocessed_yuv_dump_interval_key)));

        // video buffer
        bindPreferenceSummaryToValue(findPreference(getString(R.string.setting_video_external_video_render_buffer_type_key)));
        bindPreferenceSummaryToValue(findPreference(getString(R.string.setting_subvideo_external_video_render_buffer_type_key)));
        bindPreferenceSummaryToValue(findPreference(getString(R.string.setting_remote_video_external_video_render_buffer_type_key)));
        bindPreferenceSummaryToValue(findPreference(getString(R.string.setting_remote_subvideo_external_video_render_buffer_type_key)));


        bindPreferenceSummaryToValue(findPreference(getString(R.string.setting_vie_capture_res_key_sub)));
        bindPreferenceSummaryToValue(findPreference(getString(R.string.setting_vie_capture_extra_rotation_key_sub)));


        // 画布的背景颜色
        bindPreferenceSummaryToValue(findPreference(getString(R.string.setting_local_canvas_background_color_key)));
        bindPreferenceSummaryToValue(findPreference(getString(R.string.setting_remote_canvas_background_color_key)));

        // 虚拟背景设置
        bindPreferenceSummaryToValue(findPreference(getString(R.string.setting_virtual_background_source_type_key)));
        // The click opens a file picker through chooseVirtualBackgroundImage, and the chosen path
        // comes back under REQUEST_VIRTUAL_BACKGROUND_IMG_CODE to this key.
        bindPreferenceSummaryToValue(findPreference(getString(R.string.setting_virtual_background_img_key))).setOnPreferenceClickListener(new VirtualBackgroundImageClickListener(this));
        bindPreferenceSummaryToValue(findPreference(getString(R.string.setting_virtual_background_blur_degree_key)));
        bindPreferenceSummaryToValue(findPreference(getString(R.string.setting_virtual_background_color_key)));

        // 旁路录制
        bindPreferenceSummaryToValue(findPreference(getString(R.string.setting_audio_record_file_name_key)));
        bindPreferenceSummaryToValue(findPreference(getString(R.string.setting_audio_record_sample_rate_key)));
        bindPreferenceSummaryToValue(findPreference(getString(R.string.setting_audio_record_quality_key)));
        // fallback
        bindPreferenceSummaryToValue(findPreference(getString(R.string.setting_media_local_fallback_key)));
        bindPreferenceSummaryToValue(findPreference(getString(R.string.setting_media_remote_fallback_key)));

        // gm encryption
        bindPreferenceSummaryToValue(findPreference(getString(R.string.setting_gm_encrypt_key)));
        bindPreferenceSummaryToValue(findPreference(getString(R.string.setting_gm_encrypt_key_key)));


        // mirror
        bindPreferenceSummaryToValue(findPreference(getString(R.string.setting_video_send_mirror_mode_key)));
        bindPreferenceSummaryToValue(findPreference(getString(R.string.setting_video_send_mirror_mode_key_sub)));

        // orientation
        bindPreferenceSummaryToValue(findPreference(getString(R.string.setting_video_send_orientation_mode_key)));
        bindPreferenceSummaryToValue(findPreference(getString(R.string.setting_video_send_orientation_mode_key_sub)));

        // priority
        bindPreferenceSummaryToValue(findPreference(getString(R.string.setting_media_priority_key)));

        // audio mix audio effect
        bindPreferenceSummaryToValue(findPreference(getString(R.string.setting_audio_mix_path_key))).setOnPreferenceClickListener(new AudioMixFileClickListener(this));
        bindPreferenceSummaryToValue(findPreference(getString(R.string.setting_audio_effect_path_key_first))).setOnPreferenceClickListener(new AudioEffectFirstFileClickListener(this));
        bindPreferenceSummaryToValue(findPreference(getString(R.string.setting_audio_effect_path_key_second))).setOnPreferenceClickListener(new AudioEffectSecondFileClickListener(this));


        // Pairs with the unregister in onDestroy; calls made after this line still bind normally,
        // since the registered callback does nothing.
        PreferenceManager.getDefaultSharedPreferences(getActivity()).registerOnSharedPreferenceChangeListener(this);

        // audio volume indication interval
        bindPreferenceSummaryToValue(findPreference(getString(R.string.setting_audio_volume_callback_interval)));

        // log
        bindPreferenceSummaryToValue(findPreference(getString(R.string.setting_log_level_key)));

        // user data
        bindPreferenceSummaryToValue(findPreference(getString(R.string.setting_custom_user_data)));
    }

    @Override
    public void onDestroy() {
        // Unregisters after super.onDestroy; getActivity must still be non-null at this point or
        // the lookup of the preferences would fail.
        super.onDestroy();
        PreferenceManager.getDefaultSharedPreferences(getActivity()).unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The list is the ListView PreferenceFragment puts in its own layout under
        // android.R.id.list; getView is non-null here because the view already exists by
        // onActivityCreated.
        ListView listView = (ListView) getView().findViewById(android.R.id.list);
        // Position 0 is the default top of the list, so selection is only applied when a scrolled
        // position was saved, e.g. 12 makes row 12 the first visible row.
        if (listView != null && position > 0) {
            listView.setSelection(position);
        }
    }

    @Override
    public void onDestroyView() {
        // Read before super.onDestroyView tears the view down; if row 12 is at the top when
        // leaving, position becomes 12 and the next instance scrolls back to it.
        ListView listView = (ListView) getView().findViewById(android.R.id.list);
        if (listView != null) {
            position = listView.getFirstVisiblePosition();
        }
        super.onDestroyView();
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object value) {
        // A SwitchPreference delivers a Boolean and keeps its own on/off summary, so only list and
        // other (text) preferences get their summary changed here.
        String stringValue = value.toString();
        if (preference instanceof ListPreference) {
            ListPreference listPreference = (ListPreference) preference;
            // findIndexOfValue returns -1 when the value is not one of the entry values, and then
            // the old summary stays; e.g. entry values {"0","1","2"} with entries
            // {"Low","Mid","High"} and value "1" give index 1 and summary "Mid".
            int prefIndex = listPreference.findIndexOfValue(stringValue);
            if (prefIndex >= 0) {
                preference.setSummary(listPreference.getEntries()[prefIndex]);
            }

            Log.d(TAG, "onPreferenceChange: " + preference.getSummary() + ", " + value);
        } else if (!(preference instanceof SwitchPreference)) {
            preference.setSummary(stringValue);
        }
        // Returning true lets the preference save the new value; bindPreferenceDefValue also calls
        // this with the stored value only to render the summary.
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled picker or scan, or a result with no Intent, changes nothing, so the
        // preference keeps its previous value.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        // Request codes with no case here are ignored; the QR cases get resultCode passed on
        // because the zxing parser needs it alongside the Intent.
        switch (requestCode) {
            case REQUEST_MIX_CODE:
                inputFilePath(R.string.setting_audio_mix_path_key, data);
                break;
            case REQUEST_EFFECT_CODE:
                inputFilePath(R.string.setting_audio_effect_path_key_first, data);
                break;
            case REQUEST_EFFECT_CODE2:
                inputFilePath(R.string.setting_audio_effect_path_key_second, data);
                break;
            case REQUEST_EXTERNAL_CODE:
                inputFilePath(R.string.setting_external_video_path_key, data);
                break;
            case REQUEST_VIRTUAL_BACKGROUND_IMG_CODE:
                inputFilePath(R.string.setting_virtual_background_img_key, data);
                break;
            case REQUEST_EXTERNAL_AUDIO_CODE:
                inputFilePath(R.string.setting_external_audio_path_key, data);
                break;
            case REQUEST_EXTERNAL_SUB_AUDIO_CODE:
                inputFilePath(R.string.setting_external_sub_audio_path_key, data);
                break;
            case REQUEST_QRCODE_SCANNER_APPKEY_CODE:
                updateQrCodeResultForEtPref(R.string.setting_app_key, resultCode, data);
                break;
            case REQUEST_QRCODE_SCANNER_PRIURL_CODE:
                updateQrCodeResultForEtPref(R.string.setting_private_server, resultCode, data);
                break;
        }
    }

    private void startQrCodeScannerIntent(int requestCode) {
        // check permission
        boolean ret = checkPermission(Manifest.permission.CAMERA);
        if (ret) {
            // forFragment sends the scan result to this fragment's onActivityResult, and the
            // custom request code lets the switch tell app key scans from private server scans.
            IntentIntegrator integrator = IntentIntegrator.forFragment(SettingsFragment.this);
            integrator.setRequestCode(requestCode);
            integrator.initiateScan();
        } else {
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA}, 1);
        }
    }

    private void updateQrCodeResultForEtPref(@StringRes int prefKey, int resultCode, Intent intent) {
        // The parse uses only resultCode and the Intent, not the request code; getContents holds
        // the decoded text, and if it is null the summary is cleared and putString with null
        // removes the key.
        IntentResult result = IntentIntegrator.parseActivityResult(resultCode, intent);
        String url = result.getContents();
        NeutralEditTextPreference editTextPreference = (NeutralEditTextPreference) findPreference(getString(prefKey));
        editTextPreference.setSummary(url);
        // setSummary alone would leave the dialog's edit field on the old text; setText updates
        // it, and the explicit write below stores the same value under the preference key.
        editTextPreference.setText(url); // 让这个值同步
        PreferenceManager.getDefaultSharedPreferences(getActivity())
                .edit().putString(getString(prefKey), url).apply();
    }

    /**
     * Every choose method follows one pattern: with READ_EXTERNAL_STORAGE granted it opens a
     * picker with its own request code, otherwise it only asks for the permission with request
     * code 1 and a second click is needed. All of them return false on both paths.
     */
    public boolean chooseExternalAudioFile(Preference preference) {
        boolean ret = checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
        if (ret) {
            openFileChoose(REQUEST_EXTERNAL_AUDIO_CODE);
        } else {
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
        }
        return false;
    }

    /**
     * The result of this picker returns as 10008 and is saved under
     * setting_external_sub_audio_path_key.
     */
    public boolean chooseExternalSubAudioFile(Preference preference) {
        boolean ret = checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
        if (ret) {
            openFileChoose(REQUEST_EXTERNAL_SUB_AUDIO_CODE);
        } else {
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
        }
        return false;
    }

    /**
     * The result of this picker returns as 10002 and is saved under
     * setting_external_video_path_key.
     */
    public boolean chooseExternalVideoFile(Preference preference) {
        boolean ret = checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
        if (ret) {
            openFileChoose(REQUEST_EXTERNAL_CODE);
        } else {
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
        }
        return false;
    }

    /**
     * The result of this picker returns as 10007 and is saved under
     * setting_virtual_background_img_key.
     */
    public boolean chooseVirtualBackgroundImage(Preference preference) {
        boolean ret = checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
        if (ret) {
            openFileChoose(REQUEST_VIRTUAL_BACKGROUND_IMG_CODE);
        } else {
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
        }
        return false;
    }

    /**
     * The result of this picker returns as 10000 and is saved under setting_audio_mix_path_key.
     */
    public boolean chooseAudioMixFile(Preference preference) {
        boolean ret = checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
        if (ret) {
            openFileChoose(REQUEST_MIX_CODE);
        } else {
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
        }
        return false;
    }

    /**
     * The result of this picker returns as 10001 and is saved under
     * setting_audio_effect_path_key_first.
     */
    public boolean chooseAudioEffectFirstFile(Preference preference) {
        boolean ret = checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
        if (ret) {
            openFileChoose(REQUEST_EFFECT_CODE);
        } else {
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
        }
        return false;
    }

    /**
     * The result of this picker returns as 10009 and is saved under
     * setting_audio_effect_path_key_second.
     */
    public boolean chooseAudioEffectSecondFile(Preference preference) {
        boolean ret = checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
        if (ret) {
            openFileChoose(REQUEST_EFFECT_CODE2);
        } else {
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
        }
        return false;
    }

    private void bindPreferenceDefValue(Preference preference) {
        // Reads the stored string, or "" if the key is absent, and hands it straight to the
        // preference's own change listener, so the summary is drawn without saving anything; the
        // listener must already be set, which bindPreferenceSummaryToValue does just before
        // calling this.
        preference.getOnPreferenceChangeListener().onPreferenceChange(preference,
                PreferenceManager.getDefaultSharedPreferences(preference.getContext()).getString(preference.getKey(), ""));
    }

    private Preference bindPreferenceSummaryToValue(Preference preference) {
        // Every binding in onCreate goes through this overload, so this fragment becomes the only
        // change listener for each preference.
        return bindPreferenceSummaryToValue(preference, null);
    }

    private Preference bindPreferenceSummaryToValue(Preference preference, Preference.OnPreferenceChangeListener listener) {
        // with an extra listener, update the summary first and then pass the change on
        preference.setOnPreferenceChangeListener(listener == null ? this : (changedPreference, newValue) -> {
            onPreferenceChange(changedPreference, newValue);
            return listener.onPreferenceChange(changedPreference, newValue);
        });
        bindPreferenceDefValue(preference);
        return preference;
    }

    private boolean checkPermission(final String permission) {
        Activity activity = getActivity();
        // Checks the permission for this app's own process and uid, giving the same answer as a
        // self-permission check; getActivity must be non-null when this runs.
        int p = activity.checkPermission(permission, Process.myPid(), Process.myUid());
        return p == PackageManager.PERMISSION_GRANTED;
    }

    private void inputFilePath(@StringRes int prefKey, @NonNull Intent intent) {
        String path;
        // With the system picker the result is a content Uri that FileUtil.getPath turns into a
        // path; with FileBrowserActivity the path comes as the EXTRA_DATA_PATH string extra.
        if(systemFile){
            path = FileUtil.getPath(getActivity().getApplicationContext(), intent.getData());
        }else{
            path = intent.getStringExtra("EXTRA_DATA_PATH");
        }
        // A null path, e.g. a Uri FileUtil cannot resolve, leaves both the summary and the stored
        // value unchanged.
        if(path != null){
            findPreference(getString(prefKey)).setSummary(path);
            // The summary is set directly because writing SharedPreferences does not go through
            // onPreferenceChange; apply writes asynchronously.
            PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putString(getString(prefKey), path).apply();
        }
    }

    private void openFileChoose(int requestCode){
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("*/*");
            startActivityForResult(intent, requestCode);
            // Set after the launch succeeds, so the flag matches the picker that actually opened
            // and inputFilePath reads the result the right way.
            systemFile = true;
        }catch (Exception e){
            // Fallback file browser inside the app; its result arrives under the same request
            // code, and systemFile false makes inputFilePath read the path from the extra instead
            // of the Uri.
            final Intent intent = new Intent(getActivity(), FileBrowserActivity.class);
            startActivityForResult(intent, requestCode);
            systemFile = false;
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) { }
}
