/*
 * Routes call audio between speaker, earpiece, wired headset and Bluetooth, and puts the system
 * audio state back when it stops. start saves the system mode, speakerphone and mute state, then
 * queues startInner on the UI thread. startInner registers the focus, device, playback and
 * recording callbacks and starts the volume logger, the Bluetooth manager, the headset receiver
 * and optional proximity tracking. Headset broadcasts, user or default selections and Bluetooth
 * reconnects all run through updateAudioDeviceState, which rebuilds the available set, picks one
 * device and reports it through AudioManagerEvents. stop cancels a pending start or queues
 * stopInner, which tears everything down and restores the saved state.
 */
package com.netease.yunxin.lite.audio;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.media.AudioDeviceCallback;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.media.AudioPlaybackConfiguration;
import android.media.AudioRecordingConfiguration;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import app.audio.AudioFocusLogger;
import app.audio.AudioProfileLogger;

import com.netease.lava.webrtc.CalledByNative;
import com.netease.lava.webrtc.ContextUtils;
import com.netease.lava.webrtc.Logging;
import com.netease.yunxin.lite.util.ArrayUtils;
import com.netease.yunxin.lite.util.CancelableTask;
import com.netease.yunxin.lite.util.Compatibility;
import com.netease.yunxin.lite.util.LooperUtils;
import com.netease.yunxin.lite.util.SystemPermissionUtils;
import com.netease.yunxin.lite.util.ThreadUtils;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Instances are built only through the create methods, and the constructor checks that it runs on
 * the UI thread; most instance methods check this as well.
 */
public final class LavaAudioDeviceManager {
    private static final String TAG = "AudioDeviceManager";
    /**
     * Used both as the first delay and as the period of the volume logger timer, in milliseconds.
     */
    private static final int VOLUME_LOGGER_INTERVAL_MS = 5000;
    /**
     * Periodically logs the audio mode and the ring, voice call and music
     * stream volumes, and notifies listeners when they change.
     */
    public static class VolumeLogger {
        private static final String THREAD_NAME = "VolumeLogger";
        private final AudioManager audioManager;
        public VolumeLogger(AudioManager audioManager) {
            this.audioManager = audioManager;
        }
        /**
         * A new timer is made by start and cancelled by stop; a Timer runs its task on its own
         * background thread, so run reads audioManagerEvents off the UI thread.
         */
        private Timer timer;
        private LogVolumeTask logVolumeTask;
        private AudioManagerEvents audioManagerEvents;
        /**
         * Keeps the last seen mode and volumes, and on each run logs and reports only the values
         * that differ. It also observes AudioDeviceCompatibility, so that a reported change can
         * force the next run to report the mode again.
         */
        public class LogVolumeTask extends TimerTask implements AudioDeviceCompatibility.AudioDeviceCompatibilityObserver {
            /**
             * Starting at -1 makes the first run report the mode unless getMode itself returns -1.
             * The volumes start at 0, so the first run reports every stream whose volume is above
             * 0.
             */
            private int currentMode = -1;
            private int currentRingVolume = 0;
            private int currentVoiceCallVolume = 0;
            private int currentMusicVolume = 0;
            /**
             * The maxima are read once, in start, and reused for every report.
             */
            private final int maxRingVolume;
            private final int maxVoiceCallVolume;
            private final int maxMusicVolume;

            public LogVolumeTask(int maxRingVolume, int maxVoiceCallVolume, int maxMusicVolume) {
                this.maxRingVolume = maxRingVolume;
                this.maxVoiceCallVolume = maxVoiceCallVolume;
                this.maxMusicVolume = maxMusicVolume;
            }
            @Override
            public void onChanged(int streamType, int volume, int mode) {
                if (currentMode != mode) {
                    currentMode = -1;
                }
            }

            @Override
            public void run() {
                // All four values are read first, then each is compared with its stored copy; a
                // change is logged and stored before listeners are told.
                int mode = audioManager.getMode();
                int ringVolume = audioManager.getStreamVolume(AudioManager.STREAM_RING);
                int voiceCallVolume = audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
                int musicVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                if (mode != currentMode) {
                    Logging.i(TAG, "audio mode: " + AudioDeviceUtils.audioModeToString(mode));
                    currentMode = mode;
                    // Copied to a local so that a stop clearing the field on another thread cannot
                    // null it between the check and the call.
                    AudioManagerEvents events = audioManagerEvents;
                    if (events != null) {
                        events.onAudioModeChange(mode);
                    }
                }
                if (ringVolume != currentRingVolume) {
                    Logging.i(TAG, "STREAM_RING stream volume: " +ringVolume + " (max=" + maxRingVolume + ")");
                    currentRingVolume = ringVolume;
                    tryNotifyVolumeChange(AudioManager.STREAM_RING, ringVolume, maxRingVolume);
                }
                if (voiceCallVolume != currentVoiceCallVolume) {
                    Logging.i(TAG, "VOICE_CALL stream volume: " + voiceCallVolume + " (max=" + maxVoiceCallVolume + ")");
                    currentVoiceCallVolume = voiceCallVolume;
                    tryNotifyVolumeChange(AudioManager.STREAM_VOICE_CALL, voiceCallVolume, maxVoiceCallVolume);
                }
                if (musicVolume != currentMusicVolume) {
                    Logging.i(TAG, "STREAM_MUSIC stream volume: " +musicVolume + " (max=" + maxMusicVolume + ")");
                    currentMusicVolume = musicVolume;
                    tryNotifyVolumeChange(AudioManager.STREAM_MUSIC, musicVolume, maxMusicVolume);
                }
            }
        }

        /**
         * Only the stream that AudioDeviceCompatibility reports as current reaches listeners. For
         * example, if it returns STREAM_VOICE_CALL, a music volume change is still logged by run
         * but is not passed on.
         */
        private void tryNotifyVolumeChange(int streamType, int volume, int maxVolume) {
            if (AudioDeviceCompatibility.getStreamType() != streamType) {
                return;
            }
            AudioManagerEvents events = audioManagerEvents;
            if (events == null) {
                return;
            }
            events.onVolumeChange(volume, maxVolume);
        }

        /**
         * Each call builds a new Timer and task. The timer is scheduled before audioManagerEvents
         * is stored, but its first run comes only after a full 5000 ms interval.
         */
        public void start(AudioManagerEvents audioManagerEvents) {
            timer = new Timer(THREAD_NAME);
            logVolumeTask = new LogVolumeTask(audioManager.getStreamMaxVolume(AudioManager.STREAM_RING),
                    audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL),
                    audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
            timer.schedule(logVolumeTask, VOLUME_LOGGER_INTERVAL_MS, VOLUME_LOGGER_INTERVAL_MS);
            this.audioManagerEvents = audioManagerEvents;
            AudioDeviceCompatibility.addObserver(logVolumeTask);
        }
        /**
         * Nulling the events field stops later reads in run and tryNotifyVolumeChange from
         * reaching the old listener; the null check on the timer lets a repeated stop skip the
         * cancel.
         */
        private void stop() {
            AudioDeviceCompatibility.removeObserver(logVolumeTask);
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            audioManagerEvents = null;
        }
    }



    /** AudioDevice is the names of possible audio devices that we currently handle. */
    public interface AudioDevice {
        int NONE = 0;
        int WIRED_HEADSET = 1;
        int EARPIECE = 2;
        int SPEAKER_PHONE = 3;
        int BLUETOOTH = 4;
    }

    /**
     * AudioManager state.
     */
    public enum AudioManagerState {
        /**
         * UNINITIALIZED before the first start and after stopInner; RUNNING from the middle of
         * startInner until stopInner begins.
         */
        UNINITIALIZED,
        RUNNING
    }
    /**
     * Entry point for native code that takes the application context from ContextUtils; like the
     * other overload, it must be called on the UI thread, because the constructor checks this.
     */
    @CalledByNative
    public static LavaAudioDeviceManager create() {
        return new LavaAudioDeviceManager(ContextUtils.getApplicationContext());
    }

    public static LavaAudioDeviceManager create(Context context) {
        return new LavaAudioDeviceManager(context);
    }
    /**
     * Only builds the collaborators, and nothing is registered until startInner. The headset
     * receiver and the volume logger are created once here and reused across start and stop
     * cycles.
     */
    private LavaAudioDeviceManager(Context context) {
        ThreadUtils.checkIsOnUiThread();
        mContext = context;
        mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        mBluetoothManager = AbsBluetoothManager.create(context, this, 12000);
        this.mWiredHeadsetReceiver = new WiredHeadsetReceiver();
        mAudioManagerState = AudioManagerState.UNINITIALIZED;
        mVolumeLogger = new VolumeLogger(mAudioManager);
    }

    /**
     * An earpiece is assumed to exist exactly when the device reports the telephony feature.
     */
    private boolean hasEarpiece() {
        return mContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
    }

    /**
     * On Marshmallow and later it scans the current input devices for one that matches the
     * selection: a wired headset input for WIRED_HEADSET, or a Bluetooth SCO input for BLUETOOTH.
     * Earlier versions use the microphone flag from the last headset broadcast for WIRED_HEADSET
     * and assume a mic for BLUETOOTH. Speaker and earpiece selections give false on both paths.
     */
    private boolean hasExternalMic(int selectedAudioDevice) {
        boolean hasExternalMic = false;
        if (Compatibility.runningOnMarshmallowOrHigher()) {
            AudioDeviceInfo[] inputDevices = mAudioManager.getDevices(AudioManager.GET_DEVICES_INPUTS);
            for (AudioDeviceInfo devInfo : inputDevices) {
                if ((devInfo.getType() == AudioDeviceInfo.TYPE_WIRED_HEADSET && selectedAudioDevice == AudioDevice.WIRED_HEADSET)
                        || (devInfo.getType() == AudioDeviceInfo.TYPE_BLUETOOTH_SCO && selectedAudioDevice == AudioDevice.BLUETOOTH)) {
                    hasExternalMic = true;
                    break;
                }
            }
        } else {
            if (selectedAudioDevice == AudioDevice.WIRED_HEADSET) {
                hasExternalMic = this.wiredHeadsetHasMic;
            } else if (selectedAudioDevice == AudioDevice.BLUETOOTH) {
                hasExternalMic = true;
            }
        }
        Logging.i(TAG, "hasExternalMic : "  + hasExternalMic +" , selectedAudioDevice: " + AudioDeviceUtils.audioDeviceToString(selectedAudioDevice));
        return hasExternalMic;
    }

    /**
     * Used only to seed mHasWiredHeadset in startInner; after that, the headset receiver keeps the
     * flag up to date.
     */
    private boolean hasWiredHeadset() {
        return mAudioManager.isWiredHeadsetOn();
    }

    @CalledByNative
    private boolean isSpeakerPhoneOn() {
        Logging.w(TAG, "isSpeakerPhoneOn , state :"+ (mSelectedAudioDevice == AudioDevice.SPEAKER_PHONE));
        return mSelectedAudioDevice == AudioDevice.SPEAKER_PHONE;
    }
    /**
     * Near forces the earpiece; far goes back to the user's choice or, if there is none, to the
     * default. Example: available {EARPIECE, SPEAKER_PHONE}, default SPEAKER_PHONE and no user
     * choice, so near selects EARPIECE and far restores SPEAKER_PHONE. It calls
     * setAudioDeviceInternal directly, so listeners are not notified.
     */
    private void onProximitySensorChangedState(boolean isNear) {
        // Only handled when earpiece and speaker are the only available devices.
        if (mAudioDevices.size() == 2
                && mAudioDevices.contains(AudioDevice.EARPIECE)
                && mAudioDevices.contains(AudioDevice.SPEAKER_PHONE)) {
            Logging.i(TAG, "onProximitySensorChangedState -> near: " + isNear);
            if (isNear) {
                if (mSelectedAudioDevice != AudioDevice.EARPIECE) {
                    setAudioDeviceInternal(AudioDevice.EARPIECE);
                }
            } else {
                int target = mUserSelectedAudioDevice != AudioDevice.NONE ? mUserSelectedAudioDevice : mDefaultAudioDevice;
                if (target != mSelectedAudioDevice) {
                    setAudioDeviceInternal(target);
                }
            }
        } else {
            Logging.i(TAG, "onProximitySensorChangedState -> ignore");
        }
    }
    /**
     * Created on the first start that enables proximity, and kept for later starts.
     */
    private CallProximityManager mCallProximityManager;

    /**
     * Given to the proximity manager through shouldActivateProximity; activateProximity changes
     * the value it returns.
     */
    private boolean proximityActivated() {
        return mProximityActivated;
    }

    @SuppressLint("NewApi")
    private void registerAudioDeviceCallback(boolean isRegister) {
        if (Compatibility.runningOnMarshmallowOrHigher()) {
            if (isRegister) {
                if (mAudioDeviceCallback == null) {
                    mAudioDeviceCallback = new AudioDeviceCallback() {
                        @Override
                        public void onAudioDevicesAdded(AudioDeviceInfo[] addedDevices) {
                            Logging.i(TAG, "Audio Devices Added: ");
                            if (addedDevices == null || addedDevices.length == 0) {
                                Logging.i(TAG, "    Devices info is null!!");
                            } else {
                                for (AudioDeviceInfo devInfo : addedDevices) {
                                    Logging.i(TAG, "  " + AudioDeviceUtils.audioDeviceInfoToString(devInfo));
                                }
                            }
                        }
                        @Override
                        public void onAudioDevicesRemoved(AudioDeviceInfo[] removeDevices) {
                            Logging.i(TAG, "Audio Devices Removed: ");
                            if (removeDevices == null || removeDevices.length == 0) {
                                Logging.i(TAG, "    Devices info is null!!");
                            } else {
                                for (AudioDeviceInfo devInfo : removeDevices) {
                                    Logging.i(TAG, "    " + AudioDeviceUtils.audioDeviceInfoToString(devInfo));
                                }
                            }
                        }
                    };
                    mAudioManager.registerAudioDeviceCallback(mAudioDeviceCallback, mHandler);
                }
            } else {
                if (mAudioDeviceCallback != null) {
                    mAudioManager.unregisterAudioDeviceCallback(mAudioDeviceCallback);
                    mAudioDeviceCallback = null;
                }
            }
        }
    }

    /**
     * The listener field is set before focus is requested. So a repeated register returns early,
     * and a later unregister abandons focus even when the duration was AUDIOFOCUS_NONE or the
     * request was refused.
     */
    private void registerAudioFocusRequest(boolean isRegister, int streamType, int focusDuration) {
        String msg = "";
        if (isRegister) {
            if (mAudioFocusChangeListener != null) {
                return;
            }
            mAudioFocusChangeListener = AudioFocusLogger.INSTANCE;
            if (focusDuration == AudioManager.AUDIOFOCUS_NONE) {
                return;
            }
            // Request audio focus.
            int result = mAudioManager.requestAudioFocus(
                    AudioFocusLogger.INSTANCE,
                    streamType,
                    focusDuration
            );
            // Check the focus request result.
            if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                msg = "Audio focus request granted for " + AudioDeviceUtils.streamTypeToString(streamType);
            } else {
                Logging.e(TAG, "Audio focus request failed");
                return;
            }
        } else {
            if (mAudioFocusChangeListener == null) {
                return;
            }
            mAudioManager.abandonAudioFocus(mAudioFocusChangeListener);
            mAudioFocusChangeListener = null;
            msg = "Abandoned audio focus for VOICE_CALL streams";
        }
        Logging.i(TAG, msg);
    }
    @SuppressLint("NewApi")
    private void registerAudioPlaybackCallback(boolean isRegister) {
        if (Compatibility.runningOnOreoOrHigher()) {
            if (isRegister) {
                if (mAudioPlaybackCallback == null) {
                    mAudioPlaybackCallback = new AudioManager.AudioPlaybackCallback() {
                        @Override
                        public void onPlaybackConfigChanged(List<AudioPlaybackConfiguration> configs) {
                            Logging.i(TAG, "Playback Config Changed: ");
                            for (AudioPlaybackConfiguration config : configs) {
                                Logging.i(TAG, "  " + AudioDeviceUtils.audioPlaybackConfigurationToString(config));
                            }
                        }
                    };
                    mAudioManager.registerAudioPlaybackCallback(mAudioPlaybackCallback, mHandler);
                }
            } else {
                if (mAudioPlaybackCallback != null) {
                    mAudioManager.unregisterAudioPlaybackCallback(mAudioPlaybackCallback);
                    mAudioPlaybackCallback = null;
                }
            }
        }
    }
    @SuppressLint("NewApi")
    private void registerAudioRecordingCallback(boolean isRegister) {
        if (Compatibility.runningOnNougatOrHigher()) {
            if (isRegister) {
                if (mAudioRecordingCallback == null) {
                    mAudioRecordingCallback = new AudioManager.AudioRecordingCallback() {
                        @Override
                        public void onRecordingConfigChanged(List<AudioRecordingConfiguration> configs) {
                            Logging.i(TAG, "Recording Config Changed: ");
                            for (AudioRecordingConfiguration config : configs) {
                                Logging.i(TAG, "  " + AudioDeviceUtils.audioRecordingConfigurationToString(config));
                            }
                        }
                    };
                    mAudioManager.registerAudioRecordingCallback(mAudioRecordingCallback, mHandler);
                }
            } else {
                if (mAudioRecordingCallback != null) {
                    mAudioManager.unregisterAudioRecordingCallback(mAudioRecordingCallback);
                    mAudioRecordingCallback = null;
                }
            }
        }
    }

    /**
     * Undoes saveAudioStatus in a fixed order. It sets the mute state first, then the speakerphone
     * flag only if the selection is the speaker or the earpiece, so a headset or Bluetooth route
     * is left alone. Last it sets the mode, unless no mode was saved (MODE_INVALID).
     */
    private void restoreAudioStatus() {
        Logging.i(TAG, "restore audio status");
        setMicrophoneMute(mSavedIsMicrophoneMute);
        Logging.i(TAG, "restore setMicrophoneMute done");
        if (mSelectedAudioDevice == AudioDevice.SPEAKER_PHONE ||
                mSelectedAudioDevice == AudioDevice.EARPIECE) {
            setSpeakerphoneOn(mSavedIsSpeakerPhoneOn);
            Logging.i(TAG, "restore setSpeakerphoneOn done");
        }
        if (mSavedAudioMode != AudioManager.MODE_INVALID) {
            mAudioManager.setMode(mSavedAudioMode);
        }
        Logging.i(TAG, "restore system audio state[audio mode:" + AudioDeviceUtils.audioModeToString(mSavedAudioMode) + ", microphone mute:"+ mSavedIsMicrophoneMute +", speakerphone on:" + mSavedIsSpeakerPhoneOn + "]");
    }
    /**
     * Called from start before the UI-thread task is queued, so the values reflect the system
     * state before this manager changes anything.
     */
    private void saveAudioStatus() {
        mSavedAudioMode = mAudioManager.getMode();
        mSavedIsSpeakerPhoneOn = mAudioManager.isSpeakerphoneOn();
        mSavedIsMicrophoneMute = mAudioManager.isMicrophoneMute();
        Logging.i(TAG, "save system audio state[audio mode:" + AudioDeviceUtils.audioModeToString(mSavedAudioMode) +", microphone mute:"+ mSavedIsMicrophoneMute +", speakerphone on:" + mSavedIsSpeakerPhoneOn + "]");
    }

    /**
     * MODE_INVALID means no mode was saved, and restoreAudioStatus then leaves the mode as it is.
     */
    private int mSavedAudioMode = AudioManager.MODE_INVALID;
    private boolean mSavedIsSpeakerPhoneOn = false;
    private boolean mSavedIsMicrophoneMute = false;
    /**
     * Set by the headset broadcast and seeded in startInner; it drives the wired-headset branches
     * of updateAudioDeviceState.
     */
    private boolean mHasWiredHeadset = false;
    /**
     * True only while reconnectBlueTooth runs its one call to updateAudioDeviceState; startInner
     * resets it.
     */
    private boolean bluetoothTryReconnect;


    /**
     * startInner sets it only while it is still NONE, so a default chosen through
     * setDefaultAudioDevice survives later starts.
     */
    private int mDefaultAudioDevice = AudioDevice.NONE;
    /**
     * The device last applied by setAudioDeviceInternal. It is volatile because isSpeakerPhoneOn
     * and setAudioBlueToothSCO read it without the UI-thread check.
     */
    private volatile int mSelectedAudioDevice = AudioDevice.NONE;
    /**
     * The choice made through selectAudioDevice, cleared on each start. updateAudioDeviceState
     * ignores it while its device is unavailable, but does not clear it.
     */
    private int mUserSelectedAudioDevice = AudioDevice.NONE;
    private boolean mProximityActivated = true;
    /**
     * Replaced as a whole by updateAudioDeviceState; getAudioDevices hands out an unmodifiable
     * copy.
     */
    private Set<Integer> mAudioDevices = new HashSet<>();
    /**
     * Read only by hasExternalMic, on versions below Marshmallow.
     */
    private boolean wiredHeadsetHasMic = false;
    private Context mContext;

    private AbsBluetoothManager mBluetoothManager;
    private AudioManager mAudioManager;
    /**
     * Looper for the system callbacks and the profile logger; each start makes a new
     * HandlerThread, and stopInner quits it.
     */
    private Handler mHandler;
    private AudioManagerEvents mAudioManagerEvents;
    private WiredHeadsetReceiver mWiredHeadsetReceiver;
    /**
     * Volatile because start and stop check it on the calling thread before queuing work on the UI
     * thread.
     */
    private volatile AudioManagerState mAudioManagerState;
    private final VolumeLogger mVolumeLogger;
    private AudioManager.AudioPlaybackCallback mAudioPlaybackCallback;
    private AudioManager.AudioRecordingCallback mAudioRecordingCallback;

    private AudioDeviceCallback mAudioDeviceCallback;
    private AudioManager.OnAudioFocusChangeListener mAudioFocusChangeListener;

    /**
     * Registered for ACTION_HEADSET_PLUG, a sticky broadcast, so it fires right after registration
     * with the current state (logged as sb=true) and again on each plug or unplug. Missing extras
     * count as unplugged with no mic.
     */
    public class WiredHeadsetReceiver extends BroadcastReceiver {
        private static final int STATE_UNPLUGGED = 0;
        private static final int STATE_PLUGGED = 1;
        private static final int HAS_NO_MIC = 0;
        private static final int HAS_MIC = 1;

        private WiredHeadsetReceiver() {}

        @Override
        public void onReceive(Context context, Intent intent) {
            int state = intent.getIntExtra("state", STATE_UNPLUGGED);
            int microphone = intent.getIntExtra("microphone", HAS_NO_MIC);
            String name = intent.getStringExtra("name");
            Logging.i(TAG, "WiredHeadsetReceiver.onReceive: a=" + intent.getAction() + ", s=" + (state == STATE_UNPLUGGED ? "unplugged" : "plugged") + ", m=" + (microphone == HAS_MIC ? "mic" : "no mic") + ", n=" + name + ", sb=" + isInitialStickyBroadcast());
            // The mic flag can be true only while a headset is plugged in, so an unplug also
            // clears it; updateAudioDeviceState then rebuilds the device set.
            mHasWiredHeadset = (state == STATE_PLUGGED);
            boolean hasWiredHeadset = mHasWiredHeadset;
            wiredHeadsetHasMic = (state == STATE_PLUGGED && microphone == HAS_MIC);
            updateAudioDeviceState();
        }
    }

    @CalledByNative
    public int getSelectedAudioDevice() {
        ThreadUtils.checkIsOnUiThread();
        return mSelectedAudioDevice;
    }

    /**
     * Returns a snapshot, so later updates that replace or change the set do not affect the
     * caller.
     */
    public Set<Integer> getAudioDevices() {
        ThreadUtils.checkIsOnUiThread();
        return Collections.unmodifiableSet(new HashSet<>(mAudioDevices));
    }
    /**
     * The most recent start task. stop cancels it, so that a start still waiting in the UI queue
     * never runs, and one that finishes after the cancel tears itself down.
     */
    private volatile CancelableTask startTask;
    /**
     * Applies a choice only through the speakerphone flag: on for SPEAKER_PHONE and off for every
     * other device, so earpiece, wired headset and Bluetooth rely on the system's own routing. Any
     * other value is logged but is still stored as the selection.
     */
    private void setAudioDeviceInternal(int device) {
        Logging.i(TAG, "setAudioDeviceInternal(device=" + AudioDeviceUtils.audioDeviceToString(device) + ")");

        switch (device) {
            case AudioDevice.SPEAKER_PHONE:
                setSpeakerphoneOn(true);
                break;
            case AudioDevice.EARPIECE:
            case AudioDevice.WIRED_HEADSET:
                setSpeakerphoneOn(false);
                break;
            case AudioDevice.BLUETOOTH:
                setSpeakerphoneOn(false);
                break;
            default:
                Logging.e(TAG, "Invalid audio device selection");
                break;
        }
        mSelectedAudioDevice = device;
    }
    /**
     * Runs on the UI thread through startTask. A cancel seen before any work returns at once; one
     * that arrives during setup is caught by the check at the end, which tears down through
     * stopInner. If either active-configuration query throws, it returns before anything is
     * registered and the state stays UNINITIALIZED.
     */
    private void startInner(int defaultAudioDevice, boolean enableProximity, AudioManagerEvents audioManagerEvents, int focusType, CancelableTask task) {
        Logging.i(TAG, "AudioManager start inner , taskId: " + task.getTaskId());
        if (task.isCanceled()) {
            Logging.w(TAG, "AudioManager start inner , but task canceled , taskId: " + task.getTaskId());
            return;
        }
        ThreadUtils.checkIsOnUiThread();

        if (mAudioManagerState == AudioManagerState.RUNNING) {
            Logging.e(TAG, "AudioManager is already active");
            return;
        }
        if (Compatibility.runningOnOreoOrHigher()) {
            try {
                List<AudioPlaybackConfiguration> activePlaybacks = mAudioManager.getActivePlaybackConfigurations();
                for (AudioPlaybackConfiguration config : activePlaybacks) {
                    Logging.i(TAG, "Active Playback: " + AudioDeviceUtils.audioPlaybackConfigurationToString(config));
                }
            } catch (Exception exception) {
                Logging.e(TAG, "getActivePlaybackConfigurations exception:" + Log.getStackTraceString(exception));
                return;
            }
        }
        if (Compatibility.runningOnNougatOrHigher()) {
            try {
                List<AudioRecordingConfiguration> activeRecordings = mAudioManager.getActiveRecordingConfigurations();
                for (AudioRecordingConfiguration config : activeRecordings) {
                    Logging.i(TAG, "Active Recording: " + AudioDeviceUtils.audioRecordingConfigurationToString(config));
                }
            } catch (Exception exception) {
                Logging.e(TAG, "getActiveRecordingConfigurations exception:" + Log.getStackTraceString(exception));
                return;
            }
        }
        // Store the listener to be used for all future state changes.

        bluetoothTryReconnect = false;
        // The state turns RUNNING before updateAudioDeviceState is called below, because that
        // method returns early in any other state.
        mAudioManagerEvents = audioManagerEvents;
        mAudioManagerState = AudioManagerState.RUNNING;
        // Any leftover handler is quit before a new thread is made, so each start owns a single
        // looper.
        if (mHandler != null) {
            LooperUtils.quitSafely(mHandler);
            mHandler = null;
        }
        HandlerThread mHandlerThread = new HandlerThread(TAG);
        mHandlerThread.start();
        mHandler = new Handler(mHandlerThread.getLooper());
        // Seeds the headset flag from the system before the sticky broadcast arrives.
        mHasWiredHeadset = hasWiredHeadset();
        registerAudioFocusRequest(true, AudioDeviceCompatibility.getStreamType(), focusType);
        registerAudioDeviceCallback(true);
        registerAudioPlaybackCallback(true);
        registerAudioRecordingCallback(true);
        mVolumeLogger.start(audioManagerEvents);
        // The microphone is unmuted for the call; the earlier mute state was saved in start and is
        // put back by restoreAudioStatus.
        setMicrophoneMute(false);
        // Both selections are reset and the available set is cleared. Since the rebuilt set always
        // holds at least one device, the first updateAudioDeviceState always applies a device and
        // notifies.
        mUserSelectedAudioDevice = AudioDevice.NONE;
        mSelectedAudioDevice = AudioDevice.NONE;
        if (mDefaultAudioDevice == AudioDevice.NONE) {
            mDefaultAudioDevice = defaultAudioDevice;
        }
        mAudioDevices.clear();
        // Bluetooth starts before the first update, so its state feeds into the first choice.
        mBluetoothManager.start();

        updateAudioDeviceState();

        // Registered after the first update; the sticky delivery then triggers another update with
        // the headset state from the broadcast.
        IntentFilter filter = new IntentFilter(AudioManager.ACTION_HEADSET_PLUG);
        mContext.registerReceiver(mWiredHeadsetReceiver, filter);

        if (enableProximity) {
            if (mCallProximityManager == null) {
                mCallProximityManager = new CallProximityManager(mContext, new CallProximityManager.ProximityDirector() {
                    @Override
                    public void onProximityTrackingChanged(boolean isNear) {
                        onProximitySensorChangedState(isNear);
                    }

                    @Override
                    public boolean shouldActivateProximity() {
                        return proximityActivated();
                    }
                });
            }
            mCallProximityManager.startTracking();
        }

        Logging.i(TAG, "AudioManager started");
        // The profile logger runs once on the new handler thread.
        mHandler.post(AudioProfileLogger.INSTANCE);
        if (task.isCanceled()) {
            Logging.w(TAG, "AudioManager started , but task canceled ,so call stop taskId:" + task.getTaskId());
            stopInner();
        }
    }

    @CalledByNative
    public void start(int defaultAudioDevice, boolean enableProximity, AudioManagerEvents audioManagerEvents, int focusType) {
        Logging.i(TAG, "start");

        if (mAudioManagerState == AudioManagerState.RUNNING) {
            Logging.e(TAG, "AudioManager is already active");
            return;
        }
        saveAudioStatus();
        startTask = new CancelableTask("LavaAudioDeviceManager#start") {
            @Override
            public void action() {
                startInner(defaultAudioDevice, enableProximity, audioManagerEvents, focusType, this);
            }
        };
        ThreadUtils.runOnUiThread(startTask);
    }
    @CalledByNative
    public void stop() {
        Logging.i(TAG, "stop");
        CancelableTask preTask = startTask;
        boolean cancelStartTask = false;

        if (preTask != null && !preTask.isCanceled()) {
            preTask.cancel();
            cancelStartTask = true;
            Logging.i(TAG, "cancel start taskId :" + preTask.getTaskId());
        }
        if (mAudioManagerState != AudioManagerState.RUNNING) {
            if (cancelStartTask) {
                restoreAudioStatus();
            }
            Logging.w(TAG, "Trying to stop AudioManager in incorrect state: "+ mAudioManagerState + " , restore: " + cancelStartTask);
            return;
        }

        ThreadUtils.runOnUiThread(new CancelableTask("LavaAudioDeviceManager#stop") {
            @Override
            public void action() {
                stopInner();
            }
        });
    }

    /**
     * State goes to UNINITIALIZED first, so updateAudioDeviceState calls from late broadcasts or
     * Bluetooth events return early during teardown. unregisterReceiver throws
     * IllegalArgumentException for a receiver that is not registered, and that failure is only
     * logged.
     */
    private void stopInner() {
        Logging.i(TAG, "stopInner");
        ThreadUtils.checkIsOnUiThread();

        if (mAudioManagerState != AudioManagerState.RUNNING) {
            Logging.w(TAG, "Trying to stop AudioManager in incorrect state: " + mAudioManagerState);
            return;
        }
        mAudioManagerState = AudioManagerState.UNINITIALIZED;
        mVolumeLogger.stop();
        Logging.i(TAG, "stop volume logger done");
        try {
            mContext.unregisterReceiver(mWiredHeadsetReceiver);
        } catch (Exception exception) {
            Logging.w(TAG, exception.getMessage());
        }
        Logging.i(TAG, "stop unregister receiver done");
        mBluetoothManager.stop();
        Logging.i(TAG, "stop bluetooth done");

        // The stream and duration arguments are not used on the abandon path.
        registerAudioFocusRequest(false, AudioManager.AUDIOFOCUS_NONE, 0);
        registerAudioDeviceCallback(false);
        registerAudioPlaybackCallback(false);
        registerAudioRecordingCallback(false);

        if (mCallProximityManager != null) {
            mCallProximityManager.stopTracking();
        }
        Logging.i(TAG, "stop call proximity done");
        if (mHandler != null) {
            LooperUtils.quitSafely(mHandler);
            mHandler = null;
        }
        // Restore previously stored audio states.
        restoreAudioStatus();
        mAudioManagerEvents = null;
        Logging.i(TAG, "AudioManager stopped inner");
    }

    /** Changes default audio device. */
    @CalledByNative
    public void setDefaultAudioDevice(int defaultAudioDevice) {
        ThreadUtils.checkIsOnUiThread();
        switch (defaultAudioDevice) {
            case AudioDevice.SPEAKER_PHONE:
                mDefaultAudioDevice = defaultAudioDevice;
                break;
            case AudioDevice.EARPIECE:
                if (hasEarpiece()) {
                    mDefaultAudioDevice = defaultAudioDevice;
                } else {
                    mDefaultAudioDevice = AudioDevice.SPEAKER_PHONE;
                }
                break;
            default:
                Logging.e(TAG, "Invalid default audio device selection");
                break;
        }
        Logging.i(TAG, "setDefaultAudioDevice(device=" + AudioDeviceUtils.audioDeviceToString(mDefaultAudioDevice) + ")");
        updateAudioDeviceState();
    }


    /** Changes selection of the currently active audio device. */
    @CalledByNative
    public void selectAudioDevice(int device) {
        ThreadUtils.checkIsOnUiThread();
        Logging.i(TAG, "select audio device:" + AudioDeviceUtils.audioDeviceToString(device));
        if (!mAudioDevices.contains(device)) {
            Logging.e(TAG, "Can not select " + AudioDeviceUtils.audioDeviceToString(device) + " from available " + AudioDeviceUtils.audioDeviceToString(ArrayUtils.toPrimitive(mAudioDevices.toArray(new Integer[0]))));
            return;
        }
        mUserSelectedAudioDevice = device;
        updateAudioDeviceState();
    }
    /**
     * True when a Bluetooth manager exists and is not in SCO mode, whether or not a headset is
     * connected.
     */
    public boolean isBlueToothInA2DP() {
        if (mBluetoothManager != null) {
            return !mBluetoothManager.blueToothIsSCO();
        }
        return false;
    }


    /**
     * Only stores the flag; the proximity manager reads it through shouldActivateProximity.
     */
    public void activateProximity(boolean active) {
        Logging.i(TAG, "activate proximity :" + active);
        this.mProximityActivated = active;
    }

    @CalledByNative
    public void setMode(int audioMode) {
        Logging.i(TAG, "dynamic set audio mode: " + AudioDeviceUtils.audioModeToString(audioMode));
        if (mAudioManager.getMode() == audioMode) {
            return;
        }
        mAudioManager.setMode(audioMode);
        Logging.w(TAG, "dynamic set audio mode: " + AudioDeviceUtils.audioModeToString(audioMode) +"  done");
    }

    @CalledByNative
    public void setAudioBlueToothSCO(boolean enable) {
        if (mBluetoothManager == null) {
            Logging.w(TAG, "setAudioBlueToothSCO but NPL: "+ enable);
            return;
        }
        if (enable) {
            boolean hasPermission = SystemPermissionUtils.checkBluetoothScoConnectPermission(mContext);
            if (!hasPermission) {
                Logging.e(TAG, "setAudioBlueToothSCO no permission");
                enable = false;
            }
        }
        boolean needStartInNextLoop = false;
        if (mSelectedAudioDevice == AudioDevice.BLUETOOTH
                && enable != mBluetoothManager.blueToothIsSCO()) {
            needStartInNextLoop = true;
        }
        mBluetoothManager.setAudioBlueToothSCO(enable);
        if (needStartInNextLoop) {
            reconnectBlueTooth();
        }
        Logging.i(TAG, "setAudioBlueToothSCO: " + enable +  " , re start: " + needStartInNextLoop);
    }

    @CalledByNative
    public void reconnectBlueTooth() {
        ThreadUtils.checkIsOnUiThread();
        bluetoothTryReconnect = true;
        updateAudioDeviceState();
        bluetoothTryReconnect = false;
    }

    /**
     * Core routing decision, made while RUNNING and on the UI thread. It refreshes the Bluetooth
     * device if needed and rebuilds the available set. It then picks a device in this order: a
     * user choice that is still valid, then Bluetooth, then a wired headset, then the default.
     * Finally it starts or stops SCO to match, applies the choice and notifies listeners.
     */
    public void updateAudioDeviceState() {
        if (mAudioManagerState != AudioManagerState.RUNNING) {
            Logging.w(TAG, "updateAudioDeviceState , but state is :" + mAudioManagerState);
            return;
        }
        ThreadUtils.checkIsOnUiThread();
        Logging.i(TAG, "updateAudioDeviceState current device status: wired headset=" + mHasWiredHeadset
                + ", reconnect=" + bluetoothTryReconnect
                + ", bluetooth state=" + mBluetoothManager.getState()
                + ", available=" + AudioDeviceUtils.audioDeviceToString(ArrayUtils.toPrimitive(mAudioDevices.toArray(new Integer[0])))
                + ", pre worked=" + AudioDeviceUtils.audioDeviceToString(mSelectedAudioDevice)
                + ", user selected=" + AudioDeviceUtils.audioDeviceToString(mUserSelectedAudioDevice));
        // A reconnect is dropped when the Bluetooth manager is in its UNINITIALIZED state.
        if (bluetoothTryReconnect) {
            if (mBluetoothManager.getState() == AbsBluetoothManager.State.UNINITIALIZED) {
                bluetoothTryReconnect = false;
            }
        }
        // updateDevice refreshes the Bluetooth state in these states or on a reconnect, and the
        // state reads below see the result.
        if (mBluetoothManager.getState() == AbsBluetoothManager.State.HEADSET_AVAILABLE
                || mBluetoothManager.getState() == AbsBluetoothManager.State.HEADSET_UNAVAILABLE
                || mBluetoothManager.getState() == AbsBluetoothManager.State.SCO_DISCONNECTING
                || bluetoothTryReconnect) {
            mBluetoothManager.updateDevice();
        }
        Set<Integer> newAudioDevices = new HashSet<>();
        // Bluetooth is listed while SCO is up or coming up, or while a headset is available. A
        // wired headset replaces speaker and earpiece in the set; without one, the speaker is
        // always offered and the earpiece only with telephony.
        if (mBluetoothManager.getState() == AbsBluetoothManager.State.SCO_CONNECTED
                || mBluetoothManager.getState() == AbsBluetoothManager.State.SCO_CONNECTING
                || mBluetoothManager.getState() == AbsBluetoothManager.State.HEADSET_AVAILABLE) {
            newAudioDevices.add(AudioDevice.BLUETOOTH);
        }
        if (mHasWiredHeadset) {
            newAudioDevices.add(AudioDevice.WIRED_HEADSET);
        } else {
            newAudioDevices.add(AudioDevice.SPEAKER_PHONE);
            if (hasEarpiece()) {
                newAudioDevices.add(AudioDevice.EARPIECE);
            }
        }
        boolean audioDeviceSetUpdated = !mAudioDevices.equals(newAudioDevices);
        this.mAudioDevices = newAudioDevices;
        // Works on a copy, so the stored user choice takes effect again once its device comes
        // back.
        int userSelectedRet = mUserSelectedAudioDevice;
        // Drop a user selection that is no longer available.
        if (mUserSelectedAudioDevice == AudioDevice.BLUETOOTH
                &&  (mBluetoothManager.getState() == AbsBluetoothManager.State.HEADSET_UNAVAILABLE
                || mBluetoothManager.getState() == AbsBluetoothManager.State.UNINITIALIZED)) {
            userSelectedRet = AudioDevice.NONE;
        }

        if (!mHasWiredHeadset && mUserSelectedAudioDevice == AudioDevice.WIRED_HEADSET) {
            userSelectedRet = AudioDevice.NONE;
        }
        // Example: no headset, Bluetooth HEADSET_AVAILABLE, no user choice and default EARPIECE,
        // so the final branch picks BLUETOOTH and startSco below is true. With Bluetooth
        // HEADSET_UNAVAILABLE and a wired headset plugged in, WIRED_HEADSET wins over the default.
        int selectedAudioDevice = mDefaultAudioDevice;

        if (userSelectedRet != AudioDevice.NONE) {
            selectedAudioDevice = userSelectedRet;
        } else if (mBluetoothManager.getState() == AbsBluetoothManager.State.HEADSET_UNAVAILABLE
                || mBluetoothManager.getState() == AbsBluetoothManager.State.UNINITIALIZED) {
            if (mHasWiredHeadset) {
                selectedAudioDevice = AudioDevice.WIRED_HEADSET;
            }
        } else {
            // If a Bluetooth is connected, then it should be used as output audio
            // device.
            selectedAudioDevice = AudioDevice.BLUETOOTH;
        }
        // SCO is stopped only when a non-Bluetooth device is chosen while SCO is connected or
        // connecting. It is started when a headset is available and Bluetooth or no device is
        // chosen.
        boolean stopScoOnSwitchDevice =
                (mBluetoothManager.getState() == AbsBluetoothManager.State.SCO_CONNECTED
                        || mBluetoothManager.getState() == AbsBluetoothManager.State.SCO_CONNECTING)
                        && selectedAudioDevice != AudioDevice.NONE
                        && selectedAudioDevice != AudioDevice.BLUETOOTH;
        boolean startScoOnSwitchDevice =
                mBluetoothManager.getState() == AbsBluetoothManager.State.HEADSET_AVAILABLE
                        && (selectedAudioDevice == AudioDevice.NONE
                        || selectedAudioDevice == AudioDevice.BLUETOOTH);

        Logging.i(TAG, "updateAudioDeviceState bluetooth audio: start=" + startScoOnSwitchDevice
                + ", stop=" + stopScoOnSwitchDevice
                +  ", state=" + mBluetoothManager.getState()
                + ", userSelectedRet=" + AudioDeviceUtils.audioDeviceToString(userSelectedRet));

        // A changed available set reapplies even an unchanged device and notifies, so listeners
        // see every change to the set.
        boolean needSetDevice = selectedAudioDevice != mSelectedAudioDevice || audioDeviceSetUpdated;
        if (needSetDevice) {
            setAudioDeviceInternal(selectedAudioDevice);
            Logging.i(TAG, "updateAudioDeviceState new device status: available="
                    + AudioDeviceUtils.audioDeviceToString(ArrayUtils.toPrimitive(mAudioDevices.toArray(new Integer[0])))
                    + " , selected=" + AudioDeviceUtils.audioDeviceToString(selectedAudioDevice));
        }
        if (stopScoOnSwitchDevice) {
            mBluetoothManager.stopScoAudio();
            mBluetoothManager.updateDevice();
        }
        // If SCO fails to start, Bluetooth is removed from the available set already stored above;
        // the selection stays as computed.
        if (bluetoothTryReconnect || startScoOnSwitchDevice) {
            if (!mBluetoothManager.startScoAudio()) {
                mAudioDevices.remove(AudioDevice.BLUETOOTH);
            }
        }
        // A reconnect that ends on Bluetooth notifies even when nothing changed, so listeners
        // learn that the route was rebuilt.
        boolean retryInAnother = false;
        if (selectedAudioDevice == AudioDevice.BLUETOOTH) {
            if (bluetoothTryReconnect) {
                retryInAnother = true;
            }
        }
        // Notify listeners of the device change.
        if (needSetDevice || retryInAnother) {
            if (mAudioManagerEvents != null) {
                // Reports the stored selection, the set after any SCO failure, and the mic check
                // for the chosen device.
                mAudioManagerEvents.onAudioDeviceChanged(mSelectedAudioDevice, mAudioDevices, hasExternalMic(selectedAudioDevice));
            }
        }
        Logging.i(TAG, "updateAudioDeviceState done");
    }

    /**
     * Logs the value read back from the system after setting it, which shows whether the request
     * took effect.
     */
    private void setSpeakerphoneOn(boolean on) {
        mAudioManager.setSpeakerphoneOn(on);
        Logging.i(TAG, "setSpeakerphoneOn " + on + " ,result -> " + mAudioManager.isSpeakerphoneOn());
    }

    /**
     * Skips the system call when the mute state already matches.
     */
    private void setMicrophoneMute(boolean on) {
        boolean wasMuted = mAudioManager.isMicrophoneMute();
        if (wasMuted == on) {
            return;
        }
        mAudioManager.setMicrophoneMute(on);
    }


    /**
     * Events come from two threads: onAudioDeviceChanged on the UI thread from
     * updateAudioDeviceState, and onAudioModeChange and onVolumeChange from the volume logger's
     * Timer thread.
     */
    public interface AudioManagerEvents {
        // Callback fired once audio device is changed or list of available audio devices changed.
        void onAudioDeviceChanged(int selectedAudioDevice, Set<Integer> availableAudioDevices, boolean hasExternalMic);
        void onAudioModeChange(int mode);
        /**
         * Carries the raw volume index and its stream maximum, for example 7 of 15, only for the
         * stream that AudioDeviceCompatibility reports.
         */
        void onVolumeChange(int volume, int maxVolume);
    }

}
