package com.netease.lava.nertc.sdk;

import com.netease.lava.nertc.impl.RtcParameters;

import java.util.HashMap;
import java.util.Map;

/**
 * Typed parameters for setParameters. Each key carries the name the engine side checks.
 */
public class NERtcParameters {

    public static class Key<T> {
        private final String name;

        private Key(String name) {
            this.name = name;
        }

        public static <T> Key<T> createSpecializedKey(String name) {
            return new Key<>(name);
        }
    }

    public static final Key<Boolean> KEY_AUTO_SUBSCRIBE_AUDIO = Key.createSpecializedKey("key_auto_subscribe_audio");
    public static final Key<Boolean> KEY_AUTO_SUBSCRIBE_VIDEO = Key.createSpecializedKey("key_auto_subscribe_video");
    public static final Key<Boolean> KEY_AUTO_SUBSCRIBE_DATA = Key.createSpecializedKey("key_auto_subscribe_data");
    public static final Key<Boolean> KEY_VIDEO_LOCAL_PREVIEW_MIRROR = Key.createSpecializedKey("key_video_local_preview_mirror");
    public static final Key<Boolean> KEY_SERVER_RECORD_AUDIO = Key.createSpecializedKey("key_server_record_audio");
    public static final Key<Boolean> KEY_SERVER_RECORD_VIDEO = Key.createSpecializedKey("key_server_record_video");
    public static final Key<Boolean> KEY_SERVER_RECORD_SPEAKER = Key.createSpecializedKey("key_server_record_speaker");
    public static final Key<Integer> KEY_SERVER_RECORD_MODE = Key.createSpecializedKey("key_server_record_mode");
    public static final Key<Boolean> KEY_PUBLISH_SELF_STREAM = Key.createSpecializedKey("key_publish_self_stream");
    public static final Key<Integer> KEY_VIDEO_CAMERA_TYPE = Key.createSpecializedKey("key_video_camera_type");
    public static final Key<Integer> KEY_VIDEO_SEND_MODE = Key.createSpecializedKey("key_video_send_mode");
    /**
     * "media_codec_hardware" or "media_codec_software".
     */
    public static final Key<String> KEY_VIDEO_ENCODE_MODE = Key.createSpecializedKey("key_video_encode_mode");
    /**
     * "media_codec_hardware" or "media_codec_software".
     */
    public static final Key<String> KEY_VIDEO_DECODE_MODE = Key.createSpecializedKey("key_video_decode_mode");
    public static final Key<Boolean> KEY_AUDIO_BLUETOOTH_SCO = Key.createSpecializedKey("key_audio_bluetooth_sco");
    public static final Key<Boolean> KEY_DISABLE_VIDEO_DECODER = Key.createSpecializedKey("key_disable_video_decoder");
    public static final Key<Boolean> KEY_ENABLE_1V1_MODEL = Key.createSpecializedKey("key_enable_1v1_mode");
    public static final Key<String> KEY_CUSTOM_EXTRA_INFO = Key.createSpecializedKey("key_custom_extra_info");
    public static final Key<Boolean> KEY_ENABLE_REPORT_VOLUME_WHEN_MUTE = Key.createSpecializedKey("key_enable_report_volume_when_mute");
    public static final Key<Boolean> KEY_AUDIO_AI_NS_ENABLE = Key.createSpecializedKey("key_audio_ai_ns_enable");

    private final Map<String, Object> mValues = new HashMap<>();

    public <T> void set(Key<T> key, T value) {
        mValues.put(key.name, value);
    }

    public boolean getBoolean(Key<Boolean> key) {
        return getRawParameters().getBoolean(key.name);
    }

    public int getInteger(Key<Integer> key) {
        return getRawParameters().getInteger(key.name);
    }

    public String getString(Key<String> key) {
        return getRawParameters().getString(key.name);
    }

    /**
     * A copy: the receiver may remove the keys it handles without touching this object.
     */
    public RtcParameters getRawParameters() {
        return new RtcParameters(mValues);
    }
}
