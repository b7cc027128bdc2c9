package app.channel.ui;

public final class EncodeAuxAudioLabelProvider implements android.arch.core.util.Function {
	public static final EncodeAuxAudioLabelProvider INSTANCE = new EncodeAuxAudioLabelProvider();

	@Override
	public final Object apply(final Object oValue) {
		boolean value = (boolean) oValue;

		return (value) ? "编码辅流音频关" : "编码辅流音频开";
	}
}
