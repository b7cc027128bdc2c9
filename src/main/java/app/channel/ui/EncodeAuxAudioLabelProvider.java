package app.channel.ui;

public final class EncodeAuxAudioLabelProvider implements a.a.a.c.a_2 {
	public static final EncodeAuxAudioLabelProvider INSTANCE = new EncodeAuxAudioLabelProvider();

	@Override
	public final Object a(final Object oValue) {
		boolean value = (boolean) oValue;

		return (value) ? "编码辅流音频关" : "编码辅流音频开";
	}
}
