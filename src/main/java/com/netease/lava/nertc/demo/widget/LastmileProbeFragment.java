/*
 * Dialog fragment that runs the RTC engine's pre-call last-mile network probe and shows its
 * results. onCreate initializes the engine singleton with this fragment as its callback, and
 * onCreateDialog inflates the form. onResume then replaces the button handlers: the positive
 * button starts a probe from the form values and leaves the dialog open, while the negative button
 * stops any running probe and dismisses. The engine reports back through onLastmileQuality and
 * onLastmileProbeResult, which write into the inflated form. A volatile flag tracks whether a
 * probe is running and is shared by the click handlers, onDismiss and the result callback.
 * onDestroy releases the engine.
 */
package com.netease.lava.nertc.demo.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import common.util.text.helper.InputTextUtil;

import com.netease.lava.nertc.demo.Config;
import com.netease.lava.nertc.demo.R;
import com.netease.lava.nertc.demo.ToastCompat;
import com.netease.lava.nertc.demo.utils.DemoUtil;
import com.netease.lava.nertc.sdk.LastmileProbeConfig;
import com.netease.lava.nertc.sdk.LastmileProbeResult;
import com.netease.lava.nertc.sdk.NERtcCallbackEx;
import com.netease.lava.nertc.sdk.NERtcEx;
import com.netease.lava.nertc.sdk.NERtcOption;
import com.netease.lava.nertc.sdk.NERtcParameters;
import com.netease.lava.nertc.sdk.NERtcUserJoinExtraInfo;
import com.netease.lava.nertc.sdk.NERtcUserLeaveExtraInfo;
import com.netease.lava.nertc.sdk.stats.NERtcAudioVolumeInfo;
import com.netease.lava.nertc.sdk.video.NERtcVideoStreamType;

import java.nio.ByteBuffer;

public class LastmileProbeFragment extends DialogFragment implements NERtcCallbackEx {
    private static final String TAG = "LastmileProbeFragment";

    /**
     * Null until onCreateDialog runs, so startLastmileProbeTest and both result callbacks check it
     * before looking up views.
     */
    private View mDialogContentView;

    private boolean isDevEnv;
    private String appKey;

    /**
     * Set by a successful start and cleared by stop or by the final result. It is volatile, so a
     * write made on one thread is seen by reads on another.
     */
    private volatile boolean isLastmileProbeStarted = false;

    public LastmileProbeFragment() {}

    /**
     * Must be called before onCreate, because setupNERtc reads isDevEnv there. Without this call
     * the flag stays false.
     */
    public void setEnv(boolean isDevEnv, String appKey) {
        this.isDevEnv = isDevEnv;
        this.appKey = appKey;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The engine is initialized here, before any dialog exists, so it is ready by the time the
        // positive button can be tapped.
        setupNERtc();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Kept in a field so that later clicks and engine callbacks can find the form's views.
        mDialogContentView = View.inflate(getActivity(), R.layout.dialog_start_last_mile_probe_test, null);
        // Both buttons get null listeners here. onResume puts its own listeners directly on the
        // buttons, which replaces the default click behavior that would dismiss the dialog, so the
        // dialog stays open after a start.
        return new AlertDialog.Builder(getActivity())
                .setTitle("\u901a\u8bdd\u524d\u7f51\u7edc\u6d4b\u901f")
                .setView(mDialogContentView)
                .setPositiveButton("\u786e\u5b9a", null)
                .setNegativeButton("\u53d6\u6d88", null)
                .create();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the init call made in onCreate, so the engine singleton is released once per
        // fragment lifetime.
        NERtcEx.getInstance().release();
    }

    @Override
    public void onResume() {
        super.onResume();
        ((AlertDialog) getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            // While a probe is running, a tap only shows a toast. Otherwise it starts a probe and
            // toasts the return code, which is 0 on success or -1 if the form view is missing.
            showToast(isLastmileProbeStarted ? "LastmileProbeTest already started" : InputTextUtil.appendText("startLastmileProbeTest: ", startLastmileProbeTest()));
        });
        ((AlertDialog) getDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(v -> {
            // Stops first and then dismisses. stop clears the flag, so the check in onDismiss does
            // not stop the probe a second time.
            if (isLastmileProbeStarted) {
                stopLastmileProbeTest();
            }
            LastmileProbeFragment.this.dismiss();
        });
    }

    public void showToast(String msg) {
        // Engine callbacks can arrive after the fragment is detached, when getActivity is null, so
        // the toast is skipped in that case.
        if (getActivity() != null) {
            ToastCompat.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Covers ways of closing other than the cancel button, such as back or an outside touch,
        // which reach onDismiss without passing through the negative button handler.
        if (isLastmileProbeStarted) {
            stopLastmileProbeTest();
        }
    }

    private void setupNERtc() {
        NERtcParameters parameters = new NERtcParameters();
        NERtcOption option = new NERtcOption();
        option.logLevel = 3; // log level

        final String KEY_TEST_SERVER_URI = "key_test_server_uri";
        // The boolean is sent under a specialized key built from this string. The parameters are
        // applied before init so they are in place when init runs.
        parameters.set(NERtcParameters.Key.createSpecializedKey(KEY_TEST_SERVER_URI), isDevEnv);

        NERtcEx.getInstance().setParameters(parameters);
        // An exception from init is only printed and not rethrown, so the dialog still opens.
        try {
            NERtcEx.getInstance().init(getActivity(), Config.getAppkey(), this, option);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns -1 without calling the engine if the form is not inflated. Otherwise it clears the
     * previous quality and result text, reads the two expected bitrates and the two direction
     * checkboxes, and returns the engine's start code.
     */
    private int startLastmileProbeTest() {
        if (mDialogContentView == null) {
            Log.e(TAG, "mDialogContentView is null");
            return -1;
        }
        LastmileProbeConfig lastmileProbeConfig = new LastmileProbeConfig();
        EditText etExpectedUplinkBitrate = mDialogContentView.findViewById(R.id.et_expected_uplink_bitrate);
        EditText etExpectedDownlinkBitrate = mDialogContentView.findViewById(R.id.et_expected_downlink_bitrate);
        TextView tvProbeQuality = mDialogContentView.findViewById(R.id.tv_probe_quality);
        TextView tvProbeResult = mDialogContentView.findViewById(R.id.tv_probe_result);
        tvProbeQuality.setText("");
        tvProbeResult.setText("");
        lastmileProbeConfig.expectedUplinkBitrate = DemoUtil.parseStrToInt(etExpectedUplinkBitrate.getText().toString());
        lastmileProbeConfig.expectedDownlinkBitrate = InputTextUtil.parseEditInt(etExpectedDownlinkBitrate);
        lastmileProbeConfig.probeUplink = ((CheckBox) mDialogContentView.findViewById(R.id.cb_enable_uplink_probe)).isChecked();
        lastmileProbeConfig.probeDownlink = ((CheckBox) mDialogContentView.findViewById(R.id.cb_enable_downlink_probe)).isChecked();
        int ret = NERtcEx.getInstance().startLastmileProbeTest(lastmileProbeConfig);
        // Only a return of 0 marks the probe as running, so after a failed start the positive
        // button can try again.
        isLastmileProbeStarted = (ret == 0);
        return ret;
    }

    private int stopLastmileProbeTest() {
        // The flag is cleared before the engine call, whatever that call returns.
        isLastmileProbeStarted = false;
        return NERtcEx.getInstance().stopLastmileProbeTest();
    }

    @Override
    public void onLastmileProbeResult(LastmileProbeResult result) {
        Log.i(TAG, "onLastmileProbeResult: " + result);
        showToast("lastmileProbeTest is done");
        if (mDialogContentView != null) {
            String stateAndRttVal = String.format("state:%d rtt:%d\n", result.state, result.rtt);
            String upLinkReportVal = String.format("up: lost:%d%% jitter:%d bw:%d bps\n", result.uplinkReport.packetLossRate, result.uplinkReport.jitter, result.uplinkReport.availableBandwidth);
            String downLinkReportVal = String.format("down: lost:%d%% jitter:%d bw:%d bps\n", result.downlinkReport.packetLossRate, result.downlinkReport.jitter, result.downlinkReport.availableBandwidth);

            TextView tvProbeResult = mDialogContentView.findViewById(R.id.tv_probe_result);
            tvProbeResult.setText(String.format("%s%s%s", stateAndRttVal, upLinkReportVal, downLinkReportVal));
        } else {
            Log.e(TAG, "mDialogContentView is null");
        }
        // Clearing the flag after the final report lets the positive button start a new probe.
        isLastmileProbeStarted = false;
    }

    @Override
    public void onLastmileQuality(final int quality) {
        InputTextUtil.logIntValue("onLastmileQuality quality: ", quality, TAG);
        if (mDialogContentView != null) {
            TextView tvProbeQuality = mDialogContentView.findViewById(R.id.tv_probe_quality);
            tvProbeQuality.setText("last mile quality: " + quality);
        } else {
            Log.e(TAG, "mDialogContentView is null");
        }
    }

    // unused
    @Override
    public void onLocalVideoRenderSizeChanged(NERtcVideoStreamType nertcVideoStreamType, int width, int height) {
    }

    /**
     * These overrides have empty bodies, so their events are ignored. Only the two last-mile
     * callbacks above change the dialog.
     */
    @Override
    public void onUserJoined(long userId, NERtcUserJoinExtraInfo userJoinExtraInfo) {
    }

    @Override
    public void onUserLeave(long userId, int reason, NERtcUserLeaveExtraInfo userLeaveExtraInfo) {
    }

    @Override
    public void onFirstVideoFrameDecoded(NERtcVideoStreamType nertcVideoStreamType, long userId, int width, int height) {

    }

    @Override
    public void onUserVideoMute(NERtcVideoStreamType nertcVideoStreamType, long userId, boolean mute) {

    }

    @Override
    public void onFirstVideoDataReceived(NERtcVideoStreamType nertcVideoStreamType, long userId) {

    }

    @Override
    public void onLocalVideoWatermarkState(NERtcVideoStreamType videoType, int state) {

    }

    @Override
    public void onMediaRightChange(boolean isAudioBanned, boolean isVideoBanned) {

    }

    @Override
    public void onAudioMixingStateChanged(int reason) {

    }

    @Override
    public void onAudioRecording(int code, String filePath) {

    }

    @Override
    public void onAudioEffectFinished(int effectId) {

    }

    // NERtc sdk unused
    @Override
    public void onJoinChannel(int result, long channelId, long elapsed, long uid) {

    }

    /**
     * No code here joins a channel, so these channel callbacks have nothing to act on.
     */
    @Override
    public void onReJoinChannel(int result, long channelId) {

    }

    @Override
    public void onLeaveChannel(int result) {

    }

    @Override
    public void onUserJoined(long uid) {

    }

    @Override
    public void onUserAudioStart(long uid) {

    }

    @Override
    public void onUserAudioStop(long uid) {

    }

    @Override
    public void onUserVideoStart(long uid, int maxProfile) {

    }

    @Override
    public void onUserVideoProfileUpdate(long uid, int maxProfile) {

    }

    @Override
    public void onUserVideoStop(long uid) {

    }

    @Override
    public void onDisconnect(int reason) {

    }

    @Override
    public void onUserLeave(long uid, int reason) {

    }

    @Override
    public void onClientRoleChange(int oldRole, int newRole) {

    }

    @Override
    public void onUserAudioMute(long uid, boolean muted) {

    }

    @Override
    public void onUserVideoMute(long uid, boolean muted) {

    }

    @Override
    public void onLocalPublishFallbackToAudioOnly(boolean isFallback, NERtcVideoStreamType streamType) {

    }

    @Override
    public void onRemoteSubscribeFallbackToAudioOnly(long uid, boolean isFallback, NERtcVideoStreamType streamType) {

    }

    @Override
    public void onRemoteVideoSizeChanged(long uid, NERtcVideoStreamType streamType, int width, int height) {

    }

    @Override
    public void onConnectionTypeChanged(int newConnectionType) {

    }

    @Override
    public void onCameraFocusChanged(Rect focusRect) {

    }

    @Override
    public void onCameraExposureChanged(Rect exposureRect) {

    }

    @Override
    public void onWarning(int code) {

    }

    /**
     * Engine errors are ignored here. The only failure feedback the user sees is the nonzero code
     * toasted by the positive button.
     */
    @Override
    public void onError(int errorCode) {

    }

    @Override
    public void onUserSubStreamAudioStart(long uid) {

    }

    @Override
    public void onUserSubStreamAudioStop(long uid) {

    }

    @Override
    public void onUserSubStreamVideoStart(long uid, int maxProfile) {

    }

    @Override
    public void onUserSubStreamVideoStop(long uid) {

    }

    @Override
    public void onUserSubStreamAudioMute(long uid, boolean muted) {

    }

    @Override
    public void onApiCallExecuted(String api, int result, String message) {

    }

    @Override
    public void onFirstVideoDataReceived(long uid) {

    }

    @Override
    public void onFirstAudioDataReceived(long uid) {

    }

    @Override
    public void onFirstVideoFrameDecoded(long uid, int width, int height) {

    }

    @Override
    public void onFirstAudioFrameDecoded(long uid) {

    }

    @Override
    public void onVirtualBackgroundSourceEnabled(boolean enabled, int reason) {

    }

    @Override
    public void onRecvSEIMsg(long userId, String seiMsg) {

    }

    @Override
    public void onLiveStreamState(String taskId, String pushUrl, int state) {

    }

    @Override
    public void onConnectionStateChanged(int state, int reason) {

    }

    @Override
    public void onReconnectingStart() {

    }

    @Override
    public void onLocalAudioVolumeIndication(int volume) {

    }

    @Override
    public void onLocalAudioVolumeIndication(int volume, boolean vad) {

    }

    @Override
    public void onRemoteAudioVolumeIndication(NERtcAudioVolumeInfo[] audioVolumes, int totalVolume) {

    }

    @Override
    public void onMediaRelayStatesChange(int state, String channelName) {

    }

    @Override
    public void onMediaRelayReceiveEvent(int event, int from, String channelName) {

    }

    @Override
    public void onAudioEffectTimestampUpdate(long id, long timestampMs) {

    }

    @Override
    public void onAudioMixingTimestampUpdate(long timeStampMs) {

    }

    @Override
    public void onAudioDeviceChanged(int deviceMode) {

    }

    @Override
    public void onAudioDeviceStateChange(int deviceMode, int deviceState) {

    }

    @Override
    public void onVideoDeviceStageChange(int state) {

    }

    @Override
    public void onPermissionKeyWillExpire() {

    }

    @Override
    public void onUpdatePermissionKey(String permissionKey, int error, int timeout) {

    }

    @Override
    public void onUserDataStart(long uid) {

    }

    @Override
    public void onUserDataReceiveMessage(long uid, ByteBuffer data, long length) {

    }

    @Override
    public void onUserDataBufferedAmountChanged(long uid, long previousAmount) {

    }

    @Override
    public void onUserDataStateChanged(long uid) {

    }

    @Override
    public void onUserDataStop(long uid) {

    }
}
