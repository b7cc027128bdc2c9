package com.netease.lava.nertc.demo;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.TextView;

import app.chat.controls.AudioCallbackLabel;
import app.chat.controls.AudioToggleLabel;
import app.chat.controls.DirectCallHangupClick;
import app.chat.controls.DirectCallHangupLabel;
import app.chat.controls.DirectCallLabel;
import app.chat.controls.DirectReleaseLabel;
import app.chat.controls.HintCountRunnable;
import app.chat.controls.LeaveChannelTask;
import app.chat.controls.LeaveRoomLabel;
import app.chat.controls.LinkEngineReleaseClick;
import app.chat.controls.LocalAudioEnableClick;
import app.chat.controls.LocalSnapshotDialogListener;
import app.chat.controls.LocalVideoEnableClick;
import app.chat.controls.ModeClickListener;
import app.chat.controls.MultiChatCameraSwitchLabel;
import app.chat.controls.MultiChatToggleListener;
import app.chat.controls.ParticipantClickListener;
import app.chat.controls.PreviewLabel;
import app.chat.controls.PushConfigLabel;
import app.chat.controls.RemoteUserLongClick;
import app.chat.controls.RoleLabel;
import app.chat.controls.RoomListLabel;
import app.chat.controls.RoomSwitchLabel;
import app.chat.controls.SnapshotDialogListener;
import app.chat.controls.SpeakerLabel;
import app.chat.controls.SpeakerStateSync;
import app.chat.controls.SpeakerToggleListener;
import app.chat.controls.StatsLabel;
import app.chat.controls.StopChannelRelayClickListener;
import app.chat.controls.StopMediaRelayClick;
import app.chat.controls.SuperResolutionLabel;
import app.chat.controls.SuperResolutionToggleClick;
import app.chat.controls.SwitchCameraClickListener;
import app.chat.controls.UserListLabel;
import app.chat.controls.UserSubscribeClickListener;
import app.chat.controls.VideoLabel;

import com.netease.lava.nertc.demo.settings.CanvasWatermarkActivity;
import com.netease.lava.nertc.demo.settings.LiveSettingDialogFragment;
import com.netease.lava.nertc.demo.settings.SwitchChannelDialogFragment;
import com.netease.lava.nertc.demo.support.UiKitBindingTextView;
import com.netease.lava.nertc.pstn.NERtcDirectCallParam;
import com.netease.lava.nertc.impl.EmptyNERtcCallbackEx;
import com.netease.lava.nertc.sdk.NERtcEx;
import com.netease.lava.nertc.sdk.NERtcLinkEngine;
import com.netease.lava.nertc.sdk.NERtcLinkEngineCallback;
import com.netease.lava.nertc.sdk.NERtcMediaRelayParam;
import com.netease.lava.nertc.sdk.NERtcOption;
import com.netease.lava.nertc.sdk.audio.NERtcAudioProcessObserver;
import com.netease.lava.nertc.sdk.encryption.NERtcEncryptionConfig;
import com.netease.lava.nertc.sdk.stats.NERtcStats;
import com.netease.lava.nertc.sdk.video.NERtcCameraCaptureConfig;
import com.netease.lava.nertc.sdk.video.NERtcRemoteVideoStreamType;
import com.netease.lava.nertc.sdk.video.NERtcTakeSnapshotCallback;
import com.netease.lava.nertc.sdk.video.NERtcVideoConfig;
import com.netease.lava.nertc.sdk.video.NERtcVideoStreamType;
import com.netease.lava.nertc.sdk.video.NERtcVideoView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * The multi-user room: the local user and up to the 多人模式人数 setting's remote users on screen,
 * each with a main and a sub-stream view. Remote users are subscribed by the settings' auto
 * subscription or by hand from the user list; a long press on a view opens its menu.
 */
public class MultiChatActivity extends BaseActivity {

    private static final String TAG = "MultiChat";

    public long mUid;

    private String mToken;

    private TextView mChannelInfo;

    public TextView mTvRoomExtraInfo;

    private TextView mStatsView;

    public RecyclerView mUserRecyclerView;

    private GridLayout mRemoteUserViews;

    private MultiChatUser mUserSelf;

    private final List<MultiChatUser> mRemoteUsers = new ArrayList<>();

    private final RoomCallback mCallback = new RoomCallback();

    private final AudioFrameCounter mAudioCallback = new AudioFrameCounter();

    private boolean mAudioCallbackOn;

    /**
     * The extra keys must match the ones onCreate reads.
     */
    public static void launch(Context context, long uid, String channelName, String token) {
        Intent intent = new Intent(context, MultiChatActivity.class);
        intent.putExtra("uid", uid);
        intent.putExtra("channelName", channelName);
        intent.putExtra("token", token);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.multi_chat_layout);
        mUid = getIntent().getLongExtra("uid", 100L);
        mChannelName = getIntent().getStringExtra("channelName");
        mToken = getIntent().getStringExtra("token");
        getUiKitButtons().init(findViewById(R.id.buttons));

        NERtcEx.getInstance().setParameters(mRtcParameters);
        if (mAudioProfile != -1 || mAudioScenario != -1) {
            NERtcEx.getInstance().setAudioProfile(Math.max(mAudioProfile, 0), Math.max(mAudioScenario, 0));
        }
        if (channelProfile != -1) {
            NERtcEx.getInstance().setChannelProfile(channelProfile);
        }
        try {
            NERtcOption option = new NERtcOption();
            option.logLevel = 4;
            option.serverAddresses = mPrivateServer;
            NERtcEx.getInstance().init(getApplicationContext(), TextUtils.isEmpty(appKey) ? Config.getAppkey() : appKey, mCallback, option);
        } catch (Exception e) {
            showToast("SDK初始化失败");
            finish();
            return;
        }
        NERtcEx.getInstance().setStatsObserver(this);
        NERtcEx.getInstance().setAudioProcessObserver(new HowlingObserver(this));
        if (mStartAudioCallback) {
            NERtcEx.getInstance().setAudioFrameObserver(mAudioCallback);
            mAudioCallbackOn = true;
        }
        componentFromLayout();
        initSharedUI();
        if (mIsExternalAudioRender) {
            startExternalAudioRender();
        }
        updateSetting(false);
        updateRoomInfo("");
        // the join button and the speaker follow the engine from the start
        syncTrigger.setValue(null);
    }

    private void componentFromLayout() {
        mChannelInfo = findViewById(R.id.channel_id);
        mTvRoomExtraInfo = findViewById(R.id.room_extra_info);
        mStatsView = findViewById(R.id.system_stats);
        mRemoteUserViews = findViewById(R.id.remote_user_views);
        mUserRecyclerView = findViewById(R.id.user_list);
        mUserRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mUserRecyclerView.setAdapter(new UserAdapter(this));

        mUserSelf = new MultiChatUser(mUid);
        mUserSelf.renderView = findViewById(R.id.local_video_view);
        mUserSelf.renderView.setOnLongClickListener(new LocalViewLongClick(this));
        mScreenView = findViewById(R.id.screen_preview);
        mUserSelf.screenView = mScreenView;
        mScreenView.setOnLongClickListener(new SubStreamViewLongClick(this, mUserSelf));

        getUiKitButtons().add(this, new UiKitBindingTextView<Boolean>().setDefault(mAutoStartAudio).setTitleFunc(AudioToggleLabel.INSTANCE).setClickListener(LocalAudioEnableClick.INSTANCE));
        getUiKitButtons().add(this, new UiKitBindingTextView<Boolean>().setDefault(mAutoStartVideo).setTitleFunc(VideoLabel.INSTANCE).setClickListener(LocalVideoEnableClick.INSTANCE));
        getUiKitButtons().add(this, new UiKitBindingTextView<Boolean>().setDefault(mFrontCamera).setTitleFunc(MultiChatCameraSwitchLabel.INSTANCE).setClickListener(SwitchCameraClickListener.INSTANCE));
        getUiKitButtons().add(this, new UiKitBindingTextView<Boolean>().setDefault(true).setTitleFunc(SpeakerLabel.INSTANCE).setClickListener(SpeakerToggleListener.INSTANCE).setSyncListener(syncTrigger, SpeakerStateSync.INSTANCE));
        getUiKitButtons().add(this, new UiKitBindingTextView<Boolean>().setDefault(false).setTitleFunc(UserListLabel.INSTANCE).setClickListener(new MultiChatToggleListener(this)));
        getUiKitButtons().add(this, new UiKitBindingTextView<Boolean>().setDefault(false).setTitleFunc(PreviewLabel.INSTANCE).setClickListener((on, view) -> {
            // preview is for before joining: the local view shows the camera without sending it
            boolean next = !on;
            if (next) {
                NERtcEx.getInstance().setupLocalVideoCanvas(mUserSelf.renderView);
            }
            int ret = next ? NERtcEx.getInstance().startVideoPreview() : NERtcEx.getInstance().stopVideoPreview();
            if (ret != 0) {
                showToast((next ? "startVideoPreview" : "stopVideoPreview") + " failed: " + ret);
                return on;
            }
            return next;
        }));
        // true: the local user is an audience member, so the button offers 切主播
        getUiKitButtons().add(this, new UiKitBindingTextView<Boolean>().setDefault(false).setTitleFunc(RoleLabel.INSTANCE).setClickListener((audience, view) -> {
            boolean next = !audience;
            int ret = NERtcEx.getInstance().setClientRole(next ? 1 : 0);
            if (ret != 0) {
                showToast("setClientRole failed: " + ret);
                return audience;
            }
            return next;
        }));
        getUiKitButtons().add(this, new UiKitBindingTextView<Boolean>().setDefault(false).setTitleFunc(SuperResolutionLabel.INSTANCE).setClickListener(SuperResolutionToggleClick.INSTANCE));
        // true: the statistics are hidden, so the button offers 展示统计
        getUiKitButtons().add(this, new UiKitBindingTextView<Boolean>().setDefault(false).setTitleFunc(StatsLabel.INSTANCE).setClickListener((hidden, view) -> {
            boolean next = !hidden;
            mStatsView.setVisibility(next ? View.GONE : View.VISIBLE);
            return next;
        }));
        getUiKitButtons().add(this, new UiKitBindingTextView<Boolean>().setDefault(mStartAudioCallback).setTitleFunc(AudioCallbackLabel.INSTANCE).setClickListener((on, view) -> {
            boolean next = !on;
            mAudioCallback.recordFrames = 0;
            mAudioCallback.playbackFrames = 0;
            NERtcEx.getInstance().setAudioFrameObserver(next ? mAudioCallback : null);
            mAudioCallbackOn = next;
            return next;
        }));
        getUiKitButtons().add(this, new UiKitBindingTextView<Void>().setDefault(null).setTitleFunc(RoomListLabel.INSTANCE).setClickListener(new ModeClickListener(this)));
        getUiKitButtons().add(this, new UiKitBindingTextView<Void>().setDefault(null).setTitleFunc(LeaveRoomLabel.INSTANCE).setClickListener(StopMediaRelayClick.INSTANCE));
        getUiKitButtons().add(this, new UiKitBindingTextView<Boolean>().setDefault(false).setTitleFunc(PushConfigLabel.INSTANCE).setClickListener((b, view) -> {
            ArrayList<Long> uids = new ArrayList<>();
            uids.add(mUid);
            for (MultiChatUser user : mRemoteUsers) {
                uids.add(user.userId);
            }
            LiveSettingDialogFragment.newInstance().show(uids, getSupportFragmentManager(), "live_setting");
            return b;
        }));
        getUiKitButtons().add(this, new UiKitBindingTextView<Boolean>().setDefault(false).setTitleFunc(RoomSwitchLabel.INSTANCE).setClickListener((b, view) -> {
            SwitchChannelDialogFragment.newInstance(DemoTokenService.getTokenUrl(this),
                    TextUtils.isEmpty(appKey) ? Config.getAppkey() : appKey, mUid).show(getSupportFragmentManager(), "switch_channel");
            return b;
        }));
        getUiKitButtons().add(this, new UiKitBindingTextView<Void>().setDefault(null).setTitleFunc(DirectCallLabel.INSTANCE).setClickListener(new ParticipantClickListener(this)));
        getUiKitButtons().add(this, new UiKitBindingTextView<Void>().setDefault(null).setTitleFunc(DirectCallHangupLabel.INSTANCE).setClickListener(new DirectCallHangupClick(this)));
        getUiKitButtons().add(this, new UiKitBindingTextView<Void>().setDefault(null).setTitleFunc(DirectReleaseLabel.INSTANCE).setClickListener(LinkEngineReleaseClick.INSTANCE));
    }

    private void updateRoomInfo(String cid) {
        mChannelInfo.setText("房间号: " + mChannelName + "   uid: " + mUid + "   cid: " + cid);
    }

    /**
     * Applies the capture, video, fallback, dual-stream, priority, proxy and encryption settings;
     * runs before each join and after the settings screen closes.
     */
    @Override
    public void updateSetting(boolean fromSetting) {
        NERtcCameraCaptureConfig captureConfig = new NERtcCameraCaptureConfig();
        captureConfig.captureWidth = mCaptureWidth;
        captureConfig.captureHeight = mCaptureHeight;
        captureConfig.extraRotation = NERtcCameraCaptureConfig.NERtcCaptureExtraRotation.values()[mCaptureExtraRotation];
        NERtcEx.getInstance().setCameraCaptureConfig(captureConfig);
        NERtcVideoConfig videoConfig = new NERtcVideoConfig();
        videoConfig.frontCamera = mFrontCamera;
        videoConfig.videoProfile = mVideoProfile;
        videoConfig.videoCropMode = mVideoCropMode;
        videoConfig.colorFormat = mVideoColorFormat;
        videoConfig.width = mVideoWidth;
        videoConfig.height = mVideoHeight;
        videoConfig.frameRate = mVideoFps;
        videoConfig.minFramerate = mVideoMinFps;
        videoConfig.bitrate = mVideoEncodeBitrate;
        videoConfig.minBitrate = mVideoEncodeMinBitrate;
        videoConfig.degradationPrefer = mVideoDegradation;
        videoConfig.mirrorMode = mirrorMode;
        videoConfig.orientationMode = orientationMode;
        NERtcEx.getInstance().setLocalVideoConfig(videoConfig);
        NERtcEx.getInstance().enableDualStreamMode(mVideoDual);
        NERtcEx.getInstance().setLocalPublishFallbackOption(publishFallbackOption);
        NERtcEx.getInstance().setRemoteSubscribeFallbackOption(subscribeFallbackOption);
        NERtcEx.getInstance().setLocalMediaPriority(mediaPriority, isPreemptiveMode);
        NERtcEx.getInstance().setCloudProxy(isCloudProxy ? 1 : 0);
        // -1: no encryption; otherwise the mode's ordinal
        if (gmEncryptType >= 0) {
            NERtcEx.getInstance().enableEncryption(true, new NERtcEncryptionConfig(NERtcEncryptionConfig.EncryptionMode.values()[gmEncryptType], gmEncryptKey));
        } else {
            NERtcEx.getInstance().enableEncryption(false, null);
        }
        mUserSelf.renderView.setScalingType(mVideoScaleType);
    }

    @Override
    public void join(String token) {
        NERtcEx.getInstance().enableLocalAudio(mAutoStartAudio);
        NERtcEx.getInstance().enableLocalVideo(mAutoStartVideo);
        NERtcEx.getInstance().setupLocalVideoCanvas(mUserSelf.renderView);
        int ret = NERtcEx.getInstance().joinChannel(token != null ? token : mToken, mChannelName, mUid);
        if (ret != 0) {
            showToast("joinChannel failed: " + ret);
        }
    }

    /**
     * Leaves the room but keeps the screen; onLeaveChannel clears the remote users.
     */
    @Override
    public boolean leave() {
        super.leave();
        mJoinedChannel = false;
        return NERtcEx.getInstance().leaveChannel() == 0;
    }

    /**
     * Joins and leaves the room five times, one second a round, on the background thread.
     */
    @Override
    public void joinLeaveTest() {
        for (int i = 0; i < 5; i++) {
            backgroundHandler.postDelayed(() -> {
                int ret = NERtcEx.getInstance().joinChannel(mToken, mChannelName, mUid);
                if (ret != 0) {
                    showToast("joinLeaveTest for join: " + ret);
                }
            }, i * 1000L);
            backgroundHandler.postDelayed(new LeaveChannelTask(this), i * 1000L + 500L);
        }
    }

    @Override
    public void onBackPressed() {
        if (mJoinedChannel) {
            leave();
        }
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        NERtcEx.getInstance().release();
    }

    public void toggleUserList(Boolean checked, TextView view) {
        boolean show = mUserRecyclerView.getVisibility() != View.VISIBLE;
        mUserRecyclerView.getAdapter().notifyDataSetChanged();
        mUserRecyclerView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * The relay dialog: OK relays the local media to the room typed in; 停止转发 stops it.
     */
    public void showMediaRelayDialog(Void value, TextView view) {
        View dialogView = LayoutInflater.from(this).inflate(R.layout.media_relay_dialog, null);
        EditText channelName = dialogView.findViewById(R.id.relay_channel_name);
        EditText token = dialogView.findViewById(R.id.relay_token);
        dialogView.findViewById(R.id.relay_stop).setOnClickListener(new StopChannelRelayClickListener(this));
        new AlertDialog.Builder(this).setTitle("跨房间媒体流转发").setView(dialogView)
                .setPositiveButton("开始转发", (dialog, which) -> {
                    String name = channelName.getText().toString().trim();
                    if (TextUtils.isEmpty(name)) {
                        showToast("请输入房间名");
                        return;
                    }
                    NERtcMediaRelayParam param = new NERtcMediaRelayParam();
                    NERtcMediaRelayParam.ChannelMediaRelayConfiguration config = param.new ChannelMediaRelayConfiguration();
                    config.setDestChannelInfo(name, param.new ChannelMediaRelayInfo(token.getText().toString().trim(), name, mUid));
                    showToast("startChannelMediaRelay ret: " + NERtcEx.getInstance().startChannelMediaRelay(config));
                })
                .setNegativeButton("取消", null).show();
    }

    /**
     * The direct-call dialog: calls the number typed in from this room.
     */
    public void openDirectCallDialog(Void value, TextView view) {
        View dialogView = LayoutInflater.from(this).inflate(R.layout.direct_call_dialog, null);
        EditText callee = dialogView.findViewById(R.id.direct_call_callee);
        EditText didNumber = dialogView.findViewById(R.id.direct_call_did);
        EditText token = dialogView.findViewById(R.id.direct_call_token);
        token.setText(mToken);
        new AlertDialog.Builder(this).setTitle("发起直呼").setView(dialogView)
                .setPositiveButton("呼叫", (dialog, which) -> {
                    int ret = NERtcLinkEngine.getInstance().init(getApplicationContext(), new DirectCallCallback(this));
                    if (ret == 0) {
                        ret = NERtcLinkEngine.getInstance().directCallStartCall(new NERtcDirectCallParam(
                                Collections.singletonList(callee.getText().toString().trim()), token.getText().toString().trim(),
                                mChannelName, TextUtils.isEmpty(appKey) ? Config.getAppkey() : appKey,
                                didNumber.getText().toString().trim(), 1, mUid, null));
                    }
                    showToast("directCallStartCall ret: " + ret);
                })
                .setNegativeButton("取消", null).show();
    }

    public void showCanvasSetting(long uid, boolean isMain) {
        CanvasWatermarkActivity.launch(this, mChannelName, uid, isMain);
    }

    /**
     * The remote user's menu (R.array.command_item): the item is the stream size to subscribe.
     */
    public void onRemoteVideoOptionClick(MultiChatUser user, DialogInterface dialog, int which) {
        subscribeRemoteVideo(user, NERtcRemoteVideoStreamType.values()[which], true);
        if (user.isVideoSubscribed) {
            NERtcEx.getInstance().setupRemoteVideoCanvas(!user.isChangeView ? user.renderView : user.screenView, user.userId);
        }
        dialog.dismiss();
    }

    public void subscribeRemoteVideo(MultiChatUser user, NERtcRemoteVideoStreamType type, boolean showError) {
        int ret = NERtcEx.getInstance().subscribeRemoteVideoStream(user.userId, type, true);
        if (ret == 0) {
            user.isVideoSubscribed = true;
            user.subscribeStreamType = type;
        } else if (showError) {
            showToast("subscribeRemoteVideoStream failed: " + ret);
        }
    }

    public void unSubscribeRemoteVideo(MultiChatUser user, boolean showError) {
        int ret = NERtcEx.getInstance().subscribeRemoteVideoStream(user.userId, user.subscribeStreamType, false);
        if (ret != 0 && showError) {
            showToast("unSubscribeRemoteVideoStream failed: " + ret);
        }
        user.isVideoSubscribed = false;
        NERtcEx.getInstance().setupRemoteVideoCanvas(null, user.userId);
    }

    public void subscribeRemoteScreen(MultiChatUser user, boolean showError) {
        int ret = NERtcEx.getInstance().subscribeRemoteSubStreamVideo(user.userId, true);
        if (ret == 0) {
            user.isScreenSubscribed = true;
            if (user.screenView != null) {
                NERtcEx.getInstance().setupRemoteSubStreamVideoCanvas(!user.isChangeView ? user.screenView : user.renderView, user.userId);
            }
        } else if (showError) {
            showToast("subscribeRemoteSubStreamVideo failed: " + ret);
        }
    }

    public void unSubscribeRemoteScreen(MultiChatUser user, boolean showError) {
        int ret = NERtcEx.getInstance().subscribeRemoteSubStreamVideo(user.userId, false);
        if (ret != 0 && showError) {
            showToast("unSubscribeRemoteSubStreamVideo failed: " + ret);
        }
        user.isScreenSubscribed = false;
        NERtcEx.getInstance().setupRemoteSubStreamVideoCanvas(null, user.userId);
    }

    /**
     * Puts the user's main and sub-stream views on screen, while fewer than the 多人模式人数
     * setting's users are shown; a click swaps the two streams, a long press opens the menus.
     */
    public void createUserUI(MultiChatUser user) {
        if (user.renderView != null) {
            return;
        }
        if (mRemoteUserViews.getChildCount() / 2 + 1 >= mMultiDemoUsers) {
            showToast("最多显示 " + mMultiDemoUsers + " 人");
            return;
        }
        user.renderView = new NERtcVideoView(this);
        user.screenView = new NERtcVideoView(this);
        int size = getResources().getDisplayMetrics().widthPixels / 4;
        for (NERtcVideoView view : new NERtcVideoView[]{user.renderView, user.screenView}) {
            view.setScalingType(mVideoScaleType);
            view.setTag(user.userId);
            view.setOnClickListener(v -> {
                user.isChangeView = !user.isChangeView;
                if (user.isVideoSubscribed) {
                    NERtcEx.getInstance().setupRemoteVideoCanvas(!user.isChangeView ? user.renderView : user.screenView, user.userId);
                }
                if (user.isScreenSubscribed) {
                    NERtcEx.getInstance().setupRemoteSubStreamVideoCanvas(!user.isChangeView ? user.screenView : user.renderView, user.userId);
                }
            });
            mRemoteUserViews.addView(view, new ViewGroup.LayoutParams(size, size));
        }
        user.renderView.setOnLongClickListener(new RemoteUserLongClick(this, user));
        user.screenView.setOnLongClickListener(new SubStreamViewLongClick(this, user));
        if (user.isScreenSubscribed) {
            NERtcEx.getInstance().setupRemoteSubStreamVideoCanvas(user.screenView, user.userId);
        }
    }

    private void removeUserUI(MultiChatUser user) {
        if (user.renderView != null) {
            mRemoteUserViews.removeView(user.renderView);
            mRemoteUserViews.removeView(user.screenView);
            user.renderView = null;
            user.screenView = null;
        }
    }

    private MultiChatUser findUser(long uid) {
        for (MultiChatUser user : mRemoteUsers) {
            if (user.userId == uid) {
                return user;
            }
        }
        return null;
    }

    @Override
    public void onRtcStats(NERtcStats stats) {
        super.onRtcStats(stats);
        String text = String.format(Locale.CHINA, "tx: %.2f MB\nrx: %.2f MB\ncpuApp: %d%%\ncpuTotal: %d%%", stats.txBytes / 1024f, stats.rxBytes / 1024f, stats.cpuAppUsage, stats.cpuTotalUsage);
        if (mAudioCallbackOn) {
            text += "\n音频回调 record: " + mAudioCallback.recordFrames + " playback: " + mAudioCallback.playbackFrames;
        }
        mStatsView.setText(text);
    }

    /**
     * The room's events from the engine, on the UI thread.
     */
    private class RoomCallback extends EmptyNERtcCallbackEx {

        @Override
        public void onJoinChannel(int result, long channelId, long elapsed, long uid) {
            Log.i(TAG, "onJoinChannel result: " + result + " channelId: " + channelId);
            if (result == 0) {
                showToast("joinChannel success");
                mJoinedChannel = true;
                mChannelId = channelId;
                updateRoomInfo(String.valueOf(channelId));
            } else {
                showToast("joinChannel failed: " + result);
            }
            syncTrigger.setValue(null);
        }

        @Override
        public void onLeaveChannel(int result) {
            Log.i(TAG, "onLeaveChannel result: " + result);
            mJoinedChannel = false;
            for (MultiChatUser user : mRemoteUsers) {
                removeUserUI(user);
            }
            mRemoteUsers.clear();
            mUserRecyclerView.getAdapter().notifyDataSetChanged();
            updateRoomInfo("");
            syncTrigger.setValue(null);
        }

        @Override
        public void onDisconnect(int reason) {
            showToast("onDisconnect: " + reason);
            onLeaveChannel(reason);
        }

        @Override
        public void onError(int error) {
            Log.i(TAG, "onError: " + error);
        }

        @Override
        public void onUserJoined(long uid) {
            showToast("onUserJoined: " + uid);
            if (findUser(uid) == null) {
                MultiChatUser user = new MultiChatUser(uid);
                user.isAudioSubscribed = mAutoSubscribeAudio;
                user.subscribeStreamType = mSubVideoStreamType;
                mRemoteUsers.add(user);
                mUserRecyclerView.getAdapter().notifyDataSetChanged();
            }
        }

        @Override
        public void onUserLeave(long uid, int reason) {
            showToast("onUserLeave uid: " + uid + " reason: " + reason);
            MultiChatUser user = findUser(uid);
            if (user != null) {
                removeUserUI(user);
                mRemoteUsers.remove(user);
                mUserRecyclerView.getAdapter().notifyDataSetChanged();
            }
        }

        @Override
        public void onUserAudioStart(long uid) {
            Log.i(TAG, "onUserAudioStart uid: " + uid);
        }

        @Override
        public void onUserAudioStop(long uid) {
            Log.i(TAG, "onUserAudioStop uid: " + uid);
        }

        @Override
        public void onUserVideoStart(long uid, int maxProfile) {
            // subscribed by the SDK, or here when the demo subscribes by itself
            MultiChatUser user = findUser(uid);
            if (user == null || !(mSDKAutoSubscribeVideo || mDemoAutoSubscribeVideo)) {
                return;
            }
            createUserUI(user);
            if (user.renderView != null) {
                if (isDemoAutoSubVideo()) {
                    subscribeRemoteVideo(user, mSubVideoStreamType, false);
                } else {
                    user.isVideoSubscribed = true;
                }
                NERtcEx.getInstance().setupRemoteVideoCanvas(!user.isChangeView ? user.renderView : user.screenView, uid);
            }
        }

        @Override
        public void onUserVideoStop(long uid) {
            MultiChatUser user = findUser(uid);
            if (user != null) {
                user.isVideoSubscribed = false;
            }
        }

        @Override
        public void onUserSubStreamVideoStart(long uid, int maxProfile) {
            MultiChatUser user = findUser(uid);
            if (user != null && isDemoAutoSubVideo()) {
                createUserUI(user);
                if (user.screenView != null) {
                    subscribeRemoteScreen(user, false);
                }
            }
        }

        @Override
        public void onUserSubStreamVideoStop(long uid) {
            MultiChatUser user = findUser(uid);
            if (user != null) {
                user.isScreenSubscribed = false;
            }
        }

        @Override
        public void onMediaRelayStatesChange(int state, String channelName) {
            showToast("onMediaRelayStatesChange state: " + state + " channel: " + channelName);
        }

        @Override
        public void onClientRoleChange(int oldRole, int newRole) {
            showToast("onClientRoleChange old: " + oldRole + " new: " + newRole);
        }
    }

    /**
     * One user of the room, the local one included: what is subscribed and the views it shows in.
     */
    public static class MultiChatUser {
        public long userId;
        public boolean isAudioSubscribed;
        public boolean isVideoSubscribed;
        public boolean isScreenSubscribed;
        /**
         * True while the main stream shows in screenView and the sub stream in renderView.
         */
        public boolean isChangeView;
        public NERtcVideoView renderView;
        public NERtcVideoView screenView;
        public NERtcRemoteVideoStreamType subscribeStreamType;

        public MultiChatUser(long userId) {
            this.userId = userId;
        }
    }

    /**
     * The user list: one row per remote user with its audio, video and sub-stream boxes.
     */
    public static class UserAdapter extends RecyclerView.Adapter<UserAdapter.MyViewHolder> {
        public final MultiChatActivity activity;

        public UserAdapter(MultiChatActivity activity) {
            this.activity = activity;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.multi_chat_user_item, parent, false));
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            MultiChatUser user = activity.mRemoteUsers.get(position);
            holder.userIdView.setText(String.valueOf(user.userId));
            holder.audioView.setChecked(user.isAudioSubscribed);
            holder.videoView.setChecked(user.isVideoSubscribed);
            holder.screenView.setChecked(user.isScreenSubscribed);
            holder.subscribeView.setOnClickListener(new UserSubscribeClickListener(this, holder, user));
        }

        @Override
        public int getItemCount() {
            return activity.mRemoteUsers.size();
        }

        public static class MyViewHolder extends RecyclerView.ViewHolder {
            public final TextView userIdView;
            public final CheckBox audioView;
            public final CheckBox videoView;
            public final CheckBox screenView;
            public final View subscribeView;

            public MyViewHolder(View itemView) {
                super(itemView);
                userIdView = itemView.findViewById(R.id.user_id);
                audioView = itemView.findViewById(R.id.user_audio);
                videoView = itemView.findViewById(R.id.user_video);
                screenView = itemView.findViewById(R.id.user_screen);
                subscribeView = itemView.findViewById(R.id.user_subscribe);
            }
        }
    }

    /**
     * Counts the engine's howling reports into the room's extra-info line.
     */
    public static class HowlingObserver implements NERtcAudioProcessObserver {
        public final MultiChatActivity activity;
        public int hintCount;

        public HowlingObserver(MultiChatActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onAudioHasHowling(boolean detected) {
            activity.runOnUiThread(new HintCountRunnable(this, detected));
        }
    }

    /**
     * Long press on the local main view: snapshot or canvas watermark.
     */
    public static class LocalViewLongClick implements View.OnLongClickListener {
        public final MultiChatActivity activity;

        public LocalViewLongClick(MultiChatActivity activity) {
            this.activity = activity;
        }

        @Override
        public boolean onLongClick(View v) {
            new AlertDialog.Builder(activity).setTitle("本地主流")
                    .setItems(new String[]{"截图", "画布水印"}, new LocalSnapshotDialogListener(this, activity.mUserSelf)).show();
            return true;
        }
    }

    /**
     * Long press on a sub-stream view (the local screen share or a remote user's): snapshot or
     * canvas watermark of that user's sub stream.
     */
    public static class SubStreamViewLongClick implements View.OnLongClickListener {
        public final MultiChatActivity activity;
        public final MultiChatUser user;

        public SubStreamViewLongClick(MultiChatActivity activity, MultiChatUser user) {
            this.activity = activity;
            this.user = user;
        }

        @Override
        public boolean onLongClick(View v) {
            new AlertDialog.Builder(activity).setTitle("辅流 " + user.userId)
                    .setItems(new String[]{"截图", "画布水印"}, new SnapshotDialogListener(this, user)).show();
            return true;
        }
    }

    /**
     * Shows the result of a snapshot of the user's stream.
     */
    public static class SnapshotResultCallback implements NERtcTakeSnapshotCallback {
        public final MultiChatActivity activity;
        public final MultiChatUser user;

        public SnapshotResultCallback(MultiChatActivity activity, MultiChatUser user) {
            this.activity = activity;
            this.user = user;
        }

        @Override
        public void onTakeSnapshotResult(int errorCode, Bitmap image) {
            if (errorCode == 0 && image != null) {
                activity.showToast("截图成功 uid: " + user.userId + " " + image.getWidth() + "x" + image.getHeight());
            } else {
                activity.showToast("截图失败: " + errorCode);
            }
        }
    }

    /**
     * The direct call's events, shown as toasts.
     */
    private static class DirectCallCallback implements NERtcLinkEngineCallback {
        private final MultiChatActivity activity;

        DirectCallCallback(MultiChatActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onDirectCallAccept(int code) {
            activity.showToast("onDirectCallAccept code: " + code);
        }

        @Override
        public void onDirectCallAccept(int callType, int code) {
            activity.showToast("onDirectCallAccept type: " + callType + " code: " + code);
        }

        @Override
        public void onDirectCallDisconnectWithError(int code, String errorMsg) {
            activity.showToast("onDirectCallDisconnectWithError code: " + code + " " + errorMsg);
        }

        @Override
        public void onDirectCallHangupWithReason(int reason, int code, String errorMsg, boolean isCallEstablished) {
            activity.showToast("onDirectCallHangupWithReason reason: " + reason + " code: " + code);
        }

        @Override
        public void onDirectCallRing(int code) {
            activity.showToast("onDirectCallRing code: " + code);
        }

        @Override
        public void onDirectStartCall(int code, String errorMsg) {
            activity.showToast("onDirectStartCall code: " + code + " " + errorMsg);
        }
    }
}
