package com.netease.lava.nertc.demo.multiChannel;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.netease.lava.api.IVideoRender;
import com.netease.lava.nertc.demo.AudioFrameCounter;
import com.netease.lava.nertc.demo.R;
import com.netease.lava.nertc.demo.external.DemoRtcVideoView;
import com.netease.lava.nertc.demo.settings.CanvasWatermarkActivity;
import com.netease.lava.nertc.demo.settings.LiveSettingDialogFragment;
import com.netease.lava.nertc.demo.settings.SetSubscribeOnlyByDialogFragment;
import com.netease.lava.nertc.demo.settings.SwitchChannelDialogFragment;
import com.netease.lava.nertc.pstn.NERtcDirectCallParam;
import com.netease.lava.nertc.sdk.LastmileProbeResult;
import com.netease.lava.nertc.sdk.NERtcCallbackEx;
import com.netease.lava.nertc.foreground.ForegroundKit;
import com.netease.lava.nertc.sdk.NERtcEx;
import com.netease.lava.nertc.sdk.NERtcLinkEngine;
import com.netease.lava.nertc.sdk.NERtcLinkEngineCallback;
import com.netease.lava.nertc.sdk.NERtcMediaRelayParam;
import com.netease.lava.nertc.sdk.NERtcParameters;
import com.netease.lava.nertc.sdk.NERtcUserJoinExtraInfo;
import com.netease.lava.nertc.sdk.NERtcUserLeaveExtraInfo;
import com.netease.lava.nertc.sdk.NERtcVideoCorrectionConfiguration;
import com.netease.lava.nertc.sdk.channel.NERtcChannelCallback;
import com.netease.lava.nertc.sdk.stats.NERtcAudioRecvStats;
import com.netease.lava.nertc.sdk.stats.NERtcAudioSendStats;
import com.netease.lava.nertc.sdk.stats.NERtcAudioVolumeInfo;
import com.netease.lava.nertc.sdk.stats.NERtcNetworkQualityInfo;
import com.netease.lava.nertc.sdk.stats.NERtcStats;
import com.netease.lava.nertc.sdk.stats.NERtcStatsObserver;
import com.netease.lava.nertc.sdk.stats.NERtcVideoRecvStats;
import com.netease.lava.nertc.sdk.stats.NERtcVideoSendStats;
import com.netease.lava.nertc.sdk.video.NERtcRemoteVideoStreamType;
import com.netease.lava.nertc.sdk.video.NERtcTakeSnapshotCallback;
import com.netease.lava.nertc.sdk.video.NERtcVideoEncoderQosObserver;
import com.netease.lava.nertc.sdk.video.NERtcVideoStreamType;
import com.netease.yunxin.lite.util.http.HttpStackResponse;

import java.net.HttpURLConnection;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import app.channel.ui.AudioAuxMuteLabel;
import app.channel.ui.AudioCallbackLabel;
import app.channel.ui.AudioPublishListener;
import app.channel.ui.AudioPublishStateListener;
import app.channel.ui.AudioPublishedSyncListener;
import app.channel.ui.AudioStateListener;
import app.channel.ui.AudioSubscribeLabel;
import app.channel.ui.AuxAudioLabelProvider;
import app.channel.ui.BeautyLabel2;
import app.channel.ui.CustomReportLabel;
import app.channel.ui.RoomVolumeLabelMapper;
import app.channel.ui.SpatialAudioLabelProvider;
import app.channel.ui.SystemAudioShareLabelProvider;
import app.channel.ui.CameraSelectLabel;
import app.channel.ui.CameraSwitchListener;
import app.channel.ui.ChannelClickListener;
import app.channel.ui.ChannelFragmentClickAdapter;
import app.channel.ui.ChannelInfoTask;
import app.channel.ui.ChannelTextClickListener;
import app.channel.ui.ChannelToggleLabelMapper;
import app.channel.ui.ChannelToggleListener;
import app.channel.ui.ChannelVoidClickListener;
import app.channel.ui.ChannelVoidLabelMapper;
import app.channel.ui.ChannelVoidToggleListener;
import app.channel.ui.ClearCorrectionLabel;
import app.channel.ui.ClientRoleToggleListener;
import app.channel.ui.DecodeCallbackLabel;
import app.channel.ui.DirectCallHangupListener;
import app.channel.ui.DirectCallLabel;
import app.channel.ui.DirectReleaseLabel;
import app.channel.ui.DismissDialogClickListener;
import app.channel.ui.DualVideoSwapClickListener;
import app.channel.ui.ExitRoomListLabel;
import app.channel.ui.ExternalAudioLabelProvider;
import app.channel.ui.ExternalSubVideoSwitchLabel;
import app.channel.ui.FaceEnhanceLabel;
import app.channel.ui.FaceEnhanceToggleListener;
import app.channel.ui.FillDefaultsClickListener;
import app.channel.ui.ForegroundServiceLabel;
import app.channel.ui.GetTokenClickListener;
import app.channel.ui.HangUpDirectCallLabel;
import app.channel.ui.LastMileProbeDismissListener;
import app.channel.ui.LastmileProbeDialogListener;
import app.channel.ui.LeaveChannelRunnable;
import app.channel.ui.JoinChannelRunnable;
import app.channel.ui.LocalAudioToggleListener;
import app.channel.ui.LocalCanvasToRemoteLabel;
import app.channel.ui.LocalVideoClickListener;
import app.channel.ui.PreviewLabelProvider;
import app.channel.ui.PreviewToggleClickListener;
import app.channel.ui.PriorityUserLabel;
import app.channel.ui.PushConfigLabel;
import app.channel.ui.QosLabelMapper;
import app.channel.ui.RealtimeVolumeLabelProvider;
import app.channel.ui.ReleaseEngineClickListener;
import app.channel.ui.RemoteCanvasLabelMapper;
import app.channel.ui.RemoteCanvasSwapLabelProvider;
import app.channel.ui.RenderSwapClickListener;
import app.channel.ui.RoleSwitchLabel;
import app.channel.ui.RoleToggleClickListener;
import app.channel.ui.RoomListSettingLabel;
import app.channel.ui.RoomSwitchLabelProvider;
import app.channel.ui.ScreenShareSyncListener;
import app.channel.ui.ScreenStateListener;
import app.channel.ui.SideStreamLabelMapper;
import app.channel.ui.SpeakerToggleLabel;
import app.channel.ui.SpeakerphoneSyncListener;
import app.channel.ui.SpeakerphoneToggleListener;
import app.channel.ui.SpeedTestToggleLabel;
import app.channel.ui.StatsVisibilityLabel;
import app.channel.ui.StopMediaRelayClickListener;
import app.channel.ui.StopMediaRelayListener;
import app.channel.ui.StreamAlignmentLabel;
import app.channel.ui.StreamAlignmentListener;
import app.channel.ui.SubAudioMuteListener;
import app.channel.ui.SubAudioSyncListener;
import app.channel.ui.SubAudioToggleListener;
import app.channel.ui.SubStreamPreviewLabel;
import app.channel.ui.SubVideoToggleClickListener;
import app.channel.ui.SuperResolutionLabelProvider;
import app.channel.ui.SuperResolutionListener;
import app.channel.ui.SwapVideoRenderClickListener;
import app.channel.ui.SwapVideoViewsClickListener;
import app.channel.ui.SwitchCameraLabel;
import app.channel.ui.SwitchCameraListener;
import app.channel.ui.TokenRequestListener;
import app.channel.ui.UserListLabelMapper;
import app.channel.ui.UserLongClickListener;
import app.channel.ui.UserMenuLongClickListener;
import app.channel.ui.UserSubscriptionClickListener;
import app.channel.ui.VideoCorrectionListener;
import app.channel.ui.VideoCorrectionToggleListener;
import app.channel.ui.VideoPreviewToggleListener;
import app.channel.ui.VideoDenoiseLabel;
import app.channel.ui.VideoStateListener;
import app.channel.ui.VirtualBackgroundClickListener;
import app.channel.ui.VoiceLabelProvider;
import app.channel.ui.VolumeIndicationClickListener;
import app.utils.HttpUtils;
import com.netease.lava.nertc.demo.support.UiKitBindingTextView;
import com.netease.lava.nertc.demo.support.UiKitButtons;

/**
 * One channel of the multi-channel screen: the main channel (through the engine) or a sub channel
 * (its NERtcChannel), with its users, their views and its own controls, and the engine's or the
 * channel's callback.
 */
public class ChannelFragment extends BaseFragment implements NERtcChannelCallback, NERtcCallbackEx, NERtcStatsObserver {

    private static final String TAG = "ChannelFragment";
    private static final String STATS_TAG = "DEMO_STATS";

    public boolean mVolumeIndication;
    public boolean mSwitchCamera;
    public ArrayList<String> blackAslUserList = new ArrayList<>();
    public ArrayList<String> subBlackAslUserList = new ArrayList<>();
    public RecyclerView mUserRecyclerView;
    private UserAdapter mUserAdapter;
    private LinearLayout mVideoContainer;
    private TextView mRoomInfo;
    private TextView mStatsView;
    private AudioFrameCounter mAudioFrames = new AudioFrameCounter();

    /** A page for the channel; a null channel is the engine's main channel. */
    public static ChannelFragment newInstance(String channelName, long uid, String token, com.netease.lava.nertc.sdk.channel.NERtcChannel channel) {
        ChannelFragment fragment = new ChannelFragment();
        fragment.mChannelName = channelName;
        fragment.mUid = uid;
        fragment.mToken = token;
        fragment.mRtcChannel = channel;
        if (channel != null) {
            channel.setChannelCallback(fragment);
        }
        return fragment;
    }

    /** The remote users of the channel, with their subscription boxes. */
    public static class UserAdapter extends RecyclerView.Adapter<UserAdapter.MyViewHolder> {
        public final ChannelFragment fragment;

        public UserAdapter(ChannelFragment fragment) {
            this.fragment = fragment;
        }

        public static class MyViewHolder extends RecyclerView.ViewHolder {
            public final TextView userView;
            public final CheckBox audioView, subAudioView, videoView, screenView, highPriority;
            public final View confirmView;

            public MyViewHolder(View itemView) {
                super(itemView);
                userView = itemView.findViewById(R.id.tv_user_id);
                audioView = itemView.findViewById(R.id.cb_audio);
                subAudioView = itemView.findViewById(R.id.cb_sub_audio);
                videoView = itemView.findViewById(R.id.cb_video);
                screenView = itemView.findViewById(R.id.cb_screen);
                highPriority = itemView.findViewById(R.id.cb_high_priority);
                confirmView = itemView.findViewById(R.id.btn_user_confirm);
            }
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_channel_user, parent, false));
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            MultiChatUser user = fragment.mRemoteUserMap.valueAt(position);
            holder.userView.setText(String.valueOf(user.userId));
            holder.audioView.setChecked(user.isAudioSubscribed);
            holder.subAudioView.setChecked(user.isSubAudioSubscribed);
            holder.videoView.setChecked(user.isVideoSubscribed);
            holder.screenView.setChecked(user.isScreenSubscribed);
            holder.highPriority.setChecked(user.isUserHightPriority);
            holder.confirmView.setOnClickListener(new UserSubscriptionClickListener(this, holder, user));
        }

        @Override
        public int getItemCount() {
            return fragment.mRemoteUserMap.size();
        }
    }

    /** Answer of the channel-info request; joins with it on the UI thread. */
    public static class ChannelInfoCallback {
        public final ChannelFragment fragment;

        public ChannelInfoCallback(ChannelFragment fragment) {
            this.fragment = fragment;
        }

        public void onResult(HttpStackResponse response) {
            fragment.mActivity.runOnUiThread(new ChannelInfoTask(this, response));
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRoomInfo = view.findViewById(R.id.tv_channel_info);
        updateRoomInfo();
        mVideoContainer = view.findViewById(R.id.video_container);
        mUserRecyclerView = view.findViewById(R.id.user_list);
        mUserRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mUserAdapter = new UserAdapter(this);
        mUserRecyclerView.setAdapter(mUserAdapter);
        mStatsView = view.findViewById(R.id.tv_stats);
        if (mRtcChannel == null) {
            NERtcEx.getInstance().setStatsObserver(this);
        } else {
            mRtcChannel.setStatsObserver(this);
        }
        Button roleButton = view.findViewById(R.id.btn_role);
        roleButton.setOnClickListener(new RoleToggleClickListener(this, roleButton));
        mUserSelf = new MultiChatUser(mUid);
        createUserUI(mUserSelf, mEnableExternalVideoRender, mExternalVideoRenderBufferType, mEnableExternalSubVideoRender, mExternalSubVideoRenderBufferType);
        getUiKitButtons().init(view.findViewById(R.id.buttons));
        initChannelUI();
        initSharedUI(view);
    }

    private void updateRoomInfo() {
        mRoomInfo.setText((mRtcChannel == null ? "主房间: " : "子房间: ") + mChannelName + "  uid: " + mUid
                + (mChannelId == 0 ? "" : "  cid: " + mChannelId));
    }

    private void initChannelUI() {
        UiKitButtons buttons = getUiKitButtons();
        buttons.add(this, "channel_btn", new UiKitBindingTextView<Boolean>().setDefault(false).setTitleFunc(value -> (Boolean) value ? "离开本房间" : "加入本房间").setClickListener(new ChannelClickListener(this)));
        buttons.add(this, new UiKitBindingTextView<Boolean>().setDefault(mAutoStartAudio).setTitleFunc(VoiceLabelProvider.INSTANCE).setClickListener(new LocalAudioToggleListener(this))
                .setStateListener(new AudioStateListener(this)).setSyncListener(syncTrigger, new SubAudioSyncListener(this)));
        buttons.add(this, new UiKitBindingTextView<Boolean>().setDefault(false).setTitleFunc(value -> (Boolean) value ? "关闭视频" : "打开视频").setClickListener(new LocalVideoClickListener(this))
                .setStateListener(new VideoStateListener(this)));
        buttons.add(this, new UiKitBindingTextView<Boolean>().setDefault(false).setTitleFunc(SideStreamLabelMapper.INSTANCE).setClickListener(new SubVideoToggleClickListener(this))
                .setStateListener(new ScreenStateListener(this)).setSyncListener(syncTrigger, new ScreenShareSyncListener(this)));
        buttons.add(this, new UiKitBindingTextView<Boolean>().setDefault(true).setTitleFunc(ChannelToggleLabelMapper.INSTANCE).setClickListener(new AudioPublishListener(this))
                .setStateListener(new AudioPublishStateListener(this)).setSyncListener(syncTrigger, new AudioPublishedSyncListener(this)));
        buttons.add(this, new UiKitBindingTextView<Boolean>().setDefault(false).setTitleFunc(AuxAudioLabelProvider.INSTANCE).setClickListener(new SubAudioToggleListener(this)));
        buttons.add(this, new UiKitBindingTextView<Boolean>().setDefault(false).setTitleFunc(AudioAuxMuteLabel.INSTANCE).setClickListener(new SubAudioMuteListener(this)));
        buttons.add(this, "set_client_role", new UiKitBindingTextView<Boolean>().setDefault(false).setTitleFunc(RoleSwitchLabel.INSTANCE).setClickListener(new ClientRoleToggleListener(this)));
        buttons.add(this, new UiKitBindingTextView<Boolean>().setDefault(false).setTitleFunc(SwitchCameraLabel.INSTANCE).setClickListener(new SwitchCameraListener(this)));
        buttons.add(this, new UiKitBindingTextView<Void>().setDefault(null).setTitleFunc(CameraSelectLabel.INSTANCE).setClickListener((v, view) -> {
            openCameraSelectWindow();
            return v;
        }));
        buttons.add(this, new UiKitBindingTextView<Boolean>().setDefault(false).setTitleFunc(PreviewLabelProvider.INSTANCE).setClickListener(new VideoPreviewToggleListener(this)));
        buttons.add(this, new UiKitBindingTextView<Boolean>().setDefault(false).setTitleFunc(SubStreamPreviewLabel.INSTANCE).setClickListener(new PreviewToggleClickListener(this)));
        buttons.add(this, new UiKitBindingTextView<Boolean>().setDefault(false).setTitleFunc(RealtimeVolumeLabelProvider.INSTANCE).setClickListener(new VolumeIndicationClickListener(this)));
        buttons.add(this, new UiKitBindingTextView<Boolean>().setDefault(true).setTitleFunc(LocalCanvasToRemoteLabel.INSTANCE).setClickListener(new SwapVideoViewsClickListener(this)));
        buttons.add(this, new UiKitBindingTextView<Boolean>().setDefault(true).setTitleFunc(RemoteCanvasLabelMapper.INSTANCE).setClickListener(new SwapVideoRenderClickListener(this)));
        buttons.add(this, new UiKitBindingTextView<Boolean>().setDefault(true).setTitleFunc(RemoteCanvasSwapLabelProvider.INSTANCE).setClickListener(new DualVideoSwapClickListener(this)));
        buttons.add(this, new UiKitBindingTextView<Boolean>().setDefault(false).setTitleFunc(UserListLabelMapper.INSTANCE).setClickListener(new ChannelToggleListener(this)));
        buttons.add(this, new UiKitBindingTextView<Void>().setDefault(null).setTitleFunc(ChannelVoidLabelMapper.INSTANCE).setClickListener(new VirtualBackgroundClickListener(this)));
        buttons.add(this, new UiKitBindingTextView<Boolean>().setDefault(false).setTitleFunc(value -> (Boolean) value ? "关闭视频矫正" : "开启视频矫正").setClickListener(new VideoCorrectionListener(this)));
        buttons.add(this, new UiKitBindingTextView<Boolean>().setDefault(false).setTitleFunc(ClearCorrectionLabel.INSTANCE).setClickListener(new VideoCorrectionToggleListener(this)));
        buttons.add(this, new UiKitBindingTextView<Void>().setDefault(null).setTitleFunc(value -> "应用矫正").setClickListener(new ChannelVoidClickListener(this)));
        buttons.add(this, new UiKitBindingTextView<Void>().setDefault(null).setTitleFunc(PriorityUserLabel.INSTANCE).setClickListener(new ChannelFragmentClickAdapter(this)));
        buttons.add(this, new UiKitBindingTextView<Void>().setDefault(null).setTitleFunc(RoomListSettingLabel.INSTANCE).setClickListener(new ChannelTextClickListener(this)));
        buttons.add(this, new UiKitBindingTextView<Void>().setDefault(null).setTitleFunc(ExitRoomListLabel.INSTANCE).setClickListener(new StopMediaRelayClickListener(this)));
        buttons.add(this, "last_mile_probe_test_btn_key", new UiKitBindingTextView<Boolean>().setDefault(false).setTitleFunc(SpeedTestToggleLabel.INSTANCE).setClickListener((b, view) -> {
            if (b) {
                showToast("stopLastmileProbeTest: " + NERtcEx.getInstance().stopLastmileProbeTest());
                return false;
            }
            View dialogView = View.inflate(mActivity, R.layout.dialog_start_last_mile_probe_test, null);
            new AlertDialog.Builder(mActivity).setTitle("开始测速").setView(dialogView).setCancelable(false)
                    .setPositiveButton("确定", new LastmileProbeDialogListener(this, dialogView))
                    .setNegativeButton("取消", new LastMileProbeDismissListener(this)).show();
            return true;
        }));
        buttons.add(this, new UiKitBindingTextView<Void>().setDefault(null).setTitleFunc(DirectCallLabel.INSTANCE).setClickListener(new ChannelVoidToggleListener(this)));
        buttons.add(this, new UiKitBindingTextView<Void>().setDefault(null).setTitleFunc(HangUpDirectCallLabel.INSTANCE).setClickListener(new DirectCallHangupListener(this)));
        buttons.add(this, new UiKitBindingTextView<Void>().setDefault(null).setTitleFunc(DirectReleaseLabel.INSTANCE).setClickListener(ReleaseEngineClickListener.INSTANCE));
        buttons.add(this, new UiKitBindingTextView<Boolean>().setDefault(false).setTitleFunc(FaceEnhanceLabel.INSTANCE).setClickListener(FaceEnhanceToggleListener.INSTANCE));
        buttons.add(this, new UiKitBindingTextView<Boolean>().setDefault(false).setTitleFunc(SuperResolutionLabelProvider.INSTANCE).setClickListener(SuperResolutionListener.INSTANCE));
        buttons.add(this, new UiKitBindingTextView<Boolean>().setDefault(false).setTitleFunc(StreamAlignmentLabel.INSTANCE).setClickListener(StreamAlignmentListener.INSTANCE));
        buttons.add(this, new UiKitBindingTextView<Boolean>().setDefault(false).setTitleFunc(SpeakerToggleLabel.INSTANCE).setClickListener(SpeakerphoneToggleListener.INSTANCE)
                .setSyncListener(syncTrigger, SpeakerphoneSyncListener.INSTANCE));
        View roomVolume = initVolumePanel(getView(), R.id.room_volume_layout, "房间音量", volume -> mRtcChannel == null
                ? NERtcEx.getInstance().adjustChannelPlaybackSignalVolume(volume) : mRtcChannel.adjustChannelPlaybackSignalVolume(volume));
        buttons.add(this, new UiKitBindingTextView<Boolean>().setDefault(false).setTitleFunc(RoomVolumeLabelMapper.INSTANCE).setClickListener((b, view) -> {
            showPanel(roomVolume);
            return !b;
        }));
        View shareVolume = initVolumePanel(getView(), R.id.share_volume_layout, "系统共享音量", volume -> mRtcChannel == null
                ? NERtcEx.getInstance().adjustLoopBackRecordingSignalVolume(volume) : mRtcChannel.adjustLoopBackRecordingSignalVolume(volume));
        buttons.add(this, new UiKitBindingTextView<Boolean>().setDefault(false).setTitleFunc(SystemAudioShareLabelProvider.INSTANCE).setClickListener((b, view) -> {
            showPanel(shareVolume);
            return !b;
        }));
        buttons.add(this, new UiKitBindingTextView<Boolean>().setDefault(false).setTitleFunc(SpatialAudioLabelProvider.INSTANCE).setClickListener((b, view) -> {
            int ret = mRtcChannel == null ? NERtcEx.getInstance().EnableSpatializer(!b) : mRtcChannel.EnableSpatializer(!b);
            showToast("EnableSpatializer " + !b + " ret : " + ret);
            return ret == 0 ? !b : b;
        }));
        buttons.add(this, new UiKitBindingTextView<Void>().setDefault(null).setTitleFunc(CustomReportLabel.INSTANCE).setClickListener((v, view) -> {
            HashMap<String, Object> param = new HashMap<>();
            param.put("channelName", mChannelName);
            int ret = mRtcChannel == null ? NERtcEx.getInstance().reportCustomEvent("customReport", String.valueOf(mUid), param)
                    : mRtcChannel.reportCustomEvent("customReport", String.valueOf(mUid), param);
            showToast("reportCustomEvent ret : " + ret);
            return v;
        }));
        buttons.add(this, new UiKitBindingTextView<Boolean>().setDefault(false).setTitleFunc(BeautyLabel2.INSTANCE).setClickListener((b, view) -> {
            if (b) {
                NERtcEx.getInstance().enableBeauty(false);
                NERtcEx.getInstance().stopBeauty();
                return false;
            }
            int ret = NERtcEx.getInstance().startBeauty();
            showToast("startBeauty ret : " + ret);
            return ret == 0 && NERtcEx.getInstance().enableBeauty(true) == 0;
        }));
        buttons.add(this, new UiKitBindingTextView<Boolean>().setDefault(false).setTitleFunc(VideoDenoiseLabel.INSTANCE).setClickListener((b, view) -> {
            NERtcParameters parameters = new NERtcParameters();
            parameters.set(NERtcParameters.Key.createSpecializedKey("engine.video.enable_video_denoise"), !b);
            NERtcEx.getInstance().setParameters(parameters);
            return !b;
        }));
        // The engine opens the keep-alive service at initialize.
        buttons.add(this, new UiKitBindingTextView<Boolean>().setDefault(true).setTitleFunc(ForegroundServiceLabel.INSTANCE).setClickListener((b, view) -> {
            ForegroundKit kit = ForegroundKit.getInstance(mActivity.getApplicationContext());
            if (b) {
                kit.release();
                return false;
            }
            int ret = kit.init(mActivity.mAppKey, 0);
            showToast("ForegroundKit init ret : " + ret);
            return ret == ForegroundKit.ErrorCode.NoFatalError || ret == ForegroundKit.ErrorCode.OpenReady;
        }));
        buttons.add(this, new UiKitBindingTextView<Boolean>().setDefault(false).setTitleFunc(ExternalSubVideoSwitchLabel.INSTANCE)
                .setClickListener((b, view) -> externalVideo(!b, NERtcVideoStreamType.kNERtcVideoStreamTypeSub) ? !b : b));
        buttons.add(this, new UiKitBindingTextView<Boolean>().setDefault(false).setTitleFunc(ExternalAudioLabelProvider.INSTANCE)
                .setClickListener((b, view) -> externalAudio(!b, true) ? !b : b));
        buttons.add(this, new UiKitBindingTextView<Boolean>().setDefault(false).setTitleFunc(AudioCallbackLabel.INSTANCE).setClickListener((b, view) -> {
            if (!b) {
                mAudioFrames = new AudioFrameCounter();
            }
            int ret = NERtcEx.getInstance().setAudioFrameObserver(b ? null : mAudioFrames);
            showToast(b ? "音频回调帧数 : " + (mAudioFrames.recordFrames + mAudioFrames.playbackFrames) : "setAudioFrameObserver ret : " + ret);
            return ret == 0 ? !b : b;
        }));
        buttons.add(this, new UiKitBindingTextView<Boolean>().setDefault(false).setTitleFunc(DecodeCallbackLabel.INSTANCE).setClickListener((b, view) -> {
            int ret = NERtcEx.getInstance().setPreDecodeObserver(b ? null : frame -> Log.i(TAG, "onPreDecodeFrame: " + frame));
            showToast("setPreDecodeObserver ret : " + ret);
            return ret == 0 ? !b : b;
        }));
        buttons.add(this, new UiKitBindingTextView<Boolean>().setDefault(false).setTitleFunc(QosLabelMapper.INSTANCE).setClickListener((b, view) -> {
            int ret = NERtcEx.getInstance().setVideoEncoderQosObserver(b ? null : new NERtcVideoEncoderQosObserver() {
            });
            showToast("setVideoEncoderQosObserver ret : " + ret);
            return ret == 0 ? !b : b;
        }));
        buttons.add(this, new UiKitBindingTextView<Boolean>().setDefault(true).setTitleFunc(StatsVisibilityLabel.INSTANCE).setClickListener((b, view) -> {
            mStatsView.setVisibility(b ? View.VISIBLE : View.GONE);
            return !b;
        }));
        buttons.add(this, new UiKitBindingTextView<Void>().setDefault(null).setTitleFunc(AudioSubscribeLabel.INSTANCE).setClickListener((v, view) -> {
            ArrayList<String> uids = new ArrayList<>();
            for (int i = 0; i < mRemoteUserMap.size(); i++) {
                uids.add(String.valueOf(mRemoteUserMap.keyAt(i)));
            }
            SetSubscribeOnlyByDialogFragment.newInstance(mChannelName, uids, SetSubscribeOnlyByDialogFragment.AUDIO_TYPE).show(getChildFragmentManager(), "subscribe_only_by");
            return v;
        }));
        buttons.add(this, new UiKitBindingTextView<Void>().setDefault(null).setTitleFunc(PushConfigLabel.INSTANCE).setClickListener((v, view) -> {
            ArrayList<Long> uids = new ArrayList<>();
            uids.add(mUid);
            for (int i = 0; i < mRemoteUserMap.size(); i++) {
                uids.add(mRemoteUserMap.keyAt(i));
            }
            LiveSettingDialogFragment dialog = LiveSettingDialogFragment.newInstance();
            dialog.setRtcChannel(mRtcChannel);
            dialog.show(uids, getChildFragmentManager(), "live_setting");
            return v;
        }));
        buttons.add(this, new UiKitBindingTextView<Void>().setDefault(null).setTitleFunc(RoomSwitchLabelProvider.INSTANCE).setClickListener((v, view) -> {
            SwitchChannelDialogFragment.newInstance(mActivity.mGetTokenUrl, mActivity.mAppKey, mUid).show(getChildFragmentManager(), "switch_channel");
            return v;
        }));
    }

    /**
     * Makes the user's main and sub stream views (an external render where asked) and adds them
     * to the page; a tap swaps the two, a long press opens the user's menu.
     */
    public void createUserUI(MultiChatUser user, boolean externalVideo, IVideoRender.VideoBufferType videoBufferType,
                             boolean externalSubVideo, IVideoRender.VideoBufferType subVideoBufferType) {
        boolean self = user == mUserSelf;
        View layout = LayoutInflater.from(mActivity).inflate(R.layout.item_channel_video, mVideoContainer, false);
        ((TextView) layout.findViewById(R.id.tv_video_user)).setText(self ? "本地 " + user.userId : "远端 " + user.userId);
        user.renderView = new DemoRtcVideoView(mActivity, externalVideo, videoBufferType);
        user.screenView = new DemoRtcVideoView(mActivity, externalSubVideo, subVideoBufferType);
        ((FrameLayout) layout.findViewById(R.id.render_container)).addView(user.renderView, 0);
        ((FrameLayout) layout.findViewById(R.id.screen_container)).addView(user.screenView);
        user.subAudioView = layout.findViewById(R.id.tv_sub_audio);
        user.videoCorrectionRegion = layout.findViewById(R.id.video_correction_region);
        ((View) user.renderView.getRenderer()).setVisibility(self ? View.GONE : View.VISIBLE);
        ((View) user.screenView.getRenderer()).setVisibility(self ? View.GONE : View.VISIBLE);
        for (DemoRtcVideoView view : new DemoRtcVideoView[]{user.renderView, user.screenView}) {
            view.setOnClickListener(new RenderSwapClickListener(this, user));
        }
        // The local user's views and a remote user's sub-stream view open the snapshot and watermark
        // menu; a remote user's main view opens the stream-size menu.
        user.renderView.setOnLongClickListener(self ? new UserMenuLongClickListener(this, user) : new UserLongClickListener(this, user));
        user.screenView.setOnLongClickListener(self ? new UserMenuLongClickListener(this, user) : view -> {
            new AlertDialog.Builder(mActivity).setTitle("操作").setSingleChoiceItems(R.array.command_item_self, 0, (dialog, which) -> {
                dialog.dismiss();
                onVideoCommand(user.userId, which, NERtcVideoStreamType.kNERtcVideoStreamTypeSub);
            }).show();
            return true;
        });
        user.layout = layout;
        mVideoContainer.addView(layout);
    }

    private void removeUserUI(MultiChatUser user) {
        if (user.layout != null) {
            mVideoContainer.removeView(user.layout);
        }
    }

    public void onChannelButtonClicked(Boolean checked, TextView view) {
        if (checked) {
            leave();
            return;
        }
        ChannelInfoCallback callback = new ChannelInfoCallback(this);
        String server = mActivity.mChannelServer;
        backgroundHandler.post(() -> callback.onResult(TextUtils.isEmpty(server) ? null : requestChannelInfo(server)));
    }

    /** Asks the private server's channel server for this channel's info; null when it can't be had. */
    private HttpStackResponse requestChannelInfo(String server) {
        HttpUtils.HttpResult result = HttpUtils.request(server + "?channelName=" + mChannelName + "&uid=" + mUid,
                1, null, null, null, false);
        if (result.statusCode != HttpURLConnection.HTTP_OK || result.body == null) {
            return null;
        }
        HttpStackResponse response = new HttpStackResponse();
        response.result = result.body;
        return response;
    }

    @Override
    public boolean join(String token) {
        int ret = mRtcChannel == null ? NERtcEx.getInstance().joinChannel(token, mChannelName, mUid) : mRtcChannel.joinChannel(token, mUid);
        if (ret != 0) {
            showToast("joinChannel failed: " + ret);
        }
        return ret == 0;
    }

    @Override
    public void joinLeaveTest() {
        for (int i = 0; i < 5; i++) {
            backgroundHandler.postDelayed(new LeaveChannelRunnable(this), i * 2000L);
            backgroundHandler.postDelayed(new JoinChannelRunnable(this), i * 2000L + 1000L);
        }
    }

    @Override
    public void leaveJoinTest() {
        for (int i = 0; i < 5; i++) {
            backgroundHandler.postDelayed(new JoinChannelRunnable(this), i * 2000L);
            backgroundHandler.postDelayed(new LeaveChannelRunnable(this), i * 2000L + 1000L);
        }
    }

    public void toggleUserList(Boolean checked, TextView view) {
        mUserAdapter.notifyDataSetChanged();
        mUserRecyclerView.setVisibility(mUserRecyclerView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    public boolean isMeeting() {
        return false;
    }

    public int enableAudioVolumeIndication(long channelId, boolean enable, int interval, boolean vad) {
        int ret = mRtcChannel == null ? NERtcEx.getInstance().enableAudioVolumeIndication(enable, interval, vad)
                : mRtcChannel.enableAudioVolumeIndication(enable, interval, vad);
        Log.i(TAG, "enableAudioVolumeIndication cid: " + channelId + " ret: " + ret);
        return ret;
    }

    public void clearVolumeUI() {
        setVolumeText(mUserSelf, "");
        for (int i = 0; i < mRemoteUserMap.size(); i++) {
            setVolumeText(mRemoteUserMap.valueAt(i), "");
        }
    }

    private void setVolumeText(MultiChatUser user, String text) {
        if (user != null && user.layout != null) {
            ((TextView) user.layout.findViewById(R.id.tv_volume)).setText(text);
        }
    }

    public void subscribeRemoteVideo(MultiChatUser user, NERtcRemoteVideoStreamType type, boolean show) {
        int ret = mRtcChannel == null ? NERtcEx.getInstance().subscribeRemoteVideoStream(user.userId, type, true)
                : mRtcChannel.subscribeRemoteVideoStream(user.userId, type, true);
        user.isVideoSubscribed = ret == 0;
        user.subscribeStreamType = type;
        if (show && user.renderView != null) {
            user.renderView.setVisibility(user.isVideoSubscribed ? View.VISIBLE : View.GONE);
        }
        showToast("subscribeRemoteVideoStream " + user.userId + " " + type + " ret : " + ret);
    }

    public void unSubscribeRemoteVideo(MultiChatUser user, boolean show) {
        int ret = mRtcChannel == null ? NERtcEx.getInstance().subscribeRemoteVideoStream(user.userId, user.subscribeStreamType, false)
                : mRtcChannel.subscribeRemoteVideoStream(user.userId, user.subscribeStreamType, false);
        user.isVideoSubscribed = ret != 0 && user.isVideoSubscribed;
        if (show && user.renderView != null) {
            user.renderView.clearImage();
            user.renderView.setVisibility(View.GONE);
        }
    }

    public void subscribeRemoteScreen(MultiChatUser user, boolean show) {
        int ret = mRtcChannel == null ? NERtcEx.getInstance().subscribeRemoteSubStreamVideo(user.userId, true)
                : mRtcChannel.subscribeRemoteSubStreamVideo(user.userId, true);
        user.isScreenSubscribed = ret == 0;
        if (show && user.screenView != null) {
            user.screenView.setVisibility(user.isScreenSubscribed ? View.VISIBLE : View.GONE);
        }
    }

    public void unSubscribeRemoteScreen(MultiChatUser user, boolean show) {
        int ret = mRtcChannel == null ? NERtcEx.getInstance().subscribeRemoteSubStreamVideo(user.userId, false)
                : mRtcChannel.subscribeRemoteSubStreamVideo(user.userId, false);
        user.isScreenSubscribed = ret != 0 && user.isScreenSubscribed;
        if (show && user.screenView != null) {
            user.screenView.clearImage();
            user.screenView.setVisibility(View.GONE);
        }
    }

    /** A remote user's menu: the item is the stream size to subscribe. */
    public void onUserCommandSelected(MultiChatUser user, android.content.DialogInterface dialog, int which) {
        dialog.dismiss();
        subscribeRemoteVideo(user, NERtcRemoteVideoStreamType.values()[which], true);
    }

    /** The local user's menu: a snapshot of the main stream, then the canvas watermarks. */
    public void onSelfCommandSelected(MultiChatUser user, android.content.DialogInterface dialog, int which) {
        dialog.dismiss();
        onVideoCommand(0, which, NERtcVideoStreamType.kNERtcVideoStreamTypeMain);
    }

    /** R.array.command_item_self: 0 takes a snapshot of the view's stream (uid 0: the local user), 1 and 2 set the user's main or sub canvas watermark. */
    private void onVideoCommand(long uid, int command, NERtcVideoStreamType stream) {
        if (command != 0) {
            CanvasWatermarkActivity.launch(mActivity, mChannelName, uid, command == 1);
            return;
        }
        NERtcTakeSnapshotCallback callback = (errorCode, image) -> showSnapshot(uid, errorCode, image);
        int ret;
        if (uid == 0) {
            ret = mRtcChannel == null ? NERtcEx.getInstance().takeLocalSnapshot(stream, callback) : mRtcChannel.takeLocalSnapshot(stream, callback);
        } else {
            ret = mRtcChannel == null ? NERtcEx.getInstance().takeRemoteSnapshot(uid, stream, callback) : mRtcChannel.takeRemoteSnapshot(uid, stream, callback);
        }
        if (ret != 0) {
            showToast("截图失败 ret : " + ret);
        }
    }

    private void showSnapshot(long uid, int errorCode, Bitmap image) {
        showToast(errorCode == 0 && image != null ? "截图成功 " + uid + ": " + image.getWidth() + "x" + image.getHeight() : "截图失败 : " + errorCode);
    }

    public void showMediaRelayDialog(Void value, TextView view) {
        View dialogView = View.inflate(mActivity, R.layout.dialog_media_relay, null);
        EditText channelEdit = dialogView.findViewById(R.id.et_relay_channel);
        NERtcMediaRelayParam.ChannelMediaRelayConfiguration config = new NERtcMediaRelayParam().new ChannelMediaRelayConfiguration();
        dialogView.findViewById(R.id.btn_relay_start).setOnClickListener(new TokenRequestListener(this, channelEdit, config));
        dialogView.findViewById(R.id.btn_relay_update).setOnClickListener(new GetTokenClickListener(this, channelEdit));
        dialogView.findViewById(R.id.btn_relay_stop).setOnClickListener(new StopMediaRelayListener(this));
        new AlertDialog.Builder(mActivity).setTitle("跨房间转发").setView(dialogView).setNegativeButton("关闭", DismissDialogClickListener.INSTANCE).show();
    }

    /** Relays this channel's media to the channel typed in, joined there with the token. */
    public void startMediaRelay(String token, EditText channelEdit, NERtcMediaRelayParam.ChannelMediaRelayConfiguration config) {
        String channel = channelEdit.getText().toString().trim();
        config.setDestChannelInfo(channel, new NERtcMediaRelayParam().new ChannelMediaRelayInfo(token, channel, mUid));
        int ret = mRtcChannel == null ? NERtcEx.getInstance().startChannelMediaRelay(config) : mRtcChannel.startChannelMediaRelay(config);
        showToast("startChannelMediaRelay ret : " + ret);
    }

    /** Adds the channel typed in to the running relay. */
    public void updateMediaRelay(String token, EditText channelEdit) {
        String channel = channelEdit.getText().toString().trim();
        NERtcMediaRelayParam param = new NERtcMediaRelayParam();
        NERtcMediaRelayParam.ChannelMediaRelayConfiguration config = param.new ChannelMediaRelayConfiguration();
        config.setDestChannelInfo(channel, param.new ChannelMediaRelayInfo(token, channel, mUid));
        int ret = mRtcChannel == null ? NERtcEx.getInstance().updateChannelMediaRelay(config) : mRtcChannel.updateChannelMediaRelay(config);
        showToast("updateChannelMediaRelay ret : " + ret);
    }

    public void openDirectCallWindow(Void value, TextView view) {
        View dialogView = View.inflate(mActivity, R.layout.dialog_direct_call, null);
        EditText appKeyEdit = dialogView.findViewById(R.id.et_dc_app_key);
        EditText calleeEdit = dialogView.findViewById(R.id.et_dc_callee);
        EditText channelEdit = dialogView.findViewById(R.id.et_dc_channel);
        EditText uidEdit = dialogView.findViewById(R.id.et_dc_uid);
        EditText tokenEdit = dialogView.findViewById(R.id.et_dc_token);
        EditText didEdit = dialogView.findViewById(R.id.et_dc_did);
        RadioGroup mediaGroup = dialogView.findViewById(R.id.rg_dc_media);
        CheckBox encrypted = dialogView.findViewById(R.id.cb_dc_encrypted);
        dialogView.findViewById(R.id.btn_dc_defaults).setOnClickListener(new FillDefaultsClickListener(this, appKeyEdit, calleeEdit, channelEdit,
                uidEdit, tokenEdit, didEdit, mediaGroup, encrypted));
        new AlertDialog.Builder(mActivity).setTitle("发起直呼").setView(dialogView).setNegativeButton("取消", DismissDialogClickListener.INSTANCE)
                .setPositiveButton("呼叫", (dialog, which) -> {
                    NERtcLinkEngine.getInstance().init(mActivity, new DirectCallCallback());
                    NERtcDirectCallParam param = new NERtcDirectCallParam(Collections.singletonList(calleeEdit.getText().toString().trim()),
                            tokenEdit.getText().toString().trim(), channelEdit.getText().toString().trim(), appKeyEdit.getText().toString().trim(),
                            didEdit.getText().toString().trim(), mediaGroup.getCheckedRadioButtonId() == R.id.rb_audio ? 1 : 2,
                            parseUid(uidEdit), null, encrypted.isChecked());
                    showToast("directCallStartCall ret : " + NERtcLinkEngine.getInstance().directCallStartCall(param));
                }).show();
    }

    /** Shows the direct call's progress. */
    private class DirectCallCallback implements NERtcLinkEngineCallback {
        @Override
        public void onDirectCallAccept(int code) {
            showToast("onDirectCallAccept : " + code);
        }

        @Override
        public void onDirectCallAccept(int callType, int code) {
            showToast("onDirectCallAccept : " + code);
        }

        @Override
        public void onDirectCallDisconnectWithError(int code, String errorMsg) {
            showToast("onDirectCallDisconnectWithError : " + code + " " + errorMsg);
        }

        @Override
        public void onDirectCallHangupWithReason(int reason, int code, String errorMsg, boolean isCallEstablished) {
            showToast("onDirectCallHangupWithReason : " + reason);
        }

        @Override
        public void onDirectCallRing(int code) {
            showToast("onDirectCallRing : " + code);
        }

        @Override
        public void onDirectStartCall(int code, String errorMsg) {
            showToast("onDirectStartCall : " + code);
        }
    }

    /** Asks for a remote uid whose audio gets the high priority. */
    public void openHighPriorityWindow(Void value, TextView view) {
        EditText uidEdit = new EditText(mActivity);
        uidEdit.setHint("uid");
        new AlertDialog.Builder(mActivity).setTitle("设置高优先级用户").setView(uidEdit).setNegativeButton("取消", DismissDialogClickListener.INSTANCE)
                .setPositiveButton("确定", (dialog, which) -> {
                    long uid = parseUid(uidEdit);
                    int ret = mRtcChannel == null ? NERtcEx.getInstance().setRemoteHighPriorityAudioStream(true, uid)
                            : mRtcChannel.setRemoteHighPriorityAudioStream(true, uid);
                    showToast("setRemoteHighPriorityAudioStream ret : " + ret);
                }).show();
    }

    private void openCameraSelectWindow() {
        View dialogView = View.inflate(mActivity, R.layout.dialog_camera_select, null);
        AlertDialog dialog = new AlertDialog.Builder(mActivity).setTitle("选择摄像头").setView(dialogView).show();
        dialogView.findViewById(R.id.btn_camera_ok).setOnClickListener(new CameraSwitchListener(this, dialogView.findViewById(R.id.rg_camera)));
    }

    /** Corrects the local video to the four corners of the region drawn over it. */
    public void applyVideoCorrection(Void value, TextView view) {
        com.netease.lava.nertc.demo.widget.MaskView region = mUserSelf.videoCorrectionRegion;
        NERtcVideoCorrectionConfiguration config = new NERtcVideoCorrectionConfiguration();
        config.topLeft = new PointF(region.getLeftTopX(), region.getLeftTopY());
        config.topRight = new PointF(region.getRightTopX(), region.getRightTopY());
        config.bottomLeft = new PointF(region.getLeftBottomX(), region.getLeftBottomY());
        config.bottomRight = new PointF(region.getRightBottomX(), region.getRightBottomY());
        config.canvasWidth = region.getWidth();
        config.canvasHeight = region.getHeight();
        showToast("setVideoCorrectionConfig ret : " + NERtcEx.getInstance().setVideoCorrectionConfig(config));
    }

    private static long parseUid(EditText edit) {
        String text = edit.getText().toString().trim();
        try {
            return TextUtils.isEmpty(text) ? 0 : Long.parseLong(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private MultiChatUser remoteUser(long uid) {
        MultiChatUser user = mRemoteUserMap.get(uid);
        if (user == null) {
            user = new MultiChatUser(uid);
            user.isAudioSubscribed = mAutoSubscribeAudio;
            mRemoteUserMap.put(uid, user);
            mUserAdapter.notifyDataSetChanged();
        }
        return user;
    }

    @Override
    public void onJoinChannel(int result, long channelId, long elapsed, long uid) {
        Log.i(TAG, "onJoinChannel " + mChannelName + " result: " + result + " cid: " + channelId);
        if (result == 0) {
            mJoinedChannel = true;
            mChannelId = channelId;
            // also after a switch of channel, which the engine reports as a leave and a join
            getUiKitButtons().find("channel_btn", Boolean.class).setState(true);
            updateRoomInfo();
            showToast("joinChannel success: " + mChannelName);
        } else {
            showToast("joinChannel failed: " + result);
        }
        syncTrigger.setValue(null);
    }

    @Override
    public void onLeaveChannel(int result) {
        Log.i(TAG, "onLeaveChannel " + mChannelName + " result: " + result);
        mJoinedChannel = false;
        getUiKitButtons().find("channel_btn", Boolean.class).setState(false);
        for (int i = 0; i < mRemoteUserMap.size(); i++) {
            removeUserUI(mRemoteUserMap.valueAt(i));
        }
        mRemoteUserMap.clear();
        mUserAdapter.notifyDataSetChanged();
        syncTrigger.setValue(null);
        showToast("leaveChannel: " + mChannelName + " result: " + result);
    }

    @Override
    public void onUserJoined(long uid) {
        remoteUser(uid);
        showToast("onUserJoined: " + uid);
    }

    @Override
    public void onUserJoined(long uid, NERtcUserJoinExtraInfo joinExtraInfo) {
    }

    @Override
    public void onUserLeave(long uid, int reason) {
        MultiChatUser user = mRemoteUserMap.get(uid);
        if (user != null) {
            removeUserUI(user);
            mRemoteUserMap.remove(uid);
            mUserAdapter.notifyDataSetChanged();
        }
        showToast("onUserLeave uid: " + uid + " reason: " + reason);
    }

    @Override
    public void onUserLeave(long uid, int reason, NERtcUserLeaveExtraInfo leaveExtraInfo) {
    }

    @Override
    public void onUserAudioStart(long uid) {
        remoteUser(uid).isAudioStarted = true;
    }

    @Override
    public void onUserAudioStop(long uid) {
        remoteUser(uid).isAudioStarted = false;
    }

    @Override
    public void onUserVideoStart(long uid, int maxProfile) {
        MultiChatUser user = remoteUser(uid);
        user.isVideoStarted = true;
        // The demo subscribes by itself only when asked in the settings; else the user list does it.
        if (mDemoAutoSubscribeVideo) {
            subscribeRemoteVideo(user, mSubVideoStreamType, true);
            if (user.renderView == null) {
                createUserUI(user, mEnableExternalRemoteVideoRender, mExternalRemoteVideoRenderBufferType, mEnableExternalRemoteSubVideoRender, mExternalRemoteSubVideoRenderBufferType);
            }
            setupRemoteVideoRenderer(NERtcVideoStreamType.kNERtcVideoStreamTypeMain, mRtcChannel, user.renderView.getRenderer(), uid);
        }
    }

    @Override
    public void onUserVideoStop(long uid) {
        remoteUser(uid).isVideoStarted = false;
    }

    @Override
    public void onDisconnect(int reason) {
        showToast("onDisconnect: " + reason);
    }

    @Override
    public void onClientRoleChange(int oldRole, int newRole) {
        showToast("onClientRoleChange: " + oldRole + " -> " + newRole);
    }

    @Override
    public void onReJoinChannel(int result, long channelId) {
    }

    @Override
    public void onUserDataStart(long uid) {
    }

    @Override
    public void onUserDataStop(long uid) {
    }

    @Override
    public void onUserDataStateChanged(long userID) {
    }

    @Override
    public void onUserDataBufferedAmountChanged(long userID, long previousAmount) {
    }

    @Override
    public void onUserDataReceiveMessage(long userId, ByteBuffer data, long timestamp) {
        byte[] bytes = new byte[data.remaining()];
        data.get(bytes);
        showToast("onUserDataReceiveMessage " + userId + ": " + new String(bytes));
    }

    @Override
    public void onUserAudioMute(long uid, boolean mute) {
    }

    @Override
    public void onUserSubStreamAudioStart(long uid) {
    }

    @Override
    public void onUserSubStreamAudioStop(long uid) {
    }

    @Override
    public void onUserSubStreamAudioMute(long uid, boolean mute) {
    }

    @Override
    public void onError(int errorCode) {
        showToast("onError: " + errorCode);
    }

    @Override
    public void onWarning(int warning) {
    }

    @Override
    public void onLiveStreamState(String taskId, String url, int liveState) {
        showToast("onLiveStreamState: " + taskId + " " + liveState);
    }

    @Override
    public void onReconnectingStart(long start, long domain) {
    }

    @Override
    public void onConnectionStateChanged(int state, int reason) {
    }

    @Override
    public void onLocalAudioVolumeIndication(int volume) {
        setVolumeText(mUserSelf, "音量 " + volume);
    }

    @Override
    public void onLocalAudioVolumeIndication(int volume, boolean vad) {
        setVolumeText(mUserSelf, "音量 " + volume + (enableVAD ? " vad " + vad : ""));
    }

    @Override
    public void onRemoteAudioVolumeIndication(NERtcAudioVolumeInfo[] volume, int totalVolume) {
        for (NERtcAudioVolumeInfo info : volume) {
            setVolumeText(mRemoteUserMap.get(info.uid), "音量 " + info.volume);
        }
    }

    @Override
    public void onFirstVideoDataReceived(long uid) {
    }

    @Override
    public void onFirstVideoDataReceived(NERtcVideoStreamType streamType, long uid) {
    }

    @Override
    public void onFirstVideoFrameDecoded(long uid, int width, int height) {
    }

    @Override
    public void onFirstVideoFrameDecoded(NERtcVideoStreamType streamType, long uid, int width, int height) {
    }

    @Override
    public void onFirstAudioDataReceived(long uid) {
    }

    @Override
    public void onFirstAudioFrameDecoded(long uid) {
    }

    @Override
    public void onUserVideoMute(long uid, boolean mute) {
    }

    @Override
    public void onUserVideoMute(NERtcVideoStreamType streamType, long uid, boolean mute) {
    }

    @Override
    public void onUserSubStreamVideoStart(long uid, int maxProfile) {
        remoteUser(uid).isScreenStarted = true;
    }

    @Override
    public void onUserSubStreamVideoStop(long uid) {
        remoteUser(uid).isScreenStarted = false;
    }

    @Override
    public void onApiCallExecuted(String api, int result, String message) {
    }

    @Override
    public void onLocalVideoRenderSizeChanged(NERtcVideoStreamType streamType, int width, int height) {
    }

    @Override
    public void onRemoteVideoSizeChanged(long uid, NERtcVideoStreamType streamType, int width, int height) {
    }

    @Override
    public void onRecvSEIMsg(long uid, String seiStr) {
    }

    @Override
    public void onLocalPublishFallbackToAudioOnly(boolean isFallback, NERtcVideoStreamType streamType) {
    }

    @Override
    public void onRemoteSubscribeFallbackToAudioOnly(long uid, boolean isFallback, NERtcVideoStreamType streamType) {
    }

    @Override
    public void onMediaRelayStatesChange(int state, String channelName) {
        showToast("onMediaRelayStatesChange: " + state + " " + channelName);
    }

    @Override
    public void onMediaRelayReceiveEvent(int event, int fromChannelId, String channelName) {
    }

    @Override
    public void onMediaRightChange(boolean camera, boolean mic) {
    }

    /** Shows the channel's statistics while asked and logs them (and the battery) while the print buttons are on. */
    @Override
    public void onRtcStats(NERtcStats stats) {
        if (printBatteryInfo) {
            android.os.BatteryManager battery = (android.os.BatteryManager) mActivity.getSystemService(android.content.Context.BATTERY_SERVICE);
            Log.i("nertc_battery", "level: " + battery.getIntProperty(android.os.BatteryManager.BATTERY_PROPERTY_CAPACITY)
                    + ", now: " + battery.getIntProperty(android.os.BatteryManager.BATTERY_PROPERTY_CURRENT_NOW));
        }
        if (printStatsLog) {
            Log.i(STATS_TAG, stats.toString());
        }
        mStatsView.setText(stats.toString());
    }

    @Override
    public void onLocalAudioStats(NERtcAudioSendStats stats) {
        logStats(stats);
    }

    @Override
    public void onRemoteAudioStats(NERtcAudioRecvStats[] statsArray) {
        logStats((Object[]) statsArray);
    }

    @Override
    public void onLocalVideoStats(NERtcVideoSendStats stats) {
        logStats(stats);
    }

    @Override
    public void onRemoteVideoStats(NERtcVideoRecvStats[] statsArray) {
        logStats((Object[]) statsArray);
    }

    @Override
    public void onNetworkQuality(NERtcNetworkQualityInfo[] statsArray) {
        logStats((Object[]) statsArray);
    }

    private void logStats(Object... stats) {
        if (printStatsLog) {
            for (Object stat : stats) {
                Log.i(STATS_TAG, String.valueOf(stat));
            }
        }
    }

    @Override
    public void onAudioDeviceChanged(int selected) {
    }

    @Override
    public void onAudioDeviceStateChange(int deviceType, int deviceState) {
    }

    @Override
    public void onAudioEffectFinished(int effectId) {
        showToast("音效结束: " + effectId);
    }

    @Override
    public void onAudioEffectTimestampUpdate(long id, long timestampMs) {
    }

    @Override
    public void onAudioMixingStateChanged(int reason) {
        showToast("伴音状态: " + reason);
    }

    @Override
    public void onAudioMixingTimestampUpdate(long timestampMs) {
    }

    @Override
    public void onAudioRecording(int code, String filePath) {
        showToast("onAudioRecording: " + code + " " + filePath);
    }

    @Override
    public void onCameraExposureChanged(Rect rect) {
    }

    @Override
    public void onCameraFocusChanged(Rect rect) {
    }

    @Override
    public void onConnectionTypeChanged(int newConnectionType) {
    }

    @Override
    public void onLastmileProbeResult(LastmileProbeResult result) {
        showToast("onLastmileProbeResult: " + result);
    }

    @Override
    public void onLastmileQuality(int quality) {
        showToast("onLastmileQuality: " + quality);
    }

    @Override
    public void onLocalVideoWatermarkState(NERtcVideoStreamType videoStreamType, int state) {
    }

    @Override
    public void onPermissionKeyWillExpire() {
    }

    @Override
    public void onReconnectingStart() {
    }

    @Override
    public void onUpdatePermissionKey(String key, int error, int timeout) {
    }

    @Override
    public void onUserVideoProfileUpdate(long uid, int maxProfile) {
    }

    @Override
    public void onVideoDeviceStageChange(int deviceState) {
    }

    @Override
    public void onVirtualBackgroundSourceEnabled(boolean enabled, int reason) {
        showToast("onVirtualBackgroundSourceEnabled: " + enabled + " " + reason);
    }
}
