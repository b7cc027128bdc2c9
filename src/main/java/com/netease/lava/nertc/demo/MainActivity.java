package com.netease.lava.nertc.demo;

import android.Manifest;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import com.netease.lava.nertc.demo.multiChannel.MultiChannelActivity;
import com.netease.lava.nertc.demo.settings.SettingActivity;
import com.netease.lava.nertc.demo.widget.LastmileProbeFragment;

import java.util.ArrayList;
import java.util.List;

import app.chat.controls.PermissionRequestDialogClick;

/**
 * The launcher: asks for the permissions the app uses, takes a channel name and a user id, and
 * opens each screen.
 */
public class MainActivity extends AppCompatActivity {

    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private EditText mChannelNameEdit;
    private EditText mUidEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mChannelNameEdit = findViewById(R.id.et_channel_name);
        mUidEdit = findViewById(R.id.et_uid);
        findViewById(R.id.btn_chat).setOnClickListener(v -> startChat());
        findViewById(R.id.btn_multi_chat).setOnClickListener(v -> startMultiChat());
        findViewById(R.id.btn_multi_channel).setOnClickListener(v -> startMultiChannel());
        findViewById(R.id.btn_settings).setOnClickListener(v -> SettingActivity.launch(this));
        findViewById(R.id.btn_lastmile_probe).setOnClickListener(v -> showLastmileProbe());
        requestPermissionsIfNeeded();
    }

    private void requestPermissionsIfNeeded() {
        List<String> missing = new ArrayList<>();
        for (String permission : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (!missing.isEmpty()) {
            new AlertDialog.Builder(this).setTitle(R.string.permission_title).setMessage(R.string.permission_message)
                    .setCancelable(false).setPositiveButton("确定", new PermissionRequestDialogClick(this, missing)).show();
        }
    }

    /**
     * Opens the last-mile network test, which runs on its own engine, in the settings' environment.
     */
    private void showLastmileProbe() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        LastmileProbeFragment probe = new LastmileProbeFragment();
        probe.setEnv(preferences.getBoolean(getString(R.string.setting_enable_dev_env), true),
                preferences.getString(getString(R.string.setting_app_key), null));
        probe.show(getFragmentManager(), "lastmile_probe");
    }

    /**
     * Opens the 1v1 call screen for the channel and user id typed in.
     */
    private void startChat() {
        String[] channelAndUid = readChannelAndUid();
        if (channelAndUid != null) {
            ChatActivity.launch(this, Long.parseLong(channelAndUid[1]), channelAndUid[0], null, true);
        }
    }

    /**
     * Opens the multi-user room for the channel and user id typed in.
     */
    private void startMultiChat() {
        String[] channelAndUid = readChannelAndUid();
        if (channelAndUid != null) {
            MultiChatActivity.launch(this, Long.parseLong(channelAndUid[1]), channelAndUid[0], null);
        }
    }

    /**
     * Opens the multi-channel screen with the channel typed in as its main channel.
     */
    private void startMultiChannel() {
        String[] channelAndUid = readChannelAndUid();
        if (channelAndUid != null) {
            MultiChannelActivity.launch(this, Long.parseLong(channelAndUid[1]), channelAndUid[0]);
        }
    }

    /**
     * The channel name and user id typed in, or null after a toast when one is missing or the user id is not a
     * number.
     */
    private String[] readChannelAndUid() {
        String channelName = mChannelNameEdit.getText().toString().trim();
        String uid = mUidEdit.getText().toString().trim();
        if (TextUtils.isEmpty(channelName) || TextUtils.isEmpty(uid)) {
            Toast.makeText(this, "请输入房间名和用户ID", Toast.LENGTH_SHORT).show();
            return null;
        }
        try {
            Long.parseLong(uid);
        } catch (NumberFormatException e) {
            Toast.makeText(this, "请输入房间名和用户ID", Toast.LENGTH_SHORT).show();
            return null;
        }
        return new String[]{channelName, uid};
    }
}
