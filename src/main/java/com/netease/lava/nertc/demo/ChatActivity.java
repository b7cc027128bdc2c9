/*
 * Runs a one-to-one call screen on the NERtc SDK. onCreate reads uid, channel name and token from
 * the launching Intent, initializes the SDK with this activity as the callback, applies audio,
 * camera and video settings, and starts a local preview in the large view before any channel is
 * joined. Pressing the start button joins the channel. From then on the SDK drives the screen
 * through the NERtcCallbackEx methods here: they track remoteUserId, attach remote video to
 * whichever of the two views is not showing local video, enable the subscribe toggles and write
 * stats text. Leaving calls leaveChannel, onLeaveChannel closes the screen, and onDestroy releases
 * the SDK.
 */
package com.netease.lava.nertc.demo;

import android.support.v7.app.AlertDialog;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.chat.controls.CameraSwitchListener;
import app.chat.controls.CameraTorchToggleClick;
import app.chat.controls.CameraZoomInClick;
import app.chat.controls.CameraZoomOutListener;
import app.chat.controls.ChatCameraSwitchLabel;
import app.chat.controls.ChatTouchListener;
import app.chat.controls.FlashLabel;
import app.chat.controls.LocalAudioToggleClick;
import app.chat.controls.LocalVideoEnableClick;
import app.chat.controls.RemoteStreamDialogClick;
import app.chat.controls.SpeakerStateSync2;
import app.chat.controls.SpeakerToggleLabel;
import app.chat.controls.SpeakerToggleListener2;
import app.chat.controls.SubscribeVideoLabel;
import app.chat.controls.SubscribeVoiceLabel;
import app.chat.controls.VideoToggleLabel;
import app.chat.controls.VoiceToggleLabel;
import app.chat.controls.ZoomLabel;
import app.chat.controls.ZoomOutLabel;

import common.util.text.helper.InputTextUtil;

import com.netease.lava.nertc.demo.support.UiKitBindingTextView;
import com.netease.lava.nertc.sdk.LastmileProbeResult;
import com.netease.lava.nertc.sdk.NERtcCallbackEx;
import com.netease.lava.nertc.sdk.NERtcEx;
import com.netease.lava.nertc.sdk.NERtcOption;
import com.netease.lava.nertc.sdk.NERtcUserJoinExtraInfo;
import com.netease.lava.nertc.sdk.NERtcUserLeaveExtraInfo;
import com.netease.lava.nertc.sdk.stats.NERtcAudioRecvStats;
import com.netease.lava.nertc.sdk.stats.NERtcAudioSendStats;
import com.netease.lava.nertc.sdk.stats.NERtcAudioVolumeInfo;
import com.netease.lava.nertc.sdk.stats.NERtcNetworkQualityInfo;
import com.netease.lava.nertc.sdk.stats.NERtcStats;
import com.netease.lava.nertc.sdk.stats.NERtcVideoLayerRecvStats;
import com.netease.lava.nertc.sdk.stats.NERtcVideoLayerSendStats;
import com.netease.lava.nertc.sdk.stats.NERtcVideoRecvStats;
import com.netease.lava.nertc.sdk.stats.NERtcVideoSendStats;
import com.netease.lava.nertc.sdk.video.NERtcCameraCaptureConfig;
import com.netease.lava.nertc.sdk.video.NERtcVideoConfig;
import com.netease.lava.nertc.sdk.video.NERtcVideoStreamType;
import com.netease.lava.nertc.sdk.video.NERtcVideoView;

import java.nio.ByteBuffer;
import java.util.Locale;

/**
 * Acts as both the screen and the SDK callback, so every callback below runs against the views
 * bound in componentFromLayout. Several fields used here (mChannelName, mJoinedChannel,
 * syncTrigger, the m-prefixed settings) come from BaseActivity.
 */
public class ChatActivity extends BaseActivity implements NERtcCallbackEx {

    public static final int DEFAULT_ZERO = 0;

    private static final String TAG = "Chat";

    /**
     * Own user id, read from the "uid" extra with 100 as the fallback. It is passed to
     * joinChannel, printed in send stats, and used to tell the own entry from remote ones in
     * onNetworkQuality.
     */
    private long uid;

    /**
     * Passed unchanged to joinChannel; it is null when the launching Intent carried no "token"
     * extra.
     */
    private String token;

    private TextView channelInfo;

    /**
     * Points at whichever of mSmallView or mLargeView currently renders local video. The remote
     * rendering paths pick the other view, so any code that moves the local canvas must also
     * update this reference.
     */
    private NERtcVideoView mLocalView;

    private NERtcVideoView mSmallView;

    private NERtcVideoView mLargeView;

    private Button mStartButton;

    private View mControlPanel;

    /**
     * True while the control panel sits at translationY 0; onPreviewTouch flips it each time it
     * slides the panel.
     */
    private boolean mControlPanelShow = true;

    /**
     * Id of the one remote peer this screen follows: set by onUserJoined and reset to 0 by
     * onUserLeave. A second joiner overwrites it, and 0 makes setSwappedFeeds do nothing.
     */
    public long remoteUserId;

    /**
     * 展示实时音视频的状态
     */
    private TextView videoSendStats;
    private TextView audioSendStats;
    private TextView videoRecvStats;
    private TextView audioRecvStats;
    private TextView systemStats;
    /**
     * Receives the text of every non-own network quality entry, so with several remote users the
     * last one in the array is what stays shown.
     */
    private TextView networkRecvStats;
    private TextView networkSendStats;

    /**
     * Returns true for every event so the gesture is consumed, but acts only on ACTION_UP. Focus
     * is set at the touch point in view coordinates. The first visible overlay is closed, checking
     * the mix layout before the effect layout. With neither open, the panel toggles: for a 300 px
     * tall panel it slides to translationY 300, out of sight below, or back to 0.
     */
    public boolean onPreviewTouch(View v, MotionEvent event) {
        if (event.getAction() != MotionEvent.ACTION_UP) {
            return true;
        }
        NERtcEx.getInstance().setCameraFocusPosition(event.getX(), event.getY());
        if (mAudioMixLayout.getVisibility() == View.VISIBLE) {
            mAudioMixLayout.setVisibility(View.GONE);
        } else if (mAudioEffectLayout.getVisibility() == View.VISIBLE) {
            mAudioEffectLayout.setVisibility(View.GONE);
        } else {
            if (mControlPanelShow) {
                mControlPanel.animate().translationY(mControlPanel.getHeight());
                mControlPanelShow = false;
            } else {
                mControlPanel.animate().translationY(0);
                mControlPanelShow = true;
            }
        }
        return true;
    }


    /**
     * Binds views and registers the UiKit buttons. It must run after setContentView and after
     * resetControl, because the audio and video toggles take audioStarted and videoStarted as
     * their defaults when they are built here.
     */
    private void componentFromLayout() {
        channelInfo = findViewById(R.id.channel_id);
        videoSendStats = findViewById(R.id.video_send_stats);
        audioSendStats = findViewById(R.id.audio_send_stats);
        videoRecvStats = findViewById(R.id.video_recv_stats);
        audioRecvStats = findViewById(R.id.audio_recv_stats);
        systemStats = findViewById(R.id.system_stats);
        networkRecvStats = findViewById(R.id.network_recv_stats);
        networkSendStats = findViewById(R.id.network_send_stats);

        mControlPanel = findViewById(R.id.control_panel);
        mStartButton = findViewById(R.id.control_start);
        // The join result arrives asynchronously in onJoinChannel, which hides this button on
        // success. Making the small view visible first gives a remote stream a surface to land on.
        mStartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for the small view to be layered over the large view, so the
                // picture-in-picture stays on top.
                mSmallView.setZOrderMediaOverlay(true);
                mSmallView.setVisibility(View.VISIBLE);
                NERtcEx.getInstance().joinChannel(token, mChannelName, uid);
            }
        });

        mSmallView = findViewById(R.id.small_size_preview);
        mSmallView.setScalingType(mVideoScaleType);
        // A tap swaps which view shows local and which shows remote video; a long press opens the
        // resolution chooser.
        mSmallView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSwappedFeeds();
            }
        });

        mSmallView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(ChatActivity.this);
                builder.setTitle("订阅分辨率");
                // The preselected item is the ordinal of the current mSubVideoStreamType, so the
                // entries of setting_vie_res_sub must be in the same order as the enum. The choice
                // is handled by RemoteStreamDialogClick.
                builder.setSingleChoiceItems(R.array.setting_vie_res_sub, mSubVideoStreamType.ordinal(), new RemoteStreamDialogClick(ChatActivity.this));
                builder.create().show();
                return true;
            }
        });

        mLargeView = findViewById(R.id.large_size_preview);
        mLargeView.setScalingType(mVideoScaleType);
        mLargeView.setOnTouchListener(new ChatTouchListener(this));
        mScreenView = findViewById(R.id.screen_preview);

        getUiKitButtons().add(this,
                new UiKitBindingTextView().setDefault(mFrontCamera).setTitleFunc(ChatCameraSwitchLabel.INSTANCE).setClickListener(new CameraSwitchListener(this)));
        // The "flash" key registers the button under a name, the way the subscribe buttons below
        // are registered for later lookup with find.
        getUiKitButtons().add(this, "flash",
                new UiKitBindingTextView().setDefault(false).setTitleFunc(FlashLabel.INSTANCE).setClickListener(CameraTorchToggleClick.INSTANCE));
        getUiKitButtons().add(this, InputTextUtil.createTextBinding(null).setTitleFunc(ZoomLabel.INSTANCE).setClickListener(CameraZoomInClick.INSTANCE));
        getUiKitButtons().add(this, InputTextUtil.createTextBinding(null).setTitleFunc(ZoomOutLabel.INSTANCE).setClickListener(CameraZoomOutListener.INSTANCE));

        // Each button here also registers a sync listener on syncTrigger. onJoinChannel sets
        // syncTrigger, so the listeners re-read their state once the channel is joined.
        getUiKitButtons().add(this, new UiKitBindingTextView().setDefault(true)
                .setTitleFunc(SpeakerToggleLabel.INSTANCE)
                .setClickListener(SpeakerToggleListener2.INSTANCE)
                .setSyncListener(syncTrigger, SpeakerStateSync2.INSTANCE));

        // The state listener writes each new button state back into audioStarted. The sync
        // listener returns that field when syncTrigger fires, so the label follows the field. The
        // cast is needed because the listener receives the state untyped.
        getUiKitButtons().add(this, new UiKitBindingTextView<Boolean>().setDefault(audioStarted)
                .setTitleFunc(VoiceToggleLabel.INSTANCE)
                .setClickListener(LocalAudioToggleClick.INSTANCE)
                .setStateListener((on, view) -> audioStarted = (Boolean) on)
                .setSyncListener(syncTrigger, (on, view) -> audioStarted));

        getUiKitButtons().add(this, new UiKitBindingTextView<Boolean>().setDefault(videoStarted)
                .setTitleFunc(VideoToggleLabel.INSTANCE)
                .setClickListener(LocalVideoEnableClick.INSTANCE)
                .setStateListener((on, view) -> videoStarted = (Boolean) on)
                .setSyncListener(syncTrigger, (on, view) -> videoStarted));


        // Starts disabled; onUserAudioStart and onUserAudioStop turn it on and off. A click flips
        // the current state and subscribes or unsubscribes remoteUserId's audio, returning the
        // flipped value. For example, true becomes false and sends an unsubscribe.
        getUiKitButtons().add(this, "audioSubscribed", new UiKitBindingTextView<Boolean>()
                .setDefault(mAutoSubscribeAudio).setEnabled(false)
                .setTitleFunc(SubscribeVoiceLabel.INSTANCE)
                .setClickListener((buttonOn, view) -> {
                    boolean newState = !buttonOn;
                    NERtcEx.getInstance().subscribeRemoteAudioStream(remoteUserId, newState);
                    return newState;
                }));

        // Also starts disabled; onUserVideoStart enables it and onUserVideoStop disables it.
        getUiKitButtons().add(this, "videoSubscribed", new UiKitBindingTextView<Boolean>().setDefault(mDemoAutoSubscribeVideo).setEnabled(false)
                .setTitleFunc(SubscribeVideoLabel.INSTANCE)
                .setClickListener((buttonOn, view) -> {
                    boolean newState = !buttonOn;
                    // Remote video always goes to the view that is not mLocalView, so the choice
                    // holds whether or not the feeds are swapped.
                    NERtcVideoView videoView = (mLocalView == mSmallView) ? mLargeView : mSmallView;
                    NERtcEx.getInstance().subscribeRemoteVideoStream(remoteUserId, mSubVideoStreamType, newState);
                    // Subscribing shows the view and binds the remote canvas to it. Unsubscribing
                    // only hides the view, without rebinding a canvas.
                    if (newState) {
                        videoView.setVisibility(View.VISIBLE);
                        NERtcEx.getInstance().setupRemoteVideoCanvas(videoView, remoteUserId);
                    } else {
                        videoView.setVisibility(View.GONE);
                    }
                    // The overlay flag is set again after visibility changes, so the small view
                    // keeps stacking above the large one.
                    mSmallView.setZOrderMediaOverlay(true);
                    return newState;
                }));
    }


    /**
     * Reads the extras written by launch. A missing "uid" falls back to 100, and a missing channel
     * name or token is left null.
     */
    private void configFromIntent(Intent intent) {
        uid = intent.getLongExtra("uid", 100L);
        mChannelName = intent.getStringExtra("channelName");
        token = intent.getStringExtra("token");
    }

    /**
     * Builds an explicit Intent carrying the extras that configFromIntent reads, then starts this
     * activity from the given context.
     */
    public static void launch(Context context, long uid, String channelName, String token, boolean videoEnable) {
        Intent intent = new Intent();
        intent.putExtra("uid", uid);
        intent.putExtra("channelName", channelName);
        intent.putExtra("token", token);
        intent.putExtra("videoEnabled", videoEnable);
        intent.setClass(context, ChatActivity.class);
        context.startActivity(intent);
    }

    /**
     * Overwritten by resetControl before the toggles are created; it is kept current by the audio
     * toggle's state listener afterwards.
     */
    private boolean audioStarted = false;

    private boolean videoStarted = false;

    /**
     * Copies the auto-start settings, so the toggles' initial labels match the enableLocalAudio
     * and enableLocalVideo calls made later in onCreate.
     */
    private void resetControl() {
        audioStarted = mAutoStartAudio;
        videoStarted = mAutoStartVideo;
    }


    /**
     * Pushes the stored record and playout volumes to the SDK and shows the same values on the two
     * seekbars, so the engine and the UI start in agreement.
     */
    private void setAudioVolume() {
        NERtcEx.getInstance().adjustRecordingSignalVolume(mAudioRecordVolume);
        NERtcEx.getInstance().adjustPlaybackSignalVolume(mAudioPlayoutVolume);
        mAudioRecordSeekbar.setProgress(mAudioRecordVolume);
        mAudioPlayoutSeekbar.setProgress(mAudioPlayoutVolume);
    }

    /**
     * False means local video is in the large view and remote video in the small one, the layout
     * onCreate sets up.
     */
    private boolean isSwappedFeeds = false;

    /**
     * Does nothing while remoteUserId is 0. Otherwise it flips the flag and rebinds both canvases.
     * When true, local goes to small and the remote user to large; when false, the reverse.
     * mLocalView is updated to match, which the subscribe paths rely on.
     */
    private void setSwappedFeeds() {
        if (remoteUserId == 0) {
            // 停用主被交换
            return;
        }
        isSwappedFeeds = !isSwappedFeeds;
        if (isSwappedFeeds) {
            NERtcEx.getInstance().setupLocalVideoCanvas(mSmallView);
            NERtcEx.getInstance().setupRemoteVideoCanvas(mLargeView, remoteUserId);
            mLocalView = mSmallView;
        } else {
            NERtcEx.getInstance().setupLocalVideoCanvas(mLargeView);
            NERtcEx.getInstance().setupRemoteVideoCanvas(mSmallView, remoteUserId);
            mLocalView = mLargeView;
        }

    }

    /**
     * Called with an empty cid from onCreate and with the joined channel id from onJoinChannel.
     */
    private void updateRoomInfo(String channelName, String cid) {
        channelInfo.setText("房间号: " + channelName + "   cid: " + cid);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        ev.getAction();
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Clears the joined flag and stops local audio and video before leaving. The result is true
     * only when leaveChannel returns 0. The activity is finished later by onLeaveChannel, not
     * here.
     */
    @Override
    public boolean leave() {
        mJoinedChannel = false;
        NERtcEx.getInstance().enableLocalAudio(false);
        NERtcEx.getInstance().enableLocalVideo(false);
        return NERtcEx.getInstance().leaveChannel() == 0;
    }

    @Override
    public void onApiCallExecuted(String function, int error, String msg) {

    }

    /**
     * Suppresses the toast for the first device report, which arrives without any user action.
     */
    private boolean firstAudioState = true;

    /**
     * Maps the selected code to a label: 0 speaker, 1 wired headset, 2 earpiece, 3 Bluetooth
     * headset, and anything else the English fallback. For example, a first report of 0 is only
     * logged, while a later report of 3 shows the Bluetooth label as a toast.
     */
    @Override
    public void onAudioDeviceChanged(int selected) {
        InputTextUtil.logInt("onAudioDeviceChanged selected: ", selected, "Chat");

        String deviceName;
        switch (selected) {
            case 0: {
                deviceName = "扬声器";
                break;
            }
            case 1: {
                deviceName = "有线耳机";
                break;
            }
            case 2: {
                deviceName = "听筒";
                break;
            }
            case 3: {
                deviceName = "蓝牙耳机";
                break;
            }
            default: {
                deviceName = "EARPIECE";
                break;
            }
        }
        if(!firstAudioState) {
           showToast(deviceName);
        }
        firstAudioState = false;
    }

    @Override
    public void onAudioDeviceStateChange(int deviceType, int deviceState) {
        switch (deviceState) {
            case 1: {
                if(deviceType == 1) {
                    Log.i(TAG,"麦克风打开成功");
                }else {
                    Log.i(TAG,"音频播放设备打开成功");
                }
                break;
            }
            case 2: {
                if(deviceType == 1) {
                    Log.i(TAG,"麦克风已关闭");
                }else {
                    Log.i(TAG,"音频播放设备已关闭");
                }
                break;
            }
            case 3:
            case 4:
            case 5: {
                if(deviceType == 1) {
                    showToast("麦克风发生异常错误，SDK无法恢复！");
                }else if (deviceType == 2) {
                    showToast("音频播放设备发生异常错误，SDK无法恢复！");
                }
                break;
            }
            default:{
                break;
            }
        }

    }

    @Override
    public void onAudioEffectFinished(int effectId) {
        this.audioMixFinished(effectId, 0);
    }

    @Override
    public void onAudioEffectTimestampUpdate(long id, long timestampMs) {
    }

    @Override
    public void onAudioMixingStateChanged(int reason) {
        this.audioMixFinished(-1L, reason);
    }

    @Override
    public void onAudioMixingTimestampUpdate(long timestampMs) {
    }

    @Override
    public void onAudioRecording(int i, String s) {

    }

    /**
     * While joined, a successful leave consumes the back press, and the screen closes once
     * onLeaveChannel arrives. If the user is not joined or leaveChannel fails, the default back
     * handling runs.
     */
    @Override
    public void onBackPressed() {
        if (mJoinedChannel && leave()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onCameraExposureChanged(Rect rect) {

    }

    @Override
    public void onCameraFocusChanged(Rect rect) {

    }

    @Override
    public void onClientRoleChange(int oldRole, int newRole) {
        Log.i(TAG, "onUserLeave old: " + oldRole + " newRole: " + newRole);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onConnectionStateChanged(int state, int reason) {
        Log.i(TAG, "onConnectionStateChanged , state: " + state + ", reason: " + reason);
    }

    @Override
    public void onConnectionTypeChanged(int newConnectionType) {
        Log.i(TAG, "onConnectionTypeChanged: " + newConnectionType);
        showToast("onConnectionTypeChanged: " + newConnectionType);
    }

    /**
     * Order matters here: the layout and intent values come first, SDK parameters and audio
     * profile are applied before init, and views are bound only after a successful init.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_layout);
        configFromIntent(getIntent());
        getUiKitButtons().init(findViewById(R.id.buttons));

        NERtcEx.getInstance().setParameters(mRtcParameters);

        // If only one of profile and scenario was configured, the other, still at -1, is replaced
        // by 0. For example, profile 3 with scenario -1 becomes setAudioProfile(3, 0). With both
        // at -1 the call is skipped.
        if (this.mAudioProfile != -1 || this.mAudioScenario != -1) {
            this.mAudioProfile = this.mAudioProfile == -1 ? 0 : this.mAudioProfile;
            this.mAudioScenario = this.mAudioScenario == -1 ? 0 : this.mAudioScenario;
            NERtcEx.getInstance().setAudioProfile(this.mAudioProfile, this.mAudioScenario);
        }

        if (channelProfile != -1) {
            NERtcEx.getInstance().setChannelProfile(channelProfile);
        }

        // A failed init shows a toast and finishes; the return skips all view and SDK setup below.
        try {
            NERtcOption neRtcOption = new NERtcOption();
            neRtcOption.logLevel = 4;

            NERtcEx.getInstance().init(this.getApplicationContext(),
                    TextUtils.isEmpty(appKey) ? Config.getAppkey() : appKey, this, neRtcOption);
        } catch (Exception e) {
            showToast("SDK初始化失败");
            finish();
            return;
        }

        // resetControl must come before componentFromLayout so the audio and video toggles are
        // created with the auto-start values.
        resetControl();
        componentFromLayout();
        updateRoomInfo(mChannelName, "");
        initSharedUI();
        setAudioVolume();
        // With external render switched on in settings, the demo plays the remote audio itself
        // from here on; BaseActivity.onDestroy stops it.
        if (mIsExternalAudioRender) {
            startExternalAudioRender();
        }
        NERtcEx.getInstance().setStatsObserver(this);
        NERtcCameraCaptureConfig config = new NERtcCameraCaptureConfig();
        config.captureWidth = mCaptureWidth;
        config.captureHeight = mCaptureHeight;
        NERtcEx.getInstance().setCameraCaptureConfig(config);
        NERtcVideoConfig videoConfig = new NERtcVideoConfig();
        videoConfig.frontCamera = mFrontCamera;
        videoConfig.videoProfile = mVideoProfile;
        videoConfig.videoCropMode = mVideoCropMode;
        videoConfig.colorFormat = mVideoColorFormat;
        NERtcEx.getInstance().setLocalVideoConfig(videoConfig);
        // Local audio and video are enabled from the same settings resetControl copied, and the
        // preview starts before any join. The local canvas begins in the large view, matching
        // isSwappedFeeds being false.
        NERtcEx.getInstance().enableLocalVideo(mAutoStartVideo);
        NERtcEx.getInstance().enableLocalAudio(mAutoStartAudio);
        NERtcEx.getInstance().startVideoPreview();
        NERtcEx.getInstance().setupLocalVideoCanvas(mLargeView);
        mLocalView = mLargeView;
    }

    /**
     * The SDK is released after the base class tears down; any later callback would find no
     * engine.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        NERtcEx.getInstance().release();
    }

    /**
     * Reason 0 is only logged. Any other reason shows a toast and closes the screen.
     */
    @Override
    public void onDisconnect(int reason) {
        InputTextUtil.logInt("onDisconnect reason: ", reason, "Chat");
        if (reason != 0) {
            showToast("onDisconnect: " + reason);
            finish();
        }
    }

    /**
     * Only the two codes listed produce a toast (microphone or camera failed to open); every other
     * error leaves msg empty and is ignored.
     */
    @Override
    public void onError(int error) {
        String msg = "";
        switch (error) {
            case 50000:
                msg = "麦克风打开失败，请检查权限";
                break;
            case 50001:
                msg = "相机打开失败，请检查权限";
                break;
        }
        if (!TextUtils.isEmpty(msg)) {
            showToast(msg);
        }
    }

    @Override
    public void onFirstAudioDataReceived(long uid) {
        InputTextUtil.logLong("onFirstAudioDataReceived uid: ", uid, "Chat");
    }

    @Override
    public void onFirstAudioFrameDecoded(long uid) {
        InputTextUtil.logLong("onFirstAudioFrameDecoded uid: ", uid, "Chat");
    }

    @Override
    public void onFirstVideoDataReceived(long uid) {
        InputTextUtil.logLong("onFirstVideoDataReceived uid: ", uid, "Chat");
    }

    @Override
    public void onFirstVideoDataReceived(NERtcVideoStreamType type, long uid) {
        Log.i(TAG, "onFirstVideoDataReceived uid: " + uid);
        showToast("onUserVideoMute uid: " + uid + ", streamType: " + type);
    }

    @Override
    public void onFirstVideoFrameDecoded(long uid, int width, int height) {
        Log.i(TAG, "onFirstVideoFrameDecoded uid: " + uid + " width: " + width + " height: " + height);
    }

    @Override
    public void onFirstVideoFrameDecoded(NERtcVideoStreamType type, long uid, int width, int height) {
        Log.i(TAG, "onFirstVideoFrameDecoded uid: " + uid + " width: " + width + " height: " + height + ", streamType: " + type);
    }

    /**
     * On success, the start button is hidden, the control panel is shown, the channel id is
     * written into the room info, the joined flag is set, and syncTrigger is fired so the bound
     * buttons refresh. On failure only a toast appears, and the start button stays visible for
     * another try.
     */
    @Override
    public void onJoinChannel(int result, long channelId, long elapsed, long uid) {
        Log.i(TAG, "onJoinChannel result: " + result + " channelId: " + channelId + " elapsed: " + elapsed);
        if (result == 0) {
            showToast("joinChannel success");
            mStartButton.setVisibility(View.GONE);
            mControlPanel.setVisibility(View.VISIBLE);
            updateRoomInfo(mChannelName, String.valueOf(channelId));
            mJoinedChannel = true;
            syncTrigger.setValue(null);
        } else {
            showToast("joinChannel failed: " + result);
        }
    }

    @Override
    public void onLastmileProbeResult(LastmileProbeResult result) {
        Log.i(TAG, "onLastmileProbeResult: result: " + result);
    }

    @Override
    public void onLastmileQuality(int quality) {
        InputTextUtil.logInt("onLastmileQuality: quality: ", quality, "Chat");
    }

    /**
     * Finishes the screen for every result; result 30207 adds a toast first.
     */
    @Override
    public void onLeaveChannel(int result) {
        InputTextUtil.logInt("onLeaveChannel result: ", result, "Chat");
        if (result == 30207) {
            showToast("remote user leave so close channel");
        }
        finish();
    }

    @Override
    public void onLiveStreamState(String pushUrl, String taskId, int errorCode) {

    }


    @Override
    public void onLocalAudioStats(NERtcAudioSendStats stats) {
        super.onLocalAudioStats(stats);
    }

    @Override
    public void onLocalAudioVolumeIndication(int volume) {

    }

    @Override
    public void onLocalAudioVolumeIndication(int volume, boolean vadFlag) {

    }

    @Override
    public void onLocalPublishFallbackToAudioOnly(boolean isFallback, NERtcVideoStreamType streamType) {

    }

    @Override
    public void onLocalVideoWatermarkState(NERtcVideoStreamType videoStreamType, int state) {

    }

    @Override
    public void onLocalVideoRenderSizeChanged(NERtcVideoStreamType type, int frameWidth, int frameHeight) {
    }

    /**
     * Writes one block per sent layer, labeled with the own uid. For example, a layer sent at
     * 1280x720 with 15 fps and 800 kbps prints "res: 1280x720#15" followed by "send: 800 Kbps".
     */
    @Override
    public void onLocalVideoStats(NERtcVideoSendStats stats) {
        super.onLocalVideoStats(stats);
        StringBuilder builder = new StringBuilder();
        for (NERtcVideoLayerSendStats vsStats : stats.videoLayers) {
            builder.append(String.format(
                    Locale.CHINA,
                    "uid: %d\ncap:%dx%d\nv_%d res: %dx%d#%d\nsend: %d Kbps",
                    uid,
                    vsStats.capWidth, vsStats.capHeight,
                    vsStats.layerType, vsStats.width, vsStats.height, vsStats.sentFrameRate,
                    vsStats.sendBitrate
            ));
            builder.append("\n");
        }
        videoSendStats.setText(builder);
    }


    @Override
    public void onMediaRelayReceiveEvent(int event, int channelCode, String channelName) {
        Log.e(TAG, "onMediaRelayPubSucc roomname: " + channelName + " code:" + channelCode + " roomName:" + channelName);
    }

    @Override
    public void onMediaRelayStatesChange(int state, String channelName) {
        Log.e(TAG, "onMediaRelayStateChange roomname: " + channelName + " roomName: " + channelName);
    }

    @Override
    public void onMediaRightChange(boolean isAudioBanned, boolean isVideoBanned) {

    }

    /**
     * Skips a null array. The entry whose userId equals the own uid goes to the send line; every
     * other entry goes to the receive line.
     */
    @Override
    public void onNetworkQuality(NERtcNetworkQualityInfo[] stats) {
        super.onNetworkQuality(stats);
        if (stats != null) {
            for (NERtcNetworkQualityInfo stat : stats) {
                String text = String.format(Locale.CHINA, "network up: %d,down: %d", stat.upStatus, stat.downStatus);
                if (stat.userId == uid) {
                    networkSendStats.setText(text);
                } else {
                    networkRecvStats.setText(text);
                }

            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onPermissionKeyWillExpire() {

    }

    @Override
    public void onReJoinChannel(int code, long uid) {
        Log.i(TAG, "onReJoinChannel result: " + code);
        showToast("onReJoinChannel result: " + code);
    }

    @Override
    public void onReconnectingStart() {
        Log.i(TAG, "onReconnectingStart");
        showToast("onReconnectingStart");
    }

    @Override
    public void onRecvSEIMsg(long userId, String seiMsg) {
        Log.i(TAG, "SEI_Test , rec , uid : " + userId + " , msg : " + seiMsg);
    }

    /**
     * Only the first element is looked at, and a null array or null first entry returns early.
     */
    @Override
    public void onRemoteAudioStats(NERtcAudioRecvStats[] statsArray) {
        super.onRemoteAudioStats(statsArray);
        if (statsArray == null || statsArray[0] == null) {
            return;
        }
        NERtcAudioRecvStats stats = statsArray[0];
    }

    @Override
    public void onRemoteAudioVolumeIndication(NERtcAudioVolumeInfo[] audioVolumeInfos, int totalVolume) {

    }

    @Override
    public void onRemoteSubscribeFallbackToAudioOnly(long uid, boolean isFallback, NERtcVideoStreamType streamType) {

    }

    @Override
    public void onRemoteVideoSizeChanged(long uid, NERtcVideoStreamType type, int width, int height) {

    }

    /**
     * Shows only the first remote user's stats, one line per received layer. For example, a layer
     * at 640x360, 15 fps, 400 kbps and 2 percent loss prints "640x360#15 400Kbps lost:2%" after
     * its layer tag.
     */
    @Override
    public void onRemoteVideoStats(NERtcVideoRecvStats[] statsArray) {
        super.onRemoteVideoStats(statsArray);
        if (statsArray == null || statsArray[0] == null) {
            return;
        }
        NERtcVideoRecvStats stats = statsArray[0];
        StringBuilder builder = new StringBuilder();
        for (NERtcVideoLayerRecvStats vrStats : stats.layers) {
            builder.append(String.format(
                    Locale.CHINA,
                    "uid:%d\nv_%d: %dx%d#%d %dKbps lost:%d%%",
                    stats.uid,
                    vrStats.layerType, vrStats.width, vrStats.height, vrStats.fps, vrStats.receivedBitrate, vrStats.packetLossRate
            ));
            builder.append("\n");
        }
        videoRecvStats.setText(builder);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onRtcStats(NERtcStats stats) {
        super.onRtcStats(stats);
        // Both byte counters are divided by 1024 and printed with two decimals; the CPU figures
        // are printed as whole percentages.
        String text = String.format(Locale.CHINA, "tx: %.2f MB\nrx: %.2f MB\ncpuApp: %d%%\ncpuTotal: %d%%", stats.txBytes / 1024f, stats.rxBytes / 1024f, stats.cpuAppUsage, stats.cpuTotalUsage);
        systemStats.setText(text);
    }

    @Override
    public void onUpdatePermissionKey(String errMsg, int permissionType, int delayTime) {

    }

    @Override
    public void onUserAudioMute(long uid, boolean mute) {
        Log.i(TAG, "onUserAudioMute uid: " + uid + " muted: " + mute);
        showToast("onUserAudioMute uid: " + uid + " muted: " + mute);
    }

    /**
     * Enables the audio subscribe button for any user's audio start, whether or not the uid
     * matches remoteUserId.
     */
    @Override
    public void onUserAudioStart(long uid) {
        Log.i(TAG, "onUserAudioStart uid: " + uid);
        getUiKitButtons().find("audioSubscribed", Boolean.class).setEnabled(true);
    }

    /**
     * Disables the audio subscribe button for any user's audio stop, without checking the uid.
     */
    @Override
    public void onUserAudioStop(long uid) {
        Log.i(TAG, "onUserAudioStop uid: " + uid);
        getUiKitButtons().find("audioSubscribed", Boolean.class).setEnabled(false);
    }

    @Override
    public void onUserDataBufferedAmountChanged(long amount, long uid) {

    }

    @Override
    public void onUserDataReceiveMessage(long uid, ByteBuffer data, long size) {

    }

    @Override
    public void onUserDataStart(long uid) {

    }

    @Override
    public void onUserDataStateChanged(long uid) {

    }

    @Override
    public void onUserDataStop(long uid) {

    }


    /**
     * The latest joiner becomes remoteUserId, replacing any earlier one.
     */
    @Override
    public void onUserJoined(long uid) {
        Log.i(TAG, "onUserJoined uid: " + uid);
        showToast("onUserJoined: " + uid);
        remoteUserId = uid;
    }

    @Override
    public void onUserJoined(long uid, NERtcUserJoinExtraInfo userJoinExtraInfo) {

    }

    /**
     * Resets remoteUserId to 0 whichever uid left. This disables feed swapping and makes later
     * subscribe clicks target uid 0.
     */
    @Override
    public void onUserLeave(long uid, int reason) {
        Log.i(TAG, InputTextUtil.concat("onUserLeave uid: ", uid, " reason: ", reason));
        showToast("onUserLeave uid: " + uid + " reason: " + reason);
        remoteUserId = 0;
    }

    @Override
    public void onUserLeave(long uid, int reason, NERtcUserLeaveExtraInfo userLeaveExtraInfo) {

    }

    @Override
    public void onUserSubStreamAudioMute(long uid, boolean mute) {

    }

    @Override
    public void onUserSubStreamAudioStart(long uid) {

    }

    @Override
    public void onUserSubStreamAudioStop(long uid) {

    }

    @Override
    public void onUserSubStreamVideoStart(long uid, int max_profile) {

    }

    @Override
    public void onUserSubStreamVideoStop(long uid) {

    }

    @Override
    public void onUserVideoMute(long uid, boolean mute) {
        Log.i(TAG, "onUserVideoMute uid: " + uid + " muted: " + mute);
        showToast("onUserVideoMute uid: " + uid + " muted: " + mute);
    }

    @Override
    public void onUserVideoMute(NERtcVideoStreamType streamType, long uid, boolean mute) {
        Log.i(TAG, "onUserSubVideoMute uid: " + uid + ", muted: " + mute + ", streamType: " + streamType);
        showToast("onUserVideoMute uid: " + uid + " muted: " + mute + ", streamType: " + streamType);
    }

    @Override
    public void onUserVideoProfileUpdate(long uid, int maxProfile) {
        Log.i(TAG, InputTextUtil.concat("onUserVideoProfileUpdate uid: ", uid, " maxProfile: ", maxProfile));
    }

    /**
     * Shows the small view and, when auto-subscribe is on, subscribes the callback's uid with the
     * chosen stream type and renders it in the view opposite mLocalView. The video subscribe
     * button is enabled in either case.
     */
    @Override
    public void onUserVideoStart(long uid, int maxProfile) {
        InputTextUtil.logLong("onUserVideoStart uid: ", uid, "Chat");
        mSmallView.setZOrderMediaOverlay(true);
        mSmallView.setVisibility(View.VISIBLE);
        if (mDemoAutoSubscribeVideo) {
            NERtcEx.getInstance().subscribeRemoteVideoStream(uid, mSubVideoStreamType, true);
            NERtcVideoView videoView = mLocalView == mSmallView ? mLargeView : mSmallView;
            NERtcEx.getInstance().setupRemoteVideoCanvas(videoView, uid);
        }
        getUiKitButtons().find("videoSubscribed", Boolean.class).setEnabled(true);
    }

    /**
     * Hides the small view and moves local video back to the large view, updating mLocalView so
     * later remote rendering again targets the small view. The video subscribe button is disabled.
     */
    @Override
    public void onUserVideoStop(long uid) {
        InputTextUtil.logLong("onUserVideoStop uid: ", uid, "Chat");
        mSmallView.setVisibility(View.GONE);
        NERtcEx.getInstance().setupLocalVideoCanvas(mLargeView);
        mLocalView = mLargeView;

        getUiKitButtons().find("videoSubscribed", Boolean.class).setEnabled(false);
    }

    /**
     * Event 1 (opened) and event 2 (closed) are only logged, events 3 to 5 show an
     * unrecoverable-error toast, and any other value is ignored.
     */
    @Override
    public void onVideoDeviceStageChange(int cameraEvent) {
        switch (cameraEvent) {
            case 1:{
                Log.i(TAG,"相机打开成功");
                break;
            }
            case 2:{
                Log.i(TAG,"相机已关闭");
                break;
            }
            case 3:
            case 4:
            case 5: {
                showToast("相机发生异常错误，SDK无法恢复！");
                break;
            }
            default:{
                break;
            }
        }
    }

    @Override
    public void onVirtualBackgroundSourceEnabled(boolean enabled, int reason) {

    }
    @Override
    public void onWarning(int warn) {

    }
}
