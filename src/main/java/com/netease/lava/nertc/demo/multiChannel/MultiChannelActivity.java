package com.netease.lava.nertc.demo.multiChannel;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.netease.lava.nertc.demo.Config;
import com.netease.lava.nertc.demo.DemoTokenService;
import com.netease.lava.nertc.demo.R;
import com.netease.lava.nertc.demo.settings.SetSubscribeOnlyByDialogFragment;
import com.netease.lava.nertc.sdk.NERtcEx;
import com.netease.lava.nertc.sdk.NERtcOption;
import com.netease.lava.nertc.sdk.NERtcServerAddresses;
import com.netease.lava.nertc.sdk.channel.NERtcChannel;

import java.util.LinkedHashMap;

import app.channel.ui.RoomNameDialogListener;
import app.channel.ui.ShortTokenRoomNameListener;
import app.channel.ui.ToastRunnable;

/**
 * The multi-channel screen: one tab per channel, the first the engine's main channel, the others
 * sub channels added by name (with a short-lived token from the token server, if asked).
 */
public class MultiChannelActivity extends AppCompatActivity {

    public String mGetTokenUrl;
    public String mAppKey;
    /** The channel server of the private server settings, asked for a channel's info before joining. */
    public String mChannelServer;
    private long mUid;
    private LinearLayout mTabs;
    private final LinkedHashMap<String, ChannelFragment> mChannels = new LinkedHashMap<>();

    public static void launch(Context context, long uid, String channelName) {
        Intent intent = new Intent(context, MultiChannelActivity.class);
        intent.putExtra("uid", uid);
        intent.putExtra("channelName", channelName);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multi_channel);
        mUid = getIntent().getLongExtra("uid", 0);
        mGetTokenUrl = DemoTokenService.getTokenUrl(this);
        String appKey = PreferenceManager.getDefaultSharedPreferences(this).getString(getString(R.string.setting_app_key), null);
        mAppKey = TextUtils.isEmpty(appKey) ? Config.getAppkey() : appKey.trim();
        NERtcOption option = new NERtcOption();
        try {
            String privateServer = PreferenceManager.getDefaultSharedPreferences(this).getString(getString(R.string.setting_private_server), null);
            option.serverAddresses = new Gson().fromJson(privateServer, NERtcServerAddresses.class);
            mChannelServer = option.serverAddresses == null ? null : option.serverAddresses.channelServer;
        } catch (Exception e) {
            mChannelServer = null;
        }
        mTabs = findViewById(R.id.channel_tabs);
        findViewById(R.id.btn_add_channel).setOnClickListener(new RoomNameDialogListener(this));
        findViewById(R.id.btn_add_perm_channel).setOnClickListener(new ShortTokenRoomNameListener(this));
        ChannelFragment main = ChannelFragment.newInstance(getIntent().getStringExtra("channelName"), mUid, null, null);
        try {
            NERtcEx.getInstance().init(getApplicationContext(), mAppKey, main, option);
        } catch (Exception e) {
            showToast("SDK初始化失败");
            finish();
            return;
        }
        addChannel(main);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        for (NERtcChannel channel : BaseFragment.sSubChannelMap.values()) {
            channel.release();
        }
        BaseFragment.sSubChannelMap.clear();
        NERtcEx.getInstance().release();
    }

    /** Adds a tab for the sub channel named in the dialog. */
    public void confirmAddChannel(View dialogView, DialogInterface dialog, int which) {
        String name = channelName(dialogView, dialog);
        if (name != null) {
            addSubChannel(name, null);
        }
    }

    /** Adds a tab for the sub channel named in the dialog, which joins with a short-lived token. */
    public void confirmAddPermChannel(View dialogView, DialogInterface dialog, int which) {
        String name = channelName(dialogView, dialog);
        if (name != null) {
            new DemoTokenService(mGetTokenUrl, mAppKey).getDemoToken(String.valueOf(mUid), token -> runOnUiThread(() -> {
                if (token == null) {
                    showToast("获取Token失败");
                } else {
                    addSubChannel(name, token);
                }
            }));
        }
    }

    private String channelName(View dialogView, DialogInterface dialog) {
        String name = ((EditText) dialogView.findViewById(R.id.et_dialog_channel_name)).getText().toString().trim();
        dialog.dismiss();
        if (TextUtils.isEmpty(name) || mChannels.containsKey(name)) {
            showToast(TextUtils.isEmpty(name) ? "请输入房间名" : "房间已存在");
            return null;
        }
        return name;
    }

    private void addSubChannel(String name, String token) {
        NERtcChannel channel = NERtcEx.getInstance().createChannel(name);
        if (channel == null) {
            showToast("创建房间失败");
            return;
        }
        BaseFragment.sSubChannelMap.put(name, channel);
        addChannel(ChannelFragment.newInstance(name, mUid, token, channel));
    }

    private void addChannel(ChannelFragment fragment) {
        mChannels.put(fragment.mChannelName, fragment);
        Button tab = new Button(this);
        tab.setText(fragment.mChannelName);
        tab.setOnClickListener(v -> showChannel(fragment.mChannelName));
        mTabs.addView(tab);
        getSupportFragmentManager().beginTransaction().add(R.id.channel_container, fragment, fragment.mChannelName).commitNow();
        showChannel(fragment.mChannelName);
    }

    private void showChannel(String name) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        int i = 0;
        for (ChannelFragment fragment : mChannels.values()) {
            boolean shown = fragment.mChannelName.equals(name);
            if (shown) {
                transaction.show(fragment);
            } else {
                transaction.hide(fragment);
            }
            mTabs.getChildAt(i++).setSelected(shown);
        }
        transaction.commitNow();
    }

    /** Drops the channel's tab; a sub channel is released. */
    public void removeChannel(String channelName) {
        ChannelFragment fragment = mChannels.remove(channelName);
        if (fragment == null) {
            return;
        }
        int index = 0;
        for (int i = 0; i < mTabs.getChildCount(); i++) {
            if (channelName.equals(((Button) mTabs.getChildAt(i)).getText().toString())) {
                index = i;
            }
        }
        mTabs.removeViewAt(index);
        getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        NERtcChannel channel = BaseFragment.sSubChannelMap.remove(channelName);
        if (channel != null) {
            channel.release();
        }
        SetSubscribeOnlyByDialogFragment.removeChannelSelectList(channelName);
        if (mChannels.isEmpty()) {
            finish();
        } else {
            showChannel(mChannels.keySet().iterator().next());
        }
    }

    public void showToast(String text) {
        runOnUiThread(new ToastRunnable(this, text));
    }
}
