package com.netease.lava.nertc.demo.settings;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.netease.lava.nertc.demo.DemoTokenService;
import com.netease.lava.nertc.demo.R;
import com.netease.lava.nertc.demo.ToastCompat;
import com.netease.lava.nertc.demo.settings.listeners.SwitchChannelTokenCallback;
import com.netease.lava.nertc.sdk.NERtcEx;

/**
 * Dialog that switches the joined channel to another room: it asks the token server for a token
 * of the local uid (SwitchChannelTokenCallback brings it back on the UI thread), then switches the
 * main engine with it.
 */
public class SwitchChannelDialogFragment extends DialogFragment implements View.OnClickListener {

    private static final String TAG = "SwitchChannelDialog";

    private EditText etChannelName;
    private String channelName;

    /**
     * tokenUrl: the token server's (DemoTokenService.getTokenUrl); appKey: the one the engine was
     * initialised with; uid: the local user's. The bundle keys here must match the ones read in
     * onClick.
     */
    public static SwitchChannelDialogFragment newInstance(String tokenUrl, String appKey, long uid) {
        Bundle args = new Bundle();
        args.putString("token_url", tokenUrl);
        args.putString("app_key", appKey);
        args.putLong("uid", uid);
        SwitchChannelDialogFragment dialog = new SwitchChannelDialogFragment();
        dialog.setArguments(args);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.switch_channel_dialog, container, false);
        etChannelName = rootView.findViewById(R.id.et_channel_name);
        rootView.findViewById(R.id.btn_switch_channel).setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onClick(View v) {
        String name = etChannelName.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastCompat.makeText(getContext(), "请输入房间名", Toast.LENGTH_SHORT).show();
            return;
        }
        channelName = name;
        Bundle args = getArguments();
        new DemoTokenService(args.getString("token_url"), args.getString("app_key"))
                .getDemoToken(String.valueOf(args.getLong("uid")), new SwitchChannelTokenCallback(this));
    }

    /**
     * Called on the UI thread with the token for the room typed in, or null when none was given.
     */
    public void onTokenReceived(String token) {
        if (!isAdded()) {
            return;
        }
        if (token == null) {
            ToastCompat.makeText(getContext(), "获取Token失败", Toast.LENGTH_SHORT).show();
            return;
        }
        int ret = NERtcEx.getInstance().switchChannel(token, channelName);
        Log.i(TAG, "switchChannel " + channelName + " ret: " + ret);
        ToastCompat.makeText(getContext(), "切换房间：" + channelName + " ret:" + ret, Toast.LENGTH_SHORT).show();
        if (ret == 0) {
            dismissAllowingStateLoss();
        }
    }
}
