/*
 * Base screen for the NERtc demo activities. onCreate loads every stored preference into fields
 * and a fresh NERtcParameters bundle, keeps the screen on, starts a background HandlerThread,
 * listens for battery broadcasts and binds ScreenShareService. initSharedUI must run afterwards,
 * once the layout exists, because it assigns the audio panels and progress bars that mixing,
 * effects and onDestroy use, and it registers the toggle buttons. Mixing and effect progress is
 * polled every 500 ms on a main-looper handler. Screen sharing runs from a media-projection
 * request through onActivityResult into the bound service, and join, updateSetting and similar
 * public methods here only log or return fixed values.
 */
package com.netease.lava.nertc.demo;

import android.arch.lifecycle.MutableLiveData;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.media.MediaScannerConnection;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.widget.AppCompatSeekBar;
import android.text.TextUtils;
import android.util.Log;
import android.util.LongSparseArray;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import app.chat.controls.AccompanimentLabel;
import app.chat.controls.ActivityActionClick;
import app.chat.controls.ActivityActionClick2;
import app.chat.controls.ActivityToggleClick;
import app.chat.controls.ApiTestClickListener;
import app.chat.controls.ApiTestLabel;
import app.chat.controls.AudioDumpClick;
import app.chat.controls.AudioEffectLabel;
import app.chat.controls.AudioLoopbackStateListener;
import app.chat.controls.AudioModeLabel;
import app.chat.controls.AudioRecordConfigToggleClick;
import app.chat.controls.AudioRecordLabel;
import app.chat.controls.AudioRecordToggleClick;
import app.chat.controls.AudioVolumeToggleListener;
import app.chat.controls.BatteryInfoToggleClick;
import app.chat.controls.BatteryLabel;
import app.chat.controls.CameraExposureLabel;
import app.chat.controls.CameraFocusLabel;
import app.chat.controls.CameraMaxZoomLabel;
import app.chat.controls.CameraZoomClick;
import app.chat.controls.CameraZoomInLabel;
import app.chat.controls.CameraZoomInListener;
import app.chat.controls.CameraZoomLabel;
import app.chat.controls.CameraZoomOutClick;
import app.chat.controls.ConnectionStateClickListener;
import app.chat.controls.CrashLabel;
import app.chat.controls.EqualizerLabel;
import app.chat.controls.EarMonitorLabel;
import app.chat.controls.ExternalAudioLabel;
import app.chat.controls.ExternalVideoLabel;
import app.chat.controls.FlashlightLabel;
import app.chat.controls.JoinLeaveTestClick;
import app.chat.controls.JoinLeaveTestLabel;
import app.chat.controls.JoinToggleListener;
import app.chat.controls.JoinedChannelSync;
import app.chat.controls.LocalAudioMuteClick;
import app.chat.controls.LocalVideoMuteClick;
import app.chat.controls.LogUploadClick;
import app.chat.controls.MicMuteLabel;
import app.chat.controls.MuteAudioLabel;
import app.chat.controls.MuteVideoLabel;
import app.chat.controls.OptionClickListener;
import app.chat.controls.PlaybackVolumeLabel;
import app.chat.controls.PlayoutDeviceMuteClick;
import app.chat.controls.RecordClickListener;
import app.chat.controls.RecordDeviceMuteClick;
import app.chat.controls.RecordToggleLabel;
import app.chat.controls.RecordVolumeLabel;
import app.chat.controls.RoomJoinLabel;
import app.chat.controls.ScreenRecordLabel;
import app.chat.controls.SettingsClickListener;
import app.chat.controls.SettingsLabel;
import app.chat.controls.SpeakerMuteLabel;
import app.chat.controls.StatsLogToggleListener;
import app.chat.controls.StatsPrintLabel;
import app.chat.controls.StatusLabel;
import app.chat.controls.SubscribeAllAudioClick;
import app.chat.controls.SubscribeAllAudioLabel;
import app.chat.controls.ToastRunnable;
import app.chat.controls.ToastRunnable2;
import app.chat.controls.TorchToggleListener;
import app.chat.controls.UploadLogLabel;
import app.chat.controls.VoiceBeautifierListener;
import app.chat.controls.VoiceBeautifierLabel;
import app.chat.controls.VoiceBeautyLabel;
import app.chat.controls.VoiceChangeClick;
import app.chat.controls.VoiceChangerClick;
import app.chat.controls.VoiceChangerLabel;
import app.chat.controls.VoicePitchClick;
import app.chat.controls.VolumeMonitorLabel;

import com.netease.lava.nertc.demo.external.ExternalAudioRender;
import com.netease.lava.nertc.demo.external.ExternalAudioSource;
import com.netease.lava.nertc.demo.external.ExternalPCMAudioSource;
import com.netease.lava.nertc.demo.external.ExternalTextureVideoSource;
import com.netease.lava.nertc.demo.external.ExternalVideoSource;
import com.netease.lava.nertc.demo.external.ExternalYuvVideoSource;
import com.netease.lava.nertc.demo.service.ScreenShareService;
import com.netease.lava.nertc.demo.settings.CanvasWatermarkActivity;
import com.netease.lava.nertc.demo.settings.SettingActivity;
import com.netease.lava.nertc.demo.support.SoundTouchLifecycle;
import com.netease.lava.nertc.demo.support.UiKitBindingTextView;
import com.netease.lava.nertc.demo.support.UiKitButtons;
import com.netease.lava.nertc.demo.utils.DemoUtil;
import com.netease.lava.nertc.sdk.NERtcEx;
import com.netease.lava.nertc.sdk.NERtcParameters;
import com.netease.lava.nertc.sdk.NERtcServerAddresses;
import com.netease.lava.nertc.sdk.audio.NERtcAudioFrameObserver;
import com.netease.lava.nertc.sdk.audio.NERtcCreateAudioEffectOption;
import com.netease.lava.nertc.sdk.audio.NERtcCreateAudioMixingOption;
import com.netease.lava.nertc.sdk.stats.NERtcAudioRecvStats;
import com.netease.lava.nertc.sdk.stats.NERtcAudioSendStats;
import com.netease.lava.nertc.sdk.stats.NERtcNetworkQualityInfo;
import com.netease.lava.nertc.sdk.stats.NERtcStats;
import com.netease.lava.nertc.sdk.stats.NERtcStatsObserver;
import com.netease.lava.nertc.sdk.stats.NERtcVideoRecvStats;
import com.netease.lava.nertc.sdk.stats.NERtcVideoSendStats;
import com.netease.lava.nertc.sdk.video.NERtcEncodeConfig;
import com.netease.lava.nertc.sdk.video.NERtcRemoteVideoStreamType;
import com.netease.lava.nertc.sdk.video.NERtcScreenConfig;
import com.netease.lava.nertc.sdk.video.NERtcVideoConfig;
import com.netease.lava.nertc.sdk.video.NERtcVideoStreamType;
import com.netease.lava.nertc.sdk.video.NERtcVideoView;
import com.netease.lava.nertc.sdk.watermark.NERtcCanvasWatermarkConfig;
import com.netease.lava.webrtc.Logging;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * As an NERtcStatsObserver the activity receives engine statistics, but every callback below only
 * writes to the log, and only while printStatsLog (or, for the battery line in onRtcStats,
 * printBatteryInfo) is switched on.
 */
public class BaseActivity extends AppCompatActivity implements NERtcStatsObserver {

    /**
     * Tag for ordinary android.util.Log output from this class; the statistics dumps use
     * STATS_DATA_TAG instead so they can be filtered apart.
     */
    private static final String TAG = "Base_Chat_Log";
    /**
     * onRtcStats sends its line through the engine's Logging class with this tag, while the other
     * stats callbacks use android.util.Log with the same tag.
     */
    private static final String STATS_DATA_TAG = "DEMO_STATS";

    /**
     * Read from preferences and trimmed; a non-empty "appkey" inside the private-server JSON
     * overrides it, because that block is parsed after this value is read.
     */
    public String appKey;
    public String mMediaServer;
    /**
     * Stays null unless the private-server preference holds text; if that text is not valid JSON,
     * the JSONObject constructor throws before a new object is assigned, so the previous value
     * (null on first load) is kept.
     */
    public NERtcServerAddresses mPrivateServer;
    public String mQuicServer;
    /**
     * Parsed from a string preference whose default is "2" and passed unchanged to the engine as
     * KEY_VIDEO_CAMERA_TYPE.
     */
    public int mCameraType;
    /**
     * Width and height come from text preferences; valueCheck turns an empty entry into "0" before
     * parsing, so a blank setting yields 0 rather than an empty-string parse.
     */
    public int mVideoWidth;
    public int mVideoHeight;
    /**
     * Defaults to 200 when the preference is missing; an empty stored string becomes 0 through
     * valueCheck.
     */
    public int audioVolumeIndicationInterval;
    /**
     * startExternalAudioRender creates a renderer only when this flag is set, and only after the
     * sample rate is at least 8000 and the channel count at least 1.
     */
    public boolean mIsExternalAudioRender;
    public int mExternalAudioRenderSampleRate;
    public int mExternalAudioRenderChannels;

    /**
     * mExternalVideoType selects the source class in changeExternalVideo: 2 builds an
     * ExternalTextureVideoSource, any other value an ExternalYuvVideoSource that also receives the
     * type.
     */
    private int mExternalAudioType;
    /**
     * The value 2 also relaxes isValidVideoExternalFile, which then skips the width, height, fps
     * and rotation checks.
     */
    private int mExternalVideoType;
    private int mExternalVideoWidth;
    private int mExternalVideoHeight;
    private int mExternalVideoFps;
    private int mExternalVideoRotation;
    private int mExternalAudioSampleRate;
    private int mExternalAudioChannel;
    /**
     * File paths for the external sources; both validators check that the file exists and is
     * readable before a toggle is allowed to switch the source on.
     */
    private String mExternalAudioPath;
    private String mExternalVideoPath;
    /**
     * Created by enableExternalAudioData and cleared when it is switched off or in onDestroy; the
     * enable path reuses an existing instance instead of making a new one.
     */
    private ExternalAudioSource mExternalAudioSource;
    private ExternalVideoSource mExternalVideoSource;
    /**
     * Owned by startExternalAudioRender and stopExternalAudioRender; null whenever no renderer is
     * playing.
     */
    private ExternalAudioRender mExternalAudioRender;

    /**
     * Set true only after startAudioMixing returns 0, and reset by destroyAudioMix and onDestroy;
     * the pause button, volume bars and progress runnable all check it before calling the engine.
     */
    private boolean mAudioMixStart;

    /**
     * 多人模式同屏的人数
     */
    public int mMultiDemoUsers;

    /**
     * Holds the accompaniment URL preference, or the local path preference when the URL is blank;
     * with the Android 10 option on, a media-scan callback may later replace it with a content
     * URI.
     */
    private String mAudioMixPath;
    public String mChannelName;
    public long mChannelId;

    /**
     * Send and play flags come straight from preferences and are copied into the mixing option
     * each time createAudioMix runs.
     */
    private boolean mAudioMixSend;
    private boolean mAudioMixPlay;
    /**
     * Loop count copied into the mixing option; parsed from a string preference whose default is
     * "1".
     */
    private int mAudioMixLoopCount = 1;
    private int mAudioMixSendVolume = 100;
    private int mAudioMixPlayVolume = 100;
    /**
     * Assigned in initSharedUI from the mixing panel's position bar; its max and progress are in
     * whole seconds, while the engine works in milliseconds.
     */
    private AppCompatSeekBar mAudioMixSeekBar;

    /**
     * Loop count, volumes and flags for the first audio effect; createAudioEffect copies them into
     * the effect option, so changes made while no effect plays take effect at the next start.
     */
    private int mAudioEffectLoopCount = 1;
    private int mAudioEffectLoopCount2 = 1;
    private int mAudioEffectSendVolume = 100;
    private int mAudioEffectPlayVolume = 100;
    /**
     * Updated on every drag of the loopback bar, pushed to the engine on release, and also passed
     * to enableEarback when ear monitoring is switched on.
     */
    private int mAudioLoopbackPlayVolume = 100;
    /**
     * Assigned in initSharedUI from the effect panel's position bar and driven by
     * UpdateAudioEffectRunnable in seconds.
     */
    private AppCompatSeekBar mAudioEffectSeekBar;
    private boolean mAudioEffectSend;
    private boolean mAudioEffectPlay;
    private boolean mAudioEffectSend2;
    private boolean mAudioEffectPlay2;

    /**
     * Filled asynchronously by ScreenShareServiceConnection after bindScreenService, and set back
     * to null on disconnect; capture start and stop do nothing while it is null.
     */
    private ScreenShareService mScreenService;
    private ScreenShareServiceConnection mServiceConnection;

    /**
     * Main-looper handler created in onCreate; both progress runnables are posted here, and
     * onDestroy removes everything queued on it.
     */
    private Handler mUIHandler;

    public boolean enableVAD;
    public boolean frontMirror;
    public NERtcVideoView mScreenView;
    /**
     * Starts true and is overwritten from the Bluetooth SCO preference in configFromPreference,
     * whose default is also true.
     */
    public boolean isBluetoothSco = true;
    public boolean enableActiveSpeaker;

    public boolean enable1V1Mode;

    /**
     * Default preference value is a one-key JSON object; configFromPreference turns every
     * top-level key of it into a specialized engine parameter.
     */
    public String privateJsonConfig;

    private String mAudioEffectPath;
    private String mAudioEffectPath2;
    /**
     * Recording settings read from preferences: name defaults to null, sample rate to 0, quality
     * to -1, position to 0 and cycle time to 60.
     */
    public String audioRecordName;
    public int audioRecordSampleRate;
    public int audioRecordQuality;
    public int audioRecordPosition;
    public int audioRecordCycleTime;

    /**
     * Handler on the "nertc_demo_mic" HandlerThread started in onCreate; onDestroy quits its
     * looper, which ends the thread.
     */
    public Handler backgroundHandler;
    /**
     * Toggled from the battery button; when true and on Lollipop or later, onRtcStats adds a
     * battery line to the log.
     */
    public boolean printBatteryInfo;
    /**
     * Created lazily in registerBatteryReceiver and set back to null on unregister, so the pair
     * can run again without registering twice.
     */
    private BroadcastReceiver batteryReceiver;
    public BatteryManager batteryManager;
    /**
     * Last voltage and temperature from the battery broadcast; they stay 0 until the first
     * broadcast arrives, and onRtcStats logs them as they stand.
     */
    private int batteryVoltage;
    private int batteryTemperature;

    public NERtcAudioFrameObserver voiceObserver;

    /**
     * Request code for the media-projection permission screen; onActivityResult uses it to tell
     * that result apart from the settings screen.
     */
    private final static int CAPTURE_PERMISSION_REQUEST_CODE = 1;

    /**
     * The dump fields hold the values last applied; when returning from settings,
     * configFromPreference compares fresh values against them to decide which dump groups to push
     * to the engine.
     */
    private int enableDumpCapturedYUV = 0;                  // 视频采集数据的Dump设置
    private int maxSpaceForDumpCapturedYUVMB = 1024;
    private int dumpCapturedYUVInterval = 10;
    private int enableDumpEncodeYUV = 0;                    // 视频编码的Dump设置
    private int maxSpaceForDumpEncodeYUVMB = 1024;
    private int dumpEncodeYUVInterval = 10;
    private int enableDumpEncodedVideo = 0;                 // 视频编码后的Dump设置
    private int maxSpaceForDumpEncodedVideoMB = 512;
    private int enableDumpDecodeVideo = 0;                  // 视频解码前的Dump设置
    private int maxSpaceForDumpDecodeVideoMB = 512;
    private int enableDumpDecodedYUV = 0;                   // 视频解码后的Dump设置
    private int maxSpaceForDumpDecodedYUVMB = 1024;
    private int dumpDecodedYUVInterval = 10;
    private int enableDumpPostProcessedYUV = 0;             // 视频后处理的Dump设置
    private int maxSpaceForDumpPostProcessedYUVMB = 1024;
    private int dumpPostProcessedYUVInterval = 10;
    /**
     * -1 when the preference is absent; the value is only stored here.
     */
    public int channelProfile = -1;

    /**
     * Created once and reused, because removeCallbacks only cancels the exact instance that was
     * posted.
     */
    private UpdateAudioMixRunnable mAudioMixRunnable;
    private UpdateAudioEffectRunnable mAudioEffectRunnable;

    /**
     * Both SoundTouchLifecycle objects are added as lifecycle observers in onCreate, so they
     * follow this activity's lifecycle events.
     */
    SoundTouchLifecycle soundTouchRecord = new SoundTouchLifecycle();
    SoundTouchLifecycle soundTouchPlayback = new SoundTouchLifecycle();
    public boolean mJoinedChannel = false;

    /**
     * Validates the render format before touching the engine: a sample rate below 8000 or fewer
     * than one channel shows a toast and returns. Because this check runs before the enable flag,
     * the default rate of 0 shows the toast even when rendering is off.
     */
    public void startExternalAudioRender() {
        if (this.mExternalAudioRenderSampleRate < 8000 || this.mExternalAudioRenderChannels < 1) {
            showToast("自定义音频渲染参数错误，无法开启");
            return;
        }
        // Any running renderer is stopped first, so repeated calls leave at most one renderer
        // playing.
        stopExternalAudioRender();
        // With the flag off, the call only stops the old renderer, so it also serves as a way to
        // turn rendering off after a settings change.
        if (this.mIsExternalAudioRender) {
            mExternalAudioRender = new ExternalAudioRender(this);
            mExternalAudioRender.initPlayout(mExternalAudioRenderSampleRate, mExternalAudioRenderChannels);
            mExternalAudioRender.startPlayout();
        }
    }

    /**
     * Safe to call repeatedly: after the first call the field is null and the method does nothing.
     */
    public void stopExternalAudioRender() {
        if (mExternalAudioRender != null) {
            mExternalAudioRender.stopPlayout();
            mExternalAudioRender = null;
        }
    }

    /**
     * Only logs here; onActivityResult calls it with true after settings are reloaded.
     */
    public void updateSetting(boolean fromSetting) {
        Log.i(TAG, "updateSetting");
    }

    /**
     * Only logs in this class.
     */
    public void joinLeaveTest() {
        Log.i(TAG, "joinLeaveTest");
    }

    /**
     * Logs whether a token was supplied, never the token itself; the base version does not join
     * anything.
     */
    public void join(String token) {
        Log.i(TAG, "join, token set: " + !TextUtils.isEmpty(token));
    }

    /**
     * Turns the "screen_cast" button off, stops screen capture and hides its view, then resets
     * both voice presets to 0 so the next session starts clean. It relies on the "screen_cast"
     * entry added in initSharedUI and on mScreenView being set.
     */
    public boolean leave() {
        getUiKitButtons().find("screen_cast", Boolean.class).setState(false);
        changeScreenCastCapturer(false);
        // Both presets go back to 0 on every leave, whatever was chosen during the call.
        audioEffectPreset = 0;
        voiceBeautifierPreset = 0;
        Log.i(TAG, "leave");
        return true;
    }

    /**
     * Always false in this class.
     */
    public boolean isMeeting() {
        return false;
    }

    /**
     * Order matters: preferences are read before any handler exists (configFromPreference needs
     * neither handler), the UI handler is made before anything can post to it, and the service
     * bind comes last, since its callback arrives later on the main thread.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the window flag combination before any content is shown.
        setScreenOnFlag();
        // First load, so fromSetting is false: dump values are only recorded and nothing is pushed
        // to NERtcEx.
        configFromPreference(PreferenceManager.getDefaultSharedPreferences(this), false);
        mUIHandler = new Handler(Looper.getMainLooper());
        // Dedicated thread for background work; start must precede getLooper, which gives no
        // looper until the thread is running.
        HandlerThread backgroundHandlerThread = new HandlerThread("nertc_demo_mic");
        backgroundHandlerThread.start();
        backgroundHandler = new Handler(backgroundHandlerThread.getLooper());
        // Kept for onRtcStats, which reads battery capacity and current from it on each statistics
        // callback.
        batteryManager = (BatteryManager) getSystemService(Context.BATTERY_SERVICE);
        // Registers only on Lollipop or later; earlier versions never get battery data.
        registerBatteryReceiver();
        // Observers tied to this activity's lifecycle, so they receive the same lifecycle events
        // as the activity.
        getLifecycle().addObserver(soundTouchRecord);
        getLifecycle().addObserver(soundTouchPlayback);
        // Binding is asynchronous: mScreenService stays null until onServiceConnected, so a
        // capture result arriving before then starts nothing.
        bindScreenService();
    }

    /**
     * Hides the other audio panels it lists and flips the effect panel, so a second tap on the
     * same button hides it again.
     */
    private void audioEffectUI() {
        mAudioMixLayout.setVisibility(View.GONE);
        mAudioMixLayout.setVisibility(View.GONE);
        mAudioLoopbackLayout.setVisibility(View.GONE);
        mAudioPlayoutLayout.setVisibility(View.GONE);
        mVoiceEqualizationLayout.setVisibility(View.GONE);
        mVoicePitchLayout.setVisibility(View.GONE);

        // Visibility is read before it is changed, making this a pure toggle: VISIBLE becomes GONE
        // and anything else becomes VISIBLE.
        final View eventView = mAudioEffectLayout;
        final boolean visible = eventView.getVisibility() == View.VISIBLE;
        eventView.setVisibility(visible ? View.GONE : View.VISIBLE);
    }

    /**
     * Same toggle pattern for the accompaniment panel; opening it hides the other panels it lists.
     */
    private void audioMixUI() {
        mAudioEffectLayout.setVisibility(View.GONE);
        mAudioLoopbackLayout.setVisibility(View.GONE);
        mAudioPlayoutLayout.setVisibility(View.GONE);
        mVoiceEqualizationLayout.setVisibility(View.GONE);
        mVoicePitchLayout.setVisibility(View.GONE);

        final View eventView = mAudioMixLayout;
        final boolean visible = eventView.getVisibility() == View.VISIBLE;
        eventView.setVisibility(visible ? View.GONE : View.VISIBLE);
    }

    /**
     * Toggles the playback volume panel and hides the record panel as well, so the two volume
     * panels are never open together.
     */
    private void audioPlayoutVolumeUI() {
        mAudioEffectLayout.setVisibility(View.GONE);
        mAudioMixLayout.setVisibility(View.GONE);
        mAudioLoopbackLayout.setVisibility(View.GONE);
        mAudioRecordLayout.setVisibility(View.GONE);
        mVoiceEqualizationLayout.setVisibility(View.GONE);
        mVoicePitchLayout.setVisibility(View.GONE);

        final View eventView = mAudioPlayoutLayout;
        final boolean visible = eventView.getVisibility() == View.VISIBLE;
        eventView.setVisibility(visible ? View.GONE : View.VISIBLE);
    }

    /**
     * Toggles the record volume panel; the playback panel is hidden first.
     */
    private void audioRecordVolumeUI() {
        mAudioEffectLayout.setVisibility(View.GONE);
        mAudioMixLayout.setVisibility(View.GONE);
        mAudioLoopbackLayout.setVisibility(View.GONE);
        mAudioPlayoutLayout.setVisibility(View.GONE);
        mVoiceEqualizationLayout.setVisibility(View.GONE);
        mVoicePitchLayout.setVisibility(View.GONE);

        final View eventView = mAudioRecordLayout;
        final boolean visible = eventView.getVisibility() == View.VISIBLE;
        eventView.setVisibility(visible ? View.GONE : View.VISIBLE);
    }

    /**
     * Empty in this class.
     */
    public void clearVolumeUI() {

    }

    /**
     * Rebuilds all settings from preferences and creates a new NERtcParameters, so every engine
     * key is set again on each call. With fromSetting true, only dump groups whose values changed
     * are sent to the engine at once; everything else is only stored in fields and in the bundle.
     */
    private void configFromPreference(SharedPreferences preferences, boolean fromSetting) {
        // Null means no override; the media and QUIC server keys are added to the bundle further
        // down only when these are non-blank after trimming.
        mMediaServer = preferences.getString(getString(R.string.setting_server_uri_key), null);
        mQuicServer = preferences.getString(getString(R.string.setting_quic_server_uri_key), null);
        mAutoStartAudio = preferences.getBoolean(getString(R.string.setting_common_auto_start_audio), false);
        mStartAudioCallback = preferences.getBoolean(getString(R.string.setting_start_audio_callback), false);
        mAutoStartVideo = preferences.getBoolean(getString(R.string.setting_common_auto_start_video), false);
        mDemoAutoSubscribeVideo = preferences.getBoolean(getString(R.string.setting_common_auto_subscribe_video), false);
        mSDKAutoSubscribeVideo = preferences.getBoolean(getString(R.string.setting_common_sdk_auto_subscribe_video), false);
        mAutoSubscribeAudio = preferences.getBoolean(getString(R.string.setting_common_auto_subscribe_audio), false);
        mIsReportVolumeWhenMute = preferences.getBoolean(getString(R.string.setting_report_audio_when_mute), false);
        mVideoDual = preferences.getBoolean(getString(R.string.setting_vie_dual_key), true);
        mFrontCamera = preferences.getBoolean(getString(R.string.setting_vie_camera_front), false);
        // Numeric settings are stored as strings by the preference screens, hence the parse on
        // every read.
        mCameraType = DemoUtil.parseStrToInt(preferences.getString(getString(R.string.setting_vie_camera_type_key), "2"));
        mVideoProfile = DemoUtil.parseStrToInt(preferences.getString(getString(R.string.setting_vie_res_key), "3"));
        // Index from the capture resolution list; the default "1" gives 320x240.
        int captureRes = DemoUtil.parseStrToInt(preferences.getString(getString(R.string.setting_vie_capture_res_key), "1"));

        // Maps the index to a capture size, for example 3 to 1280x720; any value outside 1..4,
        // including 0, gives 0x0.
        switch (captureRes) {
            case 4:
                mCaptureWidth = 1920;
                mCaptureHeight = 1080;
                break;
            case 3:
                mCaptureWidth = 1280;
                mCaptureHeight = 720;
                break;
            case 2:
                mCaptureWidth = 640;
                mCaptureHeight = 480;
                break;
            case 1:
                mCaptureWidth = 320;
                mCaptureHeight = 240;
                break;
            default:
                mCaptureWidth = 0;
                mCaptureHeight = 0;
                break;
        }

        mCaptureExtraRotation = DemoUtil.parseStrToInt(preferences.getString(getString(R.string.setting_vie_capture_extra_rotation_key), "0"));
        // valueCheck guards against an empty edit-text preference: "" becomes "0", so width and
        // height come out as 0.
        mVideoWidth = DemoUtil.parseStrToInt(valueCheck(preferences.getString(getString(R.string.setting_vie_width_key), "0")));
        mVideoHeight = DemoUtil.parseStrToInt(valueCheck(preferences.getString(getString(R.string.setting_vie_height_key), "0")));
        mVideoPubMode = DemoUtil.parseStrToInt(preferences.getString(getString(R.string.setting_vie_pub_key), "1"));
        int videoDegradation = DemoUtil.parseStrToInt(preferences.getString(getString(R.string.setting_vie_degradation_key), "0"));

        // No default branch: an index outside 0..3 keeps the previous mVideoDegradation
        // (DEGRADATION_DEFAULT on first load). The javadoc on the field lists the same numbering.
        switch (videoDegradation) {
            case 3:
                mVideoDegradation = NERtcEncodeConfig.NERtcDegradationPreference.DEGRADATION_BALANCED;
                break;
            case 2:
                mVideoDegradation = NERtcEncodeConfig.NERtcDegradationPreference.DEGRADATION_MAINTAIN_QUALITY;
                break;
            case 1:
                mVideoDegradation = NERtcEncodeConfig.NERtcDegradationPreference.DEGRADATION_MAINTAIN_FRAMERATE;
                break;
            case 0:
                mVideoDegradation = NERtcEncodeConfig.NERtcDegradationPreference.DEGRADATION_DEFAULT;
                break;
        }

        // The default "4" selects FRAME_RATE_FPS_30 in the switch below.
        int videoFrameRate = DemoUtil.parseStrToInt(preferences.getString(getString(R.string.setting_vie_fps_key), "4"));

        // Index 5 is the SDK default and 0..4 go from 7 to 30 fps; for example, "2" selects 15
        // fps, and an unknown index leaves mVideoFps unchanged.
        switch (videoFrameRate) {
            case 5:
                mVideoFps = NERtcEncodeConfig.NERtcVideoFrameRate.FRAME_RATE_FPS_DEFAULT;
                break;
            case 4:
                mVideoFps = NERtcEncodeConfig.NERtcVideoFrameRate.FRAME_RATE_FPS_30;
                break;
            case 3:
                mVideoFps = NERtcEncodeConfig.NERtcVideoFrameRate.FRAME_RATE_FPS_24;
                break;
            case 2:
                mVideoFps = NERtcEncodeConfig.NERtcVideoFrameRate.FRAME_RATE_FPS_15;
                break;
            case 1:
                mVideoFps = NERtcEncodeConfig.NERtcVideoFrameRate.FRAME_RATE_FPS_10;
                break;
            case 0:
                mVideoFps = NERtcEncodeConfig.NERtcVideoFrameRate.FRAME_RATE_FPS_7;
                break;
            default:
                break;
        }

        // Minimum fps and both bitrates turn into 0 when the preference is empty, through
        // valueCheck.
        mVideoMinFps = DemoUtil.parseStrToInt(valueCheck(preferences.getString(getString(R.string.setting_vie_min_fps_key), "0")));
        mVideoEncodeBitrate = DemoUtil.parseStrToInt(valueCheck(preferences.getString(getString(R.string.setting_vie_bitrate_key), "0")));
        mVideoEncodeMinBitrate = DemoUtil.parseStrToInt(valueCheck(preferences.getString(getString(R.string.setting_vie_min_bitrate_key), "0")));

        int screenDegradation = DemoUtil.parseStrToInt(preferences.getString(getString(R.string.setting_screen_degradation_key), "0"));

        // 1 prefers detail and 0 prefers motion; any other value keeps the previous choice (motion
        // on first load).
        switch (screenDegradation) {
            case 1:
                mScreenContent = NERtcScreenConfig.NERtcSubStreamContentPrefer.CONTENT_PREFER_DETAILS;
                break;
            case 0:
                mScreenContent = NERtcScreenConfig.NERtcSubStreamContentPrefer.CONTENT_PREFER_MOTION;
                break;
        }

        // Screen-share frame rate uses the same index scheme as the camera, with the same "4"
        // default, which means 30 fps.
        int screenFrameRate = DemoUtil.parseStrToInt(preferences.getString(getString(R.string.setting_screen_fps_key), "4"));

        switch (screenFrameRate) {
            case 5:
                mScreenFps = NERtcEncodeConfig.NERtcVideoFrameRate.FRAME_RATE_FPS_DEFAULT;
                break;
            case 4:
                mScreenFps = NERtcEncodeConfig.NERtcVideoFrameRate.FRAME_RATE_FPS_30;
                break;
            case 3:
                mScreenFps = NERtcEncodeConfig.NERtcVideoFrameRate.FRAME_RATE_FPS_24;
                break;
            case 2:
                mScreenFps = NERtcEncodeConfig.NERtcVideoFrameRate.FRAME_RATE_FPS_15;
                break;
            case 1:
                mScreenFps = NERtcEncodeConfig.NERtcVideoFrameRate.FRAME_RATE_FPS_10;
                break;
            case 0:
                mScreenFps = NERtcEncodeConfig.NERtcVideoFrameRate.FRAME_RATE_FPS_7;
                break;
            default:
                break;
        }

        // These screen values, together with mScreenProfile, are copied into NERtcScreenConfig
        // when capture permission is granted in onActivityResult.
        mScreenMinFps = DemoUtil.parseStrToInt(valueCheck(preferences.getString(getString(R.string.setting_screen_min_fps_key), "0")));
        mScreenEncodeBitrate = DemoUtil.parseStrToInt(valueCheck(preferences.getString(getString(R.string.setting_screen_bitrate_key), "0")));
        mScreenEncodeMinBitrate = DemoUtil.parseStrToInt(valueCheck(preferences.getString(getString(R.string.setting_screen_min_bitrate_key), "0")));
        // Default "4"; copied into NERtcScreenConfig.videoProfile when capture starts.
        mScreenProfile = DemoUtil.parseStrToInt(preferences.getString(getString(R.string.setting_vie_screen_key), "4"));
        mVideoScaleType = DemoUtil.parseStrToInt(preferences.getString(getString(R.string.setting_vie_scale_key), "0"));

        int subResolution = DemoUtil.parseStrToInt(preferences.getString(getString(R.string.setting_vie_sub_res_key), "1"));

        // 1 subscribes to the low stream and 0 to the high stream; with the default "1", remote
        // video is low unless the setting says otherwise.
        switch (subResolution) {
            case 1:
                mSubVideoStreamType = NERtcRemoteVideoStreamType.kNERtcRemoteVideoStreamTypeLow;
                break;
            case 0:
                mSubVideoStreamType = NERtcRemoteVideoStreamType.kNERtcRemoteVideoStreamTypeHigh;
                break;
        }

        // The following locals only feed the parameter bundle built below; they are not kept in
        // fields.
        boolean isFrontMirror = preferences.getBoolean(getString(R.string.setting_vie_camera_front_mirror), false);
        int encodeMode = DemoUtil.parseStrToInt(preferences.getString(getString(R.string.setting_vie_encode_mode_key), "0"));
        int decodeMode = DemoUtil.parseStrToInt(preferences.getString(getString(R.string.setting_vie_decode_mode_key), "0"));
        boolean enableNRE = preferences.getBoolean(getString(R.string.setting_video_nre_switch_key), false);
        boolean enableH265 = preferences.getBoolean(getString(R.string.setting_h265_switch_key), true);
        boolean enableNEVC = preferences.getBoolean(getString(R.string.setting_nevc_switch_key), true);
        int vp8Mode = DemoUtil.parseStrToInt(preferences.getString(getString(R.string.setting_vp8_mode_key), "1"));
        boolean localPlayback = preferences.getBoolean(getString(R.string.setting_server_record_host_key), false);
        boolean audioRecord = preferences.getBoolean(getString(R.string.setting_server_record_audio_key), false);
        boolean videoRecord = preferences.getBoolean(getString(R.string.setting_server_record_video_key), false);
        int recordMode = DemoUtil.parseStrToInt(preferences.getString(getString(R.string.setting_server_record_mode_key), "0"));
        // -1 defaults for profile and scenario are stored as they are.
        mAudioProfile = DemoUtil.parseStrToInt(preferences.getString(getString(R.string.setting_audio_profile_key), "-1"));
        mAudioScenario = DemoUtil.parseStrToInt(preferences.getString(getString(R.string.setting_audio_scenario_key), "-1"));
        // The URL preference wins when it has non-blank text; the trim is only for the emptiness
        // test, so the stored value keeps its spaces.
        mAudioMixPath = preferences.getString(getString(R.string.setting_audio_mix_url_key), "");

        // Example: URL "   " counts as blank, so the local path preference is used instead.
        if (TextUtils.isEmpty(mAudioMixPath.trim())) {
            mAudioMixPath = preferences.getString(getString(R.string.setting_audio_mix_path_key), "");
        }

        //适配android 10， 统一处理
        if (preferences.getBoolean(getString(R.string.setting_audio_mix_support_android_10), false)) {
            // The scan is asynchronous: the callback swaps the path for the content URI later, so
            // a mix started before it fires still uses the plain path.
            MediaScannerConnection.scanFile(this, new String[]{mAudioMixPath}, null,
                    (path, uri) -> {
                        // A null URI means the scan found nothing, and the original path is kept.
                        if (uri != null) {
                            //获取系统管理的路径，传给createAudioMix
                            mAudioMixPath = uri.toString();
                            Log.i(TAG, "AudioMixPath : " + mAudioMixPath + ", scanUri : " + uri + ", context path : " + mAudioMixPath);
                        }
                    });
        }
        // Mixing send and play flags; both default to false.
        mAudioMixSend = preferences.getBoolean(getString(R.string.setting_audio_mix_send_key), false);
        mAudioMixPlay = preferences.getBoolean(getString(R.string.setting_audio_mix_play_key), false);
        // Loop count for mixing, default "1".
        mAudioMixLoopCount = DemoUtil.parseStrToInt(preferences.getString(getString(R.string.setting_audio_mix_loop_key), "1"));
        mAudioRecordVolume = DemoUtil.parseStrToInt(preferences.getString(getString(R.string.setting_audio_record_volume_key), "100"));
        mAudioPlayoutVolume = DemoUtil.parseStrToInt(preferences.getString(getString(R.string.setting_audio_playout_volume_key), "100"));
        // The first effect path is scanned the same way as the accompaniment path when the Android
        // 10 option is on.
        mAudioEffectPath = preferences.getString(getString(R.string.setting_audio_effect_path_key_first), "");
        if(preferences.getBoolean(getString(R.string.setting_audio_effect_support_android_10), false)) {
            // The lambda writes the field on completion, so the value createAudioEffect reads
            // depends on whether the scan has finished.
            MediaScannerConnection.scanFile(this, new String[]{mAudioEffectPath}, null,
                    (path, uri) -> {
                        if (uri != null) {
                            //获取系统管理的路径，传给createAudioEffect
                            mAudioEffectPath = uri.toString();
                            Log.i(TAG, "AudioEffectPath : " + mAudioEffectPath
                                    + ", scanUri : " + uri + ", context path : " + mAudioEffectPath);
                        }
                    });
        }
        mAudioEffectSend = preferences.getBoolean(getString(R.string.setting_audio_effect_send_key_first), false);
        mAudioEffectPlay = preferences.getBoolean(getString(R.string.setting_audio_effect_play_key_first), false);
        mAudioEffectLoopCount = DemoUtil.parseStrToInt(preferences.getString(getString(R.string.setting_audio_effect_loop_key_first), "1"));

        // The second effect path follows the same scan rule, gated by the same Android 10
        // preference as the first.
        mAudioEffectPath2 = preferences.getString(getString(R.string.setting_audio_effect_path_key_second), "");
        if(preferences.getBoolean(getString(R.string.setting_audio_effect_support_android_10), false)) {
            MediaScannerConnection.scanFile(this, new String[]{mAudioEffectPath2}, null,
                    (path, uri) -> {
                        if (uri != null) {
                            mAudioEffectPath2 = uri.toString();
                            Log.i(TAG, "AudioEffectPath : " + mAudioEffectPath2
                                    + ", scanUri : " + uri + ", context path : " + mAudioEffectPath2);
                        }
                    });
        }
        mAudioEffectSend2 = preferences.getBoolean(getString(R.string.setting_audio_effect_send_key_second), false);
        mAudioEffectPlay2 = preferences.getBoolean(getString(R.string.setting_audio_effect_play_key_second), false);
        mAudioEffectLoopCount2 = DemoUtil.parseStrToInt(preferences.getString(getString(R.string.setting_audio_effect_loop_key_second), "1"));

        // AEC, AGC and NS default to true; encryption and the other switches default to false,
        // except external audio mixing, which defaults to true.
        boolean dataEncrypt = preferences.getBoolean(getString(R.string.setting_data_encrypt_key), false);
        boolean aecEnable = preferences.getBoolean(getString(R.string.setting_audio_aec_enable_key), true);
        boolean agcEnable = preferences.getBoolean(getString(R.string.setting_audio_agc_enable_key), true);
        boolean nsEnable = preferences.getBoolean(getString(R.string.setting_audio_ns_enable_key), true);
        boolean mixAudio = preferences.getBoolean(getString(R.string.setting_audio_external_audio_mix_key), true);
        enableActiveSpeaker = preferences.getBoolean(getString(R.string.setting_enable_active_speaker_key), false);
        boolean enableAudioMixWithOutMic = preferences.getBoolean(getString(R.string.setting_enable_audiomix_without_mic), false);
        // Number of users shown on screen in multi-user mode; default "6".
        mMultiDemoUsers = DemoUtil.parseStrToInt(preferences.getString(getString(R.string.setting_multi_mode_users_key), "6"));
        mVideoCropMode = DemoUtil.parseStrToInt(preferences.getString(getString(R.string.setting_vie_crop_mode_key), "0"));
        mVideoColorFormat = DemoUtil.parseStrToInt(preferences.getString(getString(R.string.setting_vie_color_format_key), "0"));
        boolean liveMode = preferences.getBoolean(getString(R.string.setting_live_stream_self), true);
        // External audio and video types select source classes later; both default to "0".
        mExternalAudioType = DemoUtil.parseStrToInt(preferences.getString(getString(R.string.setting_external_audio_type_key), "0"));
        mExternalVideoType = DemoUtil.parseStrToInt(preferences.getString(getString(R.string.setting_external_video_type_key), "0"));
        // Sample rate and channels of the external audio file; isValidAudioExternalFile rejects a
        // rate of 0 and any channel count outside 1..5.
        mExternalAudioSampleRate = DemoUtil.parseStrToInt(valueCheck(preferences.getString(getString(R.string.setting_external_audio_sample_rate_key), "0")));
        mExternalAudioChannel = DemoUtil.parseStrToInt(valueCheck(preferences.getString(getString(R.string.setting_external_audio_channel_key), "0")));
        mExternalAudioPath = preferences.getString(getString(R.string.setting_external_audio_path_key), "");
        // Render settings checked by startExternalAudioRender; an empty rate or channel preference
        // becomes 0 and fails its check.
        mIsExternalAudioRender = preferences.getBoolean(getString(R.string.setting_audio_external_audio_render_key), false);
        mExternalAudioRenderSampleRate = DemoUtil.parseStrToInt(valueCheck(preferences.getString(getString(R.string.setting_external_audio_render_sample_rate_key), "0")));
        mExternalAudioRenderChannels = DemoUtil.parseStrToInt(valueCheck(preferences.getString(getString(R.string.setting_external_audio_render_channel_key), "0")));
        enableVAD = preferences.getBoolean(getString(R.string.setting_enable_vad_flag_callback_key), false);
        audioVolumeIndicationInterval = DemoUtil.parseStrToInt(valueCheck(preferences.getString(getString(R.string.setting_audio_volume_callback_interval), "200")));
        // The stored number is used directly as the ordinal into values(), so it must lie within
        // the enum's range; 0 picks the first constant.
        mirrorMode = NERtcVideoConfig.NERtcVideoMirrorMode.values()[DemoUtil.parseStrToInt(valueCheck(preferences.getString(getString(R.string.setting_video_send_mirror_mode_key), "0")))];
        // Same ordinal rule for the output orientation mode.
        orientationMode = NERtcVideoConfig.NERtcVideoOutputOrientationMode.values()[DemoUtil.parseStrToInt(valueCheck(preferences.getString(getString(R.string.setting_video_send_orientation_mode_key), "0")))];
        mExternalVideoPath = preferences.getString(getString(R.string.setting_external_video_path_key), "");
        // Each external video value is parsed only when its preference is non-empty; an empty
        // string leaves the field at its previous value (0 on first load).
        String width = preferences.getString(getString(R.string.setting_external_video_width_key), "0");
        if (!TextUtils.isEmpty(width)) {
            mExternalVideoWidth = DemoUtil.parseStrToInt(width);
        }
        String height = preferences.getString(getString(R.string.setting_external_video_height_key), "0");
        if (!TextUtils.isEmpty(height)) {
            mExternalVideoHeight = DemoUtil.parseStrToInt(height);
        }
        String fps = preferences.getString(getString(R.string.setting_external_video_fps_key), "0");
        if (!TextUtils.isEmpty(fps)) {
            mExternalVideoFps = DemoUtil.parseStrToInt(fps);
        }
        String rotation = preferences.getString(getString(R.string.setting_external_video_rotation_key), "0");
        if (!TextUtils.isEmpty(rotation)) {
            mExternalVideoRotation = DemoUtil.parseStrToInt(rotation);
        }

        // The key is only trimmed and a warning is logged; its content never goes to the log.
        appKey = preferences.getString(getString(R.string.setting_app_key), null);
        if (appKey != null) {
            appKey = appKey.trim();
            Log.w(TAG, "custom app key in use");
        }

        // The private-server preference is a JSON object whose named fields are copied into
        // NERtcServerAddresses.
        String private_server = preferences.getString(getString(R.string.setting_private_server), null);
        if (private_server != null) {
            // Missing string fields come back from optString as empty strings, and useIPv6 falls
            // back to false.
            try {
                JSONObject json = new JSONObject(private_server);
                mPrivateServer = new NERtcServerAddresses();
                mPrivateServer.channelServer = json.optString("channelServer");
                mPrivateServer.statisticsServer = json.optString("statisticsServer");
                mPrivateServer.roomServer = json.optString("roomServer");
                mPrivateServer.compatServer = json.optString("compatServer");
                mPrivateServer.nosLbsServer = json.optString("nosLbsServer");
                mPrivateServer.nosUploadSever = json.optString("nosUploadSever");
                mPrivateServer.nosTokenServer = json.optString("nosTokenServer");
                mPrivateServer.cloudProxyServer = json.optString("cloudProxyServer");
                mPrivateServer.useIPv6 = json.optBoolean("useIPv6", false);
                mPrivateServer.webSocketProxyServer = json.optString("webSocketProxyServer");
                mPrivateServer.quicProxyServer = json.optString("quicProxyServer");
                mPrivateServer.mediaProxyServer = json.optString("mediaProxyServer");
                // A non-empty "appkey" field replaces the key read from the app-key preference
                // above.
                String appkey = json.optString("appkey");
                if (!TextUtils.isEmpty(appkey)) {
                    appKey = appkey;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Trimmed here; it is added to the bundle further down only when non-empty.
        dispatcherForwardedIp = preferences.getString(getString(R.string.dispatcher_forwarded_ip_key), "").trim();

        // The default text is a small JSON object, so a fresh install still sets one private
        // engine key through the loop near the end.
        privateJsonConfig = preferences.getString(getString(R.string.setting_private_json_key), "{\"engine.config.stick_mute_notify\":false}").trim();
        // Parsed from a string, -1 when absent.
        channelProfile = DemoUtil.parseStrToInt(preferences.getString(getString(R.string.setting_channel_profile_key), "-1"));
        sendSEIUseSubStream = preferences.getBoolean(getString(R.string.setting_send_sei_use_sub_stream_key), false);
        renderFullScreen = preferences.getBoolean(getString(R.string.setting_renderer_full_screen_key), false);
        isAiNSEnable = preferences.getBoolean(getString(R.string.setting_audio_ai_ns_enable_key), false);
        enable1V1Mode = preferences.getBoolean(getString(R.string.setting_enable_1v1_mode_key), false);
        // Default priority 10, passed as a string so it goes through the same parse as stored
        // values.
        mediaPriority = DemoUtil.parseStrToInt(preferences.getString(getString(R.string.setting_media_priority_key), String.valueOf(10)));
        isPreemptiveMode = preferences.getBoolean(getString(R.string.setting_media_preemptive_key), false);
        audioRecordName = preferences.getString(getString(R.string.setting_audio_record_file_name_key), null);
        audioRecordSampleRate = DemoUtil.parseStrToInt(preferences.getString(getString(R.string.setting_audio_record_sample_rate_key), "0"));
        audioRecordQuality = DemoUtil.parseStrToInt(preferences.getString(getString(R.string.setting_audio_record_quality_key), "-1"));
        audioRecordPosition = DemoUtil.parseStrToInt(preferences.getString(getString(R.string.setting_audio_record_position_key), "0"));
        // Cycle time defaults to "60".
        audioRecordCycleTime = DemoUtil.parseStrToInt(preferences.getString(getString(R.string.setting_audio_record_cycle_time_key), "60"));
        // Passed under a specialized key, defaulting to true when never set.
        boolean enableDevEnv = preferences.getBoolean(getString(R.string.setting_enable_dev_env), true);
        // A new bundle on every call: keys from the previous load are dropped rather than merged.
        mRtcParameters = new NERtcParameters();
        NERtcParameters.Key testServerUri = NERtcParameters.Key.createSpecializedKey("key_test_server_uri");
        mRtcParameters.set(testServerUri, enableDevEnv);

        // Auto-subscribe audio, SDK video auto-subscribe, camera type and preview mirror go into
        // the bundle as standard keys.
        mRtcParameters.set(NERtcParameters.KEY_AUTO_SUBSCRIBE_AUDIO, mAutoSubscribeAudio);
        mRtcParameters.set(NERtcParameters.KEY_AUTO_SUBSCRIBE_VIDEO, mSDKAutoSubscribeVideo);
        mRtcParameters.set(NERtcParameters.KEY_VIDEO_CAMERA_TYPE, mCameraType);
        mRtcParameters.set(NERtcParameters.KEY_VIDEO_LOCAL_PREVIEW_MIRROR, isFrontMirror);

        // Both strings start as "media_codec_default", so an unknown encode index keeps that
        // default even though the encode switch has no default branch.
        String encodeModeValue = "media_codec_default";
        String decodeModeValue = "media_codec_hardware";
        // 0 maps to default, 1 to software and 2 to hardware; for example, "1" sends
        // "media_codec_software".
        switch (encodeMode) {
            case 0:
                encodeModeValue = "media_codec_default";
                break;
            case 1:
                encodeModeValue = "media_codec_software";
                break;
            case 2:
                encodeModeValue = "media_codec_hardware";
                break;
        }
        // The decode switch also names the default explicitly for values outside 0..2.
        switch (decodeMode) {
            case 0:
                decodeModeValue = "media_codec_default";
                break;
            case 1:
                decodeModeValue = "media_codec_software";
                break;
            case 2:
                decodeModeValue = "media_codec_hardware";
                break;
            default:
                decodeModeValue = "media_codec_default";
                break;
        }
        // The mode strings go to the engine as the encode and decode mode parameters.
        mRtcParameters.set(NERtcParameters.KEY_VIDEO_ENCODE_MODE, encodeModeValue);
        mRtcParameters.set(NERtcParameters.KEY_VIDEO_DECODE_MODE, decodeModeValue);

        // Specialized keys are created from plain string names for settings without a constant in
        // NERtcParameters.
        NERtcParameters.Key nsKey = NERtcParameters.Key.createSpecializedKey("engine.video.enable_video_denoise");
        NERtcParameters.Key h265 = NERtcParameters.Key.createSpecializedKey("key_h265_switch");
        NERtcParameters.Key nevcKey = NERtcParameters.Key.createSpecializedKey("key_nevc_switch");

        mRtcParameters.set(nsKey, enableNRE);
        mRtcParameters.set(h265, enableH265);
        mRtcParameters.set(nevcKey, enableNEVC);

        NERtcParameters.Key vp8Key = NERtcParameters.Key.createSpecializedKey("key_vp8_mode");
        mRtcParameters.set(vp8Key, vp8Mode);

        // Server recording switches and mode are set as read from preferences.
        mRtcParameters.set(NERtcParameters.KEY_SERVER_RECORD_SPEAKER, localPlayback);
        mRtcParameters.set(NERtcParameters.KEY_SERVER_RECORD_AUDIO, audioRecord);
        mRtcParameters.set(NERtcParameters.KEY_SERVER_RECORD_VIDEO, videoRecord);
        mRtcParameters.set(NERtcParameters.KEY_SERVER_RECORD_MODE, recordMode);
        mRtcParameters.set(NERtcParameters.KEY_SERVER_RECORD_MODE, recordMode);
        // Live-stream publishing defaults to true.
        mRtcParameters.set(NERtcParameters.KEY_PUBLISH_SELF_STREAM, liveMode);
        mRtcParameters.set(NERtcParameters.KEY_VIDEO_SEND_MODE, mVideoPubMode);
        mRtcParameters.set(NERtcParameters.KEY_ENABLE_REPORT_VOLUME_WHEN_MUTE, mIsReportVolumeWhenMute);
        // Read into the public field as well as the bundle, so other code can see the current SCO
        // choice.
        isBluetoothSco = preferences.getBoolean(getString(R.string.setting_bluetooth_sco_key), true);
        mRtcParameters.set(NERtcParameters.KEY_AUDIO_BLUETOOTH_SCO, isBluetoothSco);
        // Only stored; the cloud-proxy setting does not go into the bundle here.
        isCloudProxy = preferences.getBoolean(getString(R.string.setting_cloud_proxy_key), false);

        // Audio processing and encryption switches are passed through specialized keys created
        // from string names.
        NERtcParameters.Key dataEncryptKey = NERtcParameters.Key.createSpecializedKey("key_data_encrypt_mode");
        NERtcParameters.Key aecKey = NERtcParameters.Key.createSpecializedKey("key_audio_aec_enable");
        NERtcParameters.Key agcKey = NERtcParameters.Key.createSpecializedKey("key_audio_agc_enable");
        NERtcParameters.Key nsEnableKey = NERtcParameters.Key.createSpecializedKey("key_audio_ns_enable");
        NERtcParameters.Key mixAudioKey = NERtcParameters.Key.createSpecializedKey("key_audio_external_audio_mix");
        NERtcParameters.Key dispatcherForwardedIpKey = NERtcParameters.Key.createSpecializedKey("key_dispatcher_forwarded_ip");
        NERtcParameters.Key audioMixWithOutMicKey = NERtcParameters.Key.createSpecializedKey("key_audiomix_enable_without_mic");
        mRtcParameters.set(dataEncryptKey, dataEncrypt);
        mRtcParameters.set(aecKey, aecEnable);
        mRtcParameters.set(agcKey, agcEnable);
        mRtcParameters.set(nsEnableKey, nsEnable);
        mRtcParameters.set(mixAudioKey, mixAudio);
        mRtcParameters.set(audioMixWithOutMicKey, enableAudioMixWithOutMic);
        mRtcParameters.set(NERtcParameters.KEY_AUDIO_AI_NS_ENABLE, isAiNSEnable);
        // The current time in milliseconds makes the extra-info string different on every load.
        mRtcParameters.set(NERtcParameters.KEY_CUSTOM_EXTRA_INFO, "Android_G2_Demo_Custom_Info_" + System.currentTimeMillis());
        mRtcParameters.set(NERtcParameters.KEY_ENABLE_1V1_MODEL, enable1V1Mode);

        /* **—————————————————— 开启video数据Dump相关的设置 start ——————————————————— */

        // 获取配置的dump开关、最大空间和间隔
        int tmp_enableDumpCapturedYUV = DemoUtil.parseStrToInt(preferences.getString(getString(R.string.setting_captured_yuv_dump_enable_key), "0"));
        // Dump settings are read into temporaries first, so they can be compared with the last
        // applied values before being committed.
        int tmp_maxSpaceForDumpCapturedYUVMB = DemoUtil.parseStrToInt(preferences.getString(getString(R.string.setting_captured_yuv_dump_space_key), "1024"));
        int tmp_dumpCapturedYUVInterval = DemoUtil.parseStrToInt(preferences.getString(getString(R.string.setting_captured_yuv_dump_interval_key), "10"));

        int tmp_enableDumpEncodeYUV = DemoUtil.parseStrToInt(preferences.getString(getString(R.string.setting_encode_yuv_dump_enable_key), "0"));
        int tmp_maxSpaceForDumpEncodeYUVMB = DemoUtil.parseStrToInt(preferences.getString(getString(R.string.setting_encode_yuv_dump_space_key), "1024"));
        int tmp_dumpEncodeYUVInterval = DemoUtil.parseStrToInt(preferences.getString(getString(R.string.setting_encode_yuv_dump_interval_key), "10"));

        int tmp_enableDumpEncodedVideo = DemoUtil.parseStrToInt(preferences.getString(getString(R.string.setting_encoded_video_dump_enable_key), "0"));
        int tmp_maxSpaceForDumpEncodedVideoMB = DemoUtil.parseStrToInt(preferences.getString(getString(R.string.setting_encoded_video_dump_space_key), "512"));

        int tmp_enableDumpDecodeVideo = DemoUtil.parseStrToInt(preferences.getString(getString(R.string.setting_decode_video_dump_enable_key), "0"));
        int tmp_maxSpaceForDumpDecodeVideoMB = DemoUtil.parseStrToInt(preferences.getString(getString(R.string.setting_decode_video_dump_space_key), "512"));

        int tmp_enableDumpDecodedYUV = DemoUtil.parseStrToInt(preferences.getString(getString(R.string.setting_decoded_yuv_dump_enable_key), "0"));
        int tmp_maxSpaceForDumpDecodedYUVMB = DemoUtil.parseStrToInt(preferences.getString(getString(R.string.setting_decoded_yuv_dump_space_key), "1024"));
        int tmp_dumpDecodedYUVInterval = DemoUtil.parseStrToInt(preferences.getString(getString(R.string.setting_decoded_yuv_dump_interval_key), "10"));

        int tmp_enableDumpPostProcessedYUV = DemoUtil.parseStrToInt(preferences.getString(getString(R.string.setting_postprocessed_yuv_dump_enable_key), "0"));
        int tmp_maxSpaceForDumpPostProcessedYUVMB = DemoUtil.parseStrToInt(preferences.getString(getString(R.string.setting_postprocessed_yuv_dump_space_key), "1024"));
        int tmp_dumpPostProcessedYUVInterval = DemoUtil.parseStrToInt(preferences.getString(getString(R.string.setting_postprocessed_yuv_dump_interval_key), "10"));

        // All dump keys are placed in the new bundle on every call, whichever branch runs below.
        NERtcParameters.Key keyDumpCapturedEnable = NERtcParameters.Key.createSpecializedKey("key_captured_yuv_dump_enable");
        NERtcParameters.Key keyDumpCapturedSpace = NERtcParameters.Key.createSpecializedKey("key_captured_yuv_dump_space");
        NERtcParameters.Key keyDumpCapturedInterval = NERtcParameters.Key.createSpecializedKey("key_captured_yuv_dump_interval");
        mRtcParameters.set(keyDumpCapturedEnable, tmp_enableDumpCapturedYUV);
        mRtcParameters.set(keyDumpCapturedSpace, tmp_maxSpaceForDumpCapturedYUVMB);
        mRtcParameters.set(keyDumpCapturedInterval, tmp_dumpCapturedYUVInterval);

        NERtcParameters.Key keyDumpEncodeEnable = NERtcParameters.Key.createSpecializedKey("key_encode_yuv_dump_enable");
        NERtcParameters.Key keyDumpEncodeSpace = NERtcParameters.Key.createSpecializedKey("key_encode_yuv_dump_space");
        NERtcParameters.Key keyDumpEncodeInterval = NERtcParameters.Key.createSpecializedKey("key_encode_yuv_dump_interval");
        mRtcParameters.set(keyDumpEncodeEnable, tmp_enableDumpEncodeYUV);
        mRtcParameters.set(keyDumpEncodeSpace, tmp_maxSpaceForDumpEncodeYUVMB);
        mRtcParameters.set(keyDumpEncodeInterval, tmp_dumpEncodeYUVInterval);

        NERtcParameters.Key keyDumpEncodedEnable = NERtcParameters.Key.createSpecializedKey("key_encoded_video_dump_enable");
        NERtcParameters.Key keyDumpEncodedSpace = NERtcParameters.Key.createSpecializedKey("key_encoded_video_dump_space");
        mRtcParameters.set(keyDumpEncodedEnable, tmp_enableDumpEncodedVideo);
        mRtcParameters.set(keyDumpEncodedSpace, tmp_maxSpaceForDumpEncodedVideoMB);

        NERtcParameters.Key keyDumpDecodeEnable = NERtcParameters.Key.createSpecializedKey("key_decode_video_dump_enable");
        NERtcParameters.Key keyDumpDecodeSpace = NERtcParameters.Key.createSpecializedKey("key_decode_video_dump_space");
        mRtcParameters.set(keyDumpDecodeEnable, tmp_enableDumpDecodeVideo);
        mRtcParameters.set(keyDumpDecodeSpace, tmp_maxSpaceForDumpDecodeVideoMB);

        NERtcParameters.Key keyDumpDecodedEnable = NERtcParameters.Key.createSpecializedKey("key_decoded_yuv_dump_enable");
        NERtcParameters.Key keyDumpDecodedSpace = NERtcParameters.Key.createSpecializedKey("key_decoded_yuv_dump_space");
        NERtcParameters.Key keyDumpDecodedInterval = NERtcParameters.Key.createSpecializedKey("key_decoded_yuv_dump_interval");
        mRtcParameters.set(keyDumpDecodedEnable, tmp_enableDumpDecodedYUV);
        mRtcParameters.set(keyDumpDecodedSpace, tmp_maxSpaceForDumpDecodedYUVMB);
        mRtcParameters.set(keyDumpDecodedInterval, tmp_dumpDecodedYUVInterval);

        NERtcParameters.Key keyDumpPostEnable = NERtcParameters.Key.createSpecializedKey("key_postprocessed_yuv_dump_enable");
        NERtcParameters.Key keyDumpPostSpace = NERtcParameters.Key.createSpecializedKey("key_postprocessed_yuv_dump_space");
        NERtcParameters.Key keyDumpPostInterval = NERtcParameters.Key.createSpecializedKey("key_postprocessed_yuv_dump_interval");
        mRtcParameters.set(keyDumpPostEnable, tmp_enableDumpPostProcessedYUV);
        mRtcParameters.set(keyDumpPostSpace, tmp_maxSpaceForDumpPostProcessedYUVMB);
        mRtcParameters.set(keyDumpPostInterval, tmp_dumpPostProcessedYUVInterval);

        // 赋值吧！
        if (!fromSetting) {
            // First load: the values are only recorded, since the bundle already holds them and no
            // engine call is made.
            this.enableDumpCapturedYUV = tmp_enableDumpCapturedYUV;
            this.maxSpaceForDumpCapturedYUVMB = tmp_maxSpaceForDumpCapturedYUVMB;
            this.dumpCapturedYUVInterval = tmp_dumpCapturedYUVInterval;
            this.enableDumpEncodeYUV = tmp_enableDumpEncodeYUV;
            this.maxSpaceForDumpEncodeYUVMB = tmp_maxSpaceForDumpEncodeYUVMB;
            this.dumpEncodeYUVInterval = tmp_dumpEncodeYUVInterval;
            this.enableDumpEncodedVideo = tmp_enableDumpEncodedVideo;
            this.maxSpaceForDumpEncodedVideoMB = tmp_maxSpaceForDumpEncodedVideoMB;
            this.enableDumpDecodeVideo = tmp_enableDumpDecodeVideo;
            this.maxSpaceForDumpDecodeVideoMB = tmp_maxSpaceForDumpDecodeVideoMB;
            this.enableDumpDecodedYUV = tmp_enableDumpDecodedYUV;
            this.maxSpaceForDumpDecodedYUVMB = tmp_maxSpaceForDumpDecodedYUVMB;
            this.dumpDecodedYUVInterval = tmp_dumpDecodedYUVInterval;
            this.enableDumpPostProcessedYUV = tmp_enableDumpPostProcessedYUV;
            this.maxSpaceForDumpPostProcessedYUVMB = tmp_maxSpaceForDumpPostProcessedYUVMB;
            this.dumpPostProcessedYUVInterval = tmp_dumpPostProcessedYUVInterval;
        } else {
            // Returning from settings: a group is pushed only if its switch, space or interval
            // differs. Example: changing the captured-frame interval from 10 to 5 stores 5 and
            // calls setParameters.
            if (this.enableDumpCapturedYUV != tmp_enableDumpCapturedYUV
                    || this.maxSpaceForDumpCapturedYUVMB != tmp_maxSpaceForDumpCapturedYUVMB
                    || this.dumpCapturedYUVInterval != tmp_dumpCapturedYUVInterval) {
                this.enableDumpCapturedYUV = tmp_enableDumpCapturedYUV;
                this.maxSpaceForDumpCapturedYUVMB = tmp_maxSpaceForDumpCapturedYUVMB;
                this.dumpCapturedYUVInterval = tmp_dumpCapturedYUVInterval;
                mRtcParameters.set(keyDumpCapturedEnable, tmp_enableDumpCapturedYUV);
                mRtcParameters.set(keyDumpCapturedSpace, tmp_maxSpaceForDumpCapturedYUVMB);
                mRtcParameters.set(keyDumpCapturedInterval, tmp_dumpCapturedYUVInterval);
                // setParameters receives the whole rebuilt bundle, not just the dump keys, and
                // runs once per changed group, so two changed groups mean two calls.
                NERtcEx.getInstance().setParameters(mRtcParameters);
            }

            if (this.enableDumpEncodeYUV != tmp_enableDumpEncodeYUV
                    || this.maxSpaceForDumpEncodeYUVMB != tmp_maxSpaceForDumpEncodeYUVMB
                    || this.dumpEncodeYUVInterval != tmp_dumpEncodeYUVInterval) {
                this.enableDumpEncodeYUV = tmp_enableDumpEncodeYUV;
                this.maxSpaceForDumpEncodeYUVMB = tmp_maxSpaceForDumpEncodeYUVMB;
                this.dumpEncodeYUVInterval = tmp_dumpEncodeYUVInterval;
                mRtcParameters.set(keyDumpEncodeEnable, tmp_enableDumpEncodeYUV);
                mRtcParameters.set(keyDumpEncodeSpace, tmp_maxSpaceForDumpEncodeYUVMB);
                mRtcParameters.set(keyDumpEncodeInterval, tmp_dumpEncodeYUVInterval);
                NERtcEx.getInstance().setParameters(mRtcParameters);
            }

            // The encoded and pre-decode groups have no interval, so only the switch and space
            // take part in the comparison.
            if (this.enableDumpEncodedVideo != tmp_enableDumpEncodedVideo
                    || this.maxSpaceForDumpEncodedVideoMB != tmp_maxSpaceForDumpEncodedVideoMB) {
                this.enableDumpEncodedVideo = tmp_enableDumpEncodedVideo;
                this.maxSpaceForDumpEncodedVideoMB = tmp_maxSpaceForDumpEncodedVideoMB;
                mRtcParameters.set(keyDumpEncodedEnable, tmp_enableDumpEncodedVideo);
                mRtcParameters.set(keyDumpEncodedSpace, tmp_maxSpaceForDumpEncodedVideoMB);
                NERtcEx.getInstance().setParameters(mRtcParameters);
            }

            if (this.enableDumpDecodeVideo != tmp_enableDumpDecodeVideo
                    || this.maxSpaceForDumpDecodeVideoMB != tmp_maxSpaceForDumpDecodeVideoMB) {
                this.enableDumpDecodeVideo = tmp_enableDumpDecodeVideo;
                this.maxSpaceForDumpDecodeVideoMB = tmp_maxSpaceForDumpDecodeVideoMB;
                mRtcParameters.set(keyDumpDecodeEnable, tmp_enableDumpDecodeVideo);
                mRtcParameters.set(keyDumpDecodeSpace, tmp_maxSpaceForDumpDecodeVideoMB);
                NERtcEx.getInstance().setParameters(mRtcParameters);
            }

            if (this.enableDumpDecodedYUV != tmp_enableDumpDecodedYUV
                    || this.maxSpaceForDumpDecodedYUVMB != tmp_maxSpaceForDumpDecodedYUVMB
                    || this.dumpDecodedYUVInterval != tmp_dumpDecodedYUVInterval) {
                this.enableDumpDecodedYUV = tmp_enableDumpDecodedYUV;
                this.maxSpaceForDumpDecodedYUVMB = tmp_maxSpaceForDumpDecodedYUVMB;
                this.dumpDecodedYUVInterval = tmp_dumpDecodedYUVInterval;
                mRtcParameters.set(keyDumpDecodedEnable, tmp_enableDumpDecodedYUV);
                mRtcParameters.set(keyDumpDecodedSpace, tmp_maxSpaceForDumpDecodedYUVMB);
                mRtcParameters.set(keyDumpDecodedInterval, tmp_dumpDecodedYUVInterval);
                NERtcEx.getInstance().setParameters(mRtcParameters);
            }

            if (this.enableDumpPostProcessedYUV != tmp_enableDumpPostProcessedYUV
                    || this.maxSpaceForDumpPostProcessedYUVMB != tmp_maxSpaceForDumpPostProcessedYUVMB
                    || this.dumpPostProcessedYUVInterval != tmp_dumpPostProcessedYUVInterval) {
                this.enableDumpPostProcessedYUV = tmp_enableDumpPostProcessedYUV;
                this.maxSpaceForDumpPostProcessedYUVMB = tmp_maxSpaceForDumpPostProcessedYUVMB;
                this.dumpPostProcessedYUVInterval = tmp_dumpPostProcessedYUVInterval;
                mRtcParameters.set(keyDumpPostEnable, tmp_enableDumpPostProcessedYUV);
                mRtcParameters.set(keyDumpPostSpace, tmp_maxSpaceForDumpPostProcessedYUVMB);
                mRtcParameters.set(keyDumpPostInterval, tmp_dumpPostProcessedYUVInterval);
                NERtcEx.getInstance().setParameters(mRtcParameters);
            }
        }

        /* —————————————————— 开启video数据Dump相关的设置 end ——————————————————— **/

        if (!TextUtils.isEmpty(dispatcherForwardedIp)) {
            // The forwarded IP key is added only when the trimmed preference is non-empty.
            mRtcParameters.set(dispatcherForwardedIpKey, dispatcherForwardedIp);
        }

        // The media server is added only when non-blank after trimming, but the untrimmed string
        // is what gets set.
        if (mMediaServer != null && !TextUtils.isEmpty(mMediaServer.trim())) {
            NERtcParameters.Key serverUrl = NERtcParameters.Key.createSpecializedKey("key_media_server_uri");
            mRtcParameters.set(serverUrl, mMediaServer);
        }

        if (mQuicServer != null && !TextUtils.isEmpty(mQuicServer.trim())) {
            NERtcParameters.Key quicServerUrl = NERtcParameters.Key.createSpecializedKey("key_quic_server_uri");
            mRtcParameters.set(quicServerUrl, mQuicServer);
        }

        // Each top-level key of the private JSON becomes a specialized key, and json.get keeps the
        // value's JSON type (boolean, number, string or nested object).
        if (!TextUtils.isEmpty(privateJsonConfig)) {
            try {
                // Text that is not a JSON object throws here, before any of its keys are set, and
                // the catch shows a toast.
                JSONObject json = new JSONObject(privateJsonConfig);
                Iterator<String> iterator = json.keys();
                while (iterator.hasNext()) {
                    // Keys are applied after the fixed settings above, so a private key with the
                    // same name as an earlier specialized key replaces its value.
                    String key = iterator.next();
                    NERtcParameters.Key key1 = NERtcParameters.Key.createSpecializedKey(key);
                    mRtcParameters.set(key1, json.get(key));
                }
            } catch (Exception e) {
                showToast("私有化参数设置不是一个json");
            }
        }

        // The publish fallback defaults to 0; the subscribe fallback defaults to its current field
        // value (1 initially), so an unset preference keeps whatever was there.
        publishFallbackOption = DemoUtil.parseStrToInt(preferences.getString(getString(R.string.setting_media_local_fallback_key), String.valueOf(0)));
        subscribeFallbackOption = DemoUtil.parseStrToInt(preferences.getString(getString(R.string.setting_media_remote_fallback_key), String.valueOf(subscribeFallbackOption)));

        //GM encrypt
        gmEncryptType = DemoUtil.parseStrToInt(preferences.getString(getString(R.string.setting_gm_encrypt_key), "-1"));
        // Key string defaults to null; the type above defaults to -1.
        gmEncryptKey = preferences.getString(getString(R.string.setting_gm_encrypt_key_key), null);
    }

    /**
     * Null or empty input becomes "0", so numeric preferences that an edit box left blank parse as
     * zero.
     */
    private String valueCheck(String value) {
        return TextUtils.isEmpty(value) ? "0" : value;
    }

    /**
     * Opens the position dialog in exposure mode only when the camera reports support, otherwise
     * shows a toast. The input is returned unchanged, so the bound button state never changes.
     */
    public Void onExposureClick(Void value, TextView view) {
        if (NERtcEx.getInstance().isCameraExposurePositionSupported()) {
            focusDialog(false);
        } else {
            showToast("相机不支持曝光");
        }
        return value;
    }

    /**
     * Same pattern for focus: support check first, then the dialog in focus mode.
     */
    public Void onFocusClick(Void value, TextView view) {
        if (NERtcEx.getInstance().isCameraFocusSupported()) {
            focusDialog(true);
        } else {
            showToast("相机不支持对焦");
        }
        return value;
    }

    /**
     * Shared dialog: the flag chosen by the caller decides whether the entered x and y go to
     * setCameraFocusPosition or to setCameraExposurePosition.
     */
    private void focusDialog(boolean focus) {
        View view = View.inflate(this, R.layout.focus_dialog, null);
        final EditText x = view.findViewById(R.id.focus_x);
        final EditText y = view.findViewById(R.id.focus_y);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        DialogInterface.OnClickListener negative = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        };
        builder.setNegativeButton("取消", negative);
        DialogInterface.OnClickListener positive = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                String focusX = x.getText().toString();
                String focusY = y.getText().toString();
                // Both fields must be filled; the numbers are passed on as typed, with no range
                // check here.
                if (TextUtils.isEmpty(focusX) || TextUtils.isEmpty(focusY)) {
                    showToast("参数不能为空");
                } else {
                    dialogInterface.dismiss();
                    // The focus flag is captured from the method argument, so one dialog serves
                    // both camera actions.
                    if (focus) {
                        NERtcEx.getInstance().setCameraFocusPosition(DemoUtil.parseStrToFloat(focusX), DemoUtil.parseStrToFloat(focusY));
                    } else {
                        NERtcEx.getInstance().setCameraExposurePosition(DemoUtil.parseStrToFloat(focusX), DemoUtil.parseStrToFloat(focusY));
                    }

                }
            }
        };

        builder.setPositiveButton("确认", positive);

        // The view is attached after create, so the inflated EditText fields appear inside the
        // built dialog.
        AlertDialog dialog = builder.create();
        dialog.setView(view);
        dialog.show();
    }

    /**
     * True only when the SDK's own video auto-subscribe is off and the demo flag is on. Example:
     * SDK on and demo on gives false, so the two never both subscribe.
     */
    public boolean isDemoAutoSubVideo() {
        return !mSDKAutoSubscribeVideo && mDemoAutoSubscribeVideo;
    }

    /**
     * Teardown runs sources first, then the service binding, progress updates, mixing and effect,
     * the battery receiver and the background thread, with super.onDestroy last.
     */
    @Override
    public void onDestroy() {
        // External render and sources are stopped and released before the engine objects they feed
        // go away.
        stopExternalAudioRender();
        if (mExternalVideoSource != null) {
            mExternalVideoSource.stop();
            mExternalVideoSource = null;
        }
        if (mExternalAudioSource != null) {
            mExternalAudioSource.stop();
            mExternalAudioSource = null;
        }
        // Unbinding here pairs with the bind made in onCreate.
        unbindScreenService();
        mAudioMixStart = false;
        // Both pause flags are set so any runnable still running skips its progress update before
        // it is removed.
        mAudioMixPause = true;
        mAudioEffectPause = true;
        if (mAudioMixRunnable != null) {
            mUIHandler.removeCallbacks(mAudioMixRunnable);
        }
        if (mAudioEffectRunnable != null) {
            mUIHandler.removeCallbacks(mAudioEffectRunnable);
        }
        // A null token removes every callback and message on the UI handler, including anything
        // not covered by the two removals above.
        mUIHandler.removeCallbacksAndMessages(null);
        // Both destroy methods touch the seek bars assigned in initSharedUI, so that method must
        // have run before the activity is destroyed.
        destroyAudioMix();
        destroyAudioEffect();

        // Marks that no effect is active.
        mAudioEffectId = -1;
        unRegisterBatteryReceiver();

        backgroundHandler.removeCallbacks(null);
        // quitSafely lets messages already due finish, then ends the "nertc_demo_mic" thread.
        backgroundHandler.getLooper().quitSafely();

        super.onDestroy();
    }

    /**
     * -1 means no effect is playing; createAudioEffect sets it to 1, and audioMixFinished compares
     * callback ids against it.
     */
    private int mAudioEffectId = -1;

    /**
     * Builds the mixing option from the current fields and starts playback. Only a return of 0
     * marks mixing as started and begins progress polling; any other code is shown in a toast.
     */
    private void createAudioMix() {
        NERtcCreateAudioMixingOption op = new NERtcCreateAudioMixingOption();
        op.path = mAudioMixPath;
        op.playbackEnabled = mAudioMixPlay;
        op.sendEnabled = mAudioMixSend;
        op.loopCount = mAudioMixLoopCount;
        // The engine return code is the only success test; nonzero leaves mAudioMixStart false, so
        // the play button stays at its start label.
        int ret = NERtcEx.getInstance().startAudioMixing(op);
        if (ret == 0) {
            // The cast applies before the division, so milliseconds become whole seconds: 185400
            // ms gives a bar maximum of 185.
            mAudioMixSeekBar.setMax((int) NERtcEx.getInstance().getAudioMixingDuration() / 1000);
            mAudioMixStart = true;
            startUpdateRunnable();
        } else {
            showToast("创建伴音失败: " + ret);
        }
    }

    /**
     * Stops mixing in the engine even if it never started, cancels polling, and resets the
     * progress bar and the pause flag so the next start begins unpaused.
     */
    private void destroyAudioMix() {
        NERtcEx.getInstance().stopAudioMixing();
        if (mAudioMixRunnable != null) {
            mUIHandler.removeCallbacks(mAudioMixRunnable);
        }
        mAudioMixStart = false;
        mAudioMixSeekBar.setProgress(0);
        // Clearing the pause flag here means the pause button's next tap pauses again instead of
        // resuming.
        mAudioMixPause = false;

    }

    /**
     * Completion handler for mixing and effects: ret 1 only shows an error toast and leaves the
     * state alone. Otherwise an id of -1 ends mixing and the active effect id ends the effect, and
     * each resets its panel's button labels.
     */
    public void audioMixFinished(long audioId, int ret) {
        // The label uses the effect wording when the id matches the current effect, and the
        // accompaniment wording otherwise, for example id 1 with effect id 1.
        if (ret == 1) {
            String tip = audioId == mAudioEffectId ? "音效" : "伴音";
            showToast(tip + "播放出错： " + ret);
            return;
        }
        // -1 identifies accompaniment mixing; any id that matches neither branch is ignored.
        if (audioId == -1) {
            destroyAudioMix();
            ((Button) mAudioMixLayout.findViewById(R.id.audio_mix_play)).setText("开始");
            ((Button) mAudioMixLayout.findViewById(R.id.audio_mix_pause)).setText("暂停");
        } else if (audioId == mAudioEffectId) {
            destroyAudioEffect();
            ((Button) mAudioEffectLayout.findViewById(R.id.audio_mix_play)).setText("开始");
            ((Button) mAudioEffectLayout.findViewById(R.id.audio_mix_pause)).setText("暂停");
        }
    }


    /**
     * The pause flags are flipped by the pause buttons and read by both progress runnables.
     */
    private boolean mAudioMixPause;
    private boolean mAudioEffectPause;

    /**
     * The loopback volume is tracked live in the label and field while dragging, but sent to the
     * engine only when the drag ends, giving one engine call per gesture.
     */
    private void initAudioLoopbackUI() {
        final TextView audioLoopbackVolume = (TextView) findViewById(R.id.audio_loopback_volume);
        AppCompatSeekBar loopbackSeekBar = (AppCompatSeekBar) findViewById(R.id.audio_loopback_volume_seekbar);

        loopbackSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                audioLoopbackVolume.setText(String.valueOf(progress));
                // The stored value is also reused when ear monitoring is switched on from the
                // loopback button.
                mAudioLoopbackPlayVolume = progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Applied on release only; enableEarback picks up the same value on the next
                // toggle.
                NERtcEx.getInstance().setEarbackVolume(mAudioLoopbackPlayVolume);
            }
        });
    }

    /**
     * Stores the record views in public fields; the label follows the bar while dragging, and the
     * engine gets the volume on release.
     */
    private void initAudioRecordVolumeUI() {
        mAudioRecordText = (TextView) findViewById(R.id.audio_record_volume);
        mAudioRecordSeekbar = (SeekBar) findViewById(R.id.audio_record_volume_seekbar);

        mAudioRecordSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mAudioRecordText.setText(String.valueOf(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Reads the bar's final progress rather than a stored field, so a value set
                // programmatically also applies on the next release.
                NERtcEx.getInstance().adjustRecordingSignalVolume(mAudioRecordSeekbar.getProgress());
            }
        });
    }

    /**
     * Same pattern as the record bar, but for playback signal volume.
     */
    private void initAudioPlayoutVolumeUI() {
        mAudioPlayoutText = (TextView) findViewById(R.id.audio_playout_volume);
        mAudioPlayoutSeekbar = (SeekBar) findViewById(R.id.audio_playout_volume_seekbar);

        mAudioPlayoutSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mAudioPlayoutText.setText(String.valueOf(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                NERtcEx.getInstance().adjustPlaybackSignalVolume(mAudioPlayoutSeekbar.getProgress());
            }
        });
    }

    /**
     * Starts the first effect with a fixed id of 1, using the current path, flags, volumes and
     * loop count; on success it sets the bar maximum in seconds and starts polling, otherwise it
     * shows the return code in a toast.
     */
    private void createAudioEffect() {
        NERtcCreateAudioEffectOption op = new NERtcCreateAudioEffectOption();
        op.path = mAudioEffectPath;
        op.playbackEnabled = mAudioEffectPlay;
        op.playbackVolume = mAudioEffectPlayVolume;
        op.sendEnabled = mAudioEffectSend;
        op.sendVolume = mAudioEffectSendVolume;
        op.loopCount = mAudioEffectLoopCount;

        // The id is assigned before playEffect, because the same id is needed for the duration
        // query and for the later pause, volume and stop calls.
        mAudioEffectId = 1;

        // Send and playback volumes set on the bars while no effect was playing take effect here.
        int ret = NERtcEx.getInstance().playEffect(mAudioEffectId, op);
        if (ret == 0) {
            int length = (int) NERtcEx.getInstance().getEffectDuration(mAudioEffectId);
            Log.i(TAG, "audio effect max : " + length);
            // Milliseconds to seconds, for example 4200 ms gives a maximum of 4.
            mAudioEffectSeekBar.setMax(length / 1000);
            // The runnable is made once and reposted on later starts, so removeCallbacks can
            // always find it.
            if (mAudioEffectRunnable == null) {
                mAudioEffectRunnable = new UpdateAudioEffectRunnable();
            }
            mUIHandler.post(mAudioEffectRunnable);
        } else {
            showToast("创建音效失败: " + ret);
        }

    }

    /**
     * Stops the engine effect only for a positive id, then cancels polling and resets id, bar and
     * pause flag.
     */
    private void destroyAudioEffect() {
        // Skipping stopEffect for -1 means calling this with no effect active changes only local
        // state.
        if (mAudioEffectId > 0) {
            NERtcEx.getInstance().stopEffect(mAudioEffectId);
        }
        if (mAudioEffectRunnable != null) {
            mUIHandler.removeCallbacks(mAudioEffectRunnable);
        }
        // -1 lets the play button and the volume and position listeners know no effect is active.
        mAudioEffectId = -1;
        mAudioEffectSeekBar.setProgress(0);
        mAudioEffectPause = false;
    }

    /**
     * Wires one panel for either mixing (mix true) or the first effect (mix false); both layouts
     * use the same view ids. It returns the position bar so the caller can store it for the
     * progress runnable.
     */
    private AppCompatSeekBar initAudioMixUI(View audioLayout, boolean mix) {
        final Button audioMixPlayPause = (Button) audioLayout.findViewById(R.id.audio_mix_pause);
        // The pause button requires playback to be running, flips the pause flag, then pauses or
        // resumes in the engine; its label shows the action the next tap performs.
        audioMixPlayPause.setOnClickListener(v -> {
            if (mix) {
                if (!mAudioMixStart) {
                    showToast("伴音未开始");
                    return;
                }
                // The flag is flipped first, so its new value decides whether the engine call is
                // pause or resume.
                mAudioMixPause = !mAudioMixPause;
                if (mAudioMixPause) {
                    NERtcEx.getInstance().pauseAudioMixing();
                } else {
                    NERtcEx.getInstance().resumeAudioMixing();
                }
                audioMixPlayPause.setText(mAudioMixPause ? "继续" : "暂停");

            } else {//effect
                // A negative id means no effect is active, so the tap only shows a toast.
                if (mAudioEffectId < 0) {
                    showToast("音效未开始");
                    return;
                }
                mAudioEffectPause = !mAudioEffectPause;
                if (mAudioEffectPause) {
                    NERtcEx.getInstance().pauseEffect(mAudioEffectId);
                } else {
                    NERtcEx.getInstance().resumeEffect(mAudioEffectId);
                }
                audioMixPlayPause.setText(mAudioEffectPause ? "继续" : "暂停");
            }

        });
        // Send volume bar: the value is stored while dragging and applied on release only if
        // playback is running; for effects, a stored value otherwise reaches the engine at the
        // next createAudioEffect.
        final TextView audioMixSendVolume = (TextView) audioLayout.findViewById(R.id.audio_mix_send_volume);
        final AppCompatSeekBar audioMixSendSeekBar = (AppCompatSeekBar) audioLayout.findViewById(R.id.audio_mix_send_volume_seekbar);

        // The stored field is updated on every progress change, including programmatic ones such
        // as the reset to 100 after stop.
        audioMixSendSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                audioMixSendVolume.setText(String.valueOf(progress));
                if (mix) {
                    mAudioMixSendVolume = progress;
                } else {
                    mAudioEffectSendVolume = progress;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The running checks keep the engine from being called with no mixing or effect
                // active.
                if (mix) {
                    if (mAudioMixStart) {
                        NERtcEx.getInstance().setAudioMixingSendVolume(mAudioMixSendVolume);
                    }
                } else {
                    if (mAudioEffectId >= 0) {
                        NERtcEx.getInstance().setEffectSendVolume(mAudioEffectId, mAudioEffectSendVolume);
                    }
                }

            }
        });

        // Play volume bar, same store-then-apply-on-release pattern as the send bar.
        final TextView audioMixPlayVolume = (TextView) audioLayout.findViewById(R.id.audio_mix_play_volume);
        final AppCompatSeekBar audioMixPlaySeekBar = (AppCompatSeekBar) audioLayout.findViewById(R.id.audio_mix_play_volume_seekbar);

        audioMixPlaySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                audioMixPlayVolume.setText(String.valueOf(progress));
                if (mix) {
                    mAudioMixPlayVolume = progress;
                } else {
                    mAudioEffectPlayVolume = progress;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (mix) {
                    if (mAudioMixStart) {
                        NERtcEx.getInstance().setAudioMixingPlaybackVolume(mAudioMixPlayVolume);
                    }
                } else {
                    if (mAudioEffectId >= 0) {
                        NERtcEx.getInstance().setEffectPlaybackVolume(mAudioEffectId, mAudioEffectPlayVolume);
                    }
                }
            }
        });

        // Play button: an empty path only shows a toast; otherwise it starts or stops playback
        // depending on current state, then sets its label from the resulting state.
        final Button audioMixPlay = (Button) audioLayout.findViewById(R.id.audio_mix_play);
        audioMixPlay.setOnClickListener(v -> {
            if (mix) {
                // TextUtils.isEmpty treats a null path as empty too, so no engine call is made
                // without a file.
                if (TextUtils.isEmpty(mAudioMixPath)) {
                    showToast("未设置伴音文件");
                    return;
                }
                if (!mAudioMixStart) {
                    createAudioMix();
                } else {
                    destroyAudioMix();
                    // Resetting the bars fires onProgressChanged, so the stored volumes become
                    // 100, but no engine call is made because the release callback does not run.
                    audioMixSendSeekBar.setProgress(100);
                    audioMixPlaySeekBar.setProgress(100);
                }
                // The label is read after the call, so a failed start leaves the start text in
                // place.
                audioMixPlay.setText(mAudioMixStart ? "结束" : "开始");
            } else {
                if (TextUtils.isEmpty(mAudioEffectPath)) {
                    showToast("未设置音效文件");
                    return;
                }
                if (mAudioEffectId < 0) {
                    createAudioEffect();
                } else {
                    destroyAudioEffect();
                    audioMixSendSeekBar.setProgress(100);
                    audioMixPlaySeekBar.setProgress(100);
                }
                // Uses the effect id after the call, so a successful start shows the stop label
                // and a stop shows the start label.
                audioMixPlay.setText(mAudioEffectId < 0 ? "开始" : "结束");
            }
        });

        // The position bar works in seconds, and its label shows "progress/max", for example
        // "42/185".
        final TextView audioMixPosition = (TextView) audioLayout.findViewById(R.id.audio_mix_play_position);
        final AppCompatSeekBar audioMixPositionSeekBar = (AppCompatSeekBar) audioLayout.findViewById(R.id.audio_mix_play_position_seekbar);

        // Progress changes made by the runnables also reach onProgressChanged, so the label
        // refreshes every 500 ms during playback.
        audioMixPositionSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The max is read from the bar itself, so the label follows the duration set when
                // playback starts.
                audioMixPosition.setText(progress + "/" + seekBar.getMax());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (mix) {
                    if (mAudioMixStart) {
                        // Seconds are converted back to milliseconds for the engine: releasing at
                        // 42 seeks to 42000 ms.
                        NERtcEx.getInstance().setAudioMixingPosition(seekBar.getProgress() * 1000);
                    }
                } else {
                    if (mAudioEffectId >= 0) {
                        NERtcEx.getInstance().setEffectPosition(mAudioEffectId, seekBar.getProgress() * 1000);
                    }
                }
            }
        });
        // The returned bar is what initSharedUI stores in mAudioMixSeekBar or mAudioEffectSeekBar.
        return audioMixPositionSeekBar;
    }

    /**
     * Polls the mixing position every 500 ms while mixing is running and not paused, moving the
     * bar to the current second; only removeCallbacks stops the cycle.
     */
    public class UpdateAudioMixRunnable implements Runnable {
        private UpdateAudioMixRunnable() {
        }

        @Override
        public void run() {
            // Rescheduling comes first, so the loop keeps running across stopped or paused periods
            // and only removeCallbacks ends it.
            mUIHandler.postDelayed(this, 500);
            if (mAudioMixStart && !mAudioMixPause) {
                // A zero maximum means the duration was not known when mixing started, so it is
                // fetched again here.
                if (mAudioMixSeekBar.getMax() <= 0) {
                    mAudioMixSeekBar.setMax((int) NERtcEx.getInstance().getAudioMixingDuration() / 1000);
                }
                // The position is truncated to whole seconds, so 3700 ms sets progress 3.
                int position = (int) NERtcEx.getInstance().getAudioMixingCurrentPosition() / 1000;
                mAudioMixSeekBar.setProgress(position);
            }
        }
    }

    /**
     * One runnable instance is reused, so destroyAudioMix and onDestroy can cancel it by
     * reference.
     */
    private void startUpdateRunnable() {
        if (mAudioMixRunnable == null) {
            mAudioMixRunnable = new UpdateAudioMixRunnable();
        }
        mUIHandler.post(mAudioMixRunnable);
    }

    /**
     * Polls the effect's position every 500 ms; unlike the mixing runnable it checks only the
     * pause flag, and it is cancelled by destroyAudioEffect or onDestroy.
     */
    public class UpdateAudioEffectRunnable implements Runnable {
        private UpdateAudioEffectRunnable() {
        }

        @Override
        public void run() {
            mUIHandler.postDelayed(this, 500);
            // Each tick logs the position, so an effect produces two log lines per second while it
            // plays.
            if (!mAudioEffectPause) {
                if (mAudioEffectSeekBar.getMax() <= 0) {
                    mAudioEffectSeekBar.setMax((int) NERtcEx.getInstance().getEffectDuration(mAudioEffectId) / 1000);
                    Log.i(TAG, "audioEffect max : " + mAudioEffectSeekBar.getMax());
                }
                int position = (int) NERtcEx.getInstance().getEffectCurrentPosition(mAudioEffectId) / 1000;
                Log.i(TAG, "audioEffect pregress : " + position);
                mAudioEffectSeekBar.setProgress(position);
            }
        }
    }

    /**
     * BIND_AUTO_CREATE creates the service if needed; the binder arrives later in
     * ScreenShareServiceConnection.
     */
    private void bindScreenService() {
        Intent intent = new Intent();
        intent.setClass(this, ScreenShareService.class);
        mServiceConnection = new ScreenShareServiceConnection();
        // The connection object is kept so unbindScreenService can pass the same instance back.
        bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Only unbinds when a connection was created in bindScreenService.
     */
    private void unbindScreenService() {
        if (mServiceConnection != null) {
            unbindService(mServiceConnection);
        }
    }

    /**
     * Receives the binder from ScreenShareService and keeps the service reference while connected.
     */
    public class ScreenShareServiceConnection implements ServiceConnection {
        private ScreenShareServiceConnection() {
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            // A binder of any other type is ignored, leaving mScreenService null.
            if (binder instanceof ScreenShareService.ScreenShareBinder) {
                mScreenService = ((ScreenShareService.ScreenShareBinder) binder).getService();
                Log.i(TAG, "onServiceConnect");
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Cleared on disconnect, so capture start and stop do nothing until the service
            // reconnects.
            mScreenService = null;
        }
    }


    /**
     * Called with true after capture starts successfully and with false when capture is stopped
     * through the service; empty in this class.
     */
    public void onLocalScreenChange(boolean start) {
    }

    /**
     * Handles two results: the screen-capture permission, which starts capture through the bound
     * service, and the settings screen, which reloads preferences with change detection and then
     * calls updateSetting(true).
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // a result for one of the screen's fragments (e.g. the live-stream dialog's scan) goes to it
        super.onActivityResult(requestCode, resultCode, data);
        // The capture request code comes from startScreenCapture.
        if (requestCode == CAPTURE_PERMISSION_REQUEST_CODE) {
            // A refusal resets the screen-cast button, which had already switched itself on when
            // clicked.
            if (resultCode != Activity.RESULT_OK) {
                showToast("你拒绝了录屏请求！");
                getUiKitButtons().find("screen_cast", Boolean.class).setState(false);
                return;
            }
            // With no bound service, nothing happens and the button keeps the state its click gave
            // it.
            if (mScreenService != null) {
                // The capture config is built from the screen-sharing fields read in
                // configFromPreference.
                NERtcScreenConfig screenProfile = new NERtcScreenConfig();
                screenProfile.videoProfile = mScreenProfile;
                screenProfile.contentPrefer = mScreenContent;
                screenProfile.frameRate = mScreenFps;
                screenProfile.minFramerate = mScreenMinFps;
                screenProfile.bitrate = mScreenEncodeBitrate;
                screenProfile.minBitrate = mScreenEncodeMinBitrate;
                // The projection callback only shows a toast when the system stops capture; it
                // does not change the button state.
                int ret = mScreenService.startScreenCapture(screenProfile, data, new MediaProjection.Callback() {
                    @Override
                    public void onStop() {
                        super.onStop();
                        showToast("录屏已停止");
                    }
                });
                // On success the local sub-stream canvas is attached and both the view and its
                // parent become visible, since changeScreenCastCapturer hides the parent as well.
                if (ret == 0) {
                    NERtcEx.getInstance().setupLocalSubStreamVideoCanvas(mScreenView);
                    mScreenView.setVisibility(View.VISIBLE);
                    View parent = (View) mScreenView.getParent();
                    parent.setVisibility(View.VISIBLE);

                    mScreenView.setZOrderMediaOverlay(ZOrderMediaOverlay);
                    onLocalScreenChange(true);
                }
                // The button state follows the return code, so a failed start switches it back
                // off.
                getUiKitButtons().find("screen_cast", Boolean.class).setState(ret == 0);

                showToast("屏幕录制开 ret : " + ret);
            }
        } else if (requestCode == SettingActivity.SETTING_REQUEST_CODE) {
            // fromSetting true: only dump groups whose values changed are sent to the engine at
            // once.
            configFromPreference(PreferenceManager.getDefaultSharedPreferences(this), true);
            updateSetting(true);
        }
    }

    /**
     * false stops capture, clears the sub-stream canvas, hides the view and its parent, and
     * removes the sub-stream watermark stored for this channel. true only asks for permission, and
     * capture starts later in onActivityResult.
     */
    private void changeScreenCastCapturer(boolean use) {
        if (!use) {
            // Stopping is skipped inside stopScreenCapture when the service is not bound, but the
            // canvas and views are still reset.
            stopScreenCapture();
            NERtcEx.getInstance().setupLocalSubStreamVideoCanvas(null);
            mScreenView.setVisibility(View.GONE);
            View parent = (View) mScreenView.getParent();
            parent.setVisibility(View.GONE);
            //删除水印信息
            LongSparseArray<HashMap<NERtcVideoStreamType, NERtcCanvasWatermarkConfig>> longSparseArray = CanvasWatermarkActivity.sChannelCanvasWatermarkMap.get(mChannelName);
            // Watermarks are looked up by channel name and then under key 0; only the sub-stream
            // entry is removed, so other stream types keep their watermark.
            if (longSparseArray != null) {
                HashMap<NERtcVideoStreamType, NERtcCanvasWatermarkConfig> hashMap = longSparseArray.get(0);
                if (hashMap != null) {
                    hashMap.remove(NERtcVideoStreamType.kNERtcVideoStreamTypeSub);
                }
            }

        } else {
            // Capture does not begin here; it waits for the permission result.
            startScreenCapture();
        }
    }

    /**
     * Read from preferences with default "4" and copied into the capture config in
     * onActivityResult.
     */
    private int mScreenProfile;
    /**
     * Gate for all stats logging below; toggled from its button, whose initial state is read when
     * initSharedUI runs.
     */
    public boolean printStatsLog;

    /**
     * Adds the same flag constant both to the current attributes and through addFlags, so the
     * window applies it.
     */
    private void setScreenOnFlag() {
        Window window = getWindow();
        // The constant is a combination of WindowManager.LayoutParams flags, used as it stands.
        int KEEP_SCREEN_ON_FLAG = 6815872;
        WindowManager.LayoutParams params = window.getAttributes();
        params.flags |= KEEP_SCREEN_ON_FLAG;
        window.addFlags(KEEP_SCREEN_ON_FLAG);
    }

    /**
     * 用于保存方案设置
     */
    public int mVideoProfile;

    /**
     * 分辨率缩放策略
     */
    public int mVideoScaleType;

    /**
     * 裁剪模式
     */
    public int mVideoCropMode;

    /**
     * 本地像素格式
     */
    public int mVideoColorFormat;

    /**
     * 源端分辨率
     */
    public int mCaptureWidth;
    /**
     * Capture width and height come from the resolution index in configFromPreference; an unknown
     * index leaves both at 0.
     */
    public int mCaptureHeight;
    public int mCaptureExtraRotation;

    /**
     * 进会是否打开视频
     */
    public boolean mAutoStartVideo;

    /**
     * Demo侧自己控制的自动订阅视频
     */
    public boolean mDemoAutoSubscribeVideo;

    /**
     * SDK侧自己控制的自动订阅视频
     */
    public boolean mSDKAutoSubscribeVideo;

    /**
     * 进会是否打开音频
     */
    public boolean mAutoStartAudio;

    /**
     * 进会是否打开了回调
     */
    public boolean mStartAudioCallback;

    /**
     * 进会是否订阅音频
     */
    public boolean mAutoSubscribeAudio;

    /**
     * 进会是否打开了双流
     */
    public boolean mVideoDual = true;

    /**
     * 是否前置摄像头
     */
    public boolean mFrontCamera;

    /**
     * 订阅的大小流
     */
    public NERtcRemoteVideoStreamType mSubVideoStreamType = NERtcRemoteVideoStreamType.kNERtcRemoteVideoStreamTypeHigh;

    /**
     * Read from preferences and passed to the engine as KEY_ENABLE_REPORT_VOLUME_WHEN_MUTE.
     */
    public boolean mIsReportVolumeWhenMute;

    /**
     * SDK 默认值的int类型
     */
    public static final int defaultInt = 0;

    /**
     * 视频帧率
     */
    public NERtcEncodeConfig.NERtcVideoFrameRate mVideoFps = NERtcEncodeConfig.NERtcVideoFrameRate.FRAME_RATE_FPS_DEFAULT;

    /**
     * 0 when the preference is empty.
     */
    public int mVideoMinFps = 0;

    /**
     * 视频发送模式
     */
    public int mVideoPubMode = 1;

    /**
     * 源端选择降级 0-默认 1-保帧率 2-保清晰度 3-流畅优
     */
    public NERtcEncodeConfig.NERtcDegradationPreference mVideoDegradation = NERtcEncodeConfig.NERtcDegradationPreference.DEGRADATION_DEFAULT;

    /**
     * 视频大流设置
     */
    public int mVideoEncodeBitrate = 0;
    public int mVideoEncodeMinBitrate = 0;

    /**
     * 共享内容选择
     */
    public NERtcScreenConfig.NERtcSubStreamContentPrefer mScreenContent = NERtcScreenConfig.NERtcSubStreamContentPrefer.CONTENT_PREFER_MOTION;


    /**
     * 屏幕共享帧率
     */
    public NERtcEncodeConfig.NERtcVideoFrameRate mScreenFps = NERtcEncodeConfig.NERtcVideoFrameRate.FRAME_RATE_FPS_DEFAULT;

    public int mScreenMinFps = 0;

    /**
     * 屏幕共享码率设置
     */
    public int mScreenEncodeBitrate = 0;
    public int mScreenEncodeMinBitrate = 0;

    /**
     * 音频方面的设置
     */
    public int mAudioProfile = -1;
    public int mAudioScenario = -1;
    public int mAudioRecordVolume = 100;
    public int mAudioPlayoutVolume = 100;

    public boolean renderFullScreen = true;
    /**
     * AI 降噪开
     */
    public boolean isAiNSEnable;
    public boolean sendSEIUseSubStream = false;

    /**
     * Default 10, overwritten from preferences on each load.
     */
    public int mediaPriority = 10;

    public boolean isPreemptiveMode = false;

    public NERtcVideoConfig.NERtcVideoMirrorMode mirrorMode = NERtcVideoConfig.NERtcVideoMirrorMode.VIDEO_MIRROR_MODE_AUTO;
    public NERtcVideoConfig.NERtcVideoOutputOrientationMode orientationMode = NERtcVideoConfig.NERtcVideoOutputOrientationMode.VIDEO_OUTPUT_ORIENTATION_MODE_ADAPTATIVE;
    /**
     * Replaced by a new bundle on every configFromPreference call; null until onCreate has run.
     */
    public NERtcParameters mRtcParameters;

    /**
     * Fallback options read as integers; the publish default is 0, and subscribe keeps its current
     * value when unset.
     */
    public int publishFallbackOption = 0;
    public int subscribeFallbackOption = 1;

    /**
     * Read from preferences but not placed in the parameter bundle here.
     */
    public boolean isCloudProxy = false;

    /**
     * GM encryption key and type; key null and type -1 when not set.
     */
    public String gmEncryptKey;
    public int gmEncryptType;

    /**
     * The battery line is independent of printStatsLog: it needs printBatteryInfo and Lollipop or
     * later, where getIntProperty exists. Voltage and temperature come from the last broadcast.
     */
    @Override
    public void onRtcStats(NERtcStats stats) {
        // The Lollipop check matches registerBatteryReceiver, so battery data is only logged where
        // the receiver could have been registered.
        if (printBatteryInfo && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                int batteryLevel = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
                int batteryCurrent = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_NOW);
                // Locale.CHINA fixes the number formatting, whatever the device locale.
                String msg = String.format(Locale.CHINA, "level: %d, voltage: %d, temperature: %d, now: %d", batteryLevel, batteryVoltage, batteryTemperature, batteryCurrent);
                Logging.i("nertc_battery", msg);
        }
        // All remaining stats output is gated by printStatsLog, so with it off only the battery
        // line can be logged.
        if (!printStatsLog) {
            return;
        }

        Logging.i(STATS_DATA_TAG, stats.toString());
    }

    /**
     * Each stats callback returns at once unless printStatsLog is on, then logs every entry's
     * toString under the stats tag.
     */
    @Override
    public void onLocalAudioStats(NERtcAudioSendStats stats) {
        if (!printStatsLog) {
            return;
        }

        Log.i(STATS_DATA_TAG, stats.toString());
    }

    @Override
    public void onRemoteAudioStats(NERtcAudioRecvStats[] stats) {
        if (!printStatsLog) {
            return;
        }

        for (NERtcAudioRecvStats st : stats) {
            Log.i(STATS_DATA_TAG, st.toString());
        }
    }

    @Override
    public void onLocalVideoStats(NERtcVideoSendStats stats) {
        if (!printStatsLog) {
            return;
        }
        Log.i(STATS_DATA_TAG, stats.toString());
    }

    @Override
    public void onRemoteVideoStats(NERtcVideoRecvStats[] stats) {

        if (!printStatsLog) {
            return;
        }

        for (NERtcVideoRecvStats st : stats) {
            Log.i(STATS_DATA_TAG, st.toString());
        }
    }

    @Override
    public void onNetworkQuality(NERtcNetworkQualityInfo[] info) {

        if (!printStatsLog) {
            return;
        }

        for (NERtcNetworkQualityInfo qualityInfo : info) {
            Log.i(STATS_DATA_TAG, qualityInfo.toString());
        }
    }

    /**
     * runOnUiThread lets engine callbacks on other threads show toasts; ToastRunnable2 does the
     * displaying.
     */
    public void  showToast(final String info) {
        runOnUiThread(new ToastRunnable2(this, info));
    }

    /**
     * Same path through ToastRunnable.
     */
    public void showToastL(final String info) {
        runOnUiThread(new ToastRunnable(this, info));
    }

    /**
     * Opens the system screen-capture consent screen; the result comes back to onActivityResult
     * with CAPTURE_PERMISSION_REQUEST_CODE.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void startScreenCapture() {
        MediaProjectionManager mediaProjectionManager = (MediaProjectionManager) getApplication().getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        // The projection manager is fetched from the application context, and the request is
        // started from this activity so the result returns here.
        startActivityForResult(mediaProjectionManager.createScreenCaptureIntent(), CAPTURE_PERMISSION_REQUEST_CODE);
    }

    /**
     * Does nothing, and does not call onLocalScreenChange, while the service is unbound.
     */
    private void stopScreenCapture() {
        if (mScreenService != null) {
            mScreenService.stopScreenCapture();
            onLocalScreenChange(false);
        }
    }

    // 动态更新BatteryInfo
    private void registerBatteryReceiver() {
        // Before Lollipop no receiver is registered, so voltage and temperature stay 0.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) return;
        if (batteryReceiver == null) {
            // One receiver instance is kept, so unregisterReceiver later gets the same object.
            batteryReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    try {
                        // Missing extras give 0; any exception is swallowed and the old values are
                        // kept.
                        batteryVoltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
                        batteryTemperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
                    } catch (Exception e) {
                    }
                }
            };
        }
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so the current values arrive right after
        // registering.
        IntentFilter batteryIntentFilter = new IntentFilter();
        batteryIntentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        // Registered with the activity context and removed in onDestroy through
        // unRegisterBatteryReceiver.
        registerReceiver(batteryReceiver, batteryIntentFilter);
    }

    /**
     * Nulling the field after unregistering makes a second call a no-op.
     */
    private void unRegisterBatteryReceiver() {
        if (batteryReceiver != null) {
            unregisterReceiver(batteryReceiver);
            batteryReceiver = null;
        }
    }

    /**
     * The file must exist and be readable; texture type 2 needs nothing else, while other types
     * need positive width, height and fps and a right-angle rotation.
     */
    private boolean isValidVideoExternalFile() {
        File file = new File(mExternalVideoPath);
        if (!file.exists() || !file.canRead()) {
            return false;
        }
        // Texture sources take no size or fps here, so those checks would not apply.
        if (mExternalVideoType == 2) {
            return true;
        }
        // Example: 1280x720 at 15 fps passes this check, while a 0 fps setting from an empty
        // preference fails it.
        if (mExternalVideoWidth <= 0 || mExternalVideoHeight <= 0 || mExternalVideoFps <= 0) {
            return false;
        }
        // Only 0, 90, 180 or 270 passes; a rotation of 45 makes the whole check false.
        return mExternalVideoRotation == 0 || mExternalVideoRotation == 90 || mExternalVideoRotation == 180 || mExternalVideoRotation == 270;
    }

    /**
     * Needs an existing readable file, 1 to 5 channels and a positive sample rate. Example: 48000
     * Hz with 2 channels passes, and 6 channels fails.
     */
    private boolean isValidAudioExternalFile() {
        File file = new File(mExternalAudioPath);
        return file.exists() && file.canRead() && mExternalAudioChannel > 0 && mExternalAudioChannel < 6 && mExternalAudioSampleRate > 0;
    }

    /**
     * Gives other code, such as leave and onActivityResult, access to the registered buttons by
     * key.
     */
    public UiKitButtons getUiKitButtons() {
        return uiKitButtons;
    }

    /**
     * Created with the activity, so buttons can be registered as soon as initSharedUI runs.
     */
    private UiKitButtons uiKitButtons = new UiKitButtons();

    /**
     * Applied to the screen-share view after capture starts.
     */
    public boolean ZOrderMediaOverlay = true;
    /**
     * Passed as the sync source for the join button, together with JoinedChannelSync.
     */
    public MutableLiveData<Void> syncTrigger = new MutableLiveData<>();

    /**
     * Must run after the layout is set and after onCreate: it looks up the panels first, because
     * the toggle helpers and mixing code use them, then registers every button. Their defaults are
     * read from fields at this point.
     */
    public void initSharedUI() {
        mAudioLoopbackLayout = findViewById(R.id.audio_loopback_layout);
        mAudioMixLayout = findViewById(R.id.audio_mix_layout);
        mAudioEffectLayout = findViewById(R.id.audio_effect_layout);
        mAudioRecordLayout = findViewById(R.id.audio_record_layout);
        mAudioPlayoutLayout = findViewById(R.id.audio_playout_layout);
        mVoiceEqualizationLayout = findViewById(R.id.audio_customized_eq_layout);
        mVoicePitchLayout = findViewById(R.id.voice_pitch_setting_layout);
        // Listener setup follows the layout lookups, because each init method finds its views by
        // id inside the activity or a panel.
        initAudioLoopbackUI();
        initAudioRecordVolumeUI();
        initAudioPlayoutVolumeUI();
        // The returned position bars become the fields that the progress runnables and destroy
        // methods drive.
        mAudioMixSeekBar = initAudioMixUI(mAudioMixLayout, true);
        mAudioEffectSeekBar = initAudioMixUI(mAudioEffectLayout, false);
        initVoiceEqualizationLayoutUI(mVoiceEqualizationLayout);
        initVoicePitchLayout(mVoicePitchLayout);

        // Panel buttons flip their own boolean on every tap, whatever the panel's actual
        // visibility.
        getUiKitButtons().add(this, new UiKitBindingTextView<Boolean>().setTitleFunc(AccompanimentLabel.INSTANCE).setDefault(false).setClickListener((b, view) -> {
            audioMixUI();
            return !b;
        }));

        getUiKitButtons().add(this, new UiKitBindingTextView<Boolean>().setTitleFunc(AudioEffectLabel.INSTANCE).setDefault(false).setClickListener((b, view) -> {
            audioEffectUI();
            return !b;
        }));

        // Keyed as "audio_loopback" so it can be found later; the tap turns ear monitoring on or
        // off with the stored loopback volume.
        getUiKitButtons().add(this, "audio_loopback", new UiKitBindingTextView<Boolean>().setDefault(false).setTitleFunc(EarMonitorLabel.INSTANCE).setClickListener((b, view) -> {
            boolean next = !b;
            NERtcEx.getInstance().enableEarback(next, mAudioLoopbackPlayVolume);
            return next;
        }).setStateListener(new AudioLoopbackStateListener(this)));

        getUiKitButtons().add(this, new UiKitBindingTextView<Boolean>().setTitleFunc(RecordVolumeLabel.INSTANCE).setDefault(false).setClickListener((b, view) -> {
            audioRecordVolumeUI();
            return !b;
        }));

        getUiKitButtons().add(this, new UiKitBindingTextView<Boolean>().setTitleFunc(PlaybackVolumeLabel.INSTANCE).setDefault(false).setClickListener((b, view) -> {
            audioPlayoutVolumeUI();
            return !b;
        }));

        // The voice change button holds an Integer state starting at 0; VoiceChangeClick decides
        // the next value.
        getUiKitButtons().add(this, new UiKitBindingTextView<Integer>().setDefault(0).setTitleFunc(AudioModeLabel.INSTANCE).setClickListener(new VoiceChangeClick(this)));

        getUiKitButtons().add(this, new UiKitBindingTextView<Boolean>().setDefault(false).setTitleFunc(VoiceChangerLabel.INSTANCE).setClickListener(new VoiceChangerClick(this)));

        getUiKitButtons().add(this, new UiKitBindingTextView<Boolean>().setDefault(false).setTitleFunc(VoiceBeautyLabel.INSTANCE).setClickListener(new VoiceBeautifierListener(this)));

        getUiKitButtons().add(this, new UiKitBindingTextView<Boolean>().setDefault(false).setTitleFunc(VoiceBeautifierLabel.INSTANCE).setClickListener(new ActivityToggleClick(this)));

        getUiKitButtons().add(this, new UiKitBindingTextView<Boolean>().setDefault(false).setTitleFunc(EqualizerLabel.INSTANCE).setClickListener(new ActivityActionClick(this)));

        getUiKitButtons().add(this, new UiKitBindingTextView<Boolean>().setDefault(false).setTitleFunc(RecordToggleLabel.INSTANCE).setClickListener(new AudioDumpClick(this)));

        // Returns the new state at once, before permission is granted; onActivityResult corrects
        // it to false on refusal or failure.
        getUiKitButtons().add(this, "screen_cast", new UiKitBindingTextView<Boolean>().setDefault(false).setTitleFunc(ScreenRecordLabel.INSTANCE).setClickListener((b, view) -> {
            boolean next = !b;
            changeScreenCastCapturer(next);
            return next;
        }));

        // An invalid external video setup shows a toast and returns the old state, so the button
        // does not flip.
        getUiKitButtons().add(this, "external_video", new UiKitBindingTextView<Boolean>().setDefault(false).setTitleFunc(ExternalVideoLabel.INSTANCE).setClickListener((b, view) -> {
            // The validator reads the preference values loaded last, so changes made in settings
            // apply on the next tap.
            if (!isValidVideoExternalFile()) {
                showToast("外部视频参数设置错误！");
            } else {
                boolean next = !b;
                changeExternalVideo(next, NERtcVideoStreamType.kNERtcVideoStreamTypeMain);
                b = next;
            }
            return b;
        }));

        // Same validation pattern for external audio; the toast shows the rejected sample rate and
        // channel count.
        getUiKitButtons().add(this, "external_audio", new UiKitBindingTextView<Boolean>().setDefault(false).setTitleFunc(ExternalAudioLabel.INSTANCE).setClickListener((aBoolean, view) -> {
            if (!isValidAudioExternalFile()) {
                showToast("非法外部音频参数，Sample：" + mExternalAudioSampleRate + " Channel: " + mExternalAudioChannel);
            } else {
                boolean next = !aBoolean;
                enableExternalAudioData(next);
                aBoolean = next;
            }
            return aBoolean;
        }));

        getUiKitButtons().add(this, new UiKitBindingTextView<Boolean>().setDefault(false).setTitleFunc(VolumeMonitorLabel.INSTANCE).setClickListener(new AudioVolumeToggleListener(this)));

        getUiKitButtons().add(this, new UiKitBindingTextView<Boolean>().setDefault(false).setTitleFunc(MuteAudioLabel.INSTANCE).setClickListener(LocalAudioMuteClick.INSTANCE));

        getUiKitButtons().add(this, new UiKitBindingTextView<Boolean>().setDefault(false).setTitleFunc(MuteVideoLabel.INSTANCE).setClickListener(LocalVideoMuteClick.INSTANCE));

        getUiKitButtons().add(this, new UiKitBindingTextView<Boolean>().setDefault(false).setTitleFunc(MicMuteLabel.INSTANCE).setClickListener(RecordDeviceMuteClick.INSTANCE));

        getUiKitButtons().add(this, new UiKitBindingTextView<Boolean>().setDefault(false).setTitleFunc(SpeakerMuteLabel.INSTANCE).setClickListener(PlayoutDeviceMuteClick.INSTANCE));

        // The default is read when this runs, so configFromPreference must have run first, which
        // onCreate ensures.
        getUiKitButtons().add(this, new UiKitBindingTextView<Boolean>().setDefault(mAutoSubscribeAudio).setTitleFunc(SubscribeAllAudioLabel.INSTANCE).setClickListener(new SubscribeAllAudioClick(this)));

        getUiKitButtons().add(this, new UiKitBindingTextView<Void>().setDefault(null).setTitleFunc(UploadLogLabel.INSTANCE).setClickListener(new LogUploadClick(this)));

        // printStatsLog and printBatteryInfo are read at registration time, so later changes to
        // those fields are not reflected in the initial state.
        getUiKitButtons().add(this, new UiKitBindingTextView<Boolean>().setDefault(printStatsLog).setTitleFunc(StatsPrintLabel.INSTANCE).setClickListener(new StatsLogToggleListener(this)));

        getUiKitButtons().add(this, new UiKitBindingTextView<Void>().setDefault(null).setTitleFunc(StatusLabel.INSTANCE).setClickListener(new ConnectionStateClickListener(this)));

        getUiKitButtons().add(this, new UiKitBindingTextView<Boolean>().setDefault(false).setTitleFunc(FlashlightLabel.INSTANCE).setClickListener(new TorchToggleListener(this)));

        getUiKitButtons().add(this, new UiKitBindingTextView<Void>().setDefault(null).setTitleFunc(CameraZoomLabel.INSTANCE).setClickListener(new CameraZoomInListener(this)));

        getUiKitButtons().add(this, new UiKitBindingTextView<Void>().setDefault(null).setTitleFunc(CameraZoomInLabel.INSTANCE).setClickListener(new CameraZoomOutClick(this)));

        getUiKitButtons().add(this, new UiKitBindingTextView<Void>().setDefault(null).setTitleFunc(CameraMaxZoomLabel.INSTANCE).setClickListener(new CameraZoomClick(this)));

        getUiKitButtons().add(this, new UiKitBindingTextView<Void>().setDefault(null).setTitleFunc(CameraFocusLabel.INSTANCE).setClickListener(new OptionClickListener(this)));

        getUiKitButtons().add(this, new UiKitBindingTextView<Void>().setDefault(null).setTitleFunc(CameraExposureLabel.INSTANCE).setClickListener(new ActivityActionClick2(this)));

        // The join button starts as true and is kept in sync through syncTrigger.
        getUiKitButtons().add(this, new UiKitBindingTextView<Boolean>().setDefault(true).setTitleFunc(RoomJoinLabel.INSTANCE).setClickListener(new JoinToggleListener(this)).setSyncListener(syncTrigger, new JoinedChannelSync(this)));

        getUiKitButtons().add(this, new UiKitBindingTextView<Boolean>().setDefault(false).setTitleFunc(JoinLeaveTestLabel.INSTANCE).setClickListener(new JoinLeaveTestClick(this)));

        getUiKitButtons().add(this, new UiKitBindingTextView<Void>().setDefault(null).setTitleFunc(SettingsLabel.INSTANCE).setClickListener(new SettingsClickListener(this)));

        // Both recording buttons start as true; the second has no title function.
        getUiKitButtons().add(this, new UiKitBindingTextView<Boolean>().setDefault(true).setTitleFunc(AudioRecordLabel.INSTANCE).setClickListener(new AudioRecordToggleClick(this)));

        getUiKitButtons().add(this, new UiKitBindingTextView<Boolean>().setDefault(true).setClickListener(new AudioRecordConfigToggleClick(this)));

        getUiKitButtons().add(this, new UiKitBindingTextView<Void>().setDefault(null).setTitleFunc(ApiTestLabel.INSTANCE).setClickListener(ApiTestClickListener.INSTANCE));

        getUiKitButtons().add(this, new UiKitBindingTextView<Void>().setDefault(null).setTitleFunc(CrashLabel.INSTANCE).setClickListener(new RecordClickListener(this)));

        // Battery logging starts from the current printBatteryInfo value.
        getUiKitButtons().add(this, new UiKitBindingTextView<Boolean>().setDefault(printBatteryInfo).setTitleFunc(BatteryLabel.INSTANCE).setClickListener(new BatteryInfoToggleClick(this)));
    }

    /**
     * Switches the main camera to or from a file-based source. Local video is turned off around
     * the source change and back on afterwards; on enable, the new source starts only after video
     * is on again.
     */
    private void changeExternalVideo(boolean enable, NERtcVideoStreamType streamType) {
        if (enable) {
            // Disabling local video first means the engine switches sources while capture is
            // stopped.
            NERtcEx.getInstance().enableLocalVideo(false);
            NERtcEx.getInstance().setExternalVideoSource(streamType, true);
            // Type 2 builds a texture source from the path and rotation; other types build a YUV
            // source with the full frame description.
            mExternalVideoSource = (mExternalVideoType == 2) ? new ExternalTextureVideoSource(mExternalVideoPath,
                    this, mExternalVideoRotation, streamType, null)
                    : new ExternalYuvVideoSource(mExternalVideoType, mExternalVideoPath, mExternalVideoWidth, mExternalVideoHeight, mExternalVideoFps, mExternalVideoRotation, streamType, null);
            // Video is re-enabled before the source starts, so its first frames have a running
            // pipeline to go to.
            NERtcEx.getInstance().enableLocalVideo(true);
            mExternalVideoSource.start();
        } else {
            // On disable the file source stops first, then the engine returns to its own capture.
            if (mExternalVideoSource != null) {
                mExternalVideoSource.stop();
                mExternalVideoSource = null;
            }
            NERtcEx.getInstance().enableLocalVideo(false);
            NERtcEx.getInstance().setExternalVideoSource(streamType, false);
            NERtcEx.getInstance().enableLocalVideo(true);
        }
    }

    /**
     * Same off-switch-on pattern for audio: the engine is told the external format, the PCM source
     * is created if needed, audio is re-enabled and then the source starts.
     */
    public void enableExternalAudioData(boolean enable) {
        if (enable) {
            NERtcEx.getInstance().enableLocalAudio(false);
            NERtcEx.getInstance().setExternalAudioSource(true, mExternalAudioSampleRate, mExternalAudioChannel);
            // An existing source is reused, so format changes made in settings take effect only
            // after the source is turned off and on again.
            if (mExternalAudioSource == null) {
                mExternalAudioSource = new ExternalPCMAudioSource(mExternalAudioType, mExternalAudioPath, mExternalAudioSampleRate, mExternalAudioChannel, false);
            }
            NERtcEx.getInstance().enableLocalAudio(true);
            mExternalAudioSource.start();
        } else {
            if (mExternalAudioSource != null) {
                mExternalAudioSource.stop();
                mExternalAudioSource = null;
            }
            // The disable call passes the current rate and channels together with the false flag.
            NERtcEx.getInstance().enableLocalAudio(false);
            NERtcEx.getInstance().setExternalAudioSource(false, mExternalAudioSampleRate, mExternalAudioChannel);
            NERtcEx.getInstance().enableLocalAudio(true);
        }
    }

    /**
     * The pitch button's click handler gets the edit box so it can read the typed value itself.
     */
    private void initVoicePitchLayout(View view) {
        EditText editText = view.findViewById(R.id.edt_voice_pitch_value);
        view.findViewById(R.id.tx_voice_pitch).setOnClickListener(new VoicePitchClick(this,editText));
    }

    /**
     * Toggles the pitch panel and returns the state unchanged, so the bound button keeps its
     * value.
     */
    public Boolean toggleVoicePitchLayout(Boolean enable, TextView v) {
        voicePitchLayoutUI();
        return enable;
    }

    private void voicePitchLayoutUI() {
        mAudioEffectLayout.setVisibility(View.GONE);
        mAudioMixLayout.setVisibility(View.GONE);
        mAudioLoopbackLayout.setVisibility(View.GONE);
        mAudioRecordLayout.setVisibility(View.GONE);
        mAudioPlayoutLayout.setVisibility(View.GONE);
        mVoiceEqualizationLayout.setVisibility(View.GONE);
        final boolean visible = mVoicePitchLayout.getVisibility() == View.VISIBLE;
        mVoicePitchLayout.setVisibility(visible ? View.GONE : View.VISIBLE);
    }

    /**
     * Same for the equalizer panel: visibility flips, the returned state does not.
     */
    public Boolean toggleVoiceEqualizationLayout(Boolean enable, TextView v) {
        voiceEqualizationUI();
        return enable;
    }

    private void voiceEqualizationUI() {
        mAudioEffectLayout.setVisibility(View.GONE);
        mAudioMixLayout.setVisibility(View.GONE);
        mAudioLoopbackLayout.setVisibility(View.GONE);
        mAudioRecordLayout.setVisibility(View.GONE);
        mVoicePitchLayout.setVisibility(View.GONE);
        mAudioPlayoutLayout.setVisibility(View.GONE);
        final boolean visible = mVoiceEqualizationLayout.getVisibility() == View.VISIBLE;
        mVoiceEqualizationLayout.setVisibility(visible ? View.GONE : View.VISIBLE);
    }

    /**
     * Maps each band's seek bar to its value label; the shared listener uses it to find the label
     * for whichever bar moved.
     */
    private final Map<SeekBar, TextView> mVoiceEqualizationViews = new LinkedHashMap<>();

    /**
     * Ten bands, tagged 0 to 9 from 31 Hz up to 16 kHz, share one listener. The label follows the
     * drag, and the engine receives the gain for the tagged band on release.
     */
    private void initVoiceEqualizationLayoutUI(View bandFrequencyLayout) {
        // 进度 0~30 对应增益 -15~15，tag 为频段序号
        SeekBar.OnSeekBarChangeListener listener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                final TextView textView = mVoiceEqualizationViews.get(seekBar);
                if (textView != null) {
                    // Example: progress 20 shows 5, progress 0 shows -15.
                    textView.setText(String.valueOf(progress - 15));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int progress = seekBar.getProgress() - 15;
                // The Integer stored by setTag is unboxed to the band index.
                int index = (int) seekBar.getTag();
                // Example: releasing the 250 Hz bar (tag 3) at progress 20 calls
                // setLocalVoiceEqualization(3, 5).
                NERtcEx.getInstance().setLocalVoiceEqualization(index, progress);
            }
        };
        AppCompatSeekBar bandFrequency31HzSeekBar = (AppCompatSeekBar) bandFrequencyLayout.findViewById(R.id.frequency_31_equalization_seekbar);
        bandFrequency31HzSeekBar.setOnSeekBarChangeListener(listener);
        // Tags follow ascending frequency, so the band order sent to the engine matches the order
        // of the bars in the layout.
        bandFrequency31HzSeekBar.setTag(0);
        mVoiceEqualizationViews.put(bandFrequency31HzSeekBar, bandFrequencyLayout.findViewById(R.id.frequency_31_equalization));
        AppCompatSeekBar bandFrequency62HzSeekBar = (AppCompatSeekBar) bandFrequencyLayout.findViewById(R.id.frequency_62_equalization_seekbar);
        bandFrequency62HzSeekBar.setOnSeekBarChangeListener(listener);
        bandFrequency62HzSeekBar.setTag(1);
        mVoiceEqualizationViews.put(bandFrequency62HzSeekBar, bandFrequencyLayout.findViewById(R.id.frequency_62_equalization));
        AppCompatSeekBar bandFrequency125HzSeekBar = (AppCompatSeekBar) bandFrequencyLayout.findViewById(R.id.frequency_125_equalization_seekbar);
        bandFrequency125HzSeekBar.setOnSeekBarChangeListener(listener);
        bandFrequency125HzSeekBar.setTag(2);
        mVoiceEqualizationViews.put(bandFrequency125HzSeekBar, bandFrequencyLayout.findViewById(R.id.frequency_125_equalization));
        AppCompatSeekBar bandFrequency250HzSeekBar = (AppCompatSeekBar) bandFrequencyLayout.findViewById(R.id.frequency_250_equalization_seekbar);
        bandFrequency250HzSeekBar.setOnSeekBarChangeListener(listener);
        bandFrequency250HzSeekBar.setTag(3);
        mVoiceEqualizationViews.put(bandFrequency250HzSeekBar, bandFrequencyLayout.findViewById(R.id.frequency_250_equalization));
        AppCompatSeekBar bandFrequency500HzSeekBar = (AppCompatSeekBar) bandFrequencyLayout.findViewById(R.id.frequency_500_equalization_seekbar);
        bandFrequency500HzSeekBar.setOnSeekBarChangeListener(listener);
        bandFrequency500HzSeekBar.setTag(4);
        mVoiceEqualizationViews.put(bandFrequency500HzSeekBar, bandFrequencyLayout.findViewById(R.id.frequency_500_equalization));
        AppCompatSeekBar bandFrequency1kHzSeekBar = (AppCompatSeekBar) bandFrequencyLayout.findViewById(R.id.frequency_1k_equalization_seekbar);
        bandFrequency1kHzSeekBar.setOnSeekBarChangeListener(listener);
        bandFrequency1kHzSeekBar.setTag(5);
        mVoiceEqualizationViews.put(bandFrequency1kHzSeekBar, bandFrequencyLayout.findViewById(R.id.frequency_1k_equalization));
        AppCompatSeekBar bandFrequency2kHzSeekBar = (AppCompatSeekBar) bandFrequencyLayout.findViewById(R.id.frequency_2k_equalization_seekbar);
        bandFrequency2kHzSeekBar.setOnSeekBarChangeListener(listener);
        bandFrequency2kHzSeekBar.setTag(6);
        mVoiceEqualizationViews.put(bandFrequency2kHzSeekBar, bandFrequencyLayout.findViewById(R.id.frequency_2k_equalization));
        AppCompatSeekBar bandFrequency4kHzSeekBar = (AppCompatSeekBar) bandFrequencyLayout.findViewById(R.id.frequency_4k_equalization_seekbar);
        bandFrequency4kHzSeekBar.setOnSeekBarChangeListener(listener);
        bandFrequency4kHzSeekBar.setTag(7);
        mVoiceEqualizationViews.put(bandFrequency4kHzSeekBar, bandFrequencyLayout.findViewById(R.id.frequency_4k_equalization));
        AppCompatSeekBar bandFrequency8kHzSeekBar = (AppCompatSeekBar) bandFrequencyLayout.findViewById(R.id.frequency_8k_equalization_seekbar);
        bandFrequency8kHzSeekBar.setOnSeekBarChangeListener(listener);
        bandFrequency8kHzSeekBar.setTag(8);
        mVoiceEqualizationViews.put(bandFrequency8kHzSeekBar, bandFrequencyLayout.findViewById(R.id.frequency_8k_equalization));
        AppCompatSeekBar bandFrequency16kHzSeekBar = (AppCompatSeekBar) bandFrequencyLayout.findViewById(R.id.frequency_16k_equalization_seekbar);
        bandFrequency16kHzSeekBar.setOnSeekBarChangeListener(listener);
        bandFrequency16kHzSeekBar.setTag(9);
        mVoiceEqualizationViews.put(bandFrequency16kHzSeekBar, bandFrequencyLayout.findViewById(R.id.frequency_16k_equalization));
    }

    // 伴音Layout相关UI
    public View mAudioMixLayout;

    // 音效Layout相关UI
    public View mAudioEffectLayout;

    // 录音Layout相关UI
    public View mAudioLoopbackLayout;
    /**
     * The panel views are assigned in initSharedUI and stay null before it runs; every toggle
     * helper reads them.
     */
    public View mAudioRecordLayout;

    // 播放Layout相关UI
    public View mAudioPlayoutLayout;

    // 自定义音效Layout UI
    public View mVoiceEqualizationLayout;

    /**
     * Pitch panel, shown and hidden through voicePitchLayoutUI.
     */
    public View mVoicePitchLayout;

    /**
     * Record and playback views are stored by their init methods; their listeners read them back
     * when sending the volume.
     */
    public TextView mAudioRecordText;
    public SeekBar mAudioRecordSeekbar;
    public TextView mAudioPlayoutText;
    public SeekBar mAudioPlayoutSeekbar;

    /**
     * Both presets are reset to 0 by leave.
     */
    public int audioEffectPreset = 0;

    public int voiceBeautifierPreset = 0;

    /**
     * Calls mockCrash, whose integer division by zero throws ArithmeticException, so the return
     * statement is never reached.
     */
    public Void onMockCrashClick(Void v, TextView t) {
        mockCrash();
        return v;
    }

    /**
     * Java integer division by zero always throws, so the log line after it never runs.
     */
    private void mockCrash() {
        String TAG = "MockCrash";
        int a = 8;
        int b = 0;
        int c = a / b;
        Log.i(TAG, "mock test : " + c);
    }

    /**
     * Trimmed value of the forwarded-IP preference; it is put into the bundle only when non-empty.
     */
    private String dispatcherForwardedIp;
}
