package com.netease.yunxin.lite.audio;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;

import com.netease.lava.webrtc.Logging;
import com.netease.yunxin.lite.util.SystemPermissionUtils;

import java.util.List;

/**
 * Tracks the Bluetooth headset and its SCO audio link for the audio device manager, and tells
 * the manager to re-route whenever either changes. In SCO mode call audio goes over SCO; with
 * SCO turned off it stays on the headset's media (A2DP) link and no SCO link is opened.
 */
public abstract class AbsBluetoothManager {

    /**
     * Headset and SCO link states.
     */
    public enum State {
        UNINITIALIZED,
        HEADSET_UNAVAILABLE,
        HEADSET_AVAILABLE,
        SCO_DISCONNECTING,
        SCO_CONNECTING,
        SCO_CONNECTED
    }

    public static AbsBluetoothManager create(Context context, LavaAudioDeviceManager audioManager,
            int scoTimeoutMs) {
        return new ScoBluetoothManager(context, audioManager, scoTimeoutMs);
    }

    public abstract void start();

    public abstract void stop();

    public abstract State getState();

    /**
     * Re-reads whether a headset is connected.
     */
    public abstract void updateDevice();

    /**
     * Opens the SCO link; false when it can't be tried.
     */
    public abstract boolean startScoAudio();

    public abstract void stopScoAudio();

    public abstract boolean blueToothIsSCO();

    public abstract void setAudioBlueToothSCO(boolean sco);

    private static final class ScoBluetoothManager extends AbsBluetoothManager {
        private static final String TAG = "BluetoothManager";
        private static final int MAX_SCO_CONNECTION_ATTEMPTS = 2;

        private final Context context;
        private final LavaAudioDeviceManager deviceManager;
        private final AudioManager audioManager;
        private final int scoTimeoutMs;
        private final Handler handler = new Handler(Looper.getMainLooper());
        private State state = State.UNINITIALIZED;
        private boolean scoMode = true;
        private int scoConnectionAttempts;
        private BluetoothAdapter adapter;
        private BluetoothHeadset headset;
        private BluetoothDevice device;

        private final Runnable scoTimeout = this::onScoTimeout;

        private final BluetoothProfile.ServiceListener serviceListener =
                new BluetoothProfile.ServiceListener() {
                    @Override
                    public void onServiceConnected(int profile, BluetoothProfile proxy) {
                        if (profile != BluetoothProfile.HEADSET || state == State.UNINITIALIZED) {
                            return;
                        }
                        headset = (BluetoothHeadset) proxy;
                        deviceManager.updateAudioDeviceState();
                    }

                    @Override
                    public void onServiceDisconnected(int profile) {
                        if (profile != BluetoothProfile.HEADSET || state == State.UNINITIALIZED) {
                            return;
                        }
                        stopScoAudio();
                        headset = null;
                        device = null;
                        state = State.HEADSET_UNAVAILABLE;
                        deviceManager.updateAudioDeviceState();
                    }
                };

        private final BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (state == State.UNINITIALIZED) {
                    return;
                }
                final String action = intent.getAction();
                if (BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED.equals(action)) {
                    final int connection = intent.getIntExtra(BluetoothHeadset.EXTRA_STATE,
                            BluetoothHeadset.STATE_DISCONNECTED);
                    Logging.i(TAG, "headset connection state: " + connection);
                    if (connection == BluetoothHeadset.STATE_CONNECTED) {
                        scoConnectionAttempts = 0;
                        deviceManager.updateAudioDeviceState();
                    } else if (connection == BluetoothHeadset.STATE_DISCONNECTED) {
                        stopScoAudio();
                        deviceManager.updateAudioDeviceState();
                    }
                } else if (BluetoothHeadset.ACTION_AUDIO_STATE_CHANGED.equals(action)) {
                    final int audio = intent.getIntExtra(BluetoothHeadset.EXTRA_STATE,
                            BluetoothHeadset.STATE_AUDIO_DISCONNECTED);
                    Logging.i(TAG, "headset audio state: " + audio);
                    if (audio == BluetoothHeadset.STATE_AUDIO_CONNECTED) {
                        handler.removeCallbacks(scoTimeout);
                        if (state == State.SCO_CONNECTING) {
                            state = State.SCO_CONNECTED;
                            scoConnectionAttempts = 0;
                            deviceManager.updateAudioDeviceState();
                        }
                    } else if (audio == BluetoothHeadset.STATE_AUDIO_DISCONNECTED
                            && !isInitialStickyBroadcast()) {
                        deviceManager.updateAudioDeviceState();
                    }
                }
            }
        };

        ScoBluetoothManager(Context context, LavaAudioDeviceManager deviceManager,
                int scoTimeoutMs) {
            this.context = context;
            this.deviceManager = deviceManager;
            this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            this.scoTimeoutMs = scoTimeoutMs;
        }

        @Override
        public State getState() {
            return state;
        }

        @SuppressLint("MissingPermission")
        @Override
        public void start() {
            Logging.i(TAG, "start");
            if (state != State.UNINITIALIZED) {
                return;
            }
            if (!SystemPermissionUtils.checkBluetoothScoConnectPermission(context)) {
                Logging.w(TAG, "no Bluetooth permission");
                return;
            }
            BluetoothManager manager =
                    (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
            adapter = manager != null ? manager.getAdapter() : null;
            if (adapter == null) {
                Logging.w(TAG, "device does not support Bluetooth");
                return;
            }
            if (audioManager == null || !audioManager.isBluetoothScoAvailableOffCall()) {
                Logging.w(TAG, "Bluetooth SCO audio is not available off call");
                return;
            }
            if (!adapter.getProfileProxy(context, serviceListener, BluetoothProfile.HEADSET)) {
                Logging.e(TAG, "getProfileProxy for HEADSET failed");
                return;
            }
            IntentFilter filter = new IntentFilter();
            filter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
            filter.addAction(BluetoothHeadset.ACTION_AUDIO_STATE_CHANGED);
            context.registerReceiver(receiver, filter);
            scoConnectionAttempts = 0;
            state = State.HEADSET_UNAVAILABLE;
        }

        @Override
        public void stop() {
            Logging.i(TAG, "stop");
            if (state == State.UNINITIALIZED) {
                return;
            }
            context.unregisterReceiver(receiver);
            stopScoAudio();
            handler.removeCallbacks(scoTimeout);
            if (headset != null) {
                adapter.closeProfileProxy(BluetoothProfile.HEADSET, headset);
                headset = null;
            }
            adapter = null;
            device = null;
            state = State.UNINITIALIZED;
        }

        @SuppressLint("MissingPermission")
        @Override
        public void updateDevice() {
            if (state == State.UNINITIALIZED || headset == null) {
                return;
            }
            List<BluetoothDevice> devices = headset.getConnectedDevices();
            if (devices.isEmpty()) {
                device = null;
                state = State.HEADSET_UNAVAILABLE;
            } else {
                device = devices.get(0);
                if (state != State.SCO_CONNECTED && state != State.SCO_CONNECTING) {
                    state = State.HEADSET_AVAILABLE;
                }
            }
            Logging.i(TAG, "updateDevice: " + state);
        }

        @Override
        public boolean startScoAudio() {
            if (state != State.HEADSET_AVAILABLE) {
                return false;
            }
            if (!scoMode) {
                // Media audio goes to the headset without a SCO link.
                return true;
            }
            if (scoConnectionAttempts >= MAX_SCO_CONNECTION_ATTEMPTS) {
                Logging.e(TAG, "SCO connection failed " + scoConnectionAttempts + " times");
                return false;
            }
            Logging.i(TAG, "startScoAudio, attempt " + (scoConnectionAttempts + 1));
            state = State.SCO_CONNECTING;
            audioManager.startBluetoothSco();
            audioManager.setBluetoothScoOn(true);
            scoConnectionAttempts++;
            handler.postDelayed(scoTimeout, scoTimeoutMs);
            return true;
        }

        @Override
        public void stopScoAudio() {
            if (state != State.SCO_CONNECTING && state != State.SCO_CONNECTED) {
                return;
            }
            Logging.i(TAG, "stopScoAudio");
            handler.removeCallbacks(scoTimeout);
            state = State.SCO_DISCONNECTING;
            audioManager.stopBluetoothSco();
            audioManager.setBluetoothScoOn(false);
        }

        @Override
        public boolean blueToothIsSCO() {
            return scoMode;
        }

        @Override
        public void setAudioBlueToothSCO(boolean sco) {
            if (scoMode == sco) {
                return;
            }
            scoMode = sco;
            if (!sco) {
                stopScoAudio();
            }
        }

        private void onScoTimeout() {
            if (state != State.SCO_CONNECTING) {
                return;
            }
            Logging.w(TAG, "SCO connection timed out");
            stopScoAudio();
            updateDevice();
            deviceManager.updateAudioDeviceState();
        }
    }
}
