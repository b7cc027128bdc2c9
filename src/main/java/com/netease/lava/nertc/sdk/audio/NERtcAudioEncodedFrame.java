/*
 * Holds one externally encoded audio frame as public fields and checks them before use. invalid()
 * returns true at the first failed check, and toString() renders the fields for logging.
 */
package com.netease.lava.nertc.sdk.audio;

/**
 * 编码后音频帧 : NERtcAudioEncodedFrame
 * 通过 {@link #invalid()} 检查各参数是否合法
 */
public class NERtcAudioEncodedFrame {
	/**
	 * 必选参数，编码后的音频裸流
	 */
	public byte[] data;
	/**
	 * 时间戳（单位: 微秒）
	 */
	public long timeStampUs;
	/**
	 * 必选参数，编码后的音频采样率
	 */
	public int sampleRate;
	/**
	 * 必选参数，编码音频帧的声道数
	 */
	public int channels;
	/**
	 * 必选参数，每帧的采样数
	 * 该帧编码数据，时长(ms) 为  samplesPerChannel * 1000 / sampleRate
	 */
	public int samplesPerChannel;
	/**
	 * 必选参数，裸流的长度
	 */
	public int encodedLen;
	/**
	 * 透传时间戳
	 */
	public int encodedTimestamp;
	/**
	 * 编码格式 {@link NERtcAudioPayLoadType}
	 */
	public NERtcAudioPayLoadType payloadType;
	/**
	 * 音量
	 */
	public int rmsLevel = 100;

	/**
	 * 判断外部编码帧是否不合法
	 *
	 * @return true 表示不合法
	 */
	public boolean invalid() {
		// A null buffer, or a rate, channel count or per-channel sample count of zero or below,
		// rejects the frame. timeStampUs, encodedTimestamp and rmsLevel are never checked.
		if (data == null || sampleRate <= 0 || channels <= 0 || samplesPerChannel <= 0) {
			return true;
		}
		if (encodedLen <= 0 || payloadType == null) {
			return true;
		}
		// The buffer may be longer than encodedLen but not shorter. For example, a data.length of
		// 200 with an encodedLen of 160 passes, while a data.length of 120 fails.
		if (data.length < encodedLen) {
			return true;
		}
		return false;
	}

	@Override
	public String toString() {
		// data prints as the array's identity string, not its bytes, and rmsLevel is left out.
		return "NERtcAudioEncodedFrame{" +
				"data=" + data +
				", timeStamp=" + timeStampUs +
				", sampleRate=" + sampleRate +
				", channels=" + channels +
				", samplesPerChannel=" + samplesPerChannel +
				", encodedLen=" + encodedLen +
				", encodedTimestamp=" + encodedTimestamp +
				", payloadType=" + payloadType +
				'}';
	}

	/**
	 * 外部编码支持的编码类型
	 */
	public enum NERtcAudioPayLoadType {
		/**
		 * Opus is the only listed type, and intValue carries the number given here.
		 */
		AUDIO_PAY_LOAD_TYPE_OPUS(111);

		public final int intValue;

		NERtcAudioPayLoadType(int i) {
			intValue = i;
		}
	}

}
