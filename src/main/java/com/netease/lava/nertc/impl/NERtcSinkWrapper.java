/*
 * Receives events from the lite engine and forwards them to the application's callbacks as
 * UI-thread tasks, converting engine codes into SDK types and codes on the way. For channel-scoped
 * events, a registered NERtcChannelCallback takes priority. Otherwise the event goes to the main
 * NERtcCallback or NERtcCallbackEx, but only when setCallback marked this wrapper as the main
 * channel. Device, audio effect, mixing, recording, camera, permission key, probe and network-type
 * events skip that check and go straight to the extended callback. A few events are delivered
 * through reportNotifyEvent, which runs the delivery and reports how long it took to the main
 * channel's engine. Until setCallback or setChannelCallback supplies a target, events are at most
 * logged and are not delivered.
 */
package com.netease.lava.nertc.impl;

import android.graphics.Rect;

import com.netease.lava.nertc.impl.lite.LiteHelper;
import com.netease.lava.nertc.sdk.LastmileProbeResult;
import com.netease.lava.nertc.sdk.NERtcCallback;
import com.netease.lava.nertc.sdk.NERtcCallbackEx;
import com.netease.lava.nertc.sdk.NERtcConstants;
import com.netease.lava.nertc.sdk.NERtcUserJoinExtraInfo;
import com.netease.lava.nertc.sdk.NERtcUserLeaveExtraInfo;
import com.netease.lava.nertc.sdk.audio.NERtcAudioProcessObserver;
import com.netease.lava.nertc.sdk.channel.NERtcChannelCallback;
import com.netease.lava.nertc.sdk.stats.NERtcAudioVolumeInfo;
import com.netease.lava.nertc.sdk.video.NERtcVideoStreamType;
import com.netease.lava.webrtc.Logging;
import com.netease.yunxin.lite.LiteEngineCenter;
import com.netease.yunxin.lite.model.LiteSDKAudioVolumeInfo;
import com.netease.yunxin.lite.model.LiteSDKEngineSink;
import com.netease.yunxin.lite.model.LiteSDKProbeEngineSink;
import com.netease.yunxin.lite.model.LiteSDKProbeResult;
import com.netease.yunxin.lite.util.ThreadUtils;

import java.nio.ByteBuffer;

/**
 * Implements both the engine sink and the probe sink, so one instance receives channel, media and
 * device events as well as last-mile probe results.
 */
public class NERtcSinkWrapper implements LiteSDKEngineSink, LiteSDKProbeEngineSink {

    /**
     * Single-method task type, so reportNotifyEvent can take a delivery as a lambda and time it.
     * It takes no arguments and returns nothing, so every value it uses comes from the lambda's
     * captured variables.
     */
    public interface ReportNotifyTask {
        void reportEvent();
    }

    private static final String TAG = "NERtcSinkWrapper";

    /**
     * Base callback set by setCallback. Join, leave, disconnect, role change, user join and leave,
     * and main-stream audio and video start and stop are sent through this type rather than the
     * extended one.
     */
    private NERtcCallback mCallback = null;
    /**
     * The same object as mCallback when it implements NERtcCallbackEx, otherwise null. Events that
     * need the extended interface are dropped while this is null, even if mCallback is set.
     */
    private NERtcCallbackEx mCallbackEx = null;
    /**
     * When non-null, receives channel-scoped events in place of the main callbacks, and
     * mIsMainChannel is not consulted for those events.
     */
    private NERtcChannelCallback mChannelCallback = null;
    /**
     * Volatile so that an observer set from another thread is seen by onAudioHasHowling, which
     * reads the field on the calling thread without posting to the UI thread.
     */
    private volatile NERtcAudioProcessObserver mAudioProcessObserver = null;
    /**
     * Set together with the callbacks in setCallback. While false, channel-scoped events are never
     * sent to mCallback or mCallbackEx, so a non-main wrapper without a channel callback reports
     * none of them.
     */
    private boolean mIsMainChannel;

    /**
     * Translates an engine audio device error into a device type and a state code for
     * onAudioDeviceStateChange. It does not check mIsMainChannel or the channel callback, and it
     * is not timed by reportNotifyEvent. Unknown device types are logged and dropped; unknown
     * error codes are dropped without a log line.
     */
    @Override
    public void OnAudioDeviceError(String deviceId, int deviceType, int errorCode) {
        Logging.e(TAG, "OnAudioDeviceError, deviceId:" + deviceId + ", type:" + deviceType + ", error:" + errorCode);
        int type;
        int error;
        // engine device type -> SDK device type
        switch (deviceType) {
            case 1: {
                type = 1;
                break;
            }

            case 2: {
                type = 2;
                break;
            }

            default: {
                Logging.e(TAG, "Unexpected value: " + deviceType);
                return;
            }
        }

        // engine device error -> SDK device stage
        switch (errorCode) {
            // Errors 1 and 4 both map to 3, and errors 2 and 5 both map to 4. For example, engine
            // error 5 on device type 2 is reported as onAudioDeviceStateChange(2, 4). Error 3 and
            // every other value reach default and return.
            case 1: {
                error = 3;
                break;
            }
            case 2: {
                error = 4;
                break;
            }

            case 4:{
                error = 3;
                break;
            }
            case 5: {
                error = 4;
                break;
            }

            default:
                return;
        }

        // Copy the field into a final local so the lambda uses the callback that was present when
        // the event arrived, even if setCallback replaces it before the UI thread runs the task.
        final NERtcCallbackEx callbackEx = mCallbackEx;
        if (callbackEx != null) {
            ThreadUtils.runOnUiThread(() -> callbackEx.onAudioDeviceStateChange(type, error));
        }
    }

    /**
     * Only engine states 3 and 4 are forwarded, as 1 and 2; for example, state 4 on device type 1
     * becomes onAudioDeviceStateChange(1, 2). The delivery is wrapped in reportNotifyEvent inside
     * the UI task, so the time reported is how long the application's callback took on the UI
     * thread.
     */
    @Override
    public void OnAudioDeviceStateChanged(String deviceId, int deviceType, int deviceState) {
        Logging.i(TAG, "OnAudioDeviceStateChanged, deviceId:" + deviceId + ", type:" + deviceType + ", state:" + deviceState);

        int type;
        int state;
        // engine device type -> SDK device type
        switch (deviceType) {
            case 1: {
                type = 1;
                break;
            }

            case 2: {
                type = 2;
                break;
            }

            default: {
                Logging.e(TAG, "Unexpected value: " + deviceType);
                return;
            }
        }

        // engine device state -> SDK device stage
        switch (deviceState) {
            case 3:
                state = 1;
                break;

            case 4:
                state = 2;
                break;

            default:
                return;
        }

        final NERtcCallbackEx callbackEx = mCallbackEx;
        if (callbackEx != null) {
            ThreadUtils.runOnUiThread(() -> {
                reportNotifyEvent("OnAudioDeviceStateChanged", ()->{
                    callbackEx.onAudioDeviceStateChange(type, state);
                });
            });
        }
    }

    /**
     * The channel callback wins; otherwise the extended main callback receives the event only on
     * the main channel. The stream type goes through toNeRtcVideoType, so 3 means the sub stream
     * and any other value means the main stream.
     */
    @Override
    public void OnLocalVideoRenderSizeChanged(int streamType, int width, int height) {
        Logging.i(TAG, "OnLocalVideoRenderSizeChanged, streamType:" + streamType + " , width: " + width + ", height: " + height);
        // Both fields are read once, before posting, so the choice of target and the callback
        // invoked are fixed at event time rather than when the UI task runs.
        final NERtcCallbackEx callbackEx = mCallbackEx;
        final NERtcChannelCallback channelCallback = mChannelCallback;
        if (channelCallback != null) {
            ThreadUtils.runOnUiThread(() -> {
                channelCallback.onLocalVideoRenderSizeChanged(toNeRtcVideoType(streamType), width, height);
            });
        } else if(callbackEx != null && mIsMainChannel){
            ThreadUtils.runOnUiThread(() -> {
                callbackEx.onLocalVideoRenderSizeChanged(toNeRtcVideoType(streamType), width, height);
            });
        }
    }


    /**
     * destUid is only logged. Both targets receive the event, the error code and the destination
     * channel name.
     */
    @Override
    public void OnMediaRelayDidReceiveEvent(int event, int errorCode, String destChannelName, long destUid) {
        Logging.i(TAG, "OnMediaRelayDidReceiveEvent, event:" + event + ", errorCode:" + errorCode + ", destChannelName: " + destChannelName + ", destUid: " + destUid);
        final NERtcCallbackEx callbackEx = mCallbackEx;
        final NERtcChannelCallback channelCallback = mChannelCallback;
        if (channelCallback != null) {
            ThreadUtils.runOnUiThread(() -> {
                channelCallback.onMediaRelayReceiveEvent(event, errorCode, destChannelName);
            });
        } else if (callbackEx != null && mIsMainChannel) {
            ThreadUtils.runOnUiThread(() -> {
                callbackEx.onMediaRelayReceiveEvent(event, errorCode, destChannelName);
            });
        }
    }


    @Override
    public void OnMediaRelayStateDidChange(int state, String destChannelName, long destUid) {
        Logging.i(TAG, "OnMediaRelayStateDidChange, state:" + state + ", destChannelName: " + destChannelName + ", destUid: " + destUid);
        final NERtcCallbackEx callbackEx = mCallbackEx;
        final NERtcChannelCallback channelCallback = mChannelCallback;
        if (channelCallback != null) {
            ThreadUtils.runOnUiThread(() -> {
                channelCallback.onMediaRelayStatesChange(state, destChannelName);
            });
        } else if (callbackEx != null && mIsMainChannel) {
            ThreadUtils.runOnUiThread(() -> {
                callbackEx.onMediaRelayStatesChange(state, destChannelName);
            });
        }
    }

    /**
     * The user id is logged but not passed on; both callbacks receive only the result and the
     * channel id.
     */
    @Override
    public void OnRejoin(int result, long channelID, long userID) {
        Logging.i(TAG, "OnRejoin, result:" + result + ", channelId:" + channelID + ", userId:" + userID);
        final NERtcCallbackEx callbackEx = mCallbackEx;
        final NERtcChannelCallback channelCallback = mChannelCallback;
        if (channelCallback != null) {
            ThreadUtils.runOnUiThread(() -> {
                channelCallback.onReJoinChannel(result, channelID);
            });
        } else if (callbackEx != null && mIsMainChannel) {
            ThreadUtils.runOnUiThread(() -> {
                callbackEx.onReJoinChannel(result, channelID);
            });
        }
    }

    /**
     * The channel callback gets both ids, while the main extended callback's onReconnectingStart
     * takes no arguments.
     */
    @Override
    public void OnRejoinStart(long channelId, long userId) {
        Logging.i(TAG, "OnRejoinStart, channelId:" + channelId + ", userId:" + userId);
        final NERtcCallbackEx callbackEx = mCallbackEx;
        final NERtcChannelCallback channelCallback = mChannelCallback;
        if (channelCallback != null) {
            ThreadUtils.runOnUiThread(() -> {
                channelCallback.onReconnectingStart(channelId, userId);
            });
        } else if (callbackEx != null && mIsMainChannel) {
            ThreadUtils.runOnUiThread(() -> {
                callbackEx.onReconnectingStart();
            });
        }
    }

    /**
     * Same routing as the other channel-scoped events. uid, width and height pass through
     * unchanged, and only the stream type is converted.
     */
    @Override
    public void OnVideoReceiveSizeChanged(long uid, int streamType, int width, int height) {
        Logging.i(TAG, "onVideoReceiveSizeChanged, userId:" + uid + " , streamType: " + streamType + ", width: " + width + " , height:" + height);
        final NERtcCallbackEx callbackEx = mCallbackEx;
        final NERtcChannelCallback channelCallback = mChannelCallback;
        if (channelCallback != null){
            ThreadUtils.runOnUiThread(() -> {
                channelCallback.onRemoteVideoSizeChanged(uid, toNeRtcVideoType(streamType), width, height);
            });
        } else if (callbackEx != null && mIsMainChannel) {
            ThreadUtils.runOnUiThread(() -> {
                callbackEx.onRemoteVideoSizeChanged(uid, toNeRtcVideoType(streamType), width, height);
            });
        }
    }

    /**
     * Only 3 yields the sub stream. The value 2 and every other value, including unknown ones,
     * yield the main stream; for example, toNeRtcVideoType(7) returns kNERtcVideoStreamTypeMain.
     */
    private NERtcVideoStreamType toNeRtcVideoType(int type) {
        NERtcVideoStreamType videoStreamType = NERtcVideoStreamType.kNERtcVideoStreamTypeMain;
        if (type == 2) {
            videoStreamType = NERtcVideoStreamType.kNERtcVideoStreamTypeMain;
        } else if (type == 3) {
            videoStreamType = NERtcVideoStreamType.kNERtcVideoStreamTypeSub;
        }
        return videoStreamType;
    }


    /**
     * Returns the flag last passed to setCallback, which is false until setCallback is first
     * called.
     */
    public boolean isMainChannel() {
        return mIsMainChannel;
    }

    /**
     * Unlike most events there is no log line here. The API name, result and message pass through
     * unchanged.
     */
    @Override
    public void onApiCallExecuted(String apiName, int result, String message) {
        final NERtcCallbackEx callbackEx = mCallbackEx;
        final NERtcChannelCallback channelCallback = mChannelCallback;
        if (channelCallback != null) {
            ThreadUtils.runOnUiThread(() -> {
                channelCallback.onApiCallExecuted(apiName, result, message);
            });
        } else if (callbackEx != null && mIsMainChannel) {
            ThreadUtils.runOnUiThread(() -> {
                callbackEx.onApiCallExecuted(apiName, result, message);
            });
        }
    }

    /**
     * Maps the engine routing to the SDK value: 0, 1 and 2 pass through, 4 becomes 3, and 3 or any
     * unknown value keeps the initial 0. For example, routing 4 is reported as
     * onAudioDeviceChanged(3) and routing 3 as onAudioDeviceChanged(0). It goes to the extended
     * callback whatever the channel.
     */
    @Override
    public void onAudioDeviceRoutingChanged(int routing) {
        Logging.i(TAG, "onAudioDeviceRoutingChanged routing: " + routing);
        final NERtcCallbackEx callbackEx = mCallbackEx;
        if (callbackEx != null) {
            int type = 0;
            switch (routing) {
                case 0:
                    type = 0;
                    break;
                case 1:
                    type = 1;
                    break;
                case 2:
                    type = 2;
                    break;
                case 4:
                    type = 3;
                    break;
                case 3:
                default:
                    break;
            }
            // A copy in an effectively final local is required because type is assigned in several
            // switch branches, and a lambda can capture only effectively final variables.
            final int route = type;
            ThreadUtils.runOnUiThread(() -> {
                callbackEx.onAudioDeviceChanged(route);
            });
        }
    }

    @Override
    public void onAudioEffectFinished(int effectId) {
        Logging.i(TAG, "onAudioEffectFinished, effectId:" + effectId);
        final NERtcCallbackEx callbackEx = mCallbackEx;
        if (callbackEx != null) {
            ThreadUtils.runOnUiThread(() -> {
                callbackEx.onAudioEffectFinished(effectId);
            });
        }
    }

    @Override
    public void onAudioEffectTimestampUpdate(int effectId, long seekMs) {
        Logging.i(TAG, "onAudioEffectTimestampUpdate, effectId:" + effectId + ", timestamp: " + seekMs);
        final NERtcCallbackEx callbackEx = mCallbackEx;
        if (callbackEx != null) {
            ThreadUtils.runOnUiThread(() -> callbackEx.onAudioEffectTimestampUpdate(effectId, seekMs));
        }
    }

    /**
     * Calls reportNotifyEvent directly on the calling thread instead of posting to the UI thread.
     * The observer therefore runs synchronously, and the reported duration covers only its call.
     * Nothing happens while no observer is set.
     */
    @Override
    public void onAudioHasHowling(boolean howling) {
        if (mAudioProcessObserver != null) {
            reportNotifyEvent("OnAudioHasHowling", ()->{
                mAudioProcessObserver.onAudioHasHowling(howling);
            });
        }
    }

    /**
     * Only two shapes are forwarded. State 0 reports 0, and state 1 reports its error code when
     * that code is between 3 and 15; for example, (1, 7) becomes onAudioMixingStateChanged(7).
     * Every other state, and state 1 with a code outside 3 to 15, is logged and dropped.
     */
    @Override
    public void onAudioMixingStateChanged(int state, int errorCode) {
        Logging.i(TAG, "onAudioMixingStateChanged, state:" + state + ", errorCode:" + errorCode);
        final NERtcCallbackEx callbackEx = mCallbackEx;
        if (callbackEx == null) {
            return;
        }

        switch (state) {
            case 0: {
                ThreadUtils.runOnUiThread(() -> callbackEx.onAudioMixingStateChanged(0));
                break;
            }
            case 1: {
                switch (errorCode) {
                    case 3: {
                        ThreadUtils.runOnUiThread(() -> callbackEx.onAudioMixingStateChanged(3));
                        break;
                    }
                    case 4: {
                        ThreadUtils.runOnUiThread(() -> callbackEx.onAudioMixingStateChanged(4));
                        break;
                    }
                    case 5: {
                        ThreadUtils.runOnUiThread(() -> callbackEx.onAudioMixingStateChanged(5));
                        break;
                    }
                    case 6: {
                        ThreadUtils.runOnUiThread(() -> callbackEx.onAudioMixingStateChanged(6));
                        break;
                    }
                    case 7: {
                        ThreadUtils.runOnUiThread(() -> callbackEx.onAudioMixingStateChanged(7));
                        break;
                    }
                    case 8: {
                        ThreadUtils.runOnUiThread(() -> callbackEx.onAudioMixingStateChanged(8));
                        break;
                    }
                    case 9: {
                        ThreadUtils.runOnUiThread(() -> callbackEx.onAudioMixingStateChanged(9));
                        break;
                    }
                    case 10: {
                        ThreadUtils.runOnUiThread(() -> callbackEx.onAudioMixingStateChanged(10));
                        break;
                    }
                    case 11: {
                        ThreadUtils.runOnUiThread(() -> callbackEx.onAudioMixingStateChanged(11));
                        break;
                    }
                    case 12: {
                        ThreadUtils.runOnUiThread(() -> callbackEx.onAudioMixingStateChanged(12));
                        break;
                    }
                    case 13: {
                        ThreadUtils.runOnUiThread(() -> callbackEx.onAudioMixingStateChanged(13));
                        break;
                    }
                    case 14: {
                        ThreadUtils.runOnUiThread(() -> callbackEx.onAudioMixingStateChanged(14));
                        break;
                    }
                    case 15: {
                        ThreadUtils.runOnUiThread(() -> callbackEx.onAudioMixingStateChanged(15));
                        break;
                    }
                }

                break;
            }
        }
    }

    /**
     * No log line and no channel check; the timestamp goes to the extended callback whenever one
     * is set.
     */
    @Override
    public void onAudioMixingTimestampUpdate(long timestamp) {
        final NERtcCallbackEx callbackEx = mCallbackEx;
        if (callbackEx != null) {
            ThreadUtils.runOnUiThread(() -> {
                callbackEx.onAudioMixingTimestampUpdate(timestamp);
            });
        }
    }

    /**
     * Code and file path pass through unchanged to the extended callback, without a channel check.
     */
    @Override
    public void onAudioRecording(int code, String filePath) {
        Logging.i(TAG, "onAudioRecording, code: " + code + ", filePath: " + filePath);
        final NERtcCallbackEx callbackEx = mCallbackEx;
        if (callbackEx != null) {
            ThreadUtils.runOnUiThread(() -> {
                callbackEx.onAudioRecording(code, filePath);
            });
        }
    }

    /**
     * The four edges are assembled into an android.graphics.Rect inside the lambda, so the Rect is
     * created on the UI thread when the task runs.
     */
    @Override
    public void onCameraExposureChanged(int left, int top, int right, int bottom) {
        Logging.i(TAG, "onCameraExposureChanged left: " + left + " ,top: " + top + " ,right: " + right + " ,bottom: " + bottom);
        final NERtcCallbackEx callbackEx = mCallbackEx;
        if (callbackEx != null) {
            ThreadUtils.runOnUiThread(() -> callbackEx.onCameraExposureChanged(new Rect(left, top, right, bottom)));
        }
    }

    @Override
    public void onCameraFocusChanged(int left, int top, int right, int bottom) {
        Logging.i(TAG, "onCameraFocusChanged left: " + left + " ,top: " + top + " ,right: " + right + " ,bottom: " + bottom);
        final NERtcCallbackEx callbackEx = mCallbackEx;
        if (callbackEx != null) {
            ThreadUtils.runOnUiThread(() -> callbackEx.onCameraFocusChanged(new Rect(left, top, right, bottom)));
        }
    }

    /**
     * LiteHelper.liteChannelStateToSDK converts the engine state inside the UI task, and the
     * reason passes unchanged. Both branches time the delivery with reportNotifyEvent under the
     * name "OnChannelStateChanged".
     */
    @Override
    public void onChannelStateChanged(int state, int reason) {
        Logging.i(TAG, "onChannelStateChanged state: " + state + " ,reason: " + reason);
        final NERtcCallbackEx callbackEx = mCallbackEx;
        final NERtcChannelCallback channelCallback = mChannelCallback;
        if (channelCallback != null) {
            ThreadUtils.runOnUiThread(() -> {
                reportNotifyEvent("OnChannelStateChanged", ()->{
                    channelCallback.onConnectionStateChanged(LiteHelper.liteChannelStateToSDK(state), reason);
                });
            });
        } else if (callbackEx != null && mIsMainChannel) {
            ThreadUtils.runOnUiThread(() -> {
                reportNotifyEvent("OnChannelStateChanged", () -> {
                    callbackEx.onConnectionStateChanged(LiteHelper.liteChannelStateToSDK(state), reason);
                });
            });
        }
    }

    /**
     * The main-channel branch uses the base NERtcCallback, not the extended one, so it still
     * delivers when the registered callback implements only NERtcCallback.
     */
    @Override
    public void onDisconnect(int reason) {
        Logging.i(TAG, "onDisconnect reason: " + reason);
        final NERtcCallback callback = mCallback;
        final NERtcChannelCallback channelCallback = mChannelCallback;
        if (channelCallback != null) {
            ThreadUtils.runOnUiThread(() -> {
                channelCallback.onDisconnect(reason);
            });
        } else if (callback != null && mIsMainChannel) {
            ThreadUtils.runOnUiThread(() -> {
                callback.onDisconnect(reason);
            });
        }
    }

    @Override
    public void onError(int errorCode) {
        Logging.e(TAG, "onError, errorCode:" + errorCode);
        final NERtcCallbackEx callbackEx = mCallbackEx;
        final NERtcChannelCallback channelCallback = mChannelCallback;
        if (channelCallback != null) {
            ThreadUtils.runOnUiThread(() -> {
                channelCallback.onError(errorCode);
            });
        } else if (callbackEx != null && mIsMainChannel) {
            ThreadUtils.runOnUiThread(() -> {
                callbackEx.onError(errorCode);
            });
        }
    }

    /**
     * role and errMsg are only logged. In both onJoinChannel calls rtt is passed before userId,
     * unlike the engine's parameter order. Both deliveries are timed under the name "OnJoin".
     */
    @Override
    public void onJoin(int result, long channelId, long userId, int role, long rtt, String errMsg) {
        Logging.i(TAG, "onJoin result: " + result + " ,channelId: " + channelId + " ,userId: " + userId + " ,role: " + role + " ,rtt: " + rtt + " ,errMsg: " + errMsg);
        final NERtcCallback callback = mCallback;
        final NERtcChannelCallback channelCallback = mChannelCallback;
        if (channelCallback != null) {
            ThreadUtils.runOnUiThread(() -> {
                reportNotifyEvent("OnJoin",()-> {
                    channelCallback.onJoinChannel(result, channelId, rtt, userId);
                });
            });
        } else if (callback != null && mIsMainChannel) {
            ThreadUtils.runOnUiThread(() -> {
                reportNotifyEvent("OnJoin", ()-> {
                    callback.onJoinChannel(result, channelId, rtt, userId);
                });
            });
        }
    }

    /**
     * Uses the base callback; only the result is passed on, and the channel id is logged.
     */
    @Override
    public void onLeave(int result, long channelId) {
        Logging.i(TAG, "onLeave result: " + result + " ,channelId: " + channelId);
        final NERtcCallback callback = mCallback;
        final NERtcChannelCallback channelCallback = mChannelCallback;
        if (channelCallback != null) {
            ThreadUtils.runOnUiThread(() -> {
                channelCallback.onLeaveChannel(result);
            });
        } else if (callback != null && mIsMainChannel) {
            ThreadUtils.runOnUiThread(() -> {
                callback.onLeaveChannel(result);
            });
        }
    }

    @Override
    public void onLiveStreamState(String taskID, String pushURL, int liveState) {
        Logging.i(TAG, "onLiveStreamState, taskId:" + taskID + ", url:" + pushURL + ", stateCode:" + liveState);
        final NERtcCallbackEx callbackEx = mCallbackEx;
        final NERtcChannelCallback channelCallback = mChannelCallback;
        if (channelCallback != null) {
            ThreadUtils.runOnUiThread(() -> {
                channelCallback.onLiveStreamState(taskID, pushURL, liveState);
            });
        } else if (callbackEx != null && mIsMainChannel) {
            ThreadUtils.runOnUiThread(() -> {
                callbackEx.onLiveStreamState(taskID, pushURL, liveState);
            });
        }
    }

    /**
     * Each indication calls both overloads in one UI task: first the one with volume only, then
     * the one that also carries the voice-activity flag. No log line is written.
     */
    @Override
    public void onLocalAudioVolumeIndication(int volume, boolean vad) {
        final NERtcCallbackEx callbackEx = mCallbackEx;
        final NERtcChannelCallback channelCallback = mChannelCallback;
        if (channelCallback != null) {
            ThreadUtils.runOnUiThread(() -> {
                channelCallback.onLocalAudioVolumeIndication(volume);
                channelCallback.onLocalAudioVolumeIndication(volume, vad);
            });
        } else if (callbackEx != null && mIsMainChannel) {
            ThreadUtils.runOnUiThread(() -> {
                callbackEx.onLocalAudioVolumeIndication(volume);
                callbackEx.onLocalAudioVolumeIndication(volume, vad);
            });
        }
    }

    /**
     * Same mapping as toNeRtcVideoType, written inline: 3 is the sub stream and anything else is
     * the main stream. There is no channel check.
     */
    @Override
    public void onLocalVideoEncoderWatermarkState(int streamType, int state) {
        Logging.i(TAG, "onLocalVideoEncoderWatermarkState, streamType:" + streamType + ", state: " + state);
        final NERtcCallbackEx callbackEx = mCallbackEx;
        if (callbackEx != null) {
            ThreadUtils.runOnUiThread(() -> callbackEx.onLocalVideoWatermarkState(
                    streamType == 3 ? NERtcVideoStreamType.kNERtcVideoStreamTypeSub : NERtcVideoStreamType.kNERtcVideoStreamTypeMain,
                    state));
        }
    }

    /**
     * Both ban flags pass through unchanged.
     */
    @Override
    public void onMediaRightDidChanged(boolean isAudioBannedByServer, boolean isVideoBannedByServer) {
        Logging.i(TAG, "onMediaRightDidChanged, isAudioBannedByServer:" + isAudioBannedByServer + ", isVideoBannedByServer:" + isVideoBannedByServer);
        final NERtcCallbackEx callbackEx = mCallbackEx;
        final NERtcChannelCallback channelCallback = mChannelCallback;
        if (channelCallback != null) {
            ThreadUtils.runOnUiThread(() -> {
                channelCallback.onMediaRightChange(isAudioBannedByServer, isVideoBannedByServer);
            });
        } else if (callbackEx != null && mIsMainChannel) {
            ThreadUtils.runOnUiThread(() -> {
                callbackEx.onMediaRightChange(isAudioBannedByServer, isVideoBannedByServer);
            });
        }
    }

    /**
     * Extended callback only, with no channel check and no parameters passed.
     */
    @Override
    public void onPermissionKeyWillExpire() {
        Logging.i(TAG, "onPermissionKeyWillExpire");
        final NERtcCallbackEx callbackEx = mCallbackEx;
        if (callbackEx != null) {
            ThreadUtils.runOnUiThread(() -> {
                callbackEx.onPermissionKeyWillExpire();
            });
        }
    }

    /**
     * The engine's quality level goes unchanged to onLastmileQuality.
     */
    @Override
    public void onProbeNetworkQuality(int level) {
        Logging.i(TAG, "onProbeNetworkQuality, quality:" + level);
        final NERtcCallbackEx callbackEx = mCallbackEx;
        if (callbackEx != null) {
            ThreadUtils.runOnUiThread(() -> {
                callbackEx.onLastmileQuality(level);
            });
        }
    }

    /**
     * Converts the engine probe result into a LastmileProbeResult. A null result is still
     * delivered, as null. The uplink and downlink reports are set only when the engine supplied
     * them; otherwise they keep whatever LastmileProbeResult initialises them to.
     */
    @Override
    public void onProbeResult(LiteSDKProbeResult result) {
        Logging.i(TAG, "onProbeResult, result:" + result);
        final NERtcCallbackEx callbackEx = mCallbackEx;
        if (callbackEx != null) {
            LastmileProbeResult probeResult = null;
            if (result != null) {
                probeResult = new LastmileProbeResult();
                // type is narrowed to short and rtt to int.
                probeResult.state = (short)result.type;
                probeResult.rtt = (int)result.rtt;

                if (result.upLinkResult != null) {
                    LastmileProbeResult.LastmileProbeOneWayResult uplinkResult = new LastmileProbeResult.LastmileProbeOneWayResult();
                    probeResult.uplinkReport = uplinkResult;
                    uplinkResult.packetLossRate = (int)result.upLinkResult.packetLossRate;
                    // The cast applies before the multiplication, so the engine bandwidth is first
                    // narrowed to int and then scaled by 1000. For example, an engine value of 800
                    // becomes 800000.
                    uplinkResult.availableBandwidth = (int)result.upLinkResult.availableBandwidth * 1000;
                    uplinkResult.jitter = (int)result.upLinkResult.jitter;
                }

                if (result.downLinkResult != null) {
                    LastmileProbeResult.LastmileProbeOneWayResult downResult = new LastmileProbeResult.LastmileProbeOneWayResult();
                    probeResult.downlinkReport = downResult;
                    downResult.packetLossRate = (int)result.downLinkResult.packetLossRate;
                    downResult.availableBandwidth = (int)result.downLinkResult.availableBandwidth * 1000;
                    downResult.jitter = (int)result.downLinkResult.jitter;
                }
            }

            if (probeResult != null) {
                Logging.i(TAG, "onProbeResult, final result:" + probeResult);
            }
            // probeResult is assigned more than once above, so the lambda needs an effectively
            // final copy.
            LastmileProbeResult finalResult = probeResult;
            ThreadUtils.runOnUiThread(() -> {
                callbackEx.onLastmileProbeResult(finalResult);
            });
        }
    }

    /**
     * isMainStream true maps to the main stream type and false to the sub stream type, for both
     * targets.
     */
    @Override
    public void onPublishFallbackToAudioOnly(boolean isFallback, boolean isMainStream) {
        Logging.i(TAG, "onPublishFallbackToAudioOnly, isFallback:" + isFallback + ", isMainStream:" + isMainStream);
        final NERtcCallbackEx callbackEx = mCallbackEx;
        final NERtcChannelCallback channelCallback = mChannelCallback;
        if (channelCallback != null) {
            ThreadUtils.runOnUiThread(() -> {
                channelCallback.onLocalPublishFallbackToAudioOnly(isFallback, isMainStream ? NERtcVideoStreamType.kNERtcVideoStreamTypeMain :
                        NERtcVideoStreamType.kNERtcVideoStreamTypeSub);
            });
        } else if (callbackEx != null && mIsMainChannel) {
            ThreadUtils.runOnUiThread(() -> {
                callbackEx.onLocalPublishFallbackToAudioOnly(isFallback, isMainStream ? NERtcVideoStreamType.kNERtcVideoStreamTypeMain :
                        NERtcVideoStreamType.kNERtcVideoStreamTypeSub);
            });
        }
    }

    /**
     * No log line; the source id and the message pass through unchanged.
     */
    @Override
    public void onReceiveSEIMessage(long sourceId, String msg) {
        final NERtcCallbackEx callbackEx = mCallbackEx;
        final NERtcChannelCallback channelCallback = mChannelCallback;
        if (channelCallback != null) {
            ThreadUtils.runOnUiThread(() -> {
                channelCallback.onRecvSEIMsg(sourceId, msg);
            });
        } else if (callbackEx != null && mIsMainChannel) {
            ThreadUtils.runOnUiThread(() -> {
                callbackEx.onRecvSEIMsg(sourceId, msg);
            });
        }
    }

    /**
     * A null or empty speaker list returns before any target is checked, so an indication with
     * zero speakers is never sent. Both branches copy each engine entry into a new
     * NERtcAudioVolumeInfo array of the same length; for example, three speakers give a
     * three-element array. totalVolume is narrowed to int.
     */
    @Override
    public void onRemoteAudioVolumeIndication(LiteSDKAudioVolumeInfo[] speakers, long totalVolume) {
        final NERtcCallbackEx callbackEx = mCallbackEx;
        if (speakers == null || speakers.length == 0) {
            return;
        }
        final Runnable runnable;
        final NERtcChannelCallback channelCallback = mChannelCallback;
        if (channelCallback != null) {
            NERtcAudioVolumeInfo[] newSpeakers = new NERtcAudioVolumeInfo[speakers.length];
            int i = 0;
            for (LiteSDKAudioVolumeInfo speaker : speakers) {
                NERtcAudioVolumeInfo volumeInfo = new NERtcAudioVolumeInfo();
                volumeInfo.uid = speaker.uid;
                volumeInfo.volume = speaker.volume;
                volumeInfo.subStreamVolume = speaker.subStreamVolume;
                newSpeakers[i++] = volumeInfo;
            }
            runnable = () -> channelCallback.onRemoteAudioVolumeIndication(newSpeakers, (int)totalVolume);
            ThreadUtils.runOnUiThread(runnable);
        } else if (callbackEx != null && mIsMainChannel) {
            NERtcAudioVolumeInfo[] newSpeakers = new NERtcAudioVolumeInfo[speakers.length];
            int i = 0;
            for (LiteSDKAudioVolumeInfo speaker : speakers) {
                NERtcAudioVolumeInfo volumeInfo = new NERtcAudioVolumeInfo();
                volumeInfo.uid = speaker.uid;
                volumeInfo.volume = speaker.volume;
                volumeInfo.subStreamVolume = speaker.subStreamVolume;
                newSpeakers[i++] = volumeInfo;
            }
            runnable = () -> callbackEx.onRemoteAudioVolumeIndication(newSpeakers, (int)totalVolume);
            ThreadUtils.runOnUiThread(runnable);
        }
    }

    /**
     * Builds one runnable for whichever target applies and posts it once. When neither target
     * applies, it returns without posting.
     */
    @Override
    public void onSubscribeFallbackToAudioOnly(long uid, boolean isFallback, boolean isMainStream) {
        Logging.i(TAG, "onSubscribeFallbackToAudioOnly, userId: " + uid + ", isFallback:" + isFallback + ", isMainStream:" + isMainStream);
        final NERtcCallbackEx callbackEx = mCallbackEx;
        Runnable runnable;
        final NERtcChannelCallback channelCallback = mChannelCallback;
        if (channelCallback != null) {
            runnable = () -> {
                channelCallback.onRemoteSubscribeFallbackToAudioOnly(uid, isFallback,
                        isMainStream ? NERtcVideoStreamType.kNERtcVideoStreamTypeMain : NERtcVideoStreamType.kNERtcVideoStreamTypeSub);
            };
        } else if (callbackEx != null && mIsMainChannel) {
            runnable = () -> {
                callbackEx.onRemoteSubscribeFallbackToAudioOnly(uid, isFallback,
                        isMainStream ? NERtcVideoStreamType.kNERtcVideoStreamTypeMain : NERtcVideoStreamType.kNERtcVideoStreamTypeSub);
            };
        } else {
            return;
        }
        ThreadUtils.runOnUiThread(runnable);
    }

    /**
     * Only logged; no callback receives this event.
     */
    @Override
    public void onSwitchChannel(String channelName, int result, String errMsg) {
        Logging.i(TAG, "onSwitchChannel, channelName:" + channelName + ", result:" + result + ", errMsg:" + errMsg);
    }

    /**
     * The arguments are reordered so that key comes before code, and expireTime is narrowed to
     * int.
     */
    @Override
    public void onUpdatePermissionKey(int code, String key, long expireTime) {
        Logging.i(TAG, "onUpdatePermissionKey");
        final NERtcCallbackEx callbackEx = mCallbackEx;
        if (callbackEx != null) {
            ThreadUtils.runOnUiThread(() -> callbackEx.onUpdatePermissionKey(key, code, (int) expireTime));
        }
    }

    /**
     * Unlike most events, the callback fields are read inside the UI task, so the target is chosen
     * when the task runs. streamType 0 goes to the main-stream mute callback and 1 to the
     * sub-stream one; any other value is dropped. The main branch needs mCallbackEx, so it is
     * skipped when the callback implements only NERtcCallback.
     */
    @Override
    public void onUserAudioMute(long uid, boolean mute, int streamType) {
        Logging.i(TAG, "onUserAudioMute userId: " + uid + " ,mute: " + mute + " , streamType:" + streamType);
        ThreadUtils.runOnUiThread(()->{
            if (streamType == 0) {
                NERtcChannelCallback channelCallback = mChannelCallback;
                if (channelCallback != null) {
                    channelCallback.onUserAudioMute(uid, mute);
                } else {
                    NERtcCallbackEx callbackEx = mCallbackEx;
                    if (callbackEx != null && mIsMainChannel) {
                        callbackEx.onUserAudioMute(uid, mute);
                    }
                }
            } else if (streamType == 1) {
                NERtcChannelCallback channelCallback = mChannelCallback;
                if (channelCallback != null) {
                    channelCallback.onUserSubStreamAudioMute(uid, mute);
                } else {
                    NERtcCallbackEx callbackEx = mCallbackEx;
                    if (callbackEx != null && mIsMainChannel) {
                        callbackEx.onUserSubStreamAudioMute(uid, mute);
                    }
                }
            }
        });
    }

    /**
     * Also reads the fields when the task runs. Start is always sent before mute, and mute is sent
     * only when it is true. On the main channel, the main-stream start goes to the base callback
     * while its mute needs the extended one. The sub-stream branch sits inside the mCallback
     * check, so it needs mCallback as well as mCallbackEx. Stream types other than 0 and 1 produce
     * nothing.
     */
    @Override
    public void onUserAudioStart(long uid, boolean mute, int streamType) {
        Logging.i(TAG, "onUserAudioStart userId: " + uid + " ,mute: " + mute + " , streamType:" + streamType);
        ThreadUtils.runOnUiThread(()->{
            NERtcChannelCallback channelCallback = mChannelCallback;
            if (channelCallback != null) {
                if (streamType == 0) {
                    channelCallback.onUserAudioStart(uid);
                    if (mute) {
                        channelCallback.onUserAudioMute(uid, mute);
                    }
                } else if (streamType == 1) {
                    channelCallback.onUserSubStreamAudioStart(uid);
                    if (mute) {
                        channelCallback.onUserSubStreamAudioMute(uid, mute);
                    }
                }
            } else {
                NERtcCallback callback = mCallback;
                if (callback != null && mIsMainChannel) {
                    if (streamType == 0) {
                        callback.onUserAudioStart(uid);
                        NERtcCallbackEx callbackEx = mCallbackEx;
                        if (callbackEx != null && mute) {
                            callbackEx.onUserAudioMute(uid, mute);
                        }
                    } else {
                        NERtcCallbackEx callbackEx = mCallbackEx;
                        if (callbackEx != null && streamType == 1) {
                            callbackEx.onUserSubStreamAudioStart(uid);
                            if (mute) {
                                callbackEx.onUserSubStreamAudioMute(uid, mute);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Fields are read when the task runs. Main-stream stop uses the base callback and sub-stream
     * stop the extended one; other stream types are dropped.
     */
    @Override
    public void onUserAudioStop(long uid, int streamType) {
        Logging.i(TAG, "onUserAudioStop userId: " + uid + " , streamType:" + streamType);
        ThreadUtils.runOnUiThread(()->{
            if (streamType == 0) {
                NERtcChannelCallback channelCallback = mChannelCallback;
                if (channelCallback != null) {
                    channelCallback.onUserAudioStop(uid);
                } else {
                    NERtcCallback callback = mCallback;
                    if (callback != null && mIsMainChannel) {
                        callback.onUserAudioStop(uid);
                    }
                }
            } else if (streamType == 1) {
                NERtcChannelCallback channelCallback = mChannelCallback;
                if (channelCallback != null) {
                    channelCallback.onUserSubStreamAudioStop(uid);
                } else {
                    NERtcCallbackEx callbackEx = mCallbackEx;
                    if (callbackEx != null && mIsMainChannel) {
                        callbackEx.onUserSubStreamAudioStop(uid);
                    }
                }
            }
        });
    }

    /**
     * Picks one runnable and posts it once, returning early when no target applies.
     */
    @Override
    public void onUserDataBufferedAmountChanged(long uin, long previousAmount) {
        Logging.i(TAG, "onUserDataBufferedAmountChanged, userId:" + uin + " , previousAmount: " + previousAmount);
        final NERtcCallbackEx callbackEx = mCallbackEx;
        final Runnable runnable;
        final NERtcChannelCallback channelCallback = mChannelCallback;
        if (channelCallback != null) {
            runnable = () -> channelCallback.onUserDataBufferedAmountChanged(uin, previousAmount);
        } else if (callbackEx != null && mIsMainChannel){
            runnable = () -> callbackEx.onUserDataBufferedAmountChanged(uin, previousAmount);
        } else {
            return;
        }
        ThreadUtils.runOnUiThread(runnable);
    }

    /**
     * The engine's ByteBuffer reference is handed unchanged to the UI task; no copy is made here,
     * and there is no log line.
     */
    @Override
    public void onUserDataReceiveMessage(long uin, ByteBuffer data, long streamId) {
        final NERtcCallbackEx callbackEx = mCallbackEx;
        final NERtcChannelCallback channelCallback = mChannelCallback;
        if (channelCallback != null) {
            ThreadUtils.runOnUiThread(() -> {
                channelCallback.onUserDataReceiveMessage(uin, data, streamId);
            });
        } else if (callbackEx != null && mIsMainChannel){
            ThreadUtils.runOnUiThread(() -> {
                callbackEx.onUserDataReceiveMessage(uin, data, streamId);
            });
        }
    }

    /**
     * Only the user id is passed on, with the same channel-first routing as the other data-channel
     * events.
     */
    @Override
    public void onUserDataStart(long uin) {
        Logging.i(TAG, "onUserDataStart, userId:" + uin);
        final NERtcCallbackEx callbackEx = mCallbackEx;
        final NERtcChannelCallback channelCallback = mChannelCallback;
        if (channelCallback != null) {
            ThreadUtils.runOnUiThread(() -> {
                channelCallback.onUserDataStart(uin);
            });
        } else if (callbackEx != null && mIsMainChannel){
            ThreadUtils.runOnUiThread(() -> {
                callbackEx.onUserDataStart(uin);
            });
        }
    }

    @Override
    public void onUserDataStateChanged(long uin) {
        Logging.i(TAG, "onUserDataStateChanged, userId:" + uin);
        final NERtcCallbackEx callbackEx = mCallbackEx;
        final NERtcChannelCallback channelCallback = mChannelCallback;
        if (channelCallback != null) {
            ThreadUtils.runOnUiThread(() -> {
                channelCallback.onUserDataStateChanged(uin);
            });
        } else if (callbackEx != null && mIsMainChannel){
            ThreadUtils.runOnUiThread(() -> {
                callbackEx.onUserDataStateChanged(uin);
            });
        }
    }

    @Override
    public void onUserDataStop(long uin) {
        Logging.i(TAG, "onUserDataStop, userId:" + uin);
        final NERtcCallbackEx callbackEx = mCallbackEx;
        final NERtcChannelCallback channelCallback = mChannelCallback;
        if (channelCallback != null) {
            ThreadUtils.runOnUiThread(() -> {
                channelCallback.onUserDataStop(uin);
            });
        } else if (callbackEx != null && mIsMainChannel){
            ThreadUtils.runOnUiThread(() -> {
                callbackEx.onUserDataStop(uin);
            });
        }
    }

    /**
     * streamType is logged but not passed on, because the first-audio-data callbacks take only the
     * uid.
     */
    @Override
    public void onUserFirstAudioDataReceived(long uid, int streamType) {
        Logging.i(TAG, "onUserFirstAudioDataReceived userId: " + uid + " ,streamType: " + streamType);
        final NERtcCallbackEx callbackEx = mCallbackEx;
        final NERtcChannelCallback channelCallback = mChannelCallback;
        if (channelCallback != null) {
            ThreadUtils.runOnUiThread(() -> {
                channelCallback.onFirstAudioDataReceived(uid);
            });
        } else if (callbackEx != null && mIsMainChannel){
            ThreadUtils.runOnUiThread(() -> {
                callbackEx.onFirstAudioDataReceived(uid);
            });
        }
    }

    /**
     * As with first audio data, streamType is only logged and the callbacks receive the uid alone.
     */
    @Override
    public void onUserFirstAudioFrameDecoded(long uid, int streamType) {
        Logging.i(TAG, "onUserFirstAudioFrameDecoded userId: " + uid + " ,streamType: " + streamType);
        final NERtcCallbackEx callbackEx = mCallbackEx;
        final NERtcChannelCallback channelCallback = mChannelCallback;
        if (channelCallback != null) {
            ThreadUtils.runOnUiThread(() -> {
                channelCallback.onFirstAudioFrameDecoded(uid);
            });
        } else if (callbackEx != null && mIsMainChannel){
            ThreadUtils.runOnUiThread(() -> {
                callbackEx.onFirstAudioFrameDecoded(uid);
            });
        }
    }

    /**
     * For streamType 2, the overload without a stream type is called first and then the typed
     * overload. Other stream types get only the typed call; for example, streamType 3 yields one
     * call with kNERtcVideoStreamTypeSub.
     */
    @Override
    public void onUserFirstVideoDataReceived(long uid, int streamType) {
        Logging.i(TAG, "onUserFirstVideoDataReceived userId: " + uid + " ,streamType: " + streamType);
        final NERtcCallbackEx callbackEx = mCallbackEx;
        Runnable runnable;
        final NERtcChannelCallback channelCallback = mChannelCallback;
        if (channelCallback != null) {
            runnable = () -> {
                if (streamType == 2) {
                    channelCallback.onFirstVideoDataReceived(uid);
                }
                channelCallback.onFirstVideoDataReceived(toNeRtcVideoType(streamType), uid);
            };
        } else if (callbackEx != null && mIsMainChannel){
            runnable = () -> {
                if (streamType == 2) {
                    callbackEx.onFirstVideoDataReceived(uid);
                }
                callbackEx.onFirstVideoDataReceived(toNeRtcVideoType(streamType), uid);
            };
        } else {
            return;
        }
        ThreadUtils.runOnUiThread(runnable);
    }

    /**
     * Same two-call pattern as first video data: streamType 2 also triggers the overload without a
     * stream type before the typed call. Width and height pass through unchanged.
     */
    @Override
    public void onUserFirstVideoFrameDecoded(long uid, int streamType, int width, int height) {
        Logging.i(TAG, "onUserFirstVideoFrameDecoded userId: " + uid + " ,streamType: " + streamType +
                " ,width: " + width + " ,height: " + height);
        final NERtcCallbackEx callbackEx = mCallbackEx;
        Runnable runnable;
        final NERtcChannelCallback channelCallback = mChannelCallback;
        if (channelCallback != null) {
            runnable = () -> {
                if (streamType == 2) {
                    channelCallback.onFirstVideoFrameDecoded(uid, width, height);
                }
                channelCallback.onFirstVideoFrameDecoded(toNeRtcVideoType(streamType), uid, width, height);
            };
        } else if (callbackEx != null && mIsMainChannel){
            runnable = () -> {
                if (streamType == 2) {
                    callbackEx.onFirstVideoFrameDecoded(uid, width, height);
                }
                callbackEx.onFirstVideoFrameDecoded(toNeRtcVideoType(streamType), uid, width, height);
            };
        } else {
            return;
        }
        ThreadUtils.runOnUiThread(runnable);
    }

    /**
     * Only logged; no callback receives this event.
     */
    @Override
    public void onUserFirstVideoFrameRender(long userId, String channelName, long subId, long passCode, int streamType) {
        Logging.i(TAG, "onUserFirstVideoFrameRender, userId:" + userId + ", sourceId:" + channelName + ", timeMs:" + subId + ", elapsedTime:" + passCode + ", streamType:" + streamType);
    }

    /**
     * Builds the extra info from the custom info string and sends two notifications, each as its
     * own UI task. The uid-only onUserJoined is queued first, then the overload that carries the
     * extra info. userName is only logged.
     */
    @Override
    public void onUserJoin(long uid, String userName, String customInfo) {
        Logging.i(TAG, "onUserJoin userId: " + uid + " ,userName: " + userName + " ,custom_info: " + customInfo);
        final NERtcCallback callback = mCallback;
        final NERtcUserJoinExtraInfo extraInfo = new NERtcUserJoinExtraInfo();
        Runnable runnable;

        extraInfo.customInfo = customInfo;

        // The callbacks are read once, so both posts go to the same target.
        final NERtcChannelCallback channelCallback = mChannelCallback;
        if (channelCallback != null) {
            runnable = () -> {
                channelCallback.onUserJoined(uid);
            };
            ThreadUtils.runOnUiThread(runnable);
         } else if (callback != null && mIsMainChannel) {
            runnable = () -> {
                callback.onUserJoined(uid);
            };
            ThreadUtils.runOnUiThread(runnable);
        }

        if (channelCallback != null) {
            runnable = () -> {
                channelCallback.onUserJoined(uid, extraInfo);
            };
            ThreadUtils.runOnUiThread(runnable);
        } else if (callback != null && mIsMainChannel) {
            runnable = () -> {
                callback.onUserJoined(uid, extraInfo);
            };
            ThreadUtils.runOnUiThread(runnable);
        }
    }

    /**
     * Same two-post pattern as onUserJoin: first onUserLeave(uid, reason), then the overload with
     * extra info, whose only filled field is customInfo. customInfo is not written to the log.
     */
    @Override
    public void onUserLeave(long uid, int reason, String customInfo) {
        Logging.i(TAG, "onUserLeave userId: " + uid + " ,reason: " + reason);
        final NERtcCallback callback = mCallback;
        final NERtcUserLeaveExtraInfo extraInfo = new NERtcUserLeaveExtraInfo();

        extraInfo.customInfo = customInfo;
        Runnable callRunnable;

        final NERtcChannelCallback channelCallback = mChannelCallback;
        if (channelCallback != null) {
            callRunnable = () -> {
                channelCallback.onUserLeave(uid, reason);
            };
            ThreadUtils.runOnUiThread(callRunnable);
        } else if (callback != null && mIsMainChannel) {
            callRunnable = () -> {
                callback.onUserLeave(uid, reason);
            };
            ThreadUtils.runOnUiThread(callRunnable);
        }

        if (channelCallback != null) {
            callRunnable = () -> {
                channelCallback.onUserLeave(uid, reason, extraInfo);
            };
            ThreadUtils.runOnUiThread(callRunnable);
        } else if (callback != null && mIsMainChannel) {
            callRunnable = () -> {
                callback.onUserLeave(uid, reason, extraInfo);
            };
            ThreadUtils.runOnUiThread(callRunnable);
        }
    }

    /**
     * Uses the base callback; the old and new roles pass unchanged.
     */
    @Override
    public void onUserRoleChanged(int oldRole, int newRole) {
        Logging.i(TAG, "onUserRoleChanged, oldRole:" + oldRole + ", newRole:" + newRole);
        final NERtcCallback callback = mCallback;
        final NERtcChannelCallback channelCallback = mChannelCallback;
        if (channelCallback != null) {
            ThreadUtils.runOnUiThread(() -> {
                channelCallback.onClientRoleChange(oldRole, newRole);
            });
        } else if (callback != null && mIsMainChannel) {
            ThreadUtils.runOnUiThread(() -> {
                callback.onClientRoleChange(oldRole, newRole);
            });
        }
    }

    /**
     * streamType 2 also calls the overload without a stream type, before the typed one. Other
     * values get only the typed call, with the stream type mapped by toNeRtcVideoType.
     */
    @Override
    public void onUserVideoMute(long uid, boolean mute, int streamType) {
        Logging.i(TAG, "onUserVideoMute userId: " + uid + " ,mute: " + mute + " ,streamType: " + streamType);
        final NERtcCallbackEx callbackEx = mCallbackEx;
        Runnable runnable;
        final NERtcChannelCallback channelCallback = mChannelCallback;
        if (channelCallback != null) {
            runnable = () -> {
                if (streamType == 2) {
                    channelCallback.onUserVideoMute(uid, mute);
                }
                channelCallback.onUserVideoMute(toNeRtcVideoType(streamType), uid, mute);
            };
        } else if (callbackEx != null && mIsMainChannel){
            runnable = () -> {
                if (streamType == 2) {
                    callbackEx.onUserVideoMute(uid, mute);
                }
                callbackEx.onUserVideoMute(toNeRtcVideoType(streamType), uid, mute);
            };
        } else {
            return;
        }
        ThreadUtils.runOnUiThread(runnable);
    }

    /**
     * Picks a profile level and then builds one runnable per stream type. Type 2 reports a
     * main-stream start, type 3 a sub-stream start, and any other value returns without posting.
     * When mute is true, the mute notification follows the start in the same task, so it cannot
     * arrive before the start.
     */
    @Override
    public void onUserVideoStart(long uid, int width, int height, boolean mute, int streamType, boolean isFakeVideo) {
        Logging.i(TAG, "onUserVideoStart userId: " + uid + " ,width: " + width + " ,height: " + height +
                " ,mute: " + mute + " ,streamType: " + streamType + " ,isFakeVideo: " + isFakeVideo);
        Runnable runnable;

        // Fake video always gets level 6 without looking at the dimensions; otherwise
        // LiteEngineCenter.getBestVideoProfileType derives the level from width and height.
        int iLevel;
        if(isFakeVideo) {
            iLevel = 6;
        }
        else {
            iLevel = LiteEngineCenter.getBestVideoProfileType( width, height);
        }

        if(streamType == 2) {
            final NERtcCallback callback = mCallback;
            final NERtcChannelCallback channelCallback = mChannelCallback;
            if (channelCallback != null) {
                runnable = () -> {
                    channelCallback.onUserVideoStart(uid, iLevel);
                    if (mute) {
                        channelCallback.onUserVideoMute(uid, mute);
                        channelCallback.onUserVideoMute(toNeRtcVideoType(streamType), uid, mute);
                    }
                };
            } else if (callback != null && mIsMainChannel) {
                runnable = () -> {
                    callback.onUserVideoStart(uid, iLevel);
                    if (mute) {
                        // mCallbackEx is read when the task runs, and the mute is skipped when the
                        // callback does not implement NERtcCallbackEx, even though the start was
                        // already delivered through the base callback.
                        NERtcCallbackEx callbackEx = mCallbackEx;
                        if (callbackEx != null) {
                            callbackEx.onUserVideoMute(uid, mute);
                            callbackEx.onUserVideoMute(toNeRtcVideoType(streamType), uid, mute);
                        }
                    }
                };
            } else {
                return;
            }
        } else if (streamType == 3) {
            final NERtcCallbackEx callbackEx = mCallbackEx;
            final NERtcChannelCallback channelCallback = mChannelCallback;
            // For the sub stream, the mute is reported only through the typed overload, with the
            // stream type converted by toNeRtcVideoType.
            if (channelCallback != null) {
                runnable = () -> {
                    channelCallback.onUserSubStreamVideoStart(uid, iLevel);
                    if (mute) {
                        channelCallback.onUserVideoMute(toNeRtcVideoType(streamType), uid, mute);
                    }
                };
            } else if (callbackEx != null && mIsMainChannel){
                runnable = () -> {
                    callbackEx.onUserSubStreamVideoStart(uid, iLevel);
                    if (mute) {
                        callbackEx.onUserVideoMute(toNeRtcVideoType(streamType), uid, mute);
                    }
                };
            } else {
                return;
            }
        } else {
            return;
        }

        ThreadUtils.runOnUiThread(runnable);
    }

    /**
     * Type 2 goes to the base onUserVideoStop and type 3 to the extended onUserSubStreamVideoStop;
     * other stream types are ignored after logging.
     */
    @Override
    public void onUserVideoStop(long uid, int streamType) {
        Logging.i(TAG, "onUserVideoStop userId: " + uid + " ,streamType: " + streamType);
        if (streamType == 2) {
            final NERtcCallback callback = mCallback;
            final NERtcChannelCallback channelCallback = mChannelCallback;
            if (channelCallback != null) {
                ThreadUtils.runOnUiThread(() -> {
                    channelCallback.onUserVideoStop(uid);
                });
            } else if (callback != null && mIsMainChannel){
                ThreadUtils.runOnUiThread(() -> callback.onUserVideoStop(uid));
            } else {
                return;
            }
        } else if (streamType == 3) {
            final NERtcCallbackEx callbackEx = mCallbackEx;
            final NERtcChannelCallback channelCallback = mChannelCallback;
            if (channelCallback != null) {
                ThreadUtils.runOnUiThread(() -> {
                    channelCallback.onUserSubStreamVideoStop(uid);
                });
            } else if (callbackEx != null && mIsMainChannel){
                ThreadUtils.runOnUiThread(() -> callbackEx.onUserSubStreamVideoStop(uid));
            } else {
                return;
            }
        }
    }

    /**
     * Maps the video device error: 0 becomes 4, 3 stays 3, and anything else becomes 5. For
     * example, error 7 becomes onVideoDeviceStageChange(5). Unlike the state change below, this
     * delivery is not timed with reportNotifyEvent.
     */
    @Override
    public void onVideoDeviceError(String deviceId, int deviceError) {
        Logging.i(TAG, "onVideoDeviceError deviceId: " + deviceId + " ,deviceError: " + deviceError);
        final NERtcCallbackEx callbackEx = mCallbackEx;
        if (callbackEx != null) {
            // engine video device error -> SDK device stage
            final int error;
            switch (deviceError) {
                case 0: {
                    error = 4;
                    break;
                }
                case 3: {
                    error = 3;
                    break;
                }

                default:{
                    error = 5;
                    break;
                }

            }
            ThreadUtils.runOnUiThread(() -> {
                callbackEx.onVideoDeviceStageChange(error);
            });
        }
    }

    /**
     * Only states 3 and 4 produce a report, as 1 and 2, timed under the name
     * "OnVideoDeviceStateChanged". For example, state 4 becomes onVideoDeviceStageChange(2).
     */
    @Override
    public void onVideoDeviceStateChanged(String deviceId, int deviceState) {
        Logging.i(TAG, "onVideoDeviceStateChanged deviceId: " + deviceId + " ,deviceState: " + deviceState);
        final NERtcCallbackEx callbackEx = mCallbackEx;
        if (callbackEx != null) {
            // engine video device state -> SDK device stage, -1 for states not reported
            int state = -1;
            switch (deviceState) {
                case 3: {
                    state = 1;
                    break;
                }

                case 4: {
                    state = 2;
                    break;
                }
            }

            if (state != -1) {
                final int finalState = state;
                ThreadUtils.runOnUiThread(() -> {
                    reportNotifyEvent("OnVideoDeviceStateChanged", () -> {
                        callbackEx.onVideoDeviceStageChange(finalState);
                    });
                });
            }
        }
    }

    /**
     * Both values pass unchanged to the extended callback, without a channel check.
     */
    @Override
    public void onVirtualBackgroundSourceEnabled(boolean enabled, int reason) {
        Logging.i(TAG, "onVirtualBackgroundSourceEnabled, enabled:" + enabled + ", reason:" + reason);
        final NERtcCallbackEx callbackEx = mCallbackEx;
        if (callbackEx != null) {
            ThreadUtils.runOnUiThread(() -> callbackEx.onVirtualBackgroundSourceEnabled(enabled, reason));
        }
    }

    /**
     * Logged at warning level and routed like the other channel-scoped events.
     */
    @Override
    public void onWarning(int warningCode) {
        Logging.w(TAG, "onWarning, warningCode:" + warningCode);
        final NERtcCallbackEx callbackEx = mCallbackEx;
        final NERtcChannelCallback channelCallback = mChannelCallback;
        if (channelCallback != null) {
            ThreadUtils.runOnUiThread(() -> {
                channelCallback.onWarning(warningCode);
            });
        } else if (callbackEx != null && mIsMainChannel) {
            ThreadUtils.runOnUiThread(() -> {
                callbackEx.onWarning(warningCode);
            });
        }
    }

    /**
     * Converts the type with liteNetWorkToSDK, logs its readable name, then posts it. For example,
     * engine type 5 becomes CONNECTION_4G. There is no channel check.
     */
    @Override
    public void onNetworkTypeChanged(int audioNetworkType) {
        Logging.i(TAG, "onNetworkTypeChanged, newType:" + audioNetworkType);
        final NERtcCallbackEx callbackEx = mCallbackEx;
        if (callbackEx != null) {
            int type = liteNetWorkToSDK(audioNetworkType);
            Logging.i(TAG, "onNetworkTypeChanged: " + stringNetworkType(type));
            ThreadUtils.runOnUiThread(() -> {
                callbackEx.onConnectionTypeChanged(type);
            });
        }
    }

    /**
     * 将引擎上报的网络类型转换为 SDK 的连接类型
     */
    private int liteNetWorkToSDK(int networkType) {
        int type;
        // Engine values 1 to 6, 8 and 9 have SDK equivalents. The value 7, zero, negative values
        // and anything else become CONNECTION_UNKNOWN.
        switch (networkType) {
            case 3:
                type = NERtcConstants.ConnectionType.CONNECTION_2G;
                break;
            case 4:
                type = NERtcConstants.ConnectionType.CONNECTION_3G;
                break;
            case 5:
                type = NERtcConstants.ConnectionType.CONNECTION_4G;
                break;
            case 6:
                type = NERtcConstants.ConnectionType.CONNECTION_5G;
                break;
            case 2:
                type = NERtcConstants.ConnectionType.CONNECTION_WIFI;
                break;
            case 1:
                type = NERtcConstants.ConnectionType.CONNECTION_ETHERNET;
                break;
            case 8:
                type = NERtcConstants.ConnectionType.CONNECTION_BLUETOOTH;
                break;
            case 9:
                type = NERtcConstants.ConnectionType.CONNECTION_NONE;
                break;
            default:
                type = NERtcConstants.ConnectionType.CONNECTION_UNKNOWN;
                break;
        }
        return type;
    }

    /**
     * Produces a readable name for log output only. It compares against the RtcConnectionType
     * constants and falls back to "Unknown:" plus the number; for example, an unmatched 42 gives
     * "Unknown:42".
     */
    private String stringNetworkType(int type) {
        String typeStr = "Unknown:" + type;
        if(type == RtcConnectionType.CONNECTION_ETHERNET) {
            typeStr = "ETHERNET";
        }
        else if(type == RtcConnectionType.CONNECTION_WIFI) {
            typeStr = "WIFI";
        }
        else if(type == RtcConnectionType.CONNECTION_4G) {
            typeStr = "4G";
        }
        else if(type == RtcConnectionType.CONNECTION_3G) {
            typeStr = "3G";
        }
        else if(type == RtcConnectionType.CONNECTION_2G) {
            typeStr = "2G";
        }
        else if(type == RtcConnectionType.CONNECTION_BLUETOOTH) {
            typeStr = "BLUETOOTH";
        }
        else if(type == RtcConnectionType.CONNECTION_5G) {
            typeStr = "5G";
        }
        else if(type == RtcConnectionType.CONNECTION_NONE) {
            typeStr = "NONE";
        }
        else if(type == RtcConnectionType.CONNECTION_UNKNOWN_CELLULAR) {
            typeStr = "UNKNOWN_CELLULAR";
        }
        else if(type == RtcConnectionType.CONNECTION_VPN) {
            typeStr = "VPN";
        }

        return typeStr;
    }

    /**
     * The observer is used only by onAudioHasHowling; passing null turns those notifications off.
     */
    public void setAudioProcessObserver(NERtcAudioProcessObserver observer) {
        mAudioProcessObserver = observer;
    }

    /**
     * Replaces both main callbacks and the main-channel flag in one call. A callback that is not
     * an NERtcCallbackEx leaves mCallbackEx null, so events that need the extended interface are
     * dropped. Passing null clears both callbacks.
     */
    public void setCallback(NERtcCallback callback, boolean isMainChannel) {
        mCallback = callback;
        mCallbackEx = callback instanceof NERtcCallbackEx ? (NERtcCallbackEx)callback : null;
        mIsMainChannel = isMainChannel;
    }

    /**
     * Passing null sends channel-scoped events back to the main callbacks, which still require
     * mIsMainChannel.
     */
    public void setChannelCallback(NERtcChannelCallback callback) {
        mChannelCallback = callback;
    }

    /**
     * Runs the task synchronously, measures its duration with System.nanoTime, and reports the
     * event name and the elapsed nanoseconds to the main channel's lite engine. The task runs
     * before the main channel is checked, so delivery happens even when there is no main channel;
     * only the report is skipped, with an error log.
     */
    private void reportNotifyEvent(String event, ReportNotifyTask task) {
        long start = System.nanoTime();
        task.reportEvent();


        if (NERtcCore.getInstance().getMainChannel() == null) {
            Logging.e(TAG, "report Notify event failed, main channel is null.");
            return;
        }

        int ret = NERtcCore.getInstance().getMainChannel().getLiteEngine().reportNotifyConsEvent(event, System.nanoTime() - start);
        // A non-zero return from reportNotifyConsEvent is only logged and does not affect the
        // delivery that already happened.
        if (ret != 0) {
            Logging.w(TAG, "report failed, ret ： " + ret);
        }
    }
}
