/*
 * Captures other apps' playback audio on Android 10 and later through a MediaProjection-backed
 * AudioRecord, and hands each 10 ms chunk to native code through a direct ByteBuffer whose address
 * the native side caches. Calls must come in order: initRecording gets the MediaProjection from
 * the static intent callback and builds the buffer and the AudioRecord, startRecording starts
 * capture and spawns AudioLoopBackThread, and stopRecording ends that thread and releases
 * everything. The thread reads chunks, zeroes them while muted, passes them to
 * nativeDataIsRecorded and copies them to the optional samples listener. Lifecycle events go to
 * the static state callback, which all instances share.
 */
package com.netease.lava.webrtc.voiceengine;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioPlaybackCaptureConfiguration;
import android.media.AudioRecord;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;

import com.netease.lava.webrtc.ContextUtils;
import com.netease.lava.webrtc.Logging;
import com.netease.lava.webrtc.ThreadUtils;

import java.nio.ByteBuffer;
import java.util.Arrays;

public class WebRtcAudioLoopBack {
    private static final boolean DEBUG = false;

    private static final String TAG = "WebRtcAudioLoopBack";

    // Each callback delivers 10 ms of audio.
    private static final int CALLBACK_BUFFER_SIZE_MS = 10;

    /**
     * Works out to 100, so one buffer holds sampleRate / 100 frames; at 48000 Hz that is 480
     * frames.
     */
    private static final int BUFFERS_PER_SECOND = 1000 / CALLBACK_BUFFER_SIZE_MS;

    // Multiplier applied to the minimum AudioRecord buffer size.
    private static final int BUFFER_SIZE_FACTOR = 2;

    // 16-bit PCM samples.
    private static final int BITS_PER_SAMPLE = 16;

    /**
     * Upper bound on how long stopRecording waits for the capture thread; when it elapses,
     * teardown goes on anyway.
     */
    private static final long AUDIO_RECORD_THREAD_JOIN_TIMEOUT_MS = 2000L;

    /**
     * Static, so one setter call replaces the listener for every instance; each report method
     * checks for null before calling it.
     */
    private static WebRtcAudioLoopBackStateCallback stateCallback;
    private static WebRtcAudioLoopBackSamplesReadyCallback audioSamplesReadyCallback;

    public interface WebRtcAudioLoopBackStateCallback {
        void onWebRtcAudioLoopBackOpened();
        void onWebRtcAudioLoopBackError(String errorMessage);
        void onWebRtcAudioLoopBackClosed();
        void onWebRtcAudioLoopBackInitError(String errorMessage);
    }

    public interface WebRtcAudioLoopBackSamplesReadyCallback {
        void onWebRtcAudioLoopBackSamplesReady(AudioSamples audioSamples);
    }

    /**
     * Immutable snapshot of one chunk: format, channel count and sample rate are read from the
     * AudioRecord at construction, and the data array is stored as given.
     */
    public static class AudioSamples {
        private final int audioFormat;
        private final int channelCount;
        private final int sampleRate;

        private final byte[] data;

        private AudioSamples(AudioRecord audioRecord, byte[] data) {
            this.audioFormat = audioRecord.getAudioFormat();
            this.channelCount = audioRecord.getChannelCount();
            this.sampleRate = audioRecord.getSampleRate();
            this.data = data;
        }

        public int getAudioFormat() {
            return audioFormat;
        }

        public int getChannelCount() {
            return channelCount;
        }

        public int getSampleRate() {
            return sampleRate;
        }

        public byte[] getData() {
            return data;
        }
    }

    /**
     * onWebRtcAudioLoopBackNeedIntent supplies the projection during initRecording, and
     * stopAudioLoopBack runs at the end of the capture thread. Both are called through the static
     * field without a null check, so the field must be set before either point.
     */
    public interface WebRtcAudioLoopBackIntentCallback {
        MediaProjection onWebRtcAudioLoopBackNeedIntent();
        void stopAudioLoopBack();
    }

    private int reTryCnt = 10;
    public static WebRtcAudioLoopBackIntentCallback intentCallback;

    /**
     * Opaque handle that is passed back unchanged on every native call.
     */
    private final long nativeAudioLoopBack;
    private AudioLoopBackThread audioThread;

    /**
     * Volatile because the capture thread reads it for every chunk while the setters write it from
     * other threads.
     */
    private static volatile boolean microphoneMute;
    /**
     * All-zero array of the buffer's capacity, written over the chunk while muted.
     */
    private byte[] emptyBytes;

    private AudioRecord audioRecord;

    /**
     * Looper thread on which MediaProjection callbacks are delivered; it is started in
     * initRecording and quit in releaseAudioResources.
     */
    private HandlerThread thread;
    private Handler handler;

    /**
     * Registered on the projection in initRecording and unregistered on release; its onStop is
     * also called directly when initRecording throws.
     */
    private static MediaProjection.Callback mCallback;

    private MediaProjectionManager mediaProjectionManager;
    private MediaProjection mediaProjectionPermissionResultData;
    /**
     * Direct buffer that holds exactly one 10 ms chunk; the native side reads the same memory
     * through the cached address, so it is reused for every read and never reallocated while
     * capturing.
     */
    private ByteBuffer byteBuffer;

    // Whether Bluetooth SCO was on when the AudioRecord was created.
    private boolean isSCOon;

    private void setCompatAudioSource(int audioSource) {
    }

    public WebRtcAudioLoopBack(long nativeAudioLoopBack) {
        Logging.d(TAG, "ctor" + WebRtcAudioUtils.getThreadInfo());

        this.nativeAudioLoopBack = nativeAudioLoopBack;

        reTryCnt = 10;
    }

    public static synchronized void setAudioSource(int audioSource) {
    }

    public static void setMediaProjectionCallback(MediaProjection.Callback callbacks) {
        WebRtcAudioLoopBack.mCallback = callbacks;
    }

    private boolean enableBuiltInAEC(boolean enable) {
        return false;
    }

    private boolean enableBuiltInNS(boolean enable) {
        return false;
    }

    /**
     * Capture loop thread; one exists per instance at a time, created by startRecording and ended
     * by stopRecording or by a fatal read error.
     */
    public class AudioLoopBackThread extends Thread {
        /**
         * Volatile so the stopThread write from another thread is seen at the next check of the
         * loop condition.
         */
        private volatile boolean keepAlive = true;

        private Handler handler;

        /**
         * Looper.prepare and the Handler apply to the thread that constructs this object, not the
         * new thread, because run has not begun; a second prepare on a thread that already has a
         * looper throws, and that is caught and printed.
         */
        public AudioLoopBackThread(String name) {
            super(name);

            reset();

            try {
                Looper.prepare();
                this.handler = new Handler(Looper.myLooper());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public void reset() {

        }

        @Override
        public void run() {
            // Urgent-audio priority keeps the blocking reads from falling behind the 10 ms
            // cadence.
            Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);
            Logging.d(TAG, "AudioLoopBackThread" + WebRtcAudioUtils.getThreadInfo());
            long lastTime = System.nanoTime();

            reportWebRtcAudioLoopBackOpened();

            // Each pass reads one full chunk. A full read is forwarded; short reads and other
            // negative codes are only logged and the loop retries. Only ERROR_INVALID_OPERATION
            // (-3), which includes the case of a missing AudioRecord, ends the loop from inside.
            while (keepAlive) {
                // Read into byteBuffer when audioRecord exists, otherwise treat as an invalid operation (-3).
                final int bytesRead = audioRecord != null
                        ? audioRecord.read(byteBuffer, byteBuffer.capacity())
                        : -3;
                // A successful blocking read returns the full capacity; at 48000 Hz stereo that is
                // 480 frames × 4 bytes = 1920 bytes.
                if (bytesRead == byteBuffer.capacity()) {
                    // Muting replaces the whole captured chunk with zeros before native code or
                    // the listener see it, so both still receive a steady stream of chunks.
                    if (microphoneMute) {
                        byteBuffer.clear();
                        byteBuffer.put(emptyBytes);
                    }

                    // Checked again so no chunk is pushed to native code after stopThread has been
                    // called during the read.
                    if (keepAlive) {
                        nativeDataIsRecorded(bytesRead, nativeAudioLoopBack, 0);
                    }

                    // Copies capacity bytes so the listener gets its own array, unaffected by the
                    // next read into the shared buffer.
                    if (audioSamplesReadyCallback != null) {
                        byte[] data = Arrays.copyOf(byteBuffer.array(), byteBuffer.capacity());
                        audioSamplesReadyCallback.onWebRtcAudioLoopBackSamplesReady(new WebRtcAudioLoopBack.AudioSamples(audioRecord, data));
                    }
                } else {
                    String errorMessage = "AudioRecord.read failed: " + bytesRead;
                    Logging.e(TAG, errorMessage);
                    if (bytesRead == AudioRecord.ERROR_INVALID_OPERATION) {
                        keepAlive = false;
                        reportWebRtcAudioLoopBackError(errorMessage);
                    }
                }
            }

            // Teardown order after the loop: stop the AudioRecord, tell the intent callback, then
            // report closed. Release of the AudioRecord itself is left to releaseAudioResources.
            try {
                if (audioRecord != null) {
                    audioRecord.stop();
                }
            } catch (IllegalStateException e) {
                Logging.e(TAG, "AudioRecord.stop failed: " + e.getMessage());
            }

            intentCallback.stopAudioLoopBack();

            reportWebRtcAudioLoopBackClosed();
        }

        public void stopThread() {
            Logging.d(TAG, "stopThread");
            this.keepAlive = false;
        }
    }

    private static int getDefaultAudioSource() {
        return -1;
    }

    /**
     * Any count other than 1 maps to stereo, so 2 and 6 both give CHANNEL_IN_STEREO.
     */
    private int channelCountToConfiguration(int channels) {
        return (channels == 1 ? AudioFormat.CHANNEL_IN_MONO
                : AudioFormat.CHANNEL_IN_STEREO);
    }

    /**
     * Lets native code keep the address of the direct buffer, so later nativeDataIsRecorded calls
     * need to pass only the byte count.
     */
    private native void nativeCacheDirectBufferAddress(ByteBuffer byteBuffer, long nativeAudioLoopBack);

    /**
     * bytes is the chunk size just read into the cached buffer; ext is always 0 from this class.
     */
    private native void nativeDataIsRecorded(int bytes, long nativeAudioLoopBack, int ext);

    public static void setStateCallback(WebRtcAudioLoopBackStateCallback callback) {
        Logging.d(TAG, "Set state callback");
        WebRtcAudioLoopBack.stateCallback = callback;
    }

    public static void setOnAudioSamplesReady(WebRtcAudioLoopBackSamplesReadyCallback audioSamplesReadyCallback) {
        WebRtcAudioLoopBack.audioSamplesReadyCallback = audioSamplesReadyCallback;
    }

    public static void setIntentCallback(WebRtcAudioLoopBackIntentCallback intentCallback) {
        Logging.d(TAG, "Set Intent callback");
        WebRtcAudioLoopBack.intentCallback = intentCallback;
    }

    /**
     * Static and instance setters both write the same static flag, so muting affects every
     * instance.
     */
    public static void setMicrophoneMute(boolean mute) {
        Logging.w(TAG, "setMicrophoneMute(" + mute + ")");
        microphoneMute = mute;
    }

    private void setMicrophoneMuteInternal(final boolean mute) {
        Logging.w(TAG, "setMicrophoneMuteInternal(" + mute + ")");
        microphoneMute = mute;
    }

    /**
     * Returns frames per 10 ms buffer on success, -1 on any failure, and 0 on API 28 and below,
     * where nothing is created. Example: 48000 Hz with 2 channels gives bytesPerFrame 4,
     * framesPerBuffer 480 and a 1920-byte buffer.
     */
    private int initRecording(int sampleRate, int channels) {
        final int bytesPerFrame = channels * (BITS_PER_SAMPLE / 8);

        try {
            // Playback capture needs a MediaProjection and API 29+; older versions do nothing.
            if (Build.VERSION.SDK_INT > 28) {
                // The projection comes from the app through the intent callback; without it,
                // playback capture cannot be configured.
                mediaProjectionPermissionResultData = intentCallback.onWebRtcAudioLoopBackNeedIntent();

                if (mediaProjectionPermissionResultData == null) {
                    Logging.e(TAG, "error mediaProjectionPermissionResultData");
                    return -1;
                }
                Logging.d(TAG, "(sampleRate=" + sampleRate + ", channels=" + channels + ")");

                thread = new HandlerThread("audio_loop_handler");
                thread.start();
                handler = new Handler(thread.getLooper());

                // Callbacks go to the dedicated handler thread so they do not depend on whichever
                // thread called initRecording.
                mediaProjectionPermissionResultData.registerCallback(mCallback, handler);

                if (intentCallback == null) {
                    return -1;
                }

                // Rejects a second init while a record is still held; releaseAudioResources sets
                // the field to null, which allows init again.
                if (audioRecord != null) {
                    reportWebRtcAudioLoopBackInitError("InitRecording called twice without StopRecording.");
                    return -1;
                }

                final int framesPerBuffer = sampleRate / BUFFERS_PER_SECOND;
                // Must be direct so native code can read it through a raw address.
                byteBuffer = ByteBuffer.allocateDirect(bytesPerFrame * framesPerBuffer);
                Logging.d(TAG, "byteBuffer.capacity: " + byteBuffer.capacity());
                // Allocated here so its length always matches the current buffer capacity.
                emptyBytes = new byte[byteBuffer.capacity()];
                // Let the native side cache the address of the direct buffer.
                nativeCacheDirectBufferAddress(byteBuffer, nativeAudioLoopBack);

                final int channelConfig = channelCountToConfiguration(channels);
                int minBufferSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig,
                        AudioFormat.ENCODING_PCM_16BIT);
                if (minBufferSize == AudioRecord.ERROR || minBufferSize == AudioRecord.ERROR_BAD_VALUE) {
                    reportWebRtcAudioLoopBackInitError("AudioRecord.getMinBufferSize failed: " + minBufferSize);
                    return -1;
                }
                Logging.d(TAG, "AudioRecord.getMinBufferSize:" + minBufferSize);

                // Takes the larger of twice the platform minimum and one chunk; for example, a
                // minimum of 3840 gives max(7680, 1920) = 7680 bytes.
                final int bufferSizeInBytes = Math.max(BUFFER_SIZE_FACTOR * minBufferSize, byteBuffer.capacity());
                Logging.d(TAG, "bufferSizeInBytes: " + bufferSizeInBytes);

                int audioformat = AudioFormat.ENCODING_PCM_16BIT;

                // Only playback whose usage is in this list is captured. Voice communication is
                // added only below Android 12 (S).
                AudioPlaybackCaptureConfiguration.Builder builder =
                        new AudioPlaybackCaptureConfiguration.Builder(mediaProjectionPermissionResultData);
                AudioManager audioManager = (AudioManager) ContextUtils.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
                builder.addMatchingUsage(AudioAttributes.USAGE_MEDIA);
                builder.addMatchingUsage(AudioAttributes.USAGE_ALARM);
                builder.addMatchingUsage(AudioAttributes.USAGE_GAME);
                builder.addMatchingUsage(AudioAttributes.USAGE_UNKNOWN);
                builder.addMatchingUsage(AudioAttributes.USAGE_ASSISTANT);
                if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                    builder.addMatchingUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION);
                }
                builder.addMatchingUsage(AudioAttributes.USAGE_ASSISTANCE_ACCESSIBILITY);
                builder.addMatchingUsage(AudioAttributes.USAGE_ASSISTANCE_NAVIGATION_GUIDANCE);
                builder.addMatchingUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE);

                AudioPlaybackCaptureConfiguration configuration = builder.build();
                AudioFormat format = new AudioFormat.Builder()
                        .setEncoding(audioformat)
                        .setSampleRate(sampleRate)
                        .setChannelMask(channelConfig)
                        .build();
                AudioRecord.Builder builder1 = new AudioRecord.Builder()
                        .setAudioFormat(format)
                        .setAudioPlaybackCaptureConfig(configuration)
                        .setBufferSizeInBytes(bufferSizeInBytes);
                // Create the AudioRecord in normal mode, then restore the previous mode.
                int audioMode = audioManager.getMode();
                isSCOon = audioManager.isBluetoothScoOn();
                audioManager.setMode(AudioManager.MODE_NORMAL);
                audioRecord = builder1.build();
                audioManager.setMode(audioMode);

                // A non-initialized state means the platform rejected the configuration, so
                // resources are released and -1 is returned.
                if (audioRecord != null && audioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
                    logMainParameters();
                    logMainParametersExtended();
                    return framesPerBuffer;
                }
                reportWebRtcAudioLoopBackInitError("Failed to create a new AudioRecord instance");
                releaseAudioResources();
                return -1;
            }
            return 0;
        } catch (Exception e) {
            reportWebRtcAudioLoopBackInitError("AudioRecord ctor error: " + e.getMessage());
            releaseAudioResources();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mCallback.onStop();
            }
            return -1;
        }
    }

    /**
     * Needs a successful initRecording first. It returns false if there is no record, if recording
     * did not actually start, if a capture thread already exists, or if anything throws; it
     * returns true only after spawning the thread.
     */
    private boolean startRecording() {
        Logging.d(TAG, "startRecording");

        try {
            if (audioRecord == null) {
                return false;
            }

            AudioManager am = (AudioManager) ContextUtils.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
            int oldAudioMode = am.getMode();
            // The mode is forced to normal just for the start call and restored right after, as it
            // is when the record is built.
            am.setMode(AudioManager.MODE_NORMAL);
            audioRecord.startRecording();

            am.setMode(oldAudioMode);
            // Restart Bluetooth SCO if it was active in communication mode.
            if (isSCOon && oldAudioMode == 3) {
                am.stopBluetoothSco();
                am.setBluetoothScoOn(false);
                am.startBluetoothSco();
                am.setBluetoothScoOn(true);
            }
            if (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
                return false;
            }

            // Only one capture thread is allowed; the recording started above is left running in
            // this case.
            if (audioThread != null) {
                return false;
            }

            audioThread = new AudioLoopBackThread("AudioLoopBackJavaThread");
            audioThread.start();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Returns false when no thread exists. Otherwise it signals stop, waits up to 2000 ms, logs a
     * timeout, and then releases resources whether or not the thread has finished.
     */
    private boolean stopRecording() {
        Logging.d(TAG, "stopRecording");

        if (audioThread == null)
            return false;

        audioThread.stopThread();
        if (!ThreadUtils.joinUninterruptibly(audioThread, AUDIO_RECORD_THREAD_JOIN_TIMEOUT_MS)) {
            Logging.e(TAG, "Join of AudioLoopBackJavaThread timed out");
            WebRtcAudioUtils.logAudioState(TAG);
        }

        // Cleared so startRecording can create a fresh thread after the next initRecording.
        audioThread = null;
        releaseAudioResources();
        return true;
    }

    private void logMainParameters() {
        Logging.d(TAG, "AudioLoopBack: " + "session ID: " + audioRecord.getAudioSessionId() + ", "
                + "channels: " + audioRecord.getChannelCount() + ", "
                + "sample rate: " + audioRecord.getSampleRate());
    }

    private void logMainParametersExtended() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Logging.d(TAG, "AudioRecord: "
                    // The frame count of the native AudioRecord buffer.
                    + "buffer size in frames: " + audioRecord.getBufferSizeInFrames());
        }
    }

    /**
     * Swallows any exception from release and still sets the field to null. The handler's looper
     * belongs to the handler thread, so both quit calls stop the same loop. The buffer and the
     * projection reference are kept.
     */
    private void releaseAudioResources() {
        Logging.d(TAG, "releaseAudioResources");

        try {
            if (audioRecord != null) {
                audioRecord.release();
                audioRecord = null;
            }
        } catch (Exception e) {
        }

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            if (mediaProjectionPermissionResultData != null) {
                mediaProjectionPermissionResultData.unregisterCallback(mCallback);
            }
        }

        if (handler != null) {
            handler.getLooper().quit();
        }

        if (thread != null) {
            thread.quit();
        }
    }

    /**
     * Each report method logs, and the two error variants also dump audio state, before forwarding
     * to the state callback if one is set; all four run on the calling thread.
     */
    private void reportWebRtcAudioLoopBackInitError(String errorMessage) {
        Logging.e(TAG, "Init recording error: " + errorMessage);
        WebRtcAudioUtils.logAudioState(TAG);
        if (stateCallback != null) {
            stateCallback.onWebRtcAudioLoopBackInitError(errorMessage);
        }
    }

    private void reportWebRtcAudioLoopBackError(String errorMessage) {
        Logging.e(TAG, "Run-time recording error: " + errorMessage);
        WebRtcAudioUtils.logAudioState(TAG);
        if (stateCallback != null) {
            stateCallback.onWebRtcAudioLoopBackError(errorMessage);
        }
    }

    private void reportWebRtcAudioLoopBackOpened() {
        Logging.d(TAG, "opened");
        if (stateCallback != null) {
            stateCallback.onWebRtcAudioLoopBackOpened();
        }
    }

    private void reportWebRtcAudioLoopBackClosed() {
        Logging.d(TAG, "closed");
        if (stateCallback != null) {
            stateCallback.onWebRtcAudioLoopBackClosed();
        }
    }

    private static void assertTrue(boolean condition) {
        if (!condition) {
            throw new AssertionError("Expected condition to be true");
        }
    }

    public enum AudioLoopBackStartErrorCode {
        AUDIO_RECORD_START_EXCEPTION,
        AUDIO_RECORD_START_STATE_MISMATCH,
    }
}
