/*
 * Labels the encoded auxiliary audio button: the "off" text when its state is true, the "on" text
 * when false.
 */
package app.channel.ui;

public final class EncodeAuxAudioLabelProvider implements android.arch.core.util.Function {
	public static final EncodeAuxAudioLabelProvider INSTANCE = new EncodeAuxAudioLabelProvider();

	@Override
	public final Object apply(final Object state) {
		boolean value = (boolean) state;

		return (value) ? "编码辅流音频关" : "编码辅流音频开";
	}
}
