package app.channel.ui;

public final class ExternalAudioLabelProvider implements a.a.a.c.a_2 {
	public static final ExternalAudioLabelProvider INSTANCE = new ExternalAudioLabelProvider();

	@Override
	public final Object a(final Object oValue) {
		boolean value = (boolean) oValue;

		return value ? "关辅流外部音频" : "开辅流外部音频";
	}
}
