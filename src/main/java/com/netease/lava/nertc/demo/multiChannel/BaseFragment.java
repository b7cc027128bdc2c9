package com.netease.lava.nertc.demo.multiChannel;

import android.app.Activity;
import android.arch.lifecycle.MutableLiveData;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.util.LongSparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.netease.lava.api.IVideoRender;
import com.netease.lava.nertc.demo.R;
import com.netease.lava.nertc.demo.VoiceChangeFrameObserver;
import com.netease.lava.nertc.demo.support.SoundTouchLifecycle;
import com.netease.lava.nertc.demo.external.DemoRtcVideoView;
import com.netease.lava.nertc.demo.external.ExternalAudioSource;
import com.netease.lava.nertc.demo.external.ExternalPCMAudioSource;
import com.netease.lava.nertc.demo.external.ExternalTextureVideoSource;
import com.netease.lava.nertc.demo.external.ExternalVideoSource;
import com.netease.lava.nertc.demo.external.ExternalYuvVideoSource;
import com.netease.lava.nertc.demo.service.ScreenShareService;
import com.netease.lava.nertc.demo.support.UiKitBindingTextView;
import com.netease.lava.nertc.demo.support.UiKitButtons;
import com.netease.lava.nertc.demo.utils.DemoUtil;
import com.netease.lava.nertc.demo.view.ObjectItem;
import com.netease.lava.nertc.demo.widget.MaskView;
import com.netease.lava.nertc.sdk.NERtcCallback;
import com.netease.lava.nertc.sdk.NERtcEx;
import com.netease.lava.nertc.sdk.audio.NERtcAudioFrameRequestFormat;
import com.netease.lava.nertc.sdk.audio.NERtcCreateAudioEffectOption;
import com.netease.lava.nertc.sdk.audio.NERtcCreateAudioMixingOption;
import com.netease.lava.nertc.sdk.channel.NERtcChannel;
import com.netease.lava.nertc.sdk.video.NERtcRemoteVideoStreamType;
import com.netease.lava.nertc.sdk.video.NERtcScreenConfig;
import com.netease.lava.nertc.sdk.video.NERtcVideoStreamType;
import com.netease.lava.nertc.sdk.video.NERtcVirtualBackgroundSource;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.IntUnaryOperator;

import app.channel.ui.AccompanimentLabel;
import app.channel.ui.ApiTestLabelProvider;
import app.channel.ui.AudioDumpClickListener;
import app.channel.ui.AudioLoopbackVisibilityListener;
import app.channel.ui.AudioRecordClickListener;
import app.channel.ui.AudioRecordEnhanceLabel;
import app.channel.ui.AudioShareStopRunnable;
import app.channel.ui.AudioToggleLabelMapper;
import app.channel.ui.CallbackLabel;
import app.channel.ui.CallbackToggleClickListener;
import app.channel.ui.CameraExposureLabel;
import app.channel.ui.CameraMaxZoomLabel;
import app.channel.ui.CameraPositionDialogListener;
import app.channel.ui.CameraShrinkLabel;
import app.channel.ui.CameraZoomClickListener;
import app.channel.ui.CameraZoomClickListener2;
import app.channel.ui.CameraZoomLabel;
import app.channel.ui.CaptureVolumeLabel;
import app.channel.ui.ConnectionStateClickListener;
import app.channel.ui.DestroyRoomLabelProvider;
import app.channel.ui.DismissDialogClickListener;
import app.channel.ui.ExternalAudioSwitchLabel;
import app.channel.ui.ExternalVideoSwitchLabel;
import app.channel.ui.FlashlightLabel;
import app.channel.ui.FocusLabel;
import app.channel.ui.FragmentToggleListener;
import app.channel.ui.FragmentVoidClickListener;
import app.channel.ui.JoinLeaveClickListener;
import app.channel.ui.JoinLeaveTestClickListener;
import app.channel.ui.JoinLeaveTestLabel;
import app.channel.ui.JoinedChannelSyncListener;
import app.channel.ui.LeaveJoinTestClickListener;
import app.channel.ui.LeaveJoinTestLabel;
import app.channel.ui.LeaveRoomClickListener;
import app.channel.ui.LoadBalancerLabel;
import app.channel.ui.LocalDataStopListener;
import app.channel.ui.LocalMirrorToggleListener;
import app.channel.ui.MainStreamPreviewMirrorLabel;
import app.channel.ui.MicMuteLabel;
import app.channel.ui.MicrophoneToggleListener;
import app.channel.ui.MuteAudioLabelMapper;
import app.channel.ui.MuteLocalAudioClickListener;
import app.channel.ui.ObjectSelectClickListener;
import app.channel.ui.PcmModeLabel;
import app.channel.ui.PlaybackVolumeLabelMapper;
import app.channel.ui.PlayoutMuteToggleListener;
import app.channel.ui.PrintBatteryLabel;
import app.channel.ui.PrintStatsLabelProvider;
import app.channel.ui.RecordMuteToggleListener;
import app.channel.ui.ReleaseSdkClickListener;
import app.channel.ui.ReleaseSdkLabel;
import app.channel.ui.ReleaseSdkLabelProvider;
import app.channel.ui.RenderMirrorToggleListener;
import app.channel.ui.ReverbParamApplyListener;
import app.channel.ui.ScreenRecordLabelProvider;
import app.channel.ui.SoundEffectLabel;
import app.channel.ui.SendDataClickListener;
import app.channel.ui.SettingsClickListener;
import app.channel.ui.SubChannelShareLabelMapper;
import app.channel.ui.SubChannelToggleLabelMapper;
import app.channel.ui.SubChannelVoidLabelMapper;
import app.channel.ui.SubStreamPreviewMirrorLabel;
import app.channel.ui.SubVideoMuteClickListener;
import app.channel.ui.SubVideoMuteLabel;
import app.channel.ui.ToastRunnable2;
import app.channel.ui.ToastRunnable3;
import app.channel.ui.ToggleBatteryInfoClickListener;
import app.channel.ui.ToggleStatsLogClickListener;
import app.channel.ui.TorchClickListener;
import app.channel.ui.UnsubscribeClickListener;
import app.channel.ui.UploadLogClickListener;
import app.channel.ui.VideoMainWatermarkLabel;
import app.channel.ui.VideoMuteLabel;
import app.channel.ui.VideoToggleListener;
import app.channel.ui.VoiceBeautifierDialogOpener;
import app.channel.ui.VoiceBeautyLabel;
import app.channel.ui.VoiceChangerDialogListener;
import app.channel.ui.VoiceChangerLabel;
import app.channel.ui.VoicePitchClickListener;
import app.channel.ui.VoiceToneLabel;
import app.channel.ui.WatermarkClickListener;
import app.channel.ui.WatermarkClickListener2;
import app.channel.ui.WatermarkLabel;
import app.chat.controls.ApiTestClickListener;
import app.chat.controls.RoomJoinLabel;
import app.chat.controls.SettingsLabel;
import app.chat.controls.SpeakerMuteLabel;

/**
 * Base of the multi-channel screen's channel pages: the controls every channel shares (audio,
 * camera, recording, tools), the settings they read and the render helpers; the fragment twin of
 * the call screen's BaseActivity. A page with no sub channel (mRtcChannel null) is the engine's
 * main channel.
 */
public abstract class BaseFragment extends Fragment implements NERtcCallback {

    private static final String TAG = "BaseFragment";
    private static final int CAPTURE_PERMISSION_REQUEST_CODE = 1;
    private static final int AUDIO_SHARE_REQUEST_CODE = 2;

    /** The sub channels that are open, by channel name; the main channel is not in it. */
    public static HashMap<String, NERtcChannel> sSubChannelMap = new HashMap<>();

    public MultiChannelActivity mActivity;
    public NERtcChannel mRtcChannel;
    public String mChannelName;
    public long mChannelId;
    public long mUid;
    public String mToken;
    public String appKey;
    public boolean mJoinedChannel;
    public boolean mIsAudience;
    public MultiChatUser mUserSelf;
    public LongSparseArray<MultiChatUser> mRemoteUserMap = new LongSparseArray<>();

    public boolean mAutoStartAudio;
    public boolean mAutoStartVideo;
    public boolean mDemoAutoSubscribeVideo;
    public boolean mAutoSubscribeAudio;
    public NERtcRemoteVideoStreamType mSubVideoStreamType = NERtcRemoteVideoStreamType.kNERtcRemoteVideoStreamTypeHigh;
    public boolean enableVAD;
    public boolean enableActiveSpeaker;
    public int audioVolumeIndicationInterval;
    public boolean mEnableExternalVideoRender;
    public boolean mEnableExternalSubVideoRender;
    public boolean mEnableExternalRemoteVideoRender;
    public boolean mEnableExternalRemoteSubVideoRender;
    public IVideoRender.VideoBufferType mExternalVideoRenderBufferType;
    public IVideoRender.VideoBufferType mExternalSubVideoRenderBufferType;
    public IVideoRender.VideoBufferType mExternalRemoteVideoRenderBufferType;
    public IVideoRender.VideoBufferType mExternalRemoteSubVideoRenderBufferType;
    public boolean mEnableVirtualBackground;
    public NERtcVirtualBackgroundSource mVirtualBackgroundSource;
    public String audioRecordName;
    public int audioRecordSampleRate;
    public int audioRecordQuality;
    public int audioRecordPosition;
    public int audioRecordCycleTime;
    public boolean printBatteryInfo;
    public boolean printStatsLog;
    public int audioEffectPreset = 0;
    public int voiceBeautifierPreset = 0;
    public boolean ZOrderMediaOverlay = true;

    public View mAudioLoopbackLayout;
    public View mAudioRecordLayout;
    public View mAudioPlayoutLayout;
    public View mVoicePitchLayout;
    public ObjectAdapter mObjectAdapter;
    public int mCurrentObjectIndex = -1;
    private int mDumpType;
    private final SoundTouchLifecycle soundTouchRecord = new SoundTouchLifecycle();
    private final SoundTouchLifecycle soundTouchPlayback = new SoundTouchLifecycle();
    private final List<View> mPanels = new ArrayList<>();
    private boolean mMicrophoneOn;
    private final ExternalVideoSource[] mExternalVideoSources = new ExternalVideoSource[2];
    private final ExternalAudioSource[] mExternalAudioSources = new ExternalAudioSource[2];
    private boolean mCameraOn;

    public Handler backgroundHandler;
    /** Passed to the sync listeners; setting it makes the buttons read their state again. */
    public MutableLiveData<Void> syncTrigger = new MutableLiveData<>();
    private final UiKitButtons uiKitButtons = new UiKitButtons();
    private ScreenShareService mScreenService;
    private final ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            if (binder instanceof ScreenShareService.ScreenShareBinder) {
                mScreenService = ((ScreenShareService.ScreenShareBinder) binder).getService();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mScreenService = null;
        }
    };

    /** A user of the channel, the local one (mUserSelf) or a remote one, with its views. */
    public static class MultiChatUser {
        public long userId;
        public boolean isAudioStarted, isVideoStarted, isScreenStarted, isAudioPublished = true, isSubAudioStarted, isSubAudioMuted;
        public boolean isAudioSubscribed, isSubAudioSubscribed, isVideoSubscribed, isScreenSubscribed, isUserHightPriority, isChangeView;
        public NERtcRemoteVideoStreamType subscribeStreamType;
        public DemoRtcVideoView renderView;
        public DemoRtcVideoView screenView;
        public TextView subAudioView;
        public MaskView videoCorrectionRegion;
        public View layout;

        public MultiChatUser(long userId) {
            this.userId = userId;
        }
    }

    /** The list of objects of the beauty panel; a tap selects or clears one. */
    public class ObjectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final List<ObjectItem> items;
        private int selectedPosition = -1;

        public ObjectAdapter(List<ObjectItem> items) {
            this.items = items;
        }

        public void setSelectedPosition(int position) {
            selectedPosition = position;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            TextView view = (TextView) holder.itemView;
            view.setText(items.get(position).name);
            view.setSelected(position == selectedPosition);
            view.setTag(String.valueOf(position));
            view.setOnClickListener(new ObjectSelectClickListener(BaseFragment.this));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    /** Told by the engine when the audio share's capture stops; resets the "audio_loop" button. */
    public static class AudioShareCallback extends MediaProjection.Callback {
        public final BaseFragment fragment;

        public AudioShareCallback(BaseFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onStop() {
            fragment.mActivity.runOnUiThread(new AudioShareStopRunnable(this));
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (MultiChannelActivity) context;
        configFromPreference(PreferenceManager.getDefaultSharedPreferences(context));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HandlerThread backgroundHandlerThread = new HandlerThread("nertc_demo_channel");
        backgroundHandlerThread.start();
        backgroundHandler = new Handler(backgroundHandlerThread.getLooper());
        getLifecycle().addObserver(soundTouchRecord);
        getLifecycle().addObserver(soundTouchPlayback);
        mActivity.bindService(new Intent(mActivity, ScreenShareService.class), mServiceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_channel, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        backgroundHandler.getLooper().quit();
        mActivity.unbindService(mServiceConnection);
        for (ExternalVideoSource source : mExternalVideoSources) {
            if (source != null) {
                source.stop();
            }
        }
        for (ExternalAudioSource source : mExternalAudioSources) {
            if (source != null) {
                source.stop();
            }
        }
    }

    private void configFromPreference(SharedPreferences preferences) {
        mAutoStartAudio = preferences.getBoolean(getString(R.string.setting_common_auto_start_audio), false);
        mAutoStartVideo = preferences.getBoolean(getString(R.string.setting_common_auto_start_video), false);
        mDemoAutoSubscribeVideo = preferences.getBoolean(getString(R.string.setting_common_auto_subscribe_video), false);
        mAutoSubscribeAudio = preferences.getBoolean(getString(R.string.setting_common_auto_subscribe_audio), false);
        if ("0".equals(preferences.getString(getString(R.string.setting_vie_sub_res_key), "1"))) {
            mSubVideoStreamType = NERtcRemoteVideoStreamType.kNERtcRemoteVideoStreamTypeHigh;
        } else {
            mSubVideoStreamType = NERtcRemoteVideoStreamType.kNERtcRemoteVideoStreamTypeLow;
        }
        enableActiveSpeaker = preferences.getBoolean(getString(R.string.setting_enable_active_speaker_key), false);
        enableVAD = preferences.getBoolean(getString(R.string.setting_enable_vad_flag_callback_key), false);
        audioVolumeIndicationInterval = DemoUtil.parseStrToInt(valueCheck(preferences.getString(getString(R.string.setting_audio_volume_callback_interval), "200")));
        appKey = preferences.getString(getString(R.string.setting_app_key), null);
        audioRecordName = preferences.getString(getString(R.string.setting_audio_record_file_name_key), null);
        audioRecordSampleRate = DemoUtil.parseStrToInt(preferences.getString(getString(R.string.setting_audio_record_sample_rate_key), "0"));
        audioRecordQuality = DemoUtil.parseStrToInt(preferences.getString(getString(R.string.setting_audio_record_quality_key), "-1"));
        audioRecordPosition = DemoUtil.parseStrToInt(preferences.getString(getString(R.string.setting_audio_record_position_key), "0"));
        audioRecordCycleTime = DemoUtil.parseStrToInt(preferences.getString(getString(R.string.setting_audio_record_cycle_time_key), "60"));
        // A buffer type (0 raw data, 1 texture) switches that stream to an external render; empty or -1 keeps the SDK's.
        mExternalVideoRenderBufferType = bufferType(preferences, R.string.setting_video_external_video_render_buffer_type_key);
        mExternalSubVideoRenderBufferType = bufferType(preferences, R.string.setting_subvideo_external_video_render_buffer_type_key);
        mExternalRemoteVideoRenderBufferType = bufferType(preferences, R.string.setting_remote_video_external_video_render_buffer_type_key);
        mExternalRemoteSubVideoRenderBufferType = bufferType(preferences, R.string.setting_remote_subvideo_external_video_render_buffer_type_key);
        mEnableExternalVideoRender = mExternalVideoRenderBufferType != null;
        mEnableExternalSubVideoRender = mExternalSubVideoRenderBufferType != null;
        mEnableExternalRemoteVideoRender = mExternalRemoteVideoRenderBufferType != null;
        mEnableExternalRemoteSubVideoRender = mExternalRemoteSubVideoRenderBufferType != null;
        // A background type switches the virtual background on; the other keys fill its source.
        String sourceType = preferences.getString(getString(R.string.setting_virtual_background_source_type_key), "");
        mEnableVirtualBackground = !TextUtils.isEmpty(sourceType) && DemoUtil.parseStrToInt(sourceType) >= 0;
        mVirtualBackgroundSource = new NERtcVirtualBackgroundSource();
        mVirtualBackgroundSource.backgroundSourceType = DemoUtil.parseStrToInt(valueCheck(sourceType));
        mVirtualBackgroundSource.source = preferences.getString(getString(R.string.setting_virtual_background_img_key), null);
        mVirtualBackgroundSource.blur_degree = DemoUtil.parseStrToInt(valueCheck(preferences.getString(getString(R.string.setting_virtual_background_blur_degree_key), "0")));
        String color = preferences.getString(getString(R.string.setting_virtual_background_color_key), "");
        mVirtualBackgroundSource.color = TextUtils.isEmpty(color) ? 0 : (int) Long.parseLong(color.replace("#", ""), 16);
    }

    private IVideoRender.VideoBufferType bufferType(SharedPreferences preferences, int key) {
        int type = DemoUtil.parseStrToInt(preferences.getString(getString(key), "-1"));
        return type == 0 || type == 1 ? IVideoRender.VideoBufferType.values()[type] : null;
    }

    private String valueCheck(String value) {
        return TextUtils.isEmpty(value) ? "0" : value;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CAPTURE_PERMISSION_REQUEST_CODE || requestCode == AUDIO_SHARE_REQUEST_CODE) {
            String key = requestCode == CAPTURE_PERMISSION_REQUEST_CODE ? "screen_cast" : "audio_loop";
            if (resultCode != Activity.RESULT_OK) {
                showToast("你拒绝了录屏请求！");
                getUiKitButtons().find(key, Boolean.class).setState(false);
                return;
            }
            int ret;
            if (requestCode == AUDIO_SHARE_REQUEST_CODE) {
                ret = mRtcChannel == null ? NERtcEx.getInstance().enableLoopbackRecording(true, data, new AudioShareCallback(this))
                        : mRtcChannel.enableLoopbackRecording(true, data, new AudioShareCallback(this));
                showToast("音频共享开 ret : " + ret);
            } else {
                mScreenService.setChannel(mRtcChannel);
                ret = mScreenService.startScreenCapture(new NERtcScreenConfig(), data, new MediaProjection.Callback() {
                    @Override
                    public void onStop() {
                        showToast("录屏已停止");
                    }
                });
                if (ret == 0) {
                    IVideoRender render = ((DemoRtcVideoView) getUserRender(mUserSelf, true)).getRenderer();
                    setScreenVisibility((View) render, View.VISIBLE);
                    setupLocalVideoRenderer(NERtcVideoStreamType.kNERtcVideoStreamTypeSub, mRtcChannel, render);
                }
                showToast("屏幕录制开 ret : " + ret);
            }
            getUiKitButtons().find(key, Boolean.class).setState(ret == 0);
        } else if (requestCode == com.netease.lava.nertc.demo.settings.SettingActivity.SETTING_REQUEST_CODE) {
            configFromPreference(PreferenceManager.getDefaultSharedPreferences(mActivity));
        }
    }

    private boolean requestProjection(int requestCode) {
        MediaProjectionManager manager = (MediaProjectionManager) mActivity.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        startActivityForResult(manager.createScreenCaptureIntent(), requestCode);
        return true;
    }

    public UiKitButtons getUiKitButtons() {
        return uiKitButtons;
    }

    public void showToast(final String info) {
        mActivity.runOnUiThread(new ToastRunnable3(this, info));
    }

    public void showToastL(final String info) {
        mActivity.runOnUiThread(new ToastRunnable2(this, info));
    }

    public abstract boolean join(String token);

    public boolean leave() {
        // the screen share ends with the channel, as on the call screen
        if (Boolean.TRUE.equals(getUiKitButtons().find("screen_cast", Boolean.class).getStateValue()) && mScreenService != null) {
            mScreenService.stopScreenCapture();
        }
        getUiKitButtons().find("screen_cast", Boolean.class).setState(false);
        audioEffectPreset = 0;
        voiceBeautifierPreset = 0;
        int ret = mRtcChannel == null ? NERtcEx.getInstance().leaveChannel() : mRtcChannel.leaveChannel();
        Log.i(TAG, "leave " + mChannelName + " ret: " + ret);
        return ret == 0;
    }

    public abstract void joinLeaveTest();

    public abstract void leaveJoinTest();

    /** The view showing the user's main (sub false) or sub stream; swapped while isChangeView. */
    public IVideoRender getUserRender(MultiChatUser user, boolean sub) {
        return sub ^ user.isChangeView ? user.screenView : user.renderView;
    }

    /** Shows or hides a renderer together with the user's frame around it. */
    public void setScreenVisibility(View view, int visibility) {
        view.setVisibility(visibility);
        ((View) view.getParent()).setVisibility(visibility);
    }

    public void setupLocalVideoRenderer(NERtcVideoStreamType type, IVideoRender render) {
        setupLocalVideoRenderer(type, null, render);
    }

    public void setupLocalVideoRenderer(NERtcVideoStreamType type, NERtcChannel channel, IVideoRender render) {
        boolean main = type == NERtcVideoStreamType.kNERtcVideoStreamTypeMain;
        int ret;
        if (channel == null) {
            ret = main ? NERtcEx.getInstance().setupLocalVideoCanvas(render) : NERtcEx.getInstance().setupLocalSubStreamVideoCanvas(render);
        } else {
            ret = main ? channel.setupLocalVideoCanvas(render) : channel.setupLocalSubStreamVideoCanvas(render);
        }
        Log.i(TAG, "setupLocalVideoRenderer " + type + " ret: " + ret);
    }

    public void setupRemoteVideoRenderer(NERtcVideoStreamType type, IVideoRender render, long uid) {
        setupRemoteVideoRenderer(type, null, render, uid);
    }

    public void setupRemoteVideoRenderer(NERtcVideoStreamType type, NERtcChannel channel, IVideoRender render, long uid) {
        boolean main = type == NERtcVideoStreamType.kNERtcVideoStreamTypeMain;
        if (channel == null) {
            if (main) {
                NERtcEx.getInstance().setupRemoteVideoCanvas(render, uid);
            } else {
                NERtcEx.getInstance().setupRemoteSubStreamVideoCanvas(render, uid);
            }
        } else if (main) {
            channel.setupRemoteVideoCanvas(render, uid);
        } else {
            channel.setupRemoteSubStreamVideoCanvas(render, uid);
        }
    }

    /** Puts the local main and sub streams on the local user's views again, after a swap. */
    public void setupAllLocalVideoRender() {
        setupLocalVideoRenderer(NERtcVideoStreamType.kNERtcVideoStreamTypeMain, mRtcChannel,
                ((DemoRtcVideoView) getUserRender(mUserSelf, false)).getRenderer());
        setupLocalVideoRenderer(NERtcVideoStreamType.kNERtcVideoStreamTypeSub, mRtcChannel,
                ((DemoRtcVideoView) getUserRender(mUserSelf, true)).getRenderer());
    }

    /** Flips the voice pitch panel; the button's state stays. */
    public Boolean onToggleClicked(Boolean enable, TextView v) {
        showPanel(mVoicePitchLayout);
        return enable;
    }

    private int pref(int key) {
        return DemoUtil.parseStrToInt(valueCheck(PreferenceManager.getDefaultSharedPreferences(mActivity).getString(getString(key), "0")));
    }

    /**
     * Replaces the stream's camera by the video file of the settings (type 2 a texture source, else
     * YUV of the given size, fps and rotation), or gives the camera back. False when the file or its
     * parameters don't do.
     */
    public boolean externalVideo(boolean enable, NERtcVideoStreamType type) {
        int index = type.ordinal();
        if (enable) {
            String path = PreferenceManager.getDefaultSharedPreferences(mActivity).getString(getString(R.string.setting_external_video_path_key), "");
            int videoType = pref(R.string.setting_external_video_type_key), width = pref(R.string.setting_external_video_width_key);
            int height = pref(R.string.setting_external_video_height_key), fps = pref(R.string.setting_external_video_fps_key);
            int rotation = pref(R.string.setting_external_video_rotation_key);
            if (!new File(path).canRead() || videoType != 2 && (width <= 0 || height <= 0 || fps <= 0 || rotation % 90 != 0)) {
                showToast("外部视频参数设置错误！");
                return false;
            }
            mExternalVideoSources[index] = videoType == 2 ? new ExternalTextureVideoSource(path, mActivity, rotation, type, mRtcChannel)
                    : new ExternalYuvVideoSource(videoType, path, width, height, fps, rotation, type, mRtcChannel);
        } else if (mExternalVideoSources[index] != null) {
            mExternalVideoSources[index].stop();
            mExternalVideoSources[index] = null;
        }
        if (mRtcChannel == null) {
            NERtcEx.getInstance().enableLocalVideo(type, false);
            NERtcEx.getInstance().setExternalVideoSource(type, enable);
            NERtcEx.getInstance().enableLocalVideo(type, true);
        } else {
            mRtcChannel.enableLocalVideo(type, false);
            mRtcChannel.setExternalVideoSource(type, enable);
            mRtcChannel.enableLocalVideo(type, true);
        }
        if (enable) {
            mExternalVideoSources[index].start();
        }
        return true;
    }

    /**
     * Replaces the microphone (or feeds the audio sub stream) with the PCM file of the settings, or
     * gives the microphone back. False when the file or its format don't do.
     */
    public boolean externalAudio(boolean enable, boolean subStream) {
        int index = subStream ? 1 : 0;
        String path = PreferenceManager.getDefaultSharedPreferences(mActivity).getString(getString(subStream
                ? R.string.setting_external_sub_audio_path_key : R.string.setting_external_audio_path_key), "");
        int rate = pref(subStream ? R.string.setting_external_sub_audio_sample_rate_key : R.string.setting_external_audio_sample_rate_key);
        int channels = pref(subStream ? R.string.setting_external_sub_audio_channel_key : R.string.setting_external_audio_channel_key);
        if (enable && (!new File(path).canRead() || channels <= 0 || channels >= 6 || rate <= 0)) {
            showToast("非法外部音频参数，Sample：" + rate + " Channel: " + channels);
            return false;
        }
        if (mExternalAudioSources[index] != null) {
            mExternalAudioSources[index].stop();
            mExternalAudioSources[index] = null;
        }
        if (subStream) {
            NERtcEx.getInstance().setExternalSubStreamAudioSource(enable, rate, channels);
        } else {
            NERtcEx.getInstance().enableLocalAudio(false);
            NERtcEx.getInstance().setExternalAudioSource(enable, rate, channels);
            NERtcEx.getInstance().enableLocalAudio(true);
        }
        if (enable) {
            mExternalAudioSources[index] = new ExternalPCMAudioSource(pref(subStream ? R.string.setting_external_sub_audio_type_key
                    : R.string.setting_external_audio_type_key), path, rate, channels, subStream);
            mExternalAudioSources[index].start();
        }
        return true;
    }

    /** Switches this channel's microphone capture; the button shows it in its text, its state stays. */
    public void toggleMicrophone(Boolean state, TextView view) {
        mMicrophoneOn = !mMicrophoneOn;
        int ret = mRtcChannel == null ? NERtcEx.getInstance().enableLocalAudio(mMicrophoneOn) : mRtcChannel.enableLocalAudio(mMicrophoneOn);
        view.setText(mMicrophoneOn ? "关闭麦克风" : "打开麦克风");
        showToast("enableLocalAudio " + mMicrophoneOn + " ret : " + ret);
    }

    /** Switches this channel's camera capture; the button shows it in its text, its state stays. */
    public void toggleVideo(Boolean state, TextView view) {
        mCameraOn = !mCameraOn;
        int ret = mRtcChannel == null ? NERtcEx.getInstance().enableLocalVideo(mCameraOn) : mRtcChannel.enableLocalVideo(mCameraOn);
        view.setText(mCameraOn ? "关闭摄像头" : "打开摄像头");
        showToast("enableLocalVideo " + mCameraOn + " ret : " + ret);
    }

    /** Opens the focus dialog when the camera can focus. */
    public Void onActionClicked(Void value, TextView view) {
        if (NERtcEx.getInstance().isCameraFocusSupported()) {
            positionDialog(true);
        } else {
            showToast("相机不支持对焦");
        }
        return value;
    }

    private void positionDialog(boolean focus) {
        View view = View.inflate(mActivity, R.layout.focus_dialog, null);
        EditText x = view.findViewById(R.id.focus_x);
        EditText y = view.findViewById(R.id.focus_y);
        new AlertDialog.Builder(mActivity).setView(view).setNegativeButton("取消", DismissDialogClickListener.INSTANCE)
                .setPositiveButton("确认", new CameraPositionDialogListener(this, x, y, focus)).show();
    }

    public void onDumpTypeChecked(RadioGroup group, int checkedId) {
        mDumpType = group.indexOfChild(group.findViewById(checkedId));
    }

    public void onDumpConfirmClicked(AlertDialog dialog, View view) {
        showToast("录音开始 ret : " + NERtcEx.getInstance().startAudioDumpWithType(mDumpType));
        dialog.dismiss();
    }

    /** Shows the panel and hides the other audio panels, or hides it when it shows. */
    protected void showPanel(View panel) {
        boolean visible = panel.getVisibility() == View.VISIBLE;
        for (View view : mPanels) {
            view.setVisibility(View.GONE);
        }
        panel.setVisibility(visible ? View.GONE : View.VISIBLE);
    }

    /** A volume panel: its slider's value goes to the given volume call. */
    protected View initVolumePanel(View root, int id, String name, IntUnaryOperator adjust) {
        View panel = root.findViewById(id);
        mPanels.add(panel);
        TextView text = panel.findViewById(R.id.volume_text);
        text.setText(name + " 100");
        ((SeekBar) panel.findViewById(R.id.volume_seekbar)).setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                text.setText(name + " " + progress);
                adjust.applyAsInt(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        return panel;
    }

    /**
     * Finds the shared panels in the page's layout and adds the shared controls, after the
     * channel's own, to the page's buttons.
     */
    public void initSharedUI(View root) {
        mAudioLoopbackLayout = root.findViewById(R.id.audio_loopback_layout);
        mVoicePitchLayout = root.findViewById(R.id.voice_pitch_setting_layout);
        mPanels.add(mAudioLoopbackLayout);
        mPanels.add(mVoicePitchLayout);
        View equalizer = root.findViewById(R.id.voice_equalization_layout);
        mPanels.add(equalizer);
        EditText band = root.findViewById(R.id.edt_eq_band);
        EditText gain = root.findViewById(R.id.edt_eq_gain);
        equalizer.findViewById(R.id.tx_eq_set).setOnClickListener(v -> showToast(TextUtils.isEmpty(band.getText()) || TextUtils.isEmpty(gain.getText())
                ? "请输入频段和增益" : "设置结果 ：" + NERtcEx.getInstance().setLocalVoiceEqualization(DemoUtil.parseStrToInt(band.getText().toString()),
                DemoUtil.parseStrToInt(gain.getText().toString()))));
        mAudioRecordLayout = initVolumePanel(root, R.id.audio_record_layout, "采集音量", NERtcEx.getInstance()::adjustRecordingSignalVolume);
        mAudioPlayoutLayout = initVolumePanel(root, R.id.audio_playout_layout, "播放音量", NERtcEx.getInstance()::adjustPlaybackSignalVolume);
        mVoicePitchLayout.findViewById(R.id.tx_voice_pitch).setOnClickListener(new VoicePitchClickListener(this, root.findViewById(R.id.edt_voice_pitch_value)));
        root.findViewById(R.id.btn_reverb).setOnClickListener(new ReverbParamApplyListener(this, root.findViewById(R.id.et_reverb_wet_gain),
                root.findViewById(R.id.et_reverb_dry_gain), root.findViewById(R.id.et_reverb_damping), root.findViewById(R.id.et_reverb_decay_time),
                root.findViewById(R.id.et_reverb_room_size), root.findViewById(R.id.et_reverb_pre_delay)));
        root.findViewById(R.id.btn_send_data).setOnClickListener(new SendDataClickListener(this, root.findViewById(R.id.et_send_data)));
        root.findViewById(R.id.btn_start_data).setOnClickListener(v -> showToast("start结果 ："
                + (mRtcChannel == null ? NERtcEx.getInstance().enableLocalData(true) : mRtcChannel.enableLocalData(true))));
        root.findViewById(R.id.btn_stop_data).setOnClickListener(new LocalDataStopListener(this));
        EditText dataUid = root.findViewById(R.id.et_data_uid);
        root.findViewById(R.id.btn_subscribe_data).setOnClickListener(v -> {
            try {
                showToast("subscribe结果 ：" + (TextUtils.isEmpty(dataUid.getText()) ? -1
                        : mRtcChannel == null ? NERtcEx.getInstance().subscribeRemoteData(true, Long.parseLong(dataUid.getText().toString().trim()))
                        : mRtcChannel.subscribeRemoteData(true, Long.parseLong(dataUid.getText().toString().trim()))));
            } catch (NumberFormatException e) {
                showToast("uid格式错误");
            }
        });
        root.findViewById(R.id.btn_unsubscribe_data).setOnClickListener(new UnsubscribeClickListener(this, dataUid));

        UiKitButtons buttons = getUiKitButtons();
        // The accompaniment and the sound effect play the files chosen in the settings, sent and heard.
        buttons.add(this, new UiKitBindingTextView<Boolean>().setDefault(false).setTitleFunc(AccompanimentLabel.INSTANCE).setClickListener((b, view) -> {
            if (b) {
                NERtcEx.getInstance().stopAudioMixing();
                return false;
            }
            NERtcCreateAudioMixingOption option = new NERtcCreateAudioMixingOption();
            option.path = PreferenceManager.getDefaultSharedPreferences(mActivity).getString(getString(R.string.setting_audio_mix_path_key), "");
            int ret = NERtcEx.getInstance().startAudioMixing(option);
            showToast("伴音 ret : " + ret);
            return ret == 0;
        }));
        buttons.add(this, new UiKitBindingTextView<Boolean>().setDefault(false).setTitleFunc(SoundEffectLabel.INSTANCE).setClickListener((b, view) -> {
            if (b) {
                NERtcEx.getInstance().stopEffect(1);
                return false;
            }
            NERtcCreateAudioEffectOption option = new NERtcCreateAudioEffectOption();
            option.path = PreferenceManager.getDefaultSharedPreferences(mActivity).getString(getString(R.string.setting_audio_effect_path_key_first), "");
            int ret = NERtcEx.getInstance().playEffect(1, option);
            showToast("音效 ret : " + ret);
            return ret == 0;
        }));
        buttons.add(this, "audio_loopback", new UiKitBindingTextView<Boolean>().setDefault(false).setTitleFunc(SubChannelToggleLabelMapper.INSTANCE).setClickListener((b, view) -> {
            boolean next = !b;
            NERtcEx.getInstance().enableEarback(next, 100);
            return next;
        }).setStateListener(new AudioLoopbackVisibilityListener(this)));
        buttons.add(this, new UiKitBindingTextView<Boolean>().setDefault(false).setTitleFunc(CaptureVolumeLabel.INSTANCE).setClickListener((b, view) -> {
            showPanel(mAudioRecordLayout);
            return !b;
        }));
        buttons.add(this, new UiKitBindingTextView<Boolean>().setDefault(false).setTitleFunc(PlaybackVolumeLabelMapper.INSTANCE).setClickListener((b, view) -> {
            showPanel(mAudioPlayoutLayout);
            return !b;
        }));
        // PCM voice change: each press goes to the next mode, 0 off, 1 capture, 2 playback, 3 both.
        buttons.add(this, new UiKitBindingTextView<Integer>().setDefault(0).setTitleFunc(PcmModeLabel.INSTANCE).setClickListener((index, view) -> {
            int mode = (index + 1) % 4;
            NERtcAudioFrameRequestFormat record = new NERtcAudioFrameRequestFormat();
            record.setChannels(2);
            record.setSampleRate(44100);
            NERtcEx.getInstance().setRecordingAudioFrameParameters(record);
            NERtcAudioFrameRequestFormat playback = new NERtcAudioFrameRequestFormat();
            playback.setChannels(1);
            playback.setSampleRate(16000);
            NERtcEx.getInstance().setPlaybackAudioFrameParameters(playback);
            NERtcEx.getInstance().setAudioFrameObserver(mode == 0 ? null : new VoiceChangeFrameObserver(soundTouchRecord, soundTouchPlayback, mode));
            return mode;
        }));
        buttons.add(this, new UiKitBindingTextView<Boolean>().setDefault(false).setTitleFunc(VoiceChangerLabel.INSTANCE).setClickListener(new VoiceChangerDialogListener(this)));
        buttons.add(this, new UiKitBindingTextView<Boolean>().setDefault(false).setTitleFunc(VoiceBeautyLabel.INSTANCE).setClickListener(new VoiceBeautifierDialogOpener(this)));
        buttons.add(this, new UiKitBindingTextView<Boolean>().setDefault(false).setTitleFunc(VoiceToneLabel.INSTANCE).setClickListener(new FragmentToggleListener(this)));
        buttons.add(this, new UiKitBindingTextView<Boolean>().setDefault(false).setTitleFunc(LoadBalancerLabel.INSTANCE).setClickListener((b, view) -> {
            showPanel(equalizer);
            return b;
        }));
        buttons.add(this, new UiKitBindingTextView<Boolean>().setDefault(false).setTitleFunc(AudioToggleLabelMapper.INSTANCE).setClickListener(new AudioDumpClickListener(this)));
        buttons.add(this, "screen_cast", new UiKitBindingTextView<Boolean>().setDefault(false).setTitleFunc(ScreenRecordLabelProvider.INSTANCE).setClickListener((b, view) -> {
            if (!b) {
                return requestProjection(CAPTURE_PERMISSION_REQUEST_CODE);
            }
            mScreenService.stopScreenCapture();
            return false;
        }));
        buttons.add(this, "audio_loop", new UiKitBindingTextView<Boolean>().setDefault(false).setTitleFunc(SubChannelShareLabelMapper.INSTANCE).setClickListener((b, view) -> {
            if (!b) {
                return requestProjection(AUDIO_SHARE_REQUEST_CODE);
            }
            int ret = mRtcChannel == null ? NERtcEx.getInstance().enableLoopbackRecording(false, null, null) : mRtcChannel.enableLoopbackRecording(false, null, null);
            showToast("音频共享关 ret : " + ret);
            return false;
        }));
        buttons.add(this, "external_video", new UiKitBindingTextView<Boolean>().setDefault(false).setTitleFunc(ExternalVideoSwitchLabel.INSTANCE)
                .setClickListener((b, view) -> externalVideo(!b, NERtcVideoStreamType.kNERtcVideoStreamTypeMain) ? !b : b));
        buttons.add(this, "external_audio", new UiKitBindingTextView<Boolean>().setDefault(false).setTitleFunc(ExternalAudioSwitchLabel.INSTANCE)
                .setClickListener((b, view) -> externalAudio(!b, false) ? !b : b));
        buttons.add(this, new UiKitBindingTextView<Boolean>().setDefault(false).setTitleFunc(MuteAudioLabelMapper.INSTANCE).setClickListener(new MuteLocalAudioClickListener(this)));
        buttons.add(this, new UiKitBindingTextView<Boolean>().setDefault(false).setTitleFunc(VideoMuteLabel.INSTANCE).setClickListener((b, view) -> {
            boolean mute = !b;
            int ret = mRtcChannel == null ? NERtcEx.getInstance().muteLocalVideoStream(NERtcVideoStreamType.kNERtcVideoStreamTypeMain, mute)
                    : mRtcChannel.muteLocalVideoStream(mute, NERtcVideoStreamType.kNERtcVideoStreamTypeMain);
            return ret == 0 ? mute : b;
        }));
        buttons.add(this, new UiKitBindingTextView<Boolean>().setDefault(false).setTitleFunc(SubVideoMuteLabel.INSTANCE).setClickListener(new SubVideoMuteClickListener(this)));
        buttons.add(this, new UiKitBindingTextView<Boolean>().setDefault(false).setTitleFunc(MicMuteLabel.INSTANCE).setClickListener(RecordMuteToggleListener.INSTANCE));
        buttons.add(this, new UiKitBindingTextView<Boolean>().setDefault(false).setTitleFunc(SpeakerMuteLabel.INSTANCE).setClickListener(PlayoutMuteToggleListener.INSTANCE));
        buttons.add(this, new UiKitBindingTextView<Void>().setDefault(null).setTitleFunc(SubChannelVoidLabelMapper.INSTANCE).setClickListener(new UploadLogClickListener(this)));
        buttons.add(this, new UiKitBindingTextView<Boolean>().setDefault(printStatsLog).setTitleFunc(PrintStatsLabelProvider.INSTANCE).setClickListener(new ToggleStatsLogClickListener(this)));
        buttons.add(this, new UiKitBindingTextView<Void>().setDefault(null).setTitleFunc(ReleaseSdkLabel.INSTANCE).setClickListener(new ConnectionStateClickListener(this)));
        buttons.add(this, new UiKitBindingTextView<Boolean>().setDefault(false).setTitleFunc(FlashlightLabel.INSTANCE).setClickListener(new TorchClickListener(this)));
        buttons.add(this, new UiKitBindingTextView<Void>().setDefault(null).setTitleFunc(CameraZoomLabel.INSTANCE).setClickListener(new CameraZoomClickListener(this)));
        buttons.add(this, new UiKitBindingTextView<Void>().setDefault(null).setTitleFunc(CameraShrinkLabel.INSTANCE).setClickListener(new CameraZoomClickListener2(this)));
        buttons.add(this, new UiKitBindingTextView<Void>().setDefault(null).setTitleFunc(CameraMaxZoomLabel.INSTANCE).setClickListener((v, view) -> {
            showToast("相机最大缩放比例: " + NERtcEx.getInstance().getCameraMaxZoom());
            return v;
        }));
        buttons.add(this, new UiKitBindingTextView<Void>().setDefault(null).setTitleFunc(FocusLabel.INSTANCE).setClickListener(new FragmentVoidClickListener(this)));
        buttons.add(this, new UiKitBindingTextView<Void>().setDefault(null).setTitleFunc(CameraExposureLabel.INSTANCE).setClickListener((v, view) -> {
            if (NERtcEx.getInstance().isCameraExposurePositionSupported()) {
                positionDialog(false);
            } else {
                showToast("相机不支持曝光");
            }
            return v;
        }));
        buttons.add(this, new UiKitBindingTextView<Boolean>().setDefault(false).setTitleFunc(RoomJoinLabel.INSTANCE).setClickListener(new JoinLeaveClickListener(this)).setSyncListener(syncTrigger, new JoinedChannelSyncListener(this)));
        buttons.add(this, new UiKitBindingTextView<Boolean>().setDefault(false).setTitleFunc(JoinLeaveTestLabel.INSTANCE).setClickListener(new JoinLeaveTestClickListener(this)));
        buttons.add(this, new UiKitBindingTextView<Boolean>().setDefault(false).setTitleFunc(LeaveJoinTestLabel.INSTANCE).setClickListener(new LeaveJoinTestClickListener(this)));
        buttons.add(this, new UiKitBindingTextView<Void>().setDefault(null).setTitleFunc(SettingsLabel.INSTANCE).setClickListener(new SettingsClickListener(this)));
        buttons.add(this, new UiKitBindingTextView<Boolean>().setDefault(true).setTitleFunc(AudioRecordEnhanceLabel.INSTANCE).setClickListener(new AudioRecordClickListener(this)));
        buttons.add(this, new UiKitBindingTextView<Void>().setDefault(null).setTitleFunc(ApiTestLabelProvider.INSTANCE).setClickListener(ApiTestClickListener.INSTANCE));
        buttons.add(this, new UiKitBindingTextView<Boolean>().setDefault(printBatteryInfo).setTitleFunc(PrintBatteryLabel.INSTANCE).setClickListener(new ToggleBatteryInfoClickListener(this)));
        buttons.add(this, new UiKitBindingTextView<Boolean>().setDefault(true).setTitleFunc(CallbackLabel.INSTANCE).setClickListener(new CallbackToggleClickListener(this)));
        buttons.add(this, new UiKitBindingTextView<Boolean>().setDefault(false).setTitleFunc(ReleaseSdkLabelProvider.INSTANCE).setClickListener(new ReleaseSdkClickListener(this)));
        buttons.add(this, new UiKitBindingTextView<Void>().setDefault(null).setTitleFunc(DestroyRoomLabelProvider.INSTANCE).setClickListener(new LeaveRoomClickListener(this)));
        buttons.add(this, new UiKitBindingTextView<Boolean>().setDefault(false).setTitleFunc(MainStreamPreviewMirrorLabel.INSTANCE).setClickListener(new RenderMirrorToggleListener(this)));
        buttons.add(this, new UiKitBindingTextView<Boolean>().setDefault(false).setTitleFunc(SubStreamPreviewMirrorLabel.INSTANCE).setClickListener(new LocalMirrorToggleListener(this)));
        buttons.add(this, new UiKitBindingTextView<Boolean>().setDefault(false).setTitleFunc(value -> "打开麦克风").setClickListener(new MicrophoneToggleListener(this)));
        buttons.add(this, new UiKitBindingTextView<Boolean>().setDefault(false).setTitleFunc(value -> "打开摄像头").setClickListener(new VideoToggleListener(this)));
        buttons.add(this, new UiKitBindingTextView<Boolean>().setDefault(false).setTitleFunc(VideoMainWatermarkLabel.INSTANCE).setClickListener(new WatermarkClickListener2(this)));
        buttons.add(this, new UiKitBindingTextView<Boolean>().setDefault(false).setTitleFunc(WatermarkLabel.INSTANCE).setClickListener(new WatermarkClickListener(this)));
    }
}
